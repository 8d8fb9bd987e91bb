/*
 * Keeps login state in two places: the current UserDataBean in memory, and tokens plus QQ and
 * WeChat ids in the "logindata" SpStore file. Each save method checks the context and the value,
 * writes under its key and returns whether it wrote. Each getter opens a new SpStore and returns
 * "" when the key has no value. setLoginData stores both the token and the refresh token, while
 * setRefreshedLoginData stores only the token and leaves the earlier refresh token in place.
 * isLogin looks only at the stored token, so clearLoginData is what turns it false.
 */
package com.app.bussiness.login;

import android.content.Context;
import android.text.TextUtils;

import com.app.bussiness.BaseApplication;
import com.app.util.toolsfinal.storage.SpStore;

public class LoginHelper {
	private static final String LOGIN_SUCESS = "LOGIN_SUCESS_DATA";
	private static final String KEY_DATA_TOKEN = "TOKEN_DATA";
	private static final String KEY_DATA_TIME = "Create_Time";
	private static final String KEY_DATA_LOGIN = "LOGIN_DATA";
	private static final String KEY_DATA_CONTENT = "CONTENT";
	private static final String KEY_REFRESH_TOKEN = "TOKEN_REFRESH";

	private static final String QQ_DATA_TOKEN = "QQ_TOKEN";
	private static final String QQ_ACCESS_ID = "QQ_ACCESS_ID";

	private static final String WECHAT_ACCESS_ID = "WECHAT_ACCESS_ID";
	private static final String WECHAT_ACCESS_TOKEN = "WECHAT_TOKEN";

	/**
	 * Created lazily by getInstance; the constructor takes its context from BaseApplication, so
	 * every save and get uses that one context.
	 */
	private static LoginHelper mLoginHelper;
	private UserDataBean mLoginRoleBean;
	private Context mContext;
	/**
	 * Set by the matching save method; the getters read the store, not these fields.
	 */
	private String mLoginTicket;
	private String mRefreshTicket;
	private String mQQToken;
	private String mQQAccessId;

	private static final String SP_FILE_LOGIN = "logindata";

	private LoginHelper() {
		mContext = BaseApplication.getInstance();
	}

	public static LoginHelper getInstance() {
		if (mLoginHelper == null) {
			synchronized (LoginHelper.class) {
				if (mLoginHelper == null) {
					mLoginHelper = new LoginHelper();
				}
			}
		}
		return mLoginHelper;
	}

	public UserDataBean getLoginData() {
		return mLoginRoleBean;
	}

	public boolean setLoginData(UserDataBean data) {
		// On null, getLoginData afterwards returns an empty bean rather than null, and the stored
		// tokens are left as they were.
		if (data != null) {
			mLoginRoleBean = data;
			//更新token和刷新refreshtoken
			saveTokenSp(mLoginRoleBean.token);
			// saveTokenSp and saveRefreshTokenSp skip empty values, so a bean without
			// refresh_token keeps the old stored one; true is returned even when a save was
			// skipped.
			saveRefreshTokenSp(mLoginRoleBean.refresh_token);

			return true;
		}
		else {
			mLoginRoleBean = new UserDataBean();
			return false;
		}
	}

	/**
	 * Used after a token refresh: only token is stored, and the stored refresh token is left
	 * unchanged.
	 */
	public boolean setRefreshedLoginData(UserDataBean data) {
		if (data != null) {
			mLoginRoleBean = data;
			//更新token
			saveTokenSp(mLoginRoleBean.token);

			return true;
		}
		else {
			mLoginRoleBean = new UserDataBean();
			return false;
		}
	}

	/**
	 * 保存QQ的AccessId到sp
	 */
	public boolean saveQQAccessId(String id) {
		// An empty id is stored too: an unbind clears the QQ and WeChat ids this way. The other
		// save methods reject an empty value and keep the previous one.
		if (mContext != null && id != null) {
			mQQAccessId = id;
			SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
			spStore.put(QQ_ACCESS_ID, id);
			return true;
		}
		return false;
	}

	/**
	 * 从sp中获取缓存的QQ的AccessId
	 */
	public String getQQAccessIdSp() {
		SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
		return spStore.get(QQ_ACCESS_ID, "");
	}

