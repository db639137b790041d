/*
 * Holds the loading text and progress bar of the footer row that ends the lists in
 * ActivityViewAdapter and DoctorViewAdapter, which set both from their fragment's loadState.
 */
package com.neu.pandoctor.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neu.pandoctor.R;

public class FooterViewHolder extends RecyclerView.ViewHolder{

    public final TextView loadMoreText;
    public final ProgressBar progressbar;

    public FooterViewHolder(View view){
        super(view);
        loadMoreText =(TextView)view.findViewById(R.id.loadmore_text);
        progressbar =(ProgressBar)view.findViewById(R.id.progressBar01);
    }
}
