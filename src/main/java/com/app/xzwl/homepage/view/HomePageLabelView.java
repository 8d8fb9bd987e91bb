/*
 * Row of three tappable sections that forward taps to a StudentInfoListener. initView runs from
 * each constructor; it inflates the layout and gives each section a click handler that calls its
 * own listener method. Each handler reads mListener at tap time, so the listener may be set or
 * swapped at any point. A tap does nothing while it is null.
 */
package com.app.xzwl.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.xzwl.R;

public class HomePageLabelView extends LinearLayout {
    private LinearLayout mLlUnderGraduate;
    private LinearLayout mLlGraduate;
    private LinearLayout mLlQualification;

    private StudentInfoListener mListener;

    public HomePageLabelView(Context context) {
        super(context);
        initView(context);
    }

    public HomePageLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomePageLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_page_label, this);
        mLlUnderGraduate = findViewById(R.id.ll_undergraduate);
        mLlGraduate = findViewById(R.id.ll_graduate);
        mLlQualification = findViewById(R.id.ll_qualification);

        // The undergraduate section maps to goStudentEducation.
        mLlUnderGraduate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.goStudentEducation();
                }
            }
        });

        // The graduate section maps to goStudentGraduate.
        mLlGraduate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.goStudentGraduate();
                }
            }
        });

        // The qualification section maps to goQualification.
        mLlQualification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.goQualification();
                }
            }
        });
    }

    public void setInfoListener(StudentInfoListener listener) {
        mListener = listener;
    }

    /**
     * One callback per section; each is called from a click handler, so it runs on the main
     * thread.
     */
    public interface StudentInfoListener {
        void goStudentEducation();

        void goStudentGraduate();

        void goQualification();
    }


}
