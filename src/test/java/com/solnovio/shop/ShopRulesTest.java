/*
 * Checks the rules beneath the shop journeys: the buy popup clamps its count, a swipe in the sort
 * page's pager restyles and loads a tab, a signed-out heart opens sign-in, and the liked list's
 * back button closes it. Tests reuse ShopJobsTest's static helpers and ShopSteps. Before each test
 * the hint dialog's static field is cleared.
 */
package com.solnovio.shop;

import static com.solnovio.Steps.click;
import static com.solnovio.Steps.count;
import static com.solnovio.Steps.open;
import static com.solnovio.Steps.popup;
import static com.solnovio.Steps.row;
import static com.solnovio.Steps.started;
import static com.solnovio.Steps.text;
import static com.solnovio.shop.ShopSteps.fromMenu;
import static com.solnovio.shop.ShopSteps.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.model.entity.ShoppingSort;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.shopping.ShoppingDetailActivity;
import com.solnovio.ui.shopping.ShoppingHomeActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.ui.shopping.liked.LikedGoodsActivity;
import com.solnovio.ui.shopping.sort.GoodsTypeViewPager;
import com.solnovio.ui.shopping.sort.SortGoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules, branches and error paths the shop's jobs rest on. */
public class ShopRulesTest extends AppTestSupport {

    @Before
    public void noDialog() throws Exception {
        ShopSteps.forgetDialogs();
    }

    @Test
    public void theCountStaysBetweenOneAndAHundred() {
        // Signed out is enough here, because only the popup's count is checked and confirm is
        // never pressed.
        ShoppingDetailActivity detail = ShopJobsTest.product("14");
        click(detail, R.id.btn_do_add);
        View buy = popup();
        // Minus at the lowest count 1 leaves it at 1.
        buy.findViewById(R.id.iv_choose_num_minus).performClick();
        assertEquals("1", text(buy, R.id.tv_choose_num_value));
        // 120 presses from 1 would give 121 if unclamped; the count stops at 100.
        for (int i = 0; i < 120; i++)
            buy.findViewById(R.id.iv_choose_num_plus).performClick();
        assertEquals("100", text(buy, R.id.tv_choose_num_value));
    }

    @Test
    public void aSwipeToAnotherSortRestylesItsTabAndLoadsIt() {
        // as the category page leaves it for its child 电吉他
        ShoppingSort electric = new ShoppingSort();
        electric.id = "12";
        electric.cat_name = "电吉他";
        // Sets both static ShoppingParams fields, as the category page leaves them, so
        // SortGoodsActivity can be opened with a bare intent.
        ShoppingParams.selectBrand = ShoppingParams.selectSort = electric;
        SortGoodsActivity page = open(SortGoodsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SortGoodsActivity.class));
        ((GoodsTypeViewPager) page.findViewById(R.id.sort_goods_viewpager)).setCurrentItem(1);
        // Index 1 of the pager is tab2, sort 2; a selected tab's text takes bg_main_color.
        int selected = page.getResources().getColor(R.color.bg_main_color);
        assertEquals(selected, ((TextView) page.findViewById(R.id.tab2)).getCurrentTextColor());
        GridView newest = ShopJobsTest.sortGrid(page, 2);
        // The newest-first grid of this category holds three goods.
        waitFor(() -> count(newest) == 3);
        assertEquals("复古电吉他", text(row(newest, 0), R.id.tv_goods_name));
    }

    @Test
    public void theHeartSignedOutOpensSignIn() {
        // No user is signed in, so the heart cannot like and must lead to sign-in.
        ShoppingHomeActivity home = ShopSteps.shopHome();
        row(ShopJobsTest.firstModule(home), 0).findViewById(R.id.iv_is_like).performClick();
        started(home, SignInActivity.class);
    }

    @Test
    public void theLikedListsBackButtonCloses() {
        newUser();
        LikedGoodsActivity liked = fromMenu(R.id.screen_menu_liked, LikedGoodsActivity.class);
        click(liked, R.id.txt_left);
        // isFinishing shows finish() was called, without needing the activity to be destroyed.
        assertTrue(liked.isFinishing());
    }
}
