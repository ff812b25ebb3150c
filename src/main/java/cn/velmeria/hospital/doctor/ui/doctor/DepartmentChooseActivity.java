/*
 * Runs a two-step department picker. The first list shows department groups loaded from
 * HospitalRepository. Picking a group switches to a second list of its sub-departments. The screen
 * finishes with RESULT_OK and a "department" extra when a sub-department is picked, when a group
 * has no sub-departments, when the 全部 group is picked, or when the search screen returns a choice.
 * The shared status field selects the step, and every change to it is followed by changeStatus,
 * refreshStatus and refreshIndicator in that order, to update the tab labels, the visible list and
 * the sliding indicator.
 */
package cn.velmeria.hospital.doctor.ui.doctor;

import interpolator.SmoothInterpolator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentItemInfo;
import cn.velmeria.hospital.doctor.data.repositories.HospitalRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.department.DepartmentSearchActivity;
import cn.velmeria.hospital.doctor.ui.doctor.adapter.DepartmentLeftAdapter;
import cn.velmeria.hospital.doctor.ui.doctor.adapter.DepartmentRightAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.StringUtils;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

public class DepartmentChooseActivity extends NewBaseActivity {
    @FindViewById(R.id.doctor_list_search_title_back_iv)
    private ImageView back;

    @FindViewById(R.id.fragment_doctor_list_search_stv)
    private SuperTextView search;

    @FindViewById(R.id.act_department_choose_first_tv)
    private TextView first;

    @FindViewById(R.id.act_department_choose_second_tv)
    private TextView second;

    @FindViewById(R.id.act_department_choose_result_indicator_v)
    private View indicator;

    @FindViewById(R.id.act_department_choose_first_rv)
    private RecyclerView firstRv;

    @FindViewById(R.id.act_department_choose_second_rv)
    private RecyclerView secondRv;

