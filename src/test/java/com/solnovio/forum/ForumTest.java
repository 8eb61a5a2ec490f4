/*
 * Robolectric tests drive the forum tab of the main screen and the board screen, comparing what
 * lists, grids and text views show with JSON fetched directly through api(...), and checking the
 * intents that taps start. startForum opens MainActivity and switches to the forum tab, child(...)
 * reaches nested fragments, and idleUntil waits for asynchronous loads before anything is
 * asserted. ids reads one field from each entry of a reply's "posts" array, and tids reads the
 * thread ids back from a list in the same order, so the two compare position by position. board
 * opens a board screen straight from its id and name. The posting test signs in partway through,
 * and what it checks depends on that order.
 */
package com.solnovio.forum;

import static com.solnovio.Steps.api;
import static com.solnovio.Steps.clickItem;
import static com.solnovio.Steps.count;
import static com.solnovio.Steps.loadingFooter;
import static com.solnovio.Steps.next;
import static com.solnovio.Steps.open;
import static com.solnovio.Steps.scrollToEnd;
import static com.solnovio.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.fragments.BBSFragment;
import com.solnovio.fragments.BoardBlockFragment;
import com.solnovio.fragments.BoardFragment;
import com.solnovio.fragments.BoardListFragment;
import com.solnovio.fragments.MainFragmentNew;
import com.solnovio.fragments.TopicFragment;
import com.solnovio.fragments.TopicHotFragment;
import com.solnovio.fragments.TopicNewListFragment;
import com.solnovio.model.entity.BBSEntity;
import com.solnovio.model.entity.Board;
import com.solnovio.model.entity.Topic;
import com.solnovio.model.entity.formdetail.SubFormEntity;
import com.solnovio.model.entity.formdetail.item.Post;
import com.solnovio.ui.FormDetailActivity;
import com.solnovio.ui.MainActivity;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.bbs.PubshTopicActivity;
import com.solnovio.ui.user.UserCenterActivity;
import com.solnovio.ui.views.LoadMoreListView;
import com.solnovio.utils.PrefUtils;
import com.solnovio.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The forum tab: topic lists, boards, a board's page and a new topic, against the stand-in server. */
public class ForumTest extends AppTestSupport {

    /**
     * Set only by startForum; tests that open a board through board() alone leave it unset and
     * check intents against the board activity instead.
     */
    private MainActivity main;

