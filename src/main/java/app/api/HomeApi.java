/*
 * Declares the home-screen calls: banners and quick entries, provinces, messages, version check,
 * agent service, feedback and profile updates. Request methods return void and report through a
 * RequestCallback, while setProvinces and saveBanners take data with no callback.
 */
package app.api;

import cn.velmeria.hospital.doctor.core.entity.common.AgentServiceInfo;
import cn.velmeria.hospital.doctor.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.RepresentFunctionList;
import cn.velmeria.hospital.doctor.core.entity.doctor.ProvinceInfo;
import cn.velmeria.hospital.doctor.core.entity.user.MessageListInfo;
import cn.velmeria.hospital.doctor.core.entity.user.RelationMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.user.VersionInfo;

import java.util.List;

import app.http.RequestCallback;

/**
 * 首页相关接口.
 *
 */
public interface HomeApi extends LifecycleApi {
    /**
     * token is an explicit argument; saveBanners also takes a token, alongside a banner type and
     * code.
     */
    void listBanners(String token, int type, RequestCallback<List<BannerAndQuickEnterInfo>> callback);

    void listProvinces(RequestCallback<List<ProvinceInfo>> callback);

    void updateProfile(int doctorId, String content, int type, int requestType, RequestCallback<Void> callback);

    /**
     * Takes a page index only, with no page size.
     */
    void listMessages(int page, RequestCallback<List<MessageListInfo>> callback);

    void checkVersion(RequestCallback<VersionInfo> callback);

    void cancelAgentService(int flag, RequestCallback<Void> callback);

    void listRelationMedical(int materialId, int pageIndex, int pageSize, RequestCallback<List<RelationMedicalInfo>> callback);

    void getAgentService(RequestCallback<AgentServiceInfo> callback);

    void getRepresentFunctions(RequestCallback<RepresentFunctionList> callback);

    void updateDoctorInfo(int materialId, int appointmentId, int introduceType, RequestCallback<Void> callback);

    void submitFeedback(String ipAddress, int type, RequestCallback<Void> callback);

    void setProvinces(List<ProvinceInfo> data);

    /**
     * Unlike setProvinces, the banner list comes with a banner type, token and code, and nothing
     * reports back.
     */
    void saveBanners(int bannerType, String token, int code, List<BannerAndQuickEnterInfo> data);
}
