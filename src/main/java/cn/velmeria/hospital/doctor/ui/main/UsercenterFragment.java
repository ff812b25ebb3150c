/*
 * Shows the doctor's profile card and a menu grid that is rebuilt from scratch whenever a load
 * returns. refresh starts the doctor info, duty list and audit count requests. The duty and audit
 * callbacks store their results in fields and call showMenus, which builds the whole list from
 * those fields, so the answers can arrive in any order. Marks on the message, assessment and duty
 * clinic tiles are applied again after every rebuild and on every resume. Clicks are routed first
 * by menu type, for project and group entries, then by string resource id.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import app.common.ImageLoader;
import app.common.ImageUrls;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.usercenter.UsercenterMenuManager;
import user.UserSession;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCGroupInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCListInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.YHBYGroupDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.user.UsercenterMenu;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.SpUtils;

/**
 * 个人中心
 * <p>
 * The doctor's card and the menu grid. Besides the fixed menus it lists the prescription audit
 * menu for a doctor who audits, the duty menus and an entry per duty project (type 2) and project
 * group (type 3) the doctor takes part in. The message and assessment menus carry a dot while the
 * per-user flags the main screen reads are set; the duty clinic menu shows its own mark while the
 * doctor is on duty.
 */
public class UsercenterFragment extends NewBaseFragment {

    @FindViewById(R.id.fg_usercenter_avatar_iv)
    private ImageView avatarImageView;
    @FindViewById(R.id.fg_usercenter_name_tv)
    private TextView nameTextView;
    @FindViewById(R.id.fg_usercenter_title_tv)
    private TextView titleTextView;
    @FindViewById(R.id.fg_usercenter_hospital_tv)
    private TextView hospitalTextView;
    @FindViewById(R.id.fg_usercenter_menu_rv)
    private RecyclerView menuRecyclerView;

