/*
 * Robolectric tests for the shopping screens, checked against the backend through api calls. They
 * cover choosing and defaulting addresses, editing a region with the picker, the coupon and
 * address rules at checkout, paying when WeChat is absent, and the paid orders tab. Each test
 * creates a fresh user with newUser and seeds the server with the OrderJobsTest helpers addAddress
 * and cartAdd. It then opens a screen, acts on its views, and uses waitFor until the UI or the
 * server state matches. The address tests share addressList, which waits for exactly two loaded
 * rows, so each of them seeds two addresses first.
 */
package com.solnovio.orders;

import static com.solnovio.Steps.api;
import static com.solnovio.Steps.click;
import static com.solnovio.Steps.clickItem;
import static com.solnovio.Steps.count;
import static com.solnovio.Steps.next;
import static com.solnovio.Steps.open;
import static com.solnovio.Steps.popup;
import static com.solnovio.Steps.pressDialog;
import static com.solnovio.Steps.row;
import static com.solnovio.Steps.text;
import static com.solnovio.Steps.waitForToast;
import static com.solnovio.orders.OrderJobsTest.addAddress;
import static com.solnovio.orders.OrderJobsTest.addressOf;
import static com.solnovio.orders.OrderJobsTest.cartAdd;
import static com.solnovio.orders.OrderJobsTest.checkout;
import static com.solnovio.orders.OrderJobsTest.orderList;
import static com.solnovio.shop.ShopSteps.newUser;
import static com.solnovio.shop.ShopSteps.turnWheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.fragments.PayedFragment;
import com.solnovio.model.entity.GetAddress;
import com.solnovio.shop.ShopSteps;
import com.solnovio.ui.shopping.address.ChangeAddressActivity;
import com.solnovio.ui.shopping.address.ChooseShoppingAddressActivity;
import com.solnovio.ui.shopping.cart.CheckShoppingOrderActivity;
import com.solnovio.ui.shopping.cart.ChooseShoppingChitActivity;
import com.solnovio.ui.shopping.order.ShoppingOrderActivity;
import com.solnovio.utils.PrefUtils;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules, branches and error paths the cart, address, coupon and order jobs rest on. */
public class OrderRulesTest extends AppTestSupport {

    /**
     * Runs before every test, so dialog tracking in ShopSteps starts fresh and a dialog left by an
     * earlier test cannot be pressed or read here.
     */
    @Before
    public void noDialog() throws Exception {
        ShopSteps.forgetDialogs();
    }

