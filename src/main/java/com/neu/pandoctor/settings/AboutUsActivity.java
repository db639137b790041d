/*
 * Screen with phone, store and version entries: a tap dials a phone number, opens the app's store
 * page, or asks the presenter to check for an update. During an update download, the presenter
 * reports progress through showProgress, which throttles the reports and posts them to a
 * main-thread Handler. The handler creates or updates a MaterialDialog and, once the download is
 * done, opens the saved APK for install. createDialog resets the throttle counter, and onPause
 * unsubscribes the presenter.
 */
package com.neu.pandoctor.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.neu.pandoctor.R;
import com.neu.pandoctor.settings.data.source.DaggerAboutUsRepositoryComponent;

import java.io.File;

import javax.inject.Inject;

public class AboutUsActivity extends Activity implements AboutUsContract.View {
    private TextView phoneText;
    private TextView marketText;
    private TextView disclaimerText;
    private TextView versionText;
    private MaterialDialog progressDialog;
    @Inject AboutUsContract.Presenter presenter;
    private View.OnClickListener onClickListener;
    private static final String TAG = "AboutUsActivity";
    private int temp = 0;//记录当前下载量,如果变化较小则不通知handler（控制handler次数，从而控制页面更新次数）。
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Injection must finish before any click can reach presenter; the repository component is
        // built first because AboutUsComponent depends on it.
        DaggerAboutUsComponent.builder()
                .aboutUsRepositoryComponent(DaggerAboutUsRepositoryComponent.builder()
                        .build())
                .aboutUsPresenterModule(new AboutUsPresenterModule(this))
                .build()
                .inject(this);
        phoneText = (TextView)findViewById(R.id.text_phone);
        marketText = (TextView)findViewById(R.id.text_market);
        disclaimerText = (TextView)findViewById(R.id.text_page);
        versionText = (TextView) findViewById(R.id.text_newversion);
        // getVersionName returns null if the package lookup fails, and that concatenates as the
        // text "null".
        versionText.setText("当前版本:"+getVersionName());

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.text_phone:
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));//uri前缀 tel:
                        startActivity(intentPhone);
                        break;
                    case R.id.text_market:
                        try {
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent intentMarket = new Intent(Intent.ACTION_VIEW, uri);
                            intentMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intentMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "未找到应用市场", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.text_newversion:
                        presenter.getUpdateInfo();
                        break;
                }
            }
        };

        marketText.setOnClickListener(onClickListener);
        phoneText.setOnClickListener(onClickListener);
        versionText.setOnClickListener(onClickListener);
        disclaimerText.setOnClickListener(onClickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the presenter's pending update-check subscription whenever the screen leaves the
        // foreground.
        presenter.unsubscribe();
    }

    /**
     * The presenter compares this value with the server's version; it is null when the package
     * cannot be found.
     */
    @Override
    public String getVersionName() {
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void nonUpdate() {
        Toast.makeText(getApplicationContext(), "已经是最新版本", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from OkHttp's reading thread after every read, with values in KB. A message is posted
     * only on the first report, once more than a tenth of the total has been read since the last
     * post, or when done. Example: with contentLength 2000 and temp 300, a report of 501 posts
     * (201 > 200) but a report of 500 does not.
     */
    @Override
    public void showProgress(AboutUsPresenter.ProgressBean progressBean) {
        //每量10%再进行handler刷新
        if (temp == 0 || (progressBean.getBytesRead() - temp) > progressBean.getContentLength() / 10 || progressBean.isDone()) {
            Log.d(TAG, "-" + progressBean.getBytesRead() + "-" + progressBean.getContentLength() + "-");
            // The bean travels in the Message to the main-thread handler, because the dialog may
            // only be touched on the UI thread.
            Message msg = new Message();
            msg.obj = progressBean;
            handler.sendMessage(msg);
            temp = progressBean.getBytesRead();
        }
    }

    /**
     * Replaces progressDialog with a new dialog whose maximum is contentLength/1024, and resets
     * temp so throttling starts over for this download.
     */
    @Override
    public void createDialog(int contentLength) {
        temp = 0;//新的下载从头计量
        progressDialog = new MaterialDialog.Builder(this)
                .title("下载中...")
                .content(R.string.please_wait)
                .progress(false, contentLength/1024, true)
                .progressNumberFormat("%1dKB" + "/" + "%2dKB")
                .show();
    }

      /**
       * Created while the activity is constructed on the main thread, so handleMessage runs on the
       * main thread.
       */
      Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // If the dialog already exists, the bean's KB count becomes its progress; if not, the
            // first message only creates the dialog.
            AboutUsPresenter.ProgressBean mProgressBean = (AboutUsPresenter.ProgressBean) msg.obj;
            //Message msg =new Message();中的obj可以传递对象
            //如果对话框不存在,则先创建对话框
            if(progressDialog != null){
                Log.d(TAG,"更新");
                //不停地更新
                progressDialog.setProgress(mProgressBean.bytesRead);

                // When the download is done, the dialog closes and the system installer opens the
                // file at the path where AboutUsPresenter writes it.
                if (mProgressBean.isDone()) {
                    progressDialog.dismiss();

                    //打开apk
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()+"/pandoctor/pandoctor.apk")),
                            "application/vnd.android.package-archive");
                    startActivity(intent);
                }
            }else{
                //创建对话框
                createDialog(mProgressBean.getContentLength());
                Log.d(TAG,"创建");

            }
        }
    };

}
