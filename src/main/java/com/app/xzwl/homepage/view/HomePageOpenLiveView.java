/*
 * Shows the next open live class on the home page: the first teacher, time range, title, and
 * either a day count, an HH:MM:SS countdown or a go-live button. setData fills the view and picks
 * one of three modes from status and excessTime. In countdown mode a java.util.Timer fires every
 * second on a background thread. It posts to a Handler, which runs countDown on the handler's
 * thread. countDown decrements the digit TextViews with carries, and when it passes 00:00:00 it
 * stops the timer and switches to the go-live button. Clicks on the class area and on go-live go
 * to the LiveGoStudyListener registered with setGoStudyListener.
 */
package com.app.xzwl.homepage.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bussiness.view.RoundImageView;
import com.app.xzwl.R;
import com.app.xzwl.homepage.bean.HomeLearnRecordBean;
import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

public class HomePageOpenLiveView extends LinearLayout {

    private TextView mTvTechName;
    private TextView mTvTechLabel;
    private TextView mTvLiveTime;
    private TextView mTvClassName;
    private TextView mTvSurplusTime;
    private TextView mTvGoLive;
    private LinearLayout mLLLiveTime;
    /**
     * Six single-digit views (tens and units of hours, minutes and seconds) hold the countdown
     * state as text: countDown parses and rewrites them, so they must only ever hold one digit.
     */
    private TextView mTvLiveHourDecade;
    private TextView mTvLiveMinDecade;
    private TextView mTVLiveSecondDecade;
    private LinearLayout mLLSurplusTime;
    private RoundImageView mIvTecherPhoto;
    private TextView mTvLiveHourUnit;
    private TextView mTvLiveMinUnit;
    private TextView mTVLiveSecondUnit;
    private RelativeLayout rl_my_class;

    public HomePageOpenLiveView(Context context) {
        super(context);
        initView(context);
    }

