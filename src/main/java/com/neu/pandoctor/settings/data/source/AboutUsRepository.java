/*
 * Fetches information about the latest app version over HTTP and hands it back as an RxJava
 * Observable. getUpdateInfo asks the injected Retrofit instance for an UpdateService on every
 * call. It then runs the request on the io scheduler and delivers the result on the Android main
 * thread, so subscribers can touch views directly.
 */
package com.neu.pandoctor.settings.data.source;

import com.neu.pandoctor.settings.data.UpdateInfo;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.http.GET;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutUsRepository {

    private final Retrofit retrofit;

    @Inject
    public AboutUsRepository(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * Get a UpdateInfo object of the latest version.
     * @return Observable<UpdateInfo>
     */
    public Observable<UpdateInfo> getUpdateInfo() {

        // Retrofit generates the implementation of the interface, and the GET path below is
        // resolved against the base URL of the injected instance.
        UpdateService service = retrofit.create(UpdateService.class);
        return service.checkUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public interface UpdateService {

        @GET("aboutus/update.php")
        Observable<UpdateInfo> checkUpdate();
    }
}
