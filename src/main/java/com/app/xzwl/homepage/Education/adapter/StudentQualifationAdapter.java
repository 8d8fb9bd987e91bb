/*
 * Binds StudentQualifationBean class items into item_student_class rows with their name and a
 * Glide-loaded image; the activity wraps this adapter in a header/footer adapter. A single
 * flagClick field for the whole adapter lets only the first row tap open the wait dialog; each
 * later tap shows a short toast.
 */
package com.app.xzwl.homepage.Education.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.widget.adapter.BaseCommonRecyclerViewAdapter;
import com.app.xzwl.R;
import com.app.xzwl.homepage.Education.bean.StudentQualifationBean;
import com.bumptech.glide.Glide;

public class StudentQualifationAdapter extends BaseCommonRecyclerViewAdapter<StudentQualifationBean.DataItem> {
    private Context mContext;
    /**
     * Adapter-wide flag; the first tap on any row sets it to false and nothing here sets it true
     * again.
     */
    private boolean flagClick=true;
    public StudentQualifationAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_student_class, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder only returns BaseViewHolder, so this cast holds.
        BaseViewHolder base = (BaseViewHolder)viewHolder;
        final StudentQualifationBean.DataItem item = getItems().get(position);
        base.tvName.setText(item.className);
        Glide.with(mContext).load(item.img_url).into(base.ivClass);
        base.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flagClick) {
                    flagClick=false;
                    final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                    // The window content is set after show() so it replaces the layout the
                    // AlertDialog builds when shown.
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.dialog_student_wait);
                    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setWindowAnimations(R.style.AnimBottom);
                    // Clearing this flag allows inputs in the dialog to receive the soft keyboard.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    ImageView mIvDialogExit = window.findViewById(R.id.iv_dialog_exit);
                    mIvDialogExit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }else {
                    Toast.makeText(mContext, "商场正在建设中", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Static holder that looks up the name and image views once per row view.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        ImageView ivClass;

        public BaseViewHolder(View view) {
            super(view);
            tvName=view.findViewById(R.id.tv_class_project);
            ivClass=view.findViewById(R.id.iv_project_show);
        }
    }

}
