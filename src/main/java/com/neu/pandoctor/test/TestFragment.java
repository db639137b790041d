/*
 * Hosts three pages of test lists in a custom pager with tabs above it. onCreate builds the
 * adapter on the child fragment manager, so the adapter already exists when onCreateView attaches
 * it to the pager. The tab layout then takes its tab count and titles from that adapter, and every
 * page is a TestListFragment2 created with its own position.
 */
package com.neu.pandoctor.test;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neu.pandoctor.R;

public class TestFragment extends Fragment {

    private TestFragmentAdapter testFragmentAdapter;
    private MyViewPager viewPager;
    private TabLayout tabLayout;

    public TestFragmentAdapter getTestFragmentAdapter() {
        return testFragmentAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取TestFragment 的FragmentManager
        testFragmentAdapter = new TestFragmentAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        viewPager = (MyViewPager) view.findViewById(R.id.test_viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.test_tablayout);
        viewPager.setAdapter(testFragmentAdapter);
        // setupWithViewPager creates one tab for each adapter page, labelled by getPageTitle, and
        // keeps the selected tab and the current page in step.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setPagingEnabled(false);
        return view;
    }

    public Activity getMyActvity() {
        return getActivity();
    }

    /**
     * Static nested class, so it holds no reference to the enclosing fragment. Pages are managed
     * by the child fragment manager passed in.
     */
    public static class TestFragmentAdapter extends FragmentPagerAdapter {
        public TestFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count must agree with the cases in getPageTitle. A fourth page added here
            // without a matching case would get a null tab title.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Every position gives a TestListFragment2, and each page receives its own position.
            return TestListFragment2.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 to 2 get fixed titles; any other position falls through and returns
            // null.
            String title = null;
            switch (position) {
                case 0:
                    title = "专业测试";
                    break;
                case 1:
                    title = "趣味测试";
                    break;
                case 2:
                    title = "教育部测试";
                    break;
            }
            return title;
        }
    }
}
