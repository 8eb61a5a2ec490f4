/*
 * Shows the signed-in user's shopping cart with totals, an empty state and an edit mode, and links
 * onward to product pages, the shop, orders and checkout. onResume calls initData on every return,
 * which requests the cart through ShoppingCartModel, rebuilds the adapter and the row-click
 * listener, and reapplies the current isEdit mode. A successful answer stores the cart in
 * shoppingCart, and setData chooses between the filled view and the empty view. The title's right
 * button toggles isEdit, and showEdit and cancelEdit switch the row-click listener off and on
 * together with the adapter's edit flag.
 */
package com.solnovio.ui.shopping.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.ShoppingCartModel;
import com.solnovio.model.entity.ShoppingCart;
import com.solnovio.model.entity.ShoppingCartEntity;
import com.solnovio.model.entity.ShoppingProduct;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.ShoppingCartAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.shopping.ShoppingDetailActivity;
import com.solnovio.ui.shopping.ShoppingHomeActivity;
import com.solnovio.ui.shopping.order.ShoppingOrderActivity;
import com.solnovio.ui.tool.MyErrorDialog;
import com.solnovio.utils.PassportManager;

import java.util.HashMap;
import java.util.List;

/**
 * 购物车主页
 */
public class ShoppingCartActivity extends BaseActivity {

    private ListView lvShoppingCart;
    private TextView tvTotalPrice;//总计
    private TextView tvProductNum;//共件商品

    private Button btnSettleAccounts;//结算按钮

    /**
     * Edit mode survives onResume because initData reads it to set up each new adapter; only the
     * title's right button changes it.
     */
    private boolean isEdit = false;

    /**
     * Rows of the current cart, taken from shoppingCart in setData; row-click positions index into
     * this list, which is the same list handed to the adapter.
     */
    private List<ShoppingProduct> products;
    private ShoppingCartAdapter shoppingCartAdapter;
    private ShoppingCart shoppingCart;