    private UsercenterMenuAdapter menuAdapter;
    /**
     * Last duty list loaded; while it is null, no duty menus are shown.
     */
    private DCListInfo dcListInfo;
    /**
     * True once the audit count has come back above zero.
     */
    private boolean canAuditPrescription;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_usercenter;
    }

    @Override
    protected void initViews(View view) {
        menuAdapter = new UsercenterMenuAdapter(R.layout.item_user_center_menu, new ArrayList<>());
        menuAdapter.setOnItemClickListener((adapter, v, position) -> onMenuClick(adapter, position));
        menuRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getActivity(), 4));
        menuRecyclerView.setAdapter(menuAdapter);
        // Shows the fixed menus at once; the loads started by refresh add the rest later.
        showMenus();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        showMsgState();
    }

    /**
     * 重新加载医生信息和菜单
     */
    public void refresh() {
        // Does nothing until initViews has made the adapter.
        if (menuAdapter == null) {
            return;
        }
        loadDoctorInfo();
        loadDutyProjects();
        loadAuditAuthority();
        showMsgState();
    }

    private int getUserId() {
        // Id of the signed-in doctor, used for the requests and for the per-user flag keys.
        return AppApplication.getInstance().getManager(UserSession.class).getUserInfo().getUserId();
    }

    private void loadDoctorInfo() {
        DoctorRepository.getInstance().getDoctorBase(getUserId(), new ResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo data, ResponseStatus status) {
                // A result that arrives after the fragment has left its activity is dropped.
                if (data == null || getActivity() == null) {
                    return;
                }
                nameTextView.setText(data.getRealName());
                titleTextView.setText(data.getDoctorTitle());
                // Hospital and department fill the two slots of the format string.
                hospitalTextView.setText(getString(R.string.user_center_hospital_department, data.getHospitalName(), data.getDepartmentName()));
                ImageLoader.loadAvatar(avatarImageView, getActivity(), ImageUrls.buildPngUrl(false, data.getUserId(), data.getAvaterToken()));
            }
        });
    }

    private void loadDutyProjects() {
        DcDutyRepository.getInstance().getDutyList(0, "", 1, new ResultCallback<DCListInfo>() {
            @Override
            public void onSuccess(DCListInfo data, ResponseStatus status) {
                // A null result removes the duty menus on the next rebuild.
                dcListInfo = data;
                showMenus();
            }
        });
    }

    private void loadAuditAuthority() {
        PrescriptionRepository.getInstance().getPreAuditCount(new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer data, ResponseStatus status) {
                // A null or zero count means no audit menu.
                canAuditPrescription = data != null && data > 0;
                showMenus();
            }
        });
    }

    /**
     * 按当前数据重建菜单
     */
    private void showMenus() {
        if (menuAdapter == null || getActivity() == null) {
            return;
        }
        UsercenterMenuManager manager = UsercenterMenuManager.getInstance(getActivity());
        List<DCProjectInfo> projects = dcListInfo == null ? null : dcListInfo.getProjectInfoList();
        List<DCGroupInfo> groups = dcListInfo == null ? null : dcListInfo.getGroupInfoList();

        // With no audit authority and no duty data the list has nine tiles. Audit adds one;
        // projects add the two duty tiles plus one per project; each group adds one. Audit, two
        // projects and one group therefore give fifteen.
        List<UsercenterMenu> menus = new ArrayList<>();
        menus.add(manager.getMenu(R.string.user_center_menu_message));
        menus.add(manager.getMenu(R.string.user_center_menu_assess));
        menus.add(manager.getMenu(R.string.user_center_menu_patient_manager));
        menus.add(manager.getMenu(R.string.user_center_menu_my_account));
        menus.add(manager.getMenu(R.string.user_center_menu_inquiry_setting));
        menus.add(manager.getMenu(R.string.user_center_menu_inquiry_record));
        if (canAuditPrescription) {
            menus.add(manager.getMenu(R.string.user_center_menu_mine_audit_pre));
        }
        menus.add(manager.getMenu(R.string.user_center_menu_represent));
        menus.add(manager.getMenu(R.string.user_center_menu_upload_material));
        if (!CollectionUtils.isEmpty(projects)) {
            menus.add(manager.getMenu(R.string.user_center_menu_duty_clinic));
            menus.add(manager.getMenu(R.string.user_center_menu_duty_manager));
            for (DCProjectInfo project : projects) {
                // Type 2 entries take the project's item id and entry title, and keep the project
                // for the click.
                UsercenterMenu menu = new UsercenterMenu(project.getItemId(), project.getEntryTitle(), 0);
                menu.setType(2);
                menu.setdCProjectInfo(project);
                menus.add(menu);
            }
        }
        if (!CollectionUtils.isEmpty(groups)) {
            for (DCGroupInfo group : groups) {
                // Type 3 entries take the group id and title, and keep the group for the click.
                UsercenterMenu menu = new UsercenterMenu(group.getGroupId(), group.getGroupTitle(), 0);
                menu.setType(3);
                menu.setDcGroupInfo(group);
                menus.add(menu);
            }
        }
        menus.add(manager.getMenu(R.string.user_center_menu_set));
        // The new list replaces the old one, so the marks are set again right after.
        menuAdapter.setNewData(menus);
        showMsgState();
    }

    /**
     * 消息、评价红点和值班标记
     */
    private void showMsgState() {
        if (menuAdapter == null) {
            return;
        }
        int userId = getUserId();
        // Flag keys end with the user id, so "key_new_assess_" with id 42 reads
        // "key_new_assess_42", keeping each doctor's flags apart; both default to false.
        updateMsg(R.string.user_center_menu_message, SpUtils.getDefault().getBoolean("key_message_center_new_message" + userId, false));
        updateMsg(R.string.user_center_menu_assess, SpUtils.getDefault().getBoolean("key_new_assess_" + userId, false));
        // The duty clinic tile is marked while any loaded project has a nonzero duty state.
        updateMsg(R.string.user_center_menu_duty_clinic, isOnDuty());
    }

    private void updateMsg(int menuId, boolean hasMsg) {
        if (hasMsg) {
            menuAdapter.showMsg(menuId);
        } else {
            menuAdapter.clearMsg(menuId);
        }
    }

    private boolean isOnDuty() {
        if (dcListInfo == null || dcListInfo.getProjectInfoList() == null) {
            return false;
        }
        for (DCProjectInfo project : dcListInfo.getProjectInfoList()) {
            if (project.getDutyState() != 0) {
                return true;
            }
        }
        return false;
    }

    private void onMenuClick(BaseQuickAdapter adapter, int position) {
        UsercenterMenu menu = (UsercenterMenu) adapter.getItem(position);
        if (menu == null) {
            return;
        }
        // Type is checked first because type 2 and 3 ids are project and group ids, not resource
        // ids.
        if (menu.getType() == 2) {
            getNavigator().startDCDutyProjectDetailActivity(menu.getdCProjectInfo());
            return;
        }
        if (menu.getType() == 3) {
            YHBYGroupDetailExtraInfo extraInfo = new YHBYGroupDetailExtraInfo();
            extraInfo.setDcGroupInfo(menu.getDcGroupInfo());
            getNavigator().startGroup(extraInfo);
            return;
        }
        switch (menu.getId()) {
            case R.string.user_center_menu_message:
                getNavigator().startMessageCenterActivity();
                break;
            case R.string.user_center_menu_assess:
                getNavigator().startMyAssessActivity();
                break;
            case R.string.user_center_menu_patient_manager:
                getNavigator().startPatientManagerActivity();
                break;
            case R.string.user_center_menu_my_account:
                getNavigator().startMyAccountActivity();
                break;
            case R.string.user_center_menu_inquiry_setting:
                getNavigator().startInquiryConfigureActivity();
                break;
            case R.string.user_center_menu_inquiry_record:
                getNavigator().startInquiryRecordActivity();
                break;
            case R.string.user_center_menu_mine_audit_pre:
                getNavigator().startPrescriptionMineAuditListActivity();
                break;
            case R.string.user_center_menu_represent:
                getNavigator().startRepresentFunctionActivity();
                break;
            case R.string.user_center_menu_upload_material:
                getNavigator().startPersonalMaterialActivity(null, 0, 0);
                break;
            case R.string.user_center_menu_duty_clinic:
                getNavigator().startDCDutyListActivity("");
                break;
            case R.string.user_center_menu_duty_manager:
                getNavigator().startDCDutyProjectDetailActivity(0);
                break;
            case R.string.user_center_menu_set:
                getNavigator().startSettingActivity();
                break;
            default:
                break;
        }
    }
}
