/*
 * Turns grouped doctor lists into flat section lists for display. Each group adds one header entry
 * (flag true plus a title), then one entry per doctor (flag false, empty title, filled from that
 * doctor). The three builders differ only in the header title: the hospital name, a label derived
 * from the group's numeric type, or the role name. Other methods read values from a disease item's
 * prognote tree, matching notes by type and their entries by data type. The last builder makes the
 * fixed list of treatment types.
 */
package app.doctor.util;

import cn.velmeria.hospital.doctor.core.entity.dualref.DRDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDoctorListInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDoctorSectionInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorSectionInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPrognoteInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPrognoteTypeInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyTreatType;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDoctorListInfo;
import cn.velmeria.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class DoctorSectionUtil {

    /**
     * 创建按医院分组的医生列表
     */
    public static List<DRDoctorSectionInfo> buildDualRefSections(List<DRDoctorListInfo> listInfos) {
        // When CollectionUtils reports the input empty, a new empty list is returned, so callers
        // can still iterate the result. Example: two groups with 2 and 1 doctors give 5 entries:
        // header, doctor, doctor, header, doctor.
        if (CollectionUtils.isEmpty(listInfos)) {
            return new ArrayList<>(0);
        }

        List<DRDoctorSectionInfo> sectionInfos = new ArrayList<>();
        for (DRDoctorListInfo listInfo : listInfos) {
            sectionInfos.add(new DRDoctorSectionInfo(true, listInfo.getHospitalName()));

            // Each group's doctor list is iterated directly, so it must be non-null; an empty one
            // leaves a header with no rows under it.
            for (DRDoctorInfo doctorInfo : listInfo.getUserInfoList()) {
                sectionInfos.add(new DRDoctorSectionInfo(false, "").initWithDoctorInfo(doctorInfo));
            }
        }
        return sectionInfos;
    }

    /**
     * 创建按医生类型分组的医生列表
     */
    public static List<DCDoctorSectionInfo> buildDutySections(List<DCProjectDoctorListInfo> listInfos) {
        if (CollectionUtils.isEmpty(listInfos)) {
            return new ArrayList<>(0);
        }

        List<DCDoctorSectionInfo> sectionInfos = new ArrayList<>();
        for (DCProjectDoctorListInfo listInfo : listInfos) {
            // The header title comes from getLevelName, so any type other than 1 or 2 gets the
            // third label.
            sectionInfos.add(new DCDoctorSectionInfo(true, getLevelName(listInfo.getType())));

            for (DCDoctorInfo doctorInfo : listInfo.getDoctorInfos()) {
                sectionInfos.add(new DCDoctorSectionInfo(false, "").initWithDoctorInfo(doctorInfo));
            }
        }
        return sectionInfos;
    }

    /**
     * 创建按角色分组的医生列表
     */
    public static List<DCDoctorSectionInfo> buildRoleSections(List<DCProjectDoctorListInfo> listInfos) {
        if (CollectionUtils.isEmpty(listInfos)) {
            return new ArrayList<>(0);
        }

        List<DCDoctorSectionInfo> sectionInfos = new ArrayList<>();
        for (DCProjectDoctorListInfo listInfo : listInfos) {
            // Same layout as buildDutySections, but each header is titled by the group's role
            // name.
            sectionInfos.add(new DCDoctorSectionInfo(true, listInfo.getRoleName()));

            for (DCDoctorInfo doctorInfo : listInfo.getDoctorInfos()) {
                sectionInfos.add(new DCDoctorSectionInfo(false, "").initWithDoctorInfo(doctorInfo));
            }
        }
        return sectionInfos;
    }

    /**
     * 获得笔记中对应diseaseType类型的第一条数据值
     */
    public static String getFirstDataValue(DCDutyPatientDiseaseItemInfo itemInfo, int diseaseType) {
        // itemInfo must be non-null. Notes are walked in order, and only notes whose type equals
        // diseaseType are considered; inside them, only entries with data type 1 and a non-null
        // data list count. The first element of the first non-empty such list decides the result:
        // its value, or null if that element is null. Empty lists are passed over, so the search
        // goes on to later entries and notes, and null comes back when nothing matches.
        if (itemInfo.getPrognoteInfoList() != null) {
            for (DCDutyPrognoteInfo noteInfo : itemInfo.getPrognoteInfoList()) {
                if (noteInfo.getDataTypeList() != null && diseaseType == noteInfo.getType()) {
                    for (DCDutyPrognoteTypeInfo typeInfo : noteInfo.getDataTypeList()) {
                        if (typeInfo != null && typeInfo.getDataType() == 1 && typeInfo.getDataList() != null) {
                            for (DCDutyPrognoteDataInfo dataInfo : typeInfo.getDataList()) {
                                // The loop body returns on its first pass, so only element 0 of
                                // the list is ever read.
                                return dataInfo == null ? null : dataInfo.getDataVal();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the data list of the first entry with a matching data type, found in the first
     * scanned note of the given type that has one. That list may itself be null. Unlike
     * getFirstDataValue, an empty matching list is returned rather than skipped. Null comes back
     * when no note and entry match.
     */
    public static List<DCDutyPrognoteDataInfo> findDataList(int type, int dataType, DCDutyPatientDiseaseItemInfo itemInfo) {
        if (itemInfo.getPrognoteInfoList() != null) {
            for (DCDutyPrognoteInfo noteInfo : itemInfo.getPrognoteInfoList()) {
                if (noteInfo.getDataTypeList() != null && type == noteInfo.getType()) {
                    for (DCDutyPrognoteTypeInfo typeInfo : noteInfo.getDataTypeList()) {
                        if (typeInfo != null && typeInfo.getDataType() == dataType) {
                            return typeInfo.getDataList();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获得笔记中对应diseaseType类型、数据类型为3的数据列表
     */
    public static List<DCDutyPrognoteDataInfo> getType3DataList(DCDutyPatientDiseaseItemInfo itemInfo, int diseaseType) {
        return findDataList(diseaseType, 3, itemInfo);
    }

    /**
     * 获得笔记中对应diseaseType类型、数据类型为2的数据列表
     */
    public static List<DCDutyPrognoteDataInfo> getType2DataList(DCDutyPatientDiseaseItemInfo itemInfo, int diseaseType) {
        return findDataList(diseaseType, 2, itemInfo);
    }

    /**
     * 诊疗类型列表
     */
    public static List<DCDutyTreatType> buildTreatTypes() {
        // Builds 12 entries in loop order with ids 1 to 11, and the twelfth entry's id is then
        // rewritten to 14, so ids 12 and 13 never appear. The list order is the display order.
        List<DCDutyTreatType> treatTypes = new ArrayList<>(13);
        for (int type = 1; type <= 12; type++) {
            DCDutyTreatType treatType = new DCDutyTreatType();
            treatType.setId(type);

            String name = "";
            switch (type) {
                case 1:
                    name = "首诊";
                    break;
                case 2:
                    name = "复诊";
                    break;
                case 3:
                    name = "处方医嘱";
                    break;
                case 4:
                    name = "病例";
                    break;
                case 5:
                    name = "影像";
                    break;
                case 6:
                    name = "化验";
                    break;
                case 7:
                    name = "体征";
                    break;
                case 8:
                    name = "入院";
                    break;
                case 9:
                    name = "出院";
                    break;
                case 10:
                    name = "手术";
                    break;
                case 11:
                    name = "随访记录";
                    break;
                case 12:
                    // Overrides the id set at the top of the loop: loop value 12 becomes id 14.
                    treatType.setId(14);
                    name = "患者回访";
                    break;
            }
            treatType.setName(name);
            treatTypes.add(treatType);
        }
        return treatTypes;
    }

    /**
     * Only 1 and 2 have their own labels; every other value, including 0 and negatives, falls to
     * the default label.
     */
    private static String getLevelName(int type) {
        switch (type) {
            case 1:
                return "专家";
            case 2:
                return "县域医院";
            default:
                return "社区卫生院";
        }
    }
}
