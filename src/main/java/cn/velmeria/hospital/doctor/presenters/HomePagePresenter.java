/*
 * Drives the home screen: on ON_CREATE it fires four repository requests and pushes each result
 * into the view through its own show or init method. Banners, the pending prescription count and
 * service authorities load side by side, while the duty list is requested only after the project
 * list arrives. The doctor id is read from the user session once at construction and reused for
 * the authority request. Only the authority request overrides onFail, showing a toast; the other
 * callbacks override only onSuccess.
 */
package cn.velmeria.hospital.doctor.presenters;

import cn.velmeria.hospital.doctor.controllers.HomePageController;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCListInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectListInfo;
import cn.velmeria.hospital.doctor.data.repositories.CommonRepository;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.data.repositories.DepartmentBuildRepository;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import user.UserSession;

public class HomePagePresenter implements HomePageController.Presenter {

    private HomePageController.View view;

    private int doctorId;

    public HomePagePresenter(HomePageController.View view) {
        this.view = view;
        // The session's user info must already exist when the presenter is built; the id stays
        // fixed for this presenter's lifetime.
        doctorId = AppApplication.getInstance().getManager(UserSession.class).getUserInfo().getUserId();
    }

    private void loadBanners() {
        CommonRepository.getInstance().listBanners("0", 1, new ResultCallback<List<BannerAndQuickEnterInfo>>() {
            @Override
            public void onSuccess(List<BannerAndQuickEnterInfo> data, ResponseStatus status) {
                view.initBanner(data);
            }
        });
    }

    private void loadDcDuty() {
        DcDutyRepository.getInstance().getDutyList(0, "", 1, new ResultCallback<DCListInfo>() {

            @Override
            public void onSuccess(DCListInfo data, ResponseStatus status) {
                view.showDcDuty(data.getProjectInfoList());
            }

        });
    }

    private void loadDepartments() {
        DepartmentBuildRepository.getInstance().listProjects(new ResultCallback<List<ProjectListInfo>>() {

            @Override
            public void onSuccess(List<ProjectListInfo> data, ResponseStatus status) {
                view.showDepartment(data);
                // Chaining here makes the duty list load only after the project list succeeds; a
                // failed project request never requests it.
                loadDcDuty();
            }

        });
    }

    private void loadPreAudit() {
        PrescriptionRepository.getInstance().getPreAuditCount(new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer data, ResponseStatus status) {
                view.showPreAudit(data);
            }
        });
    }


    /**
     * 获取开单权限
     */
    @Override
    public void getLaunchAuthority() {
        DoctorRepository.getInstance().listServiceAuthorities(doctorId, new ResultCallback<List<ServiceAuthorityInfo>>() {
            @Override
            public void onFail(ResponseStatus status) {
                super.onFail(status);
                // After the base failure handling runs, the status message is shown as a short
                // toast.
                ToastUtils.showShort(status.getMessage());
            }

            @Override
            public void onSuccess(List<ServiceAuthorityInfo> data, ResponseStatus status) {
                view.showServiceAuth(data);
            }
        });
    }

    @Override
    public void onCreate() {
        // Each call starts its request and returns at once, so results may reach the view in any
        // order.
        loadBanners();
        loadDepartments();
        loadPreAudit();
        getLaunchAuthority();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
