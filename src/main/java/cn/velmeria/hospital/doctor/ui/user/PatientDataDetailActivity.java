/*
 * Shows one patient's visit materials for the record id passed in the launch intent: the patient's
 * name, hospital, medical id and inpatient number, plus three picture grids. onStart asks the
 * repositories for the patient data and for the discharged summaries. bindPatientData splits the
 * returned materials into a first-visit grid (data type 1) and a grid holding every other type,
 * while the summaries fill their own grid or hide it. Tapping a material builds one combined list
 * for the picture browser, and tapping a summary opens the summary browser. Successful results
 * with request code 134 or 1024 reload the matching data.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.DischargedSummaryInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataInfo;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.data.repositories.PatientRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.user.adapter.DischargedSummaryAdapter;
import cn.velmeria.hospital.doctor.ui.user.adapter.PatientDataPicManagerAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import doctor.consult.callbacks.ConsultViewListener;
import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import storage.StorageManager;
import app.material.upload.UploadJob;

import java.util.ArrayList;
import java.util.List;

public class PatientDataDetailActivity extends NewBaseActivity {

    /**
     * One repository instance serves both the patient data load and the discharged summary load.
     */
    private PatientRepository patientRepository = PatientRepository.getInstance();

    /*--------------------------------------- views start ---------------------------------------*/

    @FindViewById(R.id.iv_tool_bar_back)
    private ImageView backButton;
    @FindViewById(R.id.tv_tool_bar_title)
    private TextView titleView;
    @FindViewById(R.id.activity_patient_data_detail_name_tv)
    private TextView nameText;
    @FindViewById(R.id.activity_patient_data_detail_hospital_name_tv)
    private TextView hospitalNameText;
    @FindViewById(R.id.activity_patient_data_detail_medical_id_desc_tv)
    private TextView medicalIdText;
    @FindViewById(R.id.activity_patient_data_detail_in_hospital_num_desc_tv)
    private TextView inHospitalNumText;
    @FindViewById(R.id.activity_patient_data_detail_patient_pics_rv)
    private RecyclerView patientPicsRecycler;
    @FindViewById(R.id.activity_patient_data_detail_patient_first_pics_ll)
    private LinearLayout firstPicsLayout;
    @FindViewById(R.id.activity_patient_data_detail_patient_first_pics_rv)
    private RecyclerView firstPicsRecycler;
    @FindViewById(R.id.activity_patient_data_detail_patient_summary_pics_ll)
    private LinearLayout summaryPicsLayout;
    @FindViewById(R.id.activity_patient_data_detail_patient_summary_pics_rv)
    private RecyclerView summaryPicsRecycler;
    @FindViewById(R.id.activity_patient_data_detail_up_btn)
    private Button upButton;

    private PatientDataPicManagerAdapter firstPicsAdapter;
    private PatientDataPicManagerAdapter patientPicsAdapter;
    private DischargedSummaryAdapter summaryAdapter;

    /*--------------------------------------- views end ---------------------------------------*/


    private String roundsMedicalId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_data_detail;
    }

    @Override
    protected void parseIntent(Intent intent, ConsultViewListener listener) {
        // The base class handles the intent first; the id read below is the only extra this screen
        // uses.
        super.parseIntent(intent, listener);
        // Every load, both browsers and the upload button use this string; it is null when the
        // extra is missing.
        roundsMedicalId = intent.getStringExtra("extra_data_key_rounds_medical_id");
    }

    @Override
    protected void initAdapters() {
        // Each adapter starts with an empty list, so the grids show nothing until a request
        // returns; initViews attaches these adapters, so they must already exist when it runs.
        firstPicsAdapter = new PatientDataPicManagerAdapter(R.layout.item_patient_data_manager_pics, new ArrayList<>(0));
        firstPicsAdapter.setOnItemClickListener(this::onFirstPicClick);
        patientPicsAdapter = new PatientDataPicManagerAdapter(R.layout.item_patient_data_manager_pics, new ArrayList<>(0));
        patientPicsAdapter.setOnItemClickListener(this::onPatientPicClick);
        summaryAdapter = new DischargedSummaryAdapter(R.layout.item_discharged_summary_pics, new ArrayList<>(0));
        summaryAdapter.setOnItemClickListener(this::onSummaryItemClick);
    }

    @Override
    protected void initViews() {
        backButton.setOnClickListener(this::onBackClick);
        upButton.setOnClickListener(this::onUpClick);
        titleView.setText("就诊材料");
        // All three grids lay out four pictures per row.
        patientPicsRecycler.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getThisActivity(), 4));
        patientPicsRecycler.setAdapter(patientPicsAdapter);
        firstPicsRecycler.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getThisActivity(), 4));
        firstPicsRecycler.setAdapter(firstPicsAdapter);
        summaryPicsRecycler.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getThisActivity(), 4));
        summaryPicsRecycler.setAdapter(summaryAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reload anything. 134 is the request code given to the rounds
        // upload screen and the picture browser, and it refreshes the patient data. 1024 comes
        // back from the summary browser and refreshes only the summaries.
        if (RESULT_OK == resultCode) {
            if (requestCode == 134) {
                loadPatientData(roundsMedicalId);
            } else if (requestCode == 1024) {
                loadDischargedSummary(roundsMedicalId);
            }
        }
    }

    @Override
    protected void onStart() {
        // Both loads run on every start, so the screen fetches fresh data each time it comes back
        // to the foreground, not only on first creation.
        super.onStart();
        loadPatientData(roundsMedicalId);
        loadDischargedSummary(roundsMedicalId);
    }

    /**
     * 查询数据
     */
    private void loadPatientData(String medicalId) {
        // A failed request shows the status message as a toast and leaves the views as they were;
        // a successful one hands the result to bindPatientData.
        patientRepository.getPatientData(medicalId, new ResultCallback<PatientDataInfo>() {
            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort(status.getMessage());
            }

            @Override
            public void onSuccess(PatientDataInfo data, ResponseStatus status) {
                bindPatientData(data);
            }
        });
    }

    private void loadAppointment(int id) {
        // First step of the appointment path: a null appointment ends the chain quietly, and no
        // failure handler is overridden here.
        ConsultRepository.getInstance().getAppointment(id, new ResultCallback<AppointmentInfo>() {
            @Override
            public void onSuccess(AppointmentInfo data, ResponseStatus status) {
                if (data != null) {
                    loadPatientInfo(data, id);
                }
            }
        });
    }

    public void loadPatientInfo(AppointmentInfo appointmentInfo, int id) {
        // The patient is looked up by the same numeric id as the appointment. The upload screen
        // opens only when both objects are non-null, and this call passes no request code.
        ConsultRepository.getInstance().getPatient(id, new ResultCallback<PatientInfo>() {
            @Override
            public void onSuccess(PatientInfo data, ResponseStatus status) {
                if (data != null && appointmentInfo != null){
                    getNavigator().startConsultUploadActivity(false, false, data, appointmentInfo, 0, 0);

                }
            }
        });
    }

    /**
     * 加载出院小结
     */
    private void loadDischargedSummary(String medicalId) {
        patientRepository.listDischargedSummaries(medicalId, new ResultCallback<List<DischargedSummaryInfo>>() {
            @Override
            public void onSuccess(List<DischargedSummaryInfo> data, ResponseStatus status) {
                // An empty result hides the whole summary section rather than showing an empty
                // grid; the adapter's old items are left in place.
                if (CollectionUtils.isEmpty(data)) {
                    summaryPicsLayout.setVisibility(View.GONE);
                } else {
                    summaryPicsLayout.setVisibility(View.VISIBLE);
                    summaryAdapter.setNewData(data);
                }
            }
        });
    }

    private void bindPatientData(PatientDataInfo data) {
        nameText.setText(data.getPatientName());
        hospitalNameText.setText(data.getHospitalName());
        medicalIdText.setText(data.getMedicalId());
        // A blank inpatient number is shown as "--" so the field never appears empty.
        inHospitalNumText.setText(StringUtils.isBlank(data.getHospitalizaId()) ? "--" : data.getHospitalizaId());

        List<AuxiliaryMaterialInfo> firstPics = new ArrayList<>();
        List<AuxiliaryMaterialInfo> patientPics = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(data.getDataList())){
            for (AuxiliaryMaterialInfo dataPic : data.getDataList()) {
                // Data type 1 goes to the first-visit grid and any other value goes to the patient
                // grid. For example, types [1, 2, 1, 3] put two items in each.
                if (dataPic.getDataType() == 1) {
                    firstPics.add(dataPic);
                } else {
                    patientPics.add(dataPic);
                }
            }
        }

        // Only the first-visit section is hidden when it is empty; the patient grid stays visible
        // even with no pictures.
        if (CollectionUtils.isEmpty(firstPics)) {
            firstPicsLayout.setVisibility(View.GONE);
        } else {
            firstPicsLayout.setVisibility(View.VISIBLE);
        }
        // Both lists are set even when they are empty, which clears pictures left from an earlier
        // load.
        firstPicsAdapter.setNewData(firstPics);
        patientPicsAdapter.setNewData(patientPics);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onUpClick(View view) {
        // The string id is parsed as a float and cast to int in both branches. "500123" opens the
        // rounds upload screen with 500123 and request code 134, while "1200" starts the
        // appointment lookup.
        float id = StringUtils.parseFloat(roundsMedicalId);
        // ids from 500000 up are rounds records, lower ones are consultation appointments
        if (id >= 500000){
            getNavigator().startRoundsUploadActivity((int) id,false,false,134);
        } else {
            loadAppointment((int) id);
        }
    }

    private void onFirstPicClick(BaseQuickAdapter adapter, View view, int position) {
        AuxiliaryMaterialInfo item = (AuxiliaryMaterialInfo) adapter.getItem(position);
        // The browser's combined list puts patient pictures first, so a first-visit index is
        // shifted by the patient count. With 3 patient pictures, tapping the second first-visit
        // picture (position 1) opens index 4.
        openPicBrowser(adapter.getData(), patientPicsAdapter.getData(), item, position + CollectionUtils.size(patientPicsAdapter.getData()));
    }

    private void onPatientPicClick(BaseQuickAdapter adapter, View view, int position) {
        AuxiliaryMaterialInfo item = (AuxiliaryMaterialInfo) adapter.getItem(position);
        // Patient pictures lead the combined list, so the tapped position is already the right
        // browser index.
        openPicBrowser(firstPicsAdapter.getData(), adapter.getData(), item, position);
    }

    private void onSummaryItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The summary browser gets the full list, the record id and the tapped position. The cast
        // needs the adapter's list to be an ArrayList, and request code 1024 makes a successful
        // return reload the summaries.
        DischargedPicBrowserActivity.launch(getThisActivity(), (ArrayList<DischargedSummaryInfo>) adapter.getData(), roundsMedicalId, position, 1024);
    }

    private void openPicBrowser(List<AuxiliaryMaterialInfo> firstPicsList, List<AuxiliaryMaterialInfo> patientPicsList, AuxiliaryMaterialInfo item, int position) {
        // This order (patient pictures, then first-visit pictures) must match the index offsets
        // computed in the two click handlers.
        List<AuxiliaryMaterialInfo> allData = new ArrayList<>();
        allData.addAll(patientPicsList);
        allData.addAll(firstPicsList);
        // With no tapped item, nothing is built and no browser opens.
        if (null != item) {
            List<String> serverPaths = new ArrayList<>();
            List<UploadJob> uploadJobs = new ArrayList<>();

            if (CollectionUtils.isNotEmpty(allData)){
                for (AuxiliaryMaterialInfo dataBean : allData) {

                    // Each material becomes an UploadJob marked as coming from the server. Its
                    // local path is derived from the picture name and the appointment id, and it
                    // carries the material's audit and description fields so the browser can show
                    // them.
                    UploadJob uploadJob = new UploadJob("0", StorageManager.getInstance().getLocalFilePath(dataBean.getMaterialPic(), "" + dataBean.getAppointmentId()));

                    uploadJob.setFileName(dataBean.getMaterialPic());
                    uploadJob.setLocalFilePath(StorageManager.getInstance().getLocalFilePath(dataBean.getMaterialPic(), "" + dataBean.getAppointmentId()));
                    uploadJob.setServerFileName(dataBean.getMaterialPic());
                    uploadJob.setFromServer(true);
                    uploadJob.setAppointmentId(dataBean.getAppointmentId());
                    uploadJob.setMaterialId(dataBean.getMaterialId());
                    uploadJob.setCheckState(dataBean.getCheckState());
                    uploadJob.setAuditDesc(dataBean.getAuditDesc());

                    uploadJob.setMaterialType(dataBean.getMaterialType());
                    uploadJob.setMediaType(dataBean.getMediaType());
                    uploadJob.setDicom(dataBean.getDicom());
                    uploadJob.setMaterialName(dataBean.getMaterialName());
                    uploadJob.setMaterialResult(dataBean.getMaterialResult());
                    uploadJob.setMaterialDt(dataBean.getMaterialDt());
                    uploadJob.setMaterialHosp(dataBean.getMaterialHosp());
                    uploadJobs.add(uploadJob);

                    // The server URL is the configured base followed by the picture name. It is
                    // added in the same loop as the job, so one index points at the same picture
                    // in allData, uploadJobs and serverPaths.
                    serverPaths.add(ServerConfig.getDfs3004Base() + dataBean.getMaterialPic());

                }
            }

            BrowserPicEvent event = new BrowserPicEvent();
            // The event takes the tapped item's medical id, sets both the rounds and pass flags to
            // true, and opens the browser with request code 134, so a successful return reloads
            // the patient data.
            event.setAppointInfoId(item.getMedicalId());
            event.setServerFilePaths(serverPaths);
            event.setAuxiliaryMaterialInfos(allData);
            event.setIndex(position);
            event.setSingleFileInfos(uploadJobs);
            event.setRounds(true);
            event.setPass(true);
            getNavigator().startBrowserPicActivity(event,134);
        }
    }
}