    /**
     * Kept as a field so cancelEdit can put it back after showEdit removes it.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private TextView titleRight;

    private LinearLayout llNull;
    private TextView tvToBuy;
    private TextView tvToOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart is reloaded every time the screen returns, so changes made on checkout or
        // product screens show up here.
        initData();
    }

    private void initView() {
        lvShoppingCart = (ListView) findViewById(R.id.lv_shopping_cart);

        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvProductNum = (TextView) findViewById(R.id.tv_product_num);

        btnSettleAccounts = (Button) findViewById(R.id.btn_settle_accounts);
        btnSettleAccounts.setOnClickListener(this);

        llNull = (LinearLayout) findViewById(R.id.ll_null);

        tvToBuy = (TextView) findViewById(R.id.tv_to_buy);

        tvToOrder = (TextView) findViewById(R.id.tv_null_to_order);
        tvToOrder.setOnClickListener(this);

        tvToBuy.setOnClickListener(this);

        initTitle();
    }

    private void initTitle() {
        findViewById(R.id.txt_left).setOnClickListener(this);
        findViewById(R.id.txt_left).setVisibility(View.VISIBLE);
        titleRight = (TextView) findViewById(R.id.txt_right);
        titleRight.setOnClickListener(this);
        findViewById(R.id.txt_right).setVisibility(View.VISIBLE);
        titleRight.setText("编辑");
        // The edit button starts hidden, and setData shows it only when the cart has products.
        titleRight.setVisibility(View.INVISIBLE);

        TextView title = (TextView) findViewById(R.id.txt_title);
        title.setText("购物车");
        title.setVisibility(View.VISIBLE);

    }

    private void initData() {

        // The request starts before the adapter below is assigned; setData, reached from the
        // callback, writes into shoppingCartAdapter.
        getDatasFromNet();

        shoppingCartAdapter = new ShoppingCartAdapter(ShoppingCartActivity.this, 0);
        lvShoppingCart.setAdapter(shoppingCartAdapter);

        onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                ShoppingProduct productInfo = products.get(arg2);
                String pType = productInfo.type;
                // Routing by product type: empty or "0" opens ShoppingDetailActivity, "1" or "3"
                // opens WebActivity, "2" or "4" opens ZineDetailActivity, and any other value does
                // nothing.
                if(!TextUtils.isEmpty(pType) && !"0".equals(pType)){
                    if ("1".equals(pType) || "3".equals(pType)) {
                        Intent scoreIntent = new Intent(ShoppingCartActivity.this, WebActivity.class);
                        scoreIntent.putExtra("title", products.get(arg2).product_name);
                        scoreIntent.putExtra("web_type", 0);
                        // The URL is relative: a product_id of 57 gives "tab/detail?id=57", with
                        // web_type 0 passed alongside.
                        String targetUrl = "tab/detail?id=" + products.get(arg2).product_id;
                        scoreIntent.putExtra("target_url", targetUrl);
                        startActivity(scoreIntent);
                    } else if ("2".equals(pType) || "4".equals(pType)) {
                        Intent zineIntent = new Intent(ShoppingCartActivity.this, ZineDetailActivity.class);
                        zineIntent.putExtra("id", products.get(arg2).product_id);
                        zineIntent.putExtra("title", products.get(arg2).product_name);
                        startActivity(zineIntent);
                    }
                }else{
                    Intent mIntent = new Intent(ShoppingCartActivity.this,ShoppingDetailActivity.class);
                    mIntent.putExtra("id",products.get(arg2).product_id);
                    startActivity(mIntent);
                }
            }
        };
        lvShoppingCart.setOnItemClickListener(onItemClickListener);

        // Reapplies the stored mode to the fresh adapter; cancelEdit also attaches the listener
        // built just above, so this must run after it.
        if (isEdit) {
            showEdit();
            titleRight.setText("完成");
        } else {
            cancelEdit();
            titleRight.setText("编辑");
        }
    }

    /**
     * 获取服务器数据
     */
    public void getDatasFromNet() {
        ShoppingCartModel shoppCartModel = new ShoppingCartModel(new IBaseCallback() {
            @Override
            public void onSuccess(int action, Object object) {
                if (object != null && object instanceof ShoppingCartEntity) {
                    ShoppingCartEntity entity = (ShoppingCartEntity) object;
                    // Only status 1 updates the cart; other answers show tipInfo when it has text
                    // and leave the screen as it was.
                    if (entity.status == 1) {
                        shoppingCart = entity.data;
                        setData();
                    } else {
                        if (!TextUtils.isEmpty(entity.tipInfo)) {
                            Toast.makeText(ShoppingCartActivity.this, entity.tipInfo, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFail(int action, Object object) {
                MyErrorDialog.showErrorDialog(ShoppingCartActivity.this);
            }
        });
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        // uid and token are sent as text; a null value would become "null".
        paramHashMap.put("uid", PassportManager.getInstance().getUID() + "");
        paramHashMap.put("token", PassportManager.getInstance().getUserToken() + "");

        shoppCartModel.getDataFromServerByType(0, paramHashMap);
    }

    protected void setData() {
        if (shoppingCart != null) {
            products = shoppingCart.products;
            // An empty list and a missing cart both show the empty view, but they differ for the
            // edit button: INVISIBLE keeps its space in the title bar, while GONE removes it.
            if (products != null && products.size() > 0) {
                // Totals come from the server's totalAmount, not from adding up the rows; for a
                // quantity of 3 the label reads 共3件商品.
                tvTotalPrice.setText("¥" + shoppingCart.totalAmount.product_amount);
                tvProductNum.setText("共" + shoppingCart.totalAmount.quantity + "件商品");
                shoppingCartAdapter.setData(products);
                findViewById(R.id.rl_bottom_bar).setVisibility(View.VISIBLE);
                titleRight.setVisibility(View.VISIBLE);
                showNull(false);
                titleRight.setVisibility(View.VISIBLE);
            } else {
                shoppingCartAdapter.setNullData();
                findViewById(R.id.rl_bottom_bar).setVisibility(View.GONE);
                titleRight.setVisibility(View.INVISIBLE);
                showNull(true);
            }
        } else {
            shoppingCartAdapter.setNullData();
            findViewById(R.id.rl_bottom_bar).setVisibility(View.GONE);
            titleRight.setVisibility(View.GONE);
            showNull(true);
        }
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        Intent intent;
        switch (arg0.getId()) {
            // Both empty-state links finish this screen after starting the next one, so going back
            // does not return to the empty cart.
            case R.id.tv_to_buy:
                fowardToActivity(new Intent(ShoppingCartActivity.this, ShoppingHomeActivity.class));
                ShoppingCartActivity.this.finish();
                break;
            case R.id.tv_null_to_order:
                fowardToActivity(new Intent(ShoppingCartActivity.this, ShoppingOrderActivity.class));
                ShoppingCartActivity.this.finish();
                break;
            // Checkout does not finish this screen; coming back runs onResume and reloads the
            // cart.
            case R.id.btn_settle_accounts:
                intent = new Intent(ShoppingCartActivity.this, CheckShoppingOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_left:
                finish();
                break;
            case R.id.txt_right:
                // The toggle flips the adapter's edit flag and the button label together, and
                // isEdit records the new state for the next initData.
                if (!isEdit) {
                    showEdit();
                    titleRight.setText("完成");
                    isEdit = true;
                } else {
                    cancelEdit();
                    titleRight.setText("编辑");
                    isEdit = false;
                }
                break;
            default:
                break;
        }
    }

    private void cancelEdit() {
        lvShoppingCart.setOnItemClickListener(onItemClickListener);
        shoppingCartAdapter.isShowEdit(false);
    }

    private void showEdit() {
        // Clearing the listener keeps taps on rows from opening product pages while rows are being
        // edited.
        lvShoppingCart.setOnItemClickListener(null);
        shoppingCartAdapter.isShowEdit(true);
    }


    /**
     * The empty view and the order link appear or hide together.
     */
    private void showNull(boolean isNull) {
        if (isNull) {
            llNull.setVisibility(View.VISIBLE);
            tvToOrder.setVisibility(View.VISIBLE);
        } else {
            llNull.setVisibility(View.GONE);
            tvToOrder.setVisibility(View.GONE);
        }
    }

}
