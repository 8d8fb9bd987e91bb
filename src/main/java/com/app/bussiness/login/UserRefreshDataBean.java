/*
 * Same fields as UserDataBean but without refresh_token, and the same serialVersionUID value.
 */
package com.app.bussiness.login;

import com.app.http.bean.BaseBean;

public class UserRefreshDataBean extends BaseBean {

	private static final long serialVersionUID = 9004975657786071029L;
	public String account;
	public String name;
	public String token;
	public String role_type;
	public String img_url;
}
