/*
 * Shows the activity pictures in a RecyclerView with pull-to-refresh and loads them through an
 * ActivityPresenter that it owns. onAttach requires the host to implement the listener, which is
 * then handed to the adapter. onCreateView builds the list, opens a progress dialog and requests
 * page 1; onRefresh repeats that request. The public fields let the presenter report back, and
 * onDestroy cancels the presenter's subscription.
 */
package com.neu.pandoctor.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.neu.pandoctor.R;
import com.neu.pandoctor.home.Presenter.ActivityPresenter;
import com.neu.pandoctor.home.adapter.ActivityViewAdapter;

/**
 * The activities' pictures. ActivityPresenter fills the adapter and writes the load state here.
 */
public class ActivityFragment extends Fragment implements ActivityViewAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private static final String LOG_TAG = "ActivityFragment";
    public boolean isLoading;
    public int loadState;
    public MaterialDialog materialDialog;
    public SwipeRefreshLayout swipeRefreshLayout;
    private ActivityViewAdapter activityViewAdapter;
    private ActivityPresenter activityPresenter;
    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the listener fails here when the fragment is attached, not at the
        // first tap.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // Created only once, so a later onAttach keeps the same presenter and its subscription.
        if (activityPresenter == null) {
            activityPresenter = new ActivityPresenter(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2,
                R.color.swipe_color_3, R.color.swipe_color_4);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.activity_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is made each time the view is built, so returning to the tab shows a
        // freshly loaded list.
        activityViewAdapter = new ActivityViewAdapter(this, mListener);
        activityViewAdapter.setOnItemClickLitener(new ActivityViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only logs the position; the page is opened through the listener the adapter
                // holds.
                Log.i(LOG_TAG, "点击活动：" + position);
            }
        });
        recyclerView.setAdapter(activityViewAdapter);
        // Nothing in this class dismisses the dialog; HomeTest waits for it to close once loading
        // has finished.
        materialDialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.please_wait)
                .progress(true, 0)
                .show();
        // Always page 1, because onLoadMore never asks for a further page.
        activityPresenter.getActivityData(1);
        return view;
    }

    public ActivityViewAdapter getActivityViewAdapter() {
        return activityViewAdapter;
    }

    /**
     * Stops the refresh spinner first so that a failed pull does not keep spinning, then asks the
     * user to retry by pulling down.
     */
    public void errorDialog() {
        swipeRefreshLayout.setRefreshing(false);
        new MaterialDialog.Builder(getActivity())
                .title("加载失败")
                .content("活动数据加载失败，请检查网络后下拉刷新")
                .positiveText("确定")
                .show();
    }

    @Override
    public void onRefresh() {
        // Same request as the first load, so a pull reloads the whole list.
        activityPresenter.getActivityData(1);
    }

    /**
     * The server sends every activity in one answer, so there is no further page to load.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until a request has been made; unsubscribing stops results arriving after the
        // fragment is destroyed.
        if (activityPresenter.subscription != null) {
            activityPresenter.subscription.unsubscribe();
        }
    }

    /**
     * Implemented by the host activity, which opens the page of the tapped activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * MainActivity builds the page from MyApp.position rather than from this argument.
         */
        void onActivityFragmentInteraction(String url);
    }
}
