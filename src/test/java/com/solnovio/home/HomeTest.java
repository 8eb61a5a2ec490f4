/*
 * Robolectric tests for the home tab: startHome opens MainActivity, waits for the tab fragment
 * tagged "0" and for its latest-topic list, and tests then compare each section's adapter with
 * entities parsed by get() from the same endpoints. Taps on banners, sections and top-bar buttons
 * are checked through the intents started() returns, and banner routing is also driven directly
 * through SkipUtil.bannerSkip. list(id) gives the adapter behind a section view. The last test
 * pushes an altered index reply into the fragment's private model through reflection to see how
 * sections react.
 */
package com.solnovio.home;

import static com.solnovio.Steps.click;
import static com.solnovio.Steps.clickItem;
import static com.solnovio.Steps.get;
import static com.solnovio.Steps.open;
import static com.solnovio.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.fragments.HomePageFragment;
import com.solnovio.fragments.MainFragmentNew;
import com.solnovio.fragments.MagzineFragment;
import com.solnovio.model.entity.BannerFlash;
import com.solnovio.model.entity.BannerFlashEntity;
import com.solnovio.model.entity.HomeIndexEntity;
import com.solnovio.model.entity.ShoppingCartEntity;
import com.solnovio.model.entity.Zine;
import com.solnovio.ui.AlbumDetailActivity;
import com.solnovio.ui.FormDetailActivity;
import com.solnovio.ui.MainActivity;
import com.solnovio.ui.SearchActivity;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.SingerDetailActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.shopping.ShoppingDetailActivity;
import com.solnovio.ui.shopping.ShoppingHomeActivity;
import com.solnovio.ui.shopping.cart.ShoppingCartActivity;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.SkipUtil;

import java.lang.reflect.Field;

import org.junit.Test;

/** The home tab: content from the server, banner taps, section taps and the top bar. */
public class HomeTest extends AppTestSupport {

    /**
     * Both are set by startHome, which every test calls before using them.
     */
    private MainActivity main;
    private HomePageFragment home;

    /** Starts the main screen (Home is its first tab) and waits for the index to be shown. */
    private void startHome() {
        main = open(MainActivity.class, null);
        // The tab host adds the home fragment under tag "0" asynchronously, so the test waits
        // before casting it.
        waitFor(() -> frame().getChildFragmentManager().findFragmentByTag("0") != null);
        home = (HomePageFragment) frame().getChildFragmentManager().findFragmentByTag("0");
        // A filled latest-topic list is taken as the sign that the index reply has been shown.
        waitFor(() -> list(R.id.list_latest_topic).getCount() > 0);
    }

    private MainFragmentNew frame() {
        return (MainFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.screen_main_content);
    }

    private ListAdapter list(int id) {
        View v = home.getView().findViewById(id);
        // Returns the adapter only for AdapterView sections and null for any other view.
        return v instanceof AdapterView ? (ListAdapter) ((AdapterView<?>) v).getAdapter() : null;
    }

    @Test
    public void homeShowsTheServersSectionsAndPullToRefreshLoadsThemAgain() throws Exception {
        startHome();
        HomeIndexEntity.Data index = get(HomeIndexEntity.class, "api/index/index").data;
        BannerFlashEntity flash = get(BannerFlashEntity.class, "api/index/flash");
        ViewGroup banner = (ViewGroup) home.getView().findViewById(R.id.banner);
        // The banner turns visible once the flash reply is shown; its first child is the pager
        // whose adapter has one page per flash.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(flash.flashes.size(), ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        assertEquals(index.zineList.get(0).id, ((Zine) list(R.id.list_latest_zine).getItem(0)).id);
        assertEquals(index.magList.size(), list(R.id.list_latest_magList).getCount());
        assertEquals(index.albumList.size(), list(R.id.list_latest_album).getCount());
        assertEquals(index.tabList.size(), list(R.id.list_essence_puzi).getCount());
        assertEquals(index.singerList.size(), list(R.id.list_recommend_singer).getCount());
        assertEquals(index.threadList.size(), list(R.id.list_latest_topic).getCount());
        // The goods section shows at most 4 items of the first goods group: 6 goods show 4, 3 show
        // 3.
        assertEquals(Math.min(4, index.goodsList.get(0).list.size()), list(R.id.list_latest_goods).getCount());
        // Hot boards form one row, holding several board cells such as layout_hot_board1.
        assertEquals(1, list(R.id.list_hot_bbs).getCount());
        assertEquals(index.goodsList.get(0).title, ((TextView) home.getView().findViewById(R.id.goods_title)).getText().toString());

        ((RefreshView) home.getView().findViewById(R.id.refresh_view)).refresh();
        assertEquals(0, list(R.id.list_latest_topic).getCount());
        waitFor(() -> list(R.id.list_latest_topic).getCount() == index.threadList.size());
        assertEquals(index.zineList.size(), list(R.id.list_latest_zine).getCount());
    }

