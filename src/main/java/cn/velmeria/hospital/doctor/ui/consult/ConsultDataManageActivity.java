/*
 * Loads and edits one appointment's materials. onCreate resolves the appointment id, wires the
 * picture grid, then starts independent loads for the patient (only if none was passed), the
 * materials and the related records, and each callback fills its own view. Adding pictures goes
 * through the picker and then the upload screen, and the upload result triggers a reload. A long
 * press confirms and deletes one material, then reloads. The related-record ids live in one list:
 * it is shown as a count, handed to the selection screen and replaced by that screen's result.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import app.common.ImagePicker;
import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.imageloader.view.AsyncImageView;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialResult;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.RelateRecordInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.core.manager.consult.record.RecordManager;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.appointment.CommitMaterialRequest;
import cn.velmeria.hospital.doctor.data.repositories.CommonRepository;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.PicBrowseActivity;
import cn.velmeria.hospital.doctor.ui.consult.record.SelectRelateRecordActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊资料管理
 * <p>
 * The materials of one appointment: the patient and appointment number on top, the uploaded
 * pictures below. The doctor adds pictures (picked, then uploaded by {@link UploadPictureActivity}),
 * removes one with a long press, opens one in the picture browser, relates other appointments of
 * the patient, and finally commits the materials. The appointment comes in the intent, or only
 * its id, and is loaded then; the patient likewise.
 */
public class ConsultDataManageActivity extends BaseActivity {
    /* 患者信息、预约信息 */
    public static final String EXTRA_DATA_PATIENT_INFO = "extra_data_key_patient_info";
    /**
     * Keys under which callers pass the serialized patient and appointment; either may be missing.
     */
    public static final String EXTRA_DATA_APPOINT_INFO = "extra_data_key_appointment_info";

    /**
     * Request codes that onActivityResult uses to tell the picker, upload and relate results
     * apart, so they must stay distinct.
     */
    private static final int REQUEST_CODE_PICK = 101;
    private static final int REQUEST_CODE_UPLOAD = 102;
    private static final int REQUEST_CODE_RELATE = 103;
    /**
     * The most pictures the picker may return in one go; all of them are passed on to the upload
     * screen.
     */
    private static final int MAX_PICK_COUNT = 9;

    @FindViewById(R.id.activity_consult_data_manage_title_bar)
    private AppActionBar mTitleBar;
    @FindViewById(R.id.activity_consult_data_manage_patient_tv)
    private TextView mPatientTv;
    @FindViewById(R.id.activity_consult_data_manage_number_tv)
    private TextView mNumberTv;
    @FindViewById(R.id.activity_consult_data_manage_second_tv)
    private TextView mSecondTv;
    @FindViewById(R.id.activity_consult_data_manage_remind_tv)
    private TextView mRemindTv;
    @FindViewById(R.id.activity_consult_data_manage_pic_gv)
    private GridView mPicGv;
    @FindViewById(R.id.activity_consult_data_manage_empty_tv)
    private TextView mEmptyTv;

    /**
     * Not assigned in this class; onCreate needs both to be set before it calls loadPatient and
     * loadRelatedRecords.
     */
    @AppApplication.Manager
    private AppointmentManager mAppointmentManager;
    @AppApplication.Manager
    private RecordManager mRecordManager;

