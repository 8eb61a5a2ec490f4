/*
 * Drives the shop's main journeys through Robolectric: the shop home's first module grid and
 * buttons, the category path into the sorted paging goods grid, the product page, adding to the
 * cart, and likes. Each test starts from the main screen or opens a product page directly. It then
 * checks which activity was started and with which extras. Cart and like results are read back
 * from the server through api, using the uid and token that newUser returns. The static helpers
 * firstModule, product and sortGrid are shared with ShopRulesTest.
 */
package com.solnovio.shop;

import static com.solnovio.Steps.api;
import static com.solnovio.Steps.click;
import static com.solnovio.Steps.clickItem;
import static com.solnovio.Steps.count;
import static com.solnovio.Steps.next;
import static com.solnovio.Steps.open;
import static com.solnovio.Steps.popup;
import static com.solnovio.Steps.pressDialog;
import static com.solnovio.Steps.row;
import static com.solnovio.Steps.started;
import static com.solnovio.Steps.text;
import static com.solnovio.Steps.touch;
import static com.solnovio.shop.ShopSteps.fromMenu;
import static com.solnovio.shop.ShopSteps.newUser;
import static com.solnovio.shop.ShopSteps.shopHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.solnovio.constants.URLConstants;
import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.fragments.SortGoodsFragment;
import com.solnovio.ui.SearchActivity;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.shopping.ShoppingDetailActivity;
import com.solnovio.ui.shopping.ShoppingHomeActivity;
import com.solnovio.ui.shopping.cart.ShoppingCartActivity;
import com.solnovio.ui.shopping.liked.LikedGoodsActivity;
import com.solnovio.ui.shopping.sort.ShoppingGoodsTypeActivity;
import com.solnovio.ui.shopping.sort.ShoppingSortActivity;
import com.solnovio.ui.shopping.sort.SortGoodsActivity;
import com.solnovio.ui.tool.MetroActivity;
import com.solnovio.ui.tool.TunerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The shop's jobs, each from the app's start (Home's buy button) against the stand-in server. */
public class ShopJobsTest extends AppTestSupport {

    @Before
    public void noDialog() throws Exception {
        ShopSteps.forgetDialogs();
    }

    /** The shop home's first module grid, once the shop has loaded. */
    static GridView firstModule(ShoppingHomeActivity home) {
        // The module list fills only after the shop home's request returns, so row 0 may not exist
        // until the wait below passes.
        ListView modules = home.findViewById(R.id.nlv_module);
        // Three rows is the module count the server's shop home sends, so reaching it marks the
        // page as loaded.
        waitFor(() -> count(modules) == 3);
        return row(modules, 0).findViewById(R.id.list_item_goods);
    }

    /** The product page as the shop's grids open it. */
    static ShoppingDetailActivity product(String id) {
        // Builds the same "id" extra that the grids put on their intents; the tests read it back
        // with getStringExtra("id").
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShoppingDetailActivity.class).putExtra("id", id);
        ShoppingDetailActivity detail = open(ShoppingDetailActivity.class, i);
        // The name is set only once the product request has answered, so a non-empty name means
        // every detail field is filled.
        waitFor(() -> text(detail, R.id.tv_product_name).length() > 0);
        return detail;
    }

    /** The grid of the sorting page's tab with this sort (1 hot, 2 new, 3 price). */
    static GridView sortGrid(SortGoodsActivity page, int sort) {
        // Casts each fragment of the page to SortGoodsFragment, so any other fragment kind throws
        // ClassCastException. Returns the list_goods grid of the first tab whose getSort matches;
        // for example, sort 3 gives the price tab's grid.
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (((SortGoodsFragment) f).getSort() == sort)
                return f.getView().findViewById(R.id.list_goods);
        // Reached when no fragment carries the asked sort, for example before the pager has
        // created that tab.
        throw new AssertionError("no tab " + sort);
    }

    @Test
    public void shopHomeShowsItsGoodsAndOpensWhatItsButtonsName() {
        newUser();
        ShoppingHomeActivity home = shopHome();
        GridView goods = firstModule(home);
        // The first module holds six goods; row 0 is product 1, whose price the product-page test
        // reads as 699.00.
        assertEquals(6, count(goods));
        assertEquals("松木民谣吉他40寸", text(row(goods, 0), R.id.tv_goods_name));
        assertEquals("¥699.00", text(row(goods, 0), R.id.tv_new_price));
        // Position 1 is the second cell, and its intent carries product id "2".
        clickItem(goods, 1);
        assertEquals("2", started(home, ShoppingDetailActivity.class).getStringExtra("id"));

        // the carousel's first picture is a product (type 7, id 2)
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child is its pager, and the pager's first child is the first
        // picture's view; clicking it should open the product the picture names.
        pager.getChildAt(0).performClick();
        assertEquals("2", started(home, ShoppingDetailActivity.class).getStringExtra("id"));

        click(home, R.id.ib_all_type);
        started(home, ShoppingSortActivity.class);
        click(home, R.id.ib_brand);
        // The brand button does not open a native screen; it opens WebActivity with URL_BRANDS as
        // its target_url extra.
        assertEquals(URLConstants.URL_BRANDS, started(home, WebActivity.class).getStringExtra("target_url"));
        click(home, R.id.ll_search);
        started(home, SearchActivity.class);
        click(home, R.id.txt_right);
        started(home, ShoppingCartActivity.class);
    }

    @Test
    public void categoriesLeadToASortedPagingGridOfTheirGoods() {
        // No newUser here, so this journey runs signed out.
        ShoppingHomeActivity home = shopHome();
        // Called only for its wait, so that the home page has loaded before its buttons are used.
        firstModule(home);
        click(home, R.id.ib_all_type);
        ShoppingSortActivity sort = next(home, ShoppingSortActivity.class);
        ListView cats = sort.findViewById(R.id.lv_sort);
        waitFor(() -> count(cats) == 3);

        // The second category's children include a brand entry at position 2, which opens a web
        // page at "brand/1" instead of a goods grid.
        clickItem(cats, 1);
        ShoppingGoodsTypeActivity types = next(sort, ShoppingGoodsTypeActivity.class);
        clickItem((ListView) types.findViewById(R.id.lv_sort), 2);
        assertEquals("brand/1", started(types, WebActivity.class).getStringExtra("target_url"));

        // The same category page is reused, so the test can go back to it and pick the first
        // category without reopening it.
        clickItem(cats, 0);
        types = next(sort, ShoppingGoodsTypeActivity.class);
        ListView children = types.findViewById(R.id.lv_sort);
        assertEquals(2, count(children));
        clickItem(children, 0);
        SortGoodsActivity goods = next(types, SortGoodsActivity.class);
        assertEquals("民谣吉他", text(goods, R.id.txt_title));

        // hot first (sold most first), six a page: the second page is added below the first
        GridView hot = sortGrid(goods, 1);
        // Waiting for 7 means a second page was requested and appended. Row 6 is therefore the
        // first and only item of page two.
        waitFor(() -> count(hot) == 7);
        assertEquals("缺角民谣吉他", text(row(hot, 0), R.id.tv_goods_name));
        assertEquals("松木民谣吉他40寸", text(row(hot, 6), R.id.tv_goods_name));

        // Tapping tab3 moves the pager to the price sort, which loads its own grid with its own
        // paging.
        goods.findViewById(R.id.tab3).performClick();
        GridView price = sortGrid(goods, 3);
        waitFor(() -> count(price) == 7);
        assertEquals("入门民谣吉他套装", text(row(price, 0), R.id.tv_goods_name));
        // In price order, the second cell is product 3.
        clickItem(price, 1);
        assertEquals("3", started(goods, ShoppingDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void productPageShowsTheProductAndOpensItsPages() {
        ShoppingDetailActivity detail = product("1");
        assertEquals("松木民谣吉他40寸", text(detail, R.id.tv_product_name));
        // Both prices come without the currency sign that the home grid's cell shows ("¥699.00").
        assertEquals("699.00", text(detail, R.id.tv_promote_price));
        assertEquals("838.80", text(detail, R.id.tv_market_price));
        assertEquals("松木民谣吉他40寸：做工细致，适合弹唱与练习。", text(detail, R.id.tv_product_desc));
        assertEquals(2, count((ListView) detail.findViewById(R.id.nslv_product_detail)));
        ViewPager images = (ViewPager) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0);
        // Counts the adapter rather than the pager's children, since a ViewPager keeps only some
        // pages as child views.
        assertEquals(2, images.getAdapter().getCount());

        // pulled up past the end of the first page, the picture page loads
        View drag = detail.findViewById(R.id.draglayout);
        ((ScrollView) detail.findViewById(R.id.rl_content).getParent()).scrollTo(0, 100000);
        // The scrollTo above is clamped to the ScrollView's bottom, so the first page sits at its
        // end before the pull. x is the drag layout's horizontal middle.
        float x = drag.getWidth() / 2f;
        // The press starts 10 px above the bottom edge, inside the layout.
        touch(drag, MotionEvent.ACTION_DOWN, x, drag.getHeight() - 10);
        // Moves up in 40 px steps; for a 500 px height the moves run 470, 430, … 30, then the
        // release at y 1 ends the pull at the top.
        for (int y = drag.getHeight() - 30; y > 0; y -= 40)
            touch(drag, MotionEvent.ACTION_MOVE, x, y);
        touch(drag, MotionEvent.ACTION_UP, x, 1);
        // The second page's first child is the WebView that shows the picture page.
        WebView page = (WebView) ((ViewGroup) detail.findViewById(R.id.second)).getChildAt(0);
        // The URL is passed as the failure message, so a failed check shows what was loaded;
        // endsWith ignores the server's base address.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("shop/item/mobile_detail?id=1"));

        click(detail, R.id.btn_talk_online);
        // The chat page's URL names the product the page shows.
        assertTrue(started(detail, WebActivity.class).getStringExtra("target_url").endsWith("api/public/chat?product=1"));
        click(detail, R.id.iv_beat);
        started(detail, MetroActivity.class);
        click(detail, R.id.iv_tuner);
        started(detail, TunerActivity.class);
    }

    @Test
    public void addToCartTakesTheChosenSizeAndCountThenOpensTheCart() {
        // The returned "uid=..&token=.." lets the test read this user's cart straight from the
        // server.
        String user = newUser();
        ShoppingDetailActivity detail = product("1");
        click(detail, R.id.btn_do_add);
        View buy = popup();
        // The size row opens a second popup over the buy popup; popup() then returns that newer
        // window.
        buy.findViewById(R.id.ll_choose_size).performClick();
        ShopSteps.turnWheel(popup().findViewById(R.id.wvv_choose_size), true);
        // tv_finish commits the wheel's choice: turned to its last item, the wheel gives "41寸".
        popup().findViewById(R.id.tv_finish).performClick();
        assertEquals("41寸", text(buy, R.id.tv_choose_size_value));
        buy.findViewById(R.id.ll_choose_size).performClick();
        ShopSteps.turnWheel(popup().findViewById(R.id.wvv_choose_size), false);
        // tv_cancel drops the wheel's move to its first item, so the value stays "41寸".
        popup().findViewById(R.id.tv_cancel).performClick();
        assertEquals("41寸", text(buy, R.id.tv_choose_size_value));
        buy.findViewById(R.id.iv_choose_num_plus).performClick();
        buy.findViewById(R.id.iv_choose_num_plus).performClick();
        // The count starts at 1, so two presses of plus give 3.
        assertEquals("3", text(buy, R.id.tv_choose_num_value));
        buy.findViewById(R.id.btn_confirm).performClick();

        // The cart line is added after a network call, so the cart is polled until it holds one
        // line.
        waitFor(() -> api("api/cart?" + user).getAsJsonObject().getAsJsonArray("list").size() == 1);
        JsonObject line = api("api/cart?" + user).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("1", line.get("product_id").getAsString());
        // The wheel's last size reaches the server as size_id 12.
        assertEquals("12", line.get("size_id").getAsString());
        assertEquals("3", line.get("quantity").getAsString());
        // After the add succeeds a dialog appears; its confirm button leads to the cart.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        pressDialog(R.id.btn_dialog_confirm);
        started(detail, ShoppingCartActivity.class);
    }

    @Test
    public void addToCartSignedOutOpensSignIn() {
        // Signed out: confirming with the default size and count sends the user to sign-in instead
        // of adding to the cart.
        ShoppingDetailActivity detail = product("14");
        click(detail, R.id.btn_do_add);
        popup().findViewById(R.id.btn_confirm).performClick();
        started(detail, SignInActivity.class);
    }

    @Test
    public void theHeartLikesAndTheLikedListPagesUnlikesAndOpensTheRightProduct() {
        String user = newUser();
        GridView goods = firstModule(shopHome());
        // Taps the heart on the third cell of the first module, and waits below until the server
        // counts one like.
        row(goods, 2).findViewById(R.id.iv_is_like).performClick();
        waitFor(() -> api("api/user/likeList?" + user).getAsJsonObject().get("count").getAsInt() == 1);
        // Six more likes go straight through the API, for seven in all.
        for (String id : new String[] { "4", "5", "6", "8", "11", "14" })
            api("api/user/addLike?id=" + id + "&" + user);

        LikedGoodsActivity liked = fromMenu(R.id.screen_menu_liked, LikedGoodsActivity.class);
        GridView grid = liked.findViewById(R.id.gv_liked_goods);
        // All seven liked goods must arrive in the grid before their order is checked.
        waitFor(() -> count(grid) == 7);
        assertEquals("夹式调音器", text(row(grid, 0), R.id.tv_goods_name));
        assertEquals("旅行吉他36寸", text(row(grid, 6), R.id.tv_goods_name));

        row(grid, 0).findViewById(R.id.iv_is_like).performClick();
        // Unliking from the grid removes the row locally and on the server, which now counts 6.
        waitFor(() -> count(grid) == 6);
        assertEquals(6, api("api/user/likeList?" + user).getAsJsonObject().get("count").getAsInt());
        clickItem(grid, 0);
        // The grid's new first row opens product 11, so clicks go by the refreshed list.
        assertEquals("11", started(liked, ShoppingDetailActivity.class).getStringExtra("id"));
    }
}
