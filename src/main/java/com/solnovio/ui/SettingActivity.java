/*
 * Builds the settings screen: a list of menu rows whose titles and icons come from indexed
 * resource arrays, each wired to this activity's single click handler, which opens web pages, the
 * guide, rating, mobile binding, the security page, logout or an update check. Login state from
 * PassportManager decides whether the logout and security rows show, and a user-info request
 * reveals the bind-mobile row once the server answers. The update check compares the server's
 * version string with the installed one, shows a dialog, downloads the package with FinalHttp, and
 * reports progress through a notification driven by the handler. The installer opens only when the
 * downloaded package's name and signatures match this app.
 */
package com.solnovio.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.solnovio.R;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.LogoutModel;
import com.solnovio.model.UpdateModel;
import com.solnovio.model.UserInfoModel;
import com.solnovio.model.entity.Update;
import com.solnovio.model.entity.UpdateEntity;
import com.solnovio.model.entity.UserDetail;
import com.solnovio.model.entity.UserInfoDetailEntity;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.shopping.ShoppingParams;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.PrefUtils;
import com.solnovio.utils.RateUtils;
import com.solnovio.utils.ToastShow;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private View vSecurity;
	
	private View layoutBindMobile;
	private View lineBindMobile;
	
	/**
	 * Latest update info from the server, set in checkUpdate's success callback and read by
	 * showUpdateDialog and its download button, so the dialog is only shown after this is
	 * assigned.
	 */
	private Update update;
	
	private LogoutModel mLogoutModel;
	/**
	 * Message codes for the handler below; the values only need to differ from one another.
	 */
	private static final int TO_SHOW_DIALOG = 4;
	private static final int TO_UPDATE = 5;
	private static final int TO_UPDATE_SUCCESS = 6;
	
	
	/**
	 * Rebuilt on every TO_UPDATE message and reused by TO_UPDATE_SUCCESS, which relies on at least
	 * one progress message having arrived first.
	 */
	private Notification notif;
	private NotificationManager manager;
	

	/**
	 * Bound mobile number from the latest user-info response; initItemMenu reads it for row 5, so
	 * it must be set before that call.
	 */
	private String mobile;
	
	/**
	 * Download percentage written by onLoading and read when the handler builds the progress
	 * notification.
	 */
	private int progress;
	private Uri url;
	
	/**
	 * Created while the activity is constructed, so its messages run on the main thread even when
	 * they are posted from download or network callbacks.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_SHOW_DIALOG:
				showUpdateDialog();
				break;
			case TO_UPDATE:
				// A new Notification is built on each tick, but it is posted under the same id 0,
				// so it replaces the previous one instead of stacking.
				notif = new Notification();
				notif.icon = R.drawable.ic_launcher;
				notif.tickerText = "更新";
				notif.flags = Notification.FLAG_AUTO_CANCEL;
				notif.contentView = new RemoteViews(SettingActivity.this.getPackageName(), R.layout.progress_notification);
				// For example, progress 42 shows 42% in the text and fills 42 of the bar's 100
				// steps.
				notif.contentView.setTextViewText(R.id.content_view_text1, "下载进度：" + progress + "%");
				notif.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
				Intent appIntent = new Intent(Intent.ACTION_MAIN);
				appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				// getLocalClassName is relative to the package, for example ui.SettingActivity, so
				// prefixing the package name and a dot gives the full class name of this activity.
				appIntent.setComponent(new ComponentName(getPackageName(), getPackageName() + "." + getLocalClassName()));
				appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				notif.contentIntent = PendingIntent.getActivity(SettingActivity.this, 0, appIntent, 0);
				manager.notify(0, notif);
				break;
			case TO_UPDATE_SUCCESS:
				// Keeps the last progress notification and swaps its text and tap intent, so
				// tapping it opens the installer for url.
				notif.contentView.setTextViewText(R.id.content_view_text1, "下载完成，点击安装！");
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(url, "application/vnd.android.package-archive");
				notif.contentIntent = PendingIntent.getActivity(SettingActivity.this, 0, intent, 0);
				manager.notify(0, notif);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched first so it exists before any TO_UPDATE message can be handled.
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		setContentView(R.layout.activity_setting);
		initTitle();
		initMenu();
		initView();
		// These calls run after initMenu and initView because they use the views those methods
		// look up, including both bind-mobile views needed by isBindMobile's callback.
		setLogoutVisibility();
		isBindMobile();
		updateSecurityVisibility();
	}

	/**
	 * Requests the current user's details; on status 1 with data, it caches them in
	 * PassportManager, stores the mobile number and reveals the bind row and its divider. Other
	 * statuses and failures leave the row hidden. It runs again after binding succeeds.
	 */
	private void isBindMobile() {
		UserInfoModel mUserInfoModel = new UserInfoModel(new IBaseCallback() {
			
			@Override
			public void onSuccess(int statusCode, Object result) {
				if (result instanceof UserInfoDetailEntity) {
					UserInfoDetailEntity entity = (UserInfoDetailEntity) result;
					if (entity.status == 1) {
						UserDetail userInfo = entity.data;
						if (userInfo != null) {
							PassportManager.getInstance().saveUserDetailInfo(userInfo);
							mobile = userInfo.mobile;
								layoutBindMobile.setVisibility(View.VISIBLE);
								lineBindMobile.setVisibility(View.VISIBLE);
								// Row 5 is set up only here, once mobile is known: a non-empty
								// number replaces the title and removes the click listener,
								// otherwise the default title stays and a click opens binding.
								initItemMenu(layoutBindMobile, 5);
						}
					} else if (!TextUtils.isEmpty(entity.tipInfo)) {
					}
				}
			}
			
			@Override
			public void onFail(int statusCode, Object result) {
				
			}
		});
		HashMap<String, String> paramHashMap = new HashMap<String, String>();
		paramHashMap.put("id", PassportManager.getInstance().getUID());
		mUserInfoModel.getDataFromServerByType(0, paramHashMap);	
	}
	
	/**
	 * If the package lookup fails, the empty string is formatted into R.string.version instead.
	 */
	private void initView() {
		TextView txtVersion = (TextView) findViewById(R.id.version_name);
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();			
		}
		txtVersion.setText(getString(R.string.version, versionName));

		findViewById(R.id.log_out).setOnClickListener(this);
		
		// The divider is looked up here while the bind row is looked up in initMenu; both must
		// exist before isBindMobile's callback fires.
		lineBindMobile = findViewById(R.id.line_bind_mobile);
	}
	
	private void setLogoutVisibility() {
		if (PassportManager.getInstance().isLogin())
			findViewById(R.id.log_out).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.log_out).setVisibility(View.GONE);
	}

	/**
	 * Each index selects both the title from R.array.setting and the icon from
	 * R.array.setting_menu_ic, so the two arrays must stay aligned. Index 5 is skipped here
	 * because the bind row starts hidden.
	 */
	private void initMenu() {
		View layoutEditInfo = findViewById(R.id.layout_edit_my_info);
		initItemMenu(layoutEditInfo, 0);
		View layoutUpdate = findViewById(R.id.layout_update);
		initItemMenu(layoutUpdate, 1);
		View layoutAbout = findViewById(R.id.layout_about);
		initItemMenu(layoutAbout, 2);
		View layoutContactUs = findViewById(R.id.layout_contact_us);
		initItemMenu(layoutContactUs, 3);
		View layoutWelcome = findViewById(R.id.layout_guide);
		initItemMenu(layoutWelcome, 4);
		View layoutScore = findViewById(R.id.layout_score);
		initItemMenu(layoutScore, 6);
		layoutBindMobile = findViewById(R.id.layout_bind_mobile);
		layoutBindMobile.setVisibility(View.GONE);
		View layoutPrivacy = findViewById(R.id.layout_privacy);
		initItemMenu(layoutPrivacy, 7);
		View layoutAgreement = findViewById(R.id.layout_agreement);
		initItemMenu(layoutAgreement, 8);
		View layoutSecurity = findViewById(R.id.layout_security);
		initItemMenu(layoutSecurity, 9);
	}

	/**
	 * For example, type 2 takes the third entry of both arrays; the TypedArray is recycled once
	 * the drawable has been read.
	 */
	private void initItemMenu(View layoutMenuItem, int type) {
		TextView txtMenuTitle = (TextView) layoutMenuItem
				.findViewById(R.id.txt_menu_title);
		txtMenuTitle.setText(getResources().getStringArray(R.array.setting)[type]);
		ImageView icon = (ImageView) layoutMenuItem.findViewById(R.id.ic_menu);
		TypedArray array = getResources().obtainTypedArray(R.array.setting_menu_ic);
		Drawable drawable = array.getDrawable(type);
		icon.setImageDrawable(drawable);
		array.recycle();

		layoutMenuItem.setOnClickListener(this);

		// a bound mobile number is shown instead of the menu title and is not clickable
		if (type == 5 && !TextUtils.isEmpty(mobile)) {
			txtMenuTitle.setText("已绑定手机号：" + mobile);
			layoutMenuItem.setOnClickListener(null);
		}
	}

	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText(R.string.setting);
		title.setVisibility(View.VISIBLE);
		findViewById(R.id.txt_left).setVisibility(View.VISIBLE);
		findViewById(R.id.txt_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Created up front but only used by the cases that start an activity; the web pages share
		// WebActivity and differ only in title and relative target_url.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_bind_mobile:
			bindMobile();
			break;
		case R.id.layout_update:
			checkUpdate();
			break;
		case R.id.layout_about:
			intent.setClass(this, WebActivity.class);
			intent.putExtra("title", getString(R.string.about_solnovio));
			intent.putExtra("target_url", "public/about");
			startActivity(intent);
			break;
		case R.id.layout_contact_us:
			intent.setClass(this, WebActivity.class);
			intent.putExtra("title", getString(R.string.contact_us));
			intent.putExtra("target_url", "public/contact");
			startActivity(intent);
			break;
		case R.id.layout_guide:
			intent.setClass(this, GuideActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_score:
			RateUtils.rate(this);
			break;
		case R.id.layout_privacy:
			intent.setClass(this, WebActivity.class);
			intent.putExtra("title", getString(R.string.str_privacy));
			intent.putExtra("target_url", "public/privacy");
			startActivity(intent);
			break;
		case R.id.layout_agreement:
			intent.setClass(this, WebActivity.class);
			intent.putExtra("title", getString(R.string.str_agreement));
			intent.putExtra("target_url", "public/agreement");
			startActivity(intent);
			break;
		case R.id.layout_security:
			toSecurityPage();
			break;
		case R.id.log_out:
			doLogout();
			break;

		case R.id.txt_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Registers the click listener again (initItemMenu already did this for type 9) and shows the
	 * row only when a user is logged in.
	 */
	private void updateSecurityVisibility() {
		vSecurity = findViewById(R.id.layout_security);
		vSecurity.setOnClickListener(this);
		if (PassportManager.getInstance().isLogin()) {
			vSecurity.setVisibility(View.VISIBLE);
		} else {
			vSecurity.setVisibility(View.GONE);
		}
	}
	
	private void toSecurityPage() {
		Intent intent = new Intent();
		intent.setClass(this, WebActivity.class);
		intent.putExtra("title", getString(R.string.str_security));
		String id = PassportManager.getInstance().getUID();
		String token = PassportManager.getInstance().getUserToken();
		String paramsFormat = "?uid=%s&token=%s";
		// For example, uid 7 and token abc give public/security?uid=7&token=abc.
		String url = "public/security" + String.format(paramsFormat, id, token);
		intent.putExtra("target_url", url);
		startActivity(intent);
	}
	
	private void bindMobile() {
		Intent bindIntent = new Intent(this, BindMobileActivity.class);
		// Request code 1 is the one onActivityResult matches to refresh the binding info.
		startActivityForResult(bindIntent, 1);
	}


	/**
	 * Tells the server, clears the session, cart count and shopping flags, then returns RESULT_OK so the caller can
	 * react to the logout once this screen closes.
	 */
	private void doLogout() {
		// 通知服务器退出（请求带着当前的token）
		mLogoutModel = new LogoutModel(null);
		// The callback is null, so the server's reply is not handled, and local state is cleared
		// without waiting for it.
		mLogoutModel.getDataFromServerByType(0, new HashMap<String, String>());
		PassportManager.getInstance().clearUserInfo();
		PrefUtils.setCartNumb(0);
		ShoppingParams.isVip = false;
		ShoppingParams.isDoBought = false;
		// Hides the logout button before the screen closes.
		setLogoutVisibility();
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Proceeds only when the response has status 1, has content and has a non-empty version;
	 * network failures are silent.
	 */
	private void checkUpdate() {
		UpdateModel updateModel = new UpdateModel(new IBaseCallback() {
			
			@Override
			public void onSuccess(int statusCode, Object result) {
				if (result != null && (result instanceof UpdateEntity)) {
					UpdateEntity updateEntity = (UpdateEntity) result;
					if (updateEntity.status==1 && updateEntity.content != null) {
						update = updateEntity.content;
						if (!TextUtils.isEmpty(update.version)) {
							try {
								// Any difference counts, not just a newer version: with 1.2.0
								// installed, a server value of 1.3.0 shows the dialog, while 1.2.0
								// shows the toast.
								if (!getVersionName().equals(update.version))
									handler.sendEmptyMessage(TO_SHOW_DIALOG);
								else {
									ToastShow.showLongToast(SettingActivity.this,
											"已经是最新版本");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}	
			}
			
			@Override
			public void onFail(int statusCode, Object result) {
				
			}
		});
		
		HashMap<String, String> params = new HashMap<String, String>();
		updateModel.getDataFromServerByType(0, params);
	}
	
	/**
	 * Throws when the package lookup fails; checkUpdate catches this and shows nothing.
	 */
	private String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}
	
	/**
	 * The cancel listener and the negative button both just dismiss the dialog; only the positive
	 * button starts a download.
	 */
	protected void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示升级");
		builder.setMessage(update.updateDesc);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				dialog.dismiss();

			}
		});
		builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The package is saved to this app's private files directory as solnovio.apk;
				// the download still starts only while external storage is mounted.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// The target path is fixed, so each download writes to the same file name.
					FinalHttp finalhttp = new FinalHttp();
					finalhttp.download(update.url, getFilesDir().getAbsolutePath()
							+ "/solnovio.apk", new AjaxCallBack<File>() {
						
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							t.printStackTrace();
							ToastShow.showShortToast(SettingActivity.this, "下载失败");
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);

							// For example, current 512000 of count 2048000 gives 25; multiplying
							// before dividing in long arithmetic keeps whole percentages from
							// truncating to zero.
							progress = (int) ((100 * current) / count);
							handler.sendEmptyMessage(TO_UPDATE);
						}

						@Override
						public void onSuccess(File file) {
							super.onSuccess(file);
							// Any mismatch deletes the file and reports a download failure.
							if (!isSignedLikeThisApp(file)) {
								file.delete();
								ToastShow.showShortToast(SettingActivity.this, "下载失败");
								return;
							}
							// Made readable by every user so the installer, which runs as a
							// different app, can open a file in this app's private directory.
							file.setReadable(true, false);
							// Assigned before the message is posted, so the handler sees the new
							// Uri.
							url = Uri.fromFile(file);
							handler.sendEmptyMessage(TO_UPDATE_SUCCESS);
							// Opens the installer right away, in addition to making it reachable
							// through the notification tap.
							installAPK(file);
						}

					});
				} else {
					ToastShow.showShortToast(SettingActivity.this, "sdcard不存在");
				}

			}
		});
		builder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.show();

	}

	/**
	 * Returns true only when the archive parses, declares this app's package name and has a
	 * signature array equal, element by element and in order, to the installed one. Any null value
	 * or failed lookup gives false.
	 */
	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Builds the same view intent as TO_UPDATE_SUCCESS but starts it immediately.
	 */
	private void installAPK(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the bind screen triggers a new fetch, which updates the
		// row 5 title.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			isBindMobile();
		}
	}
}
