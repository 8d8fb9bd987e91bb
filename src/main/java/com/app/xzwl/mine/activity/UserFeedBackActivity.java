/*
 * Chains the feedback send through callbacks. A commit click empties mImgUrl and calls uploadNext,
 * which asks the presenter for a token for the next unsent path in Bimp.drr. setKey takes a token
 * and a path, uploads the file, appends the returned key and calls uploadNext again, until the key
 * count reaches Bimp.drr.size() and UserFeedback goes out. Bimp.drr and Bimp.bmp are static lists
 * kept index-aligned here: bmp feeds the photo grid and drr the uploads.
 */
package com.app.xzwl.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.bussiness.LauncherFacade;
import com.app.bussiness.base.mvp.BaseView;
import com.app.bussiness.login.DataUserCenter;
import com.app.bussiness.login.LoginHelper;
import com.app.bussiness.login.UserInfoBean;
import com.app.xzwl.BaseMVPActivity;
import com.app.xzwl.MyApp;
import com.app.xzwl.R;
import com.app.xzwl.homepage.live.model.Constant;
import com.app.xzwl.mine.contract.FeedBackContract;
import com.app.xzwl.mine.view.Bimp;
import com.app.xzwl.mine.view.QiNiuUpload;
import com.app.xzwl.mine.view.UnScrollGridView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import java.io.File;

/**
 * 意见反馈: text and photos. Each photo (Bimp.drr) gets an upload token and is uploaded in turn;
 * then the feedback is sent with the keys as ",k1,k2" (the presenter drops the first comma).
 */
public class UserFeedBackActivity extends BaseMVPActivity<FeedBackContract.FeedBackPresenter>
        implements FeedBackContract.FeedBackView {
    static final int REQUEST_PHOTO = 1002;

    private EditText mEtContent;
    private EditText mEtPhone;
    private BaseAdapter mPhotoAdapter;
    /** The uploaded keys so far, each after a comma. */
    private StringBuilder mImgUrl = new StringBuilder();

    @Override
    protected FeedBackContract.FeedBackPresenter createPresenter() {
        return new FeedBackContract.FeedBackPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_feedback;
    }

    @Override
    protected BaseView getView() {
        return this;
    }

    @Override
    protected void initial() {
        // Registering the activity lets finishAllActivities in fail close it together with the
        // others.
        MyApp.getInstance().holdActivity(this);
        // The photo lists are static, so without clearing them photos picked on an earlier visit
        // would show again and be uploaded again.
        Bimp.drr.clear();
        Bimp.bmp.clear();
        mEtContent = findViewById(R.id.et_feedback_content);
        mEtPhone = findViewById(R.id.et_feedback_phone);
        // Prefills the phone field only when stored user data holds a non-empty phone number.
        UserInfoBean info = DataUserCenter.getInstance().getOriginalData();
        if (info != null && !TextUtils.isEmpty(info.phone_num)) {
            mEtPhone.setText(info.phone_num);
        }
        UnScrollGridView grid = findViewById(R.id.gv_feedback_photo);
        mPhotoAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // There is one cell more than there are photos, and the last cell is the add
                // button: two photos give three cells, and position 2 shows ic_input_add.
                return Bimp.bmp.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_feedback_photo, parent, false);
                if (position < Bimp.bmp.size()) {
                    view.setImageBitmap(Bimp.bmp.get(position));
                } else {
                    view.setImageResource(android.R.drawable.ic_input_add);
                }
                return view;
            }
        };
        grid.setAdapter(mPhotoAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add cell opens the picker; tapping a photo does nothing.
                if (position == Bimp.bmp.size()) {
                    Intent pick = new Intent(Intent.ACTION_PICK);
                    pick.setType("image/*");
                    startActivityForResult(pick, REQUEST_PHOTO);
                }
            }
        });
        findViewById(R.id.tv_feedback_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only text stops the commit before any upload starts.
                if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
                    toastShort("请输入反馈内容");
                    return;
                }
                // Clearing the keys restarts the chain from the first photo, so a commit after a
                // failed upload sends every photo again.
                mImgUrl.setLength(0);
                uploadNext();
            }
        });
    }

    /** Uploads the next photo not yet uploaded, or sends the feedback once all are. */
    private void uploadNext() {
        // Counts the keys already uploaded from the text. For example, ",k1,k2" splits into "",
        // "k1" and "k2", which is three parts; minus the leading empty part that gives 2, so
        // drr.get(2) goes next. An empty builder counts as 0.
        int done = mImgUrl.length() == 0 ? 0 : mImgUrl.toString().split(",").length - 1;
        if (done < Bimp.drr.size()) {
            mPresenter.GetTokenInfo(this, Bimp.drr.get(done));
        } else {
            // With no photos, done is 0 and drr is empty, so the feedback goes out at once with an
            // empty key list.
            mPresenter.UserFeedback(mEtPhone.getText().toString(), mEtContent.getText().toString(), mImgUrl.toString(), this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The picked content is copied into a cache file first, because both the bitmap
                // loader and the upload take a file path.
                String path = QiNiuUpload.copyToCache(this, data.getData());
                // The bitmap is added before the path, so if loading it throws, neither list grows
                // and the two stay aligned.
                Bimp.bmp.add(Bimp.revitionImageSize(path));
                Bimp.drr.add(path);
                mPhotoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                toastShort("图片读取失败");
            }
        }
    }

    @Override
    public void setKey(String key, String photo) {
        showLoading(true);
        // In Qiniu's put the third argument is the upload token. So the value named key is used as
        // the token, the stored key is left null, and the key is read back from the response.
        QiNiuUpload.getUploadManager().put(new File(photo), null, key, new UpCompletionHandler() {
            @Override
            public void complete(String name, ResponseInfo info, JSONObject response) {
                showLoading(false);
                // A failed upload only shows a toast and ends the chain; the keys gathered so far
                // stay in mImgUrl until the next commit clears them.
                if (info.isOK() && response != null) {
                    mImgUrl.append(",").append(response.optString("key"));
                    uploadNext();
                } else {
                    toastShort("上传失败");
                }
            }
        }, null);
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void toast(String msg) {
        toastShort(msg);
    }

    @Override
    public void feedBackSuccess() {
        // Emptying the static lists after a successful send leaves no photos behind for the next
        // user of Bimp.
        Bimp.drr.clear();
        Bimp.bmp.clear();
        finish();
    }

    @Override
    public void fail() {
        // Tears the session down in this order: the Agora sign-out, the cached messages, the
        // stored login data, then every held activity, and finally opens the login screen.
        MyApp.getInstance().getmAgoraAPI().logout();
        Constant.cleanMessageListBeanList();
        LoginHelper.getInstance().clearLoginData();
        MyApp.getInstance().finishAllActivities();
        LauncherFacade.Login.launchLoginActivity(this);
    }
}
