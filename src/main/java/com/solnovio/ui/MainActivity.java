/*
 * Hosts the main content fragment next to a side drawer that shows the signed-in user's name and
 * avatar and links to that user's own screens. On creation it records the screen metrics, wires
 * each drawer item to this activity's click handler and fetches public configuration once. On
 * every resume it redraws the drawer from the locally cached user detail, then asks the server for
 * fresh data. While alive, it keeps itself in the static ShoppingParams.mainActivity field and
 * clears that field on destroy only if the field still points to it.
 */
package com.solnovio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.fragments.MainFragmentNew;
import com.solnovio.model.GetPublicDataMode;
import com.solnovio.model.UserInfoModel;
import com.solnovio.model.entity.TrackDataEntity;
import com.solnovio.model.entity.UserDetail;
import com.solnovio.model.entity.UserInfoDetailEntity;
import com.solnovio.ui.base.BFActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.ui.shopping.cart.ShoppingChitActivity;
import com.solnovio.ui.shopping.liked.LikedGoodsActivity;
import com.solnovio.ui.shopping.order.ShoppingOrderActivity;
import com.solnovio.ui.user.UserBuyActivity;
import com.solnovio.ui.user.UserCenterActivity;
import com.solnovio.utils.GlobalsParams;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.PrefUtils;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 主页：MainFragmentNew加侧滑菜单（当前用户和用户自己的页面）
 */
public class MainActivity extends BFActivity {

    private DrawerLayout mDrawerLayout;
    private ImageView ivAvatar;
    private TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this instance in a shared static field; onDestroy clears it again.
        ShoppingParams.mainActivity = this;
        // 屏幕尺寸要在各页面使用之前保存
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        PrefUtils.setDeviceScreenSize(dm);

