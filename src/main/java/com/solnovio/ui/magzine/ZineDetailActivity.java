/*
 * Shows the detail page for one zine, whose id comes from the launching intent and is used to
 * fetch the record from the server through ZineDetailModel. onCreate must run initTitle, initView
 * and intViewPager before getData, because the success callback writes into the views, into
 * mFragments by index, and into layoutBottom. The four fragments are declared in the layout and
 * switched by ZineDetailIndicator, which also shows the comment count. The buy button opens a
 * quantity popup whose confirm button posts an add-to-cart request. Every click goes through the
 * single onClick dispatcher, and the page refetches on resume after a purchase.
 */
package com.solnovio.ui.magzine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.fragments.ZineChapterFragment;
import com.solnovio.fragments.ZineCommentFragment;
import com.solnovio.fragments.ZineCoverFragment;
import com.solnovio.fragments.ZineDescFragment;
import com.solnovio.model.AddToShoppingCartModel;
import com.solnovio.model.ZineDetailModel;
import com.solnovio.model.entity.ShareInfo;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.model.entity.Zine;
import com.solnovio.model.entity.ZineDetailEntity;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.base.BaseFragmentActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.ui.shopping.cart.ShoppingCartActivity;
import com.solnovio.ui.tool.MetroActivity;
import com.solnovio.ui.tool.MyErrorDialog;
import com.solnovio.ui.tool.MyHintDialog;
import com.solnovio.ui.tool.TunerActivity;
import com.solnovio.ui.user.UserCenterActivity;
import com.solnovio.ui.views.ScrollViewHaveListener;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.ReadPermissonUtils;
import com.solnovio.utils.StringUtil;
import com.solnovio.utils.ToastShow;
import com.solnovio.utils.Util;
import com.solnovio.utils.ZineUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 谱子详情界面
 */
