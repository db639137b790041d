/*
 * Fetches the activity picture list for an ActivityFragment over Retrofit and RxJava and writes
 * the result straight into that fragment's fields and adapter. The constructor injects Retrofit
 * through the application component, so the fragment must already be attached to an activity.
 * getActivityData issues the request on an IO thread and handles it on the main thread. It sets
 * the fragment's loadState and isLoading flags and hands the URLs to onRefreshComplete.
 */
package com.neu.pandoctor.home.Presenter;

import android.widget.Toast;

import com.neu.pandoctor.PandoctorApplication;
import com.neu.pandoctor.home.ActivityFragment;
import com.neu.pandoctor.home.model.PicPage;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivityPresenter {
    public Subscription subscription;
    @Inject
    Retrofit retrofit;
    public ActivityFragment activityFragment;
    public ActivityPresenter(ActivityFragment activityFragment) {
        this.activityFragment = activityFragment;
        ((PandoctorApplication)activityFragment.getActivity().getApplication()).component().inject(this);
    }
    public  interface HomePicObtainService{
        /**
         * The path is resolved against the Retrofit base URL, and the argument becomes the request
         * query parameter.
         */
        @GET("request.php")
        Observable<PicPage> getPicByPage(@Query("request") String nextRequest);
    }
    public synchronized void getActivityData(final int pageID) {
        // A request still in flight is cancelled, so only the newest response reaches the
        // fragment.
        if (activityFragment.isLoading && subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        activityFragment.isLoading = true;
        final HomePicObtainService service = retrofit.create(HomePicObtainService.class);
        String nextRequest = "activity";
        subscription = service.getPicByPage(nextRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PicPage>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activityFragment.materialDialog != null && activityFragment.materialDialog.isShowing()) {
                            activityFragment.materialDialog.dismiss();
                        }
                        activityFragment.errorDialog();
                    }

                    @Override
                    public void onNext(PicPage picPage) {
                        // With loadState 0 and no rows, only a toast is shown and the refresh
                        // spinner is stopped; the adapter keeps its old list.
                        if (activityFragment.loadState == 0 && picPage.getRowNumber() == 0) {
                            Toast.makeText(activityFragment.getActivity().getApplicationContext(), "暂无活动数据", Toast.LENGTH_SHORT).show();
                            activityFragment.swipeRefreshLayout.setRefreshing(false);
                        } else {
                            // Fewer than five rows sets loadState 3, otherwise 2; for example, 3
                            // rows gives 3 and 5 rows gives 2.
                            if (picPage.getRowNumber() < 5) {
                                activityFragment.loadState = 3;
                            } else {
                                activityFragment.loadState = 2;
                            }
                            onRefreshComplete(picPage.getURLs(), pageID);
                        }

                        activityFragment.materialDialog.dismiss();
                        activityFragment.isLoading = false;
                    }
                });
    }
    void onRefreshComplete(List<String> result, int pageID) {
        // The adapter's URL list is replaced as a whole rather than appended to; the adapter then
        // redraws, and the refresh spinner is stopped if it is running.
        activityFragment.getActivityViewAdapter().urls = result;
        activityFragment.getActivityViewAdapter().notifyDataSetChanged();
        if (activityFragment.swipeRefreshLayout.isRefreshing()) {
            activityFragment.swipeRefreshLayout.setRefreshing(false);
        }
    }

}
