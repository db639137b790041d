/*
 * Collects a question form, submits it to a server on a worker thread, and reports the outcome
 * back on the main thread. The submit click checks that all five fields are non-empty, shows a
 * progress dialog, and starts a thread that calls ask(). ask() builds a GET query from the form
 * plus the user id stored in shared preferences. It returns the response body, or "error" for any
 * non-200 status. The handler dismisses the dialog, toasts the result and closes the screen on
 * success. The date field is filled only through a date picker, whose listener and the click
 * handler share calendar.
 */
package com.neu.pandoctor.settings;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neu.pandoctor.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AskActivity extends AppCompatActivity {

    private Button submit;
    private EditText name;
    private EditText num;
    private EditText phone;
    private TextView time;
    private EditText question;
    private ProgressDialog pd = null;
    private ProgressDialog progressDialog = null;
    /**
     * Message codes sent from the worker thread: 1 means a usable server reply, 2 means null, an
     * IOException or the literal "error".
     */
    private static final int MESSAGETYPE_01 = 1;
    private static final int MESSAGETYPE_02 = 2;
    String dateSet;
    /**
     * Starts at the current date and then keeps the last picked date, so reopening the picker
     * shows the previous choice.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the main
     * thread during field initialisation, so toasts and dialog calls here run on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGETYPE_01:
                    Toast.makeText(AskActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    // Success closes the form; on failure the activity stays open with the entered
                    // text so the user can resubmit.
                    finish();
                    break;
                case MESSAGETYPE_02:
                    Toast.makeText(AskActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    break;
            }
        }
    };
    DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // monthOfYear is zero-based, so the first month arrives as 0 and is shown as 1; no
            // zero padding is added, so a day of 7 stays "7".
            String dateSetText = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            time.setText(dateSetText);
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        init();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.getText().length()==0 || num.getText().length()==0 || phone.getText().length()==0||time.getText().length()==0||question.getText().length()==0) {
                    Toast.makeText(AskActivity.this, "请填入完整信息", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The dialog must be assigned before the thread starts, because the handler
                    // dismisses it when the result message arrives.
                    progressDialog = ProgressDialog.show(AskActivity.this,
                            "", "提交中，请稍后……");
                    new Thread(new Runnable() {
                        public void run() {
                            String result = null;
                            try {
                                // On IOException the trace is printed and result stays null, which
                                // the next line treats as failure.
                                result = ask();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A 200 reply whose body is exactly "error" is also reported as
                            // failure, the same as a non-200 status.
                            handler.sendEmptyMessage(result == null || result.equals("error") ? MESSAGETYPE_02 : MESSAGETYPE_01);
                        }
                    }).start();

                }
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.DATE is the day of month, and the zero-based month is passed through
                // unchanged because the picker expects the same convention.
                DatePickerDialog dialog = new DatePickerDialog(AskActivity.this,DateSet,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
                dialog.show();
            }
        });
    }
    private void init(){
        name=(EditText) findViewById(R.id.et_name);
        num=(EditText) findViewById(R.id.et_num);
        phone=(EditText) findViewById(R.id.et_phone);
        time=(TextView) findViewById(R.id.et_time);
        question=(EditText) findViewById(R.id.question);
        submit=(Button) findViewById(R.id.btn_ask);
    }
    //查询参数按UTF-8编码
    private static String encode(Object value) throws UnsupportedEncodingException {
        // String.valueOf turns the Editable into its text; URLEncoder escapes reserved characters
        // and turns spaces into "+".
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String ask() throws ClientProtocolException, IOException {
        // Sets a thread policy that permits all operations on the calling thread, so the blocking
        // network call below is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        //获取本地的用户数据
        SharedPreferences sp = getApplicationContext().getSharedPreferences("PANDOCTOR_USER_DATA", MODE_PRIVATE);
        String path = "http://app-server.example/ask.php";
        //连接服务器，提交问题
        path = path + "?name=" + encode(name.getText()) + "&mobile=" + encode(phone.getText()) + "&date=" +
                encode(time.getText()) +
                "&content=" + encode(question.getText()) + "&studentID=" + encode(sp.getString("USER_ID" ,""));
        HttpGet httpGet = new HttpGet(path);
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse httpResponse = httpclient.execute(httpGet);
        Log.d("tag", "succes");
        String result;
        // Only status 200 yields the body; every other status collapses to "error" and the body is
        // discarded.
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            result = EntityUtils.toString(httpResponse.getEntity());
        } else {
            result = "error";
        }
        // The body has already been read into a string, so releasing the client's connections here
        // does not lose the response.
        httpclient.getConnectionManager().shutdown();
        return result;
    }
}
