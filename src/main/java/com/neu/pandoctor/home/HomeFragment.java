/*
 * Hosts two child screens, an activity list and a doctor list, in one container and switches
 * between them with a segmented radio control. The first onCreateView creates both fragments and
 * adds them with tags. Later view rebuilds reattach the same instances, and onDestroyView detaches
 * them while the host activity is not finishing. onCheckedChanged hides one child and shows the
 * other, and it needs both fields set, which onCreateView does before it checks the first button.
 */
package com.neu.pandoctor.home;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.neu.pandoctor.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class HomeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
        DoctorInfoFragment.OnDoctorInfoFragmentInteractionListener {
    private final static String LOG_TGA = "HomeFragment";
    private OnFragmentInteractionListener mListener;
    private ActivityFragment activityFragment;
    private DoctorInfoFragment doctorInfoFragment;
    public HomeFragment() {
        Log.i(LOG_TGA, "HomeFragment-HomeFragment()");
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Log.i(LOG_TGA, "状态非空1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(LOG_TGA, "HomeFragment-onCreateView()");
        if (savedInstanceState != null) {
            Log.i(LOG_TGA, "状态非空2");
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        SegmentedGroup segmented2 = (SegmentedGroup) view.findViewById(R.id.segmented2);
        segmented2.setTintColor(Color.parseColor("#19bd9a"));
        // The listener is set before button01 is checked below, so that check can run
        // onCheckedChanged and show the activity list.
        segmented2.setOnCheckedChangeListener(this);
        // Both children survive a view rebuild because they are held in fields, so only their
        // views need attaching again; otherwise new ones are made.
        if (activityFragment != null && doctorInfoFragment != null) {
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.attach(activityFragment).attach(doctorInfoFragment).commit();

        }else {
            activityFragment = new ActivityFragment();
            doctorInfoFragment = new DoctorInfoFragment();
            FragmentTransaction t = this.getFragmentManager().beginTransaction();
            // replace clears anything in fl_content first, and then the doctor fragment is added
            // on top; onDestroyView looks up these two tags.
            t.replace(R.id.fl_content, activityFragment, "ActivityFragment")
                    .add(R.id.fl_content, doctorInfoFragment, "DoctorInfoFragment").commit();
        }
        RadioButton checkrb = (RadioButton) view.findViewById(R.id.button01);
        checkrb.setChecked(true);
        return view;
    }

    /**
     * The uri is forwarded to the host listener only when one is set.
     */
    public void onButtonPressed(Uri uri) {
        Log.i(LOG_TGA, "HomeFragment-onButtonPressed()");
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDestroyView() {
        Log.i(LOG_TGA, "HomeFragment-onDestroyView");
        try {
            // Detaching keeps the children alive for the next onCreateView, and nothing is
            // detached when the activity is finishing. commitAllowingStateLoss lets this run even
            // after state has been saved.
            if (!getActivity().isFinishing()) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Log.i(LOG_TGA,"个数："+getFragmentManager().getFragments().size());
                // The children are detached only if both tagged fragments are still registered
                // with the manager.
                if ((getFragmentManager().findFragmentByTag("ActivityFragment") != null) &&
                        (getFragmentManager().findFragmentByTag("DoctorInfoFragment") != null)) {
                    ft.detach(activityFragment).detach(doctorInfoFragment).commitAllowingStateLoss();
                }
            }
        }catch (Exception e){
            // Any exception in the detach step is logged and swallowed, so super.onDestroyView
            // still runs.
            Log.e(LOG_TGA, e.getMessage());
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(LOG_TGA, "HomeFragment-onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(LOG_TGA, "HomeFragment-onStop");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(LOG_TGA, "HomeFragment-onDetach");
        mListener = null;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // An id other than the two buttons leaves the transaction empty, and committing it changes
        // nothing.
        switch (checkedId) {
            case R.id.button01:
                ft.hide(doctorInfoFragment).show(activityFragment);
                break;
            case R.id.button02:
                ft.hide(activityFragment).show(doctorInfoFragment);
                break;
        }
        ft.commit();
    }

    @Override
    public void OnDoctorInfoFragmentInteraction(Uri uri) {
    }

    /**
     * Callback through which this fragment reports interactions to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
