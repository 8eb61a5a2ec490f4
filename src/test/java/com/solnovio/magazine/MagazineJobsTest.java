/*
 * Drives the magazine tab and the zine detail screen under Robolectric. Each test opens
 * MainActivity or ZineDetailActivity, polls with waitFor until the lists under test have filled,
 * then taps rows and views. It checks the intent that was started, the rows' fields, or the
 * server's state read back through fetch. The helpers below locate the pager page, its
 * LoadMoreListView, the detail screen's tab fragments by container id, and rows of the chapter and
 * comment lists. The static ShoppingParams.isVip flag is shared by all tests and is put back to
 * false after each one.
 */
package com.solnovio.magazine;

import static com.solnovio.Steps.count;
import static com.solnovio.Steps.fetch;
import static com.solnovio.Steps.idle;
import static com.solnovio.Steps.loadingFooter;
import static com.solnovio.Steps.next;
import static com.solnovio.Steps.open;
import static com.solnovio.Steps.pressDialog;
import static com.solnovio.Steps.scrollToEnd;
import static com.solnovio.Steps.settle;
import static com.solnovio.Steps.start;
import static com.solnovio.Steps.started;
import static com.solnovio.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.constants.URLConstants;
import com.solnovio.fragments.CommendFragment;
import com.solnovio.fragments.MainFragmentNew;
import com.solnovio.model.entity.Zine;
import com.solnovio.model.entity.ZineCommentsEntity;
import com.solnovio.model.entity.ZineDetailPreview;
import com.solnovio.ui.MainActivity;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.ZinePreviewAdapter;
import com.solnovio.ui.magzine.AddCommentActivity;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.ui.shopping.cart.ShoppingCartActivity;
import com.solnovio.ui.tool.MetroActivity;
import com.solnovio.ui.tool.TunerActivity;
import com.solnovio.ui.user.UserCenterActivity;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.utils.ReadPermissonUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The magazine tab: feed, zine lists, zine detail, reading, comments, buying. */
public class MagazineJobsTest extends AppTestSupport {

    /**
     * Set only by magazinePage; the tests that pass it to started must call magazinePage first.
     */
    MainActivity main;

    /**
     * Two tests set the static ShoppingParams.isVip to true, so without this reset it would leak
     * into whichever test runs next.
     */
    @After
    public void notVip() {
        ShoppingParams.isVip = false;
    }

