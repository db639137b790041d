/*
 * Shows the settings screen: a banner that pages through a fixed set of remote images, the stored
 * nickname with a picture picked from the stored sex value, and four text rows that react to taps.
 * onCreateView looks up the views and routes every row tap to onClick. onViewCreated then fills
 * the banner and the user details, so it relies on the view fields that onCreateView has already
 * set. onResume and onPause start and stop automatic paging, so the banner only turns while the
 * fragment is resumed.
 */
package com.neu.pandoctor.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.neu.pandoctor.R;
import com.neu.pandoctor.settings.util.NetworkImageHolderView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends Fragment implements OnItemClickListener, View.OnClickListener {

    private TextView ask;
    private TextView about;
    private TextView info;
    private TextView login;
    private ConvenientBanner convenientBanner;

    private ArrayList<Integer> localImages = new ArrayList<>();
    /**
     * Banner page addresses; the array order is the order the pages appear in.
     */
    private String[] images = {
            "http://storage.example/introduction%EF%BC%8D1.png",
            "http://assets.example/picInHome/pic/test/introduction%EF%BC%8D2.png",
            "http://assets.example/picInHome/pic/test/introduction%EF%BC%8D3.png",
            "http://assets.example/picInHome/pic/test/introduction%EF%BC%8D4.png",
    };
    /**
     * Fixed-size list view over images, built in onViewCreated and handed to the banner as its
     * page data.
     */
    private List<String> networkImages;
    private CircleImageView pic;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Every field found here is used later by onViewCreated, onResume and onPause, so these
        // lookups must run first.
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        ask = (TextView) view.findViewById(R.id.text_ask);
        about = (TextView) view.findViewById(R.id.text_about);
        info = (TextView) view.findViewById(R.id.text_info);
        login = (TextView) view.findViewById(R.id.text_login);
        pic = (CircleImageView) view.findViewById(R.id.user_picture);

        // All four rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        about.setOnClickListener(this);
        info.setOnClickListener(this);
        login.setOnClickListener(this);
        ask.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arrays.asList wraps the array instead of copying it, so the list has exactly the four
        // entries above and cannot grow or shrink.
        networkImages = Arrays.asList(images);

        // The creator returns a new NetworkImageHolderView each time the banner needs a page
        // holder. The two drawables mark unselected and selected pages, and page taps go to
        // onItemClick.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                        .setOnItemClickListener(this);

        // Reads the user data from an app-private preferences file. A missing key gives the
        // empty-string default, so with nothing stored the nickname row shows blank text.
        SharedPreferences sp = getContext().getApplicationContext().getSharedPreferences("PANDOCTOR_USER_DATA", Context.MODE_PRIVATE);
        String mNick = sp.getString("USER_NICKNAME", "");
        String mSex = sp.getString("USER_SEX", "");
        login.setText(mNick);
        // Only the exact value "0" selects the girl picture. Any other value, including the empty
        // default when nothing is stored, shows the boy picture.
        if(mSex.equals("0")) {
            pic.setImageResource(R.drawable.girl);
        } else {
            pic.setImageResource(R.drawable.boy);
        }

    }

    /**
     * Automatic paging runs only between onResume and onPause, turning one page every 5000 ms.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    @Override
    public void onItemClick(int position) {
        // position is zero-based, so the toast shows it plus one: a tap on the first page
        // (position 0) reports 1.
        Toast.makeText(getContext(), "第" + (position + 1) + "个被点击", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // The ask, about and info rows each start their own activity from the host activity. The
        // login row only shows a toast, and ids with no case do nothing.
        switch (v.getId()){
            case R.id.text_ask:
                Intent intent2 = new Intent(getActivity(), AskActivity.class);
                getActivity().startActivity(intent2);
                break;
            case R.id.text_about:
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.text_info:
                Intent intent1 = new Intent(getActivity(), InfoManageActivity.class);
                getActivity().startActivity(intent1);
                break;
            case R.id.text_login:
                Toast.makeText(getContext(),"text_login", Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
