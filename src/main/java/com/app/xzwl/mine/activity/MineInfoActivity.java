/*
 * Shows and edits the user's profile. showInfo draws from DataUserCenter's stored user data; each
 * edit goes to the presenter, which reports back through the view methods at the end: sexSuccess
 * reloads the data, updataSuccess redraws and posts RefreshMineInfoEvent, and fail logs out. A new
 * photo takes three steps: the picked image is copied to the cache and an upload token is
 * requested, then setKey uploads the file and passes the returned key to ModifyPhoto. onResume
 * reloads the user data each time the screen comes back.
 */
package com.app.xzwl.mine.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.changecity.OptionsPickerView;
import com.app.bussiness.changecity.builder.OptionsPickerBuilder;
import com.app.bussiness.changecity.listener.OnOptionsSelectListener;
import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserInfoBean;
import com.app.bussiness.util.GetJsonDataUtil;
import com.app.bussiness.view.RoundImageView;
import com.app.xzwl.BaseMVPActivity;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.homepage.live.model.Constant;
import com.app.xzwl.mine.bean.JsonBean;
import com.app.xzwl.mine.contract.MineInfoContract;
import com.app.xzwl.mine.event.RefreshMineInfoEvent;
import com.app.xzwl.mine.view.HomeMineInfoView;
import com.app.xzwl.mine.view.QiNiuUpload;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 我的信息: photo, nickname, sex, birthday, area and signature.
 */
