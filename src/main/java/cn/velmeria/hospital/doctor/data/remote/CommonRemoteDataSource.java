/*
 * Sends home-screen and general requests. Each method wraps the caller's callback in a new
 * request, sets its fields from the arguments and starts it, so results reach the caller only
 * through the callback. updateProfile is the only method that chooses which argument to send. The
 * class keeps no fields.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.api.HomeApi;
import app.api.LoadingStates;
import app.http.ResponseStatus;
import app.http.RequestCallback;
import app.request.doctor.LoginLogRequester;
import app.request.doctor.MaterialAppointActRequester;
import app.request.doctor.MaterialRemoveRequester;
import doctor.ProfileUpdateRequester;
import app.request.doctor.RelationMedicalListRequester;
import app.request.doctor.SystemNoticeRequester;
import app.request.doctor.VersionRequester;
import represent.RepresentFunctionRequest;
import payment.AgentServiceRequest;
import app.request2.BannerListRequest;
import app.request2.ProvinceRequest;

import cn.velmeria.hospital.doctor.core.entity.common.AgentServiceInfo;
import cn.velmeria.hospital.doctor.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.RepresentFunctionList;
import cn.velmeria.hospital.doctor.core.entity.doctor.ProvinceInfo;
import cn.velmeria.hospital.doctor.core.entity.user.MessageListInfo;
import cn.velmeria.hospital.doctor.core.entity.user.RelationMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.user.VersionInfo;

import java.util.List;

public class CommonRemoteDataSource implements HomeApi {

    @Override
    public ResponseStatus getDataState() {
        // Delegates to LoadingStates with this instance, as the other remote sources do.
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }

    @Override
    public void cancelAgentService(int id, RequestCallback<Void> callback) {
        // The id is sent as a material id in a material remove requester.
        MaterialRemoveRequester request = new MaterialRemoveRequester(callback);
        request.materialId = id;
        request.execute();
    }

    @Override
    public void getRepresentFunctions(RequestCallback<RepresentFunctionList> callback) {
        RepresentFunctionRequest request = new RepresentFunctionRequest(callback);
        // The category is fixed to the string "0"; callers cannot choose it.
        request.setCategory("0");
        request.send();
    }

    @Override
    public void updateProfile(int doctorId, String content, int type, int requestType, RequestCallback<Void> callback) {
        ProfileUpdateRequester request = new ProfileUpdateRequester(callback);
        // The doctor id and update type are set on every call, followed by exactly one value
        // field.
        request.setDoctorId(doctorId);
        request.setUpdateType(type);
        // type 1 carries an int value, all other types a string value
        if (type == 1) {
            // For example, type 1 with requestType 5 sends 5 and drops content, while type 2 sends
            // content and drops requestType.
            request.setIntValue(requestType);
        } else {
            request.setStringValue(content);
        }
        request.execute();
    }

    @Override
    public void updateDoctorInfo(int materialId, int appointmentId, int introduceType, RequestCallback<Void> callback) {
        // introduceType is sent as the act type, together with the material and appointment ids.
        MaterialAppointActRequester request = new MaterialAppointActRequester(callback);
        request.materialId = materialId;
        request.appointmentId = appointmentId;
        request.actType = introduceType;
        request.execute();
    }

    @Override
    public void listBanners(String token, int type, RequestCallback<List<BannerAndQuickEnterInfo>> callback) {
        // Banners are requested with the caller's token and banner type.
        BannerListRequest request = new BannerListRequest(callback);
        request.setToken(token);
        request.setBannerType(type);
        request.execute();
    }

    @Override
    public void saveBanners(int bannerType, String token, int code, List<BannerAndQuickEnterInfo> info) {

    }

    @Override
    public void getAgentService(RequestCallback<AgentServiceInfo> callback) {
        // Takes no parameters, so the request is built and sent in one expression.
        new AgentServiceRequest(callback).send();
    }

    @Override
    public void submitFeedback(String ipAddress, int type, RequestCallback<Void> callback) {
        // Sends a login log requester carrying the IP address and type.
        LoginLogRequester request = new LoginLogRequester(callback);
        request.ipAddress = ipAddress;
        request.type = type;
        request.send();
    }

    @Override
    public void listProvinces(RequestCallback<List<ProvinceInfo>> callback) {
        // The province list needs only the callback.
        ProvinceRequest request = new ProvinceRequest(callback);
        request.execute();
    }

    @Override
    public void setProvinces(List<ProvinceInfo> list) {

    }

    @Override
    public void checkVersion(RequestCallback<VersionInfo> callback) {
        // The version check carries no parameters.
        new VersionRequester(callback).execute();
    }

    @Override
    public void listMessages(int page, RequestCallback<List<MessageListInfo>> callback) {
        new SystemNoticeRequester(callback).execute();
    }

    @Override
    public void listRelationMedical(int materialId, int pageIndex, int pageSize, RequestCallback<List<RelationMedicalInfo>> callback) {
        // Fetches the related medical list for one material id, paged by pageIndex and pageSize.
        RelationMedicalListRequester request = new RelationMedicalListRequester(callback);
        request.materialId = materialId;
        request.pageIndex = pageIndex;
        request.pageSize = pageSize;
        request.execute();
    }
}
