/*
 * Presenter for a login screen that asks a server to send a message to a mobile number and checks
 * whether a number already has stored profile info, reporting each outcome to the injected view.
 * verify makes a Retrofit call on an IO thread and delivers its result on the main thread.
 * verifyInfo instead makes a blocking HTTP GET through getResultForHttpGet on the caller's thread
 * and parses the JSON reply into the fields haveInfo expects.
 */
package com.neu.pandoctor.info;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;

import javax.inject.Inject;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements LoginContract.Presenter{
    private Retrofit retrofit;
    /**
     * Collects the subscription started by each verify call.
     */
    private CompositeSubscription mSubscriptions;
    private LoginContract.View loginView;
    @Inject
        public LoginPresenter(LoginContract.View loginView, Retrofit retrofit) {
            this.loginView = loginView;
            this.retrofit = retrofit;
            mSubscriptions = new CompositeSubscription();
    }


    @Override
    public void unsubscribe() {

    }

    @Override
    public void verify(String mobile){
        // The service proxy is built from the injected Retrofit on every call, so its base URL
        // comes from that Retrofit instance.
        SendMessageService sendMessageService = retrofit.create(SendMessageService.class);
        // The request runs on an IO thread and callbacks come back on the main thread, so the view
        // can be touched directly.
        Subscription subscription = sendMessageService.sendMessage(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // Network and conversion errors are reported to the view the same way as a
                        // "0" reply.
                        loginView.sendMessageFail();
                    }

                    @Override
                    public void onNext(String code) {
                        // A reply of "0" counts as failure; any other string is handed to the view
                        // as the code, e.g. "4821" leads to sendMessageSuccess("4821").
                        if(code.equals("0")){
                            loginView.sendMessageFail();
                        }
                        else {
                            loginView.sendMessageSuccess(code);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Holds the parsed reply from the most recent verifyInfo call whose result was not "0".
     */
    private JSONObject jsonObject;
    @Override
    public void verifyInfo(String mobile) throws IOException, JSONException {
        // Runs synchronously, so the calling thread waits until the reply arrives.
        String result = getResultForHttpGet(mobile);
        // "0" means no info exists; any other body must be a JSON object, or the constructor
        // throws JSONException to the caller.
        if (!result.equals("0")) {
            jsonObject = new JSONObject(result);
        }
        Log.i("result", result);
        if (result.equals("0")) {
            loginView.haveNoInfo();
        } else {
            try {
                // All seven keys must be present; a missing key throws JSONException, which is
                // only printed, so neither haveInfo nor haveNoInfo is called.
                loginView.haveInfo(jsonObject.getString("userID"), jsonObject.getString("nickname"), jsonObject.getString("sex"), jsonObject.getString("major"), jsonObject.getString("college"), jsonObject.getString("studentID"), jsonObject.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void Login() {
    }

    /**
     * Sends the "exist" query for the mobile number with Apache HttpClient and returns the body
     * text on HTTP 200, or "error" for any other status. The mobile value is appended to the query
     * string as given.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String getResultForHttpGet(String mobile) throws ClientProtocolException,
            IOException {
        String result = "";

        // Allow the blocking request on the calling thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()

                .permitAll().build();

        // The policy is replaced for the calling thread, so later network or disk work on that
        // thread is no longer flagged by StrictMode.
        StrictMode.setThreadPolicy(policy);

        String address = "http://app-server.example/register.php";

        String url = address + "?order=" + "exist" + "&mobile=" + mobile;

        HttpGet request = new HttpGet(url);

        HttpClient httpClient = new DefaultHttpClient();

        // 发送请求并等待响应

        HttpResponse response = httpClient.execute(request);
        Log.d("tag","succes");

        // 若状态码为200 ok
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

            // 读返回数据
            result = EntityUtils.toString(response.getEntity());
        } else {

            result = "error";

        }
        // A new client is created for each call, so its connection manager is shut down before
        // returning.
        httpClient.getConnectionManager().shutdown();
        return result;
    }

    /**
     * Retrofit form of the same register.php query, taking order and mobile as query parameters
     * and returning the raw body as a String.
     */
    public interface IsHaveInfoService{

        @GET("register.php")
        Observable<String> sendMobile(@Query("order") String order, @Query("mobile") String mobile);
    }
    /**
     * Asks the server to send a message to the mobile number; verify reads the String reply as a
     * code, or as failure when it is "0".
     */
    public interface SendMessageService{

        @GET("sendMessage.php")
        Observable<String> sendMessage(@Query("mobile") String mobile);
    }
}
