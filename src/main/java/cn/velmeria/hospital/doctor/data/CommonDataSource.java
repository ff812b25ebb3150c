/*
 * Declares shared app operations: version and agent info, push token, log and domain submission,
 * message and medical-relation lists, and personal data edits. Representative functions, banners
 * with quick entries, and provinces with cities each have a getter with a callback and a refresh
 * taking no arguments and no callback. The last two also have a save that takes the data directly.
 * Every other method returns void and reports through OnResultCallback.
 */
package cn.velmeria.hospital.doctor.data;

import cn.velmeria.hospital.doctor.core.entity.common.AgentServiceInfo;
import cn.velmeria.hospital.doctor.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.RepresentFunctionList;
import cn.velmeria.hospital.doctor.core.entity.doctor.ProvinceInfo;
import cn.velmeria.hospital.doctor.core.entity.user.MessageListInfo;
import cn.velmeria.hospital.doctor.core.entity.user.RelationMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.user.VersionInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;

public interface CommonDataSource extends BaseDataSource {
    // 版本
    void getVersionInfo(OnResultCallback<VersionInfo> requestCallback);

    void getAgentService(OnResultCallback<AgentServiceInfo> requestCallback);

    // 推送
    void setOfflinePushInfo(String token, OnResultCallback<Void> requestCallback);

    // 日志
    void submitLmLog(String uploadUrl, OnResultCallback<Void> requestCallback);

    // 请求域名
    void submitDomainName(String url, int countType, OnResultCallback<Void> requestCallback);

    /**
     * 获取代表功能列表
     */
    void getRepresentFunction(OnResultCallback<RepresentFunctionList> requestCallback);

    void refreshRepresentFunction();

    /**
     * Shares version and role with getBannerQuickEnterInfo but also takes an int type that the
     * getter does not.
     */
    void saveBannerQuickEnterInfo(int type, String version, int role, List<BannerAndQuickEnterInfo> data);

    void getBannerQuickEnterInfo(String version, int role, OnResultCallback<List<BannerAndQuickEnterInfo>> requestCallback);

    void refreshBannerQuickEnterInfo();

    /**
     * The province list is saved and read without any key argument.
     */
    void saveProvinceAndCity(List<ProvinceInfo> data);

    void getProvinceAndCity(OnResultCallback<List<ProvinceInfo>> requestCallback);

    void refreshProvinceAndCity();

    /**
     * 获取消息列表
     *
     * @param readFlag
     * @param requestCallback
     */
    void getMessageList(int readFlag, OnResultCallback<List<MessageListInfo>> requestCallback);

    // 维护人员
    void getRelationMedicalList(int doctorId, int optType, int pageIndex, OnResultCallback<List<RelationMedicalInfo>> requestCallback);

    // 维护人员关系建立
    void relationMedical(int doctorId, int userId, int optType, OnResultCallback<Void> requestCallback);

    // 修改个人资料

    void updatePersonData(int id, String prevalue, int doctorId, int optType, OnResultCallback<Void> requestCallback);


    /**
     * Only doctorId identifies what is deleted, and the Void callback carries no payload.
     */
    void deletePersonalData(int doctorId, OnResultCallback<Void> requestCallback);


}
