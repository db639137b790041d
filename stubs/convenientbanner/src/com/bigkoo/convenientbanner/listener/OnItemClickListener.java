// A small stand-in for the ConvenientBanner library, which no registry serves.
package com.bigkoo.convenientbanner.listener;

/** Told which banner page was tapped; position is zero-based. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
