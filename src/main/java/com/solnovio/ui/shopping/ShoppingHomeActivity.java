/*
 * Shows the shop home screen: a banner carousel, a list of modules, and buttons for category,
 * brand, search and cart. onCreate builds the views and then requests the index data. The success
 * callback stores the carousel, banner and module lists in fields, and setData pushes them into
 * the banner view and the adapter. onResume refreshes the cart badge, and pull to refresh runs the
 * same index request again. Carousel taps and button clicks each build an Intent for another
 * screen.
 */
package com.solnovio.ui.shopping;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnovio.constants.URLConstants;
import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.ShoppingIndexMode;
import com.solnovio.model.entity.BannerFlash;
import com.solnovio.model.entity.ShoppingIndex;
import com.solnovio.model.entity.ShoppingIndexEntity;
import com.solnovio.ui.AlbumDetailActivity;
import com.solnovio.ui.SearchActivity;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.adapter.ShoppingModelAdapter;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.magzine.ZineDetailActivity;
import com.solnovio.ui.shopping.cart.ShoppingCartActivity;
import com.solnovio.ui.shopping.sort.ShoppingSortActivity;
import com.solnovio.ui.views.BannerPagerView;
import com.solnovio.ui.views.NoScrollListView;
import com.solnovio.ui.views.RefreshView;
import com.solnovio.utils.CartGoodsNumbUtils;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PrefUtils;
import com.solnovio.utils.ToastShow;

import java.util.List;

public class ShoppingHomeActivity extends BaseActivity implements BannerPagerView.OnItemClickListener,RefreshView.Listener {

    private RefreshView mRefreshView;
    private BannerPagerView mBanner;
    private NoScrollListView nlvModule;
    private ImageView ibAllType,ibBrand;
    private LinearLayout llSearch;

