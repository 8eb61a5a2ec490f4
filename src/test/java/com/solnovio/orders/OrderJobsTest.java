/*
 * Tests the shop's cart, checkout, addresses, coupons, orders and payment from end to end. Each
 * test sets up server state through api calls that end in a user query such as "uid=…&token=…",
 * then drives the screens and checks both their text and what api reads back. Screens opened for a
 * result are opened by hand from the started intent, and returnTo hands the child's result code
 * and intent back to the parent. Before each test ShopSteps.forgetDialogs runs; after each,
 * PayTask's result status is set back to "6001", with which paying ends in the 支付失败 toast.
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
import static com.solnovio.Steps.start;
import static com.solnovio.Steps.started;
import static com.solnovio.Steps.text;
import static com.solnovio.Steps.waitForToast;
import static com.solnovio.shop.ShopSteps.fromMenu;
import static com.solnovio.shop.ShopSteps.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.solnovio.AppTestSupport;
import com.solnovio.R;
import com.solnovio.fragments.GotFragment;
import com.solnovio.fragments.PayedFragment;
import com.solnovio.fragments.WaitPayFragment;
import com.solnovio.shop.ShopSteps;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.shopping.ShoppingHomeActivity;
import com.solnovio.ui.shopping.address.ChangeAddressActivity;
import com.solnovio.ui.shopping.address.ChooseShoppingAddressActivity;
import com.solnovio.ui.shopping.address.NewAddressActivity;
import com.solnovio.ui.shopping.cart.CheckShoppingOrderActivity;
import com.solnovio.ui.shopping.cart.ChooseShoppingChitActivity;
import com.solnovio.ui.shopping.cart.ShoppingCartActivity;
import com.solnovio.ui.shopping.cart.ShoppingChitActivity;
import com.solnovio.ui.shopping.order.OrderDetailActivity;
import com.solnovio.ui.shopping.order.ShoppingOrderActivity;
import com.solnovio.utils.PrefUtils;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cart, checkout, addresses, coupons, orders and payment, each signed in from the app's start. */
public class OrderJobsTest extends AppTestSupport {

    /**
     * Runs ShopSteps.forgetDialogs before each test.
     */
    @Before
    public void noDialog() throws Exception {
        ShopSteps.forgetDialogs();
    }

    /**
     * Only one test sets "9000"; this puts "6001" back so later tests see the failed-payment path.
     */
    @After
    public void unpaid() {
        PayTask.setResultStatus("6001");
    }

    /**
     * user is the query fragment appended last; cartAdd(user, "11", "111", 2) asks for
     * api/cart/add?type=product&id=11&size=111&num=2&uid=….
     */
    static void cartAdd(String user, String id, String size, int num) {
        api("api/cart/add?type=product&id=" + id + "&size=" + size + "&num=" + num + "&" + user);
    }

    /** A new address of the user's in 广东省 广州市 天河区; returns its id. */
    static String addAddress(String user, String name) throws Exception {
        return api("api/user/addAddress?mobile=13800000009&province=3&city=31&district=311&addr=" + URLEncoder.encode("天河路1号", "UTF-8")
                + "&name=" + URLEncoder.encode(name, "UTF-8") + "&" + user).getAsJsonObject().get("id").getAsString();
    }

    /**
     * Reads the i-th address in the server's order; after an address is made default it is
     * expected at index 0.
     */
    static JsonObject addressOf(String user, int i) {
        return api("api/user/addressList?" + user).getAsJsonArray().get(i).getAsJsonObject();
    }