    private PatientInfo mPatientInfo;
    private AppointmentInfo mAppointmentInfo;
    /**
     * Used by every load, upload, relate and commit call. It is 0 when neither the appointment nor
     * the id extra is given.
     */
    private int mAppointmentId;
    /**
     * Relation ids of the related records. The list's size is the count shown in the title bar,
     * and the whole list goes to and comes back from the selection screen.
     */
    private ArrayList<Integer> mRelatedRecordIds = new ArrayList<>();
    private MaterialPicAdapter mPicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_data_manage);
        // Must run after setContentView and before any annotated view field is read.
        ViewInjecter.inject(this);

        mPatientInfo = (PatientInfo) getIntent().getSerializableExtra(EXTRA_DATA_PATIENT_INFO);
        mAppointmentInfo = (AppointmentInfo) getIntent().getSerializableExtra(EXTRA_DATA_APPOINT_INFO);
        // 有预约信息时以其中的预约id为准
        if (mAppointmentInfo != null && mAppointmentInfo.getBaseInfo() != null) {
            mAppointmentId = mAppointmentInfo.getBaseInfo().getAppointmentId();
        } else {
            mAppointmentId = getIntent().getIntExtra("extra_data_key_appointment_id", 0);
        }
        // The second text line is hidden unless the caller asks for it.
        mSecondTv.setVisibility(getIntent().getBooleanExtra("extra_data_key_show_second_text", false) ? View.VISIBLE : View.GONE);
        // For example, appointment id 1024 shows NO:1024.
        mNumberTv.setText("NO:" + mAppointmentId);

        mPicAdapter = new MaterialPicAdapter(this);
        mPicGv.setAdapter(mPicAdapter);
        mPicAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<AuxiliaryMaterialInfo>() {
            @Override
            public void onAdapterItemClick(int position, AuxiliaryMaterialInfo item) {
                startPicBrowser(position);
            }
        });
        // Long presses are handled by the grid's listener, not the adapter. Returning true
        // consumes the press so it is not also taken as a tap.
        mPicGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(mPicAdapter.getItem(position));
                return true;
            }
        });

        // A patient passed in is shown at once; only a missing one is fetched.
        showPatient();
        if (mPatientInfo == null) {
            loadPatient();
        }
        loadMaterials();
        loadRelatedRecords();
    }

    private void showPatient() {
        if (mPatientInfo != null && mPatientInfo.getPatientBaseInfo() != null) {
            mPatientTv.setText(mPatientInfo.getPatientBaseInfo().getRealName());
        }
    }

    private void loadPatient() {
        // The patient is fetched by appointment id.
        mAppointmentManager.getPatientInfo(mAppointmentId, new OnResultListener<PatientInfo>() {
            @Override
            public void onResult(BaseResult baseResult, PatientInfo patientInfo) {
                // A nonzero code or a null patient leaves the name blank, with no message.
                if (baseResult.getCode() == 0 && patientInfo != null) {
                    mPatientInfo = patientInfo;
                    showPatient();
                }
            }
        });
    }

    private void loadMaterials() {
        ConsultRepository.getInstance().getAuxiliaryMaterial(mAppointmentId, new ResultCallback<AuxiliaryMaterialResult>() {
            @Override
            public void onResult(AuxiliaryMaterialResult data, ResponseStatus status) {
                // The answer can arrive while the screen is closing; the views are then left
                // alone.
                if (isFinishing()) {
                    return;
                }
                // A fresh list each time, so a reload replaces the grid's items rather than
                // appending to them.
                List<AuxiliaryMaterialInfo> infos = new ArrayList<>();
                if (data != null && data.getAuxiliaryMaterialInfos() != null) {
                    // 只显示有图片的资料
                    for (AuxiliaryMaterialInfo info : data.getAuxiliaryMaterialInfos()) {
                        // Entries without a picture path are dropped. Taps, long presses and the
                        // browser all index into this filtered list.
                        if (!TextUtils.isEmpty(info.getMaterialPic())) {
                            infos.add(info);
                        }
                    }
                }
                // A null or empty reminder hides its line.
                String remind = data == null ? null : data.getMaterialRemindDesc();
                mRemindTv.setVisibility(TextUtils.isEmpty(remind) ? View.GONE : View.VISIBLE);
                mRemindTv.setText(remind);
                mPicAdapter.setData(infos);
                // The hint follows the filtered list, so materials that all lack pictures count as
                // none.
                mEmptyTv.setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(ResponseStatus status) {
                // The grid keeps whatever it showed before.
                showToast(R.string.load_data_faild);
            }
        });
    }

    private void loadRelatedRecords() {
        mRecordManager.getRelateRecords(mAppointmentId, new OnResultListener<List<RelateRecordInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<RelateRecordInfo> relateRecordInfos) {
                // Only a successful answer replaces the ids. Otherwise this call never sets the
                // title bar's count.
                if (baseResult.getCode() == 0 && relateRecordInfos != null) {
                    // Cleared first so that a repeated load does not double the ids.
                    mRelatedRecordIds.clear();
                    for (RelateRecordInfo info : relateRecordInfos) {
                        mRelatedRecordIds.add(info.getRelationId());
                    }
                    showRelatedCount();
                }
            }
        });
    }

    private void showRelatedCount() {
        // The string takes the count; for example, three relations show the text with 3.
        mTitleBar.setRightText(getString(R.string.consult_data_manage_relate, mRelatedRecordIds.size()));
    }

    /**
     * 关联记录
     */
    public void rightClick(View view) {
        Intent intent = new Intent(this, SelectRelateRecordActivity.class);
        intent.putExtra("extra_data_key_appointment_id", mAppointmentId);
        // The current ids go along so the selection screen starts from them.
        intent.putExtra(SelectRelateRecordActivity.EXTRA_DATA_KEY_RELATED_RECORD_IDS, mRelatedRecordIds);
        startActivityForResult(intent, REQUEST_CODE_RELATE);
    }

    @OnClick({R.id.activity_consult_data_manage_add_btn, R.id.activity_consult_data_manage_commit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_consult_data_manage_add_btn:
                // Up to nine paths come back in onActivityResult; nothing is uploaded here.
                ImagePicker.openPicker(this, MAX_PICK_COUNT, REQUEST_CODE_PICK);
                break;
            case R.id.activity_consult_data_manage_commit_btn:
                commitMaterial();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK:
                // Read before the result code is checked, so the isEmpty call needs a list here
                // even for a cancelled pick.
                List<String> paths = ImagePicker.getPathsFromResult(data);
                if (resultCode == RESULT_OK && !paths.isEmpty()) {
                    Intent intent = new Intent(this, UploadPictureActivity.class);
                    // Copied into an ArrayList because putStringArrayListExtra takes that type.
                    intent.putStringArrayListExtra("extra_data_key_paths", new ArrayList<>(paths));
                    intent.putExtra("extra_data_key_is_home_page", false);
                    intent.putExtra("extra_data_key_appointment_id", mAppointmentId);
                    startActivityForResult(intent, REQUEST_CODE_UPLOAD);
                }
                break;
            // Reloads whatever result code the upload screen returns.
            case REQUEST_CODE_UPLOAD:
                // 上传结束后重新加载资料，部分失败时也会有已成功的图片
                loadMaterials();
                break;
            case REQUEST_CODE_RELATE:
                if (resultCode == RESULT_OK && data != null) {
                    // Takes over the returned list object; a missing extra keeps the old ids.
                    ArrayList<Integer> ids = (ArrayList<Integer>) data.getSerializableExtra(SelectRelateRecordActivity.EXTRA_DATA_KEY_RELATED_RECORD_IDS);
                    if (ids != null) {
                        mRelatedRecordIds = ids;
                        showRelatedCount();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showDeleteDialog(final AuxiliaryMaterialInfo info) {
        // The positive button only closes the dialog; deletion hangs on the negative button.
        new CommonDialog.Builder(this)
                .setMessage(R.string.consult_data_manage_delete_tip)
                .setPositiveButton(R.string.cancel, null)
                .setNegativeButton(R.string.data_manage_dialog_delete_ok, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {
                        deleteMaterial(info);
                    }
                })
                .show();
    }

    private void deleteMaterial(AuxiliaryMaterialInfo info) {
        // Sends the material's id. On code 0 the grid is reloaded from the server rather than the
        // item being removed locally.
        CommonRepository.getInstance().cancelAgentService(info.getMaterialId(), new ResultCallback<Void>() {
            @Override
            public void onResult(Void data, ResponseStatus status) {
                if (status.getCode() == 0) {
                    loadMaterials();
                } else {
                    // Any nonzero code shows the server's message.
                    showToast(status.getMessage());
                }
            }

            @Override
            public void onFailed(ResponseStatus status) {
                showToast(R.string.no_network_connection);
            }
        });
    }

    private void commitMaterial() {
        // Success shows a toast and ends the screen with RESULT_OK. On failure the server message
        // is shown, or the no-network text when it is empty, and the screen stays open.
        CommitMaterialRequest request = new CommitMaterialRequest(new OnResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, cn.velmeria.hospital.doctor.core.requests.BaseResult result) {
                showToast(R.string.consult_data_manage_commit_success);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(cn.velmeria.hospital.doctor.core.requests.BaseResult result) {
                showToast(TextUtils.isEmpty(result.getMsg()) ? getString(R.string.no_network_connection) : result.getMsg());
            }

            @Override
            public void onFinish() {
            }
        });
        // Only the appointment id is set on the request; neither the picture list nor the related
        // ids are sent by this call.
        request.appointmentId = mAppointmentId;
        request.doPost();
    }

    private void startPicBrowser(int position) {
        ArrayList<String> localFilePaths = new ArrayList<>();
        ArrayList<String> serverUrls = new ArrayList<>();
        // Both lists follow the adapter's order, so the tapped position points at the same picture
        // in each.
        for (AuxiliaryMaterialInfo info : mPicAdapter.getData()) {
            // Local cache path for each picture, built from its path and the appointment id as
            // text.
            localFilePaths.add(SdManager.getInstance().getOrderPicPath(info.getMaterialPic(), "" + mAppointmentId));
            serverUrls.add(ServerConfig.getDfs3004Base() + info.getMaterialPic());
        }
        // The lists are handed over through application-wide fields; the intent carries only the
        // index.
        AppApplication.getInstance().setLocalFilePaths(localFilePaths);
        AppApplication.getInstance().setServerUrls(serverUrls);
        Intent intent = new Intent(this, PicBrowseActivity.class);
        intent.putExtra("extra_data_key_index", position);
        startActivity(intent);
    }

    /**
     * 资料图片适配器
     */
    class MaterialPicAdapter extends SimpleBaseAdapter<AuxiliaryMaterialInfo, MaterialPicAdapter.ViewHolder> {

        MaterialPicAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_consult_data_manage_pic;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // 条目自己响应点击，须可长按，长按才会传到列表的长按监听（删除）
            view.setLongClickable(true);
            return view;
        }

        @Override
        protected void bindView(ViewHolder holder, AuxiliaryMaterialInfo item, int position) {
            // Builds the same local path and server URL pair as startPicBrowser, so grid and
            // browser look in the same places.
            holder.mPicAiv.loadImage(SdManager.getInstance().getOrderPicPath(item.getMaterialPic(), "" + mAppointmentId),
                    ServerConfig.getDfs3004Base() + item.getMaterialPic());
            // Falls back to the config name when the material has no name of its own.
            holder.mNameTv.setText(TextUtils.isEmpty(item.getMaterialName()) ? item.getMaterialCfgName() : item.getMaterialName());
        }

        @NonNull
        @Override
        protected ViewHolder onNewViewHolder() {
            return new ViewHolder();
        }

        class ViewHolder {
            @FindViewById(R.id.item_consult_data_manage_pic_aiv)
            private AsyncImageView mPicAiv;
            @FindViewById(R.id.item_consult_data_manage_name_tv)
            private TextView mNameTv;
        }
    }
}
