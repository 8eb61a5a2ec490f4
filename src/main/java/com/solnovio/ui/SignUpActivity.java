/*
 * Runs a two-page sign-up screen and third-party logins for QQ, Weibo and WeChat. Page one takes a
 * mobile number and an SMS code and shows the SNS buttons; "next step" stores the number and code
 * and switches to page two, which takes a user name and password for the final mobile sign-up
 * request. Text watchers keep one boolean per field, and each submit action checks those flags and
 * the privacy checkbox before calling the server. All three SNS paths end in the shared
 * SNSLogInCheckModel callback, which saves the returned user or opens SNSLogInActivity for new
 * accounts. Every successful path sets RESULT_OK and finishes.
 */
package com.solnovio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.solnovio.R;
import com.solnovio.base.SolnovioApplication;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.RegisterModel;
import com.solnovio.model.SNSLogInCheckModel;
import com.solnovio.model.entity.AccountEntity;
import com.solnovio.model.entity.MobileCheck;
import com.solnovio.model.entity.MobileSignUpParam;
import com.solnovio.model.entity.TrackDataEntity;
import com.solnovio.retrofit.RetrofitHelper;
import com.solnovio.retrofit.RetrofitService;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.span.GotoPrivacySpan;
import com.solnovio.ui.span.GotoProtocolSpan;
import com.solnovio.ui.tool.MyErrorDialog;
import com.solnovio.ui.views.MobileCheckButton;
import com.solnovio.utils.GlobalsParams;
import com.solnovio.utils.HttpErrorUtil;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.ToastShow;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles clicks for every button itself, dispatching on the view id in onClick. isSecondPage
 * records which of the two pages is shown.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    //qq
    private Tencent mTencent;

    private RegisterModel mRegisterModel;
    /**
     * Rebuilt by createSNSLogInCheckModel for each SNS check, so only the latest request's
     * callback is held here.
     */
    private SNSLogInCheckModel mSNSLogInCheckModel;
    private EditText emailEdit,nameEdit,pwsEdit,mobileEdite,mobileMessageEdite;
    private Button nextStep,signUp;
    private TextView protocol,tvCoupn;
    private ImageView isLegalEmail, isLegalName, isLegalPassword,isLegalMobile,isLegalMobileMessage;
    /**
     * Set to "QQ", "weibo" or "wechat" just before each SNS check, and forwarded to
     * SNSLogInActivity when the server reports a new user.
     */
    private String sns_from;
    /**
     * Each flag is written only by its field's text watcher and is read by getMobileMessage,
     * doNewSignUp and doSignUp. isSecondPage is written only by showMobileEdit.
     */
    private boolean emailIsOk,mobileIsOk,mobileMessageIsOk,nameIsOk,passwordIsOk,isSecondPage;
    private String SCOPE = "all";//获取用户信息的scope 参数
    private boolean isAgreePrivacy;//是否同意隐私协议
    private LinearLayout llMoboleMessage,llNextStep,llSnsSignUp;
    /**
     * Captured from page one when the user moves to page two, and sent from here rather than
     * re-read from the edit texts at submit time.
     */
    private String mobileNumb,mobleCode;
    private CheckBox cbAgreePrivacy;
    private MobileCheckButton btnSendMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitle and initView, because both look up views by id.
        setContentView(R.layout.activity_signup);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                this);
        initTitle();
        initView();
        // Runs after initView because it writes to tvCoupn, which initView assigns.
        initCoupn();
        // Handles a launch that carries a WeChat auth code by starting the WeChat check at once.
        processIntent(getIntent());
    }

    /**
     * Shows the registration coupon price only when the global public data chain
     * pd.globals.regcoupon is fully present and hascoupon is 1. A null at any link, or any other
     * hascoupon value, hides the label.
     */
    private void initCoupn(){
        TrackDataEntity.PublicData pd = GlobalsParams.getinstance()
                .getPData();
        if (pd != null && pd.globals != null
                && pd.globals.regcoupon != null) {
            TrackDataEntity.Regcoupon regCoupon = pd.globals.regcoupon;
            if (regCoupon.hascoupon==1) {
                tvCoupn.setVisibility(View.VISIBLE);
                // Appending an empty string makes the argument a String.
                tvCoupn.setText(regCoupon.couponPrice+"");
            }else {
                tvCoupn.setVisibility(View.GONE);
            }
        }else {
            tvCoupn.setVisibility(View.GONE);
        }

    }


    private void initView(){
        emailEdit = (EditText) findViewById(R.id.user_email);
        nameEdit = (EditText) findViewById(R.id.user_name);
        pwsEdit = (EditText) findViewById(R.id.user_password);
        mobileEdite = (EditText) findViewById(R.id.user_mobile);
        mobileMessageEdite = (EditText) findViewById(R.id.user_mobile_message);
        tvCoupn=(TextView)findViewById(R.id.tv_coupon_sign_up);

        llMoboleMessage=(LinearLayout)findViewById(R.id.ll_mobile);
        llNextStep=(LinearLayout)findViewById(R.id.ll_next_step);
        llSnsSignUp=(LinearLayout)findViewById(R.id.ll_sns_signup);

        nextStep = (Button) findViewById(R.id.btn_next_step);
        nextStep.setOnClickListener(this);


        btnSendMessage = (MobileCheckButton) findViewById(R.id.btn_mobile_message);
        btnSendMessage.setOnClickListener(this);


        isLegalEmail = (ImageView) findViewById(R.id.is_legal_email);
        isLegalName = (ImageView) findViewById(R.id.is_legal_name);
        isLegalPassword = (ImageView) findViewById(R.id.is_legal_password);
        isLegalMobile = (ImageView) findViewById(R.id.is_legal_mobile);
        isLegalMobileMessage = (ImageView) findViewById(R.id.is_legal_mobile_message);

        cbAgreePrivacy = (CheckBox) findViewById(R.id.cb_agree_privacy);
        cbAgreePrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreePrivacy = isChecked;
            }
        });

        findViewById(R.id.layout_wx_login).setOnClickListener(this);

        signUp = (Button)findViewById(R.id.sign_up);
        signUp.setOnClickListener(this);

        findViewById(R.id.layout_sina_login).setOnClickListener(this);
        findViewById(R.id.layout_qq_login).setOnClickListener(this);

        protocol = (TextView) findViewById(R.id.protocol_txt);
        protocol.setOnClickListener(this);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getString(R.string.register_tip1));
        int start = ssb.length();
        ssb.append(" "+getString(R.string.register_tip2));
        int terms_end = ssb.length();
        ssb.append(" "+getString(R.string.register_tip_and)+" ");
        int privacy_start = ssb.length();
        ssb.append(getString(R.string.register_tip_privacy));

        GotoProtocolSpan pSpan = new GotoProtocolSpan(this, getResources().getColor(R.color.white_90));
        GotoPrivacySpan gSpan = new GotoPrivacySpan(this, getResources().getColor(R.color.white_90));

        ssb.setSpan(pSpan, start, terms_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(gSpan, privacy_start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocol.setClickable(true);
        // LinkMovementMethod is needed for the ClickableSpan-style spans to receive touches.
        // Without it the text would render but the links would not respond.
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
        protocol.setFocusable(false);
        protocol.setText(ssb);

        // Watchers are attached after every view is found, since each watcher also updates its tip
        // icon.
        inputVerify();

        // Starts on page one (mobile and code) with isSecondPage false.
        showMobileEdit(true);
    }

    /**
     * Each watcher sets an ok flag and a tip icon whenever the trimmed text is non-empty. An empty
     * field clears its flag.
     */
    private void inputVerify(){
        // Each watcher re-reads the field, trims it and sets its flag true only when the trimmed
        // text passes that field's rule. Empty text sets the flag false but leaves the icon as it
        // was.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
                    if (doRegular(emailEdit.getText().toString().trim(), "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}")) {
                        isLegalEmail.setImageResource(R.drawable.ic_tip_ok);
                        emailIsOk = true;
                    } else {
                        isLegalEmail.setImageResource(R.drawable.ic_tip_error);
                        emailIsOk = false;
                    }
                } else {
                    emailIsOk = false;
                }
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    // 2 to 20 characters from the common CJK ideograph range, ASCII letters,
                    // digits, underscore or slash. "ab" passes, while "a" and "a-b" fail.
                    if (doRegular(nameEdit.getText().toString().trim(), "^[\u4e00-\u9fa5a-zA-Z0-9_/]{2,20}$")) {
                        isLegalName.setImageResource(R.drawable.ic_tip_ok);
                        nameIsOk = true;
                    } else {
                        isLegalName.setImageResource(R.drawable.ic_tip_error);
                        nameIsOk = false;
                    }
                } else {
                    nameIsOk = false;
                }
            }
        });

        pwsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(pwsEdit.getText().toString().trim())) {
                    String originalText =pwsEdit.getText().toString().trim();

                    // Accepts trimmed lengths 6 through 18. "12345" (5) fails and "123456" (6)
                    // passes.
                    if(originalText.length()>5&&originalText.length()<19){
                        isLegalPassword.setImageResource(R.drawable.ic_tip_ok);
                        passwordIsOk = true;
                    }else{
                        isLegalPassword.setImageResource(R.drawable.ic_tip_error);
                        passwordIsOk = false;
                    }
                } else {
                    passwordIsOk = false;
                }
            }
        });


        mobileMessageEdite.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mobileMessageEdite.getText().toString().trim())) {
                    String originalText =mobileMessageEdite.getText().toString().trim();

                    // The SMS code is accepted only at exactly 4 characters after trimming, with
                    // no check that they are digits.
                    if(originalText.length()==4){
                        isLegalMobileMessage.setImageResource(R.drawable.ic_tip_ok);
                        mobileMessageIsOk = true;
                    }else{
                        isLegalMobileMessage.setImageResource(R.drawable.ic_tip_error);
                        mobileMessageIsOk = false;
                    }
                } else {
                    mobileMessageIsOk = false;
                }
            }
        });

        mobileEdite.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mobileEdite.getText().toString().trim())) {
                    // Exactly 11 digits starting with 1, e.g. "13800000000".
                    if (doRegular(mobileEdite.getText().toString().trim(), "^1[0-9]{10}$")) {
                        isLegalMobile.setImageResource(R.drawable.ic_tip_ok);
                        mobileIsOk  = true;
                    } else {
                        isLegalMobile.setImageResource(R.drawable.ic_tip_error);
                        mobileIsOk  = false;
                    }
                } else {
                    mobileIsOk  = false;
                }
            }
        });




    }



    /**
     * matches() requires the whole string to match, so patterns without ^ and $ are still
     * full-string checks. The pattern is compiled again on every call, which here means every
     * keystroke.
     */
    private boolean doRegular(String strData,String strRegular){

        Pattern p=Pattern.compile(strRegular);
        Matcher m=p.matcher(strData);
        return  m.matches();

    }

    /**
     * The left title button acts as back and is handled under txt_left in onClick, with the same
     * page logic as onBackPressed.
     */
    private void initTitle() {

        TextView btnBack;

        btnBack = (TextView) findViewById(R.id.txt_left);
        TextView title = (TextView) findViewById(R.id.txt_title);
        title.setText(R.string.signup);
        btnBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_left_arrow,0,0,0);
        btnBack.setOnClickListener(this);
        btnBack.setVisibility(View.VISIBLE);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_wx_login:
                doWXLogin();
                break;

            case R.id.layout_sina_login:
                doSinaLoginNew();
                break;

            case R.id.layout_qq_login:
                doQQLogin();
                break;
            case R.id.sign_up:
                doNewSignUp();
                break;

            case R.id.btn_next_step:
                getMobileMessage();
                break;

            case R.id.btn_mobile_message:
                // isAgreePrivacy() shows its toast when unchecked, so the SMS request is sent only
                // after agreement, and sendMobileMessage then also requires a valid number.
                if(isAgreePrivacy()){
                    sendMobileMessage();
                }
                break;

            case R.id.protocol_txt:
                // Tapping the legal text toggles the checkbox, and its change listener updates
                // isAgreePrivacy.
                cbAgreePrivacy.setChecked(!isAgreePrivacy);
                break;

            case R.id.txt_left:
                // On page two, back returns to page one instead of closing the screen.
                if(isSecondPage){
                    showMobileEdit(true);
                }else{
                    finish();
                }
                break;

        }
    }


    /**
     * Without the WeChat client installed, only a toast is shown. Otherwise an auth request for
     * user info is sent through the application-wide API object and this screen finishes right
     * away; a code arriving later in a "wx_code" extra is handled by processIntent.
     */
    private void doWXLogin(){
        // 判断是否安装微信客户端
        if (!SolnovioApplication.mWxApi.isWXAppInstalled()) {
            ToastShow.showShortToast(this, "您还未安装微信客户端");
        }else{
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "by_wx_login";
            SolnovioApplication.mWxApi.sendReq(req);
            finish();
        }
    }

    /**
     * An existing valid session is logged out and the method re-enters, so the login dialog runs
     * with a fresh session. The recursion ends only once logout leaves the session invalid.
     */
    private void doQQLogin(){
        if (!mTencent.isSessionValid()) {
            IUiListener listener = new BaseUiListener();
            mTencent.login(this, SCOPE, listener);

        }else{
            mTencent.logout(this);
            doQQLogin();
        }
    }

    /**
     * Called from BaseUiListener after a QQ login. It starts the server check with the token's
     * open id and access token, and separately fetches QQ user info, whose response is only
     * logged.
     */
    public void getUsernfo(){
        QQToken mQQToken = mTencent.getQQToken();
        checkQQLogin(mQQToken);
        UserInfo mUserInfo = new UserInfo(getApplicationContext(), mQQToken);
        mUserInfo.getUserInfo(new IUiListener() {

            @Override
            public void onError(UiError arg0) {

            }

            @Override
            public void onComplete(Object response) {
                Log.e("MainActivity",response.toString());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The token's open id goes in as token_id and the access token as token, with from="QQ". Type
     * 0 is passed to the model as in every other request in this class.
     */
    private void checkQQLogin(QQToken qqToken){
        sns_from = "QQ";
        createSNSLogInCheckModel();
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("from", "QQ");
        paramHashMap.put("token_id",qqToken.getOpenId());
        paramHashMap.put("token",qqToken.getAccessToken());
        mSNSLogInCheckModel.getDataFromServerByType(0,paramHashMap);
    }

    /**
     * Shared result handling for the QQ, Weibo and WeChat checks. status 1 with userInfo.isNew==1
     * opens SNSLogInActivity. status 1 otherwise saves the user and finishes with RESULT_OK. Other
     * statuses show tipInfo only when it is non-empty, and a transport failure shows the error
     * dialog.
     */
    private void createSNSLogInCheckModel() {
        mSNSLogInCheckModel = new SNSLogInCheckModel(new IBaseCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                if(result!=null&&result instanceof AccountEntity){
                    AccountEntity loginEntity = (AccountEntity)result;

                    if(loginEntity != null){
                        if(loginEntity.status == 1 ){
                            if(loginEntity.userInfo!=null&&loginEntity.userInfo.isNew==1){
                                gotoSignUp(loginEntity.userInfo);
                            }else{
                                com.solnovio.model.entity.UserInfo user = loginEntity.userInfo;
                                PassportManager.getInstance().saveUserInfo(user);
                                setResult(RESULT_OK);
                                finish();
                            }
                        }else if(!TextUtils.isEmpty(loginEntity.tipInfo)){
                            Toast.makeText(SignUpActivity.this,loginEntity.tipInfo,Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }

            @Override
            public void onFail(int statusCode, Object result) {
                MyErrorDialog.showErrorDialog(SignUpActivity.this);
            }
        });
    }

    /**
     * Authorizes through ShareSDK's Sina Weibo platform. On completion, the platform's stored user
     * id and token are forwarded to the server check. Errors are only printed and cancel does
     * nothing.
     */
    private void doSinaLoginNew() {
        // 新浪
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
            plat.SSOSetting(false);
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform,
                                    int action, Throwable throwable) {
                    throwable.printStackTrace();
                }

                @Override
                public void onComplete(Platform platform,
                                       int action, HashMap<String, Object> data) {
                    PlatformDb platformDb = platform.getDb();

                    checkWeiboLoginNew(platformDb);
                }

                @Override
                public void onCancel(Platform platform, int action) {

                }
            });
            plat.authorize();
    }


    /**
     * Same request shape as checkQQLogin, using the ShareSDK user id as token_id and with
     * from="weibo".
     */
    private void checkWeiboLoginNew(PlatformDb platformDb){
        sns_from = "weibo";
        createSNSLogInCheckModel();
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("from", "weibo");
        paramHashMap.put("token_id",platformDb.getUserId());
        paramHashMap.put("token",platformDb.getToken());
        mSNSLogInCheckModel.getDataFromServerByType(0,paramHashMap);
    }

    /**
     * Request code 30012 must match the case in onActivityResult, which closes this screen when
     * SNSLogInActivity returns RESULT_OK.
     */
    private void gotoSignUp(com.solnovio.model.entity.UserInfo userInfo){
        Intent intent = new Intent(this, SNSLogInActivity.class);
        intent.putExtra("sns_from",sns_from);
        intent.putExtra("sns_info",userInfo);
        startActivityForResult(intent,30012);
    }


    /**
     * Email, name and password registration. It runs only when all three field flags are true and
     * does nothing otherwise. The fields are read untrimmed when building the request. On status 1
     * it saves the user and finishes with RESULT_OK, otherwise it shows a non-empty tipInfo.
     */
    private void doSignUp(){

        if(emailIsOk&&nameIsOk&&passwordIsOk){
            mRegisterModel=new RegisterModel(new IBaseCallback() {
                @Override
                public void onSuccess(int statusCode, Object result) {
                    if(result!=null&&result instanceof AccountEntity){
                        AccountEntity loginEntity = (AccountEntity)result;
                        if(loginEntity != null){
                            if(loginEntity.status == 1 ){
                                com.solnovio.model.entity.UserInfo user = loginEntity.userInfo;
                                PassportManager.getInstance().saveUserInfo(user);
                                setResult(RESULT_OK);
                                finish();
                            }else if(!TextUtils.isEmpty(loginEntity.tipInfo)){
                                Toast.makeText(SignUpActivity.this,loginEntity.tipInfo,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFail(int statusCode, Object result) {
                    MyErrorDialog.showErrorDialog(SignUpActivity.this);
                }
            });
            HashMap<String, String> paramHashMap =new HashMap<>();
            paramHashMap.put("email",emailEdit.getText().toString());
            paramHashMap.put("password",pwsEdit.getText().toString());
            paramHashMap.put("username",nameEdit.getText().toString());
            mRegisterModel.getDataFromServerByType(0,paramHashMap);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, or any other request code, leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 30012:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    private void processIntent(Intent intent) {
        String from = intent.getStringExtra("wx_code");
        if (!TextUtils.isEmpty(from)) {
           processWXCode(from);
        }
    }

    /**
     * WeChat sends the one-time code rather than a token pair, so this request uses a "code" key
     * instead of token_id/token.
     */
    private void processWXCode(String wx_code){
        sns_from = "wechat";
        createSNSLogInCheckModel();
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        paramHashMap.put("from", "wechat");
        paramHashMap.put("code",wx_code);
        mSNSLogInCheckModel.getDataFromServerByType(0,paramHashMap);
    }

    /**
     * true shows page one (mobile, code, SNS buttons, next step) and hides page two (name/password
     * block, sign-up button). false does the reverse. Focus moves to the page's first field, and
     * isSecondPage is kept in step with what is shown.
     */
    private void showMobileEdit(boolean flag){
        if(flag){
            llMoboleMessage.setVisibility(View.VISIBLE);
            llSnsSignUp.setVisibility(View.VISIBLE);
            nextStep.setVisibility(View.VISIBLE);

            llNextStep.setVisibility(View.GONE);
            signUp.setVisibility(View.GONE);

            mobileEdite.requestFocus();
            isSecondPage = false;

        }else{
            llMoboleMessage.setVisibility(View.GONE);
            llSnsSignUp.setVisibility(View.GONE);
            nextStep.setVisibility(View.GONE);

            llNextStep.setVisibility(View.VISIBLE);
            signUp.setVisibility(View.VISIBLE);

            nameEdit.requestFocus();
            
            isSecondPage = true;
        }

    }


    /**
     * Advances to page two only when both the mobile and code flags are true, and otherwise does
     * nothing without feedback. The code is not verified with the server here; it is first sent in
     * doNewSignUp.
     */
    private void getMobileMessage(){
        if(mobileIsOk&&mobileMessageIsOk){

            mobleCode = mobileMessageEdite.getText().toString().trim();
            mobileNumb = mobileEdite.getText().toString().trim() ;

            showMobileEdit(false);
        }
    }




    //发送手机验证码
    private void sendMobileMessage() {
        if(mobileIsOk){
            RetrofitService server = RetrofitHelper.getInstance(SignUpActivity.this).getServer();
            // The first argument is passed to the mobileCheck endpoint as given.
            Observable<MobileCheck> observable = server.mobileCheck("1",mobileEdite.getText().toString().trim());

            // Runs the request on the IO scheduler and delivers results on the main thread, so the
            // toasts and the button countdown touch views safely from the UI thread.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MobileCheck>() {
                @Override
                public void onCompleted() {

                }


                @Override
                public void onError(@NonNull Throwable e) {
                    HttpErrorUtil.showErrorToast(SignUpActivity.this, e);
                }

                @Override
                public void onNext(@NonNull MobileCheck register) {
                    if(register.getStatus()==1){
                        // The countdown starts only when the server reports status 1, so a
                        // rejected number leaves the button ready to retry.
                        btnSendMessage.startTiming();
                        ToastShow.showLongToast(SignUpActivity.this, "验证码已发送");
                    }else{
                        ToastShow.showLongToast(SignUpActivity.this, register.getTipinfo());
                    }

                }

            });
        }

    }

    /**
     * isAgreePrivacy() is evaluated first, so its toast appears whenever the box is unchecked. If
     * it is checked but any field flag is false, nothing happens. The mobile number and code come
     * from the values stored on leaving page one; name and password are read now, untrimmed.
     */
    private void doNewSignUp() {
        if(isAgreePrivacy()&&mobileIsOk&&mobileMessageIsOk&&nameIsOk&&passwordIsOk) {

            RetrofitService server = RetrofitHelper.getInstance(SignUpActivity.this).getServer();
            Observable<AccountEntity> observable = server.mobileSignUp(new MobileSignUpParam(mobileNumb,mobleCode,nameEdit.getText().toString(),pwsEdit.getText().toString()));

            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AccountEntity>() {
                @Override
                public void onCompleted() {

                }
                @Override
                public void onError(@NonNull Throwable e) {
                    HttpErrorUtil.showErrorToast(SignUpActivity.this,e);
                }
                @Override
                public void onNext(@NonNull AccountEntity account) {
                    if(account != null){
                        if(account.status == 1 ){
                            com.solnovio.model.entity.UserInfo user = account.userInfo;
                            PassportManager.getInstance().saveUserInfo(user);
                            setResult(RESULT_OK);
                            finish();
                        }else if(!TextUtils.isEmpty(account.tipInfo)){
                            Toast.makeText(SignUpActivity.this,account.tipInfo,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }
    }

        /**
         * Returns the checkbox state and shows the please-read-privacy toast as a side effect
         * whenever it is false.
         */
        private boolean isAgreePrivacy(){
            if(!isAgreePrivacy){
                ToastShow.showLongToast(SignUpActivity.this, getString(R.string.please_read_privacy));
            }
            return isAgreePrivacy;
        }

        /**
         * Listener for the QQ login dialog. Only a completed login continues, into getUsernfo;
         * cancel and error are ignored.
         */
        private class BaseUiListener implements IUiListener {


            @Override
            public void onComplete(Object arg0) {
                getUsernfo();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(UiError e) {

            }

        }

    /**
     * Mirrors the title back button. From page two it returns to page one, and from page one it
     * uses the default back behavior.
     */
    @Override
    public void onBackPressed() {
        if(isSecondPage){
            showMobileEdit(true);
        }else{
            super.onBackPressed();
        }
    }

}
