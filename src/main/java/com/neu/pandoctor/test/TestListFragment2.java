/*
 * Shows one page of tests as a list. When the view is created, a progress dialog appears while
 * rows load on a worker thread, and a main-thread Handler then fills the ListView and dismisses
 * the dialog. getData fetches JSON through getResultForHttpGet and saves the raw reply and one
 * picture entry per row in fields. getData2 rebuilds the rows from those saved fields with no
 * network call, and pull-to-refresh chooses between the two the same way the first load does.
 * Tapping a row opens WebActivity with the id of the matching JSON entry.
 */
package com.neu.pandoctor.test;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.neu.pandoctor.R;
import com.neu.pandoctor.activity.WebActivity;
import com.neu.pandoctor.test.adapter.TestAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestListFragment2 extends Fragment {

    /**
     * Page index read from the arguments bundle that newInstance writes.
     */
    private int position;
    private TestAdapter adapter;
    private ListView listView;
    /**
     * Latest parsed reply; jsonarray is also read by the row click listener, so it must match the
     * rows currently shown.
     */
    private JSONObject jsonobject;
    /**
     * Raw body of the last fetch. getData2 parses it again, so getData must have filled it before
     * getData2 can work.
     */
    private String result;
    /**
     * Entries of the reply's "data" array in row order; row index i in the list is entry i here.
     */
    private JSONArray jsonarray;
    /**
     * Rows built by the worker thread in onCreateView and read by the Handler when it sets the
     * adapter.
     */
    private List<Map<String, Object>> list;
    /**
     * One entry per row of the last fetched reply, either a drawable id or null. While it is
     * empty, loads go to the server; once filled, they rebuild rows from the saved reply.
     */
    private ArrayList pics = new ArrayList();
    public SwipeRefreshLayout swipeRefreshLayout;
    TestFragment testFragment =(TestFragment) getParentFragment();
    private ProgressDialog pd = null;
    private ProgressDialog progressDialog = null;
    /**
     * what codes the Handler accepts: 1 means the first load finished, 2 means a refresh was
     * started.
     */
    private static final int MESSAGETYPE_01 = 1;//listview获取数据的标识
    private static final int MESSAGETYPE_02 = 2;//刷新的标识
    /*
     * 创建handler对象，子线程里的handler消息将由这里处理，这样就实现了用子线程更新UI
     */
    private Handler handler = new Handler() {
        // A no-argument Handler binds to the Looper of the thread that creates it. That is the
        // thread constructing this fragment, so the messages handled here run where views may be
        // changed.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent whether or not the load threw, so the progress dialog is dismissed in
                // either case before the adapter gets the rows.
                case MESSAGETYPE_01:
                    progressDialog.dismiss();
                    listView.setAdapter(new TestAdapter(getActivity(), list));
                    break;
                // Stops the pull-to-refresh spinner.
                case MESSAGETYPE_02:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * Puts the position in the arguments bundle, which the system keeps when it rebuilds the
     * fragment through the no-argument constructor.
     */
    public static TestListFragment2 newInstance(int position) {
        TestListFragment2 testListFragment2 = new TestListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        testListFragment2.setArguments(bundle);
        return testListFragment2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is made directly instead of through newInstance,
        // and position then keeps its default of 0.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            if(position == 0){

            }
        }
    }

    /**
     * 创建视图，加载列表数据并设置点击与下拉刷新监听
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_list2, container, false);
        listView = (ListView) view.findViewById(R.id.listView04);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.test_refreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1,R.color.swipe_color_2,R.color.swipe_color_3,R.color.swipe_color_4);

        /** 通过getData()获取listView里的数据*/

        list = null;
        // The dialog is shown before the thread starts, and the Handler dismisses it when message
        // code 1 arrives.
        progressDialog = ProgressDialog.show(getActivity(), "", "加载测试中，请稍后……");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If this fragment instance loaded data before, as when its view is rebuilt,
                    // pics is already filled. The rows then come from the saved reply without
                    // another request.
                    if(pics.size() == 0) {
                        list = getData();
                    } else {
                        list = getData2();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(MESSAGETYPE_01);
            }
        }).start();

        /**监听listView子项的点击事件*/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**声明意图，跳转到具体测试页面*/
                Intent intent = new Intent();
                /**设置意图的目标类*/
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("Kind","test");
                try {
                    // The tapped row index selects the same entry in jsonarray, and its "id" field
                    // goes out as the Position extra. This relies on the rows following jsonarray
                    // order one to one.
                    intent.putExtra("Position",jsonarray.getJSONObject(position).getInt("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            /** OnRefreshListener类, 当下拉时, 这个方法将会被调用*/
            @Override
            public void onRefresh() {
                // The reload runs on its own thread because getData does network and parsing work.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Refresh refetches only while nothing is loaded (pics is empty, as after
                            // a failed load). Otherwise it rebuilds rows from the last result and the
                            // stored pics.
                            final List<Map<String, Object>> list = pics.size() == 0 ? getData() : getData2();
                            // 视图只能在主线程更新
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Posting to the list runs the adapter swap on the main
                                    // thread, since the new rows were built on the worker thread.
                                    listView.setAdapter(new TestAdapter(getActivity(), list));
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // Sent right after the worker thread starts rather than when it ends, so the
                // spinner stops independently of the reload.
                handler.sendEmptyMessage(MESSAGETYPE_02);
            }
        });

        return view;
    }

    /**
     * 从服务器返回一个装有 List<Map<String, Object>> 对象的值，适配 adapter
     * @throws IOException
     * @throws JSONException
     */
    private List<Map<String, Object>> getData() throws IOException, JSONException {
        // Fetches fresh data from the server. Only the six picture addresses listed below map to a
        // bundled drawable; each match is stored in the row and appended to pics, and any other
        // address appends null, so that pics keeps one entry per row.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // A reply with any status other than 200 comes back as the text "error". Parsing it then
        // throws JSONException on the next line, before pics is cleared.
        result = getResultForHttpGet();
        jsonobject = new JSONObject(result);
        // A reply without a "data" array throws JSONException here, and list building stops.
        jsonarray = jsonobject.getJSONArray("data");
        // Cleared before refilling so that index i in pics lines up with row i of the new reply.
        pics.clear();
        // The list takes taps only when it has rows. View state is set on the main thread.
        final boolean hasRows = jsonarray.length() != 0;
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setEnabled(hasRows);
                listView.setClickable(hasRows);
            }
        });
        // An empty array produces one placeholder row and adds nothing to pics.
        if(jsonarray.length() != 0) {
            for (int i = 0; i < jsonarray.length(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                // The trimmed "pic" value must equal one of the six addresses exactly to map to a
                // bundled drawable.
                String picStr = jsonarray.getJSONObject(i).getString("pic").trim();
                if(picStr.equals("http://storage.example/Portrait1.png")) {
                    map.put("testPic", R.drawable.chenmeihua);
                    pics.add(R.drawable.chenmeihua);
                } else if(picStr.equals("http://storage.example/Portrait2.png")) {
                    map.put("testPic",R.drawable.chenyang);
                    pics.add(R.drawable.chenyang);
                } else if(picStr.equals("http://storage.example/Portrait3.png")) {
                    map.put("testPic",R.drawable.jichangshen);
                    pics.add(R.drawable.jichangshen);
                } else if(picStr.equals("http://storage.example/Portrait4.png")) {
                    map.put("testPic",R.drawable.wulin);
                    pics.add(R.drawable.wulin);
                } else if(picStr.equals("http://storage.example/Portrait5.png")) {
                    map.put("testPic",R.drawable.fanjinhuan);
                    pics.add(R.drawable.fanjinhuan);
                } else if(picStr.equals("http://storage.example/Portrait6.png")) {
                    map.put("testPic",R.drawable.quhuidong);
                    pics.add(R.drawable.quhuidong);
                } else {
                    // A null entry keeps pics at one entry per row, so getData2 can still index it
                    // by row.
                    pics.add(null);
                }
                map.put("testTitle", jsonarray.getJSONObject(i).getString("title").trim());
                // Content of 89 characters or more is cut to its first 89 characters plus "...".
                // For example, 100 characters become 92, and exactly 89 also gets the suffix;
                // shorter text is kept whole.
                if (jsonarray.getJSONObject(i).getString("content").trim().length() >= 89) {
                    map.put("testContent", jsonarray.getJSONObject(i).getString("content").trim().substring(0,89)+"..." );
                } else {
                    map.put("testContent", jsonarray.getJSONObject(i).getString("content").trim().substring(0,jsonarray.getJSONObject(i).getString("content").trim().length()));
                }
                list.add(map);
            }
        } else {
            // The placeholder row uses fixed title and content and the boy drawable. With pics
            // still empty, the next load or refresh goes to the server again.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("testContent", "暂无数据");
            map.put("testPic", R.drawable.boy);
            map.put("testTitle", "暂无数据");
            list.add(map);
        }
        return list;
    }
    /**
     * 用上次获取的结果和已保存的图片重新生成 List<Map<String, Object>>，适配 adapter
     * @throws IOException
     * @throws JSONException
     */
    private List<Map<String, Object>> getData2() throws IOException, JSONException {
        // No network access. Reparses the cached result and takes each row's picture by index from
        // pics, which getData fills with one entry per row.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // Parses the saved reply again, which also resets jsonarray so row clicks read ids from
        // the same data.
        jsonobject = new JSONObject(result);
        jsonarray = jsonobject.getJSONArray("data");
        for (int i = 0; i < jsonarray.length(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // The entry may be null for a row whose picture matched none of the known addresses,
            // and the adapter receives that null as is.
            map.put("testPic",pics.get(i));
            map.put("testTitle", jsonarray.getJSONObject(i).getString("title").trim());
            // Same truncation rule as getData: 89 characters or more become the first 89 plus
            // "...".
            if (jsonarray.getJSONObject(i).getString("content").trim().length() >= 89) {
                map.put("testContent", jsonarray.getJSONObject(i).getString("content").trim().substring(0,89)+"..." );
            } else {
                map.put("testContent", jsonarray.getJSONObject(i).getString("content").trim().substring(0,jsonarray.getJSONObject(i).getString("content").trim().length()));
            }
            list.add(map);
        }
        return list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

     }


    /**
     *
     *获取服务器返回的数据
     * @throws IOException
     * @throws ClientProtocolException
     *
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String getResultForHttpGet() throws ClientProtocolException, IOException
    {
        String result = "";
        // Lifts the StrictMode limits for the calling thread so the blocking request can run
        // there. Within this file the method is reached only from the worker threads started in
        // onCreateView.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String url = "http://api.example/request.php";
        // Every call requests the same fixed query, so all three pages fetch the same data.
        url +="?request=test";
        HttpGet httpGet = new HttpGet(url);
        HttpClient client = new DefaultHttpClient();
        HttpResponse response = client.execute(httpGet);
        Log.d("tag","succes");
        // Only a 200 reply returns the body. Any other status returns the literal "error", and
        // network failures throw IOException to the caller.
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
            result = EntityUtils.toString(response.getEntity());
        }else {result = "error";}
        // Releases the client's connections once the body has been read into a string.
        client.getConnectionManager().shutdown();
        return result;
    }
    /**
     * Downloads an image over plain HttpURLConnection and decodes it. Any status other than 200
     * returns null, and decodeStream can also return null for data it cannot decode.
     */
    public static Bitmap getBitmap(String path) throws IOException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        // Only the connect step is limited, to 5000 ms; no read timeout is set.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
            InputStream inputStream = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            return bitmap;
        }
        return null;
    }

}
