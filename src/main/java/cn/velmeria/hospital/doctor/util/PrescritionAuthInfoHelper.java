/*
 * Builds eight PrescritionAuthInfo entries once from string and mipmap resources and hands them
 * out by the string resource id that keys each one. getInstance creates one shared instance on its
 * first call, from the Context passed then; the titles and descriptions are resolved at that
 * moment and later Contexts are ignored. getMenuById maps an id from the PreAuthInfo set to its
 * prebuilt entry and gives null for anything else.
 */
package cn.velmeria.hospital.doctor.util;

import android.content.Context;
import android.support.annotation.IntDef;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.prescription.entity.PrescritionAuthInfo;

public class PrescritionAuthInfoHelper {
    private final PrescritionAuthInfo studyOnline;//在线教学
    private final PrescritionAuthInfo consultation;//三方视频问诊
    private final PrescritionAuthInfo remoteConsultation;//远程会诊
    private final PrescritionAuthInfo remoteVideoConsultation;//远程视频会诊
    private final PrescritionAuthInfo remoteClinics;//远程门诊
    private final PrescritionAuthInfo remoteOperation;//远程手术
    private final PrescritionAuthInfo remoteInterrogation;//远程查房
    private final PrescritionAuthInfo electronicPrescription;//电子处方
    /**
     * Stays null until the first getInstance call, then holds the one helper returned to every
     * later caller.
     */
    private static PrescritionAuthInfoHelper INSTANCE;
    public static PrescritionAuthInfoHelper getInstance(Context context){
        // Only the first call's Context is used; later calls return the existing instance whatever
        // Context they pass.
        if(INSTANCE==null){
            INSTANCE=new PrescritionAuthInfoHelper(context);
        }
        return INSTANCE;
    }
    private PrescritionAuthInfoHelper(Context context){
        // Each entry takes the title's string resource id as its key, then the resolved title
        // text, the resolved description text and an icon mipmap id; that same key is what
        // getMenuById switches on.
        studyOnline=new PrescritionAuthInfo(R.string.pre_auth_study_online,context.getString(R.string.pre_auth_study_online),context.getString(R.string.pre_auth_study_online_content),R.mipmap.ic_pre_auth_study_online);
        consultation=new PrescritionAuthInfo(R.string.pre_auth_consultation,context.getString(R.string.pre_auth_consultation),context.getString(R.string.pre_auth_consultation_content),R.mipmap.ic_pre_auth_consultation);
        remoteConsultation=new PrescritionAuthInfo(R.string.pre_auth_remote_consultation,context.getString(R.string.pre_auth_remote_consultation),context.getString(R.string.pre_auth_remote_consultation_content),R.mipmap.ic_pre_auth_remote_consultation);
        remoteVideoConsultation=new PrescritionAuthInfo(R.string.pre_auth_remote_video_consultation,context.getString(R.string.pre_auth_remote_video_consultation),context.getString(R.string.pre_auth_remote_video_consultation_content),R.mipmap.ic_pre_auth_remote_video_consultation);
        remoteClinics=new PrescritionAuthInfo(R.string.pre_auth_remote_clinics,context.getString(R.string.pre_auth_remote_clinics),context.getString(R.string.pre_auth_remote_clinics_content),R.mipmap.ic_pre_auth_remote_clinics);
        remoteOperation=new PrescritionAuthInfo(R.string.pre_auth_remote_operation,context.getString(R.string.pre_auth_remote_operation),context.getString(R.string.pre_auth_remote_operation_content),R.mipmap.ic_pre_auth_remote_operation);
        remoteInterrogation=new PrescritionAuthInfo(R.string.pre_auth_remote_interrogation,context.getString(R.string.pre_auth_remote_interrogation),context.getString(R.string.pre_auth_remote_interrogation_content),R.mipmap.ic_pre_auth_remote_interrogation);
        electronicPrescription=new PrescritionAuthInfo(R.string.pre_auth_electronic_prescription,context.getString(R.string.pre_auth_electronic_prescription),context.getString(R.string.pre_auth_electronic_prescription_content),R.mipmap.ic_pre_auth_electronic_prescription);
    }
    /**
     * Returns the same object every time for a given id, so all callers share it. For example,
     * R.string.pre_auth_remote_clinics yields remoteClinics, while any other int, such as 0,
     * reaches the default branch and yields null.
     */
    public PrescritionAuthInfo getMenuById(@PreAuthInfo int id){
        switch (id){
            case R.string.pre_auth_study_online:
                return studyOnline;
            case R.string.pre_auth_consultation:
                return consultation;
            case R.string.pre_auth_remote_consultation:
                return remoteConsultation;
            case R.string.pre_auth_remote_video_consultation:
                return remoteVideoConsultation;
            case R.string.pre_auth_remote_clinics:
                return remoteClinics;
            case R.string.pre_auth_remote_interrogation:
                return remoteInterrogation;
            case R.string.pre_auth_remote_operation:
                return remoteOperation;
            case R.string.pre_auth_electronic_prescription:
                return electronicPrescription;
            default:
                return null;
        }
    }

    /**
     * Lists the eight string ids that getMenuById accepts, so lint can flag other constants passed
     * to an annotated parameter. Adding an entry needs a field, a constructor line, a switch case
     * and its id here.
     */
    @IntDef({R.string.pre_auth_study_online,R.string.pre_auth_consultation,R.string.pre_auth_remote_clinics,R.string.pre_auth_remote_interrogation,R.string.pre_auth_remote_operation,R.string.pre_auth_electronic_prescription,R.string.pre_auth_remote_video_consultation,R.string.pre_auth_remote_consultation})
    public @interface PreAuthInfo{

    }
}
