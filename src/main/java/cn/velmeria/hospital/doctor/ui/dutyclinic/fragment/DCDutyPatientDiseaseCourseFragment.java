/*
 * Shows the disease-course records of one visit in a RecyclerView and opens the matching record
 * screen when an entry is tapped. refreshCourse stores the visit id, record type and record key,
 * then loadCourseList fetches the list from DcDutyRepository and replaces the adapter data. Each
 * tap first asks for RECORD_AUDIO through PermissionX and navigates only once it is granted. Both
 * navigation calls use request code 200, and onActivityResult reloads the list when such a screen
 * returns RESULT_OK. A shared static AudioPlayer is released or recreated as the fragment is
 * hidden, paused, resumed or has its view set up.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AudioPlayer;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyPatientDiseaseCourseAdapter;
import cn.velmeria.hospital.doctor.view.dialog.CustomPermissionDialog;

import com.blankj.utilcode.util.ToastUtils;

import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class DCDutyPatientDiseaseCourseFragment extends NewBaseFragment {
    @FindViewById(R.id.fg_dc_duty_patient_disease_course_rv)
    private RecyclerView courseRecyclerView;
    /**
     * Static, so one player is shared by every instance of this fragment; each lifecycle hook
     * below releases or replaces it.
     */
    public static AudioPlayer voiceRecorder;
    private DCDutyPatientDiseaseCourseAdapter courseAdapter;
    /**
     * Set only by the constructor and passed on to the record edit screen.
     */
    private int patientId;
    /**
     * visitId, recordType and recordKey hold the last values given to refreshCourse;
     * onActivityResult reloads with them and the click handler navigates with them.
     */
    private int visitId;
    private int recordType;
    private String recordKey;

    /**
     * The patient id comes in through this constructor rather than through arguments, which is why
     * the ValidFragment lint check is suppressed here and on the class.
     */
    @SuppressLint("ValidFragment")
    public DCDutyPatientDiseaseCourseFragment(int patientId) {
        this.patientId = patientId;
    }

    private void loadCourseList(int visitId) {
        // A visit id of 0 skips the request and leaves the adapter as it was; only onSuccess is
        // handled, so a failed request also leaves the list unchanged.
        if (visitId != 0) {
            DcDutyRepository.getInstance().listPatientDiseases(visitId, new ResultCallback<List<DCDutyPatientDiseaseItemInfo>>() {
                @Override
                public void onSuccess(List<DCDutyPatientDiseaseItemInfo> dcDutyPatientDiseaseItemInfoList, ResponseStatus responseStatus) {
                    // setNewData replaces the whole list rather than appending to it.
                    courseAdapter.setNewData(dcDutyPatientDiseaseItemInfoList);
                }
            });
        }
    }

    public void refreshCourse(int visitId, int recordType, String recordKey) {
        this.visitId = visitId;
        this.recordType = recordType;
        this.recordKey = recordKey;
        // The fields are stored before loading so that later reloads and clicks use the same
        // visit.
        loadCourseList(visitId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code passed by both navigation calls in the click handler, so
        // RESULT_OK from either record screen triggers a reload with the stored values.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            refreshCourse(visitId, recordType, recordKey);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding releases the player; showing the fragment again puts a new instance into the
            // static field.
            voiceRecorder.release();
        } else {
            voiceRecorder = AudioPlayer.newInstance();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        voiceRecorder.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player left from onPause is released before a new instance replaces it in the static
        // field.
        voiceRecorder.release();
        voiceRecorder = AudioPlayer.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_dc_duty_ppatient_disease_course;
    }

    @Override
    protected void initData() {
        super.initData();
        // initView calls release on this field, so it must hold a player by the time initView
        // runs.
        voiceRecorder = AudioPlayer.newInstance();
        // Starts empty; data arrives only through refreshCourse.
        courseAdapter = new DCDutyPatientDiseaseCourseAdapter(R.layout.item_dc_duty_patient_disease_layout, new ArrayList<>(0));
        courseAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Every tap asks for the microphone permission, including taps on items that then open
            // nothing.
            List<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.RECORD_AUDIO);
            // PermissionX shows the custom rationale dialog before the system prompt, and a second
            // dialog pointing to app settings when the permission can no longer be requested; both
            // dialogs map RECORD_AUDIO to the same description text.
            PermissionX.init(getActivity())
                    .permissions(permissionList)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason((rationale, permissions) -> {
                        Map<String, String> stringMap = new HashMap<>();
                        stringMap.put(Manifest.permission.RECORD_AUDIO, "麦克风:用于录制语音病程");
                        CustomPermissionDialog customPermissionDialog = new CustomPermissionDialog(getActivity(), "为了获得完整体验,\"示例应用\"需要您开启以下权限", permissions, stringMap);
                        rationale.showRequestReasonDialog(customPermissionDialog);
                    })
                    .onForwardToSettings((denied, permissions) -> {
                                Map<String, String> stringMap = new HashMap<>();
                                stringMap.put(Manifest.permission.RECORD_AUDIO, "麦克风:用于录制语音病程");
                                CustomPermissionDialog customPermissionDialog = new CustomPermissionDialog(getActivity(), "为了获得完整体验,需要您手动开启以下权限", permissions, stringMap);
                                denied.showForwardToSettingsDialog(customPermissionDialog);
                            }
                    ).request((allGranted, grantedList, deniedList) -> {
                // The item is looked up and opened only when every requested permission, here just
                // RECORD_AUDIO, is granted; otherwise a long toast says recording cannot be used.
                if (allGranted) {
                    // The cast assumes the adapter holds DCDutyPatientDiseaseItemInfo items; a
                    // null item is ignored.
                    DCDutyPatientDiseaseItemInfo dcDutyPatientDiseaseItemInfo = (DCDutyPatientDiseaseItemInfo) adapter.getItem(position);
                    if (dcDutyPatientDiseaseItemInfo != null) {
                        // getAttr picks the screen. Values 100 to 108 open nothing, 12 and 13 open
                        // the record view, and any other value, for example 5, opens the editor
                        // with patient id, record type and key.
                        switch (dcDutyPatientDiseaseItemInfo.getAttr()) {
                            case 100:
                            case 101:
                            case 102:
                            case 103:
                            case 104:
                            case 105:
                            case 106:
                            case 107:
                            case 108: {
                                break;
                            }
                            case 12:
                            case 13: {
                                getNavigator().startDiseaseRecordView(visitId, dcDutyPatientDiseaseItemInfo.getRecordId(), 200);
                                break;
                            }
                            default: {
                                getNavigator().startDiseaseRecordEdit(patientId, visitId, dcDutyPatientDiseaseItemInfo.getRecordId(), recordType, recordKey, 200);
                            }
                        }
                    }
                } else {
                    ToastUtils.showLong("您未开启麦克风权限,无法启用录音功能!");
                }
            });
        });
    }

    @Override
    public void initView(View view) {
        //设置RecycleView Manager
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // courseAdapter is created in initData, so initData must run before this line for the list
        // to show anything.
        courseRecyclerView.setAdapter(courseAdapter);
        // The player is released and recreated each time the view is built.
        voiceRecorder.release();
        voiceRecorder = AudioPlayer.newInstance();
    }
}
