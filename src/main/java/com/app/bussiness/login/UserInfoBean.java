/*
 * Public profile fields with no logic; DataUserCenter keeps an instance in memory and writes it to
 * its cache file. Every field is a String except the boolean sign_in.
 */
package com.app.bussiness.login;

import com.app.http.bean.BaseBean;

public class UserInfoBean extends BaseBean {

    public String account;
    public String address;
    public String address_code;
    public String id_card;
    public String birthday;
    public String create_time;
    public String email;
    public String execution;
    public String img_url;
    public String judge_name;
    public String name;
    public String phone_num;
    public String real_name;
    public String role_type;
    public String sex;
    public String sign;
    public String uid;
    public String will_power;
    public String sign_total;
    public boolean sign_in;
    public String qq_bind;
    public String wx_bind;
}
