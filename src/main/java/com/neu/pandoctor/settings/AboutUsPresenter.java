/*
 * Asks the repository for the latest release and, if its version differs from the one the view
 * reports, downloads the APK with OkHttp to external storage. A network interceptor wraps the
 * response body in ProgressResponseBody, whose source reports the KB read so far to the view after
 * every read. The update-check subscription lives in mSubscriptions, which is cleared at the start
 * of each check and by unsubscribe. The download is an OkHttp enqueue outside that set, and run
 * reads apkPath, which must be set first.
 */
package com.neu.pandoctor.settings;

import android.os.Environment;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.neu.pandoctor.settings.data.UpdateInfo;
import com.neu.pandoctor.settings.data.source.AboutUsRepository;
import com.neu.pandoctor.util.Help;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AboutUsPresenter implements AboutUsContract.Presenter {
    private static final String TAG = "AboutUsPresenter";
    private final AboutUsRepository mAboutUsRepository;
    private final AboutUsContract.View mAboutUsView;
    /**
     * Static, so it is shared by all presenter instances; getUpdateInfo sets it just before
     * calling run.
     */
    private static String apkPath;
    private CompositeSubscription mSubscriptions;

    @Inject
    public AboutUsPresenter(@NonNull AboutUsContract.View aboutUsView,
                            @NonNull AboutUsRepository aboutUsRepository) {
        mAboutUsView = Help.checkNotNull(aboutUsView, "AboutUsContract.View cannot be null");
        mAboutUsRepository = Help.checkNotNull(aboutUsRepository, "AboutUsRepository cannot be null");
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void getUpdateInfo() {
        // Drops any earlier check, so this presenter has at most one active at a time.
        mSubscriptions.clear();
        Observable<UpdateInfo> updateInfoObservable = mAboutUsRepository.getUpdateInfo();
        // No scheduler is applied here, so callbacks run on whatever thread the repository's
        // Observable uses.
        Subscription subscription = updateInfoObservable
                .subscribe(new Subscriber<UpdateInfo>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG,"onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,"onError"+e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UpdateInfo updateInfo) {
                        String version = updateInfo.getVersion();
                        // Plain string equality: any difference counts as an update, e.g. server
                        // "1.2" against local "1.3", or a null local name.
                        if (version.equals(mAboutUsView.getVersionName())) {
                            mAboutUsView.nonUpdate();
                        } else {
                            Log.d(TAG,"升级");
                            apkPath = updateInfo.getApkPath();
                            //更新版本
                                mAboutUsView.createDialog(updateInfo.getContentLength());
                                try {
                                    // run only queues the request; the download continues on
                                    // OkHttp's threads after onNext returns.
                                    run();
                                } catch (Exception e) {
                                }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.clear();
    }


    /**
     * Builds a new client whose network interceptor swaps in a progress-reporting body, then
     * queues a GET for apkPath; the response is streamed to pandoctor/pandoctor.apk under external
     * storage.
     */
    public void run() throws Exception {

        Request request = new Request.Builder().url(apkPath).build();
        final ProgressListener progressListener =
                new ProgressListener() {
                    @Override
                    public void update(ProgressBean progressBean) {
                        //显示当前下载的进度
                        //可以是ProgressBar，可以是Notification
                        mAboutUsView.showProgress(progressBean);
                    }
                };

        // A network interceptor sees the raw response, so every byte read from the body passes
        // through ProgressResponseBody.
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder().body(
                        new ProgressResponseBody(
                                originalResponse.body(),progressListener)).build();
            }
        }).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on an OkHttp worker thread, not the main thread.
                Log.i(TAG, "当前线程是否是主线程" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
                // A non-2xx response closes its body and throws before anything is written to
                // disk.
                if (!response.isSuccessful()) {
                    response.body().close();
                    throw new IOException("Unexpected code " + response);
                }
                BufferedSource bufferedSource = response.body().source();
                Log.d(TAG, "文件" + Environment.getExternalStorageDirectory().getPath());
                File fileDir = new File(Environment.getExternalStorageDirectory().getPath() + "/pandoctor/");
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/pandoctor/pandoctor.apk");
                // The folder is made only when the file is missing; an existing file is
                // overwritten by the sink below.
                if (!file.exists()) {
                    fileDir.mkdir();
                    file.createNewFile();
                }
                Sink sink = Okio.sink(file);
                try {
                    // readAll drains the progress-reporting source, so each chunk triggers
                    // showProgress and the final -1 read reports done.
                    bufferedSource.readAll(sink);
                } finally {
                    sink.close();
                    bufferedSource.close();
                }
            }
        });

    }

    /**
     * Called after every read of the wrapped body with the current totals.
     */
    interface ProgressListener {
        void update(ProgressBean progressBean);
    }

    /**
     * Values are in KB, as built in ProgressResponseBody; done becomes true only when the source
     * returns end of stream.
     */
    static class ProgressBean {
        int bytesRead;
        int contentLength;
        boolean done;

        public ProgressBean(int bytesRead, int contentLength, boolean done) {
            this.bytesRead = bytesRead;
            this.contentLength = contentLength;
            this.done = done;
        }

        public int getBytesRead() {
            return bytesRead;
        }

        public void setBytesRead(int bytesRead) {
            this.bytesRead = bytesRead;
        }

        public int getContentLength() {
            return contentLength;
        }

        public void setContentLength(int contentLength) {
            this.contentLength = contentLength;
        }

        public boolean isDone() {
            return done;
        }

        public void setDone(boolean done) {
            this.done = done;
        }
    }

    /**
     * 包装完成的ResponseBody
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        /**
         * Created on the first source() call and reused, so the byte count keeps accumulating
         * across calls.
         */
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            // Returns -1 when the length is unknown, which makes the reported total -1/1024 = 0 in
            // integer division.
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // -1 marks end of stream and is not added to the total.
                    long bytesRead = super.read(sink, byteCount);

                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Example: 3,145,728 bytes read of 10,485,760 gives ProgressBean(3072, 10240,
                    // false).
                    progressListener.update(new ProgressBean((int) totalBytesRead / 1024, (int) responseBody.contentLength() / 1024, bytesRead == -1));
                    return bytesRead;
                }
            };
        }
    }
}
