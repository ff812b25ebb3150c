/*
 * Lets the doctor pick an expert for a rounds appointment in three ways: the recommended experts
 * of a department in a child fragment, a three-column department grid that reloads those
 * recommendations, and a search by name whose results replace them. The recommendations panel and
 * the search list are shown one at a time through showRecommend. A counter shared by searches and
 * department picks discards search responses that a newer action has made stale. A doctor tapped
 * in the search results goes to the time selection, or back to the host as its result in
 * change-expert mode, unless it is the current user.
 */
package cn.velmeria.hospital.doctor.ui.rounds.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.SearchDoctorInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.department.DepartmentListRequester;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.rounds.RecommendExpertFragment;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsChoiceDoctorActivity;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.RoundsDepartmentAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.SearchDoctorAdapter;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import user.UserSession;

/**
 * 医联查房【更多医生】
 * <p>
 * The recommended experts of a department ({@link RecommendExpertFragment}, starting with the
 * current doctor's own department), a grid of departments to switch it, and a search of all
 * doctors by name whose results replace the recommendations while a keyword is entered.
 */
public class MoreExpertFragment extends NewBaseFragment {

    /**
     * Request code used only in change-expert mode; onActivityResult acts only on a result
     * carrying it.
     */
    private static final int REQUEST_CODE_DOCTOR_DETAIL = 100;

    @FindViewById(R.id.fg_rounds_more_expert_search_et)
    private EditText searchEt;
    @FindViewById(R.id.fg_rounds_more_expert_search_tv)
    private TextView searchTv;
    @FindViewById(R.id.fg_rounds_more_expert_department_tv)
    private TextView departmentTv;
    @FindViewById(R.id.fg_rounds_more_expert_department_rv)
    private RecyclerView departmentRv;
    @FindViewById(R.id.fg_rounds_more_expert_result_rv)
    private RecyclerView resultRv;
    @FindViewById(R.id.fg_rounds_more_expert_recommend_fl)
    private View recommendLayout;

    @AppApplication.Inject
    private UserSession userSession;

    private RoundsDepartmentAdapter departmentAdapter;
    private SearchDoctorAdapter searchAdapter;
    /**
     * Set in initViews; each department pick reloads it through refreshView.
     */
    private RecommendExpertFragment recommendFragment;
    /**
     * The departments as loaded, so a picked id finds its name.
     */
    private List<DepartmentListInfo> departments = new ArrayList<>();
    /**
     * Counts searches and department picks, so only the latest search response is shown.
     */
    private int searchSeq;

    public static MoreExpertFragment newInstance() {
        return new MoreExpertFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rounds_more_expert;
    }

    @Override
    protected void initAdapter() {
        // This adapter holds department ids only; the names are looked up in departments when one
        // is picked.
        departmentAdapter = new RoundsDepartmentAdapter(getActivity(), R.layout.item_rounds_department, new ArrayList<>());
        departmentAdapter.setOnItemClickListener(this::onDepartmentClick);

        searchAdapter = new SearchDoctorAdapter(R.layout.item_doctor_list_layout, new ArrayList<>());
        // Search rows show each doctor's score, and a row's button opens the doctor detail instead
        // of choosing the doctor.
        searchAdapter.setShowScore(true);
        searchAdapter.setOnItemClickListener(this::onSearchDoctorClick);
        searchAdapter.setOnChoiceListener((view, doctorId, position) -> openDoctorDetail(doctorId));
    }

