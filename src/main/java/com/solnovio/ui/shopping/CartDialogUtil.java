/*
 * Adds a goods item to the shopping cart. For the types product, tab and zine, it shows a bottom
 * popup where the user picks a quantity from 1 to maxNum and, when the goods has sizes, a size
 * from a second popup holding a wheel. The virtual types skip the popup and go straight to
 * doAddCart. doAddCart opens sign-in when the user is not logged in; otherwise it sends the
 * selection through AddToShoppingCartModel and answers with a hint dialog or a toast. currentNum
 * and currentSizeIndex live on the instance, so reopening the popup shows the previous choice.
 */
package com.solnovio.ui.shopping;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.base.SolnovioApplication;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.AddToShoppingCartModel;
import com.solnovio.model.entity.CartGoods;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.shopping.cart.ShoppingCartActivity;
import com.solnovio.ui.tool.MyErrorDialog;
import com.solnovio.ui.tool.MyHintDialog;
import com.solnovio.ui.views.mywheel.AbstractWheel;
import com.solnovio.ui.views.mywheel.OnWheelScrollListener;
import com.solnovio.ui.views.mywheel.WheelVerticalView;
import com.solnovio.ui.views.mywheel.adapts.AbstractWheelTextAdapter;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;

public class CartDialogUtil implements View.OnClickListener {

    private PopupWindow popupWindow;
    private RelativeLayout rlChoose;
    private TextView tvChooseNumValue, tvChooseSizeValue;
    private LinearLayout llChooseSize;
    private View line;
    /**
     * Index into mCartGoods.size of the confirmed size, starting at 0; it is used both for display
     * and for the request.
     */
    private int currentSizeIndex;
    /**
     * Wheel position that becomes currentSizeIndex only when finish is pressed; cancel leaves
     * currentSizeIndex unchanged.
     */
    private int pendingSizeIndex;
    /**
     * Kept between 1 and maxNum by the minus and plus handlers.
     */
    private int currentNum = 1;
    private ImageView ivChooseNumMine, ivChooseSize, ivChooseNumPlus;
    private int maxNum = 100;//限制最大购买数量
    private Button btnCancel, btnConfirm;
    private PopupWindow popChooseSize;
    private WheelVerticalView chooseSizeWheel;
    private TextView tvFinish, tvCancel;
    private Context context;
    /**
     * Filled in doAddCart just before the request. buySize is assigned only when the goods has
     * sizes, otherwise it keeps its earlier value, null on a fresh instance.
     */
    private String buySize, buyNum;
    private CartGoods mCartGoods;


    /**
     * Only stores its arguments; the views are built later, in showBuyDialog and showSizesDialog.
     */
    public CartDialogUtil(Context context, CartGoods cartGoods) {
        this.context = context;
        this.mCartGoods = cartGoods;

    }

