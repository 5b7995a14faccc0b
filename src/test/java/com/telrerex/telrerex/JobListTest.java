/*
 * Robolectric tests for the main screen's part-time and full-time list tabs and the home banner.
 * Each test presets the city in preferences, starts the main activity into the shared main field,
 * switches tabs, waits for the loading dialog to close, and reads each row's name, location,
 * salary and time by building the adapter's views. Filters are driven through the tab's choice
 * ListView or its ExpandableListView panel, found by label. Failed, refused and late server
 * answers are simulated with offline, with through and a custom Network, and with a latch that
 * holds one call's answer.
 */
package com.telrerex.telrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrerex.telrerex.activity.BMainActivity;
import com.telrerex.telrerex.activity.job.BFullJobDetailActivity;
import com.telrerex.telrerex.activity.job.BPartJobDetailActivity;
import com.telrerex.telrerex.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

public class JobListTest extends AppTestBase {
    /**
     * These eight part-time names are expected in the preset city. They are compared as a set, so
     * row order is not checked.
     */
    private static final Set<String> CHENGDU_PART = set("初中数学家教", "商场周末促销员", "餐厅兼职服务员", "地铁口传单派发",
            "车展礼仪", "校园推广代理", "电商兼职客服", "展会布展助理");
    /**
     * Set by home and used by every helper, so each test has to call home, directly or through
     * openTab, first.
     */
    private Activity main;

    /** Job 11: part-time list of the city; area and type filters (combined, 不限 leaves them out); paging; tap opens the detail. */
    @Test
    public void partTimeListFiltersPagesAndOpensDetail() {
        PullToRefreshListView list = openTab(R.id.b_main_jianzhi, R.id.b_fragment_jianzhi_joblist);
        assertEquals(CHENGDU_PART, names(list));
        ListView choices = (ListView) main.findViewById(R.id.b_fragment_jianzhi_chooselist);
        pick(R.id.b_fragment_jianzhi_area, choices, "武侯区");
        assertEquals(set("初中数学家教", "校园推广代理"), names(list));
        // Column 1 of each row is the location. Every row must be in the picked area.
        for (String[] row : rows(list)) {
            assertEquals("武侯区", row[1]);
        }
        pick(R.id.b_fragment_jianzhi_type, choices, "家教");
        assertEquals(set("初中数学家教"), names(list));
        // Setting area back to 不限 keeps the type filter, so the filters combine and 不限 drops only
        // its own.
        pick(R.id.b_fragment_jianzhi_area, choices, "不限");
        assertEquals(set("初中数学家教"), names(list));
        pick(R.id.b_fragment_jianzhi_type, choices, "不限");
        assertEquals(CHENGDU_PART, names(list));
        // true pulls up for the next page and false pulls down to reload. Neither adds rows here
        // because all eight fit on the first page.
        pullAndWait(list, true);
        assertEquals(8, rows(list).size());
        pullAndWait(list, false);
        assertEquals(8, rows(list).size());
        assertEquals(CHENGDU_PART, names(list));
        Activity detail = openRow(list, "初中数学家教", BPartJobDetailActivity.class, "15", "9");
        waitFor(() -> text(detail, R.id.partjob_name).contains("初中数学家教"));
    }