    /** Starts the main screen and opens the forum from the bottom bar. */
    private BBSFragment startForum() {
        main = open(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.tab_bars)).getChildAt(MainFragmentNew.INDEX_FORUM).performClick();
        return child(main.getSupportFragmentManager().findFragmentById(R.id.screen_main_content), BBSFragment.class);
    }

    /**
     * Fetches the reply, walks its "posts" array and returns the named field of each entry as a
     * string, in server order; "tid" gives thread ids and "subject" gives titles.
     */
    private static List<String> ids(String pathAndQuery, String key) throws Exception {
        List<String> l = new ArrayList<String>();
        for (JsonElement e : api(pathAndQuery).getAsJsonObject().getAsJsonArray("posts"))
            l.add(e.getAsJsonObject().get(key).getAsString());
        return l;
    }

    private static List<String> tids(AdapterView<?> list) {
        List<String> l = new ArrayList<String>();
        // The bound leaves out header and footer rows, and getItem is offset by the header count,
        // so only data rows are read; with 22 adapter rows, one header and one footer, positions 1
        // to 20 give 20 ids.
        for (int i = 0; i < list.getAdapter().getCount() - ((LoadMoreListView) list).getFooterViewsCount()
                - ((LoadMoreListView) list).getHeaderViewsCount(); i++) {
            Object o = list.getAdapter().getItem(i + ((LoadMoreListView) list).getHeaderViewsCount());
            // Topic lists hold Topic items and board lists hold Post items, so the tid is read
            // from whichever type the row holds.
            l.add(o instanceof Topic ? ((Topic) o).tid : ((Post) o).getTid());
        }
        return l;
    }

    /**
     * Extras come as name/value pairs, and each name doubles as the assertion message, so a
     * failure names the extra that differs.
     */
    private static void assertExtras(Intent intent, String... extras) {
        for (int i = 0; i < extras.length; i += 2)
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
    }

    private static FormDetailActivity board(String fid, String name) {
        Intent i = new Intent().putExtra("form_id", fid).putExtra("board_name", name);
        FormDetailActivity a = open(FormDetailActivity.class, i);
        LoadMoreListView list = (LoadMoreListView) a.findViewById(R.id.list);
        // Waits for both the thread list and the summary title, so later steps never race either
        // load.
        idleUntil(() -> count(list) > 0 && ((TextView) a.findViewById(R.id.sum_title)).length() > 0);
        return a;
    }

    @Test
    public void topicListsShowNewAndHotInPagesAndOpenTheThreadAndTheAuthor() throws Exception {
        Fragment topics = child(startForum(), TopicFragment.class);
        LoadMoreListView fresh = (LoadMoreListView) child(topics, TopicNewListFragment.class).getView().findViewById(R.id.list);
        LoadMoreListView hot = (LoadMoreListView) child(topics, TopicHotFragment.class).getView().findViewById(R.id.list);
        idleUntil(() -> count(fresh) > 0 && count(hot) > 0);
        // Right after loading, each list must hold exactly the first page of its sort order.
        assertEquals(ids("api/bbs/threadlist?sort=new&p=1", "tid"), tids(fresh));
        assertEquals(ids("api/bbs/threadlist?sort=hot&p=1", "tid"), tids(hot));

        // Scrolling to the end asks for page 2; the expected list is page 1 followed by page 2, so
        // the list must append rather than replace.
        scrollToEnd(fresh);
        List<String> two = ids("api/bbs/threadlist?sort=new&p=1", "tid");
        two.addAll(ids("api/bbs/threadlist?sort=new&p=2", "tid"));
        idleUntil(() -> count(fresh) == two.size());
        assertEquals(two, tids(fresh));

        Topic t = (Topic) hot.getAdapter().getItem(0);
        // Subjects longer than 10 characters are cut to their first 10 plus "..."; a 12-character
        // subject gives 10 characters and the dots, while a 10-character one stays whole.
        String title = t.subject.length() > 10 ? t.subject.substring(0, 10) + "..." : t.subject;
        clickItem(hot, 0);
        assertExtras(started(main, WebActivity.class), "target_url", "bbs/viewthread?id=" + t.tid,
                "title_id", t.tid, "form_id", t.fid, "title", title);
        // getView builds a fresh row for position 0 so the avatar's click listener can be
        // exercised without a laid-out row.
        hot.getAdapter().getView(0, null, hot).findViewById(R.id.avatar).performClick();
        assertExtras(started(main, UserCenterActivity.class), "uid", t.authorid);
    }

    @Test
    public void boardsShowAsAGridWithBlankCellsAndAsAnOpenListAndOpenTheBoard() throws Exception {
        Fragment boards = child(startForum(), BoardFragment.class);
        GridView grid = (GridView) child(boards, BoardBlockFragment.class).getView().findViewById(R.id.grid);
        ExpandableListView list = (ExpandableListView) child(boards, BoardListFragment.class).getView()
                .findViewById(R.id.expandable_list);
        // The index reply is wrapped as a data field so it parses into BBSEntity as a full reply
        // would.
        BBSEntity server = new Gson().fromJson("{\"data\":" + api("api/bbs/index") + "}", BBSEntity.class);
        List<String> names = new ArrayList<String>();
        // Board names are flattened group by group, in server order, which is the order the grid
        // is expected to show.
        for (int g = 0; g < server.list.size(); g++)
            for (int c = 0; c < server.list.get(g).forum.size(); c++)
                names.add(server.list.get(g).forum.get(c).name);
        idleUntil(() -> grid.getCount() > 0 && list.getExpandableListAdapter().getGroupCount() > 0);

        // The grid pads the boards up to a multiple of 3 with fewer than 3 extra cells; 7 boards
        // give 9 cells, the last two blank.
        assertEquals(0, grid.getCount() % 3);
        assertTrue(grid.getCount() - names.size() < 3);
        // Blank padding cells hold null items, while real cells hold a Board whose name matches
        // the flattened list.
        for (int i = 0; i < grid.getCount(); i++)
            assertEquals(i < names.size() ? names.get(i) : null,
                    i < names.size() ? ((Board) grid.getAdapter().getItem(i)).name : grid.getAdapter().getItem(i));
        Board b = (Board) grid.getAdapter().getItem(1);
        clickItem(grid, 1);
        assertExtras(started(main, FormDetailActivity.class), "form_id", b.id, "board_name", b.name);
        // The last cell is expected to be blank, so tapping it must start no activity.
        clickItem(grid, grid.getCount() - 1);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Every group is shown already expanded, with as many children as the server's group has
        // boards.
        assertEquals(server.list.size(), list.getExpandableListAdapter().getGroupCount());
        for (int g = 0; g < server.list.size(); g++) {
            assertTrue(list.isGroupExpanded(g));
            assertEquals(server.list.get(g).forum.size(), list.getExpandableListAdapter().getChildrenCount(g));
        }
        // performItemClick takes flat positions that count group header rows, so group 1 child 0
        // is packed and converted first.
        int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(null, pos, 0);
        assertExtras(started(main, FormDetailActivity.class),
                "form_id", server.list.get(1).forum.get(0).id, "board_name", server.list.get(1).forum.get(0).name);
    }

    @Test
    public void aBoardShowsItsSummarySubBoardsAndThreadsInPages() throws Exception {
        Fragment boards = child(startForum(), BoardFragment.class);
        GridView grid = (GridView) child(boards, BoardBlockFragment.class).getView().findViewById(R.id.grid);
        idleUntil(() -> grid.getCount() > 0);
        // The grid must contain board "3"; the loop stops at its cell.
        int cell = 0;
        while (!"3".equals(((Board) grid.getAdapter().getItem(cell)).id))
            cell++;
        clickItem(grid, cell);
        // next gives the board screen that the grid tap started, so its views can be read.
        FormDetailActivity a = next(main, FormDetailActivity.class);
        LoadMoreListView list = (LoadMoreListView) a.findViewById(R.id.list);
        LinearLayout subs = (LinearLayout) a.findViewById(R.id.items);
        // Waits for the thread list and for the sub-board rows in items, which fill separately.
        idleUntil(() -> count(list) > 0 && subs.getChildCount() > 0);

        JsonObject info = api("api/bbs/subforum?id=3").getAsJsonObject();
        JsonObject form = info.getAsJsonArray("form").get(0).getAsJsonObject();
        // The header title is compared with a fixed name, while the summary title and thread count
        // come from the first entry of the reply's form array.
        assertEquals("民谣弹唱", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(form.get("name").getAsString(), ((TextView) a.findViewById(R.id.sum_title)).getText().toString());
        // The thread count is shown through the bbs_theme string with the server's threads value
        // filled in.
        assertEquals(a.getString(R.string.bbs_theme, form.get("threads").getAsString()),
                ((TextView) a.findViewById(R.id.sum_zhuti)).getText().toString());
        JsonArray subforms = info.getAsJsonArray("subform");
        assertEquals(subforms.size(), subs.getChildCount());
        // a sub-board's last post time shows as the app's lists show times
        JsonObject lastTopic = api("api/bbs/forumdisplay?id=" + subforms.get(0).getAsJsonObject().get("fid").getAsString())
                .getAsJsonObject().getAsJsonArray("posts").get(0).getAsJsonObject();
        // The sub-board row shows the lastpost of the first thread on that sub-board's first page,
        // formatted by StringUtil.getSolnovioTimeStamp.
        assertEquals(StringUtil.getSolnovioTimeStamp(lastTopic.get("lastpost").getAsString()),
                ((TextView) subs.getChildAt(0).findViewById(R.id.time)).getText().toString());
        assertEquals(ids("api/bbs/forumdisplay?id=3&p=1", "tid"), tids(list));

        scrollToEnd(list);
        List<String> two = ids("api/bbs/forumdisplay?id=3&p=1", "tid");
        two.addAll(ids("api/bbs/forumdisplay?id=3&p=2", "tid"));
        idleUntil(() -> count(list) == two.size());
        assertEquals(two, tids(list));

        // The same adapter position is used for getItem and clickItem, so the clicked row and the
        // expected tid always agree.
        Post p = (Post) list.getAdapter().getItem(1);
        clickItem(list, 1);
        // A board's thread opens the web screen with the thread path and the board's own id as
        // form_id.
        assertExtras(started(a, WebActivity.class), "target_url", "bbs/viewthread?id=" + p.getTid(), "form_id", "3");

        // Tapping the first sub-board row opens another board screen for that sub-board, whose
        // first page must be listed.
        subs.getChildAt(0).performClick();
        JsonObject sub = subforms.get(0).getAsJsonObject();
        FormDetailActivity nested = next(a, FormDetailActivity.class);
        assertEquals(sub.get("name").getAsString(), ((TextView) nested.findViewById(R.id.txt_title)).getText().toString());
        LoadMoreListView nestedList = (LoadMoreListView) nested.findViewById(R.id.list);
        idleUntil(() -> count(nestedList) > 0);
        assertEquals(ids("api/bbs/forumdisplay?id=" + sub.get("fid").getAsString(), "tid"), tids(nestedList));
    }

    @Test
    public void aSignedInUserPostsANewTopicThatTheBoardListsOnReturn() throws Exception {
        // Signed out, the post button on a board leads to sign-in instead of the post screen.
        FormDetailActivity signedOut = board("4", "指弹技巧");
        signedOut.findViewById(R.id.txt_right).performClick();
        started(signedOut, SignInActivity.class);

        signIn();
        // The board is reopened after signIn so the new screen starts in the signed-in state.
        FormDetailActivity a = board("4", "指弹技巧");
        a.findViewById(R.id.txt_right).performClick();
        Intent toPost = started(a, PubshTopicActivity.class);
        assertExtras(toPost, "form_id", "4");
        PubshTopicActivity post = open(PubshTopicActivity.class, toPost);
        TextView title = (TextView) post.findViewById(R.id.edit_title);
        TextView content = (TextView) post.findViewById(R.id.edit_content);
        // nanoTime makes the subject unique, so finding it on the board proves this run posted it.
        String subject = "新主题" + System.nanoTime();
        // Each row is title, content and the name of the string resource the refusal toast must
        // show: a blank title, a 51-character title, blank content and 1001 characters of content.
        String[][] refused = { { "  ", "内容", "bbs_pubish_title_null" },
                { new String(new char[51]).replace('\0', '题'), "内容", "bbs_pubish_title_limit" },
                { subject, " ", "bbs_pubish_content_null" },
                { subject, new String(new char[1001]).replace('\0', '字'), "bbs_pubish_content_limit" } };
        for (String[] r : refused) {
            title.setText(r[0]);
            content.setText(r[1]);
            post.findViewById(R.id.txt_right).performClick();
            // The message resource is looked up by its name so the table can hold names instead of
            // ids.
            int msg = post.getResources().getIdentifier(r[2], "string", post.getPackageName());
            assertEquals(post.getString(msg), ShadowToast.getTextOfLatestToast());
        }
        // None of the refused attempts may reach the server.
        assertFalse(ids("api/bbs/forumdisplay?id=4", "subject").contains(subject));

        content.setText("第一次发帖");
        post.findViewById(R.id.txt_right).performClick();
        // A successful post finishes the post screen, which sets its result code.
        idleUntil(post::isFinishing);
        assertEquals(PubshTopicActivity.ResultCode, shadowOf(post).getResultCode());
        assertTrue(ids("api/bbs/forumdisplay?id=4", "subject").contains(subject));

        // Handing the result back to the board screen makes it reload, so the list must come to
        // match the server's first page with the new topic.
        shadowOf(a).receiveResult(toPost, shadowOf(post).getResultCode(), null);
        LoadMoreListView list = (LoadMoreListView) a.findViewById(R.id.list);
        List<String> listed = ids("api/bbs/forumdisplay?id=4", "tid");
        idleUntil(() -> listed.equals(tids(list)));
    }

    @Test
    public void theBoardGridAsksTheServerEvenWithACachedList() throws Exception {
        // A cached list holding a single board is written before the forum opens.
        BBSEntity stale = new Gson().fromJson("{\"status\":1,\"data\":[{\"fid\":\"1\",\"forum\":[{\"fid\":\"99\",\"name\":\"旧版块\"}]}]}",
                BBSEntity.class);
        PrefUtils.writeBBSList(stale);
        Fragment boards = child(startForum(), BoardFragment.class);
        GridView grid = (GridView) child(boards, BoardBlockFragment.class).getView().findViewById(R.id.grid);
        String first = api("api/bbs/index").getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("forum").get(0)
                .getAsJsonObject().get("name").getAsString();
        // The first cell must end up as the server's first board, so the cache does not replace
        // the network load.
        idleUntil(() -> grid.getCount() > 0 && first.equals(((Board) grid.getAdapter().getItem(0)).name));
    }

    @Test
    public void aLateBoardSummaryDoesNotTurnLoadingMoreBackOn() throws Exception {
        FormDetailActivity a = board("7", "新手入门");
        LoadMoreListView list = (LoadMoreListView) a.findViewById(R.id.list);
        // The footer view shown while a next page loads; GONE means the list is not loading more.
        View loading = loadingFooter(list);
        // scrolled to its end until the board has no more pages: no loading footer shows
        idleUntil(() -> {
            scrollToEnd(list);
            return loading.getVisibility() == View.GONE;
        });
        // Replays the board summary through onSuccess with request code 0 after paging ended; a
        // further scroll must still leave the footer hidden.
        a.onSuccess(0, new Gson().fromJson("{\"status\":1,\"data\":" + api("api/bbs/subforum?id=7") + "}", SubFormEntity.class));
        scrollToEnd(list);
        assertEquals(View.GONE, loading.getVisibility());
    }
}
