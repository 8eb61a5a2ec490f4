/*
 * Builds a bottom popup agreement panel once, at construction, and shows it over the host activity
 * on demand. The constructor inflates the layout and sizes its scrolling area. It turns fixed
 * character ranges of two text views into coloured links and bold highlights, and wires the agree
 * and cancel buttons to the caller's listener. showDialog dims the host window and places the
 * popup; the popup's dismiss listener puts the window back to full opacity.
 */
package com.solnovio.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.ui.WebActivity;

/**
 * 授权对话框
 */
public class AgreementDialogUtil {
    /**
     * Window alpha while the popup is up; 0.3 leaves the screen underneath visible but dimmed.
     */
    private final float alphaShow = 0.3f;
    private final float alphaDismiss = 1.0f;
    private Activity context;
    private View descView;
    private PopupWindow descPop;
    /**
     * Receives onAgree or onCancel; the button handlers call it without a null check.
     */
    private DialogClickListener clickListener;

    public AgreementDialogUtil(Activity context, DialogClickListener listener) {
        this.context = context;
        this.clickListener = listener;
        // Runs in the constructor so that descPop is already built whenever showDialog is called.
        initDesc();
    }

    /**
     * 初始化底部弹出描述框
     */
    private void initDesc() {
        descPop = new PopupWindow(context);
        // With clipping disabled the popup may be placed partly outside the screen bounds, which
        // the bottom offset in showDialog can require.
        descPop.setClippingEnabled(false);//弹框超出屏幕范围
        descView = View.inflate(context, R.layout.view_dialog_agreement, null);
        View layout = descView.findViewById(R.id.sl_tip);
        // Fixes the tip area at half the screen height, for example 960 px on a 1920 px tall
        // screen, so long text scrolls instead of growing the popup.
        layout.getLayoutParams().height = (int) (DisplayUtils.getScreenHeight(context) * 0.5);   //设置对话框的高度
        descPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        descPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        descPop.setContentView(descView);
        // A fully transparent background, so only the inflated layout's own drawing shows.
        descPop.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        descPop.setAnimationStyle(R.style.pop_animation);//进出场动画

        //适配隐私政策
        TextView tvPrivacy = descView.findViewById(R.id.tv_privacy_policy);
        setSpanText(context, tvPrivacy);

        //适配信息描述
        TextView tvPolicyDesc = descView.findViewById(R.id.tv_policy_desc);
        setPolicyDescSpanText(context, tvPolicyDesc);

        //同意按钮
        descView.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lifts the dim before the caller reacts to the agreement.
                dismissDialog();
                clickListener.onAgree();
            }
        });

        //取消按钮
        descView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel notifies before dismissing, the reverse of the agree order, so the
                // listener runs while the window is still dimmed.
                clickListener.onCancel();
                dismissDialog();
            }
        });
        // Restoring the alpha here, rather than in dismissDialog, ties it to the popup's own
        // dismiss event.
        descPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(alphaDismiss);
            }
        });
    }

    /**
     * 设置信息描述
     */
    private void setPolicyDescSpanText(Activity context, TextView tvPolicyDesc) {
        // The spans below use fixed character offsets, so the layout text must be at least 548
        // characters long or setSpan throws, and any edit to that text means re-counting every
        // range.
        SpannableStringBuilder ssb = new SpannableStringBuilder(tvPolicyDesc.getText());
        int textColor = ContextCompat.getColor(context, R.color.bg_main_color);
        ClickableSpan agreementSpan = new RemoveUnderlineSpan(textColor) {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.startActivity(context, context.getString(R.string.str_agreement),
                        "public/agreement");
            }
        };
        ClickableSpan privacyBeginSpan = new RemoveUnderlineSpan(textColor) {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.startActivity(context, context.getString(R.string.str_privacy),
                        "public/privacy");
            }
        };
        ClickableSpan privacyEndSpan = new RemoveUnderlineSpan(textColor) {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.startActivity(context, context.getString(R.string.str_privacy),
                        "public/privacy");
            }
        };
        // Ranges are start-inclusive and end-exclusive; the INCLUSIVE_INCLUSIVE flag only decides
        // whether text later inserted at a boundary joins the span.
        ssb.setSpan(privacyBeginSpan, 262, 268, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(agreementSpan, 531, 541, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(privacyEndSpan, 542, 548, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        // Each call makes one range bold and black; for example 50–57 covers the seven characters
        // at indices 50 to 56.
        setPermissionTextColor(ssb, 50, 57);//权限
        setPermissionTextColor(ssb, 82, 88);//权限
        setPermissionTextColor(ssb, 133, 141);//权限
        setPermissionTextColor(ssb, 202, 208);//权限
        setPermissionTextColor(ssb, 222, 224);//权限
        setPermissionTextColor(ssb, 225, 231);//权限

        // Without LinkMovementMethod the ClickableSpans would still draw but would not receive
        // taps.
        tvPolicyDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvPolicyDesc.setText(ssb);
    }

    private void setPermissionTextColor(SpannableStringBuilder ssb, int st, int end) {
        // The colour comes from the activity held in the field, not from a parameter.
        int permissionTextColor = ContextCompat.getColor(context, R.color.black);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), st, end,
                SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(permissionTextColor), st, end,
                SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * 适配隐私政策点击
     */
    private void setSpanText(Activity context, TextView tvPrivacy) {
        // This uses the same scheme as the description text: both fixed ranges, 41–47 and 68–74,
        // open the privacy page, so the resource text must be at least 74 characters long.
        SpannableStringBuilder ssb = new SpannableStringBuilder(tvPrivacy.getText());
        int textColor = ContextCompat.getColor(context, R.color.bg_main_color);
        ClickableSpan beginSpan = new RemoveUnderlineSpan(textColor) {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.startActivity(context, context.getString(R.string.str_privacy),
                        "public/privacy");
            }
        };
        ClickableSpan endSpan = new RemoveUnderlineSpan(textColor) {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.startActivity(context, context.getString(R.string.str_privacy),
                        "public/privacy");
            }
        };

        ssb.setSpan(beginSpan, 41, 47, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(endSpan, 68, 74, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setText(ssb);
    }

    /**
     * 去掉下划线
     */
    abstract class RemoveUnderlineSpan extends ClickableSpan {
        /**
         * Colour used in place of the theme's link colour.
         */
        private int spanColor;

        public RemoveUnderlineSpan(int color) {
            spanColor = color;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Replaces ClickableSpan's default link styling: the text takes spanColor and the
            // underline is turned off.
            ds.setColor(spanColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * 显示弹出框
     */
    public void showDialog() {
        // The guard stops repeated calls from dimming again or re-showing a popup that is already
        // visible.
        if (!descPop.isShowing()) {
            bgAlpha(alphaShow);
            View parent = context.findViewById(android.R.id.content);
            // The y offset is the gap between the bottom of the decor view and the bottom of the
            // content view, for example 2340 − 2214 = 126 px, which lifts the popup above that gap
            // at Gravity.BOTTOM.
            descPop.showAtLocation(parent, Gravity.BOTTOM, 0, context.getWindow().getDecorView().getBottom() - parent.getBottom());
        }
    }

    /**
     * 隐藏弹出框
     */
    private void dismissDialog() {
        if (descPop.isShowing()) {
            descPop.dismiss();
        }
    }

    // 设置窗口透明度
    private void bgAlpha(Float alpha) {
        // Alpha applies to the whole host window through its layout attributes, which take effect
        // only when written back with setAttributes.
        Window window = context.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    /**
     * 点击事件
     */
    public interface DialogClickListener {
        void onAgree();

        void onCancel();
    }
}
