/*
 * Serves as both the registration and the profile-update screen. init() fills the form from shared
 * preferences and switches the button to update mode when a saved name exists. A button press
 * validates five fields and stages their values in a SharedPreferences editor. A worker thread
 * then sends them as a GET request: order=save for registration, order=overwrite for an update.
 * The handler runs on the main thread and commits the staged editor only on success, so local data
 * changes only after the server accepts it. On a successful registration it also opens
 * MainActivity. The sex field is shared state, toggled by the radio group and sent with every
 * request.
 */
package com.neu.pandoctor.settings;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.neu.pandoctor.R;
import com.neu.pandoctor.activity.MainActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/*
* 注册界面：
*
* 注册成功之后，上传用户数据，更新本地的用户信息
*
* */
public class InfoManageActivity extends AppCompatActivity {
    private Button registerButton;//注册按钮
    private RadioGroup radioGroup;//选择性别的RadioGroup
    private RadioButton boy, girl;//选择性别的Button
    private ImageView imageView;//男女不同性别对应的头像
    /**
     * Holds the sex value as "1" or "0". When saved data says "0", init checks the girl button
     * after attaching the listener, and the listener then sets this to "0".
     */
    private String sex = "1";//记录性别（1——男，0——女），初始为男
    private EditText nickName, name, major, college, studentId;//编辑用户的昵称、姓名、年级、学院、学号
    private static final int MESSAGETYPE_01 = 1;
    private static final int MESSAGETYPE_02 = 2;
    private SharedPreferences sp;
    /**
     * Created and filled in the click handler, but committed only by the handler's success case; a
     * failed attempt leaves it uncommitted until the next click replaces it.
     */
    private SharedPreferences.Editor editor;
    /**
     * Written by the worker thread; an IOException skips the assignment, so it keeps its earlier
     * value, which is null on the first attempt.
     */
    private String userID;//注册之后，服务器端返回的用户ID
    private String phone;//用户的手机号码
    private ProgressDialog pd = null;
    private ProgressDialog progressDialog = null;
    /**
     * Bound to the main thread's looper because it is created during field initialisation, so the
     * commit and UI calls below run on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGETYPE_01://请求成功
                    progressDialog.dismiss();
                    //服务器更新成功后再保存本地的用户数据
                    editor.commit();
                    // The button text still holds the registration label only when init found no
                    // saved name, so only a first registration moves on to MainActivity.
                    if (registerButton.getText().equals("确认注册")) {//注册后进入主界面：
                        Intent intent = new Intent();
                        intent.setClass(InfoManageActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    // Both modes close the screen on success.
                    InfoManageActivity.this.finish();
                    break;
                case MESSAGETYPE_02://请求失败，本地数据不变
                    // On failure the staged editor is never committed, so the stored profile keeps
                    // its previous values.
                    progressDialog.dismiss();
                    Toast.makeText(InfoManageActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //注册主程序
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();//初始化各控件
        //***************************注册按钮的监听事件****************************
        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (registerButton.getText().equals("确认注册")) {
                    // The non-short-circuit | evaluates all five lengths but gives the same result
                    // as ||: any empty field blocks submission.
                    if (nickName.getText().length() == 0 | name.getText().length() == 0 | major.getText().length() == 0 |
                            college.getText().length() == 0 | studentId.getText().length() == 0) {//如果信息没有填充完整，提示用户进行补充
                        Toast.makeText(InfoManageActivity.this, "请将信息补充完整", Toast.LENGTH_SHORT).show();
                    } else {//填充完成,上传数据到服务器，本地更新数据
                        //获取本地的用户数据的存储引用
                        sp = getApplicationContext().getSharedPreferences("PANDOCTOR_USER_DATA", MODE_PRIVATE);
                        //编辑本地的用户数据：
                        editor = sp.edit();
                        //显示注册提示
                        progressDialog = ProgressDialog.show(InfoManageActivity.this,
                                "", "注册中，请稍后……");
                        new Thread(new Runnable() {
                            public void run() {
                                //调用http网络请求更新服务器端的注册用户数据
                                try {
                                    // If USER_PHONE was never saved, the literal "phone" is sent
                                    // as the mobile number.
                                    userID = getResultForHttpGet(
                                            nickName.getText().toString(),
                                            name.getText().toString(),
                                            major.getText().toString(),
                                            college.getText().toString(),
                                            studentId.getText().toString(),
                                            sex,
                                            sp.getString("USER_PHONE", "phone"));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Both a missing reply and a literal "error" count as failure, and
                                // the thread returns before any id is stored.
                                if (userID == null || userID.equals("error")) {
                                    handler.sendEmptyMessage(MESSAGETYPE_02);
                                    return;
                                }
                                //服务器返回后再保存用户ID
                                sp.edit().putString("USER_ID", userID).commit();
                                handler.sendEmptyMessage(MESSAGETYPE_01);
                            }
                        }).start();
                        //更新本地的用户数据，请求成功后提交
                        editor.putString("USER_NAME", name.getText().toString());
                        editor.putString("USER_NICKNAME", nickName.getText().toString());
                        editor.putString("USER_MAJOR", major.getText().toString());
                        editor.putString("USER_COLLEGE", college.getText().toString());
                        editor.putString("USER_STUDENTID", studentId.getText().toString());
                        editor.putString("USER_SEX", sex);
                    }
                } else {
                    // The update path uses the same validation and staging as registration but
                    // calls overWriteInfo and stores no new id.
                    if (nickName.getText().length() == 0 | name.getText().length() == 0 | major.getText().length() == 0 |
                            college.getText().length() == 0 | studentId.getText().length() == 0) {//如果信息没有填充完整，提示用户进行补充
                        Toast.makeText(InfoManageActivity.this, "请将信息补充完整", Toast.LENGTH_SHORT).show();
                    } else {//填充完成,上传数据到服务器，本地更新数据
                        //获取本地的用户数据的存储引用
                        sp = getApplicationContext().getSharedPreferences("PANDOCTOR_USER_DATA", MODE_PRIVATE);
                        //编辑本地的用户数据：
                        editor = sp.edit();
                        //显示更新提示
                        progressDialog = ProgressDialog.show(InfoManageActivity.this,
                                "", "更新中，请稍后……");
                        new Thread(new Runnable() {
                            public void run() {
                                //调用http网络请求更新服务器端的注册用户数据
                                String result = null;
                                try {
                                    result = overWriteInfo(
                                            nickName.getText().toString(),
                                            name.getText().toString(),
                                            major.getText().toString(),
                                            college.getText().toString(),
                                            studentId.getText().toString(),
                                            sex,
                                            sp.getString("USER_PHONE", "phone"));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Unlike registration, the reply body is not kept: any reply other
                                // than null or "error" counts as success.
                                handler.sendEmptyMessage(result == null || result.equals("error") ? MESSAGETYPE_02 : MESSAGETYPE_01);
                            }
                        }).start();
                        //更新本地的用户数据，请求成功后提交
                        editor.putString("USER_NAME", name.getText().toString());
                        editor.putString("USER_NICKNAME", nickName.getText().toString());
                        editor.putString("USER_MAJOR", major.getText().toString());
                        editor.putString("USER_COLLEGE", college.getText().toString());
                        editor.putString("USER_STUDENTID", studentId.getText().toString());
                        editor.putString("USER_SEX", sex);
                    }
                }
            }

        });
    }

    //************************控件初始化************************
    private void init() {
        //头像
        imageView = (ImageView) findViewById(R.id.register_head);
        //选择性别
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup01);
        //选择性别的button，用于初始化显示
        boy = (RadioButton) findViewById(R.id.radioButton1);
        girl = (RadioButton) findViewById(R.id.radioButton2);
        //注册按钮
        registerButton = (Button) findViewById(R.id.registerButton);
        //昵称
        nickName = (EditText) findViewById(R.id.user_nickname);
        //姓名
        name = (EditText) findViewById(R.id.user_name);
        //专业名称
        major = (EditText) findViewById(R.id.user_major);
        //学院名称
        college = (EditText) findViewById(R.id.user_college);
        //学号
        studentId = (EditText) findViewById(R.id.user_id);
        //性别选择按钮的监听事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known button ids change the avatar and sex; any other id leaves
                // both as they were.
                switch (checkedId) {
                    case R.id.radioButton1://Boy
                        imageView.setImageResource(R.drawable.boy);
                        sex = "1";
                        break;
                    case R.id.radioButton2://Girl
                        imageView.setImageResource(R.drawable.girl);
                        sex = "0";
                        break;
                }
            }
        });
        //检查是否登陆过
        SharedPreferences sp = getApplicationContext().getSharedPreferences("PANDOCTOR_USER_DATA", MODE_PRIVATE);
        Log.i("TAG", sp.getString("USER_NAME", ""));
        // 如果存在，则显示从本地读取的用户的信息，显示更新
        if (!sp.getString("USER_NAME", "").equals("")) {
            // The new label sends later clicks down the update branch and stops the handler from
            // opening MainActivity.
            registerButton.setText("更新信息");//修改为更新信息按钮
            //显示用户信息：
            //昵称
            nickName.setText(sp.getString("USER_NICKNAME", ""));
            //姓名
            name.setText(sp.getString("USER_NAME", ""));
            //专业
            major.setText(sp.getString("USER_MAJOR", ""));
            //学院
            college.setText(sp.getString("USER_COLLEGE", ""));
            //学号
            studentId.setText(sp.getString("USER_STUDENTID", ""));
            //显示性别
            if (sp.getString("USER_SEX", "").equals("0")) {//女生
                imageView.setImageResource(R.drawable.girl);
                girl.setChecked(true);
            } else {//男生
                imageView.setImageResource(R.drawable.boy);
                boy.setChecked(true);
            }
        }
    }

    //查询参数按UTF-8编码
    private static String encode(Object value) throws UnsupportedEncodingException {
        // Each field is encoded separately, so a value containing "&" or a space cannot break the
        // query.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    //注册
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String getResultForHttpGet(
            String nickName,
            String name,
            String major,
            String college,
            String studentId,
            String sex,
            String phone) throws ClientProtocolException, IOException {
        // Allows all operations under the calling thread's policy, so the blocking request below
        // is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String path = "http://app-server.example/register.php";
        //连接服务器，传入需要修改的信息
        path = path + "?order=save" + "&nickname=" + encode(nickName) +
                "&name=" + encode(name) +
                "&major=" + encode(major) +
                "&college=" + encode(college) +
                "&studentID=" + encode(studentId) +
                "&sex=" + encode(sex) +
                "&mobile=" + encode(phone);
        HttpGet httpGet = new HttpGet(path);
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse httpResponse = httpclient.execute(httpGet);
        Log.d("tag", "succes");
        String result;
        // Any status other than 200 is reported as "error", and the body is dropped.
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            result = EntityUtils.toString(httpResponse.getEntity());
        } else {
            result = "error";
        }
        // The connections are released only after EntityUtils has read the body, since it consumes
        // the response stream.
        httpclient.getConnectionManager().shutdown();
        return result;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String overWriteInfo(String nickName, String name, String major, String college, String studentId, String sex, String phone) throws ClientProtocolException, IOException {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String path = "http://app-server.example/register.php";
        //连接服务器，传入需要修改的信息
        path = path + "?order=overwrite" + "&nickname=" + encode(nickName) +
                "&name=" + encode(name) +
                "&major=" + encode(major) +
                "&college=" + encode(college) +
                "&studentID=" + encode(studentId) +
                "&sex=" + encode(sex) +
                "&mobile=" + encode(phone);
        HttpGet httpGet = new HttpGet(path);
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse httpResponse = httpclient.execute(httpGet);
        Log.d("tag", "succes");
        String result;
        // A non-200 status becomes "error", which the update thread maps to the failure message.
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            result = EntityUtils.toString(httpResponse.getEntity());
        } else {
            result = "error";
        }
        // The connections are released after the body has been read, as in getResultForHttpGet.
        httpclient.getConnectionManager().shutdown();
        return result;
    }
}