    /** The child the parent started for a result has finished: the parent receives its result. */
    static void returnTo(Activity parent, Intent request, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The signed-in user's cart (as the shop's cart button opens it), then its checkout. */
    static CheckShoppingOrderActivity checkout() {
        ShoppingCartActivity cart = open(ShoppingCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class));
        waitFor(() -> count(cart.findViewById(R.id.lv_shopping_cart)) > 0);
        click(cart, R.id.btn_settle_accounts);
        CheckShoppingOrderActivity check = next(cart, CheckShoppingOrderActivity.class);
        waitFor(() -> count(check.findViewById(R.id.nlv_my_shopping_products)) > 0);
        return check;
    }

    /** The order list of one tab of the orders page. */
    static ListView orderList(ShoppingOrderActivity page, Class<?> tab) {
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f))
                return f.getView().findViewById(R.id.lv_shopping_order);
        throw new AssertionError("no tab " + tab);
    }

    @Test
    public void theOrdersPageRecreatedLoadsTheTabsItShows() {
        signIn();
        ActivityController<ShoppingOrderActivity> c = start(ShoppingOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingOrderActivity.class));
        // After recreate, the to-pay tab of the new instance must still load its orders.
        c.recreate();
        ListView toPay = orderList(c.get(), WaitPayFragment.class);
        waitFor(() -> count(toPay) > 0);
    }

    /** The first row of a list whose view with this id is shown, or -1. */
    static int firstRowShowing(ListView list, int id) {
        for (int i = 0; i < count(list); i++)
            if (row(list, i).findViewById(id).getVisibility() == View.VISIBLE)
                return i;
        return -1;
    }

    /** The first row of a list showing this order number text, or -1. */
    static int rowWith(ListView list, String orderNum) {
        for (int i = 0; i < count(list); i++)
            if (text(row(list, i), R.id.tv_order_num).equals(orderNum))
                return i;
        return -1;
    }

    @Test
    public void theCartShowsItsLinesAndEditsChangeTheServersCart() {
        String user = newUser();
        // Worked total: two of product 11 at ¥49 plus one of product 5 at ¥399 give ¥497.0 for 3
        // items.
        cartAdd(user, "11", "111", 2);
        cartAdd(user, "5", "51", 1);
        ShoppingHomeActivity home = ShopSteps.shopHome();
        click(home, R.id.txt_right);
        ShoppingCartActivity cart = next(home, ShoppingCartActivity.class);
        ListView lines = cart.findViewById(R.id.lv_shopping_cart);
        waitFor(() -> count(lines) == 2);
        assertEquals("民谣吉他弦一套", text(row(lines, 0), R.id.tv_product_name));
        assertEquals("¥497.0", text(cart, R.id.tv_total_price));
        assertEquals("共3件商品", text(cart.findViewById(R.id.rl_bottom_bar), R.id.tv_product_num));

        // txt_right puts the cart into edit mode. Plus on row 0 adds one ¥49 item for ¥546.0 and 4
        // items, and minus brings it back to ¥497.0.
        click(cart, R.id.txt_right);
        row(lines, 0).findViewById(R.id.ll_bg_num_plus).performClick();
        waitFor(() -> text(cart, R.id.tv_total_price).equals("¥546.0"));
        assertEquals("共4件商品", text(cart.findViewById(R.id.rl_bottom_bar), R.id.tv_product_num));
        row(lines, 0).findViewById(R.id.ll_bg_num_minus).performClick();
        waitFor(() -> text(cart, R.id.tv_total_price).equals("¥497.0"));

        // Deleting row 1, the ¥399 line, leaves 2 × ¥49 = ¥98.0. Deleting the last line shows the
        // empty view, and the server's cart list is then empty as well.
        row(lines, 1).findViewById(R.id.tv_delete).performClick();
        pressDialog(R.id.btn_dialog_confirm);
        waitFor(() -> count(lines) == 1);
        assertEquals("¥98.0", text(cart, R.id.tv_total_price));
        row(lines, 0).findViewById(R.id.tv_delete).performClick();
        pressDialog(R.id.btn_dialog_confirm);
        waitFor(() -> cart.findViewById(R.id.ll_null).getVisibility() == View.VISIBLE);
        assertEquals(0, api("api/cart?" + user).getAsJsonObject().getAsJsonArray("list").size());

        // The empty view's two links open the shop home and the orders page.
        click(cart, R.id.tv_to_buy);
        started(cart, ShoppingHomeActivity.class);
        click(cart, R.id.tv_null_to_order);
        started(cart, ShoppingOrderActivity.class);
    }

    @Test
    public void aNewAddressIsAddedFromCheckoutAndChosenForIt() {
        String user = newUser();
        cartAdd(user, "5", "51", 1);
        CheckShoppingOrderActivity check = checkout();
        click(check, R.id.ll_address);
        Intent chooseReq = started(check, ChooseShoppingAddressActivity.class);
        ChooseShoppingAddressActivity choose = open(ChooseShoppingAddressActivity.class, chooseReq);
        click(choose, R.id.ll_add_new_address);
        Intent addReq = started(choose, NewAddressActivity.class);
        NewAddressActivity add = open(NewAddressActivity.class, addReq);

        // Saving with no name shows "请填写姓名！" and keeps the screen open.
        click(add, R.id.btn_save);
        assertTrue(ShadowToast.showedToast("请填写姓名！"));
        ((EditText) add.findViewById(R.id.et_name)).setText("林 & 小");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000008");
        ((EditText) add.findViewById(R.id.et_address)).setText("天河路2号");
        // The region picker is opened only once PrefUtils has region data; turning its wheel then
        // gives 广东省 广州市 天河区.
        waitFor(() -> PrefUtils.getRegionData() != null);
        ShopSteps.turnWheel(ShopSteps.regionPicker(add).findViewById(R.id.wvv_main_region), true);
        popup().findViewById(R.id.tv_finish).performClick();
        assertEquals("广东省 广州市 天河区", text(add, R.id.tv_region));
        click(add, R.id.btn_save);
        waitFor(add::isFinishing);
        returnTo(choose, addReq, add);

        ListView list = choose.findViewById(R.id.lv_shopping_address);
        waitFor(() -> count(list) == 1);
        // The server holds the raw name with its "&" and the district id 311, the same as
        // addAddress uses.
        JsonObject saved = addressOf(user, 0);
        assertEquals("林 & 小", saved.get("consignee").getAsString());
        assertEquals("311", saved.get("district_id").getAsString());
        clickItem(list, 0);
        // Choosing the row returns to checkout, which shows the address as
        // province-city-district-street joined by "-".
        returnTo(check, chooseReq, choose);
        assertEquals("林 & 小", text(check, R.id.tv_user_name));
        assertEquals("广东省-广州市-天河区-天河路2号", text(check, R.id.tv_shooping_address));
    }

    @Test
    public void addressesAreEditedMadeDefaultAndDeletedInTheList() throws Exception {
        String user = newUser();
        cartAdd(user, "5", "51", 1);
        addAddress(user, "甲");
        addAddress(user, "乙");
        CheckShoppingOrderActivity check = checkout();
        click(check, R.id.ll_address);
        Intent chooseReq = started(check, ChooseShoppingAddressActivity.class);
        ChooseShoppingAddressActivity choose = open(ChooseShoppingAddressActivity.class, chooseReq);
        ListView list = choose.findViewById(R.id.lv_shopping_address);
        waitFor(() -> count(list) == 2);

        // Row 1 is 乙, the second address added. Only the name is changed before saving.
        row(list, 1).findViewById(R.id.ll_edit_address).performClick();
        Intent editReq = started(choose, ChangeAddressActivity.class);
        ChangeAddressActivity edit = open(ChangeAddressActivity.class, editReq);
        assertEquals("乙", text(edit, R.id.et_name));
        ((EditText) edit.findViewById(R.id.et_name)).setText("乙二");
        click(edit, R.id.btn_save);
        waitFor(edit::isFinishing);
        returnTo(choose, editReq, edit);
        waitFor(() -> text(row(list, 1), R.id.tv_address_name).equals("乙二"));
        // the region, never reopened, stays the address's own
        assertEquals("311", addressOf(user, 1).get("district_id").getAsString());

        // Making 乙二 the default moves it to index 0 of the server's list.
        row(list, 1).findViewById(R.id.ll_default_address).performClick();
        waitFor(() -> addressOf(user, 0).get("consignee").getAsString().equals("乙二"));
        row(list, 0).findViewById(R.id.ll_delete_address).performClick();
        pressDialog(R.id.btn_dialog_confirm);
        waitFor(() -> count(list) == 1);
        assertEquals(1, api("api/user/addressList?" + user).getAsJsonArray().size());
        // the row left is the one chosen, not the one deleted before it
        clickItem(list, 0);
        returnTo(check, chooseReq, choose);
        assertEquals("乙二", text(check, R.id.tv_user_name));
    }

    @Test
    public void aCouponIsActivatedByItsCodeAndTakenAtCheckout() {
        String user = newUser();
        // The coupon page is reached from the menu; txt_right opens the code dialog.
        ShoppingChitActivity chits = fromMenu(R.id.screen_menu_chit, ShoppingChitActivity.class);
        click(chits, R.id.txt_right);
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_chit_code)).setText("CP-NEW-10");
        code.findViewById(R.id.btn_dialog_confirm).performClick();
        ListView list = chits.findViewById(R.id.lv_shopping_chit);
        waitFor(() -> count(list) == 1);
        // The activated coupon is listed once with its name and the 未使用 status.
        assertEquals("满50减10", text(row(list, 0), R.id.tv_chit_name));
        assertEquals("未使用", text(row(list, 0), R.id.tv_chit_status));

        cartAdd(user, "5", "51", 1);
        CheckShoppingOrderActivity check = checkout();
        // Worked amounts: product 5 costs ¥399.0, the coupon takes ¥10.0, and the payable sum
        // drops to ¥389.0.
        assertEquals("¥399.0", text(check, R.id.tv_should_pay));
        click(check, R.id.rl_use_chit);
        Intent chitReq = started(check, ChooseShoppingChitActivity.class);
        ChooseShoppingChitActivity choose = open(ChooseShoppingChitActivity.class, chitReq);
        ListView usable = choose.findViewById(R.id.lv_shopping_chit);
        waitFor(() -> count(usable) == 1);
        clickItem(usable, 0);
        returnTo(check, chitReq, choose);
        assertEquals("满50减10", text(check, R.id.tv_coupons));
        waitFor(() -> text(check, R.id.tv_should_pay).equals("¥389.0"));
        assertEquals("¥10.0", text(check, R.id.tv_cash_coupon));
    }

    @Test
    public void checkoutCreatesAnOrderThatWaitsUnpaidUntilPaid() throws Exception {
        String user = newUser();
        cartAdd(user, "5", "51", 1);
        addAddress(user, "小林");
        CheckShoppingOrderActivity check = checkout();
        // The new user's only address, 小林, is filled in, freight is ¥0.0, and 微信支付 is the default
        // pay mode until item 0 of the pay list switches it to 支付宝.
        assertEquals("¥399.0", text(check, R.id.tv_total_price));
        assertEquals("¥0.0", text(check, R.id.tv_freight_charge));
        assertEquals("小林", text(check, R.id.tv_user_name));
        assertEquals("微信支付", text(check, R.id.tv_pay_mode));
        click(check, R.id.rl_pay_mode);
        clickItem((ListView) check.findViewById(R.id.nlv_pay_way), 0);
        assertEquals("支付宝", text(check, R.id.tv_pay_mode));

        // With status "6001" the confirm ends in 支付失败, yet the order exists unpaid for ¥399.00 and
        // the cart is already empty.
        click(check, R.id.btn_confirm);
        waitForToast("支付失败");
        JsonObject toPay = api("api/user/orderList?type=topay&" + user).getAsJsonObject();
        assertEquals("1", toPay.get("count").getAsString());
        assertEquals("399.00", toPay.getAsJsonArray("list").get(0).getAsJsonObject().get("order_amount").getAsString());
        assertEquals(0, api("api/cart?" + user).getAsJsonObject().getAsJsonArray("list").size());

        // With "9000" a second confirm on the same screen finishes it and opens the orders page on
        // tab index 1.
        PayTask.setResultStatus("9000");
        click(check, R.id.btn_confirm);
        waitFor(check::isFinishing);
        ShoppingOrderActivity orders = next(check, ShoppingOrderActivity.class);
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.vp_order_viewpager)).getCurrentItem());
        // the payment service's notice (the stand-in sends it for a paid answer) moved the order on
        assertEquals("1", api("api/user/orderList?type=paid&" + user).getAsJsonObject().get("count").getAsString());
    }

    @Test
    public void ordersPageByTabAndAShippedOrderIsTrackedAndReceived() {
        signIn();
        // The query the test uses to read an order back from the server afterwards.
        String demo = "uid=1&token=tok-demo";
        ShoppingOrderActivity orders = fromMenu(R.id.screen_menu_order, ShoppingOrderActivity.class);
        ListView toPay = orderList(orders, WaitPayFragment.class);
        waitFor(() -> count(toPay) > 0);
        assertEquals("等待付款", text(row(toPay, 0), R.id.tv_order_state));

        // The shipped tab loads 10 rows, and selecting the last one loads an eleventh.
        orders.findViewById(R.id.tab3).performClick();
        ListView shipped = orderList(orders, GotFragment.class);
        waitFor(() -> count(shipped) == 10);
        // scrolled to its end, the list asks for its next page
        shipped.setSelection(9);
        waitFor(() -> count(shipped) == 11);
        // Takes the first shipped row that shows a logistics link; it opens WebActivity on the
        // logistics page for that order.
        int tracked = firstRowShowing(shipped, R.id.tv_check_logistics);
        row(shipped, tracked).findViewById(R.id.tv_check_logistics).performClick();
        assertTrue(started(orders, WebActivity.class).getStringExtra("target_url").contains("api/public/logistics?sn="));

        orders.findViewById(R.id.tab2).performClick();
        ListView paid = orderList(orders, PayedFragment.class);
        waitFor(() -> firstRowShowing(paid, R.id.tv_confirm_received) >= 0);
        // The first shipped row with a receipt button must also appear in the paid tab under the
        // same order number text.
        int shippedRow = firstRowShowing(shipped, R.id.tv_confirm_received);
        String shown = text(row(shipped, shippedRow), R.id.tv_order_num);
        assertTrue(rowWith(paid, shown) >= 0);
        row(shipped, shippedRow).findViewById(R.id.tv_confirm_received).performClick();
        // received in the shipped tab, it leaves the paid list and shows no receipt button, both lists loading again
        waitFor(() -> rowWith(paid, shown) < 0 && rowWith(shipped, shown) >= 0
                && row(shipped, rowWith(shipped, shown)).findViewById(R.id.tv_confirm_received).getVisibility() != View.VISIBLE);
        // Strips the label from the row text to get the order number the server query takes.
        String sn = shown.replace("订单编号：", "");
        assertEquals("交易成功", api("api/user/orderInfo?orderSn=" + sn + "&" + demo).getAsJsonObject()
                .getAsJsonObject("info").get("order_status_txt").getAsString());
    }

    @Test
    public void anUnpaidOrdersDetailShowsItAndPayingAsksANewSignButStaysUnpaid() throws Exception {
        String user = newUser();
        cartAdd(user, "11", "111", 2);
        String addr = addAddress(user, "小林");
        // The order is created straight through the api with payid=1, which the detail screen
        // shows as 支付宝.
        String sn = api("api/cart/createOrder?payid=1&addrid=" + addr + "&" + user).getAsJsonObject().get("order_sn").getAsString();
        ShoppingOrderActivity orders = fromMenu(R.id.screen_menu_order, ShoppingOrderActivity.class);
        ListView toPay = orderList(orders, WaitPayFragment.class);
        waitFor(() -> count(toPay) == 1);
        clickItem(toPay, 0);
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        // Worked amounts: 2 × ¥49 = ¥98.00, plus ¥10.00 freight, gives ¥108.00 payable.
        waitFor(() -> text(detail, R.id.tv_total_price).equals("¥98.00"));
        assertEquals(sn, text(detail, R.id.tv_order_sn));
        assertEquals("¥10.00", text(detail, R.id.tv_freight_charge));
        assertEquals("¥108.00", text(detail, R.id.tv_amount_payable));
        assertEquals("2", text(detail, R.id.tv_product_size));
        assertEquals("广东省广州市天河区-天河路1号", text(detail, R.id.tv_shooping_address));
        assertEquals("支付宝", text(detail, R.id.tv_pay_mode));
        assertEquals(1, count(detail.findViewById(R.id.nlv_my_shopping_products)));
        // the bottom bar holds the pay button alone, no amount label without an amount
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.btn_confirm).getParent()).getChildCount());

        // Paying from the detail screen under "6001" shows 支付失败, and the server still has the
        // order as 等待付款.
        click(detail, R.id.btn_confirm);
        waitForToast("支付失败");
        assertEquals("等待付款", api("api/user/orderInfo?orderSn=" + sn + "&" + user).getAsJsonObject()
                .getAsJsonObject("info").get("order_status_txt").getAsString());
    }
}