    /**
     * Any type not listed here does nothing.
     */
    public void showBuyDialog(String type) {
        switch (type) {
            case "product":
            case "tab":
            case "zine":
                showBuyDialog();
                break;
            case "virtual_tab":
            case "virtual_zine":
                doAddCart();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new popup and inflates a new view on every call. The background drawable together
     * with setOutsideTouchable lets a touch outside close the popup.
     */
    public void showBuyDialog() {
        popupWindow = new PopupWindow(context);
        View view = View.inflate(context, R.layout.dialog_add_to_shopping, null);
        llChooseSize = (LinearLayout) view.findViewById(R.id.ll_choose_size);
        ivChooseSize = (ImageView) view.findViewById(R.id.iv_choose_size);
        ivChooseNumMine = (ImageView) view.findViewById(R.id.iv_choose_num_minus);
        ivChooseNumPlus = (ImageView) view.findViewById(R.id.iv_choose_num_plus);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        tvChooseSizeValue = (TextView) view.findViewById(R.id.tv_choose_size_value);
        tvChooseNumValue = (TextView) view.findViewById(R.id.tv_choose_num_value);
        rlChoose = (RelativeLayout) view.findViewById(R.id.rl_choose_size);
        line = view.findViewById(R.id.v_choose_size);
        // Goods without sizes get no size row.
        if (mCartGoods.size != null && mCartGoods.size.length>0) {
            rlChoose.setVisibility(View.VISIBLE);
        } else {
            rlChoose.setVisibility(View.GONE);
        }
        llChooseSize.setOnClickListener(this);
        ivChooseNumMine.setOnClickListener(this);
        ivChooseNumPlus.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        // currentNum may already be above 1 from an earlier opening of the popup.
        tvChooseNumValue.setText(currentNum + "");
        setCurrentSize();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示当前尺码
     */
    private void setCurrentSize() {
        // Shows the size only when the array is non-empty and the entry is non-empty text;
        // otherwise the label keeps its layout text.
        if (mCartGoods.size != null && mCartGoods.size.length>0 && !TextUtils.isEmpty(mCartGoods.size[currentSizeIndex])) {
            tvChooseSizeValue.setText(mCartGoods.size[currentSizeIndex]);
        }
    }

    private void showSizesDialog() {
        popChooseSize = new PopupWindow(context);
        View view = View.inflate(context, R.layout.pop_shopping_choose_size, null);
        chooseSizeWheel = (WheelVerticalView) view.findViewById(R.id.wvv_choose_size);
        tvFinish = (TextView) view.findViewById(R.id.tv_finish);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvFinish.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Without sizes the wheel is left without an adapter.
        if (mCartGoods.size != null && mCartGoods.size.length>0) {
            initWheel();
        }
        popChooseSize.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popChooseSize.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popChooseSize.setBackgroundDrawable(new BitmapDrawable());
        popChooseSize.setFocusable(true);
        popChooseSize.setOutsideTouchable(true);
        popChooseSize.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        popChooseSize.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 尺码选择器
     */
    private void initWheel() {
        if (mCartGoods.size != null) {
            // The wheel is made half the screen height, e.g. 960 px on a 1920 px screen.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SolnovioApplication.screenHeigh / 2);
            chooseSizeWheel.setLayoutParams(layoutParams);

            MyAdapter adapter = new MyAdapter(context, mCartGoods.size);
            chooseSizeWheel.setViewAdapter(adapter);
            chooseSizeWheel.setCurrentItem(currentSizeIndex);
            // Resetting pending here means pressing finish without scrolling keeps the same size.
            pendingSizeIndex = currentSizeIndex;

            chooseSizeWheel.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(AbstractWheel wheel) {
                }

                @Override
                public void onScrollingFinished(AbstractWheel wheel) {
                    // The settled index is kept aside and applied only when the user presses
                    // finish.
                    pendingSizeIndex = wheel.getCurrentItem();
                }
            });
        }


    }

    /**
     * Text adapter over the size array: each item's tv_size_name shows sizes[index] and the item
     * count equals the array length.
     */
    private class MyAdapter extends AbstractWheelTextAdapter {

        private String[] sizes;

        protected MyAdapter(Context context, String[] sizes) {
            super(context, R.layout.item_product_size, 0);
            setItemTextResource(R.id.tv_size_name);
            this.sizes = sizes;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View view = super.getItem(index, convertView, parent);
            TextView speTv = (TextView) view.findViewById(R.id.tv_size_name);
            speTv.setText(sizes[index]);
            return super.getItem(index, convertView, parent);
        }


        @Override
        public int getItemsCount() {
            return sizes.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return sizes[index];
        }
    }

    private void refreshNum() {
        tvChooseNumValue.setText(currentNum + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_confirm:
                doAddCart();
                break;
            case R.id.btn_cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.ll_choose_size:
                showSizesDialog();
                break;

            case R.id.iv_choose_num_minus:
                // Floor of 1: at 1 it stays 1, at 3 it becomes 2; the display is refreshed either
                // way.
                if (currentNum != 1) {
                    if (currentNum == 2) {
                    }
                    currentNum--;
                }
                refreshNum();
                break;
            case R.id.iv_choose_num_plus:
                // Ceiling of maxNum: 99 becomes 100, 100 stays 100.
                if (currentNum != maxNum) {
                    if (currentNum == maxNum - 1) {
                    }
                    currentNum++;
                }
                refreshNum();
                break;


            case R.id.tv_finish:
                //完成：关闭尺码选择，显示选中的尺码
                if (popChooseSize != null) {
                    popChooseSize.dismiss();
                    // Commits the wheel's position only on finish, then updates the size label in
                    // the buy popup.
                    currentSizeIndex = pendingSizeIndex;
                    setCurrentSize();
                }
                break;
            case R.id.tv_cancel:
                // Discards the scrolled position; the next initWheel resets pendingSizeIndex from
                // currentSizeIndex.
                if (popChooseSize != null) {
                    popChooseSize.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加到购物车
     */
    private void doAddCart() {

        // When not logged in, only sign-in is opened: the buy popup stays and nothing is sent, so
        // the user has to confirm again.
        if (!PassportManager.getInstance().isLogin()) {
            Intent intent = new Intent(context, SignInActivity.class);
            context.startActivity(intent);
        } else {

            if (mCartGoods.size != null && mCartGoods.size.length>0) {
                buySize =mCartGoods.size[currentSizeIndex];
            }
            buyNum = currentNum + "";

            // Closed before the request so the result dialog or toast is not covered; nulling it
            // makes the cancel handler's null check skip it.
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }

            AddToShoppingCartModel addToShoppingCartModel = new AddToShoppingCartModel(new IBaseCallback() {
                @Override
                public void onSuccess(int statusCode, Object result) {
                    // Only a SimpleEntity result is handled. Status 1 means the item was added;
                    // any other status shows tipInfo, and only when it is non-empty.
                    if (result instanceof SimpleEntity) {
                        SimpleEntity simpleEntity = (SimpleEntity) result;
                        if (simpleEntity.status == 1) {
                            showHintDialog();
                        } else {
                            if (!TextUtils.isEmpty(simpleEntity.tipInfo)) {
                                Toast.makeText(context, simpleEntity.tipInfo, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                @Override
                public void onFail(int statusCode, Object result) {
                    MyErrorDialog.showErrorDialog(context);
                }
            });

            // num is the quantity as text; size is buySize, which may be null for goods without
            // sizes.
            HashMap<String, String> paramHashMap = new HashMap<String, String>();
            paramHashMap.put("uid", PassportManager.getInstance().getUID());
            paramHashMap.put("token", PassportManager.getInstance().getUserToken());
            paramHashMap.put("num", buyNum);
            paramHashMap.put("id", mCartGoods.id);
            paramHashMap.put("size", buySize);
            paramHashMap.put("type", mCartGoods.type);
            paramHashMap.put("buynow", mCartGoods.buynow);
            addToShoppingCartModel.getDataFromServerByType(0, paramHashMap);
        }
    }

    /**
     * 加入购物车成功的时候，弹出提示框
     */
    private void showHintDialog() {
        // The first listener opens the cart screen; no listener is passed for the other button.
        MyHintDialog.showHintDialog(context, "提醒", "添加成功", "查看购物车", "继续逛逛", new MyHintDialog.MyListener() {
            @Override
            public void call() {
                Intent intent = new Intent(context, ShoppingCartActivity.class);
                context.startActivity(intent);
            }
        }, null);
    }

    /**
     * Collects a context and goods with chainable setters; build passes whatever was set, null for
     * anything left unset.
     */
    public static class Build {

        private Context context;
        private CartGoods cartGoods;

        public Build setCartGoods(CartGoods cartSingleEntity) {
            this.cartGoods = cartSingleEntity;
            return this;
        }

        public Build setContext(Context context) {
            this.context = context;
            return this;
        }

        public CartDialogUtil build() {
            CartDialogUtil dialog = new CartDialogUtil(context, cartGoods);
            return dialog;
        }


    }
}
