/*
 * Drives the home screen, and the job-list screens it opens, against the server's data. It covers
 * tab switching and the stored location, banners, city choice, and the graduation, nearby,
 * picked-for-me and hot lists, including paging, empty and failure cases. Most tests start through
 * home(), which plays the device and can preset the city before starting BMainActivity; open()
 * then clicks a home button and starts the screen that the click asked for. The list helpers read
 * rows by building each adapter view between the headers and footers. tap() checks the class of
 * the detail intent and its id and cid extras without starting it.
 */
package com.telrerex.telrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Network;
import com.android.volley.NoConnectionError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrerex.telrerex.activity.BMainActivity;
import com.telrerex.telrerex.activity.index.BChooseCityActivity;
import com.telrerex.telrerex.activity.index.BGraduationActivity;
import com.telrerex.telrerex.activity.index.BHotActivity;
import com.telrerex.telrerex.activity.index.BNearActivity;
import com.telrerex.telrerex.activity.index.BPickformeActivity;
import com.telrerex.telrerex.activity.index.BannerDetails;
import com.telrerex.telrerex.activity.job.BFullJobDetailActivity;
import com.telrerex.telrerex.activity.job.BPartJobDetailActivity;
import com.telrerex.telrerex.app.C;
import com.telrerex.telrerex.fragment.BIndexFragment;
import com.telrerex.telrerex.fragment.BJianzhiFragment;
import com.telrerex.telrerex.fragment.BMyFragment;
import com.telrerex.telrerex.fragment.BQuanzhiFragment;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeTest extends AppTestBase {
    /**
     * Must equal the address line that AppStart.playDevice gives the geocoder, because the tests
     * compare the stored and shown addresses against it.
     */
    private static final String ADDRESS = "四川省成都市武侯区人民南路四段";

    private SharedPreferencesUtils prefs() {
        return new SharedPreferencesUtils(context());
    }

    /**
     * The device is played before the start so the main screen's location lookup sees the fix and
     * the address. A non-null city is written to current_city first, so the screen starts with
     * that city already chosen; with no intent given, a plain explicit intent for BMainActivity is
     * used.
     */
    private BMainActivity home(String city, Intent intent) {
        AppStart.playDevice(context());
        if (city != null) {
            prefs().WritePreferences("current_city", city);
        }
        return start(BMainActivity.class, intent != null ? intent : new Intent(context(), BMainActivity.class));
    }

    /**
     * Fails unless the screen requested by the click is of the expected class.
     */
    private Activity open(Activity main, int button, Class<?> expected) {
        click(main, button);
        Activity screen = next(main);
        assertEquals(expected, screen.getClass());
        return screen;
    }

    private ListView list(Activity screen, int id) {
        // The id names the pull-to-refresh wrapper; the rows live in the ListView it wraps.
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private List<String> rows(Activity screen, int id, int field) {
        ListView list = list(screen, id);
        List<String> out = new ArrayList<>();
        // Adapter positions from the header count up to the count minus the footers skip header
        // and footer views; for example, one header, ten rows and one footer give positions 1 to
        // 10. Each row view is built fresh with no convertView, so this reads the adapter's data
        // rather than what is on screen.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(field)).getText().toString());
        }
        return out;
    }

    private List<String> names(Activity screen, int id) {
        return rows(screen, id, R.id.listjob_jobname);
    }

    private List<String> waitRows(Activity screen, int id, int count) {
        // The wait is for the exact count, so a list that stays short or grows past it fails after
        // 20 s.
        waitFor(() -> names(screen, id).size() == count);
        return names(screen, id);
    }

    private void tap(Activity screen, int id, int row, Class<?> detail, String jobId, String cid) {
        ListView list = list(screen, id);
        // The row index is shifted by the header count to get the adapter position.
        // performItemClick fires the list's item listener, and the intent it starts is only
        // inspected, never launched.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        assertEquals(jobId, intent.getStringExtra("id"));
        assertEquals(cid, intent.getStringExtra("cid"));
    }

    private void waitBanners(Activity main) {
        // Three dots mean all three banners from the server have arrived; the tests that need the
        // pager wait for this.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.banner_continer_dot5)).getChildCount() == 3);
    }

    /** Job 4: each tab puts its fragment in the container (首页 again last); the device location is stored for job 8. */
    @Test
    public void mainScreenTabsAndLocation() {
        BMainActivity main = home(null, logIn(newAccount()));
        // current_lnglat is stored with longitude first, so the fix from playDevice becomes
        // 104.0433,30.6415. Its appearance marks the point at which the address and district are
        // also stored.
        waitFor(() -> prefs().ReadPreferences("current_lnglat") != null);
        assertEquals(ADDRESS, prefs().ReadPreferences("current_addr"));
        assertEquals("武侯区", prefs().ReadPreferences("current_district"));
        assertEquals("104.0433,30.6415", prefs().ReadPreferences("current_lnglat"));
        waitBanners(main);
        // The sequence ends on the index tab again, which covers going back to a tab already
        // visited. Each step waits until the container holds a fragment of the expected class
        // whose view is visible.
        int[] tabs = {R.id.b_main_index, R.id.b_main_jianzhi, R.id.b_main_quanzhi, R.id.b_main_my, R.id.b_main_index};
        Class<?>[] shown = {BIndexFragment.class, BJianzhiFragment.class, BQuanzhiFragment.class, BMyFragment.class, BIndexFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            Class<?> expected = shown[i];
            waitFor(() -> {
                Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.b_main_container);
                return expected.isInstance(tab) && shown(tab.getView());
            });
        }
        // The dots are checked again after going back to the index tab, so the banner pager must
        // still be filled there.
        waitBanners(main);
    }

    /** Job 5: the server's banners fill the pager with a dot each; tapping the page shown opens BannerDetails with its link. */
    @Test
    public void homeBanner() {
        BMainActivity main = home("成都", null);
        waitBanners(main);
        settle();
        ViewPager pager = main.findViewById(R.id.banner_continer_pager5);
        // Jumps to the third page without smooth scrolling; settle then lets layout run, so that
        // page's left edge lines up with the pager's scrollX.
        pager.setCurrentItem(2, false);
        settle();
        View image = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager's child order need not follow page order, so the page on screen is found
            // by its left edge matching the scroll position.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                image = pager.getChildAt(i).findViewById(R.id.fragmentdetails_images);
            }
        }
        assertNotNull(image);
        image.performClick();
        Activity details = next(main);
        assertEquals(BannerDetails.class, details.getClass());
        // The third banner's link is C.HOST followed by banner/3, and the details screen loads it
        // into its WebView.
        assertEquals(C.HOST + "banner/3", shadowOf((WebView) details.findViewById(R.id.a_news_webview)).getLastLoadedUrl());
    }

    /** Job 6: cities come grouped by initial; a pick saves city, city id and province id, and the home label shows it. */
    @Test
    public void chooseCity() {
        BMainActivity main = home(null, null);
        // With no city written beforehand, the label already shows a city at start; the choice
        // below must then change it.
        assertEquals("成都", text(main, R.id.b_index_city));
        Activity choose = open(main, R.id.b_index_city, BChooseCityActivity.class);
        ListView cities = choose.findViewById(R.id.city_list);
        // City rows come from the server, so the count is polled rather than read at once.
        waitFor(() -> cities.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            names.add(((TextView) cities.getAdapter().getView(i, null, cities).findViewById(R.id.city_name)).getText().toString());
        }
        // The expected order follows the pinyin initials of the cities, which is what grouping by
        // initial rests on.
        assertEquals(Arrays.asList("北京", "成都", "重庆", "广州", "杭州", "绵阳", "南京", "上海", "深圳", "武汉", "西安"), names);
        // Position 2 is the third city listed. Picking it must finish the chooser and store 201
        // and 2 as its city and province ids.
        cities.performItemClick(cities.getAdapter().getView(2, null, cities), 2, 2);
        assertTrue(choose.isFinishing());
        assertEquals("重庆", prefs().ReadPreferences("current_city"));
        assertEquals("201", prefs().ReadPreferences("current_city_id"));
        assertEquals("2", prefs().ReadPreferences("current_province_id"));
        // The label on the main screen, which is still open, changes without a restart.
        assertEquals("重庆", text(main, R.id.b_index_city));
    }

    /** Job 7: the city's graduation jobs (hot, vip, base); a pull-up asks for the next page, not page 0 again; a tap opens the full-job detail. */
    @Test
    public void graduationJobs() {
        Activity screen = open(home("成都", null), R.id.b_index_gradu, BGraduationActivity.class);
        List<String> first = waitRows(screen, R.id.b_gradu_list, 10);
        assertEquals(Arrays.asList("家居销售代表", "助理会计", "行政专员", "软件测试工程师", "电话销售专员", "酒店前台", "出纳",
                "市场推广专员", "新媒体运营", "仓库管理员"), first);
        // If page 0 were fetched again and appended, the ten names would appear twice. Equality
        // with the first page shows that nothing was added.
        pull(screen.findViewById(R.id.b_gradu_list), true);
        settle();
        assertEquals(first, names(screen, R.id.b_gradu_list));
        // Row 3 is the fourth name above; its detail intent must carry job id 6 and cid 5.
        tap(screen, R.id.b_gradu_list, 3, BFullJobDetailActivity.class, "6", "5");
    }

    /** Job 7: a city without graduation jobs shows the tip in place of the list. */
    @Test
    public void graduationEmptyTip() {
        Activity screen = open(home("北京", null), R.id.b_index_gradu, BGraduationActivity.class);
        // Once the tip is visible, the list itself must be hidden.
        waitFor(() -> shown(screen.findViewById(R.id.b_granduation_tip)));
        assertFalse(shown(screen.findViewById(R.id.b_gradu_list)));
    }

    /** Job 8: the current address is shown and part-time jobs come nearest first; a tap opens the part-job detail. */
    @Test
    public void nearJobs() {
        BMainActivity main = home("成都", null);
        // The nearby screen uses the stored position, so it is opened only after current_lnglat
        // has been written.
        waitFor(() -> prefs().ReadPreferences("current_lnglat") != null);
        Activity screen = open(main, R.id.b_index_near, BNearActivity.class);
        assertEquals(ADDRESS, text(screen, R.id.b_near_addr));
        assertEquals(Arrays.asList("餐厅兼职服务员", "初中数学家教", "校园推广代理", "商场周末促销员", "展会布展助理", "电商兼职客服",
                "地铁口传单派发", "车展礼仪"), waitRows(screen, R.id.b_near_list, 8));
        // The salary of the first and nearest row is checked along with its name.
        assertEquals("15元/小时", rows(screen, R.id.b_near_list, R.id.listjob_salary).get(0));
        tap(screen, R.id.b_near_list, 0, BPartJobDetailActivity.class, "17", "11");
    }

    /** Job 8: a pull-up past the last page keeps the rows shown. */
    @Test
    public void nearLastPageKeepsRows() {
        BMainActivity main = home("成都", null);
        waitFor(() -> prefs().ReadPreferences("current_lnglat") != null);
        Activity screen = open(main, R.id.b_index_near, BNearActivity.class);
        List<String> first = waitRows(screen, R.id.b_near_list, 8);
        // All eight rows fit in one page, so this pull-up goes past the last page and must leave
        // both the rows and the list visible.
        pull(screen.findViewById(R.id.b_near_list), true);
        settle();
        assertEquals(first, names(screen, R.id.b_near_list));
        assertTrue(shown(screen.findViewById(R.id.b_near_list)));
    }

    /** Job 9: full and part jobs matching the résumé's intention and city; each row opens the detail of its kind. */
    @Test
    public void pickForMe() {
        Intent login = logIn(newAccount());
        // A résumé is created on the server for the logged-in uid, with the intention and city
        // that the picked-jobs screen matches against; home() is called after it so the screen's
        // first request sees the résumé.
        post("user/resume", null, "uid", prefs().ReadPreferences("uid"), "status", "200", "type", "create", "full_name", "李雷",
                "sex", "男", "address", "四川,成都,锦江区", "job_intension", "其他", "education", "本科");
        Activity screen = open(home("成都", login), R.id.b_index_youxuan, BPickformeActivity.class);
        // Exactly two matches, one full-time and one part-time, and each must open the detail
        // screen of its own kind.
        assertEquals(Arrays.asList("仓库管理员", "展会布展助理"), waitRows(screen, R.id.b_pickforme_list, 2));
        tap(screen, R.id.b_pickforme_list, 0, BFullJobDetailActivity.class, "14", "8");
        tap(screen, R.id.b_pickforme_list, 1, BPartJobDetailActivity.class, "22", "13");
    }

    /** Job 10: a pull-up appends page 1 below page 0, a pull-down replaces all with page 0; the part tab asks for part-time jobs. */
    @Test
    public void hotJobsPagingAndTabs() {
        Activity screen = open(home("成都", null), R.id.b_index_remen, BHotActivity.class);
        PullToRefreshListView hot = screen.findViewById(R.id.b_hot_list);
        // Page 0 holds thirteen rows. The first two may come in either order, so they are compared
        // as a set, while the third is fixed.
        List<String> first = waitRows(screen, R.id.b_hot_list, 13);
        assertEquals(new HashSet<>(Arrays.asList("Java开发工程师", "家居销售代表")), new HashSet<>(first.subList(0, 2)));
        assertEquals("助理会计", first.get(2));
        pull(hot, true);
        // Page 1 adds one row below the thirteen, and the set size of 14 shows that no name
        // repeats.
        List<String> more = waitRows(screen, R.id.b_hot_list, 14);
        assertEquals(first, more.subList(0, 13));
        assertEquals(14, new HashSet<>(more).size());
        pull(hot, false);
        // A pull-down must go back to exactly page 0, without the row appended from page 1.
        assertEquals(first, waitRows(screen, R.id.b_hot_list, 13));
        tap(screen, R.id.b_hot_list, 2, BFullJobDetailActivity.class, "3", "3");
        click(screen, R.id.hot_partjob_btn);
        // The tab switch replaces the rows, so the wait is for a part-time name to appear rather
        // than for a count.
        waitFor(() -> names(screen, R.id.b_hot_list).contains("初中数学家教"));
        List<String> part = names(screen, R.id.b_hot_list);
        assertEquals(Arrays.asList("初中数学家教", "商场周末促销员"), part.subList(0, 2));
        // Beyond its first two rows, the part-time list is compared without regard to order.
        assertEquals(new HashSet<>(Arrays.asList("初中数学家教", "商场周末促销员", "餐厅兼职服务员", "地铁口传单派发", "车展礼仪",
                "校园推广代理", "电商兼职客服", "展会布展助理")), new HashSet<>(part));
        assertEquals("80元/小时", rows(screen, R.id.b_hot_list, R.id.listjob_salary).get(0));
        tap(screen, R.id.b_hot_list, 0, BPartJobDetailActivity.class, "15", "9");
    }

    /** A network that fails every request and keeps the forms sent. */
    private Network failing(List<String> forms) {
        // Each request's body, the posted form, is recorded before the request fails. Dispatcher
        // threads add to the list while the test thread reads it, which is why callers pass a
        // CopyOnWriteArrayList.
        return request -> {
            forms.add(new String(request.getBody()));
            throw new NoConnectionError();
        };
    }

    /** Jobs 7, 8, 10 before a city is chosen, with the device's location off: a pull-down stops its spinner. */
    @Test
    public void noCityPullDownStops() {
        // BMainActivity starts without playDevice and without a stored city, so each list screen
        // has no city to ask about.
        BMainActivity main = start(BMainActivity.class, new Intent(context(), BMainActivity.class));
        int[][] screens = {{R.id.b_index_gradu, R.id.b_gradu_list}, {R.id.b_index_near, R.id.b_near_list},
                {R.id.b_index_remen, R.id.b_hot_list}};
        for (int[] screen : screens) {
            click(main, screen[0]);
            PullToRefreshListView list = next(main).findViewById(screen[1]);
            list.setRefreshing(false);
            pull(list, false);
            settle();
            // After settle, the pull handler of each screen must have left the list not
            // refreshing.
            assertFalse(list.isRefreshing());
        }
    }

    /** Jobs 7-10: a pull-up that fails asks for the same page again, which then shows. */
    @Test
    public void failedPullUpKeepsPage() throws Exception {
        Intent login = logIn(newAccount());
        post("user/resume", null, "uid", prefs().ReadPreferences("uid"), "status", "200", "type", "create", "full_name", "李雷",
                "sex", "男", "address", "四川,成都,锦江区", "job_intension", "其他", "education", "本科");
        BMainActivity main = home("成都", login);
        waitFor(() -> prefs().ReadPreferences("current_lnglat") != null);
        // Each row holds the home button, the list id, the row count before the failed pulls and
        // the count after the retried pull. Only the hot list grows, from 13 to 14, because the
        // others show no further rows on page 1.
        int[][] screens = {{R.id.b_index_gradu, R.id.b_gradu_list, 10, 10}, {R.id.b_index_near, R.id.b_near_list, 8, 8},
                {R.id.b_index_youxuan, R.id.b_pickforme_list, 2, 2}, {R.id.b_index_remen, R.id.b_hot_list, 13, 14}};
        for (int[] s : screens) {
            click(main, s[0]);
            Activity screen = next(main);
            PullToRefreshListView list = screen.findViewById(s[1]);
            waitRows(screen, s[1], s[2]);
            List<String> forms = new CopyOnWriteArrayList<>();
            // Both pull-ups fail inside the swap. The second form asking for page=1 shows that the
            // failed first pull did not advance the page counter.
            through(failing(forms), () -> {
                pullAndWait(list, true);
                pullAndWait(list, true);
            });
            // Exactly two forms, one per pull, so nothing else was sent while the network was
            // failing.
            assertEquals(2, forms.size());
            assertTrue(forms.get(1), forms.get(1).contains("page=1"));
            // Back on the real network, the same page-1 pull-up succeeds and the list reaches its
            // final count.
            pullAndWait(list, true);
            waitRows(screen, s[1], s[3]);
        }
    }

    /** Job 10: a pull-up that fails after a switch to the part-time tab leaves that tab's paging at page 1. */
    @Test
    public void hotFailedPullUpAcrossTabs() throws Exception {
        Activity screen = open(home("成都", null), R.id.b_index_remen, BHotActivity.class);
        PullToRefreshListView hot = screen.findViewById(R.id.b_hot_list);
        waitRows(screen, R.id.b_hot_list, 13);
        List<String> forms = new CopyOnWriteArrayList<>();
        through(failing(forms), () -> {
            // Three requests fail in turn: the full-time pull-up, the part-time tab's load after
            // the click, and the part-time pull-up.
            pull(hot, true);
            click(screen, R.id.hot_partjob_btn);
            settle();
            pullAndWait(hot, true);
        });
        assertEquals(3, forms.size());
        // The third form must name part_job and page 1, so the full-time tab's failed pull-up
        // leaves the part-time tab asking for page 1.
        assertTrue(forms.get(2), forms.get(2).contains("page=1") && forms.get(2).contains("part_job"));
    }
}
