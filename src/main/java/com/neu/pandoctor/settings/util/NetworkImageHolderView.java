/*
 * Banner page holder: createView makes the ImageView and updateUI later loads a URL into it, so
 * createView must run first on each holder.
 */
package com.neu.pandoctor.settings.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.neu.pandoctor.R;
import com.squareup.picasso.Picasso;

/** One banner page: an ImageView that Picasso fills from the page's URL. */
public class NetworkImageHolderView implements Holder<String> {

    /**
     * One view per holder; updateUI always targets the view that was created last.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, String data) {
        // The placeholder stays until the download ends, and a new load into the same view
        // replaces the earlier request.
        Picasso.with(context).load(data).placeholder(R.drawable.first).into(imageView);
    }
}
