/*
 * Wraps Weibo single sign-on and a profile lookup for one Activity: the constructor builds the
 * auth info and SSO handler, initAuthorize starts login, and getUserInfo uses the token it yields
 * to request the user's details.
 */
package com.solnovio.commonproject.base.sns;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;

public class WeiboFunctions {

	private Activity mActivity;
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;
	private UsersAPI mUsersAPI;
	private RequestListener mRListener;

	public WeiboFunctions(Activity mAct) {
		mActivity = mAct;
		mAuthInfo = new AuthInfo(mActivity, "YOUR_WEIBO_APP_KEY",
				"http://www.demo.example/", null);
		mSsoHandler = new SsoHandler(mActivity, mAuthInfo);
	}

	/**
	 * Starts authorization on the handler built in the constructor and returns that same handler.
	 */
	public SsoHandler initAuthorize(WeiboAuthListener listener) {
		mSsoHandler.authorize(listener);
		return mSsoHandler;
	}

	public void getUserInfo(Oauth2AccessToken token,
			RequestListener mRListener) {
		// A null listener ends the call before the token is stored, so mAccessToken keeps its
		// earlier value.
		if (null == mRListener)
			return;
		this.mAccessToken = token;
		if (mAccessToken != null) {
			System.out.println(token.getUid() + "---uid");

			// A new UsersAPI is made on each call, bound to this token.
			mUsersAPI = new UsersAPI(mActivity, "YOUR_WEIBO_APP_KEY", token);
			try {
				// A uid that is not a decimal long makes parseLong throw; the catch prints it and
				// no request is sent.
				long uid = Long.parseLong(token.getUid());
				mUsersAPI.show(uid, mRListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
