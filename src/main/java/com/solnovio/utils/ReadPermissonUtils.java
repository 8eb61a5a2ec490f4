/*
 * Decides whether the user may read an item or chapter from a numeric pay mode, shows a purchase
 * dialog when access is refused, and sets the matching pay-mode badge on an ImageView. Mode 0
 * always grants, mode 1 follows the shared ShoppingParams.isVip flag, and mode 2 grants only when
 * the bought flag is "1". judgePaywayZine ties these together: it parses the string modes, asks
 * isHavePermissonZineDetail, and on refusal opens either the membership dialog or the
 * single-purchase dialog. Login state comes from PassportManager.
 */
package com.solnovio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solnovio.R;
import com.solnovio.constants.URLConstants;
import com.solnovio.model.entity.CartGoods;
import com.solnovio.model.entity.Zine;
import com.solnovio.ui.SignInActivity;
import com.solnovio.ui.WebActivity;
import com.solnovio.ui.shopping.CartDialogUtil;
import com.solnovio.ui.shopping.ShoppingParams;

/**
 * 对权限进行判断的公共类
 */

public class ReadPermissonUtils {

    private static ReadPermissonUtils mReadPermissonUtils;

    private ReadPermissonUtils() {
    }

    /**
     * Lazily creates one shared instance. The field is checked again inside the class lock, so two
     * threads that both pass the first null check still create only one instance.
     */
    public static ReadPermissonUtils getInstance() {
        if (mReadPermissonUtils == null) {
            synchronized (ReadPermissonUtils.class) {
                if (mReadPermissonUtils == null) {
                    mReadPermissonUtils = new ReadPermissonUtils();
                }
            }
        }
        return mReadPermissonUtils;
    }

    private final int PAY_WAY_FREE = 0, PAY_WAY_VIP = 1, PAY_WAY_ONLINE = 2;


    /**
     * Any mode other than 0, 1 or 2 refuses. For mode 2, a null hasbought or any value other than
     * "1" also refuses.
     */
    public boolean isHavePermisson(int payway, String hasbought) {
        boolean isHave = false;
        switch (payway) {
            case PAY_WAY_FREE:
                isHave = true;
                break;
            case PAY_WAY_VIP:
                isHave = ShoppingParams.isVip;
                break;
            case PAY_WAY_ONLINE:
                if ("1".equals(hasbought)) {
                    isHave = true;
                } else {
                    isHave = false;
                }
                break;
        }
        return isHave;
    }

    /**
     * The zine's mode is consulted only when the chapter mode is 1. Chapter 0 grants, and chapter
     * 2 grants only if hasbought is "1". Chapter 1 applies the zine mode with the same rules as
     * isHavePermisson. For example, chapter 1 in a zine with mode 0 grants even to a non-member,
     * while chapter 1 in a zine with mode 1 needs isVip.
     */
    public boolean isHavePermissonZineDetail(int zinePayway, int payway, String hasbought) {
        boolean isHave = false;
        switch (payway) {
            case PAY_WAY_FREE:
                isHave = true;
                break;
            case PAY_WAY_VIP:
                switch (zinePayway) {
                    case PAY_WAY_FREE:
                        isHave = true;
                        break;
                    case PAY_WAY_VIP:
                        isHave = ShoppingParams.isVip;
                        break;
                    case PAY_WAY_ONLINE:

                        if ("1".equals(hasbought)) {
                            isHave = true;
                        } else {
                            isHave = false;
                        }
                        break;
                }
                break;
            case PAY_WAY_ONLINE:
                isHave = "1".equals(hasbought);
                break;
        }
        return isHave;
    }

    private PayVipDialog payVipDialog;

    /**
     * The dialog is opened through PayVipDialog's static showDialog, and both listeners are passed
     * straight through.
     */
    public void showPayVipDialog(Context context, PayVipDialog.MyListener configListener, PayVipDialog.MyListener cancelListener) {
        payVipDialog = new PayVipDialog();
        PayVipDialog.showDialog(context, configListener, cancelListener);
    }

    private BuyOnlineDialog buyOnlineDialog;

    public void showBuyOnlineDialog(Context context, String price, BuyOnlineDialog.MyListener configListener, BuyOnlineDialog.MyListener cancelListener) {
        buyOnlineDialog = new BuyOnlineDialog();
        BuyOnlineDialog.showDialog(context, price, configListener, cancelListener);
    }

