/*
 * Finishes a third-party sign-in from Weibo, QQ or WeChat, either by creating a new account under
 * a chosen nickname or by binding to an existing account with an account name and password.
 * onCreate reads the platform and the mode from the intent, fills a welcome line, avatar and
 * default nickname from that platform, then shows only the fields the mode needs. Text watchers
 * keep validity flags and tick icons current, and the submit path re-runs each check before
 * doUnionLogin builds the platform-specific parameters and calls UnionLoginModel. Choosing to bind
 * an old account opens a second instance of this screen in bind mode for a result, and a success
 * there is passed back up so both close.
 */
package com.solnovio.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.UnionLoginModel;
import com.solnovio.model.WeiBoBindModel;
import com.solnovio.model.entity.AccountEntity;
import com.solnovio.model.entity.QQUser;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.span.GotoPrivacySpan;
import com.solnovio.ui.span.GotoProtocolSpan;
import com.solnovio.ui.tool.MyErrorDialog;
import com.solnovio.ui.tool.MySNSDialog;
import com.solnovio.utils.DialogUtil;
import com.solnovio.utils.DisplayUtils;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PicassoUtil;
import com.solnovio.utils.ToastShow;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One listener serves every clickable view; onClick dispatches on the view id.
 */
public class SNSLogInActivity extends BaseActivity implements View.OnClickListener{
    private TextView username;
    /**
     * Intent extra naming the platform; it is compared with "weibo", "QQ" and "wechat" and
     * forwarded unchanged to the bind-mode screen.
     */
    public static final String SNS_FROM = "sns_from";
    /**
     * Boolean intent extra, default false; true switches the screen to binding an existing account
     * with account name and password.
     */
    public static final String BIND_OLD_ACCOUNT = "bind_old_account";
	/**
	 * Request code for the bind-mode screen this activity starts; onActivityResult relays success
	 * only for this code.
	 */
	public static final int REQCODE = 4096;
	public static final int RESCODE = 4097;
	/**
	 * Result set by showHint before finishing; onActivityResult checks for it so that a failing
	 * child screen also closes its parent.
	 */
	private static final int RESULT_FAIL = 0x1234;
    private ImageView avatar;
    private String from;
    private View loginBtn;
    private TextView hasId;
    private EditText emailEditText;
    private EditText nickNameEditText;
    private EditText passwordEdit;
    private TextView protocol;
    private LinearLayout bindOldAccount;
    private LinearLayout llNickName;
    private LinearLayout llPassword;
    private CheckBox cbAgreePrivacy;
    /**
     * Read in onCreate; a Weibo submit takes the user id, token, name and icon from it, so it must
     * be set before that submit.
     */
    private PlatformDb weiboDb;
    /**
     * Filled asynchronously by getUsernfo when the QQ profile arrives; a QQ submit reads its
     * nickname and figureurl.
     */
    private QQUser qqUser;
    private UserInfo userInfo;
	private WeiBoBindModel weiBoBindModel;
	private UnionLoginModel mUnionLoginModel;
    /**
     * Its open id and access token become token_id and token for a QQ submit.
     */
    private QQToken qqToken;
    private Tencent tencent;

    private ImageView islegalEmail;
    private ImageView isLegalPassword;
    private ImageView isLegalName;
    private LinearLayout llEmail;

