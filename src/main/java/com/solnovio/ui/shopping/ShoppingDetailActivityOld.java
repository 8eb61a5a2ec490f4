/*
 * Shows a product's details and lets the user add it to the cart. A product id is read from the
 * launching intent; the product data is requested from the server while a web page for the same id
 * loads into a WebView. A successful response fills the name, prices, description, attribute list,
 * image banner and the size array. The bottom button opens a popup for picking a quantity and,
 * when sizes exist, a size from a second wheel popup; confirming posts the choice to the cart
 * model. Clicks from the title's left view and both popups all pass through one onClick switch,
 * and currentNum and currentSizeIndex keep their values each time a popup is rebuilt.
 */
package com.solnovio.ui.shopping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.base.SolnovioApplication;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.AddToShoppingCartModel;
import com.solnovio.model.ShoppingDetailModel;
import com.solnovio.model.entity.BannerFlash;
import com.solnovio.model.entity.ShoppingDetail;
import com.solnovio.model.entity.ShoppingDetailEntity;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.ui.adapter.ProductAttrAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.shopping.cart.ShoppingCartActivity;
import com.solnovio.ui.tool.MyErrorDialog;
import com.solnovio.ui.tool.MyHintDialog;
import com.solnovio.ui.views.BannerPagerView;
import com.solnovio.ui.views.NoScrollListView;
import com.solnovio.ui.views.mywheel.AbstractWheel;
import com.solnovio.ui.views.mywheel.OnWheelScrollListener;
import com.solnovio.ui.views.mywheel.WheelVerticalView;
import com.solnovio.ui.views.mywheel.adapts.AbstractWheelTextAdapter;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//商品详情
public class ShoppingDetailActivityOld extends BaseActivity {

    /**
     * Image banner, sized and filled by initProductImages once the product data arrives.
     */
    private BannerPagerView productImage;
    private RelativeLayout title;
    private WebView imageDetail;
    /**
     * Looked up by the same id as tvMarketPrice, so both fields point to one view: the crossed-out
     * market price.
     */
    private TextView marketPrice;
    private TextView tvProductName;
    private TextView tvProductNotice;
    private TextView tvPromotePrice;
    private TextView tvMarketPrice;
    private TextView tvLikeNum;
    private TextView tvProductDesc;

    /**
     * Looked up only when a non-empty attribute list arrives, so it stays null for products
     * without attributes.
     */
    private NoScrollListView productAttrs;
    private LinearLayout bottomBar;

    // 数据
    private String pId;
    // 所有尺寸
    private ShoppingDetail.ProductSize[] productSizes;

    private Button addToBuy;

    // 添加到购物车dialog组件
    PopupWindow popupWindow;

    private Button btnCancel, btnConfirm;

    private RelativeLayout rlChoose;
    private LinearLayout llChooseSize;
    private ImageView ivChooseSize;
    private ImageView ivChooseNumMine, ivChooseNumPlus;
    private TextView tvChooseSizeValue, tvChooseNumValue;
    private View line;

    /**
     * Kept between 1 and maxNum by the minus and plus cases in onClick, and kept across popup
     * openings.
     */
    private int currentNum = 1;// 当前选定的数量
    private int maxNum = 100; // 最多选取100件
    private String buySize; // 购买的尺寸所对应的名字
    private String buyNum; // 购买的数量
    private String productId; // 商品对应Id


    // 弹出的选尺寸界面
    private PopupWindow popChooseSize;
    private WheelVerticalView chooseSizeWheel;
    private TextView tvFinish, tvCancel;
    /**
     * Starts at 0 and changes only when a wheel scroll finishes, so tapping finish without
     * scrolling keeps the earlier index.
     */
    private int currentSizeIndex;// 与 wheel 对应的 currentItem，存储所选尺寸的 index



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookups below need these ids in this layout; the popup views are looked up later in
        // their own inflated layouts.
        setContentView(R.layout.activity_shopping_detail_old);

