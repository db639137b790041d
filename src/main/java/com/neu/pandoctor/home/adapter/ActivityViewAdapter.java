/*
 * Shows a list of full-width images loaded from the URL strings in the public urls field, followed
 * by one footer row that reports loading state. The owning fragment supplies that list, serves as
 * the load-more callback and exposes loadState, which the footer reads each time it is bound.
 * Tapping an image stores its position in MyApp, then passes the row to the item click listener
 * and the image's URL to the fragment interaction listener.
 */
package com.neu.pandoctor.home.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.neu.pandoctor.MyApp;
import com.neu.pandoctor.R;
import com.neu.pandoctor.home.ActivityFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ActivityViewAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public ActivityFragment activityFragment;
    public List<String> urls;
    private OnLoadMoreListener onLoadMoreListener;
    private ActivityFragment.OnFragmentInteractionListener onFragmentInteractionListener;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private int imagViewWidth;
    private int imageViewHeight;
    Picasso singletone;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Throws RuntimeException unless the fragment also implements OnLoadMoreListener. It reads the
     * screen width through the fragment's activity, so the fragment must already be attached when
     * the adapter is built.
     */
    public ActivityViewAdapter(ActivityFragment activityFragment, ActivityFragment.OnFragmentInteractionListener onFragmentInteractionListener){
        this.activityFragment=activityFragment;
        if (activityFragment instanceof OnLoadMoreListener) {
            onLoadMoreListener = activityFragment;
        } else {
            throw new RuntimeException(activityFragment.toString()
                    + " must implement onLoadMoreListener");
        }
        this.onFragmentInteractionListener=onFragmentInteractionListener;
        DisplayMetrics dm = new DisplayMetrics();
        activityFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Log.e("mo", "参数：\n" + "density:" + dm.density + ",densityDpi:" + dm.densityDpi
                + "scaledDensity:" + dm.scaledDensity + ",xdpi:" + dm.xdpi
                + ",ydpi:" + dm.ydpi + ",heightPixels:" + dm.heightPixels
                + ",widthPixels:" + dm.widthPixels);
        // 图片宽度占满屏幕，高度按 653:247 的比例计算
        imagViewWidth=dm.widthPixels;
        // Integer division truncates the result: a 1080-pixel-wide screen gives 1080 * 247 / 653 =
        // 408 pixels of height.
        imageViewHeight=(imagViewWidth * 247) / 653;

    }
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

    }
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener mOnItemClickLitener){
        this.mOnItemClickListener=mOnItemClickLitener;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With three URLs getItemCount is 4, so position 3
        // gets TYPE_FOOTER and positions 0 to 2 get TYPE_ITEM.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        View view;
        if (viewType == TYPE_ITEM) {
            //设置列表项的布局
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_activity_item, parent, false);
            holder = new ItemViewHolder(view);

        }else if(viewType==TYPE_FOOTER){
            //设置footer的风格
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_footeritem, parent, false);
            holder = new FooterViewHolder(footerView);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Every image row takes the size computed in the constructor, so rows keep the same
            // width and height whatever the size of the loaded image.
            ViewGroup.LayoutParams lp=itemViewHolder.mImageView.getLayoutParams();
            lp.height=imageViewHeight;
            lp.width=imagViewWidth;
            itemViewHolder.mImageView.setLayoutParams(lp);
            itemViewHolder.mImageView.setImageURI(Uri.parse(urls.get(position)));
            // The URL is also kept on the image view as a tag keyed by the image view's id, while
            // the row itself gets the position as its tag below.
            itemViewHolder.mImageView.setTag(R.id.imageviewitem, urls.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler does nothing unless a fragment interaction listener was given.
                    // The position captured at bind time is written to MyApp.position before
                    // either listener is called.
                    if (ActivityViewAdapter.this.onFragmentInteractionListener!=null){
                        MyApp.position = position;
                        mOnItemClickListener.onItemClick(holder.itemView,position);
                        onFragmentInteractionListener.onActivityFragmentInteraction(ActivityViewAdapter.this.urls.get(position));
                    }
                }
            });
            holder.itemView.setTag(position);
        }else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // loadState is read only at bind time, so the footer text changes only when the footer
            // row is bound again.
            switch (activityFragment.loadState) {
                // In state 3 the spinner is hidden. A count above 1 means at least one URL exists,
                // so an empty list shows the no-data text instead of the all-loaded text.
                case 3:
                    footerHolder.progressbar.setVisibility(View.INVISIBLE);
                    if (getItemCount()>1) {
                        footerHolder.loadMoreText.setText("已加载所有数据");
                    }else {
                        footerHolder.loadMoreText.setText("暂无数据");
                    }
                    break;
                default:
                    // In any other state, each bind of the footer row asks the fragment to load
                    // more.
                    onLoadMoreListener.onLoadMore();
                    footerHolder.loadMoreText.setText("暂无更多");
                    break;
            }
        }
    }



    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the footer. An empty list still yields one row,
        // which is the footer.
        return urls == null ? 0 : urls.size()+1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView mImageView;
        public ItemViewHolder(View view) {
            super(view);
            mImageView =(SimpleDraweeView)view.findViewById(R.id.imageviewitem);
        }
    }
}