	/**
	 * 保存QQ的token到sp
	 */
	public boolean saveQQTokenSp(String token) {
		// Null is rejected but an empty string is stored, unlike saveTokenSp.
		if (mContext != null && token != null) {
			mQQToken = token;
			SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
			spStore.put(QQ_DATA_TOKEN, token);
			//保存QQtoken
			return true;
		}
		return false;
	}

	/**
	 * 从sp中获取缓存的QQTOKEN
	 */
	public String getQQTokenSp() {
		SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
		return spStore.get(QQ_DATA_TOKEN, "");
	}

	//保存微信的openid到sp
	public boolean saveWechatopenId(String openid) {
		// Unlike the QQ saves, the WeChat saves update no field, only the store.
		if (mContext != null && openid != null) {
			SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
			spStore.put(WECHAT_ACCESS_ID, openid);
			return true;
		}
		return false;
	}
	//获取微信的openid
	public String getWeChatOpenIdSp() {
		SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
		return spStore.get(WECHAT_ACCESS_ID, "");
	}

	//保存微信的accesstoken到sp
	public boolean saveWechatToken(String  token) {
		if(mContext != null && token != null){
			SpStore spStore = new SpStore(mContext,SP_FILE_LOGIN);
			spStore.put(WECHAT_ACCESS_TOKEN,token);
			return true;
		}
		return false;
	}

	//获取微信的access token
	public  String getWechatTokenSp(){
		SpStore spStore = new SpStore(mContext,SP_FILE_LOGIN);
		return spStore.get(WECHAT_ACCESS_TOKEN,"");
	}

	/**
	 * 从sp中获取ticket
	 */
	public String getLoginTicketSp() {
		SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
		return spStore.get(KEY_DATA_TOKEN, "");
	}
	/**
	 * 保存登录token到sp
	 */
	public boolean saveTokenSp(String token) {
		// TextUtils.isEmpty rejects both null and "", so this cannot blank the token;
		// clearLoginData does that.
		if (mContext != null && !TextUtils.isEmpty(token)) {
			mLoginTicket = token;
			SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
			spStore.put(KEY_DATA_TOKEN, token);
			return true;
		}
		return false;
	}

	/**
	 * 保存CONTENT到sp
	 */
	public boolean saveContentSp(String content) {
		if (mContext != null && !TextUtils.isEmpty(content)) {
			SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
			spStore.put(KEY_DATA_CONTENT, content);
			return true;
		}
		return false;
	}

	/**
	 * 从sp中获取CONTENT
	 */
	public String getContentSp() {
		SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
		return spStore.get(KEY_DATA_CONTENT, "");
	}

	/**
	 * 保存TIME到sp
	 */
	public boolean saveTimeSp(String time) {
		if (mContext != null && !TextUtils.isEmpty(time)) {
			SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
			spStore.put(KEY_DATA_TIME, time);
			return true;
		}
		return false;
	}


	/**
	 * 从sp中获取TIME
	 */
	public String getTimeSp() {
		SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
		return spStore.get(KEY_DATA_TIME, "");
	}

	/**
	 * 保存refresh token到sp
	 */
	public boolean saveRefreshTokenSp(String refresh_token) {
		if (mContext != null && !TextUtils.isEmpty(refresh_token)) {
			mRefreshTicket = refresh_token;
			SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
			spStore.put(KEY_REFRESH_TOKEN, refresh_token);
			return true;
		}
		return false;
	}

	/**
	 * 从sp中获取refresh ticket
	 */
	public String getRefreshTicketSp() {
		SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
		return spStore.get(KEY_REFRESH_TOKEN, "");
	}

	/**
	 * Keys are set to "" rather than removed, which the getters report the same way as an unset
	 * key. QQ and WeChat entries, mLoginRoleBean and mRefreshTicket are not touched.
	 */
	public void clearLoginData() {
		mLoginTicket = null;
		SpStore spStore = new SpStore(mContext, SP_FILE_LOGIN);
		spStore.put(KEY_DATA_TOKEN, "");
		spStore.put(KEY_REFRESH_TOKEN, "");
		spStore.put(KEY_DATA_LOGIN, "");
		spStore.put(KEY_DATA_TIME,"");
		spStore.put(KEY_DATA_CONTENT,"");
	}

	/**
	 * Logged in means a non-empty token in the store; after clearLoginData this is false.
	 */
	public boolean isLogin() {
		String ticket = getLoginTicketSp();
		return !TextUtils.isEmpty(ticket);
	}
}
