/*
 * Shows a paged list of doctor ids in a pull-to-refresh view, for either all doctors or one
 * department picked from a three-column grid in a drop-down popup. Every load goes through
 * getDoctorList, which reads mDepartmentId to choose the all-doctors requester or the
 * per-department requester. Both result callbacks share mSymbol as the paging cursor: 0 means the
 * next successful result replaces the list, and any other value means it is appended. Picking a
 * department stores the filter, resets the cursor and reloads the list from its first page.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.doctorlibrary.customview.listview.OnLoadMoreListener;
import cn.velmeria.doctorlibrary.customview.listview.OnPullRefreshListener;
import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.screen.ScreenUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.department.DepartmentListRequester;
import cn.velmeria.hospital.doctor.core.http.requester.doctor.DoctorByDepartmentRequester;
import cn.velmeria.hospital.doctor.core.http.requester.doctor.GetDoctorListRequester;
import cn.velmeria.hospital.doctor.ui.doctor.DoctorDetailActivity;
import cn.velmeria.hospital.doctor.ui.doctor.DoctorListAdapter;
import cn.velmeria.hospital.doctor.ui.doctor.SearchActivity;
import cn.velmeria.hospital.doctor.view.MyStatusBar;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctor list screen with a department filter popup and paged loading. If a doctor detail or
 * search result comes back with RESULT_OK, the host activity finishes with RESULT_OK. It is the
 * doctor tab of the main screen.
 */
public class DoctorFragment extends Fragment {

    @FindViewById(R.id.fragment_doctor_prv)
    private PullRefreshView mSelectDoctorPrv;
    @FindViewById(R.id.doctor_list_titlebar_statusbar)
    private MyStatusBar mStatusBar;
    @FindViewById(R.id.fragment_doctor_empty_layout)
    private LinearLayout mEmptyLayout;
    @FindViewById(R.id.fragment_doctor_department_unfold_layout)
    private LinearLayout mDepartmentUnfoldView;
    @FindViewById(R.id.fragment_doctor_recommend_expert_title_textview)
    private TextView mRecommendExpertTitleView;

    private PopupWindow mDepartmentPopupWindow;

    private DoctorListAdapter mDoctorListAdapter;
    /**
     * The two request codes let onActivityResult tell a doctor-detail result apart from a search
     * result.
     */
    private final int REQUEST_CODE_CHOICE_DOCTOR = 100;
    private final int REQUEST_CODE_SEARCH_DOCTOR = 200;
    /**
     * Paging cursor sent with each doctor request. After each successful page it is replaced by
     * baseResult.getSymbol(). Pull-down refresh and a department change set it back to 0, so the
     * next result replaces the list.
     */
    private int mSymbol = 0;
    /**
     * -1 means no department filter, so getDoctorList requests all doctors. It is also the id of
     * the leading "all" cell that getDepartmentList puts in the popup grid.
     */
    private int mDepartmentId = -1;