    /** Job 12: full-time area, job type (group 不限 sends the group's id, a sub-type, 其他, 不限) and salary filters; tap opens the detail. */
    @Test
    public void fullTimeAreaTypeAndSalaryFilters() {
        PullToRefreshListView list = openTab(R.id.b_main_quanzhi, R.id.b_fragment_quanzhi_joblist);
        // The first full-time page holds 13 rows, and page 1 adds one more (see the paging test).
        assertEquals(13, rows(list).size());
        ListView choices = (ListView) main.findViewById(R.id.b_fragment_quanzhi_chooselist);
        pick(R.id.b_fragment_quanzhi_area, choices, "高新区");
        assertEquals(set("Java开发工程师", "前端开发工程师", "软件测试工程师", "新媒体运营"), names(list));
        pick(R.id.b_fragment_quanzhi_area, choices, "不限");
        assertEquals(13, rows(list).size());
        ExpandableListView types = (ExpandableListView) main.findViewById(R.id.b_fragment_quanzhi_choose_expandablelist);
        // 不限 inside the 技术 group narrows the list to that group's jobs.
        tap(R.id.b_fragment_quanzhi_zhiwei, types, "技术", "不限");
        assertEquals(set("Java开发工程师", "前端开发工程师", "软件测试工程师", "运维工程师"), names(list));
        tap(R.id.b_fragment_quanzhi_zhiwei, types, "技术", "前端开发");
        assertEquals(set("前端开发工程师"), names(list));
        // A null child taps the group row itself. 其他 and 不限 are groups with no child to pick.
        tap(R.id.b_fragment_quanzhi_zhiwei, types, "其他", null);
        assertEquals(set("仓库管理员"), names(list));
        tap(R.id.b_fragment_quanzhi_zhiwei, types, "不限", null);
        assertEquals(13, rows(list).size());
        pick(R.id.b_fragment_quanzhi_salary, choices, "2000-3000");
        assertEquals(set("电话销售专员", "酒店前台", "出纳", "仓库管理员"), names(list));
        for (String[] row : rows(list)) {
            // Column 2 shows the salary formatted as a monthly range.
            assertEquals("2000-3000元/月", row[2]);
        }
        Activity detail = openRow(list, "仓库管理员", BFullJobDetailActivity.class, "14", "8");
        waitFor(() -> text(detail, R.id.fulljob_name).contains("仓库管理员"));
    }

    /** Job 12: "more" filters: welfare flags (several), experience and education on confirm; 不限 in each leaves it out. */
    @Test
    public void fullTimeMoreFiltersApplyOnConfirm() {
        PullToRefreshListView list = openTab(R.id.b_main_quanzhi, R.id.b_fragment_quanzhi_joblist);
        ExpandableListView more = (ExpandableListView) main.findViewById(R.id.b_fragment_quanzhi_choose_expandablelist);
        tap(R.id.b_fragment_quanzhi_more, more, "福利", "五险一金");
        tap(R.id.b_fragment_quanzhi_more, more, "福利", "周末双休");
        // Ticking options searches nothing until confirm, so all 13 rows remain.
        assertEquals(13, rows(list).size());
        confirm();
        assertEquals(set("Java开发工程师", "助理会计", "行政专员", "前端开发工程师", "软件测试工程师", "人事专员", "出纳", "新媒体运营"),
                names(list));
        tap(R.id.b_fragment_quanzhi_more, more, "工作经验", "应届毕业生");
        tap(R.id.b_fragment_quanzhi_more, more, "学历要求", "本科");
        confirm();
        assertEquals(set("助理会计", "软件测试工程师", "新媒体运营"), names(list));
        // 不限 in each group clears that group's choice, and confirm then brings back all 13.
        tap(R.id.b_fragment_quanzhi_more, more, "福利", "不限");
        tap(R.id.b_fragment_quanzhi_more, more, "工作经验", "不限");
        tap(R.id.b_fragment_quanzhi_more, more, "学历要求", "不限");
        confirm();
        assertEquals(13, rows(list).size());
    }

    /** Job 12: full-time paging: pull-up appends page 1, pull-down then shows page 0 again as first loaded. */
    @Test
    public void fullTimePullUpAppendsAndPullDownReloadsFirstPage() {
        PullToRefreshListView list = openTab(R.id.b_main_quanzhi, R.id.b_fragment_quanzhi_joblist);
        List<String> first = lines(list);
        assertEquals(13, first.size());
        pullAndWait(list, true);
        List<String> paged = lines(list);
        // Pull-up appends page 1 as one row after the first 13, which are left unchanged.
        assertEquals(14, paged.size());
        assertEquals(first, paged.subList(0, 13));
        assertTrue(paged.get(13).startsWith("仓库管理员"));
        pullAndWait(list, false);
        List<String> again = lines(list);
        assertEquals(first.size(), again.size());
        for (int i = 0; i < first.size(); i++) {
            // After a pull-down only each line's first space-separated field, the name, is
            // compared with the first load.
            assertEquals(first.get(i).split(" ")[0], again.get(i).split(" ")[0]);
        }
    }

