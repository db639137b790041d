/*
 * Lists doctors a page at a time with pull-to-refresh, through a DoctorInfoPresenter created on
 * the first view. page holds the last page requested: onRefresh resets it to 1, and onLoadMore
 * raises it only while isLoading is false. The presenter reports back through the public fields
 * and the adapter, and onDestroy cancels its subscription.
 */
package com.neu.pandoctor.home;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.neu.pandoctor.R;
import com.neu.pandoctor.home.Presenter.DoctorInfoPresenter;
import com.neu.pandoctor.home.adapter.DoctorViewAdapter;

/**
 * The doctors, a page at a time. DoctorInfoPresenter fills the adapter and writes the load state
 * here; the adapter asks for the next page when the list's end shows.
 */
public class DoctorInfoFragment extends Fragment implements DoctorViewAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    public boolean isLoading;
    public int loadState;
    public MaterialDialog materialDialog;
    public SwipeRefreshLayout swipeRefreshLayout;
    public DoctorViewAdapter doctorViewAdapter;
    private DoctorInfoPresenter doctorInfoPresenter;
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made on the first view rather than in onAttach, and kept when the view is rebuilt.
        if (doctorInfoPresenter == null) {
            doctorInfoPresenter = new DoctorInfoPresenter(this);
        }
        View view = inflater.inflate(R.layout.fragment_doctorinfo, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.doctor_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2,
                R.color.swipe_color_3, R.color.swipe_color_4);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.doctor_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // HomeFragment, which places this fragment, listens to it.
        doctorViewAdapter = new DoctorViewAdapter(this, (OnDoctorInfoFragmentInteractionListener)
                getFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName()));
        recyclerView.setAdapter(doctorViewAdapter);
        materialDialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.please_wait)
                .progress(true, 0)
                .show();
        // Starts from page 1, just as a pull would.
        onRefresh();
        return view;
    }

    public void errorDialog() {
        swipeRefreshLayout.setRefreshing(false);
        new MaterialDialog.Builder(getActivity())
                .title("加载失败")
                .content("医生数据加载失败，请检查网络后下拉刷新")
                .positiveText("确定")
                .show();
    }

    @Override
    public void onRefresh() {
        // Resetting page means the next load-more asks for page 2. For example, after pages 1 to
        // 3, a refresh followed by reaching the end requests page 2.
        page = 1;
        doctorInfoPresenter.getDoctorsInfo(page);
    }

    @Override
    public void onLoadMore() {
        // Ignored while a request is running, so reaching the end twice cannot skip a page.
        if (!isLoading) {
            // The pre-increment moves page from 1 to 2 before the call.
            doctorInfoPresenter.getDoctorsInfo(++page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until a request has been made; unsubscribing drops any answer that arrives after
        // destruction.
        if (doctorInfoPresenter.subscription != null) {
            doctorInfoPresenter.subscription.unsubscribe();
        }
    }

    public interface OnDoctorInfoFragmentInteractionListener {
        void OnDoctorInfoFragmentInteraction(Uri uri);
    }
}