    /**
     * Returns true when reading may go on. An empty zine.payway skips the check and grants.
     * Otherwise, both zine.payway and payway must parse as integers, or Integer.parseInt throws
     * NumberFormatException. Only zine modes "1" and "2" show a dialog and return false. For
     * example, zine "0" with payway "2" and hasbought "0" is refused by the check but matches no
     * case here, so it returns true with no dialog.
     */
    public boolean judgePaywayZine(final Context context, final Zine zine, String payway, String hasbought) {
        boolean isHavePermissonZine = true;
        if (!TextUtils.isEmpty(zine.payway)) {
            boolean isHavePermisson = ReadPermissonUtils.getInstance().isHavePermissonZineDetail(Integer.parseInt(zine.payway), Integer.parseInt(payway), hasbought);
            if (!isHavePermisson) {
                switch (zine.payway) {
                    case "1":
                        isHavePermissonZine = false;
                        showPayVipDialog(context, new PayVipDialog.MyListener() {
                            @Override
                            public void call() {
                                // A logged-out user is sent to sign-in first. A logged-in user
                                // gets the membership purchase page, started for result with
                                // request code 1; this branch needs context to be an Activity, or
                                // the cast throws ClassCastException.
                                if (!PassportManager.getInstance().isLogin()) {
                                    Intent i = new Intent(context, SignInActivity.class);
                                    context.startActivity(i);
                                } else {
                                    Intent i = new Intent(context, WebActivity.class);
                                    i.putExtra("target_url", URLConstants.URL_BUY_VIP);
                                    i.putExtra("title", context.getResources().getString(R.string.title_vip));
                                    i.putExtra("WEB_VIP_FROM", 262145);
                                    ((Activity) context).startActivityForResult(i, 1);
                                }
                            }
                        }, new PayVipDialog.MyListener() {
                            @Override
                            public void call() {

                            }
                        });
                        break;

                    case "2":
                        isHavePermissonZine = false;
                        // The zine is wrapped as a cart item, so the purchase dialog can show
                        // cartGoods.price and confirming can build the cart dialog from the same
                        // object. No cancel listener is given.
                        final CartGoods cartGoods = new CartGoods(zine.id, null, "0", "1", "virtual_zine", zine.virtualPrice);
                        showBuyOnlineDialog(context, cartGoods.price, new BuyOnlineDialog.MyListener() {
                            @Override
                            public void call() {
                                CartDialogUtil cartDialogUtil = new CartDialogUtil.Build().setContext(context).setCartGoods(cartGoods).build();
                                cartDialogUtil.showBuyDialog(cartGoods.type);
                            }
                        }, null);
                        break;

                }
            }
        }
        return isHavePermissonZine;
    }

    /**
     * An empty value or "0" hides the badge, and "1" shows the members-only icon. "2" shows the
     * bought icon when bought is "1" and the buy icon otherwise. Any other non-empty value leaves
     * the image and visibility unchanged.
     */
    public void setPayWayIcon(ImageView imageView, String payWay, String bought) {
        if (!TextUtils.isEmpty(payWay)) {
            switch (payWay) {
                case "0":
                    imageView.setVisibility(View.GONE);
                    break;
                case "1":
                    imageView.setImageResource(R.drawable.ic_vip_only);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    imageView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(bought) && "1".equals(bought)) {
                        imageView.setImageResource(R.drawable.ic_bought_online);
                    } else {
                        imageView.setImageResource(R.drawable.ic_buy_online);
                    }
                    break;

            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * The icon is picked from zinePayway exactly as in setPayWayIcon, and then a chapter payWay of
     * "0" hides it. For example, zinePayway "1" with payWay "0" first shows the members-only icon
     * and then hides it. If either value is empty, the badge is hidden.
     */
    public void setPayWayIconChapter(ImageView imageView, String zinePayway, String payWay, String bought) {
        if (!TextUtils.isEmpty(zinePayway) && !TextUtils.isEmpty(payWay)) {
            switch (zinePayway) {
                case "0":
                    imageView.setVisibility(View.GONE);
                    break;
                case "1":
                    imageView.setImageResource(R.drawable.ic_vip_only);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    imageView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(bought) && "1".equals(bought)) {
                        imageView.setImageResource(R.drawable.ic_bought_online);
                    } else {
                        imageView.setImageResource(R.drawable.ic_buy_online);
                    }
                    break;

            }
            switch (payWay) {
                case "0":
                    imageView.setVisibility(View.GONE);
                    break;
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
