/*
 * Robolectric tests for the score library tab of MainActivity: score kinds, singer and album
 * lists, their detail screens, the search and request icons, and failed replies. startLibrary
 * opens the main screen and stores main and the library fragment in bank. Every test except the
 * singer-page error test calls it first. The tests compare what lists show with the same server
 * replies fetched through get, and confirm navigation through the intents each click starts.
 * Failure paths are reached by taking the model's callback out by reflection and calling onFail on
 * it directly, as a failed reply would.
 */
package com.solnovio.scores;

import static com.solnovio.Steps.clickItem;
import static com.solnovio.Steps.count;
import static com.solnovio.Steps.get;
import static com.solnovio.Steps.loadingFooter;
import static com.solnovio.Steps.open;
import static com.solnovio.Steps.row;
import static com.solnovio.Steps.scrollToEnd;
import static com.solnovio.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.fragments.AlbumTrackFragment;
import com.solnovio.fragments.EssenceTrackFrament;
import com.solnovio.fragments.GuitarTrakFragment;
import com.solnovio.fragments.LatestAlbumFragment;
import com.solnovio.fragments.LatestSingerFragment;
import com.solnovio.fragments.LatestTrackFragment;
import com.solnovio.fragments.MainFragmentNew;
import com.solnovio.fragments.MostPostAlbumFramgment;
import com.solnovio.fragments.MostPostSingerFragment;
import com.solnovio.fragments.PopularTrackFragment;
import com.solnovio.fragments.SingerTrackFragment;
import com.solnovio.fragments.TrackbankFragment;
import com.solnovio.fragments.VideoTrackFragment;
import com.solnovio.fragments.VipTrackFragment;
import com.solnovio.model.entity.Album;
import com.solnovio.model.entity.AlbumEntity;
import com.solnovio.model.entity.Score;
import com.solnovio.model.entity.ScoreEntity;
import com.solnovio.model.entity.Singer;
import com.solnovio.model.entity.SingerEntity;
import com.solnovio.model.entity.albumdetail.AlbumDetailEntity;
import com.solnovio.model.entity.singerdetail.SingerDetailEntity;
import com.solnovio.ui.AlbumDetailActivity;
import com.solnovio.ui.MainActivity;
import com.solnovio.ui.SearchActivity;
import com.solnovio.ui.SingerDetailActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.PuziAdapter;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.views.RefreshView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The score library tab: score lists, singers, albums, and the search and request icons. */
public class ScoresTest extends AppTestSupport {

    /**
     * Both fields are set by startLibrary and stay null in tests that do not call it.
     */
    private MainActivity main;
    private TrackbankFragment bank;

