/*
 * Scrolling list header that inflates the department layout and adds it as its single child,
 * holding the Chinese and English department names, a row of grade tabs and an empty-state icon.
 * The hosting Context must implement OnDoctorLevelChangeCallBack, because initView casts it. A tab
 * click highlights the header's own row, then reports the grade through that callback. The
 * activity reads getDoctorTypeOnScreen while scrolling to decide when to show its pinned copy of
 * the tabs.
 */
package cn.velmeria.hospital.doctor.ui.department;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.TitleGradeInfo;
import cn.velmeria.hospital.doctor.view.IconView;

import java.util.List;

public class DepartmentHeader extends LinearLayout {

    @FindViewById(R.id.layout_select_doctor_header_department_name_tv)
    private TextView mDepartmentNameTv;

    @FindViewById(R.id.layout_select_doctor_header_department_name_en_tv)
    private TextView mDepartmentNameEnTv;

    @FindViewById(R.id.layout_select_doctor_header_doctor_type_ll)
    private LinearLayout mDoctorTypeLl;

    @FindViewById(R.id.layout_select_doctor_header_empty_icv)
    private IconView mEmptyView;

    private int mTabsValue[];
    private String mTabsName[];
    private Button[] mDoctorTabBtns;

    private String mChinaName;
    private String mEnglishName;

    private OnDoctorLevelChangeCallBack mLevelChangeCallBack;

    private View mContainer;
    private Context mContext;

    public DepartmentHeader(Context context, String chinaName, String englishName) {
        super(context);
        this.mContext = context;
        this.mChinaName = chinaName;
        this.mEnglishName = englishName;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout params are set explicitly before the view is
        // added.
        mContainer = LayoutInflater.from(getContext()).inflate(R.layout.layout_department_header, null);
        ViewInjecter.inject(this, mContainer);
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mContainer.setLayoutParams(lp);
        addView(mContainer);

        mDepartmentNameTv.setText(mChinaName);
        mDepartmentNameEnTv.setText(mEnglishName);

        // Throws ClassCastException if the Context does not implement the callback;
        // DepartmentActivity implements it.
        mLevelChangeCallBack = (OnDoctorLevelChangeCallBack) mContext;
    }

    /**
     * Invokes the given callback directly with the grade id unchanged.
     */
    public void changeDoctorLevel(int level, OnDoctorLevelChangeCallBack callBack) {
        callBack.onChanged(level);
    }

    public interface OnDoctorLevelChangeCallBack {
        void onChanged(int level);
    }

    /**
     * Rebuilds the header's tab row from scratch; it must run before setPhysicianSelectStatus,
     * which reads the arrays created here.
     */
    public void initTab(List<TitleGradeInfo> data) {
        mDoctorTypeLl.removeAllViews();
        if (data.size() > 0) {
            mTabsValue = new int[data.size()];
            mTabsName = new String[data.size()];
            mDoctorTabBtns = new Button[data.size()];
        }
        for (int i = 0; i < data.size(); i++) {
            mTabsValue[i] = data.get(i).getFirstGradeId();
            mTabsName[i] = data.get(i).getFirstGradeName();
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.item_select_doctor_tab, null);
            final Button btnTab = layout.findViewById(R.id.item_select_doctor_tab_btn);
            btnTab.setBackgroundColor(getResources().getColor(R.color.color_F7F7F7));
            btnTab.setText(mTabsName[i]);
            final int type = mTabsValue[i];
            btnTab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPhysicianSelectStatus(type);
                    // Hands the grade to the host activity, which syncs its pinned row and loads
                    // that grade.
                    changeDoctorLevel(type, mLevelChangeCallBack);
                }
            });
            mDoctorTabBtns[i] = btnTab;
            // Equal weights split the row evenly between the tabs.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            layout.setLayoutParams(layoutParams);
            mDoctorTypeLl.addView(layout);


        }

    }

    /**
     * Screen Y of the tab row's top edge, which changes as the list scrolls.
     */
    public int getDoctorTypeOnScreen() {
        int[] location = new int[2];
        mDoctorTypeLl.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Resets every tab to the unselected colours, then highlights the tab whose grade equals arg;
     * an unknown grade leaves all unselected.
     */
    public void setPhysicianSelectStatus(int arg) {
        for (int i = 0; i < mTabsValue.length; i++) {
            mDoctorTabBtns[i].setTextColor(getResources().getColor(R.color.color_999999));
            mDoctorTabBtns[i].setBackgroundColor(getResources().getColor(R.color.color_F7F7F7));
            if (mTabsValue[i] == arg) {
                mDoctorTabBtns[i].setTextColor(getResources().getColor(R.color.color_333333));
                mDoctorTabBtns[i].setBackgroundResource(R.drawable.bg_button_bottom_line);
            }
        }
    }


    public void setEnglishName(String englishName) {
        mDepartmentNameEnTv.setText(englishName);
    }

    public void setChinaName(String chinaName) {
        mDepartmentNameTv.setText(chinaName);
    }


    /**
     * The host calls this when the doctor adapter has no rows and hideEmptyView when it has some.
     */
    public void showEmptyView() {
        mEmptyView.setVisibility(VISIBLE);
    }

    public void hideEmptyView() {
        mEmptyView.setVisibility(GONE);
    }
}