public class ZineDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    // 头布局
    private View header;
    private View headerZineDetail;
    // 底部布局
    private View layoutBottom;

    /**
     * Assigned and given its click listener in updateHeaderView, so it is null until the first
     * successful load.
     */
    private TextView downBtn;
    private RelativeLayout rlAuthor;
    private Button btnConfirm;
    private Button btnCancel;

    // SV
    private ScrollViewHaveListener mScroll;

    private FragmentManager mFragmentManager;
    private List<Fragment> mFragments;

    // TopIndicator 谱子详情标题指示器
    private ZineDetailIndicator mTopBar;

    // top bar
    private ImageView topBeat;
    private ImageView topTuner;
    private ImageView topShare;
    private View topLine;

    /**
     * Both read from intent extras in onCreate; idStr is also passed to the comment fragment once
     * the detail arrives.
     */
    private String titleStr;
    private String idStr;
    /**
     * Replaced with a new model on every getDetail call.
     */
    private ZineDetailModel mZineDetailModel;

    // data
    private Zine mZine;

    /**
     * Non-null only while the quantity popup is open; the confirm and cancel buttons dismiss it
     * and clear this reference.
     */
    private PopupWindow popChooseNumb;

    /**
     * Quantity sent to the cart request. It starts at 1 and is not reset between popups, so a
     * reopened popup shows the last chosen value.
     */
    private int currentNum = 1;
    private ImageView ivChooseNumMine;
    private ImageView ivChooseNumPlus;
    private TextView tvChooseNumValue;

    private int topBarHigh;
    private int headerHigh;
    //可购买标志
    private boolean isSell;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Nothing is set up or fetched unless an intent is present.
        if (getIntent() != null) {
            titleStr = getIntent().getStringExtra("title");
            idStr = getIntent().getStringExtra("id");
            initTitle();
            initView();
            intViewPager();
            getData(idStr);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // ShoppingParams.isDoBought is a static flag shared with other screens. The page reloads
        // so purchase-dependent data such as data.bought is refreshed. The flag is then cleared so
        // later resumes do not refetch again.
        if (ShoppingParams.isDoBought) {
            getData(idStr);
            ShoppingParams.isDoBought = false;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        header = findViewById(R.id.layout_header);
        layoutBottom = findViewById(R.id.layout_bottom);
        mScroll = (ScrollViewHaveListener) findViewById(R.id.scroll);
    }

    /**
     * 初始化各Fragment并关联顶部指示器
     */
    private void intViewPager() {
        // Fragment index order is 0 chapter, 1 description, 2 comments, 3 cover. getDetail,
        // onActivityResult and the tab listener all rely on this order.
        mFragmentManager = getSupportFragmentManager();
        if (mFragmentManager != null) {
            if (mFragments == null) {
                mFragments = new ArrayList<Fragment>();
            }
            // The size check keeps a repeated call from adding the same four fragments a second
            // time.
            if (mFragments.size() == 0) {
                ZineChapterFragment chapterFragment = (ZineChapterFragment) mFragmentManager.findFragmentById(R.id.chapter);
                ZineDescFragment zineDescFragment = (ZineDescFragment) mFragmentManager.findFragmentById(R.id.desc);
                ZineCommentFragment zineCommentFragment = (ZineCommentFragment) mFragmentManager.findFragmentById(R.id.comments);
                ZineCoverFragment zineCoverFragment = (ZineCoverFragment) mFragmentManager.findFragmentById(R.id.cover);
                mFragments.add(chapterFragment);
                mFragments.add(zineDescFragment);
                mFragments.add(zineCommentFragment);
                mFragments.add(zineCoverFragment);
            }
            // 此处需要初始化第一个fragment以拿到对ScrollView的监听回调
            ((ZineChapterFragment) mFragments.get(0)).setScrollView(mScroll);
            // Only the chapter fragment is visible at start; the indicator takes over switching
            // between the four.
            mFragmentManager.beginTransaction().hide(mFragments.get(1)).hide(mFragments.get(2)).hide(mFragments.get(3)).show(mFragments.get(0)).commit();

            mTopBar = (ZineDetailIndicator) findViewById(R.id.zine_detail_bar);
            mTopBar.setScrollView(mScroll);
            mTopBar.setFragmentManager(mFragmentManager);
            mTopBar.setFragments(mFragments);

            // The bottom bar holding the comment entry is shown only on the comments tab (index 2)
            // and hidden on the other three.
            mTopBar.setOnTabSelectListener(new ZineDetailIndicator.OnTabSelectListner() {
                @Override
                public void ontabSelected(int position) {
                    switch (position) {
                        case 0:
                        case 1:
                        case 3:
                            layoutBottom.setVisibility(View.GONE);
                            break;

                        case 2:
                            layoutBottom.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 获取数据：谱子详情
     */
    private void getData(String id) {
        // A null or empty id skips the request entirely, so the page stays unfilled.
        if (!TextUtils.isEmpty(id)) {
            getDetail(id);
        }
    }


    /**
     * 请求网络获取数据
     *
     * @param id
     */
    public void getDetail(String id) {
        // The callback acts only on a ZineDetailEntity with status 1 and non-null data. Any other
        // success result is ignored without feedback.
        mZineDetailModel = new ZineDetailModel(new IBaseCallback() {

            @Override
            public void onSuccess(int statusCode, Object result) {
                if (result instanceof ZineDetailEntity) {
                    if (((ZineDetailEntity) result).data != null) {
                        ZineDetailEntity mZineDetailEntity = (ZineDetailEntity) result;
                        if (mZineDetailEntity.status == 1 && mZineDetailEntity.data != null) {
                            ZineDetailActivity.this.mZine = mZineDetailEntity.data;

                            // 更新头部信息
                            updateHeaderView(mZine);

                            // 更新评论个数
                            setCommentNumb(mZine.replies);

                            // Chapter
                            ((ZineChapterFragment) mFragments.get(0)).updateUI(mZine);

                            // Desc
                            ((ZineDescFragment) mFragments.get(1)).updateUI(mZine);

                            // Comment
                            ((ZineCommentFragment) mFragments.get(2)).getData(idStr, mScroll);

                            // Cover
                            ((ZineCoverFragment) mFragments.get(3)).updateUI(mZine.banner, mZine.bcoverUrl);

                            // The comment entry gets its listener only after a successful load, so
                            // onClick can read mZine.id for it.
                            layoutBottom.findViewById(R.id.to_comment).setOnClickListener(ZineDetailActivity.this);

                        }
                    }
                }
            }

            @Override
            public void onFail(int statusCode, Object result) {
                // On failure the page is only scrolled back to the top; no error is shown here.
                mScroll.scrollTo(0, 0);
            }
        });

        // The request carries the zine id plus the current uid and token from PassportManager, and
        // is sent with type 0.
        HashMap<String, String> paramHashMap = new HashMap<String, String>();

        paramHashMap.put("id", id);
        paramHashMap.put("uid", PassportManager.getInstance().getUID());
        paramHashMap.put("token", PassportManager.getInstance().getUserToken());
        mZineDetailModel.getDataFromServerByType(0, paramHashMap);
    }

    /**
     * 填充头布局
     *
     * @param data
     */
    protected void updateHeaderView(Zine data) {
        // A null record leaves the header untouched.
        if (data != null) {
            ImageView cover = (ImageView) findViewById(R.id.img_cover);
            cover.setTag(0);

            if (!TextUtils.isEmpty(data.banner)) {
                // The banner is loaded only when present, through a PicassoUtil transformation
                // built from 345 × 150 dp and 12 dp.
                Picasso.with(this).load(data.banner).placeholder(R.drawable.ic_imgplaceholder).transform(PicassoUtil.getInstance(this).getUpRoundTransformation(DisplayUtils.dip2px(345), DisplayUtils.dip2px(150), DisplayUtils.dip2px(12))).into(cover);
            }
            TextView name = (TextView) findViewById(R.id.tv_name);
            if (!TextUtils.isEmpty(data.name)) {
                name.setText(data.name);
            } else {
                name.setText("");
            }
            TextView viewCount = (TextView) findViewById(R.id.tv_read_numb);
            // The counts are numeric, so they are concatenated with "" to set them as text.
            viewCount.setText(data.views + "");

            TextView downCount = (TextView) findViewById(R.id.tv_down_numb);
            downCount.setText(data.downs + "");

            TextView createTime = (TextView) findViewById(R.id.tv_date);
            createTime.setText(StringUtil.getSolnovioTimeStamp(data.date));

            TextView buy = (TextView) findViewById(R.id.buy_detail);
            ImageView ivAuthor = (ImageView) findViewById(R.id.iv_author);
            ImageView ivPayWay = (ImageView) findViewById(R.id.iv_pay_way);
            TextView tvAuthor = (TextView) findViewById(R.id.tv_author);
            // The pay-way icon depends on both payway and bought, which is why a refetch after
            // buying changes it.
            ReadPermissonUtils.getInstance().setPayWayIcon(ivPayWay, data.payway, data.bought);

            ImageView isNew = (ImageView) findViewById(R.id.iv_is_new);
            Picasso.with(this).load(R.drawable.ic_is_new).transform(PicassoUtil.getInstance(this).getLeftRoundTransformation(DisplayUtils.dip2px(34),
                    DisplayUtils.dip2px(34), DisplayUtils.dip2px(12))).into(isNew);

            ImageView canRead = (ImageView) findViewById(R.id.iv_cand_read);

            // Author logo and name are filled only when teaminfo exists; otherwise the views keep
            // their layout defaults.
            if(data.teaminfo!=null){
                PicassoUtil.getInstance(this).downPic(data.teaminfo.logo, ivAuthor, PicassoUtil.getInstance(this).getRoundConerTransformation(DisplayUtils.dip2px(40), DisplayUtils.dip2px(this,20)));
                if(!TextUtils.isEmpty(data.teaminfo.name)){
                    tvAuthor.setText(data.teaminfo.name);
                }
            }

            // 初始化购买信息,无售价则按钮显示为不可购买样式
            if (!TextUtils.isEmpty(data.sell_price) && !"0.00".equals(data.sell_price)) {
                buy.setOnClickListener(this);
                buy.setBackgroundResource(R.drawable.selector_btn_brown_50pt);
                buy.setTextColor(getResources().getColor(R.color.white));
                buy.setText("¥" + data.sell_price + " | " + data.buybtnTxt);
                isSell=true;
            } else {
                // The else branch does not remove a listener attached by an earlier load, so
                // onClick also checks isSell before opening the popup.
                buy.setText(R.string.zine_no_detail);
                buy.setBackgroundResource(R.drawable.bg_btn_brown_70_50pt);
                buy.setTextColor(getResources().getColor(R.color.white_70));
                isSell=false;
            }

            downBtn = (TextView) findViewById(R.id.down_pdf);
            downBtn.setTextColor(getResources().getColor(R.color.white));
            downBtn.setBackgroundResource(R.drawable.selector_btn_green_50pt);
            // This button opens the chat link through toTalk, not a download.
            downBtn.setOnClickListener(this);

            rlAuthor = (RelativeLayout) findViewById(R.id.rl_author);
            // The listener reads mZine at click time rather than the data argument. A missing
            // teaminfo or userid shows a failure toast instead of opening the user center.
            rlAuthor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mZine.teaminfo != null && !TextUtils.isEmpty(mZine.teaminfo.userid)) {
                        Intent i = new Intent(ZineDetailActivity.this, UserCenterActivity.class);
                        i.putExtra("uid", mZine.teaminfo.userid);
                        startActivity(i);
                    }else{
                        ToastShow.showLongToast(ZineDetailActivity.this,"获取谱子详情失败！");
                    }
                }
            });

            // parseLong throws NumberFormatException for a null or non-numeric date. The views
            // above are already filled by that point.
            long cTime = Long.parseLong(data.date);
            ZineUtil.setNewTag(isNew, cTime);

            // 上线下线标志
            ZineUtil.setOnlineTag(canRead, data.canread);
        }
    }

    /**
     * The back text and the beat, tuner and share icons are all made visible and routed to
     * onClick.
     */
    private void initTitle() {
        findViewById(R.id.txt_left).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_left).setOnClickListener(this);

        topBeat = (ImageView) findViewById(R.id.iv_beat);
        topTuner = (ImageView) findViewById(R.id.iv_tuner);
        topShare = (ImageView) findViewById(R.id.iv_share);
        topLine = findViewById(R.id.v_line);
        topBeat.setVisibility(View.VISIBLE);
        topTuner.setVisibility(View.VISIBLE);
        topShare.setVisibility(View.VISIBLE);
        topLine.setVisibility(View.VISIBLE);

        topBeat.setOnClickListener(this);
        topTuner.setOnClickListener(this);
        topShare.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.txt_title);
        title.setText(R.string.detail_zine);
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the to_comment branch uses this intent; the other branches build their own or none.
        Intent intent = new Intent();
        switch (id) {
            // The popup is closed and its reference cleared before the request, which sends the
            // currentNum chosen in it.
            case R.id.btn_confirm:
                if (popChooseNumb != null) {
                    popChooseNumb.dismiss();
                    popChooseNumb = null;
                }
                addToCart(mZine.id);
                break;
            // A logged-out user is sent to sign-in instead of the comment editor.
            case R.id.to_comment:
                // 未登录状态的拦截
                if (PassportManager.getInstance().isLogin()) {
                    intent.setClass(this, AddCommentActivity.class);
                    intent.putExtra("zine_id", mZine.id);
                    intent.putExtra(AddCommentActivity.COMMENT_TYPE, AddCommentActivity.TYPE_COMMENT);
                    startActivity(intent);
                } else {
                    intent.setClass(this, SignInActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.txt_left:
                finish();
                break;
            case R.id.iv_share:
                // Sharing does nothing until a detail with share info has loaded.
                if (mZine == null || mZine.shareinfo == null) {
                    break;
                }
                ShareInfo shareInfo = mZine.shareinfo;
                Util.showShare(this, shareInfo.title, shareInfo.content, shareInfo.url, shareInfo.img);
                break;
            case R.id.iv_beat:
                Intent beatIntent = new Intent(this, MetroActivity.class);
                startActivity(beatIntent);
                break;
            case R.id.iv_tuner:
                Intent tunerIntent = new Intent(this, TunerActivity.class);
                startActivity(tunerIntent);
                break;
            case R.id.btn_cancel:
                if (popChooseNumb != null) {
                    popChooseNumb.dismiss();
                    popChooseNumb = null;
                }
                break;
            // Keeps the floor at one copy: at 3 a tap gives 2, and at 1 it stays 1.
            case R.id.iv_choose_num_minus:
                // 最少购买一张
                if (currentNum != 1) {
                    currentNum--;
                }
                refreshNum();
                break;
            // The shown code sets no upper limit on the quantity.
            case R.id.iv_choose_num_plus:
                currentNum++;
                refreshNum();
                break;
            case R.id.down_pdf:
                // Reachable only after updateHeaderView has run, so mZine is set here.
                toTalk(mZine.chatlink);
                break;
            case R.id.buy_detail:
                if(isSell){
                    chooseNumbDialog();
                }
                break;
        }
    }

    /**
     * A logged-out user goes to sign-in and no request is made. Otherwise status 1 shows the
     * success dialog. Any other status opens the cart and toasts tipInfo, but only when tipInfo is
     * non-empty; without it nothing visible happens. A network failure shows the generic error
     * dialog.
     */
    private void addToCart(String zId) {
        if (!PassportManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, SignInActivity.class);
            startActivity(intent);
        } else {
            AddToShoppingCartModel addToShoppingCartModel = new AddToShoppingCartModel(new IBaseCallback() {
                @Override
                public void onSuccess(int statusCode, Object result) {
                    if (result instanceof SimpleEntity) {
                        SimpleEntity entity = (SimpleEntity) result;
                        if (entity.status == 1) {

                            showHintDialog();

                        } else {
                            if (!TextUtils.isEmpty(entity.tipInfo)) {
                                Intent intent = new Intent(ZineDetailActivity.this, ShoppingCartActivity.class);
                                startActivity(intent);
                                Toast.makeText(ZineDetailActivity.this, entity.tipInfo, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                @Override
                public void onFail(int statusCode, Object result) {
                    MyErrorDialog.showErrorDialog(ZineDetailActivity.this);
                }
            });

            // The cart entry is typed "zine" and buynow "0" marks it as a cart add rather than an
            // immediate purchase.
            HashMap<String, String> paramHashMap = new HashMap<>();
            paramHashMap.put("uid", PassportManager.getInstance().getUID());
            paramHashMap.put("token", PassportManager.getInstance().getUserToken());
            paramHashMap.put("num", currentNum + "");
            paramHashMap.put("id", zId);
            paramHashMap.put("type", "zine");
            paramHashMap.put("buynow", "0");
            addToShoppingCartModel.getDataFromServerByType(0, paramHashMap);
        }
    }

    @Override
    protected int getLayoutById() {
        return R.layout.activity_zine_detail;
    }

    private void showHintDialog() {
        // Only the first choice gets an action, which opens the cart; no action is supplied for
        // the second.
        MyHintDialog.showHintDialog(this, "提醒", "添加成功", "查看购物车", "继续逛逛", new MyHintDialog.MyListener() {
            @Override
            public void call() {
                Intent intent = new Intent(ZineDetailActivity.this, ShoppingCartActivity.class);
                startActivity(intent);
            }
        }, null);
    }

    /**
     * 弹出数量选择
     **/
    private void chooseNumbDialog() {
        // A new popup and view are built on every open, so the quantity widgets fields always
        // point at the most recently shown popup.
        popChooseNumb = new PopupWindow(this);
        View view = View.inflate(this, R.layout.dialog_add_to_shopping, null);
        ivChooseNumMine = (ImageView) view.findViewById(R.id.iv_choose_num_minus);
        ivChooseNumPlus = (ImageView) view.findViewById(R.id.iv_choose_num_plus);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        tvChooseNumValue = (TextView) view.findViewById(R.id.tv_choose_num_value);

        ivChooseNumMine.setOnClickListener(this);
        ivChooseNumPlus.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        popChooseNumb.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popChooseNumb.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set with focusable and outside-touchable, so a tap outside can
        // close the window. Closing it that way leaves popChooseNumb non-null until the next open
        // replaces it.
        popChooseNumb.setBackgroundDrawable(new BitmapDrawable());
        popChooseNumb.setFocusable(true);
        popChooseNumb.setOutsideTouchable(true);
        popChooseNumb.setContentView(view);
        // The popup is anchored through this view from the inflated layout and shown at the bottom
        // of the screen.
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        tvChooseNumValue.setText(currentNum + "");

        popChooseNumb.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Called only from the minus and plus buttons, which exist only inside the popup, so
     * tvChooseNumValue has already been set.
     */
    private void refreshNum() {
        tvChooseNumValue.setText(currentNum + "");
    }

    private void toTalk(String chatlink) {
        // An empty chat link does nothing; otherwise the link opens in WebActivity under a fixed
        // title.
        if (!TextUtils.isEmpty(chatlink)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "在线咨询");
            intent.putExtra("target_url", chatlink);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code 30030 is forwarded to the chapter fragment;
        // everything else is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 30030:
                    ((ZineChapterFragment) mFragments.get(0)).onResult();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 更新ZineDetailIndicator上的评论数
     *
     * @param numb
     */
    public void setCommentNumb(int numb) {
        // mTopBar is set in intViewPager, so earlier calls are dropped. Counts above 999 are
        // capped: 1500 shows 999, 42 shows 42.
        if (mTopBar != null) {
            if (numb > 999) {
                mTopBar.setCommentNumb(999);
            } else {
                mTopBar.setCommentNumb(numb);
            }
        }
    }
}
