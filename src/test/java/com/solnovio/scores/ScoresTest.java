package com.solnovio.scores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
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

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The score library tab: score lists, singers, albums, and the search and request icons. */
public class ScoresTest extends AppTestSupport {

    private MainActivity main;
    private TrackbankFragment bank;

    /** Starts the main screen and opens the score library from the bottom bar. */
    private void startLibrary() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_bars)).getChildAt(MainFragmentNew.INDEX_STAFF_LIB).performClick();
        MainFragmentNew frame = (MainFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.screen_main_content);
        waitFor(() -> frame.getChildFragmentManager().findFragmentByTag("3") != null);
        bank = (TrackbankFragment) frame.getChildFragmentManager().findFragmentByTag("3");
    }

    /** The list's own items (a LoadMoreListView adds its footer to the count). */
    private static int count(AdapterView<?> view) {
        return view instanceof ListView ? view.getCount() - ((ListView) view).getFooterViewsCount() : view.getCount();
    }

    private static AdapterView<?> list(Fragment page) {
        View v = page.getView().findViewById(R.id.list);
        return (AdapterView<?>) (v != null ? v : page.getView().findViewById(R.id.grid));
    }

    static <T> T get(Class<T> type, String pathAndQuery) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(SERVER.baseUrl() + pathAndQuery).openStream(), "UTF-8")) {
            return new Gson().fromJson(in, type);
        }
    }

    private static Intent tap(Activity activity, AdapterView<?> view, int pos) {
        view.performItemClick(view.getAdapter().getView(pos, null, view), pos, pos);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String key, String value, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }

    /** Reports the list's end as visible to its scroll listener, as scrolling down does. */
    private static void scrollToEnd(AdapterView<?> view) throws Exception {
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        int n = view.getCount();
        ((AbsListView.OnScrollListener) listener.get(view)).onScroll((AbsListView) view, 0, n, n);
    }

    @Test
    public void scoreListsShowTheirKindPageOnScrollRefreshAndOpenTheScore() throws Exception {
        startLibrary();
        GuitarTrakFragment guitar = child(bank, GuitarTrakFragment.class);
        Object[][] kinds = { { LatestTrackFragment.class, "sort=1" }, { PopularTrackFragment.class, "sort=2" },
                { VideoTrackFragment.class, "isvideo=1" }, { VipTrackFragment.class, "payway=1" },
                { EssenceTrackFrament.class, "isbest=1" } };
        for (Object[] kind : kinds) {
            @SuppressWarnings("unchecked")
            AdapterView<?> view = list(child(guitar, (Class<Fragment>) kind[0]));
            ScoreEntity page1 = get(ScoreEntity.class, "api/tab?p=1&" + kind[1]);
            idleUntil(() -> count(view) > 0);
            assertEquals(kind[1].toString(), page1.data.list.get(0).id, ((Score) view.getAdapter().getItem(0)).id);
        }
        LatestTrackFragment latest = child(guitar, LatestTrackFragment.class);
        ListView view = (ListView) list(latest);
        ScoreEntity page1 = get(ScoreEntity.class, "api/tab?p=1&sort=1");
        ScoreEntity page2 = get(ScoreEntity.class, "api/tab?p=2&sort=1");
        int shown = page1.data.list.size();
        scrollToEnd(view);
        idleUntil(() -> count(view) >= shown + page2.data.list.size());
        assertEquals(page2.data.list.get(0).id, ((Score) view.getAdapter().getItem(shown)).id);

        ((RefreshView) latest.getView().findViewById(R.id.refresh_view)).refresh();
        assertEquals(0, count(view));
        idleUntil(() -> count(view) >= shown);

        Score first = (Score) view.getAdapter().getItem(0);
        assertOpens(WebActivity.class, "score_id", first.id, tap(main, view, 0));
    }

    /** The library page its pager shows now. */
    private Fragment shownPage() {
        ViewPager pager = (ViewPager) bank.getView().findViewById(R.id.trackbank_viewpager);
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
        assertEquals(byPosts.data.list.size(), count(most));
        assertEquals(byPosts.data.list.get(0).id, ((Singer) most.getAdapter().getItem(0)).id);
        assertEquals(get(SingerEntity.class, "api/tab/singers?p=1&sort=1").data.list.get(0).id, ((Singer) latest.getAdapter().getItem(0)).id);
        scrollToEnd(most);
        int more = get(SingerEntity.class, "api/tab/singers?p=2&sort=2").data.list.size();
        idleUntil(() -> count(most) == byPosts.data.list.size() + more);

        Singer singer = (Singer) most.getAdapter().getItem(0);
        Intent open = tap(main, most, 0);
        assertOpens(SingerDetailActivity.class, "singer_id", singer.id, open);
        SingerDetailActivity page = Robolectric.buildActivity(SingerDetailActivity.class, open).setup().get();
        SingerDetailEntity detail = get(SingerDetailEntity.class, "api/tab/singer?id=" + singer.id);
        ListView scores = contentList(page, true);
        idleUntil(() -> scores.getAdapter().getCount() == detail.getData().getTablist().size());
        assertEquals(View.GONE, page.findViewById(R.id.loadingview_message_listview).getVisibility());
        ViewGroup banner = (ViewGroup) page.findViewById(R.id.banner_vp_);
        assertEquals(2, ((ViewPager) banner).getAdapter().getCount());
        assertEquals(singer.name, ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(((TextView) banner.findViewById(R.id.desc)).getText().toString().contains(detail.getData().getSinger().getDangan()));

        assertOpens(WebActivity.class, "score_id", detail.getData().getTablist().get(0).id, tap(page, scores, 0));
        ListView albums = contentList(page, false);
        View row = albums.getAdapter().getView(0, null, albums);
        row.findViewById(R.id.layout_album1).performClick();
        assertOpens(AlbumDetailActivity.class, "album_id", detail.getData().getAlbumlist().get(0).getId(),
                shadowOf(page).getNextStartedActivity());
    }

    /** The singer page's score list (PuziAdapter) or album list, from its content pager. */
    private static ListView contentList(Activity page, boolean scores) {
        ViewGroup content = (ViewGroup) page.findViewById(R.id.content_vp__);
        ListView[] found = new ListView[1];
        idleUntil(() -> {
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
        Intent open = tap(main, most, 0);
        assertOpens(AlbumDetailActivity.class, "album_id", album.id, open);
        AlbumDetailActivity page = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup().get();
        AlbumDetailEntity detail = get(AlbumDetailEntity.class, "api/tab/album?id=" + album.id);
        ListView scores = (ListView) page.findViewById(R.id.list);
        idleUntil(() -> scores.getAdapter().getCount() == 1 + detail.getData().getTablist().size());
        assertEquals(album.name, ((TextView) page.findViewById(R.id.album_name)).getText().toString());
        assertEquals(album.singername, ((TextView) page.findViewById(R.id.singer_name)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.list_num)).getText().toString()
                .contains(String.valueOf(detail.getData().getTablist().size())));
        assertOpens(WebActivity.class, "score_id", detail.getData().getTablist().get(0).getId(), tap(page, scores, 1));
    }

    @Test
    public void searchAndRequestIcons() {
        startLibrary();
        bank.getView().findViewById(R.id.iv_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        bank.getView().findViewById(R.id.iv_ask).performClick();
        assertOpens(WebActivity.class, "target_url", "tab/qiupuzi", shadowOf(main).getNextStartedActivity());
    }

    /** The model's callback, as a reply would reach it. */
    private static IBaseCallback callbackOf(Object owner, String modelField) throws Exception {
        Class<?> c = owner.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(modelField);
                f.setAccessible(true);
                Field cb = BaseModel.class.getDeclaredField("mCallback");
                cb.setAccessible(true);
                return (IBaseCallback) cb.get(f.get(owner));
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    private static int refreshState(Fragment page) throws Exception {
        Field state = RefreshView.class.getDeclaredField("state");
        state.setAccessible(true);
        return (Integer) state.get(page.getView().findViewById(R.id.refresh_view));
    }

    @Test
    public void aFailedReplyEndsTheLoadMoreFooterAndTheRefresh() throws Exception {
        startLibrary();
        LatestTrackFragment scores = child(child(bank, GuitarTrakFragment.class), LatestTrackFragment.class);
        AdapterView<?> view = list(scores);
        idleUntil(() -> count(view) > 0);
        View footer = view.findViewById(R.id.view_load_more_content);
        scrollToEnd(view);
        assertEquals(View.VISIBLE, footer.getVisibility());
        callbackOf(scores, "model").onFail(-1, "网络错误");
        assertEquals(View.GONE, footer.getVisibility());

        MostPostSingerFragment singers = child(child(bank, SingerTrackFragment.class), MostPostSingerFragment.class);
        idleUntil(() -> count(list(singers)) > 0);
        ((RefreshView) singers.getView().findViewById(R.id.refresh_view)).refresh();
        assertEquals(2, refreshState(singers));
        callbackOf(singers, "model").onFail(-1, "网络错误");
        assertEquals(0, refreshState(singers));
    }

    /** The singer page as a singer list builds its intent. */
    private static SingerDetailActivity singerPage(String id) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SingerDetailActivity.class)
                .putExtra("singer_id", id).putExtra("singer_name", "?");
        return Robolectric.buildActivity(SingerDetailActivity.class, open).setup().get();
    }

    @Test
    public void singerPageErrorAndProfilePagerAreHandled() throws Exception {
        SingerDetailActivity missing = singerPage("999");
        idleUntil(() -> missing.findViewById(R.id.loadingview_message_listview).getVisibility() == View.GONE);
        missing.onFail(-1, "网络错误");
        assertEquals(View.VISIBLE, missing.findViewById(R.id.relativelayout_message_error).getVisibility());

        SingerDetailActivity page = singerPage("1");
        ListView scores = contentList(page, true);
        idleUntil(() -> scores.getAdapter().getCount() > 0);
        // The profile pager letting go of a page leaves the score and album lists in place.
        ViewPager banner = (ViewPager) page.findViewById(R.id.banner_vp_);
        View description = banner.getChildAt(0).findViewById(R.id.desc) != null ? banner.getChildAt(0) : banner.getChildAt(1);
        banner.getAdapter().destroyItem(banner, 1, description);
        assertEquals(null, description.getParent());
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.content_vp__)).getChildCount());
    }
}