    /** Jobs 11, 12: a failed request's error reaches the lists, whose pull spinner then stops. */
    @Test
    public void failedRequestStopsPullSpinner() throws Exception {
        PullToRefreshListView part = openTab(R.id.b_main_jianzhi, R.id.b_fragment_jianzhi_joblist);
        // Both pulls run offline. pullAndWait returning means each spinner stopped, and the rows
        // already shown are kept.
        pullsFailing(part);
        assertEquals(CHENGDU_PART, names(part));
        click(main, R.id.b_main_quanzhi);
        PullToRefreshListView full = (PullToRefreshListView) waitView(R.id.b_fragment_quanzhi_joblist);
        waitFor(() -> rows(full).size() == 13);
        pullsFailing(full);
        assertEquals(13, rows(full).size());
    }

    /** Job 11: a failed pull-up asks for the same page again; a refused page or search stops the spinner; a late page after the user left is dropped. */
    @Test
    public void partTimeFailedAndRefusedAnswers() throws Exception {
        PullToRefreshListView list = openTab(R.id.b_main_jianzhi, R.id.b_fragment_jianzhi_joblist);
        // The failed pull-up must not count as a loaded page.
        offline(() -> pullAndWait(list, true));
        List<String> sent = new ArrayList<>();
        Network real = new BasicNetwork(new HurlStack());
        // Request bodies are recorded while the real network answers, so the next pull-up's body
        // can be checked for page=1.
        through(request -> {
            sent.add(new String(request.getBody(), StandardCharsets.UTF_8));
            return real.performRequest(request);
        }, () -> pullAndWait(list, true));
        assertTrue(sent.toString(), sent.get(0).contains("page=1"));
        // A status "0" answer leaves the list as it was.
        refused(() -> pullAndWait(list, true));
        assertEquals(CHENGDU_PART, names(list));
        refused(() -> pullAndWait(list, false));
        CountDownLatch late = new CountDownLatch(1);
        // The search answer is held until the user has moved to the my tab and the list's view is
        // gone. The test then passes only if handling the late answer throws nothing.
        through(holding("search", late), () -> {
            pull(list, true);
            click(main, R.id.b_main_my);
            waitFor(() -> main.findViewById(R.id.b_fragment_jianzhi_joblist) == null);
            late.countDown();
            settle();
        });
    }

    /** Job 12: a failed or refused pull-up asks for the same page again; a pull-down shows the rows as first loaded; a refused pull stops the spinner; a failed search says so. */
    @Test
    public void fullTimeFailedAndRefusedAnswers() throws Exception {
        PullToRefreshListView list = openTab(R.id.b_main_quanzhi, R.id.b_fragment_quanzhi_joblist);
        List<String> first = lines(list);
        // Neither the offline pull-up nor the refused one advances the page, so the next real
        // pull-up still gets page 1 (14 rows).
        offline(() -> pullAndWait(list, true));
        refused(() -> pullAndWait(list, true));
        pullAndWait(list, true);
        assertEquals(14, rows(list).size());
        pullAndWait(list, false);
        // A pull-down after paging restores exactly the lines of the first load.
        assertEquals(first, lines(list));
        refused(() -> pullAndWait(list, false));
        ListView choices = (ListView) main.findViewById(R.id.b_fragment_quanzhi_chooselist);
        offline(() -> pick(R.id.b_fragment_quanzhi_area, choices, "高新区"));
        assertEquals(context().getString(R.string.network_isnot_available), toast());
    }

    /** Job 12: when the filter options did not come, the more panel's groups still open and confirm searches. */
    @Test
    public void fullTimeMoreWithoutFilterOptions() throws Exception {
        home(logIn(newAccount()));
        // The tab is opened offline, so the filter options never arrive.
        offline(() -> {
            click(main, R.id.b_main_quanzhi);
            waitView(R.id.b_fragment_quanzhi_joblist);
            waitAnswer();
        });
        ExpandableListView more = (ExpandableListView) main.findViewById(R.id.b_fragment_quanzhi_choose_expandablelist);
        // The group heads exist even without options. find returns the group itself for a null
        // child, and confirm then searches and returns all 13.
        tap(R.id.b_fragment_quanzhi_more, more, "工作经验", null);
        confirm();
        assertEquals(13, rows((PullToRefreshListView) main.findViewById(R.id.b_fragment_quanzhi_joblist)).size());
    }