    /**
     * The adapter and the grid view are created together with the popup on its first open and
     * reused after that.
     */
    private DepartmentWindowAdapter mDepartmentWindowAdapter;
    private RecyclerView mDepartmentsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_doctor, container, false);
        // Injection must run first, because the FindViewById fields stay null until this call and
        // every init step below uses them.
        ViewInjecter.inject(this, view);
        initAdapter();
        initPullRefreshView();
        getDoctorList();
        return view;
    }


    private void initAdapter() {
        mDoctorListAdapter = new DoctorListAdapter(getActivity());
        mDoctorListAdapter.setIsRounds(false);
        mSelectDoctorPrv.setAdapter(mDoctorListAdapter);
        // The clicked row's doctor id is read from the adapter data at that position and passed as
        // the detail screen's extra. REQUEST_CODE_CHOICE_DOCTOR routes the answer to
        // onActivityResult.
        mDoctorListAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<Integer>() {
            @Override
            public void onAdapterItemClick(int position, Integer data) {
                Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
                intent.putExtra("extra_data_key_doctor_id", mDoctorListAdapter.getData().get(position));
                startActivityForResult(intent, REQUEST_CODE_CHOICE_DOCTOR);
            }
        });
    }

    public void initPullRefreshView() {
        mSelectDoctorPrv.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullRefreshView) {
                // Resetting the cursor makes the response replace the list instead of appending to
                // it.
                mSymbol = 0;
                getDoctorList();
            }
        });
        mSelectDoctorPrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullRefreshView) {
                // Load-more keeps mSymbol, so the request continues from the cursor returned by
                // the last successful page.
                getDoctorList();
            }
        });
        mSelectDoctorPrv.startPullRefresh();
    }

    @OnClick({R.id.fragment_doctor_department_unfold_layout, R.id.doctor_list_titlebar_search_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_doctor_department_unfold_layout:
                // The arrow turns up while the popup is open, and onDismiss turns it back down.
                // setBounds is needed because setCompoundDrawables draws the drawable at whatever
                // bounds it already has.
                Drawable img = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_recommend_expert_up, null);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                mRecommendExpertTitleView.setCompoundDrawables(null, null, img, null);
                // The popup is built only once; later taps reuse it and go to the else branch.
                if (mDepartmentPopupWindow == null) {
                    mDepartmentPopupWindow = new PopupWindow(getActivity());
                    View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_department_window, null, false);
                    mDepartmentsView = contentView.findViewById(R.id.department_window_department_recycleview);
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                    mDepartmentsView.setLayoutManager(layoutManager);
                    mDepartmentWindowAdapter = new DepartmentWindowAdapter(getActivity(), R.layout.item_department_window, new ArrayList<>());
                    mDepartmentsView.setAdapter(mDepartmentWindowAdapter);
                    mDepartmentWindowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                            // -1 is the "all departments" cell. Choosing it restores the default
                            // title, and because mDepartmentId becomes -1, later loads request all
                            // doctors.
                            if (mDepartmentWindowAdapter.getItem(position) == -1) {
                                mRecommendExpertTitleView.setText(R.string.home_recommend_expert);
                            } else {
                                // If the adapter finds no config info for the id, the tap is
                                // ignored: the popup stays open and the filter does not change.
                                if (mDepartmentWindowAdapter.getBaseConfigInfo(mDepartmentWindowAdapter.getItem(position)) == null) {
                                    return;
                                }
                                DepartmentInfo departmentInfo = (DepartmentInfo) mDepartmentWindowAdapter.getBaseConfigInfo(mDepartmentWindowAdapter.getItem(position)).getData();
                                mRecommendExpertTitleView.setText(departmentInfo.getDepartmentName());
                            }
                            // The filter is stored and highlighted and the cursor is reset before
                            // the load, so the load asks for the chosen department's first page
                            // and replaces the list.
                            mDepartmentPopupWindow.dismiss();
                            mDepartmentId = mDepartmentWindowAdapter.getItem(position);
                            mDepartmentWindowAdapter.setSelectId(mDepartmentId);
                            mSymbol = 0;
                            mSelectDoctorPrv.startPullRefresh();
                            getDoctorList();
                        }
                    });
                    mDepartmentPopupWindow.setContentView(contentView);
                    mDepartmentPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    // Measuring with UNSPECIFIED gives the unfold row its natural height even
                    // before it has been laid out, so the height sum below can use it.
                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    mDepartmentUnfoldView.measure(w, h);
                    //弹窗高度=屏幕高度-标题栏高度-tab高度-该条目高度-状态栏高度
                    mDepartmentPopupWindow.setHeight(ScreenUtil.getScreenHeight() - dipToPx(44) - dipToPx(55) - mDepartmentUnfoldView.getMeasuredHeight() - mStatusBar.getStatusBarHeight(getActivity()));
                    // A transparent background together with outside touch lets a tap outside the
                    // popup close it, which then fires onDismiss.
                    mDepartmentPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_transport)));
                    mDepartmentPopupWindow.setFocusable(true);
                    mDepartmentPopupWindow.setTouchable(true);
                    mDepartmentPopupWindow.setOutsideTouchable(true);
                    mDepartmentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Drawable img = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_recommend_expert_down, null);
                            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                            mRecommendExpertTitleView.setCompoundDrawables(null, null, img, null);
                        }
                    });
                    // The first open fetches the department ids for the grid.
                    getDepartmentList();
                } else {
                    // Later opens fetch again only if the earlier fetch added nothing. Otherwise
                    // the grid scrolls back to its first cell.
                    if (mDepartmentWindowAdapter.getItemCount() == 0) {
                        getDepartmentList();
                    } else {
                        mDepartmentsView.getLayoutManager().smoothScrollToPosition(mDepartmentsView, null, 0);
                    }
                }
                // The popup is anchored below the unfold row with no offset, and its height is set
                // so it fills the rest of the screen.
                PopupWindowCompat.showAsDropDown(mDepartmentPopupWindow, mDepartmentUnfoldView, 0, 0, Gravity.BOTTOM);
                break;
            case R.id.doctor_list_titlebar_search_tv:
                SearchActivity.startSearchActivityForResult(getActivity(), 1, getString(R.string.search_doctor_hint), REQUEST_CODE_SEARCH_DOCTOR);
                break;
            default:
                break;
        }

    }

    private void getDoctorList() {
        // The empty view is hidden before each request, and the result callback decides again
        // whether to show it.
        mEmptyLayout.setVisibility(View.GONE);
        if (mDepartmentId == -1) {
            getDoctorListAll();
        } else {
            getDepartmentDoctorList();
        }
    }

    private void getDoctorListAll() {
        GetDoctorListRequester requester = new GetDoctorListRequester(new OnResultListener<List<Integer>>() {
            @Override
            public void onResult(BaseResult baseResult, List<Integer> doctorIds) {
                // Whichever gesture started the request, its spinner is stopped first, before the
                // result is checked.
                if (mSelectDoctorPrv.isRefreshing()) {
                    mSelectDoctorPrv.stopPullRefresh();
                }
                if (mSelectDoctorPrv.isLoadingMore()) {
                    mSelectDoctorPrv.stopLoadMore();
                }
                // A failed request brings no list: the error toast is shown and the list and
                // cursor are kept.
                if(doctorIds != null){
                    // The empty view shows only for an empty first page. An empty later page
                    // leaves the rows already loaded on screen.
                    if (mSymbol == 0 && doctorIds.size() == 0) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                    // Only code 0 changes the list. Load-more is then enabled only when
                    // getIsFinish() returns 1. Example: mSymbol 0 and ids [7, 9] replace the list
                    // with [7, 9], and mSymbol takes the returned symbol, so the next load-more
                    // appends.
                    if(baseResult.getCode() == 0){
                        if (mSymbol == 0) {
                            mDoctorListAdapter.setData(doctorIds);
                        } else {
                            mDoctorListAdapter.addData(doctorIds);
                        }
                        mSymbol = baseResult.getSymbol();
                        mSelectDoctorPrv.setLoadMoreEnable(!(baseResult.getIsFinish() != 1));
                    }else{
                        showToast(R.string.no_network_connection);
                    }

                } else {
                    showToast(R.string.no_network_connection);
                }
            }
        });
        // The request carries the current cursor and asks for 10 ids per page.
        requester.symbol = mSymbol;
        requester.filterType = 1;
        requester.pageSize = 10;
        requester.doPost(500);
    }

    private void getDepartmentDoctorList() {
        DoctorByDepartmentRequester departmentRequester = new DoctorByDepartmentRequester(new OnResultListener<List<Integer>>() {
            @Override
            public void onResult(BaseResult baseResult, List<Integer> doctorIds) {

                if (mSelectDoctorPrv.isRefreshing()) {
                    mSelectDoctorPrv.stopPullRefresh();
                }
                if (mSelectDoctorPrv.isLoadingMore()) {
                    mSelectDoctorPrv.stopLoadMore();
                }
                // Same paging and empty-view rules as getDoctorListAll(); a failed request brings
                // no list.
                if (mSymbol == 0 && doctorIds != null && doctorIds.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
                if(baseResult.getCode() == 0){
                    if (mSymbol == 0) {
                        mDoctorListAdapter.setData(doctorIds);
                    } else {
                        mDoctorListAdapter.addData(doctorIds);
                    }
                    mSymbol = baseResult.getSymbol();
                    mSelectDoctorPrv.setLoadMoreEnable(!(baseResult.getIsFinish() != 1));
                }else{
                    showToast(R.string.no_network_connection);
                }

            }
        });
        // The page is filtered by the selected department id. By this point getDoctorList has
        // ruled out -1.
        departmentRequester.departmentId = mDepartmentId;
        departmentRequester.region = 0;
        departmentRequester.pageSize = 10;
        departmentRequester.symbol = mSymbol;
        departmentRequester.doPost();
    }

    private void getDepartmentList() {
        // The dialog appears before the request is sent. The callback closes it whatever the
        // result code, unless the user has already cancelled it with back.
        final ProgressDialog mProgressDialog = createProgressDialog(getString(R.string.loading_data));
        DepartmentListRequester requester = new DepartmentListRequester(new OnResultListener<List<DepartmentListInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<DepartmentListInfo> result) {
                if (baseResult.getCode() == 0) {
                    // Each department is mapped to its id in server order, then -1 is inserted at
                    // index 0 so the grid starts with the "all" cell. Example: ids [3, 5] become
                    // [-1, 3, 5].
                    List<Integer> list = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        list.add(result.get(i).getDepartmentId());
                    }
                    list.add(0, -1);
                    // addData appends, which is why onClick refetches only when the grid is still
                    // empty.
                    mDepartmentWindowAdapter.addData(list);
                }
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
            }
        });
        requester.doPost();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes get the same handling: RESULT_OK from the child screen is passed on
        // to the host activity, which then closes.
        switch (requestCode) {
            case REQUEST_CODE_CHOICE_DOCTOR:
                if(resultCode == Activity.RESULT_OK){
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
            case REQUEST_CODE_SEARCH_DOCTOR:
                if(resultCode == Activity.RESULT_OK){
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    private void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates and shows a progress dialog that the back key can cancel.
     */
    private ProgressDialog createProgressDialog(String msg) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(msg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Converts dp to pixels with the display density, and the added 0.5 rounds to the nearest
     * pixel instead of truncating. Example: density 3 gives dipToPx(44) = 132.5, which becomes
     * 132; density 1.5 gives dipToPx(55) = 82.5 + 0.5 = 83.
     */
    private int dipToPx(int dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