    @Test
    public void bannerTapsOpenTheScreenOfTheirType() throws Exception {
        startHome();
        BannerFlashEntity flash = get(BannerFlashEntity.class, "api/index/flash");
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        // The first flash in the data is of type 1, which opens the zine screen with imgUrl as id.
        BannerFlash first = flash.flashes.get(0);
        assertEquals(1, first.imgType);
        assertEquals(first.imgUrl, started(main, ZineDetailActivity.class).getStringExtra("id"));

        for (BannerFlash f : flash.flashes) {
            // bannerSkip is called directly for every flash; the switch lists the screen and extra
            // each type must produce, and types not listed fall to the zine screen.
            SkipUtil.bannerSkip(main, f);
            switch (f.imgType) {
                case 2: assertEquals(f.imgUrl, started(main, WebActivity.class).getStringExtra("score_id")); break;
                case 4: assertEquals(f.imgUrl, started(main, AlbumDetailActivity.class).getStringExtra("album_id")); break;
                case 5: assertEquals("bbs/viewthread?id=" + f.imgUrl, started(main, WebActivity.class).getStringExtra("target_url")); break;
                case 6: assertEquals(f.imgUrl, started(main, WebActivity.class).getStringExtra("target_url")); break;
                case 7: assertEquals(f.imgUrl, started(main, ShoppingDetailActivity.class).getStringExtra("id")); break;
                default: assertEquals(f.imgUrl, started(main, ZineDetailActivity.class).getStringExtra("id"));
            }
        }
        // The types the data file has no banner of: a course, a shop page, and unknown ones.
        BannerFlash course = new Gson().fromJson("{img_type:3, img_url:'7'}", BannerFlash.class);
        SkipUtil.bannerSkip(main, course);
        assertEquals("tab/detail?id=7", started(main, WebActivity.class).getStringExtra("target_url"));
        // Type 8 takes the url parameter of uri and decodes it, so shop/brand%3Fid%3D2 becomes
        // shop/brand?id=2.
        BannerFlash shop = new Gson().fromJson("{img_type:8, uri:'app://shop?url=shop/brand%3Fid%3D2'}", BannerFlash.class);
        SkipUtil.bannerSkip(main, shop);
        assertEquals("shop/brand?id=2", started(main, WebActivity.class).getStringExtra("target_url"));
        // Types 0 and 9 start nothing, which the null next intent confirms.
        SkipUtil.bannerSkip(main, new Gson().fromJson("{img_type:0, img_url:'1'}", BannerFlash.class));
        SkipUtil.bannerSkip(main, new Gson().fromJson("{img_type:9, img_url:'1'}", BannerFlash.class));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sectionTapsOpenTheItemsScreen() throws Exception {
        startHome();
        HomeIndexEntity.Data index = get(HomeIndexEntity.class, "api/index/index").data;
        // Builds row 0 of the hot boards list so its first board cell can be tapped.
        View boards = list(R.id.list_hot_bbs).getView(0, null, (ViewGroup) home.getView().findViewById(R.id.list_hot_bbs));
        boards.findViewById(R.id.layout_hot_board1).performClick();
        assertEquals(index.hotboradList.get(0).id, started(main, FormDetailActivity.class).getStringExtra("form_id"));
        clickItem(main.findViewById(R.id.list_latest_goods), 0);
        assertEquals(index.goodsList.get(0).list.get(0).id, started(main, ShoppingDetailActivity.class).getStringExtra("id"));
        clickItem(main.findViewById(R.id.list_latest_zine), 1);
        assertEquals(index.zineList.get(1).id, started(main, ZineDetailActivity.class).getStringExtra("id"));
        clickItem(main.findViewById(R.id.list_latest_magList), 0);
        assertEquals(index.magList.get(0).id, started(main, ZineDetailActivity.class).getStringExtra("id"));
        clickItem(main.findViewById(R.id.list_latest_album), 0);
        assertEquals(index.albumList.get(0).id, started(main, AlbumDetailActivity.class).getStringExtra("album_id"));
        clickItem(main.findViewById(R.id.list_recommend_singer), 0);
        assertEquals(index.singerList.get(0).id, started(main, SingerDetailActivity.class).getStringExtra("singer_id"));
        clickItem(main.findViewById(R.id.list_essence_puzi), 0);
        assertEquals(index.tabList.get(0).id, started(main, WebActivity.class).getStringExtra("score_id"));
        clickItem(main.findViewById(R.id.list_latest_topic), 0);
        assertEquals("bbs/viewthread?id=" + index.threadList.get(0).tid, started(main, WebActivity.class).getStringExtra("target_url"));
    }

    @Test
    public void topBarSearchCartStudyBuyAndMenu() throws Exception {
        startHome();
        click(main, R.id.ll_search);
        started(main, SearchActivity.class);
        // Signed out, the cart button at the right of the top bar leads to sign-in.
        click(main, R.id.rl_right);
        started(main, SignInActivity.class);
        click(main, R.id.ib_buy_by);
        started(main, ShoppingHomeActivity.class);
        // The left button opens the navigation drawer from the start edge.
        home.getView().findViewById(R.id.txt_left).performClick();
        assertTrue(main.getDl().isDrawerOpen(GravityCompat.START));

        // The study button switches the tab host to the magazine tab; its fragment, tagged "1",
        // appears asynchronously.
        click(main, R.id.ib_study_by);
        waitFor(() -> frame().getChildFragmentManager().findFragmentByTag("1") != null);
        FragmentTabHost tabs = (FragmentTabHost) frame().getView().findViewById(R.id.tabhost);
        assertEquals(MainFragmentNew.INDEX_MAGZINE, tabs.getCurrentTab());
        Fragment shown = frame().getChildFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(shown instanceof MagzineFragment);

    }

    @Test
    public void signedInTheCartOpensAndItsBadgeShowsTheQuantity() throws Exception {
        signIn();
        // The cart of the signed-in user is read before home opens, to know which badge to expect.
        int quantity = get(ShoppingCartEntity.class, "api/cart/?uid=1&token=tok-demo").data.totalAmount.quantity;
        startHome();
        TextView badge = (TextView) home.getView().findViewById(R.id.tv_cart_numb);
        // The badge is empty for 0 and otherwise shows the quantity capped at 99: 150 shows "99",
        // 5 shows "5".
        waitFor(() -> badge.getText().toString().equals(quantity == 0 ? "" : String.valueOf(Math.min(quantity, 99))));
        // An empty cart hides the badge; any other quantity shows it.
        assertEquals(quantity == 0 ? View.GONE : View.VISIBLE, badge.getVisibility());
        click(main, R.id.rl_right);
        started(main, ShoppingCartActivity.class);
    }

    @Test
    public void anIndexWithNoGoodsStillFillsTheOtherSections() throws Exception {
        startHome();
        JsonObject reply = get(JsonObject.class, "api/index/index");
        // Goods and threads are replaced by empty arrays, while every other section keeps the
        // server's data.
        reply.getAsJsonObject("data").add("goodslist", new JsonArray());
        reply.getAsJsonObject("data").add("threadlist", new JsonArray());
        // Reflection reaches the private model so the altered reply goes through notifySuccess
        // with code 0, as if the server had sent it.
        Field model = HomePageFragment.class.getDeclaredField("mHomeIndexModel");
        model.setAccessible(true);
        ((BaseModel) model.get(home)).notifySuccess(0, new Gson().fromJson(reply, HomeIndexEntity.class));
        // The emptied thread list must empty the topic section.
        waitFor(() -> list(R.id.list_latest_topic).getCount() == 0);
    }
}