    public HomePageOpenLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomePageOpenLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * The layout is inflated into this view, so every findViewById below must match an id in
     * view_home_page_open_live or the field stays null.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_home_page_open_live, this);
        setOrientation(VERTICAL);
        rl_my_class = findViewById(R.id.rl_my_class);
        mIvTecherPhoto = findViewById(R.id.rv_techer_photo);
        mTvTechName = findViewById(R.id.tv_techer_name);
        mTvTechLabel = findViewById(R.id.tv_techer_label);
        mTvLiveTime = findViewById(R.id.tv_live_time);
        mTvClassName = findViewById(R.id.tv_class_name);
        mTvSurplusTime = findViewById(R.id.tv_live_time_surplus);
        mTvGoLive = findViewById(R.id.tv_go_live);
        mLLLiveTime = findViewById(R.id.ll_live_time);
        mTvLiveHourDecade = findViewById(R.id.tv_live_time_hour_decade);
        mTvLiveMinDecade = findViewById(R.id.tv_live_time_min_decade);
        mTVLiveSecondDecade = findViewById(R.id.tv_live_time_second_decade);
        mTvLiveHourUnit = findViewById(R.id.tv_live_time_hour_unit);
        mTvLiveMinUnit = findViewById(R.id.tv_live_time_min_unit);
        mTVLiveSecondUnit = findViewById(R.id.tv_live_time_second_unit);
        mLLSurplusTime = findViewById(R.id.ll_live_time_surplus);
    }

    /**
     * openLive, its teacher list, startTime and endTime must be non-null. Status "3" shows the
     * go-live button at once. Any other status uses excessTime (seconds) to pick the day count or the
     * countdown.
     */
    public void setData(final HomeLearnRecordBean liveBean) {
        // The listener field is read at click time, so setGoStudyListener may be called before or
        // after setData.
        rl_my_class.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null){
                    mListener.goOpenCourse();
                }
            }
        });
        // Kept in the field because the go-live listener set by countDown reads liveBean when
        // clicked, which is the bean from the latest setData call.
        this.liveBean = liveBean;
        // Only the first teacher is shown; an empty list leaves the previous name, label and photo
        // in place.
        if (liveBean.openLive.publicClassTecDictList.size() > 0) {
            mTvTechName.setText(liveBean.openLive.publicClassTecDictList.get(0).name);
            mTvTechLabel.setText("金牌讲师");
            if (TextUtils.isEmpty(liveBean.openLive.publicClassTecDictList.get(0).imgUrl)){
                mIvTecherPhoto.setImageResource(R.drawable.icon_default_photo);
            }else {
                Glide.with(getContext())
                        .load(liveBean.openLive.publicClassTecDictList.get(0).imgUrl)
                        .into(mIvTecherPhoto);
            }
        }
        String start = liveBean.openLive.startTime;
        String end = liveBean.openLive.endTime;
        String[] startArray = start.split(" ");
        String[] endArray = end.split(" ");
        // Both strings must be "date time"; the time part must contain at least one colon. For
        // example, start "X 09:30:00" and end "Y 11:00:00" show "Y 09:30-11:00", using the end's
        // date. Strings without a space leave the old text.
        if (startArray.length>1&&endArray.length>1){
            String[] startTimeArray = startArray[1].split(":");
            String[] endTimeArray = endArray[1].split(":");
            mTvLiveTime.setText(endArray[0] + " " + startTimeArray[0] + ":" + startTimeArray[1] + "-" + endTimeArray[0] + ":" + endTimeArray[1]);
        }
        if (!TextUtils.isEmpty(liveBean.openLive.title)){
            mTvClassName.setText(liveBean.openLive.title);
        }
        if (!TextUtils.isEmpty(liveBean.openLive.status)){
            // Status "3" cancels any running countdown so no further tick rewrites the hidden
            // digits.
            if (liveBean.openLive.status.equals("3")){
                //现在
                stop();
                mLLSurplusTime.setVisibility(View.GONE);
                mLLLiveTime.setVisibility(View.GONE);
                mTvGoLive.setVisibility(View.VISIBLE);
                // This anonymous listener captures the setData parameter, not the field, so it
                // keeps the bean passed in this call.
                mTvGoLive.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null){
                            mListener.goClass(liveBean.openLive.guid,liveBean.openLive.title);
                        }
                    }
                });
            }else {
                // The sign is dropped, so negative and positive offsets count the same. Seconds are
                // made ms; example: 90061 s gives 1 day, 1 h, 1 min, 1 s.
                excessTime = Math.abs(liveBean.openLive.excessTime) * 1000;
                // 天
                int day = (int) ((excessTime / (1000*60*60*24)));
                // 小时
                int hour = (int) (((excessTime / (1000*60*60)) - day*24));
                // 分钟
                int minute = (int) (((excessTime / (1000*60)) - day*24*60 - hour*60));
                // 秒,注意一下秒是剩下的毫秒数除以1000得到的哦~~
                int second = (int) (excessTime / (1000) - day*24*60*60 - hour*60*60 -minute*60);
                mTvGoLive.setVisibility(View.GONE);
                // Days go to the day-count text. A countdown only runs when less than one day is
                // left, so hour is below 24 and setTime's range check passes.
                if (day>0){
                    // An earlier countdown would end on these hidden digits and hide the day count
                    stop();
                    mLLLiveTime.setVisibility(View.GONE);
                    mLLSurplusTime.setVisibility(View.VISIBLE);
                    // A partial day rounds up: 90061 s shows 2, while exactly 86400 s shows 1.
                    if (hour>0||minute>0|second>0){
                        mTvSurplusTime.setText((day+1)+"");
                    }else{
                        mTvSurplusTime.setText((day)+"");
                    }
                }else {
                    mLLLiveTime.setVisibility(View.VISIBLE);
                    mLLSurplusTime.setVisibility(View.GONE);
                    // Example: 3725 s gives 0 days, 1 h, 2 min, 5 s, so the digits read 0 1 0 2 0
                    // 5. start() does nothing if a timer is already running, so calling setData
                    // again restarts the digits without adding a second timer.
                    setTime(hour,minute,second);
                    start();
                }
            }
        }


    }

    /**
     * Package-private; set by setData and read by the go-live listener that countDown installs.
     */
    HomeLearnRecordBean liveBean;

    /**
     * Milliseconds; only setData writes and reads it.
     */
    long excessTime;

    // 计数器组件对象
    private Timer timer;
    // 短变量,定义在外边方便下边更改
    private int hour_decade;
    /**
     * These digit fields are only scratch values for setTime; countDown works from the TextView
     * text instead.
     */
    private int hour_unit;
    private int min_decade;
    private int min_unit;
    private int sec_decade;
    private int sec_unit;

    // 消息处理者对象,更改UI用
    private Handler handler = new Handler() {
        // Created with the no-argument constructor, so it runs on the Looper of the thread that
        // built the view; every countDown call and its view updates happen there, not on the Timer
        // thread.
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    /**
     * The first tick fires at once (delay 0), so the displayed time drops by one second as soon as
     * the countdown starts.
     */
    public void start() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
     * A cancelled java.util.Timer cannot be reused, so the field is cleared to let start() create
     * a new one.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 使用方法:调用 setTime(时,分,秒) 务必要传入三个参数
     */
    public void setTime(int hour, int min, int sec) {
        // Any value outside 0..59 throws. For hours this allows up to 59, though setData only
        // passes values below 24.
        if (hour >= 60 || min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0) {
            throw new RuntimeException("时间格式错误,请检查你的代码");
        }
        // Splits each value into tens and units: 47 gives 4 and 7.
        hour_decade = hour / 10;
        hour_unit = hour - hour_decade * 10;

        min_decade = min / 10;
        min_unit = min - min_decade * 10;

        sec_decade = sec / 10;
        sec_unit = sec - sec_decade * 10;

        // 更改TextView
        mTvLiveHourDecade.setText(hour_decade+"");
        mTvLiveHourUnit.setText(hour_unit+"");
        mTvLiveMinDecade.setText(min_decade+"");
        mTvLiveMinUnit.setText(min_unit+"");
        mTVLiveSecondDecade.setText(sec_decade+"");
        mTVLiveSecondUnit.setText(sec_unit+"");
    }

    /**
     * 开始 倒计时。注意,现在最小时间单位是秒,到0时停止计时
     */
    private void countDown() {
        // 时间都是从1开始减而不是从0开始减,因此先判断是否是0,是0的话处理进位的情况
        if (isCarry4Unit(mTVLiveSecondUnit)) {
            // Each level is consulted only when the level below wrapped. For example, 01:00:00
            // becomes 00:59:59 by wrapping the seconds units, seconds tens and minutes units and
            // tens, then decrementing the hours units from 1 to 0.
            if (isCarry4Decade(mTVLiveSecondDecade)) {
                if (isCarry4Unit(mTvLiveMinUnit)) {
                    if (isCarry4Decade(mTvLiveMinDecade)) {
                        if (isCarry4Unit(mTvLiveHourUnit)) {
                            // The hour tens wrap only when every digit was already 0, meaning the
                            // countdown has passed zero.
                            if (isCarry4Decade(mTvLiveHourDecade)) {
                                // The wrap has left 5 and 9 digits on screen, so setTime(0,0,0)
                                // resets them before the row is hidden and the go-live button
                                // takes its place.
                                stop();
                                setTime(0,0,0);
                                mLLSurplusTime.setVisibility(View.GONE);
                                mLLLiveTime.setVisibility(View.GONE);
                                mTvGoLive.setVisibility(View.VISIBLE);
                                mTvGoLive.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mListener != null){
                                            mListener.goClass(liveBean.openLive.guid,
                                                    liveBean.openLive.title);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理UI的十位 和 小时十位 这边的进位
     */
    private boolean isCarry4Decade(TextView unit) {
        // Tens digits of minutes and seconds run 0..5, so an underflow wraps to 5. The text must
        // parse as an integer, which holds while only setTime and these helpers write it.
        int num = Integer.valueOf(unit.getText().toString()) - 1;
        if (num < 0) {
            unit.setText(5 + "");
            return true;// 返回true时为需要进位
        } else {
            unit.setText(num + "");
            return false;// 返回false时为不需要进位
        }
    }

    /**
     * 处理UI的个位 和 小时个位 这边的进位
     */
    private boolean isCarry4Unit(TextView unit) {
        // Units digits wrap from 0 to 9 and report a carry to the next higher digit.
        int num = Integer.valueOf(unit.getText().toString()) - 1;
        if (num < 0) {
            unit.setText(9 + "");
            return true;// 返回true时为需要进位
        } else {
            unit.setText(num + "");
            return false;// 返回false时为不需要进位
        }
    }

    /**
     * May stay null; every click path checks it before calling.
     */
    private LiveGoStudyListener mListener;

    public void setGoStudyListener(LiveGoStudyListener listener) {
        this.mListener = listener;
    }

    /**
     * goOpenCourse is raised by the class-area click; goClass receives the live's guid and title
     * from the go-live button.
     */
    public interface LiveGoStudyListener {
        void goOpenCourse();
        void goClass(String guid,String cname);
    }
}
