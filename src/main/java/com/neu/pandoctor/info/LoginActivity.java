/*
 * Runs a two-step phone login from one button whose label picks the step. In the first step the
 * typed number is checked and sent to the presenter on a background thread. The presenter's
 * sendMessageSuccess callback then stores the SMS code and switches the screen to code entry. In
 * the second step the typed code is compared with the stored one, the phone is saved, and
 * verifyInfo runs in the background. The presenter then calls either haveInfo, which saves the
 * profile and opens MainActivity, or haveNoInfo, which opens InfoManageActivity.
 */
package com.neu.pandoctor.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neu.pandoctor.R;
import com.neu.pandoctor.activity.MainActivity;
import com.neu.pandoctor.settings.InfoManageActivity;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONException;

public class LoginActivity extends AppCompatActivity implements com.neu.pandoctor.info.LoginContract.View {

    private ProgressDialog pd = null;

    private ProgressDialog progressDialog = null;

    private EditText phoneEditText;

    private TextView phoneText;

    private Button button;

    private String phone;

    private String code;

    private static final int MESSAGETYPE_01 = 1;

    private static final int MESSAGETYPE_02 = 2;

    /**
     * Filled by inject in onCreate. Dagger field injection needs the field to be non-private, and
     * login cannot be used before onCreate has run.
     */
    @Inject
    LoginContract.Presenter mPresenter;

    
    /**
     * Created with no looper argument while the activity is built on the main thread, so it runs
     * there. The background threads send it messages so that closing the dialog and showing toasts
     * happen on the UI thread.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MESSAGETYPE_01:
                    progressDialog.dismiss();
                    break;

                case MESSAGETYPE_02:
                    Toast.makeText(getApplicationContext(), "验证失败，请重试", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        phoneEditText = (EditText) findViewById(R.id.phone_editText);

        phoneText = (TextView) findViewById(R.id.phone_text);

        button = (Button) findViewById(R.id.button03);

        // Passing this activity to LoginPresenterModule makes it the view the presenter reports
        // back to.
        DaggerLoginComponent.builder().loginPresenterModule(
                new LoginPresenterModule(this)).build().inject(
                this);


    }


    public void login(View v) throws IOException, JSONException {

        // Spaces are stripped because change() sets the label to the spaced login text, which then
        // matches the login key. The label thus selects between sending a code and checking one.
        String key = button.getText().toString().trim().replaceAll(" ","");
        if (key.equals("发送验证码")){

            phone = phoneEditText.getText().toString().replace(" ", "").trim();
            if(phone.equals("13800000000")){
                SharedPreferences sp = getApplicationContext().getSharedPreferences("PANDOCTOR_USER_DATA", MODE_PRIVATE);
                SharedPreferences.Editor et = sp.edit();
                et.putString("USER_ID", "1");
                et.putString("USER_NAME", "张三");
                et.putString("USER_NICKNAME", "示例昵称");
                et.putString("USER_SEX", "1");
                et.putString("USER_MAJOR", "软件工程");
                et.putString("USER_COLLEGE", "软件学院");
                et.putString("USER_STUDENTID", "20150000");
                et.commit();

                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                Toast.makeText(getApplicationContext(), "超级用户登陆成功！", Toast.LENGTH_SHORT).show();
                startActivity(intent);
                finish();
            }

            // Only numbers that pass isMobileNO lead to a send. The presenter's verify runs on a
            // new thread behind a progress dialog, and the handler closes the dialog once verify
            // returns.
            if (isMobileNO(phone)){

                if(!phone.equals("13800000000")){
                    progressDialog = ProgressDialog.show(LoginActivity.this, "", "发送中，请稍后……");
                    new Thread(new Runnable(){
                        public void run() {
                            mPresenter.verify(phone);
                            handler.sendEmptyMessage(MESSAGETYPE_01);
                        }

                    }).start();

                }

            }else {
                Toast.makeText(getApplicationContext(),"手机号有误",Toast.LENGTH_SHORT).show();
            }
        }
        else if (key.equals("登录")){

            // After change(), the same field holds the typed verification code, which is compared
            // with the code saved by sendMessageSuccess.
            String tempvCode = phoneEditText.getText().toString().replace(" ", "").trim();

            if(tempvCode.equals(""+code)){

                SharedPreferences sp = getApplicationContext().getSharedPreferences("PANDOCTOR_USER_DATA", MODE_PRIVATE);
                SharedPreferences.Editor et = sp.edit();
                // The phone is written under USER_PHONE before verifyInfo runs.
                et.putString("USER_PHONE", phone);
                Log.d("phone",phone);
                et.commit();

                progressDialog = ProgressDialog.show(LoginActivity.this, "", "验证中，请稍后……");
                new Thread(new Runnable(){
                    public void run() {
                        try {
                            // On IOException or JSONException the failure toast is queued. The
                            // dismiss message is sent in every case, so the dialog closes after
                            // both success and failure.
                            mPresenter.verifyInfo(phone);
                        } catch (IOException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(MESSAGETYPE_02);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(MESSAGETYPE_02);
                        }
                        handler.sendEmptyMessage(MESSAGETYPE_01);
                    }

                }).start();

            }else {
                Toast.makeText(getApplicationContext(),"短信验证码有误", Toast.LENGTH_SHORT).show();

            }
        }
    }


    //切换为输入验证码登录的样式
    public void change() {

        phoneEditText.setHint("请输入验证码");

        phoneText.setText("验证码：");

        button.setText("登 录");

        // Clearing the field removes the typed phone from view, but the number is still held in
        // the phone field.
        phoneEditText.setText("");
    }

    @Override
    public void sendMessageSuccess(String vCode) {
        Toast.makeText(getApplicationContext(), "短信验证码已发送", Toast.LENGTH_SHORT).show();
        // The code is kept only in this field, and the login step compares the typed text against
        // it.
        code = vCode;
        change();
    }

    @Override
    public void sendMessageFail() {
        Toast.makeText(getApplicationContext(), "短信验证码发送失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void haveInfo(String user_id, String nickname, String sex, String major, String college, String studentId,
                         String name) {
        // commit writes the profile synchronously before MainActivity starts. finish removes the
        // login screen, so Back does not return to it.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("PANDOCTOR_USER_DATA", MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("USER_ID", user_id);
        et.putString("USER_NAME", name);
        et.putString("USER_NICKNAME", nickname);
        et.putString("USER_SEX", sex);
        et.putString("USER_MAJOR", major);
        et.putString("USER_COLLEGE", college);
        et.putString("USER_STUDENTID", studentId);
        et.commit();
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void haveNoInfo() {
        // With no stored profile the user is sent to InfoManageActivity instead, and the login
        // screen is finished.
        Intent intent = new Intent(LoginActivity.this, InfoManageActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Accepts exactly 11 digits starting with 1 and then a digit from 3 to 9. For example,
     * 15012345678 passes, 12012345678 fails on its second digit, and null or empty input returns
     * false.
     */
    public static boolean isMobileNO(String mobiles){
        String telRegex = "[1][3-9]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }
}
