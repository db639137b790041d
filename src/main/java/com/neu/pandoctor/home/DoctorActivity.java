/*
 * Shows one doctor's profile from a JSON string passed in the launching intent. onCreate decodes
 * that string with Gson into a Doctor. It then fills the header views (photo, rating, name, sex
 * and age, introduction) and builds one info page. A ViewPager shows that page through the inner
 * DoctorPagerAdapter, and a TabLayout tied to the pager takes its titles from the adapter. All the
 * work happens once in onCreate, and the fields only hold the views it looks up.
 */
package com.neu.pandoctor.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neu.pandoctor.R;
import com.neu.pandoctor.home.model.Doctor;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DoctorActivity extends AppCompatActivity {
    LayoutInflater layoutInflater;
    CircleImageView circleImageView;
    RatingBar ratingBar;
    TextView gender_age;
    TextView introduction;
    TextView name;
    private Doctor doctor;
    TabLayout tabLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor);
        layoutInflater = LayoutInflater.from(getApplicationContext());
        circleImageView = (CircleImageView)findViewById(R.id.profile_image1);
        ratingBar = (RatingBar)findViewById(R.id.ratingBar);
        gender_age = (TextView)findViewById(R.id.sex_age);
        introduction = (TextView)findViewById(R.id.introduction);
        name = (TextView)findViewById(R.id.doc_name);
        tabLayout = (TabLayout)findViewById(R.id.doc_tablayout);
        ViewPager vp = (ViewPager)findViewById(R.id.doc_viewpager);
        List<android.view.View> views = new ArrayList<>(1);
        Gson gson = new Gson();
        // The intent must carry a DOCTOR_INFO extra; if it is absent, getCharSequenceExtra returns
        // null and toString throws before any view is filled.
        doctor = gson.fromJson(getIntent().getCharSequenceExtra("DOCTOR_INFO").toString(), Doctor.class);
        //第一个viewpager
        android.view.View docInfo = layoutInflater.inflate(R.layout.doc_info_tableft, null);
        TextView docTime = new TextView(getApplicationContext());
        docTime.setPadding(20, 20, 10, 0);
        docTime.setTextColor(Color.parseColor("#19bd9a"));
        // Each literal backslash-then-n pair in the schedule text becomes a real line break, so a
        // schedule sent as Mon, backslash, n, Tue shows Mon and Tue on two lines.
        docTime.setText(doctor.getSchedule().replace("\\n", "\n"));
        TextView level = (TextView) docInfo.findViewById(R.id.doc_level);
        level.setText(doctor.getCertificate());
        TextView more = (TextView) docInfo.findViewById(R.id.doc_more_special);
        more.setText(doctor.getMoreSpecial());
        TextView years = (TextView) docInfo.findViewById(R.id.career_years);
        years.setText(String.valueOf(doctor.getCareerYears()));
        TextView price = (TextView) docInfo.findViewById(R.id.price);
        price.setText("");
        TextView localtion = (TextView) docInfo.findViewById(R.id.doc_localtion);
        localtion.setText("");
        TextView contimes = (TextView) docInfo.findViewById(R.id.con_times);
        contimes.setText("");
        TextView mmore = (TextView) docInfo.findViewById(R.id.more);
        mmore.setText("");

        //将view加入到viewpager里面去
        views.add(docInfo);
        //标题栏,页数由views的数量决定
        CharSequence[] titles = {"简介", "咨询时间"};
        //创建一个pagerAdapter
        DoctorPagerAdapter doctorPagerAdapter = new DoctorPagerAdapter(views, titles);
        //给vp设置适配器
        vp.setAdapter(doctorPagerAdapter);
        //将tablayout和viewpager实现联动例如下面的滑动一个页面在tabLayout的相应页面会变
        tabLayout.setupWithViewPager(vp);
        introduction.setText("介绍："+doctor.getIntroduction());
        gender_age.setText("性别：" + doctor.getSex() + " 年龄：" + doctor.getAge() + "岁");
        name.setText(doctor.getName());
        //设置图像
        Picasso.with(getApplicationContext())
                .load(doctor.getHeadpic())
                .fit()
                //设置裁剪方式
                .centerInside()
                .placeholder(R.drawable.first)
                .into(circleImageView);
        //设置等级
        ratingBar.setRating(doctor.getMark());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    //内部类处理ViewPager
    class DoctorPagerAdapter extends PagerAdapter{
        //页卡视图集合
        private List<android.view.View> mViewList;
        //页卡标题集合
        private CharSequence[] titles;

        //构造方法
        public DoctorPagerAdapter(List<android.view.View> mViewList, CharSequence[] titles) {
            // The adapter keeps the caller's list and array as given. The page count comes from
            // the view list, while titles are read at the same position, so titles needs at least
            // as many entries as there are views.
            this.mViewList = mViewList;
            this.titles = titles;

        }

        //获得所有条目数量
        @Override
        public int getCount() {
            return mViewList.size();
        }

        //判断视图是不是从对象中来的
        @Override
        public boolean isViewFromObject(android.view.View view, Object object) {
            // Pages are the views themselves, so instantiateItem returns the view and an identity
            // comparison is enough to match them.
            return view == object;
        }

        //获取指定条目的标题
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        //从容器中销毁指定位置的view
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The same view instance that was added is removed, so it can be added again when the
            // pager scrolls back to this position.
            container.removeView(mViewList.get(position));
        }

        //将指定位置的view加入容器
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inserted at index position in the container, and the returned view
            // serves as the key that the pager passes back to isViewFromObject and destroyItem.
            container.addView(mViewList.get(position), position);
            return mViewList.get(position);
        }
    }
}