    /** Jobs 5, 6: a banner answer after the user left 首页 is dropped; the banners fill the page shown; a left 首页's city label is let go. */
    @Test
    public void homeBannerLateAnswerPageShownAndCityLabel() throws Exception {
        CountDownLatch late = new CountDownLatch(1);
        // The banner call is held while the user leaves 首页. The dialog shown for it must close
        // after the answer is released.
        through(holding("banner", late), () -> {
            home(new Intent(context(), BMainActivity.class));
            Dialog banner = ShadowDialog.getLatestDialog();
            click(main, R.id.b_main_jianzhi);
            waitView(R.id.b_fragment_jianzhi_joblist);
            late.countDown();
            waitFor(() -> !banner.isShowing());
        });
        click(main, R.id.b_main_index);
        // Back on 首页, the dot row has three children, one per banner.
        waitFor(() -> main.findViewById(R.id.banner_continer_dot5) != null
                && ((ViewGroup) main.findViewById(R.id.banner_continer_dot5)).getChildCount() == 3);
        settle();
        tapShownPage();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        // The shown page is the first banner, and its link ends with banner/1.
        assertTrue(opened.getStringExtra("link").endsWith("banner/1"));
        // Only a weak reference to the city label is kept. After the index page is left and its
        // label is gone from the view tree, up to ten GC rounds must clear it, which fails if
        // anything still holds the view.
        WeakReference<View> label = new WeakReference<>(main.findViewById(R.id.b_index_city));
        click(main, R.id.b_main_quanzhi);
        click(main, R.id.b_main_jianzhi);
        waitFor(() -> main.findViewById(R.id.b_index_city) == null);
        for (int i = 0; i < 10 && label.get() != null; i++) {
            System.gc();
            settle();
        }
        assertNull(label.get());
    }