    @Override
    protected void initViews(View view) {
        // Three departments per row. The grid starts hidden and opens from the department title.
        departmentRv.setLayoutManager(RecyclerViewLayoutManagers.createWrapContentGridLayoutManager(getActivity(), 3));
        departmentRv.setAdapter(departmentAdapter);
        departmentRv.setVisibility(View.GONE);
        resultRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getActivity()));
        resultRv.setAdapter(searchAdapter);
        // Search results start hidden, so the recommendations are what shows first.
        resultRv.setVisibility(View.GONE);

        departmentTv.setOnClickListener(this::onDepartmentTitleClick);
        searchTv.setOnClickListener(this::onSearchClick);

        // The recommendations are a framework fragment of the host; it reads the host's
        // change-expert mode itself.
        recommendFragment = new RecommendExpertFragment();
        getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.fg_rounds_more_expert_recommend_fl, recommendFragment)
                .commitAllowingStateLoss();

        // Departments are requested once per view creation, and the grid stays empty until they
        // arrive.
        loadDepartments();
    }

    private boolean isModifyExpert() {
        // Casts the host, so this fragment works only inside RoundsChoiceDoctorActivity; any other
        // host throws ClassCastException.
        return ((RoundsChoiceDoctorActivity) getActivity()).getmIsOdifyExpert();
    }

    private void loadDepartments() {
        DepartmentListRequester requester = new DepartmentListRequester(new OnResultListener<List<DepartmentListInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<DepartmentListInfo> list) {
                Logger.logI(4, "MoreExpertFragment-->departments:" + list);
                // A failed code, a null list or a detached fragment leaves the previous
                // departments and grid as they were.
                if (!isAdded() || baseResult.getCode() != 0 || list == null) {
                    return;
                }
                // The full list is kept so onDepartmentClick can map an id back to its name, while
                // the adapter gets only the ids in the same order.
                departments = list;
                List<Integer> ids = new ArrayList<>();
                for (DepartmentListInfo info : list) {
                    ids.add(info.getDepartmentId());
                }
                departmentAdapter.setNewData(ids);
            }
        });
        requester.doPost();
    }

    /**
     * Opens or closes the department grid.
     */
    private void onDepartmentTitleClick(View view) {
        departmentRv.setVisibility(departmentRv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * A picked department closes the grid, drops any search and reloads the recommendations for
     * it.
     */
    private void onDepartmentClick(BaseQuickAdapter adapter, View view, int position) {
        Integer departmentId = (Integer) adapter.getItem(position);
        // A null item is ignored, and nothing changes.
        if (departmentId == null) {
            return;
        }
        departmentAdapter.setSelectId(departmentId);
        // Linear search for the name. An id missing from departments leaves the title with its old
        // text.
        for (DepartmentListInfo info : departments) {
            if (info.getDepartmentId() == departmentId) {
                departmentTv.setText(info.getDepartmentName());
                break;
            }
        }
        departmentRv.setVisibility(View.GONE);
        // Raising the counter makes any search still in flight stale, so its results cannot cover
        // the new department's recommendations. For example, a search sent with seq 3 that answers
        // after the pick has raised the counter to 4 is dropped.
        searchSeq++;
        // Clearing the keyword keeps the box in step with what is shown.
        searchEt.setText("");
        showRecommend(true);
        recommendFragment.refreshView(departmentId);
    }

    /**
     * An empty keyword goes back to the recommendations.
     */
    private void onSearchClick(View view) {
        String keyword = searchEt.getText().toString().trim();
        // Every click takes a new number, an empty keyword included. So when the user clears the
        // box, an earlier search that answers later is discarded.
        final int seq = ++searchSeq;
        if (StringUtils.isEmpty(keyword)) {
            showRecommend(true);
            return;
        }
        DoctorRepository.getInstance().searchDoctors(keyword, new ResultCallback<List<SearchDoctorInfo>>() {
            @Override
            public void onSuccess(List<SearchDoctorInfo> doctors, ResponseStatus status) {
                // Only the response to the latest search or pick may change the view. It is also
                // skipped once the fragment is detached.
                if (!isAdded() || seq != searchSeq) {
                    return;
                }
                // The results replace the recommendations even when the list is empty; the toast
                // then tells the user that nothing matched.
                showRecommend(false);
                searchAdapter.setNewData(doctors);
                if (doctors == null || doctors.isEmpty()) {
                    ToastUtils.showShort(R.string.rounds_search_doctor_empty);
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }
        });
    }

    /**
     * After each call, exactly one of the recommendations and the search results is visible.
     */
    private void showRecommend(boolean show) {
        recommendLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        resultRv.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void onSearchDoctorClick(BaseQuickAdapter adapter, View view, int position) {
        // Null items are skipped.
        SearchDoctorInfo info = (SearchDoctorInfo) adapter.getItem(position);
        if (info != null) {
            onDoctorChosen(info.getDoctorId());
        }
    }

    /**
     * The current user cannot invite himself. When the host was opened to change the expert the
     * chosen id goes back to it; otherwise the appointment goes on with the time selection.
     */
    private void onDoctorChosen(int doctorId) {
        if (userSession.getUserId() == doctorId) {
            ToastUtils.showShort(R.string.rounds_info_not_to_oneself);
        } else if (isModifyExpert()) {
            returnDoctor(doctorId);
        } else {
            getNavigator().startSelectionTimeActivity(doctorId, false, null, 0);
        }
    }

    private void openDoctorDetail(int doctorId) {
        // In change-expert mode the detail screen is started with REQUEST_CODE_DOCTOR_DETAIL, so
        // the doctor chosen there comes back through onActivityResult. Otherwise it opens with 0,
        // and no result is handled here.
        if (isModifyExpert()) {
            getNavigator().openDoctorDetail(doctorId, true, true, REQUEST_CODE_DOCTOR_DETAIL);
        } else {
            getNavigator().openDoctorDetail(doctorId, true, false, 0);
        }
    }

    private void returnDoctor(int doctorId) {
        Intent intent = new Intent();
        intent.putExtra("extra_data_key_rounds_doctor_id", doctorId);
        // The host ends with RESULT_OK and the id under extra_data_key_rounds_doctor_id, the same
        // key that onActivityResult reads from the detail screen.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DOCTOR_DETAIL && data != null) {
            // A result without the extra gives id 0, which is still returned to the host.
            returnDoctor(data.getIntExtra("extra_data_key_rounds_doctor_id", 0));
        }
    }
}