    /** From the app's start: the magazine tab, then the top tab of this page; returns the page. */
    Fragment magazinePage(int tabId, int index) {
        // The app is entered from MainActivity with no intent extras, the same path every
        // magazinePage caller takes.
        main = open(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.tab_bars)).getChildAt(MainFragmentNew.INDEX_MAGZINE).performClick();
        // idle(0) is called after each click so that the click's effects are in place before the
        // next findViewById.
        idle(0);
        main.findViewById(R.id.magzine_top_bar).findViewById(tabId).performClick();
        idle(0);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.magzine_viewpager);
        // Fails fast if the top-bar tab id and the expected pager index disagree, for example
        // R.id.tab2 with index 2.
        assertEquals(index, pager.getCurrentItem());
        // The page object comes from the pager's adapter at that index, so the caller can cast it
        // to the fragment class it expects.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /**
     * Every magazine page checked here keeps its list under R.id.list in its root view.
     */
    static LoadMoreListView list(Fragment page) {
        return (LoadMoreListView) page.getView().findViewById(R.id.list);
    }

    /**
     * Waits for an exact row count, not a minimum; a page that loads more rows than n makes the
     * wait time out.
     */
    static void waitRows(final ListView list, final int n) {
        waitFor(() -> count(list) == n);
    }

    /**
     * Builds the detail intent with the zine id and a fixed title, then waits until both the
     * header name and the chapter tab's adapter are set. Tests read header text and chapter rows
     * right away, so both loads must be done before returning.
     */
    ActivityController<ZineDetailActivity> zine(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZineDetailActivity.class);
        i.putExtra("id", id);
        i.putExtra("title", "琴迷");
        final ActivityController<ZineDetailActivity> c = start(ZineDetailActivity.class, i);
        waitFor(() -> text(c.get(), R.id.tv_name).length() > 0 && chapters(c.get()).getAdapter() != null);
        return c;
    }

    /**
     * Each detail tab is a fragment placed in a container whose id is passed here, for example
     * R.id.chapter or R.id.comments.
     */
    static Fragment tab(ZineDetailActivity a, int id) {
        return a.getSupportFragmentManager().findFragmentById(id);
    }

    static StickyListHeadersListView chapters(ZineDetailActivity a) {
        // The sticky-header list wraps a plain ListView, and rows are read through that wrapped
        // list.
        return (StickyListHeadersListView) tab(a, R.id.chapter).getView().findViewById(R.id.list);
    }

    /**
     * pos indexes the wrapped list's adapter, so 0 is the first chapter row, such as "第1节 前奏" for
     * zine 1.
     */
    static ZineDetailPreview row(ZineDetailActivity a, int pos) {
        return (ZineDetailPreview) chapters(a).getWrappedList().getAdapter().getItem(pos);
    }

    /** Taps the row with this id in the chapter tab. */
    static void read(ZineDetailActivity a, String rowId) {
        ListView l = chapters(a).getWrappedList();
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (rowId.equals(row(a, i).id)) {
                l.performItemClick(null, i, i);
                idle(0);
                return;
            }
        throw new AssertionError("no row " + rowId);
    }

    static ListView comments(ZineDetailActivity a) {
        return (ListView) tab(a, R.id.comments).getView().findViewById(R.id.comment_list);
    }

    /**
     * Returns the first comment whose text matches exactly, or null. Callers compare the result by
     * identity with adapter items, so it must be the adapter's own object.
     */
    static ZineCommentsEntity.Comment comment(ListView l, String text) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            ZineCommentsEntity.Comment c = (ZineCommentsEntity.Comment) l.getAdapter().getItem(i);
            if (text.equals(c.comment))
                return c;
        }
        return null;
    }

    @Test
    public void feedPagesRefreshesAndRoutesTaps() {
        // The feed is page 0 of the pager, reached through R.id.tab0.
        CommendFragment feed = (CommendFragment) magazinePage(R.id.tab0, 0);
        LoadMoreListView list = list(feed);
        // The first page gives at least 6 rows; scrolling to the end loads the next page, for 8
        // rows in total.
        waitFor(() -> count(list) >= 6);
        scrollToEnd(list);
        waitRows(list, 8);
        feed.onRefresh();
        // Right after onRefresh the list is already empty, before the new first page arrives, so
        // the refresh replaces the rows rather than appending to them.
        assertEquals(0, count(list));
        waitFor(() -> count(list) >= 6);
        scrollToEnd(list);
        waitRows(list, 8);

        // Row 0 is a zine and opens the detail screen with id "1"; row 1 is a link and opens
        // WebActivity on its target URL.
        list.performItemClick(null, 0, 0);
        assertEquals("1", started(main, ZineDetailActivity.class).getStringExtra("id"));
        list.performItemClick(null, 1, 1);
        assertEquals("tab/detail?id=2", started(main, WebActivity.class).getStringExtra("target_url"));
    }

    @Test
    public void zineListsPageByTypeAndOpenDetail() {
        // Each entry is {top tab id, pager index, category every row on that page must have}; for
        // example tab2 is index 2, whose rows all have category 3.
        int[][] pages = { { R.id.tab1, 1, 2 }, { R.id.tab2, 2, 3 }, { R.id.tab3, 3, 1 } };
        LoadMoreListView zines = null;
        for (int[] p : pages) {
            // zines is reassigned on every pass, so it ends as the tab3 list; l is the copy the
            // lambda can capture.
            LoadMoreListView l = zines = list(magazinePage(p[0], p[1]));
            waitFor(() -> count(l) >= 6);
            for (int i = 0; i < 6; i++)
                assertEquals(p[2], ((Zine) zines.getAdapter().getItem(i)).category);
        }
        // Scrolling tab3 to its end brings in a seventh row; the row at index 6 comes from the
        // second page and must open its own id.
        scrollToEnd(zines);
        waitRows(zines, 7);
        zines.performItemClick(null, 6, 6);
        Intent detail = started(main, ZineDetailActivity.class);
        assertEquals(((Zine) zines.getAdapter().getItem(6)).id, detail.getStringExtra("id"));
    }

    @Test
    public void detailShowsHeaderAndFourTabs() {
        // Zine 1's header, seven chapter rows, description, eleven comments and cover banner are
        // all asserted from a single load.
        ZineDetailActivity a = zine("1").get();
        assertEquals("琴迷第1期", text(a, R.id.tv_name));
        assertEquals("21", text(a, R.id.tv_down_numb));
        // Only a lower bound is asserted for the read count, while the download count must equal
        // 21.
        assertTrue(Integer.parseInt(text(a, R.id.tv_read_numb)) > 313);
        assertEquals("铁弦乐队", text(a, R.id.tv_author));
        assertEquals("¥38.00 | 购买纸质版", text(a, R.id.buy_detail));
        assertEquals(7, chapters(a).getWrappedList().getAdapter().getCount());
        assertEquals("第1节 前奏", row(a, 0).name);
        assertTrue(((TextView) tab(a, R.id.desc).getView().findViewById(R.id.main_editor)).getText().toString().contains("小林"));
        assertEquals("评论(11)", ((TextView) a.findViewById(R.id.zine_detail_bar).findViewById(R.id.tab3)).getText().toString());
        assertEquals(View.VISIBLE, tab(a, R.id.cover).getView().findViewById(R.id.iv_banner).getVisibility());

        // Tapping the fourth tab shows the comments fragment, hides the chapter fragment and shows
        // the bottom comment bar.
        a.findViewById(R.id.zine_detail_bar).findViewById(R.id.tab3).performClick();
        idle(0);
        assertTrue(tab(a, R.id.comments).isVisible());
        assertFalse(tab(a, R.id.chapter).isVisible());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void readsFreeVipAndBoughtRows() {
        // Signs in as user 61, so the rows of zine 2 are judged for that user.
        signIn("61", "tok-zine");
        ZineDetailActivity a = zine("2").get();
        // Row 201 opens its reading page at once, and its viewed flag stays 0 until the page
        // returns RESULT_OK; after that it is 1.
        read(a, "201");
        Intent page = started(a, WebActivity.class);
        assertEquals("zine/read?zid=2&id=201", page.getStringExtra("target_url"));
        assertEquals(0, row(a, 0).viewed);
        shadowOf(a).receiveResult(page, Activity.RESULT_OK, null);
        assertEquals(1, row(a, 0).viewed);

        // Row 202 first shows a dialog whose confirm button starts WebActivity on the buy-VIP URL.
        // Once ShoppingParams.isVip is true, the same tap opens the reading page.
        read(a, "202");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        pressDialog(R.id.btn_dialog_confirm);
        assertEquals(URLConstants.URL_BUY_VIP, started(a, WebActivity.class).getStringExtra("target_url"));
        ShoppingParams.isVip = true;
        read(a, "202");
        assertEquals("zine/read?zid=2&id=202", started(a, WebActivity.class).getStringExtra("target_url"));

        // After signIn() with no arguments, row 302 of zine 3 opens directly, with no dialog.
        signIn();
        ZineDetailActivity bought = zine("3").get();
        read(bought, "302");
        assertEquals("zine/read?zid=3&id=302", started(bought, WebActivity.class).getStringExtra("target_url"));
    }

    @Test
    public void buyOnlineRowGoesToCartUntilBought() throws Exception {
        signIn("61", "tok-zine");
        ZineDetailActivity a = zine("5").get();
        // Row 502 of zine 5 shows a buy dialog. Confirming it adds a virtual_zine line to user
        // 61's cart on the server, then shows a second dialog.
        read(a, "502");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Dialog buy = ShadowDialog.getLatestDialog();
        pressDialog(R.id.btn_dialog_confirm);
        // The identity check against buy makes the wait end only on the second dialog, not on the
        // first one still showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != buy && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(fetch("api/cart?uid=61&token=tok-zine").contains("virtual_zine"));
        pressDialog(R.id.btn_dialog_cancel);
        // Cancelling the second dialog starts no activity.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void commentsPageUntilEmptyWithReplies() {
        ZineDetailActivity a = zine("1").get();
        final ListView l = comments(a);
        // Zine 1's comment tab loads 8 top-level comments.
        waitFor(() -> l.getAdapter().getCount() == 8);
        ZineCommentsEntity.Comment first = comment(l, "第1条评论：这期的谱很实用。");
        assertEquals(2, first.r.size());
        int at = 0;
        // Finds the adapter position of first by identity, since getView below needs a position.
        while (l.getAdapter().getItem(at) != first)
            at++;
        // A null convertView makes the adapter inflate a fresh row, so the reply list is freshly
        // bound to that comment's two replies.
        View rowView = l.getAdapter().getView(at, null, l);
        ListView replies = (ListView) rowView.findViewById(R.id.reply_list);
        assertEquals(View.VISIBLE, replies.getVisibility());
        assertEquals(2, replies.getAdapter().getCount());
    }

    @Test
    public void commentsAndRepliesShowOnReturn() {
        ActivityController<ZineDetailActivity> c = zine("4");
        ZineDetailActivity a = c.get();
        // With nobody signed in, the comment button starts SignInActivity instead of the editor.
        a.findViewById(R.id.zine_detail_bar).findViewById(R.id.tab3).performClick();
        a.findViewById(R.id.to_comment).performClick();
        started(a, SignInActivity.class);

        signIn("61", "tok-zine");
        a.findViewById(R.id.to_comment).performClick();
        AddCommentActivity add = next(a, AddCommentActivity.class);
        // Sending an empty comment shows the zine_comment_null toast and keeps the editor open.
        add.findViewById(R.id.send).performClick();
        assertEquals(add.getString(R.string.zine_comment_null), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_comment)).setText("第4期很棒");
        add.findViewById(R.id.send).performClick();
        waitFor(add::isFinishing);
        // Pausing and resuming the detail screen stands for coming back from the editor; the new
        // comment is expected in the list after that.
        c.pause().resume();
        final ListView l = comments(a);
        waitFor(() -> comment(l, "第4期很棒") != null);

        // Clicks the row that holds the new comment, which starts AddCommentActivity with REPLY_ID
        // set to that comment's id.
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (comment(l, "第4期很棒") == l.getAdapter().getItem(i))
                l.performItemClick(null, i, i);
        Intent replyIntent = started(a, AddCommentActivity.class);
        assertEquals(comment(l, "第4期很棒").id, replyIntent.getStringExtra(AddCommentActivity.REPLY_ID));
        AddCommentActivity reply = open(AddCommentActivity.class, replyIntent);
        ((EditText) reply.findViewById(R.id.edit_comment)).setText("同意");
        reply.findViewById(R.id.send).performClick();
        waitFor(reply::isFinishing);
        c.pause().resume();
        // Zine 4 ends with exactly this one comment, holding the single reply "同意"; the wait also
        // covers the reply list being null before the reload.
        waitFor(() -> comment(l, "第4期很棒") != null && comment(l, "第4期很棒").r != null
                && comment(l, "第4期很棒").r.size() == 1 && l.getAdapter().getCount() == 1);
        assertEquals("同意", comment(l, "第4期很棒").r.get(0).comment);
    }

    @Test
    public void buysZineIntoCart() throws Exception {
        signIn("61", "tok-zine");
        ZineDetailActivity a = zine("1").get();
        // The buy link opens a popup: the plus button raises the quantity from 1 to 2, and confirm
        // leads to a dialog whose confirm starts the cart.
        a.findViewById(R.id.buy_detail).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.iv_choose_num_plus).performClick();
        assertEquals("2", ((TextView) pop.getContentView().findViewById(R.id.tv_choose_num_value)).getText().toString());
        pop.getContentView().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pressDialog(R.id.btn_dialog_confirm);
        started(a, ShoppingCartActivity.class);
        boolean held = false;
        // The server cart's data.list is scanned; held becomes true if any line has type "zine"
        // and product_id "1", and |= keeps it true once set.
        for (JsonElement line : JsonParser.parseString(fetch("api/cart?uid=61&token=tok-zine")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("list")) {
            JsonObject o = line.getAsJsonObject();
            held |= "zine".equals(o.get("type").getAsString()) && "1".equals(o.get("product_id").getAsString());
        }
        assertTrue(held);
    }

    @Test
    public void headerExtrasOpenTheirScreens() {
        ZineDetailActivity a = zine("1").get();
        // down_pdf opens WebActivity on the chat page for zine 1, titled "在线咨询". The author row
        // opens the user centre for uid "2", and the two tool icons open the metronome and tuner
        // screens.
        a.findViewById(R.id.down_pdf).performClick();
        Intent chat = started(a, WebActivity.class);
        assertTrue(chat.getStringExtra("target_url").endsWith("api/public/chat?zine=1"));
        assertEquals("在线咨询", chat.getStringExtra("title"));
        a.findViewById(R.id.rl_author).performClick();
        assertEquals("2", started(a, UserCenterActivity.class).getStringExtra("uid"));
        a.findViewById(R.id.iv_beat).performClick();
        started(a, MetroActivity.class);
        a.findViewById(R.id.iv_tuner).performClick();
        started(a, TunerActivity.class);
    }
    // ---- rules the jobs rest on ----

    @Test
    public void readPermissionByZineAndRowPayway() {
        // Traced cases: with "0" as the third argument, (1,0) and (0,1) are true while (1,1),
        // (2,1) and (2,2) are false; with "1", (2,1) and (2,2) are true; once isVip is set,
        // (1,1,"0") becomes true.
        ReadPermissonUtils r = ReadPermissonUtils.getInstance();
        assertTrue(r.isHavePermissonZineDetail(1, 0, "0"));
        assertFalse(r.isHavePermissonZineDetail(1, 1, "0"));
        assertTrue(r.isHavePermissonZineDetail(0, 1, "0"));
        assertFalse(r.isHavePermissonZineDetail(2, 1, "0"));
        assertTrue(r.isHavePermissonZineDetail(2, 1, "1"));
        assertFalse(r.isHavePermissonZineDetail(2, 2, "0"));
        assertTrue(r.isHavePermissonZineDetail(2, 2, "1"));
        ShoppingParams.isVip = true;
        assertTrue(r.isHavePermissonZineDetail(1, 1, "0"));
    }

    @Test
    public void reloadAfterPurchaseKeepsRowsOnce() {
        ActivityController<ZineDetailActivity> c = zine("1");
        final ZineDetailActivity a = c.get();
        final ListView l = comments(a);
        waitFor(() -> l.getAdapter().getCount() == 8);
        final String views = text(a, R.id.tv_read_numb);
        // isDoBought is set before the pause/resume, so the resume runs the reload it triggers;
        // the wait ends when the read count text has changed.
        ShoppingParams.isDoBought = true;
        c.pause().resume();
        waitFor(() -> !views.equals(text(a, R.id.tv_read_numb)) && l.getAdapter().getCount() == 8);
        // After settle, the counts are still 8 comments and 7 chapters, so the reload replaces the
        // rows instead of adding them a second time.
        settle();
        assertEquals(8, l.getAdapter().getCount());
        assertEquals(7, chapters(a).getWrappedList().getAdapter().getCount());
    }

    @Test
    public void chapterHeaderStyledByItsChapter() {
        ZineDetailActivity a = zine("1").get();
        ZinePreviewAdapter adapter = new ZinePreviewAdapter(a);
        List<ZineDetailPreview> rows = new ArrayList<ZineDetailPreview>();
        // Row 0 gets chapterStatus 1 and status 0, row 1 the reverse. With the green colour only
        // on header 0, the header colour follows chapterStatus rather than status.
        for (int status = 0; status < 2; status++) {
            ZineDetailPreview row = new ZineDetailPreview();
            row.chapterStatus = 1 - status;
            row.status = status;
            row.chapterName = "第" + status + "章";
            rows.add(row);
        }
        adapter.setContents(rows);
        int on = a.getResources().getColor(R.color.green_btn_bg);
        // layout_bottom is only a parent to inflate the header views against.
        ViewGroup parent = (ViewGroup) a.findViewById(R.id.layout_bottom);
        assertEquals(on, ((TextView) adapter.getHeaderView(0, null, parent).findViewById(R.id.text1)).getCurrentTextColor());
        assertFalse(on == ((TextView) adapter.getHeaderView(1, null, parent).findViewById(R.id.text1)).getCurrentTextColor());
    }

    @Test
    public void failedPageReleasesLoadMoreFooter() throws Exception {
        // Each entry is {top tab id, pager index}; the feed page and the tab1 list page are both
        // checked.
        for (int[] p : new int[][] { { R.id.tab0, 0 }, { R.id.tab1, 1 } }) {
            Fragment page = magazinePage(p[0], p[1]);
            LoadMoreListView list = list(page);
            waitFor(() -> count(list) >= 6);
            // setIsHasMore(true) makes scrolling to the end show the loading footer even if the
            // server has no more rows.
            list.setIsHasMore(true);
            scrollToEnd(list);
            View footer = loadingFooter(list);
            assertEquals(View.VISIBLE, footer.getVisibility());
            // getDeclaredMethod sees only methods declared on the class itself: for the feed it is
            // on the page class, for tab1 on its superclass.
            Method m = (p[1] == 0 ? page.getClass() : page.getClass().getSuperclass()).getDeclaredMethod("getIBaseCallback");
            m.setAccessible(true);
            ((IBaseCallback) m.invoke(page)).onFail(0, "网络错误");
            assertEquals(View.GONE, footer.getVisibility());
        }
    }

    @Test
    public void shareBeforeDetailLoadsDoesNothing() {
        // The intent carries no id, so the detail has nothing loaded when share is tapped, and the
        // share list must not grow.
        ZineDetailActivity a = open(ZineDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZineDetailActivity.class));
        int shared = OnekeyShare.getShared().size();
        a.findViewById(R.id.iv_share).performClick();
        assertEquals(shared, OnekeyShare.getShared().size());
    }
}