public class MineInfoActivity extends BaseMVPActivity<MineInfoContract.MineInfoPresenter>
        implements MineInfoContract.MineInfoView, HomeMineInfoView.MineInfoListener {
    /**
     * Request code that onActivityResult matches to the image picker.
     */
    static final int REQUEST_PHOTO = 1001;

    RoundImageView ivMyPhoto;
    RelativeLayout rlMyPhoto;
    RelativeLayout rlMySign;
    TextView mTvMySign;
    HomeMineInfoView mineInfoView;

    /** The picked picture waiting for an upload token. */
    private String mPhotoPath;

    @Override
    protected MineInfoContract.MineInfoPresenter createPresenter() {
        return new MineInfoContract.MineInfoPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mine_info;
    }

    @Override
    protected BaseView getView() {
        return this;
    }

    @Override
    protected void initial() {
        // Registers the screen so that finishAllActivities in fail() closes it too.
        MyApp.getInstance().holdActivity(this);
        // mineInfoView is used on the next line, so binding has to come first.
        ButterKnife.bind(this);
        mineInfoView.setInfoListener(this);
        // The stored data shows at once, before the reload started in onResume returns.
        showInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The nickname and signature screens save on the server; reload to show their result.
        mPresenter.UpdateUserInfo(this);
    }

    private void showInfo() {
        UserInfoBean data = DataUserCenter.getInstance().getOriginalData();
        // With no stored user data the views keep their layout defaults.
        if (data == null) {
            return;
        }
        mineInfoView.setData(data);
        // An empty signature shows "未设置".
        mTvMySign.setText(TextUtils.isEmpty(data.sign) ? "未设置" : data.sign);
        if (!TextUtils.isEmpty(data.img_url)) {
            // If the image URL fails to load, Glide falls back to the default photo.
            Glide.with(this).load(data.img_url).error(R.drawable.icon_user_default_photo).into(ivMyPhoto);
        } else {
            ivMyPhoto.setImageResource(R.drawable.icon_user_default_photo);
        }
    }

    /**
     * The photo row opens the system picker for any image type; the signature row opens the
     * signature screen.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_my_photo:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PHOTO);
                break;
            case R.id.rl_my_sign:
                LauncherFacade.Mine.launchSetSignActivity(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, is ignored.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The token is requested only after the copy succeeds, so setKey always has a
                // file; any failure to read the image toasts instead.
                mPhotoPath = QiNiuUpload.copyToCache(this, data.getData());
                mPresenter.GetTokenInfo(this);
            } catch (Exception e) {
                toastShort("图片读取失败");
            }
        }
    }

    @Override
    public void setKey(String token) {
        // A token that arrives with no picked photo is ignored.
        if (mPhotoPath == null) {
            return;
        }
        showLoading(true);
        // The file is uploaded with no key of its own; the key comes back in the response.
        QiNiuUpload.getUploadManager().put(new File(mPhotoPath), null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                showLoading(false);
                // Only an OK response with a body passes its "key" on; optString gives "" if that
                // field is absent.
                if (info.isOK() && response != null) {
                    mPresenter.ModifyPhoto(response.optString("key"), MineInfoActivity.this);
                } else {
                    toastShort("上传失败");
                }
            }
        }, null);
    }

    @Override
    public void goSetNickName() {
        LauncherFacade.Mine.launchSetNickNameActivity(this);
    }

    @Override
    public void goSetSex() {
        // which is 0 or 1, and the label itself, "男" or "女", is sent.
        final String[] sexes = {"男", "女"};
        new AlertDialog.Builder(this).setItems(sexes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.ModifySex(sexes[which], MineInfoActivity.this);
            }
        }).show();
    }

    @Override
    public void goSetBrith() {
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months count from 0: picking 5 March 1990 gives month 2, formatted as
                // "1990-03-05"; Locale.US keeps the digits ASCII.
                mPresenter.ModifyBrith(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day), MineInfoActivity.this);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Province, then city, then district, each from the app's area file (assets/province.json). */
    @Override
    public void goSetErea() {
        // The whole area file is parsed again on every call.
        final List<JsonBean> provinces = new Gson().fromJson(new GetJsonDataUtil().getJson(this, "province.json"),
                new TypeToken<List<JsonBean>>() {
                }.getType());
        List<String> names = new ArrayList<>();
        for (JsonBean province : provinces) {
            names.add(province.getName());
        }
        // Three pickers in a chain: each selection opens the next one, built from the chosen
        // index, and only the district choice sends anything; only the first index of each
        // callback is used.
        pick(names, (p, o2, o3, v) -> {
            final JsonBean province = provinces.get(p);
            List<String> cities = new ArrayList<>();
            for (JsonBean.CityBean city : province.getCityList()) {
                cities.add(city.getName());
            }
            pick(cities, (c, c2, c3, v2) -> {
                final JsonBean.CityBean city = province.getCityList().get(c);
                List<String> areas = new ArrayList<>();
                for (JsonBean.AreaBean area : city.getArea()) {
                    areas.add(area.getName());
                }
                pick(areas, (a, a2, a3, v3) -> {
                    JsonBean.AreaBean area = city.getArea().get(a);
                    // Sends the three names joined by commas, such as "A,B,C", together with the
                    // district's key.
                    mPresenter.ModifyArea(province.getName() + "," + city.getName() + "," + area.getName(),
                            area.getKey(), MineInfoActivity.this);
                });
            });
        });
    }

    /**
     * A single-column picker whose selection goes to the given listener.
     */
    private void pick(List<String> items, OnOptionsSelectListener listener) {
        OptionsPickerView<String> picker = new OptionsPickerBuilder(this, listener).build();
        picker.setPicker(items);
        picker.show();
    }

    @Override
    public void showLoading(boolean isShow) {
        // Maps the presenter's flag onto the base class's show and hide calls.
        if (isShow) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void sexSuccess() {
        // After the sex is saved, the user data is reloaded from the server rather than redrawn
        // here.
        mPresenter.UpdateUserInfo(this);
    }

    @Override
    public void toast(String msg) {
        toastShort(msg);
    }

    @Override
    public void updataSuccess() {
        // Redraws from the stored data and posts the event so other screens showing the profile
        // refresh too.
        showInfo();
        EventBus.getDefault().post(new RefreshMineInfoEvent());
    }

    @Override
    public void fail() {
        // Logs out of the signalling service, clears the chat's session cache and the login data,
        // closes every held activity, then opens the login screen.
        MyApp.getInstance().getmAgoraAPI().logout();
        Constant.cleanMessageListBeanList();
        LoginHelper.getInstance().clearLoginData();
        MyApp.getInstance().finishAllActivities();
        LauncherFacade.Login.launchLoginActivity(this);
    }
}