    private ShoppingModelAdapter mAdapter;
    /**
     * Carousel items from the index response; null until the first successful load.
     */
    private List<BannerFlash> lunbos;
    /**
     * Passed to the adapter together with modules on each successful load.
     */
    private List<ShoppingIndex.Banner> banners;
    private List<ShoppingIndex.Module> modules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_home);

        // initView must run before initData, because setData writes to mBanner and mAdapter, which
        // only exist after initView.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the badge picks up cart changes made on other
        // screens.
        getCartGoodsNumb();
    }

    /**
     * Builds a new request object on every call, both on first load and on each refresh, and the
     * callback decides what is shown.
     */
    private void initData(){
        ShoppingIndexMode mode = new ShoppingIndexMode(new IBaseCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                // Closed in both outcomes, so the pull-to-refresh indicator stops whether or not
                // data arrived.
                if (mRefreshView != null){
                    mRefreshView.close();
                }

                // A null result or one of another type is dropped silently, with only the
                // indicator closed.
                if (result != null && result instanceof ShoppingIndexEntity){
                    ShoppingIndexEntity model = (ShoppingIndexEntity) result;
                    // Only status 1 replaces the three lists and redraws; any other status keeps
                    // the current content and toasts the server's tipInfo.
                    if (model.status == 1){
                        banners = model.data.banner;
                        lunbos = model.data.lunbo;
                        modules = model.data.module;
                        setData();
                    }else {
                        ToastShow.showLongToast(ShoppingHomeActivity.this,model.tipInfo);
                    }
                }
            }

            @Override
            public void onFail(int statusCode, Object result) {
                if (mRefreshView != null){
                    mRefreshView.close();
                }
                ToastShow.showLongToast(ShoppingHomeActivity.this,"获取数据失败！");
            }
        });
        mode.getDataFromServerByType(0,null);
    }

    /**
     * 获取购物车数量
     */
    private void getCartGoodsNumb(){
        // Shows the stored count at once, then overwrites it when CartGoodsNumbUtils reports a
        // value through the callback.
        int numb = PrefUtils.getCartNumb();
        setCartGoodsNumb(numb);
        CartGoodsNumbUtils.getGoodsNum(new CartGoodsNumbUtils.MyCallBack() {
            @Override
            public void getNew(int numb) {
                setCartGoodsNumb(numb);
            }
        });
    }

    /**
     * 设置购物车数量
     * @param numb
     */
    private void setCartGoodsNumb(int numb){
        // Zero hides the badge, and counts above 99 are capped: 150 shows as "99", while 42 shows
        // as "42".
        if (numb == 0){
            tvCartNumb.setText("");
            tvCartNumb.setVisibility(View.GONE);
        }else{
            if (numb > 99){
                numb = 99;
            }
            tvCartNumb.setText(numb + "");
            tvCartNumb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置数据
     */
    protected void setData() {
        // The banner and the two type buttons stay hidden until the first successful load; each
        // later load sets the same listener and data again.
        mBanner.setPaperRatio(0.4347826F);
        mBanner.setData(lunbos);
        mBanner.setVisibility(View.VISIBLE);
        mBanner.setOnItemClickListener(this);

        mAdapter.setBanners(banners);
        mAdapter.setData(modules);
        ibAllType.setVisibility(View.VISIBLE);
        ibBrand.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化视图
     */
    private void initView(){
        initTitleView();
        tvLeft.setOnClickListener(this);

        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);
        llSearch.setVisibility(View.VISIBLE);

        tvRight.setOnClickListener(this);
        // The bounds are set explicitly because setCompoundDrawables draws using the drawable's
        // own bounds, here 27 by 25 dp converted to pixels.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_topbar_cart);
        drawable.setBounds(0,0,DisplayUtils.dip2px(27),DisplayUtils.dip2px(25));
        tvRight.setCompoundDrawables(drawable,null,null,null);
        tvRight.setVisibility(View.VISIBLE);

        mBanner = (BannerPagerView) findViewById(R.id.banner);
        mBanner.requestFocus();


        nlvModule = (NoScrollListView) findViewById(R.id.nlv_module);
        ibAllType = (ImageView) findViewById(R.id.ib_all_type);
        ibBrand = (ImageView) findViewById(R.id.ib_brand);
        ibAllType.setOnClickListener(this);
        ibBrand.setOnClickListener(this);

        mAdapter = new ShoppingModelAdapter(this);
        nlvModule.setAdapter(mAdapter);
        mRefreshView = (RefreshView) findViewById(R.id.refresh_view);
        mRefreshView.setListener(this);
    }

    /**
     * 轮播图监听
     * @param flash
     */
    @Override
    public void onItemClick(BannerFlash flash) {
        Intent i = new Intent();
        // imgType selects the target screen; imgUrl carries an id for every listed type except 6,
        // where it is passed on whole as the target address.
        switch (flash.imgType){
            case 1:
                i.setClass(this, ZineDetailActivity.class);
                i.putExtra("title",flash.imgDesc);
                i.putExtra("id",flash.imgUrl);
                break;
            case 2:
                i.setClass(this, WebActivity.class);
                // Only type 2 adds the new-task flag and the score extras, while type 3 opens the
                // same detail path without them.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("target_url", "/tab/detail?id=" + flash.imgUrl);
                i.putExtra("title", flash.imgDesc);
                i.putExtra("score_id", flash.imgUrl);
                i.putExtra("web_type",0);
                i.putExtra("score_type",-1);
                break;
            case 3:
                i.setClass(this, WebActivity.class);
                i.putExtra("target_url","/tab/detail?id=" + flash.imgUrl);
                i.putExtra("title",flash.imgDesc);
                break;
            case 4:
                i.setClass(this, AlbumDetailActivity.class);
                i.putExtra("album_name", flash.imgDesc);
                i.putExtra("album_id", flash.imgUrl);
                i.putExtra("album_author", "");
                break;
            case 5:
                i.setClass(this, WebActivity.class);
                i.putExtra("target_url","/bbs/viewthread?id=" + flash.imgUrl);
                String tmpTitle = "";
                // Titles longer than 10 characters are cut: a 14-character description becomes its
                // first 10 characters plus "...", and a null or empty one becomes "".
                if (!TextUtils.isEmpty(flash.imgDesc)){
                    if (flash.imgDesc.length() > 10){
                        tmpTitle = flash.imgDesc.substring(0,10) + "...";
                    }else{
                        tmpTitle = flash.imgDesc;
                    }
                }
                i.putExtra("title",tmpTitle);
                break;
            case 6:
                i.setClass(this, WebActivity.class);
                i.putExtra("target_url", flash.imgUrl);
                i.putExtra("title",flash.imgDesc);
                break;
            case 7:
                i.setClass(this, ShoppingDetailActivity.class);
                i.putExtra("id", flash.imgUrl);
                break;
            default:
                // unknown banner type: no target to open
                return;
        }
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first for every click; ids not listed below then do nothing
        // further here.
        super.onClick(v);
        Intent intent;
        switch (v.getId()){
            case R.id.ib_all_type:
                Intent toSortIntent = new Intent(this,ShoppingSortActivity.class);
                startActivity(toSortIntent);
                break;
            case R.id.ib_brand:
                Intent webIntent = new Intent(this,WebActivity.class);
                webIntent.putExtra("target_url",URLConstants.URL_BRANDS);
                webIntent.putExtra("title","品牌中心");
                startActivity(webIntent);
                break;
            case R.id.txt_left:
                finish();
                break;
            case R.id.txt_right:
                // The cart opens only for a logged-in user; otherwise the sign-in screen opens
                // instead.
                if (PassportManager.getInstance().isLogin()){
                    Intent cartIntengt = new Intent(this,ShoppingCartActivity.class);
                    startActivity(cartIntengt);
                }else {
                    intent = new Intent(this, SignInActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_search:
                Intent searchIntent = new Intent(this, SearchActivity.class);
                startActivity(searchIntent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull to refresh reuses the initial load, so initData's callbacks are what close the
        // refresh indicator.
        initData();
    }
}
