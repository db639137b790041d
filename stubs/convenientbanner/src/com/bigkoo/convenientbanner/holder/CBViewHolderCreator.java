// A small stand-in for the ConvenientBanner library, which no registry serves.
package com.bigkoo.convenientbanner.holder;

/** Makes one fresh holder for each page of a banner. */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