        setContentView(R.layout.screen_main);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.screen_main_drawer);
        ivAvatar = (ImageView) findViewById(R.id.screen_menu_avatar);
        tvName = (TextView) findViewById(R.id.screen_menu_name);
        findViewById(R.id.screen_menu_user).setOnClickListener(this);
        findViewById(R.id.screen_menu_order).setOnClickListener(this);
        findViewById(R.id.screen_menu_chit).setOnClickListener(this);
        findViewById(R.id.screen_menu_liked).setOnClickListener(this);
        findViewById(R.id.screen_menu_buy).setOnClickListener(this);
        findViewById(R.id.screen_menu_setting).setOnClickListener(this);

        // Only a fresh start adds the fragment, because after recreation the fragment manager
        // restores the existing one; adding it every time would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.screen_main_content, new MainFragmentNew()).commit();
        }
        // Public data is requested once per creation, while user info is refreshed on every
        // resume.
        getPublicData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从登录、设置等页面返回时刷新菜单中的用户
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        // A newer MainActivity may already have replaced the static reference, and clearing it
        // unconditionally would drop that newer instance.
        if (ShoppingParams.mainActivity == this) {
            ShoppingParams.mainActivity = null;
        }
        super.onDestroy();
    }

    public DrawerLayout getDl() {
        return mDrawerLayout;
    }

    public void open() {
        // The second argument false opens the start-side drawer without animation.
        mDrawerLayout.openDrawer(GravityCompat.START, false);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is already closed does the
        // default handling run and finish the activity.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 获取当前登录用户的资料，显示在菜单中；未登录时显示登录入口
     */
    public void getUserInfo() {
        if (!PassportManager.getInstance().isLogin()) {
            // With isLogin false, showUser(null) shows the sign-in label in place of a name.
            showUser(null);
            return;
        }
        // Draws the cached detail at once so the drawer is filled before the network reply, which
        // may overwrite it below.
        showUser(PassportManager.getInstance().getUserDetailInfo());
        UserInfoModel mUserInfoModel = new UserInfoModel(new IBaseCallback() {

            @Override
            public void onSuccess(int statusCode, Object result) {
                if (result instanceof UserInfoDetailEntity) {
                    UserInfoDetailEntity entity = (UserInfoDetailEntity) result;
                    // isLogin is checked again because the user may have signed out while the
                    // request was pending; without this check a late reply would save and show the
                    // old account.
                    if (entity.status == 1 && entity.data != null
                            && PassportManager.getInstance().isLogin()) {
                        PassportManager.getInstance().saveUserDetailInfo(entity.data);
                        // The VIP flag is derived from the fresh data: vip equal to 1 gives true,
                        // and any other value gives false; WebActivity reads this flag to decide
                        // whether to block member-only scores.
                        ShoppingParams.isVip = entity.data.vip == 1;
                        showUser(entity.data);
                    }
                }
            }

            @Override
            public void onFail(int statusCode, Object result) {

            }
        });
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        // The same user ID goes out as both "id" and "uid", together with the session token.
        paramHashMap.put("id", PassportManager.getInstance().getUID());
        paramHashMap.put("uid", PassportManager.getInstance().getUID());
        paramHashMap.put("token", PassportManager.getInstance().getUserToken());
        mUserInfoModel.getDataFromServerByType(0, paramHashMap);
    }

    private void showUser(UserDetail detail) {
        if (detail == null) {
            ivAvatar.setImageDrawable(null);
            // A null detail while signed in, when no detail is cached, blanks the name instead of
            // offering sign-in.
            tvName.setText(PassportManager.getInstance().isLogin() ? "" : getString(R.string.screen_menu_sign_in));
            return;
        }
        tvName.setText(detail.userName);
        PicassoUtil.getInstance(this).downPic(detail.avatar, ivAvatar);
    }

    /**
     * 在线配置：注册优惠等全局参数和谱库统计
     */
    private void getPublicData() {
        GetPublicDataMode mode = new GetPublicDataMode(new IBaseCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                if (result instanceof TrackDataEntity) {
                    TrackDataEntity entity = (TrackDataEntity) result;
                    // Only status 1 with a non-null pData is applied; any other reply leaves the
                    // previous globals in place.
                    if (entity.status == 1 && entity.pData != null) {
                        GlobalsParams.getinstance().setPData(entity.pData);
                        if (entity.pData.tab != null) {
                            // The tab part is stored as JSON text in preferences, and only when
                            // present, so a reply without it keeps the earlier stored value.
                            PrefUtils.setTrackData(new Gson().toJson(entity.pData.tab));
                        }
                    }
                }
            }

            @Override
            public void onFail(int statusCode, Object result) {

            }
        });
        mode.getDataFromServerByType(0, new HashMap<String, String>());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Settings opens whether or not the user is signed in; every other item sends a signed-out
        // user to SignInActivity.
        if (v.getId() == R.id.screen_menu_setting) {
            intent = new Intent(this, SettingActivity.class);
        } else if (!PassportManager.getInstance().isLogin()) {
            // 用户自己的页面需要先登录
            intent = new Intent(this, SignInActivity.class);
        } else {
            switch (v.getId()) {
                case R.id.screen_menu_user:
                    intent = new Intent(this, UserCenterActivity.class);
                    intent.putExtra("uid", PassportManager.getInstance().getUID());
                    break;
                case R.id.screen_menu_order:
                    intent = new Intent(this, ShoppingOrderActivity.class);
                    break;
                case R.id.screen_menu_chit:
                    intent = new Intent(this, ShoppingChitActivity.class);
                    break;
                case R.id.screen_menu_liked:
                    intent = new Intent(this, LikedGoodsActivity.class);
                    break;
                // The default branch covers screen_menu_buy, the one remaining item registered in
                // onCreate.
                default:
                    intent = new Intent(this, UserBuyActivity.class);
                    break;
            }
        }
        startActivity(intent);
        // The drawer is closed after the launch, so it is shut when the user comes back.
        mDrawerLayout.closeDrawers();
    }
}
