/*
 * User data kept by LoginHelper; setLoginData writes its token and refresh_token to the store.
 */
package com.app.bussiness.login;

import com.app.http.bean.BaseBean;

public class UserDataBean extends BaseBean {

	private static final long serialVersionUID = 9004975657786071029L;
	public String account;
	public String name;
	public String token;
	public String refresh_token;
	public String role_type;
	public String img_url;
}
