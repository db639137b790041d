/*
 * Tests the tests tab, whose list is built from BackendStub.tests. Each entry is a String array:
 * index 0 is the id used in the page URL, 1 the title, 2 the content and 3 a picture URL. testList
 * logs in, opens the tab and waits until the list has an adapter. row reads an adapter item as a
 * map with testTitle, testContent and testPic keys. refresh fires the pull-to-refresh listener and
 * waits for a new adapter. Tests that edit the static test list restore it in finally blocks.
 */
package com.neu.pandoctor.test;

import static com.neu.pandoctor.Screens.follow;
import static com.neu.pandoctor.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.neu.pandoctor.AppTestRunner;
import com.neu.pandoctor.R;
import com.neu.pandoctor.Screens;
import com.neu.pandoctor.activity.MainActivity;
import com.neu.pandoctor.activity.WebActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.BackendStub;

@RunWith(AppTestRunner.class)
public class TestsTabTest {

    /** Logs in, opens the tests tab and waits for its first list. */
    private static ListView testList() {
        Screens.loginWithDemoAccount();
        MainActivity main = follow(MainActivity.class).get();
        main.findViewById(R.id.tab_test).performClick();
        // The list view appears before its data, so the wait also requires an adapter.
        assertTrue(waitUntil(() -> main.findViewById(R.id.listView04) != null
                && ((ListView) main.findViewById(R.id.listView04)).getAdapter() != null));
        return main.findViewById(R.id.listView04);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> row(ListView list, int position) {
        return (Map<String, Object>) list.getAdapter().getItem(position);
    }

    @Test
    public void listsTheServersTestsAndATapOpensOne() {
        ListView list = testList();
        assertEquals(BackendStub.tests.size(), list.getAdapter().getCount());
        String longContent = BackendStub.tests.get(0)[2];
        // Content longer than 89 characters exercises truncation. For example, 120 characters show
        // as the first 89 followed by "...", giving 92 in all.
        assertTrue(longContent.length() > 89);
        assertEquals(BackendStub.tests.get(0)[1], row(list, 0).get("testTitle"));
        assertEquals(longContent.substring(0, 89) + "...", row(list, 0).get("testContent"));
        // The second test's content is expected in full, so it must be no longer than 89
        // characters.
        assertEquals(BackendStub.tests.get(1)[2], row(list, 1).get("testContent"));
        assertEquals(R.drawable.chenmeihua, row(list, 0).get("testPic"));
        assertEquals(R.drawable.chenyang, row(list, 1).get("testPic"));

        // Position 1 and id 1 select the second test, whose id must appear in the page URL.
        list.performItemClick(list.getChildAt(1), 1, 1);
        WebActivity page = follow(WebActivity.class).get();
        assertEquals("test", page.getIntent().getStringExtra("Kind"));
        assertEquals("http://api.example/request.php?request=test&id=" + BackendStub.tests.get(1)[0],
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Pulls the list down and waits until its rows are rebuilt. */
    private static void refresh(ListView list) throws Exception {
        ListAdapter before = list.getAdapter();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // SwipeRefreshLayout has no public way to fire its listener, and setRefreshing(true) only
        // shows the spinner. The private mListener field is read so a pull can be imitated; this
        // depends on that field's name in the support library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // A new adapter together with the spinner turned off shows that the reload finished, not
        // just that it started.
        assertTrue(waitUntil(() -> list.getAdapter() != before && !refresh.isRefreshing()));
    }

    @Test
    public void pullToRefreshRebuildsTheRows() throws Exception {
        ListView list = testList();
        ListAdapter before = list.getAdapter();
        refresh(list);
        assertNotSame(before, list.getAdapter());
        assertEquals(before.getCount(), list.getAdapter().getCount());
        // Refreshing rebuilds the rows with the same content.
        assertEquals(row(list, 0).get("testContent"), ((Map<?, ?>) before.getItem(0)).get("testContent"));
    }

    @Test
    public void noTestsGiveOneRowThatCannotBeTapped() {
        // The list is static and shared by all tests, so it is copied here and restored in the
        // finally block even when an assertion fails.
        List<String[]> saved = new ArrayList<>(BackendStub.tests);
        BackendStub.tests.clear();
        try {
            ListView list = testList();
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("暂无数据", row(list, 0).get("testTitle"));
            // An empty result shows one placeholder row and disables the list, so that row cannot
            // be tapped.
            assertFalse(list.isEnabled());
        } finally {
            BackendStub.tests.addAll(saved);
        }
    }

    @Test
    public void refreshAfterAFailedLoadFetchesTheTests() throws Exception {
        BackendStub.broken = true;
        ListView list = testList();
        // A failed load leaves an empty adapter, unlike the one-row placeholder shown for an empty
        // result.
        assertEquals(0, list.getAdapter().getCount());
        BackendStub.broken = false;
        refresh(list);
        assertEquals(BackendStub.tests.size(), list.getAdapter().getCount());
    }

    @Test
    public void aPictureWithoutADrawableKeepsEachRowsPictureOnRefresh() throws Exception {
        String[] first = BackendStub.tests.get(0);
        // A picture URL with no matching drawable gives a null testPic for that row only. The
        // second row keeps its own picture after the refresh.
        BackendStub.tests.set(0, new String[] {first[0], first[1], first[2], "http://storage.example/other.png"});
        try {
            ListView list = testList();
            refresh(list);
            assertEquals(null, row(list, 0).get("testPic"));
            assertEquals(R.drawable.chenyang, row(list, 1).get("testPic"));
        } finally {
            BackendStub.tests.set(0, first);
        }
    }
}
