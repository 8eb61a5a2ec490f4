/*
 * Shows the profile of the user whose id arrives in the "uid" intent extra, and lets the viewer
 * follow or unfollow that user. onCreate binds the views, labels seven menu rows, then asks
 * UserInfoModel for the profile; its callback fills the header through updateUserInfoUI, which
 * ends by storing the relation code that the follow button acts on. Clicking the follow button
 * either opens sign-in or adds or removes the friend according to that stored code, and the add
 * and remove callbacks update both the code and the icon. A successful return from sign-in
 * requests the profile again, so the relation is recomputed for the now signed-in viewer. Each
 * menu row opens a list screen for the same uid.
 */
package com.solnovio.ui.user;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.commonproject.utils.LogUtil;
import com.solnovio.model.AddFriendModel;
import com.solnovio.model.DelFriendModel;
import com.solnovio.model.UserInfoModel;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.model.entity.UserDetail;
import com.solnovio.model.entity.UserInfoDetailEntity;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.ToastShow;

import java.util.HashMap;
import java.util.Random;

/**
 * Description： 个人中心 用户界面
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 用户的uid
     */
    private String uid;
    /**
     * 用户是否为VIP 界面显示
     */
    private ImageView isVip;
    /**
     * 用户头像
     */
    private ImageView userAvatar;
    /**
     * 用户名称
     */
    private TextView userName;
    /**
     * 用户性别
     */
    private ImageView gender;
    /**
     * 签名
     */
    private TextView sign;
    /**
     * 代表着  对方及你 互相之间的关系
     */
    private ImageView ivRelation;
    /**
     * Row holding the team type text; shown only when the profile carries team info.
     */
    private RelativeLayout rlTalent;
    private TextView tvTalent;
    /**
     * This view is also the seventh menu row (index 6); updateUserInfoUI hides it unless the
     * profile has team info.
     */
    private View layoutMyWorks;
    private TextView tvDesc;
    private ScrollView mScrollView;
    /**
     * Relation code from the last profile response or follow/unfollow result, read by doRelation
     * when the follow button is clicked; starts at 0 until a response arrives.
     */
    private int relation = 0;
    /**
     * Kept in a field so that the model built by getUserInfo outlives the method while its request
     * is pending.
     */
    private UserInfoModel mUserInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // May be null; initMenuItem then uses the other-user wording, and getUserInfo closes the
        // screen.
        uid = getIntent().getStringExtra("uid");
        // Views must be bound before initMenu reads the menu rows and before the asynchronous
        // response reaches updateUserInfoUI.
        initView();
        initMenu();
        getUserInfo();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        mScrollView = (ScrollView) findViewById(R.id.srcoll_view);
        mScrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        userAvatar = (ImageView) findViewById(R.id.img_avatar);
        userName = (TextView) findViewById(R.id.txt_user_name);
        gender = (ImageView) findViewById(R.id.ic_gender);
        sign = (TextView) findViewById(R.id.sign);

        /**
         * 对应用户头像旁边的金色 标志 是否为VIP
         */
        isVip = (ImageView) findViewById(R.id.iv_vip);

        rlTalent = (RelativeLayout) findViewById(R.id.rl_talent);
        tvTalent = (TextView) findViewById(R.id.tv_talent);
        ivRelation = (ImageView) findViewById(R.id.btn_follow);
        layoutMyWorks = findViewById(R.id.layout_my_works);
        tvDesc = (TextView) findViewById(R.id.tv_desc);

        // Picks a random header background: nextInt(20) gives an index from 0 to 19 into the
        // defualt_header array.
        TypedArray array = getResources().obtainTypedArray(R.array.defualt_header);
        Drawable d = array.getDrawable(new Random().nextInt(20));
        findViewById(R.id.header).setBackgroundDrawable(d);
    }

    private void initTitle() {
    }

    private void initMenu() {
        View layoutUploadScore = findViewById(R.id.layout_my_buy);
        initMenuItem(layoutUploadScore, 0);

        View layoutPost = findViewById(R.id.layout_post);
        initMenuItem(layoutPost, 1);

        View layoutColloectedScore = findViewById(R.id.layout_colloected_score);
        initMenuItem(layoutColloectedScore, 2);

        View layoutColloectedSinger = findViewById(R.id.layout_colloected_singer);
        initMenuItem(layoutColloectedSinger, 3);

        View layoutColloectedSpecial = findViewById(R.id.layout_colloected_special);
        initMenuItem(layoutColloectedSpecial, 4);

        View layoutFriends = findViewById(R.id.layout_friends);
        initMenuItem(layoutFriends, 5);

        View layoutWorks = findViewById(R.id.layout_my_works);
        initMenuItem(layoutWorks, 6);
    }

    /**
     * Labels one menu row. Index i picks the same position from user_my when uid equals the
     * signed-in id, or from user_center otherwise, and picks the icon from user_center_ic; for
     * example i = 2 gives the third entry of each array. This activity becomes the row's click
     * listener, so onClick dispatches on the row's view id.
     */
    private void initMenuItem(View layoutUploadScore, int i) {
        TextView txtMenuTitle = (TextView) layoutUploadScore.findViewById(R.id.txt_menu_title);
        // 用户的id 与  本人id 一致的话 就使用 对应 我的 前缀  不一致的话 是其他人 使用 他的 前缀
        if (uid == null || !uid.equals(PassportManager.getInstance().getUID())) {
            txtMenuTitle.setText(getResources().getStringArray(R.array.user_center)[i]);
        } else {
            txtMenuTitle.setText(getResources().getStringArray(R.array.user_my)[i]);
        }
        ImageView icMenu = (ImageView) layoutUploadScore.findViewById(R.id.ic_menu);
        TypedArray obtainTypedArray = getResources().obtainTypedArray(R.array.user_center_ic);

        // 获取底部图标
        Drawable drawable = obtainTypedArray.getDrawable(i);
        icMenu.setImageDrawable(drawable);
        // The typed array is released once the single drawable has been read.
        obtainTypedArray.recycle();
        layoutUploadScore.setOnClickListener(this);
    }

    /**
     * Description： 获取用户基础资料 请求
     */
    private void getUserInfo() {
        // With no uid there is no profile to ask for, so the screen closes before any model is
        // created.
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }
        mUserInfoModel = new UserInfoModel(new IBaseCallback() {

            @Override
            public void onSuccess(int statusCode, Object result) {
                if (result instanceof UserInfoDetailEntity) {
                    UserInfoDetailEntity entity = (UserInfoDetailEntity) result;
                    // Status 1 means success; any other status only shows the server's tipInfo,
                    // when present, as a long toast, and leaves the views as they are.
                    if (entity.status == 1) {
                        UserDetail userInfo = entity.data;
                        if (userInfo != null) {
                            updateUserInfoUI(userInfo);

                        }
                    } else {
                        if (!TextUtils.isEmpty(entity.tipInfo)) {
                            Toast.makeText(UserCenterActivity.this, entity.tipInfo, Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }

            @Override
            public void onFail(int statusCode, Object result) {
                LogUtil.e("onFail");
            }
        });

        // "id" names the profile being viewed, while "uid" and "token" identify the viewer, so the
        // same profile can come back with a different isfriend value once the viewer has signed
        // in.
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("id", uid);
        paramHashMap.put("token", PassportManager.getInstance().getUserToken());
        paramHashMap.put("uid", PassportManager.getInstance().getUID());
        mUserInfoModel.getDataFromServerByType(0, paramHashMap);
    }

    /**
     * Description： 更新UI 控件
     *
     * @param info
     */
    private void updateUserInfoUI(UserDetail info) {
        // The avatar's own view id is stored as its tag before the image download into that view
        // starts.
        userAvatar.setTag(Integer.valueOf(userAvatar.getId()));
        PicassoUtil
                .getInstance(this)
                .downPic(
                        info.avatar,
                        userAvatar,
                        PicassoUtil.getInstance(this).getRoundConerTransformation(DisplayUtils.dip2px(65),
                                DisplayUtils.dip2px(this, 32)));
        // Once data arrives, the sign-in button is hidden and the name, gender and signature views
        // are shown, even when their text is empty.
        findViewById(R.id.btn_login).setVisibility(View.GONE);
        userName.setVisibility(View.VISIBLE);
        gender.setVisibility(View.VISIBLE);
        sign.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(info.userName)) {
            userName.setText(info.userName);
        } else {
            userName.setText("");
        }

        // Only sex 0 shows the girl icon; any other value shows the boy icon.
        if (info.sex == 0) {//女
            gender.setImageResource(R.drawable.ic_gender_girl);
        } else {//男
            gender.setImageResource(R.drawable.ic_gender_boy);
        }

        if (!TextUtils.isEmpty(info.sign)) {
            sign.setText(info.sign);
        } else {
            sign.setText("");
        }

        // A team profile hides the gender icon, shows the talent row and the works row, and
        // downloads the team logo into the same avatar view. The setText helper then overwrites
        // the name and signature set above with the team's name and slogan, and it hides any of
        // these views whose team value is empty.
        if (info.teaminfo != null) {
            gender.setVisibility(View.GONE);
            rlTalent.setVisibility(View.VISIBLE);
            tvTalent.setText(info.teaminfo.teamType);
            layoutMyWorks.setVisibility(View.VISIBLE);
            // 下载团队logo
            PicassoUtil
                    .getInstance(this)
                    .downPic(
                            info.teaminfo.logo,
                            userAvatar,
                            PicassoUtil.getInstance(this).getRoundConerTransformation(DisplayUtils.dip2px(65),
                                    DisplayUtils.dip2px(this, 32)));
            setText(tvDesc, info.teaminfo.intro);
            setText(userName, info.teaminfo.name);
            setText(sign, info.teaminfo.slogan);
        } else {
            // Restores the visibilities the team branch changes, so a non-team profile always
            // shows gender and hides the talent and works rows.
            gender.setVisibility(View.VISIBLE);
            rlTalent.setVisibility(View.GONE);
            layoutMyWorks.setVisibility(View.GONE);
        }
        /**
         * 用户是否为VIP  或者其他状态
         */
        // The shared ShoppingParams.isVip flag follows the signed-in user's own profile only.
        if (uid.equals(PassportManager.getInstance().getUID())) {
            ShoppingParams.isVip = info.vip == 1;
        }
        // Only vip 1 shows the gold badge; 0 and any other value hide it.
        switch (info.vip) {

            case 1://vip
                isVip.setVisibility(View.VISIBLE);
                break;
            case 0:
            default:
                isVip.setVisibility(View.GONE);
                break;
        }
        // Runs last, so the follow button always reflects the profile that was just drawn.
        initRelation(info.isfriend);
    }

    /**
     * Shows the view with the text when content is non-empty, otherwise hides it entirely. This
     * differs from the plain user fields above, which stay visible with empty text.
     */
    private void setText(TextView tv, String content) {
        if (!TextUtils.isEmpty(content)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(content);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Description: 设置关系UI
     *
     * @param isfriend
     */
    private void initRelation(int isfriend) {
        // Stored before the switch so that a later click in doRelation acts on this value. Codes 0
        // and 3 share the unfollowed icon, 2 hides the button with INVISIBLE so it keeps its
        // layout space, and any other value leaves the button as it was.
        relation = isfriend;
        //0 未关注  1 关注 2 自我， 3 未登录
        ivRelation.setOnClickListener(this);
        switch (isfriend) {
            case 0:
            case 3:
                ivRelation.setVisibility(View.VISIBLE);
                ivRelation.setImageResource(R.drawable.ic_unfollowed);
                break;
            case 1:
                ivRelation.setVisibility(View.VISIBLE);
                ivRelation.setImageResource(R.drawable.ic_followed);
                break;
            case 2:
                ivRelation.setVisibility(View.INVISIBLE);
            default:
                break;
        }
    }

    /**
     * Maps the stored code to an action: 0 follows, 1 unfollows, 3 opens sign-in, and 2 or any
     * unknown value does nothing.
     */
    private void doRelation() {
        //0 未关注  1 关注 2 自我， 3 未登录
        switch (relation) {
            case 0:
                doAddFriend();
                break;
            case 1:
                doDelFriend();
                break;
            case 3:
                doSignIn();
            default:
                break;
        }
    }

    private void doSignIn() {
        Intent intent = new Intent();
        intent.setClass(this, SignInActivity.class);
        // The request code 30010 is the one onActivityResult matches to reload the profile after
        // sign-in.
        startActivityForResult(intent, 30010);
    }

    /**
     * 删除好友关系
     */
    private void doDelFriend() {
        // On status 1 the icon turns to unfollowed and relation becomes 0, so the next click
        // follows again; on another status the server's tipInfo is toasted and the state is kept.
        // onFail leaves the icon and relation unchanged.
        DelFriendModel delFriendModel = new DelFriendModel(new IBaseCallback() {

            @Override
            public void onSuccess(int statusCode, Object result) {
                if (result != null) {
                    if (result instanceof SimpleEntity) {
                        SimpleEntity simpleEntity = (SimpleEntity) result;
                        if (simpleEntity.status == 1) {
                            ivRelation.setImageResource(R.drawable.ic_unfollowed);
                            relation = 0;
                            ToastShow.showShortToast(UserCenterActivity.this, "操作成功！");
                        } else {
                            ToastShow.showShortToast(UserCenterActivity.this, simpleEntity.tipInfo);
                        }
                    }
                }
            }

            @Override
            public void onFail(int statusCode, Object result) {

            }
        });
        // "uid" and "token" identify the viewer and "fid" the viewed profile; the same parameters
        // and request type 1 are used by doAddFriend.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("uid", PassportManager.getInstance().getUID());
        param.put("token", PassportManager.getInstance().getUserToken());
        param.put("fid", uid);
        delFriendModel.getDataFromServerByType(1, param);
    }

    /**
     * 添加好友关系
     */
    private void doAddFriend() {
        // Mirror of doDelFriend: status 1 switches to the followed icon and sets relation to 1, so
        // the next click unfollows.
        AddFriendModel addFriendModel = new AddFriendModel(new IBaseCallback() {

            @Override
            public void onSuccess(int statusCode, Object result) {
                if (result != null) {
                    if (result instanceof SimpleEntity) {
                        SimpleEntity simpleEntity = (SimpleEntity) result;
                        if (simpleEntity.status == 1) {
                            ivRelation.setImageResource(R.drawable.ic_followed);
                            relation = 1;
                            ToastShow.showShortToast(UserCenterActivity.this, "操作成功！");
                        } else {
                            ToastShow.showShortToast(UserCenterActivity.this, simpleEntity.tipInfo);
                        }
                    }
                }
            }

            @Override
            public void onFail(int statusCode, Object result) {

            }
        });
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("uid", PassportManager.getInstance().getUID());
        param.put("token", PassportManager.getInstance().getUserToken());
        param.put("fid", uid);
        addFriendModel.getDataFromServerByType(1, param);
    }

    /**
     * 监听处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Every menu row passes the viewed uid on, so the opened list shows that user's data
        // rather than the viewer's.
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_my_works:
                // 跳转到 乐队作品界面
                intent = new Intent(this, MyWorksActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
                break;
            case R.id.layout_my_buy:
                // 跳转到 付费谱子界面
                intent = new Intent(this, UserScoreActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
                break;
            case R.id.layout_post:
                // 跳转到 社区帖子界面
                intent = new Intent(this, UserPostActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
                break;
            case R.id.layout_colloected_score:
                // 跳转到 收藏谱子界面
                intent = new Intent(this, UserCollectionActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
                break;
            case R.id.layout_colloected_singer:
                // 跳转到 收藏歌手界面
                intent = new Intent(this, UserSingerActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
                break;
            case R.id.layout_colloected_special:
                // 跳转到 收藏专辑界面
                intent = new Intent(this, UserAlbumActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
                break;
            case R.id.layout_friends:
                // 跳转到 朋友界面界面
                intent = new Intent(this, UserFriendActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
                break;
            // A signed-out viewer always goes to sign-in whatever the stored relation is; only a
            // signed-in viewer is routed by the relation code.
            case R.id.btn_follow:
                // 没有登录用户
                if (!PassportManager.getInstance().isLogin()) {
                    doSignIn();
                } else {
                    // 登录用户
                    doRelation();
                }
                break;
        }
    }

    /**
     * 启动Activity的 返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed sign-in (RESULT_OK for request 30010) triggers the reload; a cancelled
        // sign-in leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 登录界面 返回结果
                case 30010: {
                    getUserInfo();
                    break;
                }
            }
        }
    }
}
