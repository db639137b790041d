/*
 * Drives the home tab end to end against the backend stub. Each test logs in with the demo
 * account, follows the app to MainActivity and finds the fragments by their class-name tags. The
 * tests cover the activity list and a tap through to its web page, doctor paging, refresh and a
 * tap through to a doctor, lists reappearing after another tab, and how an empty answer and a
 * broken server are reported. Every check that depends on loading goes through waitUntil, because
 * the answers arrive asynchronously.
 */
package com.neu.pandoctor.home;

import static com.neu.pandoctor.Screens.follow;
import static com.neu.pandoctor.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.neu.pandoctor.AppTestRunner;
import com.neu.pandoctor.R;
import com.neu.pandoctor.Screens;
import com.neu.pandoctor.activity.MainActivity;
import com.neu.pandoctor.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStub;

@RunWith(AppTestRunner.class)
public class HomeTest {

    /**
     * Each call logs in again and follows the newly started MainActivity, so one test can open the
     * main screen twice.
     */
    private static MainActivity mainScreen() {
        Screens.loginWithDemoAccount();
        return follow(MainActivity.class).get();
    }

    private static ActivityFragment activities(MainActivity main) {
        // Null until a fragment has been added under this tag.
        return (ActivityFragment) main.getSupportFragmentManager().findFragmentByTag("ActivityFragment");
    }

    private static DoctorInfoFragment doctors(MainActivity main) {
        return (DoctorInfoFragment) main.getSupportFragmentManager().findFragmentByTag("DoctorInfoFragment");
    }

    private static boolean shown(ActivityFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.activity_recycler);
        // Shown means visible with at least one row bound; the count of four must match the stub's
        // activity list.
        return fragment.isVisible() && list.getChildCount() > 0 && list.getAdapter().getItemCount() == 4;
    }

    @Test
    public void homeShowsActivitiesAndATapOpensItsPage() {
        MainActivity main = mainScreen();
        // waitUntil gives up after ten seconds, and then the assertion fails.
        assertTrue(waitUntil(() -> activities(main) != null && shown(activities(main))));
        // The adapter's URLs must equal the stub's list, in the same order.
        assertEquals(BackendStub.activities, activities(main).getActivityViewAdapter().urls);
        assertTrue(waitUntil(() -> !activities(main).materialDialog.isShowing()));
        RecyclerView list = activities(main).getView().findViewById(R.id.activity_recycler);
        // The second row is tapped, so the page must carry id=1, which shows that the tap stored
        // its position.
        list.getChildAt(1).performClick();
        WebActivity page = follow(WebActivity.class).get();
        assertEquals("http://api.example/request.php?request=activity&id=1",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void doctorsLoadPageByPageAndATapOpensTheDoctor() {
        MainActivity main = mainScreen();
        // Waits for the first page of doctors before button02 is pressed.
        waitUntil(() -> doctors(main) != null && doctors(main).doctorViewAdapter.doctors != null);
        main.findViewById(R.id.button02).performClick();
        DoctorInfoFragment fragment = doctors(main);
        assertTrue(waitUntil(fragment::isVisible));
        // Page 1 holds six doctors.
        assertEquals(6, fragment.doctorViewAdapter.doctors.size());
        RecyclerView list = fragment.getView().findViewById(R.id.doctor_recycler);
        // Scrolling to row 6 brings the end of the list into view, which makes the adapter ask for
        // page 2.
        list.scrollToPosition(6);
        // Nine items means page 2 was appended, and loadState must have reached 3.
        assertTrue(waitUntil(() -> fragment.doctorViewAdapter.getItemCount() == 9 && fragment.loadState == 3));
        // Row 6 is the first doctor of page 2.
        assertEquals("孙浩然", fragment.doctorViewAdapter.doctors.get(6).getName());
        list.scrollToPosition(8);
        // Position 8, the last item, holds the load-more footer.
        assertTrue(waitUntil(() -> list.findViewHolderForAdapterPosition(8) != null));
        TextView footer = list.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.loadmore_text);
        assertEquals("已加载所有数据", footer.getText().toString());

        // Pulling to refresh at the top loads page 1 again, which replaces the list. (At the end,
        // the last row showing would ask for page 2 at once.)
        list.scrollToPosition(0);
        assertTrue(waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
        // Called directly instead of through a pull gesture.
        fragment.onRefresh();
        // Back to six, so the refreshed page 1 replaced the list rather than being appended to it.
        assertTrue(waitUntil(() -> fragment.doctorViewAdapter.doctors.size() == 6));
        assertTrue(waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
        // The first doctor of page 1 opens DoctorActivity, whose fields must show that doctor's
        // data.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        DoctorActivity doctor = follow(DoctorActivity.class).get();
        assertEquals("张明华", ((TextView) doctor.findViewById(R.id.doc_name)).getText().toString());
        assertEquals("性别：男 年龄：45岁", ((TextView) doctor.findViewById(R.id.sex_age)).getText().toString());
        assertEquals("20", ((TextView) doctor.findViewById(R.id.career_years)).getText().toString());
        // The rating is a float, so it is compared within 0.01.
        assertEquals(4.5f, ((RatingBar) doctor.findViewById(R.id.ratingBar)).getRating(), 0.01f);
    }

    @Test
    public void homeShowsItsListsAgainAfterAnotherTab() {
        MainActivity main = mainScreen();
        assertTrue(waitUntil(() -> activities(main) != null && shown(activities(main))));
        main.findViewById(R.id.tab_test).performClick();
        // Leaving the tab detaches the fragment rather than removing it, so the same instance is
        // still found by its tag.
        assertTrue(waitUntil(() -> activities(main).isDetached()));
        main.findViewById(R.id.tab_home).performClick();
        // Coming back rebuilds its view and loads again, so the list must reappear.
        assertTrue(waitUntil(() -> !activities(main).isDetached() && shown(activities(main))));
        // The doctor fragment must be attached again as well.
        assertTrue(!doctors(main).isDetached());
    }

    @Test
    public void noActivitiesAndAFailedRequestAreTold() {
        // All tests in the JVM share the stub's list, so it is copied here and restored in
        // finally.
        List<String> saved = new ArrayList<>(BackendStub.activities);
        BackendStub.activities.clear();
        try {
            mainScreen();
            // An empty activity list must produce this toast.
            assertTrue(waitUntil(() -> "暂无活动数据".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            BackendStub.activities.addAll(saved);
        }
        // Left set at the end because the runner clears broken before each test.
        BackendStub.broken = true;
        // A second login in the same test; its failed request must end in the error dialog with
        // this title.
        mainScreen();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().equals("加载失败")));
    }
}