    /**
     * Written by the verify methods and read by the submit checks; each is false after blank
     * input.
     */
    private boolean nameIsOk;
    private boolean emailIsOK;
    private boolean passwordIsOk;
    private boolean isBindOld = false;
    /**
     * Mirrors the privacy checkbox through its change listener; a submit is refused while it is
     * false.
     */
    private boolean isAgreePrivacy;
    /**
     * WeChat profile taken from the sns_info extra; it is also forwarded to the bind-mode screen.
     */
    private com.solnovio.model.entity.UserInfo wxUserInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_login);
        bindOldAccount = (LinearLayout) findViewById(R.id.ll_bind_old);
        bindOldAccount.setOnClickListener(this);
        islegalEmail = (ImageView) findViewById(R.id.is_legal_email);
        isLegalName = (ImageView) findViewById(R.id.is_legal_name);
        isLegalPassword = (ImageView) findViewById(R.id.is_legal_password);
        llEmail = (LinearLayout) findViewById(R.id.ll_email);
        findViewById(R.id.sign_in).setOnClickListener(this);
        // getStringExtra gives null when the extra is absent; "weibo".endsWith(null) then throws
        // inside the try below, and the hint dialog closes the screen.
        from = getIntent().getStringExtra(SNS_FROM);
        isBindOld = getIntent().getBooleanExtra(BIND_OLD_ACCOUNT,false);
        // initView must run before the platform branch because it looks up username, avatar and
        // the edit texts that the branch writes to.
        initTitle();
        initView();

        try {
            // Weibo data is read synchronously from the platform database, whereas QQ data arrives
            // later through getUsernfo's callback.
            if ("weibo".endsWith(from)) {
                weiboDb = ShareSDK.getPlatform(SinaWeibo.NAME).getDb();
                username.setText(getResources().getString(R.string.welcome_sns_login, weiboDb.getUserName()));
                avatar.setTag(avatar.getId());
                PicassoUtil.getInstance(this).downPic(weiboDb.getUserIcon(), avatar,
                        PicassoUtil.getInstance(this).getRoundConerTransformation(DisplayUtils.dip2px(65), DisplayUtils.dip2px(32)));
                // Only new-account mode prefills the nickname, because bind mode hides that row.
                if (!isBindOld) {
                    nickNameEditText.setText(weiboDb.getUserName());
                    nickNameEditText.setSelection(nickNameEditText.getText().length());
                }
            } else if ("QQ".equals(from)) {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID",this);
                getUsernfo();
            }else if("wechat".equals(from)){
                // A missing sns_info extra yields null here, and the dereference on the next line
                // throws into the catch.
                wxUserInfo = (com.solnovio.model.entity.UserInfo) getIntent().getSerializableExtra("sns_info");
                username.setText(getResources().getString(R.string.welcome_sns_login, wxUserInfo.nickname));
                if(!isBindOld) {
                    nickNameEditText.setText(wxUserInfo.nickname);
                    nickNameEditText.setSelection(nickNameEditText.getText().length());
                }
                avatar.setTag(avatar.getId());
                PicassoUtil.getInstance(this).downPic(wxUserInfo.headimgurl, avatar,
                        PicassoUtil.getInstance(this).getRoundConerTransformation(DisplayUtils.dip2px(65), DisplayUtils.dip2px(32)));
            }
        }catch (Exception e){
            // Any exception while reading platform data shows a dialog; its dismissal sets
            // RESULT_FAIL and finishes the screen.
            showHint();
        }
        // Watchers are attached after the Weibo and WeChat nickname prefill, so that text does not
        // run verifyName; the first check happens on the next edit or on submit.
        inputVerify();
        // Bind mode reuses the email field as the account-name input, hence the name hint, and
        // shows the password row; new-account mode hides the email and password rows and asks only
        // for a nickname.
        if (isBindOld) {
            bindOldAccount.setVisibility(View.INVISIBLE);
            llPassword.setVisibility(View.VISIBLE);
            llNickName.setVisibility(View.GONE);
            emailEditText.setHint(R.string.signin_name_hint);
        } else {
            bindOldAccount.setVisibility(View.VISIBLE);
            llPassword.setVisibility(View.GONE);
            llNickName.setVisibility(View.VISIBLE);
            llEmail.setVisibility(View.GONE);
            nickNameEditText.setHint(R.string.signin_nick_hint);
            emailEditText.setHint(R.string.signin_email_hint);
        }
    }

    /**
     * Requests the QQ profile asynchronously with the Tencent instance created in onCreate, so
     * tencent must already be set.
     */
    public void getUsernfo(){
        qqToken= tencent.getQQToken();
        UserInfo info = new UserInfo(getApplicationContext(),qqToken);
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.e("MainActivity",o.toString());
                String response = o.toString();
                if (!TextUtils.isEmpty(response)){
                    Log.i("userinfo","====="+response);
                    Gson gson = new Gson();
                    // Gson maps the JSON response onto QQUser; nickname and figureurl are the
                    // fields used here and at submit.
                    qqUser = gson.fromJson(o.toString(), QQUser.class);
                    if (qqUser != null){
                        username.setText(getResources().getString(R.string.welcome_sns_login, qqUser.nickname));
                        if (!isBindOld) {
                            nickNameEditText.setText(qqUser.nickname);
                            nickNameEditText.setSelection(nickNameEditText.getText().length());
                        }
                        avatar.setTag(avatar.getId());
                        PicassoUtil.getInstance(SNSLogInActivity.this).downPic(qqUser.figureurl, avatar,
                                PicassoUtil.getInstance(SNSLogInActivity.this).getRoundConerTransformation(DisplayUtils.dip2px(65),DisplayUtils.dip2px(32)));
                    }
                    else {
                        // A response that Gson maps to null is shown raw in a toast.
                        Toast.makeText(SNSLogInActivity.this,response,Toast.LENGTH_LONG).show();
                    }
                }
                // If the welcome line is still empty after the response, the hint dialog closes
                // the screen with RESULT_FAIL.
                if(TextUtils.isEmpty(username.getText().toString())){
                    showHint();
                }
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Re-validates a field after every edit so that its tick or error icon follows the text.
     */
    private void inputVerify() {
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyEmail();
            }
        });

        nickNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyName();
            }
        });


        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                verifyPassword();
            }
        });
    }

    /**
     * Compiles the pattern on each call and requires the whole string to match, not just a part of
     * it.
     */
    private boolean doRegular(String strData, String strRegular){
        Pattern p=Pattern.compile(strRegular);
        Matcher m=p.matcher(strData);
        return m.matches();
    }

    /**
     * Blank input clears the flag and returns early, keeping the previous icon, so a blank field
     * fails the submit check.
     */
    private void verifyName() {
        if (TextUtils.isEmpty(nickNameEditText.getText().toString().trim())) {
            nameIsOk = false;
            return;
        }
        String nickName = nickNameEditText.getText().toString().trim();
        // Allows 2 to 20 characters drawn from common CJK ideographs, ASCII letters, digits,
        // underscore and slash; for example "ab_1" passes, while "a" and "ab cd" fail. Input is
        // trimmed first, so " ab " counts as "ab".
        String strRegular = "^[\u4e00-\u9fa5a-zA-Z0-9_/]{2,20}$";
        if(doRegular(nickName, strRegular)) {
            isLegalName.setImageResource(R.drawable.ic_tip_ok);
            nameIsOk = true;
        }
        else {
            isLegalName.setImageResource(R.drawable.ic_tip_error);
            nameIsOk = false;
        }
    }

    /**
     * Accepts text that matches either the email-shaped pattern or the nickname pattern, so in
     * bind mode a plain account name such as "tom_1" is also valid; only text that fails both gets
     * the error icon.
     */
    private void verifyEmail() {
        if (TextUtils.isEmpty(emailEditText.getText().toString().trim())) {
            emailIsOK = false;
            return;
        }
        // The text must end in a dot followed by 2 to 4 letters to match this pattern.
        Pattern p = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
        String strEmail = emailEditText.getText().toString().trim();
        String strRegular = "^[\u4e00-\u9fa5a-zA-Z0-9_/]{2,20}$";
        Matcher m = p.matcher(emailEditText.getText().toString().trim());
        if (!m.matches() && !doRegular(strEmail, strRegular)) {
            islegalEmail.setImageResource(R.drawable.ic_tip_error);
            emailIsOK = false;
        }
        else {
            islegalEmail.setImageResource(R.drawable.ic_tip_ok);
            emailIsOK = true;
        }
    }

    private void verifyPassword() {
        if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            passwordIsOk = false;
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        // The trimmed length must be 6 to 18: "12345" (5) fails, "123456" (6) passes and 19
        // characters fail.
        if (password.length() > 5 && password.length() < 19) {
            isLegalPassword.setImageResource(R.drawable.ic_tip_ok);
            passwordIsOk = true;
        }
        else{
            isLegalPassword.setImageResource(R.drawable.ic_tip_error);
            passwordIsOk = false;
        }
    }

    /**
     * Looks up the views, wires the privacy checkbox and builds the clickable terms-and-privacy
     * sentence.
     */
    private void initView() {
        username = (TextView) findViewById(R.id.user_name);
        avatar = (ImageView) findViewById(R.id.img_avatar);
        loginBtn = findViewById(R.id.btn_thirdparty_login);
        loginBtn.setOnClickListener(this);
        emailEditText = (EditText) findViewById(R.id.user_email);
        nickNameEditText = (EditText) findViewById(R.id.user_name_nick);
        passwordEdit = (EditText) findViewById(R.id.password);
        llPassword = (LinearLayout) findViewById(R.id.ll_password);
        llNickName = (LinearLayout) findViewById(R.id.ll_nick_name);
        cbAgreePrivacy = (CheckBox) findViewById(R.id.cb_agree_privacy);
        cbAgreePrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreePrivacy = isChecked;
            }
        });
        protocol = (TextView) findViewById(R.id.protocol_txt);
        protocol.setOnClickListener(this);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.register_tip1));

        // start is taken before the space is appended, so the terms span also covers that leading
        // space; if tip1 has 10 characters, the span runs from 10 to 11 plus tip2's length.
        int start = builder.length();
        builder.append(" " + getString(R.string.register_tip2));
        int endTerms = builder.length();

        // The connector word and its spaces fall between the two spans and stay plain text.
        builder.append(" "+ getString(R.string.register_tip_and) + " ");

        int startPrivacy = builder.length();
        builder.append(getString(R.string.register_tip_privacy));

        GotoProtocolSpan protocolSpan = new GotoProtocolSpan(this, getResources().getColor(R.color.white_90));
        GotoPrivacySpan privacySpan = new GotoPrivacySpan(this, getResources().getColor(R.color.white_90));

        builder.setSpan(protocolSpan, start, endTerms, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, startPrivacy, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocol.setClickable(true);
        // LinkMovementMethod is what lets the spans receive clicks.
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
        protocol.setFocusable(false);
        protocol.setText(builder);

        // Same id as loginBtn, so the text set below becomes the underlined has_by_id2 string on
        // that view.
        hasId = (TextView) findViewById(R.id.btn_thirdparty_login);
        String hasIdTip = getString(R.string.has_by_id2);
        hasId.setText(Html.fromHtml("<u>"+hasIdTip+"<u/>"));
        hasId.setOnClickListener(this);
    }

    /**
     * Shows the back arrow on the left title text; its clicks reach onClick as txt_left and finish
     * the screen.
     */
    private void initTitle(){
        TextView btnBack = (TextView) findViewById(R.id.txt_left);
        TextView title = (TextView) findViewById(R.id.txt_title);
        findViewById(R.id.txt_left).setOnClickListener(this);
        title.setText(R.string.sns_login_title);
        btnBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_left_arrow, 0, 0, 0);
        btnBack.setOnClickListener(this);
        btnBack.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the checkbox state, showing a toast first when it is unchecked.
     */
    private boolean isAgreePrivacy() {
        if (!isAgreePrivacy) {
            ToastShow.showLongToast(this, getString(R.string.please_read_privacy));
        }
        return isAgreePrivacy;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.protocol_txt:
                // Toggling the checkbox fires its listener, which updates isAgreePrivacy.
                cbAgreePrivacy.setChecked(!isAgreePrivacy);
                break;
            case R.id.txt_left:
                finish();
                break;
            // Both ids open a new instance of this screen in bind mode, carrying the platform and
            // the WeChat profile; its result comes back to onActivityResult.
            case R.id.ll_bind_old:
            case R.id.btn_thirdparty_login:
                Intent intent = new Intent(this,SNSLogInActivity.class);
                intent.putExtra(SNSLogInActivity.SNS_FROM,from);
                intent.putExtra(SNSLogInActivity.BIND_OLD_ACCOUNT,true);
                intent.putExtra("sns_info",wxUserInfo);
                startActivityForResult(intent,REQCODE);
                break;
            case R.id.sign_in:

                // The current mode picks the server type: "old" binds to an existing account and
                // "new" creates one.
                if (isBindOld) {
                    doUnionLogin("old",from);
                } else {
                    doUnionLogin("new",from);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks consent, validates the fields for the mode, then sends one request; both callbacks
     * dismiss the loading dialog shown before it.
     */
    private void doUnionLogin(final String type,String from) {
        if (isAgreePrivacy()) {
            // The password is checked before the account name, so when both are invalid only the
            // password toast shows.
            if ("old".equals(type) && !passwordIsOk()) {
                ToastShow.showLongToast(this, "请输入密码！");
                return;
            }
            if ("old".equals(type) && !emailIsOK()) {
                ToastShow.showLongToast(this, "请输入用户名！");
                return;
            }
            if ("new".equals(type) && !nameIsOk()) {
                ToastShow.showLongToast(this, "请输入昵称！");
                return;
            }
            // Shown only after every check passes, so an early return never leaves it open.
            DialogUtil.showLoading(this);
            mUnionLoginModel = new UnionLoginModel(new IBaseCallback() {
                @Override
                public void onSuccess(int statusCode, Object result) {
                    DialogUtil.dimissLoading();
                    // Only an AccountEntity with status 1 counts as success: the user info is
                    // saved, RESULT_OK is set and the screen closes. Any other status keeps the
                    // screen open and shows tipInfo when present.
                    if(result != null && result instanceof AccountEntity){
                        AccountEntity entity = (AccountEntity) result;
                        if(entity != null){
                            if(entity.status == 1){
                                com.solnovio.model.entity.UserInfo userInfo = entity.userInfo;
                                PassportManager.getInstance().saveUserInfo(userInfo);
								setResult(RESULT_OK);
                                SNSLogInActivity.this.finish();
                            }else if(!TextUtils.isEmpty(entity.tipInfo)) {
                                android.widget.Toast.makeText(SNSLogInActivity.this, entity.tipInfo,
                                        android.widget.Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFail(int statusCode, Object result) {
                    DialogUtil.dimissLoading();
					MyErrorDialog.showErrorDialog(SNSLogInActivity.this);
                }
            });

            // Every request carries from and type; the remaining keys depend on the platform and
            // the mode.
            HashMap<String,String> paramHashMap = new HashMap<>();
			paramHashMap.put("from",from);
			paramHashMap.put("type",type);

            if ("weibo".equals(from)){

                // Weibo sends its user id as token_id, plus the token, name and icon from weiboDb.
                paramHashMap.put("token_id",weiboDb.getUserId());
				paramHashMap.put("token",weiboDb.getToken());
                paramHashMap.put("name",weiboDb.getUserName());
                paramHashMap.put("avatar",weiboDb.getUserIcon());
            }else if("QQ".equals(from)){
				// Reads qqUser, so the QQ profile callback must have completed before submit.
				paramHashMap.put("name",qqUser.nickname);
				paramHashMap.put("avatar",qqUser.figureurl);
				paramHashMap.put("token_id",qqToken.getOpenId());
				paramHashMap.put("token",qqToken.getAccessToken());
			}else if("wechat".equals(from) && wxUserInfo != null){
                // WeChat sends its own profile keys instead of token_id and token; sex is turned
                // into a string by concatenation.
                paramHashMap.put("openid",wxUserInfo.openid);
                paramHashMap.put("unionid",wxUserInfo.unionid);
                paramHashMap.put("headimgurl",wxUserInfo.headimgurl);
                paramHashMap.put("nickname",wxUserInfo.nickname);
                paramHashMap.put("sex",wxUserInfo.sex+"");
                paramHashMap.put("province",wxUserInfo.province);
                paramHashMap.put("city",wxUserInfo.city);
            }
            // All values go as typed; BaseTaskBody URL-encodes each one.
            if ("old".equals(type)) {
                paramHashMap.put("password",passwordEdit.getText().toString());
                paramHashMap.put("account",emailEditText.getText().toString());
            }
            else {
                // New-account mode sends only the nickname as username; this mode collects no
                // password.
                paramHashMap.put("username",nickNameEditText.getText().toString());
            }
            mUnionLoginModel.getDataFromServerByType(1,paramHashMap);
        }
    }

    /**
     * Re-runs the check on the current text, so submit does not rely on a text-change event; the
     * prefilled nickname in particular was set before its watcher existed.
     */
    private boolean nameIsOk() {
        verifyName();
        return nameIsOk;
    }

    private boolean emailIsOK() {
        verifyEmail();
        return emailIsOK;
    }

    private boolean passwordIsOk() {
        verifyPassword();
        return passwordIsOk;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Success from the bind-mode child is relayed as RESULT_OK, so the screen that opened this
        // one also sees the login.
        if (requestCode == REQCODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        // RESULT_FAIL from any child also closes this screen, without a result being set here.
        if(resultCode == RESULT_FAIL){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows an error dialog; on dismissal it sets RESULT_FAIL and finishes, and a parent instance
     * of this screen answers that by finishing too.
     */
    private void showHint(){
        MySNSDialog.showErrorDialog(SNSLogInActivity.this,new MySNSDialog.MyOnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                super.onDismiss(dialogInterface);
                SNSLogInActivity.this.setResult(RESULT_FAIL);
                SNSLogInActivity.this.finish();
            }
        });
    }

}