    /** Starts the main screen and opens the score library from the bottom bar. */
    private void startLibrary() {
        main = open(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.tab_bars)).getChildAt(MainFragmentNew.INDEX_STAFF_LIB).performClick();
        MainFragmentNew frame = (MainFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.screen_main_content);
        // The library fragment is added under tag "3" after the tap is processed, so the test
        // waits before reading it.
        waitFor(() -> frame.getChildFragmentManager().findFragmentByTag("3") != null);
        bank = (TrackbankFragment) frame.getChildFragmentManager().findFragmentByTag("3");
    }

    private static AdapterView<?> list(Fragment page) {
        View v = page.getView().findViewById(R.id.list);
        // Pages use either a list or a grid view; the list id is tried first and the grid is used
        // when it is absent.
        return (AdapterView<?>) (v != null ? v : page.getView().findViewById(R.id.grid));
    }

    @Test
    public void scoreListsShowTheirKindPageOnScrollRefreshAndOpenTheScore() throws Exception {
        startLibrary();
        GuitarTrakFragment guitar = child(bank, GuitarTrakFragment.class);
        // Each kind pairs its page fragment with the query parameter its first page is fetched
        // with.
        Object[][] kinds = { { LatestTrackFragment.class, "sort=1" }, { PopularTrackFragment.class, "sort=2" },
                { VideoTrackFragment.class, "isvideo=1" }, { VipTrackFragment.class, "payway=1" },
                { EssenceTrackFrament.class, "isbest=1" } };
        for (Object[] kind : kinds) {
            @SuppressWarnings("unchecked")
            AdapterView<?> view = list(child(guitar, (Class<Fragment>) kind[0]));
            ScoreEntity page1 = get(ScoreEntity.class, "api/tab?p=1&" + kind[1]);
            idleUntil(() -> count(view) > 0);
            // The query string serves as the failure message, so a mismatch names the kind.
            assertEquals(kind[1].toString(), page1.data.list.get(0).id, ((Score) view.getAdapter().getItem(0)).id);
        }
        LatestTrackFragment latest = child(guitar, LatestTrackFragment.class);
        ListView view = (ListView) list(latest);
        ScoreEntity page1 = get(ScoreEntity.class, "api/tab?p=1&sort=1");
        ScoreEntity page2 = get(ScoreEntity.class, "api/tab?p=2&sort=1");
        // Scrolling to the end appends page 2 after page 1. For example, if page 1 has 10 items,
        // index 10 must hold page 2's first item.
        int shown = page1.data.list.size();
        scrollToEnd(view);
        idleUntil(() -> count(view) >= shown + page2.data.list.size());
        assertEquals(page2.data.list.get(0).id, ((Score) view.getAdapter().getItem(shown)).id);

        ((RefreshView) latest.getView().findViewById(R.id.refresh_view)).refresh();
        // refresh empties the list at once, before the new first page arrives.
        assertEquals(0, count(view));
        idleUntil(() -> count(view) >= shown);

        Score first = (Score) view.getAdapter().getItem(0);
        clickItem(view, 0);
        // Opening a score starts WebActivity with that score's id as score_id.
        assertEquals(first.id, started(main, WebActivity.class).getStringExtra("score_id"));
    }

    /** The library page its pager shows now. */
    private Fragment shownPage() {
        ViewPager pager = (ViewPager) bank.getView().findViewById(R.id.trackbank_viewpager);
        // The comparisons need getItem to return the fragment instance the pager shows, not a new
        // one.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    @Test
    public void singersPageAndOpenTheSingersPage() throws Exception {
        startLibrary();
        ((ViewGroup) bank.getView().findViewById(R.id.trackbank_top_bar)).findViewById(R.id.tab2).performClick();
        SingerTrackFragment singers = child(bank, SingerTrackFragment.class);
        assertEquals(singers, shownPage());

        AdapterView<?> latest = list(child(singers, LatestSingerFragment.class));
        AdapterView<?> most = list(child(singers, MostPostSingerFragment.class));
        SingerEntity byPosts = get(SingerEntity.class, "api/tab/singers?p=1&sort=2");
        idleUntil(() -> count(most) > 0 && count(latest) > 0);
        // The most-posted list first shows exactly page 1 of sort=2.
        assertEquals(byPosts.data.list.size(), count(most));
        assertEquals(byPosts.data.list.get(0).id, ((Singer) most.getAdapter().getItem(0)).id);
        assertEquals(get(SingerEntity.class, "api/tab/singers?p=1&sort=1").data.list.get(0).id, ((Singer) latest.getAdapter().getItem(0)).id);
        scrollToEnd(most);
        int more = get(SingerEntity.class, "api/tab/singers?p=2&sort=2").data.list.size();
        // Scrolling adds exactly page 2, giving a total of page 1 plus page 2.
        idleUntil(() -> count(most) == byPosts.data.list.size() + more);

        Singer singer = (Singer) most.getAdapter().getItem(0);
        clickItem(most, 0);
        Intent open = started(main, SingerDetailActivity.class);
        assertEquals(singer.id, open.getStringExtra("singer_id"));
        SingerDetailActivity page = open(SingerDetailActivity.class, open);
        SingerDetailEntity detail = get(SingerDetailEntity.class, "api/tab/singer?id=" + singer.id);
        ListView scores = contentList(page, true);
        // The score list is complete once it holds every entry of the reply's tablist.
        idleUntil(() -> scores.getAdapter().getCount() == detail.getData().getTablist().size());
        // The loading view is hidden once the list has loaded.
        assertEquals(View.GONE, page.findViewById(R.id.loadingview_message_listview).getVisibility());
        ViewGroup banner = (ViewGroup) page.findViewById(R.id.banner_vp_);
        // The profile banner is a pager with two pages.
        assertEquals(2, ((ViewPager) banner).getAdapter().getCount());
        assertEquals(singer.name, ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        // One banner page holds the singer's dangan text.
        assertTrue(((TextView) banner.findViewById(R.id.desc)).getText().toString().contains(detail.getData().getSinger().getDangan()));

        clickItem(scores, 0);
        assertEquals(detail.getData().getTablist().get(0).id, started(page, WebActivity.class).getStringExtra("score_id"));
        ListView albums = contentList(page, false);
        // A singer's album row is opened through its layout_album1 child, not through an item
        // click.
        row(albums, 0).findViewById(R.id.layout_album1).performClick();
        assertEquals(detail.getData().getAlbumlist().get(0).getId(), started(page, AlbumDetailActivity.class).getStringExtra("album_id"));
    }

    /** The singer page's score list (PuziAdapter) or album list, from its content pager. */
    private static ListView contentList(Activity page, boolean scores) {
        ViewGroup content = (ViewGroup) page.findViewById(R.id.content_vp__);
        // A one-element array lets the lambda store its result, since a lambda cannot assign to a
        // local variable.
        ListView[] found = new ListView[1];
        idleUntil(() -> {
            // The content pager adds its lists over time, so the search repeats until a match
            // appears. A PuziAdapter marks the score list and any other ListView is the album
            // list; if several match, the last one wins.
            for (int i = 0; i < content.getChildCount(); i++)
                if (content.getChildAt(i) instanceof ListView
                        && (((ListView) content.getChildAt(i)).getAdapter() instanceof PuziAdapter) == scores)
                    found[0] = (ListView) content.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void albumsPageInAGridAndOpenTheAlbumsPage() throws Exception {
        startLibrary();
        ((ViewGroup) bank.getView().findViewById(R.id.trackbank_top_bar)).findViewById(R.id.tab3).performClick();
        AlbumTrackFragment albums = child(bank, AlbumTrackFragment.class);
        assertEquals(albums, shownPage());
        AdapterView<?> latest = list(child(albums, LatestAlbumFragment.class));
        AdapterView<?> most = list(child(albums, MostPostAlbumFramgment.class));
        int total = get(AlbumEntity.class, "api/tab/albums?p=1&sort=2").data.list.size()
                + get(AlbumEntity.class, "api/tab/albums?p=2&sort=2").data.list.size();
        idleUntil(() -> count(most) > 0 && count(latest) > 0);
        scrollToEnd(most);
        idleUntil(() -> count(most) == total);
        assertEquals(get(AlbumEntity.class, "api/tab/albums?p=1&sort=1").data.list.get(0).id, ((Album) latest.getAdapter().getItem(0)).id);

        Album album = (Album) most.getAdapter().getItem(0);
        clickItem(most, 0);
        Intent open = started(main, AlbumDetailActivity.class);
        assertEquals(album.id, open.getStringExtra("album_id"));
        AlbumDetailActivity page = open(AlbumDetailActivity.class, open);
        AlbumDetailEntity detail = get(AlbumDetailEntity.class, "api/tab/album?id=" + album.id);
        ListView scores = (ListView) page.findViewById(R.id.list);
        // The album list has one row more than the tablist, so the first score is at position 1,
        // which is why the click below uses 1.
        idleUntil(() -> scores.getAdapter().getCount() == 1 + detail.getData().getTablist().size());
        assertEquals(album.name, ((TextView) page.findViewById(R.id.album_name)).getText().toString());
        assertEquals(album.singername, ((TextView) page.findViewById(R.id.singer_name)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.list_num)).getText().toString()
                .contains(String.valueOf(detail.getData().getTablist().size())));
        clickItem(scores, 1);
        assertEquals(detail.getData().getTablist().get(0).getId(), started(page, WebActivity.class).getStringExtra("score_id"));
    }

    @Test
    public void searchAndRequestIcons() {
        startLibrary();
        bank.getView().findViewById(R.id.iv_search).performClick();
        started(main, SearchActivity.class);
        bank.getView().findViewById(R.id.iv_ask).performClick();
        // The request icon opens WebActivity on the tab/qiupuzi path.
        assertEquals("tab/qiupuzi", started(main, WebActivity.class).getStringExtra("target_url"));
    }

    /** The model's callback, as a reply would reach it. */
    private static IBaseCallback callbackOf(Object owner, String modelField) throws Exception {
        Class<?> c = owner.getClass();
        // Walks up the superclass chain until a class declares modelField. If no class declares
        // it, getSuperclass eventually returns null and the next lookup throws
        // NullPointerException.
        while (true) {
            try {
                Field f = c.getDeclaredField(modelField);
                f.setAccessible(true);
                Field cb = BaseModel.class.getDeclaredField("mCallback");
                cb.setAccessible(true);
                // Reads BaseModel's private mCallback from that model, which is the object its
                // replies are delivered to.
                return (IBaseCallback) cb.get(f.get(owner));
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    private static int refreshState(Fragment page) throws Exception {
        Field state = RefreshView.class.getDeclaredField("state");
        state.setAccessible(true);
        // Reads RefreshView's private int state from the page's refresh view.
        return (Integer) state.get(page.getView().findViewById(R.id.refresh_view));
    }

    @Test
    public void aFailedReplyEndsTheLoadMoreFooterAndTheRefresh() throws Exception {
        startLibrary();
        LatestTrackFragment scores = child(child(bank, GuitarTrakFragment.class), LatestTrackFragment.class);
        AdapterView<?> view = list(scores);
        idleUntil(() -> count(view) > 0);
        // The load-more footer is visible while the next page is being fetched.
        View footer = loadingFooter((ListView) view);
        scrollToEnd(view);
        assertEquals(View.VISIBLE, footer.getVisibility());
        callbackOf(scores, "model").onFail(-1, "网络错误");
        // A failure reply must hide the footer, or it would stay showing with no request in
        // flight.
        assertEquals(View.GONE, footer.getVisibility());

        MostPostSingerFragment singers = child(child(bank, SingerTrackFragment.class), MostPostSingerFragment.class);
        idleUntil(() -> count(list(singers)) > 0);
        ((RefreshView) singers.getView().findViewById(R.id.refresh_view)).refresh();
        // The state reads 2 right after refresh starts and 0 after the failure, so the refresh is
        // ended rather than left running.
        assertEquals(2, refreshState(singers));
        callbackOf(singers, "model").onFail(-1, "网络错误");
        assertEquals(0, refreshState(singers));
    }

    /** The singer page as a singer list builds its intent. */
    private static SingerDetailActivity singerPage(String id) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SingerDetailActivity.class)
                .putExtra("singer_id", id).putExtra("singer_name", "?");
        return open(SingerDetailActivity.class, open);
    }

    @Test
    public void singerPageErrorAndProfilePagerAreHandled() throws Exception {
        SingerDetailActivity missing = singerPage("999");
        // For id 999, the test waits until loading has ended before delivering the failure by
        // hand.
        idleUntil(() -> missing.findViewById(R.id.loadingview_message_listview).getVisibility() == View.GONE);
        missing.onFail(-1, "网络错误");
        // onFail shows the error layout on the singer page.
        assertEquals(View.VISIBLE, missing.findViewById(R.id.relativelayout_message_error).getVisibility());

        SingerDetailActivity page = singerPage("1");
        ListView scores = contentList(page, true);
        idleUntil(() -> scores.getAdapter().getCount() > 0);
        // The profile pager letting go of a page leaves the score and album lists in place.
        ViewPager banner = (ViewPager) page.findViewById(R.id.banner_vp_);
        // The banner page that holds desc may be either of the first two children.
        View description = banner.getChildAt(0).findViewById(R.id.desc) != null ? banner.getChildAt(0) : banner.getChildAt(1);
        // Destroying banner page 1 with that view detaches it from the pager.
        banner.getAdapter().destroyItem(banner, 1, description);
        assertEquals(null, description.getParent());
        // The content pager keeps both its lists after the banner page is removed.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.content_vp__)).getChildCount());
    }
}
