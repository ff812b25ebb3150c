/*
 * Shows one saved disease course record, read-only. initData reads the patient's medical id and
 * the record id from the intent and builds the picture and voice adapters around one shared
 * AudioPlayer. initView sets up both lists and calls loadRecord, which asks for the record by id
 * and, if that request fails, loads the patient's whole list and picks the matching record.
 * showRecord then uses the record's type to pull its text, pictures and voices out through
 * DoctorSectionUtil. The player is released in onDestroy.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AudioPlayer;
import app.config.ServerConfig;
import app.doctor.util.DoctorSectionUtil;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyTreatType;
import cn.velmeria.hospital.doctor.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyDataUploadPicAdapter;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyDataUploadVoiceAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 病程查看: one disease course record of a duty patient, read-only. Shows the record's
 * treatment type, its text, its pictures (tap to browse) and its voice notes (tap to play).
 */
public class DCDutyPatientDiseaseCheckActivity extends NewBaseActivity {

    @FindViewById(R.id.act_dc_duty_patient_disease_check_aab)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_dc_duty_patient_disease_check_type_tv)
    private TextView typeText;
    @FindViewById(R.id.act_dc_duty_patient_disease_check_content_tv)
    private TextView contentText;
    @FindViewById(R.id.act_dc_duty_patient_disease_check_pic_rv)
    private RecyclerView picList;
    @FindViewById(R.id.act_dc_duty_patient_disease_check_voice_rv)
    private RecyclerView voiceList;

    private DCDutyDataUploadPicAdapter picAdapter;
    private DCDutyDataUploadVoiceAdapter voiceAdapter;
    /**
     * The same instance is handed to the voice adapter, so playback goes through the one player
     * that onDestroy releases.
     */
    private AudioPlayer audioPlayer;
    /**
     * Used only by the fallback request that loads all of the patient's records.
     */
    private int medicalId;
    /**
     * Matched against each record's getRecordId in the fallback; 0 when the extra is missing.
     */
    private int diseaseId;

    @Override
    protected int getLayoutId() {
        return R.layout.act_dc_duty_patient_disease_check;
    }

    @Override
    protected void initData() {
        medicalId = getIntent().getIntExtra("extra_data_key_dc_duty_medical_id", 0);
        diseaseId = getIntent().getIntExtra("extra_data_key_dc_duty_disease_id", 0);
        audioPlayer = AudioPlayer.newInstance();
        picAdapter = new DCDutyDataUploadPicAdapter(R.layout.item_dc_duty_data_up_load_pic, new ArrayList<>(0));
        picAdapter.setOnItemClickListener(this::onPicClick);
        voiceAdapter = new DCDutyDataUploadVoiceAdapter(audioPlayer, R.layout.item_dc_duty_data_up_load_voice, new ArrayList<>(0));
        // Child clicks rather than row clicks, so onVoiceChildClick decides which part of a voice
        // row starts playback.
        voiceAdapter.setOnItemChildClickListener(this::onVoiceChildClick);
    }

    @Override
    protected void initView() {
        // The left action-bar button behaves exactly like the system back key.
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        // Picture grids use 3 columns and voice lists use 2, as on the follow-up reply screen.
        picList.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(this, 3));
        picList.setAdapter(picAdapter);
        voiceList.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(this, 2));
        voiceList.setAdapter(voiceAdapter);
        loadRecord();
    }

    /**
     * The record normally comes from the list the course tab has just loaded. If it is not there
     * (the screen was opened another way), the patient's records are loaded first.
     */
    private void loadRecord() {
        DcDutyRepository.getInstance().getDiseaseItem(diseaseId, new ResultCallback<DCDutyPatientDiseaseItemInfo>() {
            @Override
            public void onSuccess(DCDutyPatientDiseaseItemInfo data, ResponseStatus status) {
                showRecord(data);
            }

            @Override
            public void onFailed(ResponseStatus status) {
                // Fallback path: loads every course record of the patient by medical id and looks
                // for the one whose record id equals diseaseId.
                DcDutyRepository.getInstance().listPatientDiseases(medicalId, new ResultCallback<List<DCDutyPatientDiseaseItemInfo>>() {
                    @Override
                    public void onSuccess(List<DCDutyPatientDiseaseItemInfo> data, ResponseStatus status) {
                        for (DCDutyPatientDiseaseItemInfo item : data) {
                            // Null entries are skipped and the first match wins; if nothing
                            // matches, the screen stays empty.
                            if (item != null && item.getRecordId() == diseaseId) {
                                showRecord(item);
                                break;
                            }
                        }
                    }
                });
            }
        });
    }

    private void showRecord(DCDutyPatientDiseaseItemInfo record) {
        // A null record leaves every field as the layout draws it.
        if (record == null) {
            return;
        }
        // attr chooses both the treatment type shown and which data entries the helper methods
        // pick out below.
        int type = record.getAttr();
        // Looks up the type's display name; an attr that matches no treat type leaves the type
        // text unchanged.
        for (DCDutyTreatType treatType : DoctorSectionUtil.buildTreatTypes()) {
            if (treatType.getId() == type) {
                typeText.setText(treatType.getName());
                break;
            }
        }
        // From the same record and type, one value is taken as text, type-3 entries become the
        // picture grid and type-2 entries become the voice list.
        contentText.setText(DoctorSectionUtil.getFirstDataValue(record, type));
        picAdapter.setNewData(DoctorSectionUtil.getType3DataList(record, type));
        voiceAdapter.setNewData(DoctorSectionUtil.getType2DataList(record, type));
    }

    private void onPicClick(BaseQuickAdapter adapter, View view, int position) {
        // The full URL list is rebuilt on every tap, so the browser can swipe through all pictures
        // while starting at the tapped one.
        List<String> pics = new ArrayList<>();
        List<DCDutyPrognoteDataInfo> data = picAdapter.getData();
        for (int i = 0; i < CollectionUtils.size(data); i++) {
            // Each entry stores only a server path, so the file server base is put in front to
            // form a full URL.
            pics.add(ServerConfig.getDfs3035Base() + data.get(i).getMaterialPic());
        }
        BrowserPicEvent browserPicEvent = new BrowserPicEvent();
        browserPicEvent.setIndex(position);
        browserPicEvent.setAssistant(false);
        browserPicEvent.setServerFilePaths(pics);
        // The navigator opens the picture browser from the event built above, with index,
        // assistant flag and paths.
        getNavigator().onPicBrowsed(browserPicEvent, 0);
    }

    private void onVoiceChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a tap on the voice row body plays; other children of the row are ignored here.
        if (view.getId() == R.id.item_dc_duty_data_up_load_voice_ll) {
            voiceAdapter.playVoice(position, (ImageView) adapter.getViewByPosition(voiceList, position,
                    R.id.item_dc_duty_data_up_load_voice_iv));
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy so audio stops when the screen goes away.
        audioPlayer.release();
        super.onDestroy();
    }
}
