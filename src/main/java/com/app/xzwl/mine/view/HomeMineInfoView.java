/*
 * Compound view listing a user's nickname, sex, birthday and area from a UserInfoBean and
 * forwarding taps on each row to a MineInfoListener set by the parent. Every constructor inflates
 * the same layout into this vertical LinearLayout and wires the four row click handlers. setData
 * later fills the value texts, showing a red "未设置" placeholder for an empty field and grey text
 * otherwise. setInfoListener may be called before or after setData, since the listener is read
 * only when a row is tapped.
 */
package com.app.xzwl.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bussiness.login.UserInfoBean;
import com.app.xzwl.R;

/**
 * 函数功能描述：我的首页个人信息
 * Package: com.app.xzwl.mine.view
 */

public class HomeMineInfoView extends LinearLayout {
    private RelativeLayout mRlMyNickName;
    private TextView mTvMyNickName;
    private RelativeLayout mRlMySex;
    private TextView mTvMySex;
    private RelativeLayout mRlMyBirth;
    private TextView mTvMyBirth;
    private RelativeLayout mRlMyErea;
    private TextView mTvMyErea;

    /**
     * Parent callback; stays null until setInfoListener is called, and taps are ignored while it
     * is null.
     */
    private MineInfoListener mListener;

    /**
     * Copy of the nickname from the last setData call; it may be null or empty.
     */
    private String mNikeName;

    public HomeMineInfoView(Context context) {
        super(context);
        initView(context);
    }

    public HomeMineInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeMineInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 描述：初始化
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below resolve inside this view.
        LayoutInflater.from(context).inflate(R.layout.view_home_mine_info, this);
        setOrientation(VERTICAL);
        mRlMyNickName = findViewById(R.id.rl_my_nickname);
        mTvMyNickName = findViewById(R.id.tv_my_nickname);
        mRlMySex = findViewById(R.id.rl_my_sex);
        mTvMySex = findViewById(R.id.tv_my_sex);
        mRlMyBirth = findViewById(R.id.rl_my_birth);
        mTvMyBirth = findViewById(R.id.tv_my_birth);
        mRlMyErea = findViewById(R.id.rl_my_eara);
        mTvMyErea = findViewById(R.id.tv_my_erea);

        // The null check runs at tap time, so a listener set after initView is still reached.
        mRlMyNickName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.goSetNickName();
                }
            }
        });

        mRlMySex.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.goSetSex();
                }
            }
        });

        mRlMyBirth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.goSetBrith();
                }
            }
        });
        mRlMyErea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.goSetErea();
                }
            }
        });
    }

    /**
     * 描述：传递数据
     *
     * @param data
     */
    public void setData(UserInfoBean data) {
        // data must be non-null; TextUtils.isEmpty treats null and "" alike, so either shows the
        // red placeholder.
        if (TextUtils.isEmpty(data.sex)) {
            mTvMySex.setText("未设置");
            mTvMySex.setTextColor(getContext().getResources().getColor(R.color.rcolor_red_ff7674));
        } else {
            mTvMySex.setText(data.sex);
            mTvMySex.setTextColor(getContext().getResources().getColor(R.color.rcolor_999999_100));
        }
        if (TextUtils.isEmpty(data.birthday)) {
            mTvMyBirth.setText("未设置");
            mTvMyBirth.setTextColor(getContext().getResources().getColor(R.color.rcolor_red_ff7674));
        } else {
            mTvMyBirth.setText(data.birthday);
            mTvMyBirth.setTextColor(getContext().getResources().getColor(R.color.rcolor_999999_100));
        }
        mNikeName = data.name;
        if (TextUtils.isEmpty(data.name)) {
            mTvMyNickName.setText("未设置");
            mTvMyNickName.setTextColor(getContext().getResources().getColor(R.color.rcolor_red_ff7674));
        } else {
            mTvMyNickName.setText(data.name);
            mTvMyNickName.setTextColor(getContext().getResources().getColor(R.color.rcolor_999999_100));
        }
        if (TextUtils.isEmpty(data.address)) {
            mTvMyErea.setText("未设置");
            mTvMyErea.setTextColor(getContext().getResources().getColor(R.color.rcolor_red_ff7674));
        } else {
            // Commas in the stored address become spaces for display, e.g. "A,B,C" shows as "A B
            // C".
            mTvMyErea.setText(data.address.replaceAll(",", " "));
            mTvMyErea.setTextColor(getContext().getResources().getColor(R.color.rcolor_999999_100));
        }
    }

    /**
     * 描述：传递监听回调
     *
     * @param listener
     */
    public void setInfoListener(MineInfoListener listener) {
        // Replaces any previous listener; passing null makes every row tap do nothing.
        mListener = listener;
    }

    /**
     * 来自父级的控制监听器
     */
    public interface MineInfoListener {

        /**
         * 前往设置昵称
         */
        void goSetNickName();

        /**
         * 前往设置性别
         */
        void goSetSex();

        /**
         * 前往设置生日
         */
        void goSetBrith();

        /**
         * 前往设置地区
         */
        void goSetErea();
    }
}
