/*
 * Shows one magazine's detail screen. The id and title come from the launching intent, and the
 * detail is fetched from the server with that id and the signed-in user's uid and token. A
 * successful load stores the Zine in mZine and pushes it into the header views, the comment count
 * on the tab bar, and the chapter, description and cover fragments; later click handlers read
 * mZine. One onClick dispatches by view id for the title bar, the header buttons, the comment
 * entry and the quantity popup, and the popup changes currentNum, which addToCart sends as the
 * quantity. onResume reloads when the shared ShoppingParams.isDoBought flag is set, and scrolling
 * compares the tab bar's Y with the scroll offset to choose which view takes focus.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.commonproject.utils.LogUtil;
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
 * 刊物详情界面
 */
@SuppressWarnings("deprecation")
public class ZineDetailActivityOld extends BaseFragmentActivity implements OnClickListener,
        ScrollViewHaveListener.OnScrollChangedListener {

    /**
     * Comes from getSupportFragmentManager; it is used to find the four fragments declared in the
     * layout and is handed to the tab bar.
     */
    private FragmentManager mFragmentManager;

    /**
     * A new model with a new callback is built on every getDetail call.
     */
    private ZineDetailModel mZineDetailModel;

    /**
     * The last successfully loaded detail, or null until the first load succeeds; the share,
     * comment, buy, consult and team handlers read it when clicked.
     */
    private Zine mZine;

    /**
     * The order is fixed at 0 chapter, 1 description, 2 comments, 3 cover; the tab listener's
     * positions and the casts in getDetail and onActivityResult depend on it.
     */
    private List<Fragment> mFragments;

    private ZineDetailIndicator mTopBar;

    /**
     * The bottom bar that holds the comment entry; it is visible only while tab position 2 is
     * selected.
     */
    private View layoutBottom;

    private String titleStr;

    private String idStr;

    /**
     * Set by updateHeaderView from sell_price, and checked again when the buy button is clicked.
     */
    private boolean isSell;// 是否可以购买

    /**
     * The consultation button; its clicks go to toTalk with mZine.chatlink.
     */
    private TextView downBtn;

    private RelativeLayout rlAuthor;// 作者团队一行

    private View header;
    /**
     * Measured in onWindowFocusChanged, because a view's height is 0 before layout.
     */
    private int headerHigh;// 整个header的高度
    /**
     * Recomputed from mTopBar.getY() on every scroll event.
     */
    private int topBarHigh;// topBar的Y坐标

    private ImageView topBeat;
    private ImageView topTuner;
    private ImageView topShare;
    private View topLine;
    

    private ScrollViewHaveListener mScroll;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Setup runs only when an intent is present. The views and fragments are wired before
        // getData because the success callback casts entries of mFragments.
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
        // ShoppingParams.isDoBought is a static flag that other screens can set. Clearing it after
        // the reload means one purchase causes one reload, and a plain resume does not fetch
        // again.
        if (ShoppingParams.isDoBought) {
            getData(idStr);
            ShoppingParams.isDoBought = false;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        header = findViewById(R.id.layout_header);
        mScroll = (ScrollViewHaveListener) findViewById(R.id.scroll);
        layoutBottom = findViewById(R.id.layout_bottom);
        // Registering this activity makes onScrollChanged run on every scroll of the content.
        mScroll.setOnScrollChangedListener(this);
    }

    /**
     * There is no pager here: the method collects the four fragments declared in the layout by id,
     * shows only the chapter fragment, and hands the list to the tab bar.
     */
    private void intViewPager() {
        mFragmentManager = getSupportFragmentManager();

        if (mFragmentManager != null) {
            if (mFragments == null) {
                mFragments = new ArrayList<Fragment>();
            }
            // The list is filled only while empty, so calling this again does not add duplicate
            // entries.
            if (mFragments.size() == 0) {
                ZineChapterFragment chapterFragment = (ZineChapterFragment) mFragmentManager
                        .findFragmentById(R.id.chapter);
                ZineDescFragment zineDescFragment = (ZineDescFragment) mFragmentManager
                        .findFragmentById(R.id.desc);
                ZineCommentFragment zineCommentFragment = (ZineCommentFragment) mFragmentManager
                        .findFragmentById(R.id.comments);

                ZineCoverFragment zineCoverFragment = (ZineCoverFragment) mFragmentManager
                        .findFragmentById(R.id.cover);

                // The order of these adds defines the indexes used elsewhere, for example get(2)
                // is the comments fragment.
                mFragments.add(chapterFragment);
                mFragments.add(zineDescFragment);
                mFragments.add(zineCommentFragment);
                mFragments.add(zineCoverFragment);
            }

            // At start only index 0, the chapter fragment, is shown and the other three are
            // hidden.
            mFragmentManager.beginTransaction().hide(mFragments.get(1)).hide(mFragments.get(2))
                    .hide(mFragments.get(3)).show(mFragments.get(0)).commit();

            mTopBar = (ZineDetailIndicator) findViewById(R.id.zine_detail_bar);
            mTopBar.setFragmentManager(mFragmentManager);
            mTopBar.setFragments(mFragments);

            mTopBar.setOnTabSelectListener(new ZineDetailIndicator.OnTabSelectListner() {

                @Override
                public void ontabSelected(int position) {
                    // Only the comments tab, position 2, shows the bottom comment bar; positions
                    // 0, 1 and 3 hide it, and any other value leaves it unchanged.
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

    private void getData(String id) {
        // A null or empty id sends no request, so the screen stays empty and mZine stays null.
        if (!TextUtils.isEmpty(id)) {
            getDetail(id);
        }
    }

    public void getDetail(String id) {
        mZineDetailModel = new ZineDetailModel(new IBaseCallback() {

            @Override
            public void onSuccess(int statusCode, Object data) {
                // A result is used only when it is a ZineDetailEntity with non-null data and
                // status 1; anything else leaves the screen unchanged.
                if (data instanceof ZineDetailEntity
                        && ((ZineDetailEntity) data).data != null) {
                    ZineDetailEntity mZineDetailEntity = (ZineDetailEntity) data;
                    if (mZineDetailEntity.status == 1
                            && mZineDetailEntity.data != null) {
                        mZine = mZineDetailEntity.data;
                        updateHeaderView(mZine);
                        // The count is capped at 999 by setCommentNumb.
                        setCommentNumb(mZine.replies);

                        ((ZineChapterFragment) mFragments.get(0))
                                .updateUI(mZine);
                        ((ZineDescFragment) mFragments.get(1)).updateUI(mZine);
                        ((ZineCoverFragment) mFragments.get(3)).updateUI(mZine.banner, mZine.bcoverUrl);
                        // The comment entry gets its listener only after a successful load, so the
                        // to_comment branch of onClick runs only once mZine is set.
                        layoutBottom.findViewById(R.id.to_comment).setOnClickListener(ZineDetailActivityOld.this);
                    }
                }
            }

            @Override
            public void onFail(int statusCode, Object data) {
                // On failure the only visible effect is scrolling the content back to the top.
                mScroll.scrollTo(0, 0);
            }
        });
        // Request parameters are the zine id plus the current uid and token from PassportManager;
        // type 0 is passed to the model.
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("id", id);
        paramHashMap.put("uid", PassportManager.getInstance().getUID());
        paramHashMap.put("token", PassportManager.getInstance().getUserToken());
        mZineDetailModel.getDataFromServerByType(0, paramHashMap);
    }

    /**
     * 刊物头部
     */

    protected void updateHeaderView(Zine data) {
        // A null Zine leaves every header view unchanged.
        if (data != null) {
            // 头部封面
            ImageView cover = (ImageView) findViewById(R.id.img_cover);
            cover.setTag(0);
            if (!TextUtils.isEmpty(data.banner)) {
                // The banner is requested only when its URL is non-empty. The 345 by 150 dp size
                // and 12 dp radius are converted to pixels with DisplayUtils.dip2px before the
                // transformation is built.
                Picasso.with(this)
                        .load(data.banner)
                        .placeholder(R.drawable.ic_imgplaceholder)
                        .transform(
                                PicassoUtil.getInstance(this)
                                        .getUpRoundTransformation(
                                                DisplayUtils.dip2px(345),
                                                DisplayUtils.dip2px(150),
                                                DisplayUtils.dip2px(12))).into(
                                cover);
            }

            // 名称
            TextView name = (TextView) findViewById(R.id.tv_name);
            // An empty name clears the text, so a value from an earlier load does not stay on
            // screen.
            if (!TextUtils.isEmpty(data.name)) {
                name.setText(data.name);
            } else {
                name.setText("");
            }
            // 浏览次数
            TextView viewCount = (TextView) findViewById(R.id.tv_read_numb);
            // The number is joined with "" because TextView.setText(int) would treat a bare int as
            // a string resource id.
            viewCount.setText(data.views + "");
            // 下载数量
            TextView downCount = (TextView) findViewById(R.id.tv_down_numb);
            downCount.setText(data.downs + "");
            // 创建日期
            TextView createTime = (TextView) findViewById(R.id.tv_date);
            // The raw date string is formatted for display by StringUtil.getSolnovioTimeStamp; the
            // same value is parsed as a long further down.
            createTime.setText(StringUtil.getSolnovioTimeStamp(data.date));
            // 购买按钮
            final TextView buy = (TextView) findViewById(R.id.buy_detail);


            // 作者
            ImageView ivAuthor = (ImageView) findViewById(R.id.iv_author);

            ImageView ivPayWay = (ImageView) findViewById(R.id.iv_pay_way);
            TextView tvAuthor = (TextView) findViewById(R.id.tv_author);

            // The pay-way icon is chosen from both the pay type and whether the user has already
            // bought the zine.
            ReadPermissonUtils.getInstance().setPayWayIcon(ivPayWay, data.payway, data.bought);

            // 最新的标记
            ImageView isNew = (ImageView) findViewById(R.id.iv_is_new);
            // The new-marker image is always loaded here; ZineUtil.setNewTag decides later from
            // the creation time.
            Picasso.with(this)
                    .load(R.drawable.ic_is_new)
                    .transform(
                            PicassoUtil.getInstance(this)
                                    .getLeftRoundTransformation(
                                            DisplayUtils.dip2px(34),
                                            DisplayUtils.dip2px(34),
                                            DisplayUtils.dip2px(12)))
                    .into(isNew);

            ImageView canRead = (ImageView) findViewById(R.id.iv_cand_read);

            // The team logo and name are set only when teaminfo exists, and an empty team name
            // leaves the previous text in place.
            if (data.teaminfo != null) {
                PicassoUtil
                        .getInstance(this)
                        .downPic(
                                data.teaminfo.logo,
                                ivAuthor,
                                PicassoUtil.getInstance(this)
                                        .getRoundConerTransformation(
                                                DisplayUtils.dip2px(40),
                                                DisplayUtils.dip2px(this, 20)));
                if (!TextUtils.isEmpty(data.teaminfo.name)) {
                    tvAuthor.setText(data.teaminfo.name);
                }

            }

            // The price is compared as a string, so it counts as not for sale only when it is
            // empty or exactly "0.00".
            if (TextUtils.isEmpty(data.sell_price) || "0.00".equals(data.sell_price)) {// 不售
                buy.setText(R.string.zine_no_detail);
                buy.setBackgroundResource(R.drawable.bg_btn_brown_70_50pt);
                buy.setTextColor(getResources().getColor(R.color.white_70));
                isSell = false;
            } else {
                buy.setOnClickListener(this);
                buy.setBackgroundResource(R.drawable.selector_btn_brown_50pt);
                buy.setTextColor(getResources().getColor(R.color.white));
                // For example, sell_price "12.00" with button text "Buy" gives "¥12.00 | Buy".
                buy.setText("¥" + data.sell_price + " | " + data.buybtnTxt);
                isSell = true;
            }
            // 在线咨询按钮
            downBtn = (TextView) findViewById(R.id.down_pdf);
            downBtn.setTextColor(getResources().getColor(R.color.white));
            downBtn.setBackgroundResource(R.drawable.selector_btn_green_50pt);
            // This listener is attached on every header update and sends clicks to the down_pdf
            // branch of onClick.
            downBtn.setOnClickListener(this);
            // 进入生产方团队的跳转
            rlAuthor = (RelativeLayout) findViewById(R.id.rl_author);
            rlAuthor.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mZine is read at click time rather than the data parameter, so the most
                    // recently loaded team is used.
                    if (mZine.teaminfo != null && !TextUtils.isEmpty(mZine.teaminfo.userid)) {
                        Intent i = new Intent(ZineDetailActivityOld.this,
                                UserCenterActivity.class);
                        i.putExtra("uid", mZine.teaminfo.userid);
                        startActivity(i);
                    } else {
                        ToastShow.showLongToast(ZineDetailActivityOld.this, "获取谱子详情失败！");
                    }

                }
            });

            // The date must be a decimal number string for Long.parseLong; the resulting time
            // drives the new marker.
            long cTime = Long.parseLong(data.date);
            ZineUtil.setNewTag(isNew, cTime);

            // The online-reading tag follows the canread value.
            ZineUtil.setOnlineTag(canRead, data.canread);

        }

    }

    /**
     * setting the title
     */

    private void initTitle() {
        // The left title text acts as a back button, because its click calls finish in onClick.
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
        // This intent is filled in and started only by the to_comment branch.
        Intent intent = new Intent();
        switch (id) {
            case R.id.txt_left:
                finish();
                break;
            case R.id.iv_beat:
                Intent beatIntent = new Intent(this, MetroActivity.class);
                startActivity(beatIntent);
                break;
            case R.id.iv_tuner:
                Intent tunerIntent = new Intent(this, TunerActivity.class);
                startActivity(tunerIntent);
                break;
            case R.id.iv_share:
                // 详情尚未加载时不分享
                if (mZine == null || mZine.shareinfo == null) {
                    break;
                }
                ShareInfo shareInfo = mZine.shareinfo;
                Util.showShare(this, shareInfo.title, shareInfo.content, shareInfo.url, shareInfo.img);
                break;
            case R.id.to_comment:// 去评论
                // A signed-in user opens AddCommentActivity with the zine id and the comment type;
                // otherwise the sign-in screen opens and no comment is started.
                if(PassportManager.getInstance().isLogin()){
                    intent.setClass(this, AddCommentActivity.class);
                    intent.putExtra("zine_id", mZine.id);
                    intent.putExtra(AddCommentActivity.COMMENT_TYPE, AddCommentActivity.TYPE_COMMENT);
                    startActivity(intent);
                }else {
                    intent.setClass(this, SignInActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.buy_detail://购买
                if(isSell)// 选择数量后加入购物车
                    chooseNumbDialog();
                break;
            case R.id.iv_choose_num_minus:
                // The quantity never drops below 1: from 3 a tap gives 2, and at 1 the value only
                // refreshes.
                if(currentNum!=1){
                    if(currentNum == 2){
                    }
                currentNum--;
                }
                refreshNum();
                break;
            case R.id.iv_choose_num_plus:
                // The quantity has no upper bound here; each tap adds one and updates the popup
                // text.
                currentNum++;
                refreshNum();
                break;
            case R.id.btn_cancel:
                // Cancel closes and releases the popup but keeps currentNum, so reopening the
                // popup shows the last chosen value.
                if (popChooseNumb != null) {
                    popChooseNumb.dismiss();
                    popChooseNumb = null;
                }
                break;
            case R.id.btn_confirm:
                // The popup is closed first, then the cart request is sent with the current
                // quantity.
                if (popChooseNumb != null) {
                    popChooseNumb.dismiss();
                    popChooseNumb = null;
                }
                addToCart(mZine.id);
                break;
            case R.id.down_pdf:
                // The chat link comes from the loaded detail; toTalk ignores an empty link.
                toTalk(mZine.chatlink);
                break;
            default:
                break;

        }

    }

    /**
     * Starts at 1 and is kept for the activity's lifetime; both the popup and the cart request
     * read it.
     */
    private int currentNum = 1;// 当前购买数量
    private ImageView ivChooseNumMine;
    private ImageView ivChooseNumPlus;
    private Button btnConfirm;
    private Button btnCancel;
    private TextView tvChooseNumValue;
    /**
     * Set by chooseNumbDialog and set back to null when the cancel or confirm button closes it.
     */
    private PopupWindow popChooseNumb;

    /**
     * 加入购物车
     */
    private void addToCart(String zId) {
        // Without a login the user is sent to sign in and no cart request is made.
        if(!PassportManager.getInstance().isLogin()){
            Intent intent = new Intent(this, SignInActivity.class);
            startActivity(intent);
        }else{
            AddToShoppingCartModel addToShoppingCartModel = new AddToShoppingCartModel(
                    new IBaseCallback() {

                        @Override
                        public void onSuccess(int statusCode, Object data) {
                            // Status 1 shows the success dialog. Any other status with a non-empty
                            // tipInfo opens the cart and shows tipInfo as a toast; an empty
                            // tipInfo shows nothing.
                            if (data instanceof SimpleEntity) {
                                SimpleEntity entity = (SimpleEntity) data;
                                if (entity.status == 1) {
                                    // 添加成功
                                    showHintDialog();
                                } else {
                                    if (!TextUtils.isEmpty(entity.tipInfo)) {
                                        Intent intent = new Intent(ZineDetailActivityOld.this, ShoppingCartActivity.class);
                                        startActivity(intent);
                                        Toast.makeText(ZineDetailActivityOld.this, entity.tipInfo, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(int statusCode, Object data) {
                            //网络异常
                            MyErrorDialog.showErrorDialog(ZineDetailActivityOld.this);
                        }
                    });
            HashMap<String, String> paramHashMap = new HashMap<String, String>();
            paramHashMap.put("uid", PassportManager.getInstance().getUID());
            paramHashMap.put("token", PassportManager.getInstance().getUserToken());
            // The quantity is sent as text, for example "3", together with the item type "zine".
            paramHashMap.put("num", currentNum + "");
            paramHashMap.put("id", zId);
            paramHashMap.put("type", "zine");
            paramHashMap.put("buynow", "0");// 不是立即购买的
            addToShoppingCartModel.getDataFromServerByType(
                    0, paramHashMap);
        }
        
    }

    @Override
    protected int getLayoutById() {
        return R.layout.activity_zine_detail;
    }

    private void showHintDialog() {
        // Only the first button has a callback, which opens the shopping cart; the second button
        // is given null.
        MyHintDialog.showHintDialog(this, "提醒", "添加成功", "查看购物车", "继续逛逛",
                new MyHintDialog.MyListener() {

                    @Override
                    public void call() {
                        Intent intent = new Intent(ZineDetailActivityOld.this, ShoppingCartActivity.class);
                        startActivity(intent);
                    }
                }, null);
    }

    /**
	 * 选择购买数量弹窗
	 */
	private void chooseNumbDialog() {
		// Each call builds a new popup and overwrites the view fields, so refreshNum always
		// updates the most recently created popup.
		popChooseNumb = new PopupWindow(this);
		View view = View.inflate(this, R.layout.dialog_add_to_shopping, null);
		ivChooseNumMine = (ImageView) view
				.findViewById(R.id.iv_choose_num_minus);
		ivChooseNumPlus = (ImageView) view
				.findViewById(R.id.iv_choose_num_plus);
		btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		tvChooseNumValue = (TextView)view.findViewById(R.id.tv_choose_num_value);
		
		// All four popup controls use this activity's onClick, which tells them apart by view id.
		ivChooseNumMine.setOnClickListener(this);
		ivChooseNumPlus.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		popChooseNumb.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popChooseNumb.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Setting a background together with focusable and outside-touchable lets a touch outside
		// the popup dismiss it.
		popChooseNumb.setBackgroundDrawable(new BitmapDrawable());
		popChooseNumb.setFocusable(true);
		popChooseNumb.setOutsideTouchable(true);
		popChooseNumb.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		// The popup opens showing the kept quantity, which is not reset to 1.
		tvChooseNumValue.setText(currentNum+"");
		popChooseNumb.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	private void refreshNum(){
		// This is called only from the popup's plus and minus buttons, so tvChooseNumValue has
		// already been set by chooseNumbDialog.
		tvChooseNumValue.setText(currentNum+"");
	}
    
    // 发起互动咨询
    private void toTalk(String chatlink) {
        // An empty link does nothing; otherwise the link opens in WebActivity under the title
        // "在线咨询".
        if (!TextUtils.isEmpty(chatlink)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "在线咨询");
            intent.putExtra("target_url", chatlink);
            startActivity(intent);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 返回结果时刷新章节的fragment
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with request code 30030 tells the chapter fragment at index 0 to
        // refresh; any other result is ignored.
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
     * 设置评论数
     * @param numb
     */
    public void setCommentNumb(int numb) {
        // Nothing happens while the tab bar is null. Counts above 999 show as 999, so 1500 shows
        // 999 and 42 shows 42.
        if(mTopBar != null) {
            if(numb>999){
                mTopBar.setCommentNumb(999);
            }else{
                mTopBar.setCommentNumb(numb);
            }
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The header height is read only when the window gains focus, after layout has given it a
        // size.
        if(hasFocus){
            headerHigh = header.getHeight();
        }
    }

    
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The tab bar's Y is compared with the scroll offset t. With Y at 600, t = 650 passes the
        // bar, so the scroll view stops intercepting touches and the chapter fragment's view takes
        // focus; t = 300 gives focus back to the scroll view.
        topBarHigh = (int) mTopBar.getY();
        LogUtil.d("topBarHigh===>" + topBarHigh);
        LogUtil.d("scrollTop===>" + t);
        if(topBarHigh<=t){
            mScroll.requestDisallowInterceptTouchEvent(true);
            // The focus target is always index 0, the chapter fragment, whichever tab is selected.
            mFragments.get(0).getView().requestFocus();
            LogUtil.d("topBarHigh<=headerHigh" + topBarHigh);
        }else{
            mScroll.requestFocus();
        }
        
    }
}