    /**
     * ViewPager lays its pages side by side. The page whose left edge equals the pager's scroll
     * offset is the one on screen, and only its image is clicked.
     */
    private void tapShownPage() {
        ViewPager pager = main.findViewById(R.id.banner_continer_pager5);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).findViewById(R.id.fragmentdetails_images).performClick();
            }
        }
    }

    /** The network, but the call's answer waits (20 s at most) for the latch, through the queue's restarts as a socket read would. */
    private static Network holding(String call, CountDownLatch late) {
        // Only requests whose URL ends with call are held. Others go straight to the real network.
        Network real = new BasicNetwork(new HurlStack());
        return request -> {
            // It waits in 10 ms parks until the latch is released or 20 s pass.
            // Thread.interrupted() in the update clause clears the interrupt flag, so an
            // interrupted dispatcher thread keeps waiting instead of parking for no time at all.
            for (long end = System.currentTimeMillis() + 20000; request.getUrl().endsWith(call) && late.getCount() > 0
                    && System.currentTimeMillis() < end; Thread.interrupted()) {
                LockSupport.parkNanos(10000000);
            }
            return real.performRequest(request);
        };
    }

    private void refused(Runnable action) throws Exception {
        // Every request gets a status "0" body with msg "x" and no headers, without reaching the
        // server.
        through(request -> new NetworkResponse("{\"status\":\"0\",\"msg\":\"x\"}".getBytes(StandardCharsets.UTF_8)), action);
    }

    private void pullsFailing(PullToRefreshListView list) throws Exception {
        offline(() -> {
            // Pull-down runs first and pull-up second, both offline.
            pullAndWait(list, false);
            pullAndWait(list, true);
        });
    }

    private void home(Intent intent) {
        AppStart.playDevice(context());
        SharedPreferencesUtils sp = new SharedPreferencesUtils(context());
        // The city is written before the activity starts so the lists load this city's jobs.
        sp.WritePreferences("current_city", "成都");
        sp.WritePreferences("current_city_id", "101");
        sp.WritePreferences("current_province_id", "1");
        main = start(intent);
    }

    private PullToRefreshListView openTab(int tab, int listId) {
        home(logIn(newAccount()));
        // The dialog of home's first request must close before the tab is clicked.
        waitAnswer();
        click(main, tab);
        PullToRefreshListView list = (PullToRefreshListView) waitView(listId);
        // Rows alone are not enough: the loading dialog must also be closed, so later filter
        // clicks do not overlap a running request.
        waitFor(() -> rows(list).size() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    private View waitView(int id) {
        waitFor(() -> main.findViewById(id) != null);
        return main.findViewById(id);
    }

    private void pick(int button, ListView choices, String label) {
        click(main, button);
        // The choice list fills after the filter button is clicked. Items are strings compared
        // with equals, and a missing label fails the test.
        waitFor(() -> choices.getAdapter() != null && choices.getAdapter().getCount() > 0);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (label.equals(choices.getAdapter().getItem(i))) {
                choices.performItemClick(null, i, i);
                waitAnswer();
                return;
            }
        }
        fail("no choice " + label);
    }

    private void tap(int button, ExpandableListView panel, String group, String child) {
        // The button is clicked, the panel's adapter is polled until the group (and the child, if
        // given) can be found, and the button is clicked again before the items are tapped.
        click(main, button);
        waitFor(() -> find(panel.getExpandableListAdapter(), group, child) != -1);
        click(main, button);
        long packed = find(panel.getExpandableListAdapter(), group, child);
        int g = ExpandableListView.getPackedPositionGroup(packed);
        // The group is clicked to pick it when there is no child, or to expand it when it is
        // collapsed. An already expanded group is not clicked, so it is not collapsed.
        if (child == null || !panel.isGroupExpanded(g)) {
            panel.performItemClick(null, panel.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
        }
        if (child != null) {
            panel.performItemClick(null, panel.getFlatListPosition(packed), ExpandableListView.getPackedPositionChild(packed));
        }
        waitAnswer();
    }

    /**
     * Groups are maps with a "head" entry and children maps with a "content" entry. It returns the
     * packed child position, the packed group position when child is null, and -1 otherwise.
     */
    private static long find(ExpandableListAdapter adapter, String group, String child) {
        try {
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                if (group.equals(((Map<?, ?>) adapter.getGroup(g)).get("head"))) {
                    for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                        if (child != null && child.equals(((Map<?, ?>) adapter.getChild(g, c)).get("content"))) {
                            return ExpandableListView.getPackedPositionForChild(g, c);
                        }
                    }
                    // Only the first group with the matching head is searched. A child missing
                    // from it gives -1 even if a later group has it.
                    return child == null ? ExpandableListView.getPackedPositionForGroup(g) : -1;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            return -1;
        }
        return -1;
    }

    private void confirm() {
        click(main, R.id.b_fragment_quanzhi_confirm_btn);
        waitAnswer();
    }

    private void waitAnswer() {
        // The latest dialog is taken once, when the call is made, and the wait ends as soon as
        // that dialog is no longer showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());
    }

    private Activity openRow(PullToRefreshListView list, String name, Class<?> screen, String id, String cid) {
        ListView view = list.getRefreshableView();
        List<String[]> rows = rows(list);
        int row = 0;
        // A linear search by name. A name that is not in the list makes rows.get throw
        // IndexOutOfBoundsException.
        while (!rows.get(row)[0].equals(name)) {
            row++;
        }
        // The list position is shifted by the header views the pull-to-refresh list adds. The
        // adapter index is passed as the id.
        view.performItemClick(null, row + view.getHeaderViewsCount(), row);
        // The intent is peeked, not popped, so next(main) can still open the detail afterwards.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
        assertEquals(cid, intent.getStringExtra("cid"));
        return next(main);
    }

    private List<String[]> rows(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        ListAdapter adapter = view.getAdapter();
        // The pull-to-refresh list wraps its adapter for headers. Unwrapping it makes index 0 the
        // first job row.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String[]> rows = new ArrayList<>();
        // Each row gives name, location, salary and time, in that order. A missing adapter gives
        // an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, view);
            rows.add(new String[] {label(row, R.id.listjob_jobname), label(row, R.id.listjob_joblocation),
                    label(row, R.id.listjob_salary), label(row, R.id.listjob_time)});
        }
        return rows;
    }

    private List<String> lines(PullToRefreshListView list) {
        List<String> lines = new ArrayList<>();
        for (String[] row : rows(list)) {
            // Joining with spaces lets whole rows be compared as single strings.
            lines.add(String.join(" ", row));
        }
        return lines;
    }

    private Set<String> names(PullToRefreshListView list) {
        // Duplicate names collapse and order is ignored.
        Set<String> names = new HashSet<>();
        for (String[] row : rows(list)) {
            names.add(row[0]);
        }
        return names;
    }

    private static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }
}
