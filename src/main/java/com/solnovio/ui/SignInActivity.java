/*
 * Runs a sign-in screen with account/password login plus QQ, Weibo and WeChat login. Text watchers
 * check the two fields and set flags that doLogin needs before it posts credentials through
 * LoginModel. Each third-party path ends in a server check through a newly built
 * SNSLogInCheckModel. Its callback either saves the user and finishes with RESULT_OK or, for a new
 * user, opens SNSLogInActivity, so sns_from must be set before the check starts. WeChat replies
 * later as a wx_code extra handled in onCreate or onNewIntent, and a global layout listener drives
 * a handler that pads and scrolls the form while the keyboard is up.
 */
package com.solnovio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import com.solnovio.commonproject.base.sns.QQAC;
import com.solnovio.model.LoginModel;
import com.solnovio.model.SNSLogInCheckModel;
import com.solnovio.model.entity.AccountEntity;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.tool.MyErrorDialog;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.ToastShow;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key read by processIntent; any non-empty value is sent to the server as a
	 * WeChat code.
	 */
	public static final String WX_CODE = "wx_code";
	
	private LoginModel mLoginModel;
	private SNSLogInCheckModel mSNSLogInCheckModel;
	private Gson mGson = new Gson();

	private EditText userNameEdit, passwordEdit;
	private Button signIn;
	private ImageView islegalUsername, isLegalPassword;
	/**
	 * Both start false and change only in the text watchers; doLogin sends nothing unless both are
	 * true.
	 */
	private boolean usernameIsOK, passwordIsOk; // 用户名和密码是否符合规范

	private ScrollView layout;
	private Handler mHandler;
	/**
	 * Bottom of the sign-in button as measured before the first draw; the keyboard handler
	 * compares it with the layout's current bottom.
	 */
	private int mLoginBottom;
	private Tencent mTencent;
	private String SCOPE = "all";
	private int TYPE_USERNAME = 1,TYPE_PASSWORD = 2;
	private IWXAPI api;

	private ScrollView svSignIn;
	private Context context;
	private int KEYBOARD_SHOW = 123;
	private int KEYBOARD_HIDE = 234;
	private int signBtnBottom, scrollDistance;
	/**
	 * Stays true only until the first pre-draw, so later padding and scrolling never overwrite
	 * mLoginBottom.
	 */
	private boolean mGetBottom = true;
	/**
	 * Set by whichever third-party check ran last and passed on to SNSLogInActivity, so it has to
	 * be assigned before createSNSLogInCheckModel's callback can run.
	 */
	private String sns_from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		// On show, padding and scroll come from the gap between the layout and the saved button
		// bottom: with layout bottom 900 and button bottom 1100, top padding is -200 and the
		// scroll offset is 200. Hide resets the padding but leaves the scroll position as it is.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == KEYBOARD_SHOW) {
					int mRootBottom = layout.getBottom();
					layout.setPadding(0, mRootBottom - mLoginBottom, 0, 0);
					layout.scrollTo(0, mLoginBottom - mRootBottom);
				} else if (msg.what == KEYBOARD_HIDE) {
					layout.setPadding(0, 0, 0, 0);
				}
			}
		};
		
		// processIntent runs last so that a wx_code on the launching intent is handled once the
		// views and listeners are in place.
		initTitle();
		initView();
		processIntent(getIntent());
	}

	private void initView() {
		userNameEdit = (EditText)findViewById(R.id.user_name);
		passwordEdit = (EditText)findViewById(R.id.password);
		layout= (ScrollView)findViewById(R.id.sv_sign_in);
		
		findViewById(R.id.btn_thirdparty_login).setOnClickListener(this);
		findViewById(R.id.layout_wx_login).setOnClickListener(this);
		signIn = (Button)findViewById(R.id.sign_in);
		signIn.setOnClickListener(this);
		findViewById(R.id.forget_psw).setOnClickListener(this);
		 
		islegalUsername = (ImageView)findViewById(R.id.is_legal_username);
		isLegalPassword = (ImageView)findViewById(R.id.is_legal_password);
		
		inputVerify();
		// Returning true lets every draw go ahead; the listener stays registered but does nothing
		// after the first pass.
		layout.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// remember the sign-in button's bottom from the first layout pass
						if (mGetBottom) {
							mLoginBottom = signIn.getBottom();
						}
						mGetBottom = false;
						return true;
					}
				});
		
		// initPanel hides the single third-party button, shows the panel and wires the Weibo and
		// QQ clicks, which initView does not wire.
		initPanel();
	}

	private void inputVerify() {
		userNameEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A blank or whitespace-only field clears usernameIsOK; the icon keeps its last
				// value.
				if (!TextUtils.isEmpty(userNameEdit.getText().toString().trim())) {
					Pattern p = Pattern.compile("^[\u4e00-\u9fa5a-zA-Z0-9_/]{2,20}$");  
				    Pattern p2 = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");  
				    Matcher m = p.matcher(userNameEdit.getText().toString().trim());  
				    Matcher m2 = p2.matcher(userNameEdit.getText().toString().trim());  
				    if (m.matches()|| m2.matches()) {
				    	islegalUsername.setImageResource(R.drawable.ic_tip_ok);
				    	usernameIsOK = true;
					} else {
						islegalUsername.setImageResource(R.drawable.ic_tip_error);
						usernameIsOK = false;
					}
				} else {
					usernameIsOK = false;
				}
			}
		}); 
		
		passwordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// As with the username, blank input clears passwordIsOk.
				if (!TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
					String password = passwordEdit.getText().toString().trim();
				    // Trimmed length must be 6 to 18: "12345" fails, "123456" passes, and 19
				    // characters fail.
				    if (password.length() > 5 && password.length() < 19) {
				    	isLegalPassword.setImageResource(R.drawable.ic_tip_ok);
				    	passwordIsOk = true;
					} else {
						isLegalPassword.setImageResource(R.drawable.ic_tip_error);
						passwordIsOk = false;
					}
				} else {
					passwordIsOk = false;
				}
			}
		});
	}

	private void initTitle() {

		// Resource id 0 removes the title bar's background.
		findViewById(R.id.title_bar).setBackgroundResource(0);
		
		TextView btnBack = (TextView) findViewById(R.id.txt_left);
		// The left title button shows the browse label with no drawables, and a click on it just
		// finishes the activity.
		btnBack.setText(R.string.browse);
		btnBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.VISIBLE);

		TextView btnSignUp = (TextView) findViewById(R.id.txt_right);
		btnSignUp.setText(R.string.signup);
		btnSignUp.setOnClickListener(this);
		btnSignUp.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;

		// Sign-up is started with request code 30013 and SNS registration with 30012;
		// onActivityResult closes this screen with RESULT_OK when either comes back OK.
		switch (v.getId()) {
		case R.id.sign_in:
			doLogin();
			break;
		case R.id.forget_psw:
			doFindPsw();
			break;
		case R.id.layout_wx_login:
			doWXLogin();
			break;
		case R.id.layout_sina_login:
			doSinaLoginNew();
			break;
		case R.id.layout_qq_login:
			doQQLogin();
			break;
		case R.id.txt_left:
			finish();
			break;
		case R.id.txt_right:
			intent = new Intent(this, SignUpActivity.class);
			startActivityForResult(intent, 30013);
			break;
		}
	}

	private void doWXLogin() {
		// Uses the application-wide WeChat API and finishes at once after sendReq; the code only
		// comes back when an intent with WX_CODE reaches this activity again.
		if (!SolnovioApplication.mWxApi.isWXAppInstalled()) {
			ToastShow.showShortToast(this, "您还未安装微信客户端");
		} else {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "by_wx_login";
			SolnovioApplication.mWxApi.sendReq(req);
			finish();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// If the root view is more than 300 px taller than the layout, the keyboard is taken as
		// shown: root 1920 with layout 1100 gives 820, so KEYBOARD_SHOW; a difference of 150 gives
		// KEYBOARD_HIDE. A message is posted on every layout pass.
		layout.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int heightDiff = layout.getRootView().getHeight() - layout.getHeight();
						if (heightDiff > 300) {// 判断软键盘的状态
							mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_SHOW));
						} else {
							mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_HIDE));
						}
					}
				});
	}

	/**
	 * A valid session is logged out first, then the method calls itself to reach the login branch.
	 */
	private void doQQLogin() {
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener();
			mTencent.login(this, SCOPE, listener);
		} else {
			mTencent.logout(this);
			doQQLogin();
		}
	}

	/**
	 * Only onComplete acts; errors and cancels are ignored and the screen stays as it is.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
			getUsernfo();
		}
	}

	/**
	 * The token goes to the server check first; the QQ profile request that follows runs on its
	 * own, and its response is only logged.
	 */
	public void getUsernfo() {
		QQToken qqToken = mTencent.getQQToken();
		checkQQLogin(qqToken);
		UserInfo info = new UserInfo(getApplicationContext(), qqToken);
		info.getUserInfo(new IUiListener() {

			@Override
			public void onError(UiError error) {

			}

			@Override
			public void onComplete(Object response) {
				Log.e("MainActivity", response.toString());
			}

			@Override
			public void onCancel() {

			}
		});
	}
	
	private void doSinaLoginNew() {
		// SSOSetting(false) is passed before authorize; on completion the platform's stored user
		// id and token feed the server check, and errors are only printed.
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.SSOSetting(false); 
		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				throwable.printStackTrace();
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				PlatformDb platformDb = platform.getDb();
				checkWeiboLoginNew(platformDb);
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				
			}
		});
		weibo.authorize();
	}
	
	private void checkWeiboLogin(QQAC token) {
			createSNSLogInCheckModel();
	}
	
	/**
	 * Uses the same request type 0 and from/token_id/token keys as the QQ check; WeChat sends a
	 * code key in place of the token pair.
	 */
	private void checkWeiboLoginNew(PlatformDb platformDb) {
		sns_from = "weibo";
		createSNSLogInCheckModel();
		HashMap<String, String> paramHashMap = new HashMap<String, String>();
		paramHashMap.put("from", "weibo");
		paramHashMap.put("token_id", platformDb.getUserId());
		paramHashMap.put("token", platformDb.getToken());
		mSNSLogInCheckModel.getDataFromServerByType(0,paramHashMap);
	}
	
	private void checkQQLogin(QQToken token) {
		sns_from = "QQ";
		createSNSLogInCheckModel();
		HashMap<String, String> paramHashMap = new HashMap<String, String>();
		paramHashMap.put("from", "QQ");
		paramHashMap.put("token_id", token.getOpenId());
		paramHashMap.put("token", token.getAccessToken());
		mSNSLogInCheckModel.getDataFromServerByType(0,paramHashMap);
	}
	
	
	/**
	 * A new model and callback replace the old one on every check. Status 1 with isNew 1 opens
	 * registration; any other status-1 reply saves the user, sets RESULT_OK and finishes. Other
	 * statuses show tipInfo if it is not empty, results that are not AccountEntity are ignored,
	 * and a failure shows the error dialog.
	 */
	private void createSNSLogInCheckModel() {
		mSNSLogInCheckModel = new SNSLogInCheckModel(new IBaseCallback() {
			
			@Override
			public void onSuccess(int statusCode, Object result) {
				
				if (result != null && result instanceof AccountEntity) {
					AccountEntity entity = (AccountEntity) result;
					if (entity != null) {
						if (entity.status == 1) {
							if (entity.userInfo != null && entity.userInfo.isNew == 1) {
								gotoSignUp(entity.userInfo);
							} else {
								com.solnovio.model.entity.UserInfo info = entity.userInfo;
								PassportManager.getInstance().saveUserInfo(info);
								setResult(RESULT_OK);
								finish();
							}
						} else {
							if (!TextUtils.isEmpty(entity.tipInfo)) {
								Toast.makeText(SignInActivity.this, entity.tipInfo, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
			
			@Override
			public void onFail(int statusCode, Object result) {
				MyErrorDialog.showErrorDialog(SignInActivity.this);
			}
		});
	}

	/**
	 * The server's user info goes into the intent, so this putExtra overload only compiles if
	 * UserInfo is Serializable or Parcelable.
	 */
	private void gotoSignUp(com.solnovio.model.entity.UserInfo uInfo) {
		Intent intent = new Intent(this, SNSLogInActivity.class);
		intent.putExtra("sns_from", sns_from);
		intent.putExtra("sns_info", uInfo);
		startActivityForResult(intent, 30012);
	}
	
	private void doFindPsw() {
		Intent i = new Intent(this, WebActivity.class);
		i.putExtra("title", getString(R.string.forget_psw));
		// The base URL comes from the solnovio.server system property or the default, and the
		// reset path is appended straight on, so the base must end with a slash.
		i.putExtra("target_url",System.getProperty("solnovio.server", "https://www.stringsapp.example/") + "public/resetpassword/");
		startActivity(i);
	}
	
	/**
	 * Does nothing, with no message, unless both flags are set. The untrimmed field text is sent
	 * as account and password with request type 1. Status 1 saves the user and finishes with
	 * RESULT_OK; any other status shows tipInfo in a long toast.
	 */
	private void doLogin() {
		if (usernameIsOK && passwordIsOk) {
			mLoginModel = new LoginModel(new IBaseCallback() {
				@Override
				public void onSuccess(int statusCode, Object result) {
					if (result instanceof AccountEntity) {
						AccountEntity entity = (AccountEntity)result;
						if (entity.status == 1) {
							com.solnovio.model.entity.UserInfo info = entity.userInfo;
							PassportManager.getInstance().saveUserInfo(info);
							setResult(RESULT_OK);
							finish();
						} else {
							if (!TextUtils.isEmpty(entity.tipInfo)) {
								Toast.makeText(SignInActivity.this, entity.tipInfo, Toast.LENGTH_LONG).show();
							}
						}
					}
						
				}
				
				@Override
				public void onFail(int statusCode, Object result) {
					Log.e("SignInActivity", "statusCode=======>"+statusCode);
					MyErrorDialog.showErrorDialog(SignInActivity.this);
				}
			});
			HashMap<String, String> paramHashMap = new HashMap<String, String>();
			paramHashMap.put("account", userNameEdit.getText().toString());
			paramHashMap.put("password", passwordEdit.getText().toString());
			mLoginModel.getDataFromServerByType(1, paramHashMap);
		}
	}
	
	private void initPanel() {
		findViewById(R.id.btn_thirdparty_login).setVisibility(View.GONE);
		findViewById(R.id.third_panel).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_sina_login).setOnClickListener(this);
		findViewById(R.id.layout_qq_login).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Signin", "-->onActivityResult "+requestCode+" resultCode="+resultCode);
		// Only request 10100 with result 10101 goes to Tencent.handleResultData; every result is
		// still passed to mTencent.onActivityResult below.
		if (requestCode == 10100 &&
	             resultCode == 10101){
	         Tencent.handleResultData(data, null);
	         Log.d("Signin", "-->onActivityResult handle logindata");
	     }
		super.onActivityResult(requestCode, resultCode, data);
		mTencent.onActivityResult(requestCode, resultCode, data);
		// An OK result from sign-up (30013) or SNS registration (30012) closes this screen as
		// signed in too; other codes are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 30012:
				setResult(RESULT_OK);
				finish();
				break;
			case 30013:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		processIntent(intent);
	}
	
	private void processIntent(Intent intent) {
		String wxCode = intent.getStringExtra(WX_CODE);
		// TextUtils.isEmpty also covers a missing extra, so ordinary launches skip the WeChat
		// check.
		if (!TextUtils.isEmpty(wxCode)) {
			processWXCode(wxCode);
		}
	}

	/**
	 * Sends the code with from=wechat and request type 0, and its reply is handled by the same
	 * callback as the QQ and Weibo checks.
	 */
	private void processWXCode(String wxCode) {
		sns_from = "wechat";
		createSNSLogInCheckModel();
		HashMap<String, String> paramHashMap = new HashMap<String, String>();
		paramHashMap.put("from", "wechat");
		paramHashMap.put("code", wxCode);
		mSNSLogInCheckModel.getDataFromServerByType(0,paramHashMap);
	}
}
