/*
 * Loads pages of doctors for a DoctorInfoFragment and pushes them into its adapter. Retrofit is
 * injected in the constructor through the application component. The request runs on an IO thread
 * and is observed on the main thread. The fragment's loadState, isLoading, dialog and refresh
 * spinner are updated directly, and results are paged: page 1 replaces the list and later pages
 * are appended.
 */
package com.neu.pandoctor.home.Presenter;

import android.util.Log;
import android.widget.Toast;

import com.neu.pandoctor.PandoctorApplication;
import com.neu.pandoctor.home.DoctorInfoFragment;
import com.neu.pandoctor.home.model.DocinfoPage;
import com.neu.pandoctor.home.model.Doctor;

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

public class DoctorInfoPresenter  {
    public Subscription subscription;
    @Inject
    Retrofit retrofit;
    public DoctorInfoFragment doctorInfoFragment;
    public DoctorInfoPresenter(DoctorInfoFragment doctorInfoFragment) {
        this.doctorInfoFragment = doctorInfoFragment;
        ((PandoctorApplication)doctorInfoFragment.getActivity().getApplication()).component().inject(this);
    }
    public void getDoctorsInfo(final int pageID) {
        // Only an in-flight request is cancelled, so a newer page request wins over an older one
        // still pending.
        if (doctorInfoFragment.isLoading && subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        doctorInfoFragment.isLoading = true;
        final DoctorInfoObtainService service = retrofit.create(DoctorInfoObtainService.class);
        subscription = service.getDocInfoByPage(pageID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DocinfoPage>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (doctorInfoFragment.materialDialog != null && doctorInfoFragment.materialDialog.isShowing()) {
                            doctorInfoFragment.materialDialog.dismiss();
                        }
                        doctorInfoFragment.errorDialog();
                    }

                    @Override
                    public void onNext(DocinfoPage docinfoPage) {
                        Log.d("page", pageID + "");
                        // Zero doctors while loadState is 0 only shows a toast and stops the
                        // spinner; the adapter list is untouched.
                        if (doctorInfoFragment.loadState == 0 && docinfoPage.getDoctorNumber() == 0) {
                            Toast.makeText(doctorInfoFragment.getActivity().getApplicationContext(), "暂无活动数据", Toast.LENGTH_SHORT).show();
                            doctorInfoFragment.swipeRefreshLayout.setRefreshing(false);
                        } else {
                            // Fewer than six doctors sets loadState 3, otherwise 2; for example, 6
                            // doctors gives 2 and 4 gives 3.
                            if (docinfoPage.getDoctorNumber() < 6) {
                                doctorInfoFragment.loadState = 3;
                            } else {
                                doctorInfoFragment.loadState = 2;
                            }
                            onRefreshComplete(docinfoPage.doctors, pageID);
                        }
                        doctorInfoFragment.materialDialog.dismiss();
                        doctorInfoFragment.isLoading = false;
                    }
                });

    }
    void onRefreshComplete(List<Doctor> result, int pageID) {
        // Page 1 adopts the response's list object itself, and later pages are appended into that
        // same list; for example, page 1 with 6 doctors and then page 2 with 4 leaves 10.
        if (pageID == 1) {
            doctorInfoFragment.doctorViewAdapter.doctors = result;
        } else {
            doctorInfoFragment.doctorViewAdapter.doctors.addAll(result);
        }
        doctorInfoFragment.doctorViewAdapter.notifyDataSetChanged();
        if (doctorInfoFragment.swipeRefreshLayout.isRefreshing()) {
            doctorInfoFragment.swipeRefreshLayout.setRefreshing(false);
        }
    }

    public  interface DoctorInfoObtainService{
        /**
         * The id and city filters are fixed in the path, and Retrofit appends nextPage as a
         * further query parameter.
         */
        @GET("mental/doctordb.php?id=all&city=沈阳")
        Observable<DocinfoPage> getDocInfoByPage(@Query("nextPage") int nextPage);
    }
}