    private DepartmentLeftAdapter leftAdapter;
    private DepartmentRightAdapter rightAdapter;
    /**
     * 0 means the group step (first tab only, group list shown); 1 means the sub-department step
     * (both tabs, sub-department list shown). Other values hit the default branches, which behave
     * like 1 for visibility, but animateIndicatorToTab then does nothing.
     */
    private int status = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.act_department_choose;
    }

    @Override
    protected void initDatas() {
        // Both adapters start empty. getDepartments fills the left one and onLeftItemSelected
        // fills the right one.
        leftAdapter = new DepartmentLeftAdapter(R.layout.item_double_click_branch_big, new ArrayList<>(0));
        rightAdapter = new DepartmentRightAdapter(R.layout.item_double_click_branch_small, new ArrayList<>());

        leftAdapter.setOnItemClickListener((adapter, view, position) -> onLeftItemClick(adapter , view , position));
        rightAdapter.setOnItemClickListener((adapter, view, position) -> onRightItemClick(adapter , view , position));
    }

    @Override
    protected void initViews() {
        firstRv.setAdapter(leftAdapter);
        firstRv.setLayoutManager(new LinearLayoutManager(getThisActivity()));
        secondRv.setAdapter(rightAdapter);
        secondRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        search.setCenterString("请输入科室名称");
        // Applies status 0 before any data arrives so the tabs and lists are consistent from the
        // first frame; the department request is sent only after all listeners are set.
        changeStatus();
        refreshStatus();
        refreshIndicator();
        back.setOnClickListener(view -> onBackClick(view));
        search.setOnClickListener(view -> onSearchClick(view));
        first.setOnClickListener(view -> onFirstTabClick(view));
        second.setOnClickListener(view -> onSecondTabClick(view));
        getDepartments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of RESULT_OK and 1024 is the request code used in onSearchClick, so a
        // department chosen on the search screen is passed straight back to this screen's caller.
        if (-1 == resultCode && 1024 == requestCode) {
            String department = data.getStringExtra("department");
            returnDepartment(department);
        }
    }

    private void onLeftItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Marks the selection before reading the item; the cast relies on the left adapter holding
        // DepartmentItemInfo items.
        leftAdapter.selectPosition(position);
        DepartmentItemInfo departmentItemInfo = (DepartmentItemInfo) adapter.getItem(position);
        onLeftItemSelected(departmentItemInfo);
    }

    private void onRightItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        DepartmentInfo departmentInfo = (DepartmentInfo) adapter.getItem(position);
        // Only a non-null item is marked and returned; a null item leaves the screen open.
        if (departmentInfo != null) {
            rightAdapter.selectPosition(position);
            returnDepartment(departmentInfo.getDepartmentName());
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onSearchClick(View view) {
        startActivityForResult(new Intent(this , DepartmentSearchActivity.class) , 1024);
    }

    private void onFirstTabClick(View view) {
        // Going back to step 0 hides the second tab, and changeStatus resets the first tab's label
        // to its placeholder text.
        status = 0;
        changeStatus();
        refreshStatus();
        refreshIndicator();
    }

    private void onSecondTabClick(View view) {
        // Switching is allowed even before a group is picked; the right list then shows whatever
        // it last held, which is empty at first.
        status = 1;
        changeStatus();
        refreshStatus();
        refreshIndicator();
    }

    private void refreshIndicator() {
        // Posting defers the animation until after the pending layout pass, so getX and
        // getMeasuredWidth reflect the visibility and text-size changes just made by changeStatus.
        indicator.post(this::animateIndicatorToTab);
    }

    private void animateIndicatorToTab() {
        switch (status) {
            case 0:
                createIndicatorAnimator(first).start();
                break;
            case 1:
                createIndicatorAnimator(second).start();
                break;
            default:
                break;
        }
    }

    private void returnDepartment(String department) {
        Intent intent = new Intent();
        intent.putExtra("department" , department);
        // The caller reads the choice from the "department" extra; finish ends the screen right
        // after.
        setResult(RESULT_OK , intent);
        finish();
    }

    private void refreshStatus() {
        int firstVisibility;
        int secondVisibility;
        // Exactly one of the two lists is visible for any status value.
        switch (status) {
            case 0:
                firstVisibility = View.VISIBLE;
                secondVisibility = View.GONE;
                break;
            case 1:
                firstVisibility = View.GONE;
                secondVisibility = View.VISIBLE;
                break;
            default:
                firstVisibility = View.GONE;
                secondVisibility = View.VISIBLE;
        }
        firstRv.setVisibility(firstVisibility);
        secondRv.setVisibility(secondVisibility);
    }

    private void changeStatus() {
        int firstVisible;
        int secondVisible;
        int firstTextSize;
        int secondTextSize;
        // The active tab gets 18 and the other gets 16. Only case 0 rewrites the first label, so
        // the group name set in onLeftItemSelected stays on the tab during step 1.
        switch (status) {
            case 0:
                first.setText("请选择");
                firstVisible = View.VISIBLE;
                secondVisible = View.GONE;
                firstTextSize = 18;
                secondTextSize = 16;
                break;
            case 1:
                firstVisible = View.VISIBLE;
                secondVisible = View.VISIBLE;
                firstTextSize = 16;
                secondTextSize = 18;
                break;
            default:
                firstVisible = View.VISIBLE;
                secondVisible = View.VISIBLE;
                firstTextSize = 16;
                secondTextSize = 18;
        }
        first.setVisibility(firstVisible);
        first.setTextSize(firstTextSize);
        second.setVisibility(secondVisible);
        second.setTextSize(secondTextSize);
    }

    /**
     * Moves and resizes the indicator together, from its current X and width to the target tab's X
     * and measured width. For example, with the indicator at X 0 and width 120 heading to a tab at
     * X 150 and width 90, both values reach their end on the same frame under one interpolator.
     */
    private AnimatorSet createIndicatorAnimator(TextView target) {
        // 水平移动
        ObjectAnimator translationAnimator =
                ObjectAnimator.ofFloat(indicator , "X" , indicator.getX() , target.getX());
        // 宽度变化
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        ValueAnimator widthAnimator = ValueAnimator.ofInt(params.width , target.getMeasuredWidth());

        // View width is not an animatable property, so each animated int is written into the
        // layout params by hand.
        widthAnimator.addUpdateListener(animation -> applyIndicatorWidth(params , animation));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new SmoothInterpolator());
        animatorSet.playTogether(translationAnimator , widthAnimator);
        return animatorSet;
    }

    /**
     * The switch to step 1 happens first, so a null item still changes tabs but returns nothing.
     * The first tab's label is set after changeStatus so it is not overwritten.
     */
    private void onLeftItemSelected(DepartmentItemInfo departmentItemInfo) {
        status = 1;
        changeStatus();
        refreshStatus();
        refreshIndicator();
        if (departmentItemInfo != null) {
            first.setText(departmentItemInfo.getParentDepartment());
            // The 全部 group, or a group with no sub-departments, is returned at once. Otherwise its
            // sub-list replaces the right list and the first entry is preselected.
            if (StringUtils.contentEquals("全部" , departmentItemInfo.getParentDepartment())) {
                returnDepartment("全部");
            } else {
                if (CollectionUtils.isNotEmpty(departmentItemInfo.getDepartmentList())) {
                    rightAdapter.setNewData(departmentItemInfo.getDepartmentList());
                    rightAdapter.selectPosition(0);
                } else {
                    returnDepartment(departmentItemInfo.getParentDepartment());
                }
            }
        }
    }

    private void getDepartments() {
        // Only onSuccess is overridden here; the returned list replaces the left adapter's
        // contents.
        HospitalRepository.getInstance().listDepartmentItems(new ResultCallback<List<DepartmentItemInfo>>() {
            @Override
            public void onSuccess(List<DepartmentItemInfo> data, ResponseStatus status) {
                leftAdapter.setNewData(data);
            }
        });
    }

    private void applyIndicatorWidth(ViewGroup.LayoutParams params , ValueAnimator animation) {
        params.width = (int) animation.getAnimatedValue();
        // Re-setting the params requests a new layout, so the changed width takes effect on each
        // animation frame.
        indicator.setLayoutParams(params);
    }
}