        productImage = (BannerPagerView) findViewById(R.id.banner);
        imageDetail = (WebView) findViewById(R.id.wv_image_detail);

        bottomBar = (LinearLayout) findViewById(R.id.ll_do_add);

        marketPrice = (TextView) findViewById(R.id.tv_market_price);
        // Sets the paint's flags to strike-through alone, so whatever price initProduct writes
        // here shows crossed out.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        addToBuy = (Button) findViewById(R.id.btn_do_add);
        // The activity is the click handler, so the button's id selects the btn_do_add case in
        // onClick.
        addToBuy.setOnClickListener(this);

        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvProductNotice = (TextView) findViewById(R.id.tv_product_notice);
        tvPromotePrice = (TextView) findViewById(R.id.tv_promote_price);
        tvMarketPrice = (TextView) findViewById(R.id.tv_market_price);
        tvLikeNum = (TextView) findViewById(R.id.tv_like_num);

        tvProductDesc = (TextView) findViewById(R.id.tv_product_desc);


        // The title is set up first; initData then starts the load, which fills the views found
        // above asynchronously.
        this.initTitleView();
        initData();

    }



    private void initData() {

        // A missing or empty "id" extra skips both loads and only shows a toast, so the screen
        // stays empty.
        pId = getIntent().getStringExtra("id");

        if (!TextUtils.isEmpty(pId)) {

            // The data request is asynchronous; the web page below loads in parallel and doesn't
            // wait for it.
            getDatasFromNet();

            WebSettings webSettings = imageDetail.getSettings();

            webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
            webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
            // JavaScript is enabled so scripts in the remote detail page can run.
            webSettings.setJavaScriptEnabled(true);
            // Uri.encode escapes the id so characters such as '&' or spaces can't break the query
            // string.
            imageDetail.loadUrl("http://www.store.example/shop/item/mobile_detail?id=" + Uri.encode(pId));

        } else {
            ToastShow.showLongToast(this, "获取商品ID失败！");
        }
    }

    private void getDatasFromNet() {

        ShoppingDetailModel shoppingDetailModel = new ShoppingDetailModel(
                new IBaseCallback() {

                    @Override
                    public void onSuccess(int statusCode, Object result) {

                        // Results of any other type are ignored without a message.
                        if (result instanceof ShoppingDetailEntity) {
                            ShoppingDetailEntity detail = (ShoppingDetailEntity) result;

                            // Status 1 means success; for any other status the server's tipInfo is
                            // shown, and nothing is shown when it is empty.
                            if (detail.status == 1) {

                                ShoppingDetail shoppingDetail = detail.data;
                                if (shoppingDetail != null) {
                                    initProduct(shoppingDetail);
                                }
                            } else {
                                if (!TextUtils.isEmpty(detail.tipInfo)) {
                                    Toast.makeText(ShoppingDetailActivityOld.this,
                                            detail.tipInfo,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int statusCode, Object result) {
                        // Any failed request shows the shared error dialog and leaves the views as
                        // they were.
                        MyErrorDialog.showErrorDialog(ShoppingDetailActivityOld.this);
                    }
                });

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", pId);
        // The params map carries only the product id; request type 0 is passed straight to the
        // model.
        shoppingDetailModel.getDataFromServerByType(0, params);

    }

    private void initProduct(ShoppingDetail shoppingDetail) {
        // Each part is applied only when present, so a missing field leaves the layout's default
        // text or an empty list.
        if (shoppingDetail.attrList != null) {
            initProductAttrs(shoppingDetail.attrList);
        }

        if (shoppingDetail.pInfo != null) {

            ShoppingDetail.ProductInfo info = shoppingDetail.pInfo;

            if (!TextUtils.isEmpty(info.product_name)) {
                tvProductName.setText(info.product_name);
            }

            if (!TextUtils.isEmpty(info.subhead)) {
                tvProductNotice.setText(info.subhead);
            }

            if (!TextUtils.isEmpty(info.sell_price)) {
                tvPromotePrice.setText(info.sell_price);
            }

            if (!TextUtils.isEmpty(info.market_price)) {
                tvMarketPrice.setText(info.market_price);
            }

            if (!TextUtils.isEmpty(info.describtion)) {
                tvProductDesc.setText(info.describtion);
            }

            if (!TextUtils.isEmpty(info.product_name)) {
                tvProductName.setText(info.product_name);
            }

            if (shoppingDetail.pInfo.img != null) {
                initProductImages(shoppingDetail.pInfo.img);
            }

            // A response without sizes keeps the previous productSizes, so a reload through
            // onNewIntent can keep the last product's sizes.
            if (shoppingDetail.pInfo.sizes != null) {
                productSizes = shoppingDetail.pInfo.sizes;
            }
        }

    }

    private void initProductAttrs(ShoppingDetail.ProductAttribute[] attrList) {
        List<ShoppingDetail.ProductAttribute> attrLists = new ArrayList<ShoppingDetail.ProductAttribute>();
        // For an empty array no adapter is set, and the list keeps whatever it showed before.
        if (attrList.length != 0) {
            for (int i = 0; i < attrList.length; i++) {
                attrLists.add(attrList[i]);
            }
            // The list view is looked up here, not in onCreate, so productAttrs is null until a
            // non-empty attribute list arrives.
            productAttrs = (NoScrollListView) findViewById(R.id.nslv_product_detail);
            ProductAttrAdapter adapter = new ProductAttrAdapter(this);
            adapter.addAll(attrLists);
            productAttrs.setAdapter(adapter);
        }

    }



    private void initProductImages(ShoppingDetail.Image[] img) {
        // Uses RelativeLayout.LayoutParams: full width, and a height of
        // SolnovioApplication.screenWith pixels.
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
                SolnovioApplication.screenWith);
        productImage.setLayoutParams(param);
        productImage.setVisibility(View.VISIBLE);
        productImage.setPaperRatio(160f / 368f);
        List<BannerFlash> banners = new ArrayList<BannerFlash>();
        if (img.length != 0) {
            for (int i = 0; i < img.length; i++) {
                BannerFlash banner = new BannerFlash();
                // Each banner entry takes the image's img_300 address and its id, in the order the
                // server sent them.
                banner.img = img[i].img_300;
                banner.id = img[i].id;
                banners.add(banner);
            }
            // An empty image array leaves the banner without data, though it was already made
            // visible above.
            productImage.setData(banners);
            productImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // The left title view closes the activity through the txt_left case in onClick.
        tvLeft.setOnClickListener(this);
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("商品详情");
        tvTitle.setVisibility(View.VISIBLE);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Dismisses without clearing popupWindow; the next showBuyDialog replaces it anyway.
            case R.id.btn_cancel: // 从商品样式选择界面返回
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_confirm: // 确认提交，添加到购物车
                // The size name comes from the last finished wheel scroll, for example index 2
                // gives productSizes[2].attr_name; with no sizes the toast shows but the request
                // still goes out with the earlier buySize.
                if (productSizes != null && productSizes.length > 0) {
                    buySize = productSizes[currentSizeIndex].attr_name;
                } else {
                    // 没有可选尺寸
                    ToastShow.showLongToast(getApplicationContext(), "可选尺寸为空！");
                }
                // The quantity is sent as a decimal string, such as "3".
                buyNum = currentNum + "";
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                productId = pId;


                AddToShoppingCartModel addToShoppingCartModel = new AddToShoppingCartModel(
                        new IBaseCallback() {
                            @Override
                            public void onSuccess(int statusCode, Object result) {
                                if (result instanceof SimpleEntity) {
                                    SimpleEntity simpleEntity = (SimpleEntity) result;
                                    // Status 1 shows the success dialog; other statuses with a tip
                                    // open the cart and show the tip, and without a tip nothing
                                    // happens.
                                    if (simpleEntity.status == 1) {
                                        showHintDialog();
                                    } else {
                                        if (!TextUtils.isEmpty(simpleEntity.tipInfo)) {
                                            Intent intent = new Intent(
                                                    ShoppingDetailActivityOld.this,
                                                    ShoppingCartActivity.class);
                                            startActivity(intent);
                                            Toast.makeText(ShoppingDetailActivityOld.this,
                                                    simpleEntity.tipInfo,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFail(int statusCode, Object result) {
                                MyErrorDialog.showErrorDialog(ShoppingDetailActivityOld.this);
                            }
                        });

                HashMap<String, String> paramHashMap = new HashMap<>();
                // Uid and token come from the PassportManager singleton and go with every add
                // request.
                paramHashMap.put("uid", PassportManager.getInstance().getUID());
                paramHashMap.put("token", PassportManager.getInstance().getUserToken());

                paramHashMap.put("num", buyNum);
                paramHashMap.put("id", productId);
                paramHashMap.put("size", buySize);

                // Fixed values for every request from this screen: type "product" and buynow "0".
                paramHashMap.put("type", "product");
                paramHashMap.put("buynow", "0");

                addToShoppingCartModel.getDataFromServerByType(0, paramHashMap);

                break;
            case R.id.btn_do_add:// 弹出添加到购物车框
                showBuyDialog();

                break;
            // txt_left is the title's left view that initTitleView makes visible.
            case R.id.txt_left:
                this.finish();
                break;
            case R.id.ll_choose_size: // 点击弹出选择尺寸界面
                showSizesDialog();

                break;
            // Lower bound 1: at 1 the count stays 1, at 3 it drops to 2; the label is refreshed
            // either way.
            case R.id.iv_choose_num_minus:
                // 数量最少为 1
                if (currentNum != 1) {
                    if (currentNum == 2) {
                    }
                    currentNum--;
                }
                refreshNum();
                break;
            // Upper bound maxNum (100): 99 becomes 100, and at 100 it stays 100.
            case R.id.iv_choose_num_plus:
                // 数量最多为 maxNum
                if (currentNum != maxNum) {
                    if (currentNum == (maxNum - 1)) {
                    }
                    currentNum++;
                }
                refreshNum();
                break;


            case R.id.tv_cancel:
                if (popChooseSize != null) {
                    popChooseSize.dismiss();
                }
                break;

            // Dismisses the size wheel and writes the chosen size into the buy popup's size label.
            case R.id.tv_finish:
                if (popChooseSize != null) {
                    popChooseSize.dismiss();
                    setCurrentSize();
                }
                break;

            default:
                break;
        }

    }

    private void showHintDialog() {
        // Only the first button gets a listener, which opens the cart; the second gets null.
        MyHintDialog.showHintDialog(this, "提醒", "添加成功", "查看购物", "继续逛逛",
                new MyHintDialog.MyListener() {

                    @Override
                    public void call() {
                        // 查看购物车
                        Intent intent = new Intent(ShoppingDetailActivityOld.this,
                                ShoppingCartActivity.class);
                        startActivity(intent);
                    }
                }, null);
    }

    /**
     * Writes into tvChooseSizeValue, which exists only after showBuyDialog has inflated its popup;
     * both callers run after that.
     */
    private void setCurrentSize() {
        if (productSizes != null && productSizes.length > 0) {
            if (!TextUtils.isEmpty(productSizes[currentSizeIndex].attr_name)) {
                tvChooseSizeValue.setText(productSizes[currentSizeIndex].attr_name);
            }
        }
    }

    // 用户点击选择尺寸后，弹出界面选择尺寸
    private void showSizesDialog() {
        // A new popup and view are built on each open, so the wheel and the finish and cancel
        // fields always point to the current popup.
        popChooseSize = new PopupWindow(this);
        View view = View.inflate(this, R.layout.pop_shopping_choose_size, null);
        chooseSizeWheel = (WheelVerticalView) view.findViewById(R.id.wvv_choose_size);
        tvFinish = (TextView) view.findViewById(R.id.tv_finish);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        tvFinish.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // With no sizes the wheel gets no adapter; the size row is hidden in that case anyway, so
        // this popup normally isn't opened.
        if (productSizes != null && productSizes.length > 0) {
            initWheel();
        }

        popChooseSize.setWidth(LayoutParams.MATCH_PARENT);
        popChooseSize.setHeight(LayoutParams.WRAP_CONTENT);
        // The background drawable, together with focusable and outside-touchable, lets a touch
        // outside the popup dismiss it.
        popChooseSize.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击控件以外部分弹框消失
        popChooseSize.setFocusable(true);
        popChooseSize.setOutsideTouchable(true);
        popChooseSize.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        popChooseSize.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    private void initWheel() {
        // Repeats the caller's null check, so the method is safe to call on its own.
        if (productSizes == null) {
            return;
        }

        // The wheel is given half of SolnovioApplication.screenHeigh as its height.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        SolnovioApplication.screenHeigh / 2);
        chooseSizeWheel.setLayoutParams(layoutParams);

        MyAdapter adapter = new MyAdapter(this, productSizes);
        chooseSizeWheel.setViewAdapter(adapter);
        // Restores the earlier selection, so reopening the wheel shows the size chosen last time.
        chooseSizeWheel.setCurrentItem(currentSizeIndex);
        chooseSizeWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // The index is stored only when a scroll settles, not during it, so it always
                // matches a resting wheel item.
                currentSizeIndex = wheel.getCurrentItem();
            }
        });
    }


    private void refreshNum() {
        // tvChooseNumValue belongs to the current buy popup, so this runs only after showBuyDialog
        // has inflated it.
        tvChooseNumValue.setText(currentNum + "");
    }

    private void showBuyDialog() {
        // Each open rebuilds the view and reassigns the control fields, so onClick and
        // setCurrentSize act on this popup's widgets.
        popupWindow = new PopupWindow(this);
        View view = View.inflate(this, R.layout.dialog_add_to_shopping, null);
        // 选择尺寸、数量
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

        // 该商品没有可选尺寸时隐藏尺寸选择
        if (productSizes != null && productSizes.length > 0) {
            rlChoose.setVisibility(View.VISIBLE);
        } else {
            rlChoose.setVisibility(View.GONE);
        }


        llChooseSize.setOnClickListener(this);
        ivChooseNumMine.setOnClickListener(this);
        ivChooseNumPlus.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击控件以外部分弹框消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        // Shows the stored quantity and size, so reopening the popup keeps the previous choices
        // rather than resetting them.
        tvChooseNumValue.setText(currentNum + "");
        setCurrentSize();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Wheel adapter that shows each size's attr_name in the item_product_size layout, one row per
     * array entry.
     */
    private class MyAdapter extends AbstractWheelTextAdapter {

        private ShoppingDetail.ProductSize[] sizes;

        // Constructor
        protected MyAdapter(Context context, ShoppingDetail.ProductSize[] sizes) {
            // Rows use item_product_size, and the base adapter writes item text into tv_size_name.
            super(context, R.layout.item_product_size, 0);
            setItemTextResource(R.id.tv_size_name);
            this.sizes = sizes;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);

            TextView tvSizeName = (TextView) view.findViewById(R.id.tv_size_name);
            // Sets the row text straight from sizes[index].attr_name; getItemText below returns
            // the same name.
            tvSizeName.setText(sizes[index].attr_name);

            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // The wheel has one item per size; the caller makes sure the array isn't empty.
            return sizes.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return sizes[index].attr_name;
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so initData reloads the product the new intent names.
        setIntent(intent);
        // Fetches the data and reloads the page for the new id; currentNum, currentSizeIndex and
        // the popup fields keep their values.
        initData();
    }



}