    /** The signed-in user's address list, as checkout opens it to choose one. */
    static ListView addressList() {
        ChooseShoppingAddressActivity choose = open(ChooseShoppingAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChooseShoppingAddressActivity.class).putExtra("is_choose", true));
        ListView list = choose.findViewById(R.id.lv_shopping_address);
        // Waits for exactly two rows, so callers must add two addresses before calling.
        waitFor(() -> count(list) == 2);
        return list;
    }

    @Test
    public void aRecycledAddressRowActsOnTheAddressItShows() throws Exception {
        String user = newUser();
        addAddress(user, "甲");
        addAddress(user, "乙");
        ListView list = addressList();
        // Row 0's view is passed as convertView for position 1, as ListView does when it recycles
        // a row during scrolling.
        View recycled = row(list, 0);
        // A recycled view whose click handler still held the old position would act on the first
        // address instead of the second.
        list.getAdapter().getView(1, recycled, list).findViewById(R.id.ll_default_address).performClick();
        // The test passes once the server's address at index 0 is the one the recycled row showed,
        // not the one it first held.
        waitFor(() -> addressOf(user, 0).get("consignee").getAsString().equals("乙"));
    }

    @Test
    public void theLastAddressMadeDefaultAndDeletedLeavesTheOtherToBeMadeDefault() throws Exception {
        String user = newUser();
        addAddress(user, "甲");
        addAddress(user, "乙");
        ListView list = addressList();
        row(list, 1).findViewById(R.id.ll_default_address).performClick();
        // The adapter item's is_default string becomes "1" once the server reply has been applied
        // to the list.
        waitFor(() -> "1".equals(((GetAddress) list.getAdapter().getItem(1)).is_default));
        row(list, 1).findViewById(R.id.ll_delete_address).performClick();
        // Deleting goes through a confirm dialog; nothing is deleted until its confirm button is
        // pressed.
        pressDialog(R.id.btn_dialog_confirm);
        waitFor(() -> count(list) == 1);
        // The surviving address has moved to position 0, and it must still accept being made
        // default after the default address it sat beside was removed.
        row(list, 0).findViewById(R.id.ll_default_address).performClick();
        waitFor(() -> "1".equals(((GetAddress) list.getAdapter().getItem(0)).is_default));
    }

    @Test
    public void theEditScreensBackButtonCloses() throws Exception {
        String user = newUser();
        addAddress(user, "甲");
        addAddress(user, "乙");
        ListView list = addressList();
        row(list, 0).findViewById(R.id.ll_edit_address).performClick();
        // next returns the activity that the list's own activity started.
        ChangeAddressActivity edit = next((Activity) list.getContext(), ChangeAddressActivity.class);
        click(edit, R.id.txt_left);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aNewProvinceStartsItsCityAndDistrictAtTheFirstAndACancelledOneIsNotSaved() throws Exception {
        String user = newUser();
        addAddress(user, "甲");
        addAddress(user, "乙");
        ListView list = addressList();
        row(list, 0).findViewById(R.id.ll_edit_address).performClick();
        ChangeAddressActivity edit = next((Activity) list.getContext(), ChangeAddressActivity.class);
        // The picker's wheels are filled from the region data that PrefUtils holds, so turning
        // them before that data arrives would have nothing to pick.
        waitFor(() -> PrefUtils.getRegionData() != null);
        // Province, city and district are each moved once before finishing; the expected text on
        // the following lines is the result of those three turns.
        turnWheel(ShopSteps.regionPicker(edit).findViewById(R.id.wvv_main_region), true);
        turnWheel(popup().findViewById(R.id.wvv_part_region), true);
        turnWheel(popup().findViewById(R.id.wvv_city), true);
        popup().findViewById(R.id.tv_finish).performClick();
        assertEquals("广东省 深圳市 福田区", text(edit, R.id.tv_region));

        // Only the province wheel moves this time, and the expected text shows the city and
        // district reset to the first entries of the new province.
        turnWheel(ShopSteps.regionPicker(edit).findViewById(R.id.wvv_main_region), false);
        popup().findViewById(R.id.tv_finish).performClick();
        assertEquals("北京 北京市 东城区", text(edit, R.id.tv_region));
        turnWheel(ShopSteps.regionPicker(edit).findViewById(R.id.wvv_main_region), true);
        // Cancel after a turn must leave the shown region at the last finished choice.
        popup().findViewById(R.id.tv_cancel).performClick();
        assertEquals("北京 北京市 东城区", text(edit, R.id.tv_region));
        click(edit, R.id.btn_save);
        // The screen finishes only after saving, so the address is read back from the server after
        // that point.
        waitFor(edit::isFinishing);
        JsonObject saved = addressOf(user, 0);
        // The stored ids belong to the last confirmed region, not to the cancelled turn.
        assertEquals("1", saved.get("province_id").getAsString());
        assertEquals("111", saved.get("district_id").getAsString());
    }

    @Test
    public void aCouponAboveTheOrdersAmountIsRefused() {
        String user = newUser();
        // Binds the coupon to the new user on the server before checkout, so the chooser lists
        // exactly this one coupon.
        api("api/user/bandCoupon?sn=CP-NEW-30&" + user);
        cartAdd(user, "11", "111", 1);
        CheckShoppingOrderActivity check = checkout();
        click(check, R.id.rl_use_chit);
        ChooseShoppingChitActivity choose = next(check, ChooseShoppingChitActivity.class);
        ListView usable = choose.findViewById(R.id.lv_shopping_chit);
        waitFor(() -> count(usable) == 1);
        clickItem(usable, 0);
        assertEquals("不满足该代金券使用规则！", ShadowToast.getTextOfLatestToast());
        // The refused pick leaves the chooser open instead of returning a coupon to checkout.
        assertFalse(choose.isFinishing());
    }

    @Test
    public void goodsThatShipNeedAnAddressBeforeAnOrderIsMade() {
        String user = newUser();
        cartAdd(user, "11", "111", 1);
        CheckShoppingOrderActivity check = checkout();
        // No address was added, so confirm must stop at the address toast.
        click(check, R.id.btn_confirm);
        assertEquals("请填写收货地址！", ShadowToast.getTextOfLatestToast());
        // Waits 300 ms so that any order request sent anyway has time to reach the server; without
        // the pause a count of zero would prove nothing.
        long settled = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals("0", api("api/user/orderList?type=topay&" + user).getAsJsonObject().get("count").getAsString());
    }

    @Test
    public void withWechatNotInstalledTheOrderStaysUnpaid() throws Exception {
        String user = newUser();
        cartAdd(user, "11", "111", 1);
        addAddress(user, "小林");
        CheckShoppingOrderActivity check = checkout();
        click(check, R.id.btn_confirm);
        // The order is placed before payment starts, so the not-installed toast comes after an
        // unpaid order already exists.
        waitForToast("未安装微信APP！");
        assertFalse(ShadowToast.showedToast("支付失败！"));
        // Exactly one unpaid order, and the checkout screen stays open for another try.
        assertEquals("1", api("api/user/orderList?type=topay&" + user).getAsJsonObject().get("count").getAsString());
        assertFalse(check.isFinishing());
    }

    @Test
    public void theOrdersPageOpenedOnThePaidTabLoadsItOnce() {
        signIn();
        int paid = Integer.parseInt(api("api/user/orderList?type=paid&uid=1&token=tok-demo").getAsJsonObject()
                .get("count").getAsString());
        ShoppingOrderActivity orders = open(ShoppingOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShoppingOrderActivity.class).putExtra("showPage", 1));
        ListView list = orderList(orders, PayedFragment.class);
        // Math.min(paid, 10) assumes the first load shows at most ten orders.
        waitFor(() -> count(list) == Math.min(paid, 10));
        // A further 500 ms gives a second load of the same tab, if one were started, time to add
        // its rows.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Duplicate order numbers collapse in the set. For example, 10 paid orders loaded twice
        // give 20 rows but a set of 10, and the asserts then fail.
        Set<String> numbers = new HashSet<String>();
        for (int i = 0; i < count(list); i++)
            numbers.add(text(row(list, i), R.id.tv_order_num));
        assertEquals(Math.min(paid, 10), numbers.size());
        assertEquals(numbers.size(), count(list));
    }
}
