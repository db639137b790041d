/*
 * Hosts the three tab fragments in one container and switches between them whenever the
 * RadioGroup's checked button changes; the fragment on screen is kept in current. On each switch
 * the old fragment is detached, and the new one is either added under its class's simple name as
 * tag or, if a fragment already has that tag, reattached. The activity also answers
 * ActivityFragment's tap callback by starting WebActivity for the position held in MyApp.
 */
package com.neu.pandoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.neu.pandoctor.MyApp;
import com.neu.pandoctor.R;
import com.neu.pandoctor.home.ActivityFragment;
import com.neu.pandoctor.home.HomeFragment;
import com.neu.pandoctor.settings.SettingsFragment;
import com.neu.pandoctor.test.TestFragment;

/**
 * The three tabs: home, tests and settings. A tab that is left is detached, not removed, so it
 * comes back as it was.
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener,
        ActivityFragment.OnFragmentInteractionListener {
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(this);
        // RadioGroup.check would report the change twice; checking the button reports it once.
        ((RadioButton) findViewById(R.id.tab_home)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A fresh fragment is built on every change; it supplies the tag and is discarded when a
        // fragment is already stored under that tag.
        Fragment next = checkedId == R.id.tab_test ? new TestFragment()
                : checkedId == R.id.tab_settings ? new SettingsFragment() : new HomeFragment();
        String tag = next.getClass().getSimpleName();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (current != null) {
            ft.detach(current);
        }
        // Detached fragments stay in the manager under their tags. For example, going home, then
        // tests, then home finds HomeFragment on the second visit and reattaches the same
        // instance.
        Fragment kept = fm.findFragmentByTag(tag);
        if (kept == null) {
            ft.add(R.id.main_content, next, tag);
        } else {
            ft.attach(next = kept);
        }
        // commit runs later on the main looper, so the fragment is not yet attached when this
        // method returns.
        ft.commit();
        // Points at the instance actually shown, whether it was kept or newly added.
        current = next;
    }

    @Override
    public void onActivityFragmentInteraction(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        // WebActivity builds its address from these two extras; Position is read from MyApp, so
        // the tapped row must store it there first.
        intent.putExtra("Kind", "activity");
        intent.putExtra("Position", MyApp.position);
        startActivity(intent);
    }
}
