/*
 * Lets a doctor view a referral patient's base info and the list of supplementary record entries,
 * and add, edit or delete entries through a bottom popup holding a record type, an optional custom
 * name, text and pictures. initDatas reads the page extra and builds the adapters; initViews wires
 * the list and picture grid and starts three loads (patient, record list, record types). Pictures
 * from the album or camera enter picList in state 0 and uploadNextPic uploads them one at a time.
 * PicUploadCallback and its runnables post results to the main thread and touch picList only while
 * the popup shows and the entry at their position still has the path in uploadingPicPath.
 * Submitting waits until no picture is waiting or uploading, then reloads the list and posts a
 * DRUpdRecordInfoEvent.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rounds.adapter.FirstCourseMedicalAdapter;
import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRPatientBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordListDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordListInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRSupplementResultInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRIssueOpinionExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRLaunchExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalSupplementExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ELRWVExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdPatientInfoEvent;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdRecordInfoEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.DRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dualref.adapter.DRPatientLabelAdapter;
import cn.velmeria.hospital.doctor.ui.dualref.adapter.DRRecordListAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.utils.SnackbarBuilder;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.ToastUtil;
import app.config.ServerConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import storage.StorageManager;
import app.upload.request.ImageUploadRequest;
import user.UserSession;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import app.executor.AppExecutors;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 病历补录页面
 **/
public class DRMedicalSupplementActivity extends NewBaseActivity {
    /**
     * Used as the log prefix in getMedicalId and initDatas.
     */
    private final String className = this.getClass().getSimpleName();


    /*** 根布局相关 ***/
    @FindViewById(R.id.drmedical_supplement_content_rl)
    private RelativeLayout contentLayout;


    /*** 患者基本信息相关 ***/
    // 姓名
    @FindViewById(R.id.drpatient_base_info_name_tv)
    private TextView nameTv;
    // 年龄
    @FindViewById(R.id.drpatient_base_info_age_tv)
    private TextView ageTv;
    // 性别
    @FindViewById(R.id.drpatient_base_info_sex_tv)
    private TextView sexTv;
    // 联系方式
    @FindViewById(R.id.drpatient_base_info_contact_name_tv)
    private TextView contactNameTv;
    // 疾病诊断
    @FindViewById(R.id.drpatient_base_info_attending_disease_tv)
    private TextView attendingDiseaseTv;
    // 病情描述
    @FindViewById(R.id.drpatient_base_info_abstract_tv)
    private TextView abstractTv;
    // up/down
    @FindViewById(R.id.drpatient_base_info_up_down_tv)
    private TextView upDownTv;

    // 病历标签布局
    @FindViewById(R.id.drmedical_supplement_medical_title_ll)
    private LinearLayout medicalTitleLayout;
    // 病历补录列表
    @FindViewById(R.id.drmedical_supplement_medical_list_rv)
    private RecyclerView medicalListRv;
    // 修改按钮
    @FindViewById(R.id.drpatient_base_info_modify_tv)
    private TextView modifyTv;
    // 添加布局
    @FindViewById(R.id.drmedical_supplement_add_ll)
    private LinearLayout addLayout;

    // 用户信息管理类
    @AppApplication.Inject
    private UserSession userInfo;

    /*** 补录相关 ***/
    // 病历类型内容PopupWindow
    private PopupWindow labelPopup;
    // 补录Popup
    PopupWindow supplementPopup;
    // 病历类型TV
    private TextView labelTextView;
    // 自定义名称布局
    private LinearLayout customNameLayout;
    // 图片ScrollGridView
    private ScrollGridView materialGrid;

    // 患者信息
    private DRPatientBaseInfo patientInfo;
    // 病历类型适配器
    private DRPatientLabelAdapter labelAdapter;
    // 当前选择的病历类型
    private DRConfigInfo selectedConfig;
    // 病历补录适配器
    private DRRecordListAdapter recordAdapter;
    // 页面传入参数
    private DRMedicalSupplementExtraInfo extraInfo;
    // 病情简介是否展开，默认收起
    private boolean expanded = false;
    // 图片适配器
    FirstCourseMedicalAdapter picAdapter;
    // 本地获取到的新图片 (可能有些是已经在服务器上存在有URL的图片)
    List<FirstJourneyPicInfo> picList = new ArrayList<>();
    // 被移除的服务端旧图片，提交修改时删除
    private List<FirstJourneyPicInfo> oldPicList = new ArrayList<>();
    // 相机拍摄照片的保存路径
    private String takePhotoPath;
    // 正在上传的图片路径
    String uploadingPicPath = "";
    // 是否是需要刷新（本地存在则页面刷新）
    private boolean needRefresh = false;


    /**
     * 请求删除补录信息接口
     *
     * @param detail 要删除的补录详情
     */
    private void deleteRecordDetail(final DRRecordListDetailInfo detail) {
        // The dialog is dismissed in onFinish, so it closes after both success and error. Success
        // uses the page extra's medical id while patientInfo has not been loaded.
        final ProgressDialog progressDialog = createProgressDialog(getString(R.string.data_committing));
        progressDialog.show();
        // Sends both the record id and the detail id; on success the list is fetched again rather
        // than the row being dropped locally, so the adapter shows the server's current entries.
        DRRepository.getInstance().deletePatient(detail.getRecordId(), detail.getDetailId(), new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void response, ResponseStatus status) {
                EventBus.getDefault().post(new DRUpdRecordInfoEvent(extraInfo.getOrderId(), patientInfo != null ? patientInfo.getMedicalId() : extraInfo.getMedicalId()));
                loadRecordList();
            }

            @Override
            public void onError(ResponseStatus status) {
                ToastUtil.showToastRes(R.string.network_busy);
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 加载患者基本信息
     */
    private void bindPatientInfo() {
        // 姓名
        nameTv.setText(patientInfo.getPatientName());
        // 年龄
        ageTv.setText(StringUtils.isEmpty(patientInfo.getAge()) ? "-" : patientInfo.getAge());
        // 性别
        sexTv.setText(patientInfo.getGender() == 1 ? "男" : "女");
        // 联系电话
        contactNameTv.setText(patientInfo.getPhoneNum());
        // 主管疾病
        attendingDiseaseTv.setText(patientInfo.getAttendingDisease());
        // 病情简介
        abstractTv.setText(patientInfo.getPatientIllness());
    }


    /**
     * 加载病历类型标签数据
     */
    private void loadLabels() {
        // Fetches the record type options for the page item, passing the literal 2 unchanged;
        // until this returns, labelAdapter holds the empty list from initDatas.
        DRRepository.getInstance().getConfigs(extraInfo.getItemId(), 2, new ResultCallback<List<DRConfigInfo>>() {
            @Override
            public void onSuccess(List<DRConfigInfo> result, ResponseStatus status) {
                // This data feeds the label popup and is also what showSupplementPopup scans to
                // preselect a type when editing; if it has not arrived yet, editing opens with no
                // type chosen.
                labelAdapter.setNewData(result);
            }
        });
    }


    /**
     * 加载患者信息
     */
    private void loadPatientInfo() {
        // Loads by the page extra's medical id; onResume calls this again when a matching
        // DRUpdPatientInfoEvent set needRefresh.
        DRRepository.getInstance().getPatientBaseInfo(extraInfo.getMedicalId(), new ResultCallback<DRPatientBaseInfo>() {
            @Override
            public void onSuccess(DRPatientBaseInfo result, ResponseStatus status) {
                // patientInfo must be set before bindPatientInfo, which reads every field from it;
                // once set, event posts prefer its medical id.
                patientInfo = result;
                bindPatientInfo();
            }
        });
    }


    /**
     * 加载补录列表
     */
    private void loadRecordList() {
        // 如果recordId为0则说明没有病历补录，则不进行网络请求
        if (extraInfo.getRecordId() == 0) {
            // addSupplement stores the returned recordId in the extra before calling this, so
            // after the first add the list does load.
            return;
        }
        DRRepository.getInstance().getRecordList(extraInfo.getMedicalId(),
                extraInfo.getRecordId(), new ResultCallback<DRRecordListInfo>() {
                    @Override
                    public void onSuccess(DRRecordListInfo result, ResponseStatus status) {
                        // A null result or a missing detail list leaves the list, add layout and
                        // title as they were; otherwise the visibility set below overrides what
                        // initViews chose from recordId. Edit and delete buttons need both the
                        // extra's isItemModify and the record's owner being the signed-in user,
                        // while the add layout depends on ownership alone.
                        if (result == null ||
                                result.getRecordListDetailInfos() == null) {
                            return;
                        }
                        // 是否控制修改删除
                        recordAdapter.setBottomOptVisible(extraInfo.isItemModify() && result.getUserId() == userInfo.getUser().getUserId());
                        // 是否控制新增
                        addLayout.setVisibility(result.getUserId() == userInfo.getUser().getUserId() ?
                                View.VISIBLE : View.GONE);
                        // The server list replaces the adapter's data wholesale.
                        recordAdapter.setNewData(result.getRecordListDetailInfos());
                        // The title shows only when at least one entry exists; an empty list hides
                        // it.
                        medicalTitleLayout.setVisibility(result.getRecordListDetailInfos().size() > 0
                                ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * As a sticky main-thread subscriber, this also receives an event posted before the activity
     * registered. It only sets a flag; the reload waits for onResume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMedicalId(DRUpdPatientInfoEvent event) {
        int medicalId = event.getMedicalId();
        Logger.I(className + "#getMedicalId：" + medicalId);
        // Only an event for this page's medical id marks the page stale; others are logged and
        // dropped.
        if (medicalId == extraInfo.getMedicalId()) {
            needRefresh = true;
        }
        // The sticky event is removed whether or not it matched, so it is not delivered again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_drmedical_supplement;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void initDatas() {
        // Every loader and click handler below reads its ids from this extra.
        extraInfo = (DRMedicalSupplementExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
        Logger.D(className, className + "->initDatas->mSupplementExtraInfo:" + extraInfo.toString());
        // Both adapters start with empty lists so the views can bind to them before any data
        // arrives.
        labelAdapter = new DRPatientLabelAdapter(R.layout.item_drpatient_label, new ArrayList<>());
        recordAdapter = new DRRecordListAdapter(R.layout.item_drmedical_supplement, new ArrayList<>());
        // 适配器子项点击事件
        recordAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The item is looked up before the switch so both branches act on the tapped row.
            DRRecordListDetailInfo item = recordAdapter.getItem(position);
            switch (view.getId()) {
                // 点击删除
                case R.id.drmedical_supplement_del_ll:
                    // The delete request goes out at once; this code asks for no confirmation.
                    deleteRecordDetail(item);
                    break;
                // 点击修改
                case R.id.drmedical_supplement_modify_ll:
                    // Editing anchors the popup to the add layout found by id and passes the item
                    // so the popup is prefilled with its type, text and pictures.
                    showSupplementPopup((LinearLayout) findViewById(R.id.drmedical_supplement_add_ll), item);
                    break;
            }
        });
    }

    @Override
    protected void initViews() {
        // 是否可修改
        modifyTv.setVisibility(extraInfo.isModifyAble() ? View.VISIBLE : View.GONE);
        // 是否可新增(recordId为0显示, recordId不为0不显示)
        addLayout.setVisibility(extraInfo.getRecordId() == 0 ? View.VISIBLE : View.GONE);

        // Uses a vertical list of entries backed by recordAdapter.
        medicalListRv.setLayoutManager(new LinearLayoutManager(this));
        medicalListRv.setAdapter(recordAdapter);

        // picAdapter wraps picList itself, so list changes show after notifyDataSetChanged; it is
        // created once and reattached to each new popup's grid.
        picAdapter = new FirstCourseMedicalAdapter(AppApplication.getInstance(), picList);
        // Deleting a picture goes through removePic, which also keeps the upload queue consistent.
        picAdapter.setOnDeleteListener(this::removePic);
        // Taps go to previewPic, where a position at or past the list size opens the picker
        // instead.
        picAdapter.setOnItemClickListener(this::previewPic);
        // 获取患者信息
        loadPatientInfo();
        // 获取患者补录信息列表
        loadRecordList();
        // 加载标签
        loadLabels();
    }


    /**
     * 移除图片
     */
    private void removePic(int position) {
        // The removed entry is kept in a local so its flags can decide what follows.
        FirstJourneyPicInfo firstJourneyPicInfo = picList.remove(position);
        // A picture that came from the saved record is remembered so updateRecordDetail can send
        // its id for deletion.
        if (firstJourneyPicInfo.isOldData()) {
            oldPicList.add(firstJourneyPicInfo);
        }
        // Removal shifts later indices, but a pending callback keeps the old index. So if the
        // removed picture or any later one was uploading, that later one is reset to waiting and
        // the queue restarts. Example: picture 2 uploads and picture 0 is removed; it moves to
        // index 1, is set back to 0, and its callback, still holding 2, is ignored.
        boolean restart = firstJourneyPicInfo.getUpLoadState() == 1;
        for (int i = position; i < picList.size(); i++) {
            if (picList.get(i).getUpLoadState() == 1) {
                picList.get(i).setUpLoadState(0);
                restart = true;
            }
        }
        if (restart) {
            // Clearing the path makes the in-flight callback's path check fail, so its result is
            // dropped before the first waiting entry is started again.
            uploadingPicPath = "";
            uploadNextPic();
        }
        // One refresh covers both the removal and any state resets above.
        picAdapter.notifyDataSetChanged();
    }


    /**
     * 预览图片
     */
    private void previewPic(int position) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);
        // Positions inside the list preview; a position past the end opens the picker.
        if (position < picList.size()) {
            // Two parallel lists indexed like picList; pictures loaded from a saved record have no
            // picPath set, so the browser can only use their server entry.
            ArrayList<String> picPathList = new ArrayList<>();
            ArrayList<String> serverUrlList = new ArrayList<>();
            for (FirstJourneyPicInfo firstJourneyPicInfo : picList) {
                picPathList.add(firstJourneyPicInfo.getPicPath());
                // Each server entry is the DFS base followed by the stored serviceUrl, which for
                // saved pictures is the file name after the last slash.
                serverUrlList.add(ServerConfig.getDfs3035Base() + firstJourneyPicInfo.getServiceUrl());
            }
            // The index lets the browser open on the tapped picture.
            Intent intent = new Intent(getActivity(), FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", picPathList);
            intent.putExtra("extra_data_key_server_url", serverUrlList);
            intent.putExtra("extra_data_key_index", position);
            startActivity(intent);
        } else {
            openPicSelector();
        }
    }


    /**
     * 标签选项点击事件
     */
    private void onLabelItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The chosen type is kept for validation and submission.
        selectedConfig = (DRConfigInfo) labelAdapter.getItem(position);
        labelTextView.setText(selectedConfig.getConfName());
        // confId 0 marks the custom type: its name field is shown here and onSubmitClick requires
        // it.
        customNameLayout.setVisibility(selectedConfig.getConfId() == 0 ? View.VISIBLE : View.GONE);
        // labelPopup is the window built by the latest showLabelPopup call.
        labelPopup.dismiss();
    }


    /**
     * Does nothing; it is set on the popup's content layout so a tap there is handled by that view
     * and not by the backdrop that closes the popup.
     */
    private static void onEmptyClick(View view) {
    }


    /**
     * @param view - 点击标签布局区域事件
     */
    private void onLabelViewClick(View view) {
        // Each tap on the type label builds a fresh label popup.
        showLabelPopup();
    }


    /**
     * 标签PopupWindow展示
     */
    private void showLabelPopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.pop_win_drpatient_label, null);
        // A new window is made on each call and stored in labelPopup so onLabelItemClick can
        // dismiss it.
        labelPopup = new PopupWindow(view);
        labelPopup.setFocusable(true);
        labelPopup.setOutsideTouchable(true);
        labelPopup.update();
        labelPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        labelPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView labelRv = view.findViewById(R.id.pop_win_drpatient_label_rv);
        labelRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The same labelAdapter instance is attached to every new popup's list, and its click
        // listener is set again each time.
        labelRv.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(this::onLabelItemClick);

        // Drops down below labelTextView, which showSupplementPopup set to the current supplement
        // popup's label.
        labelPopup.showAsDropDown(labelTextView, 0, 0);
    }


    /**
     * windows黑色遮罩消失事件
     */
    private void dismissSupplementPopup(View v) {
        // Dismissing runs resetSupplementState through the dismiss listener set in
        // showSupplementPopup.
        supplementPopup.dismiss();
    }


    /**
     * 展示病历补录PopupWindow
     *
     * @param view 弹窗依附的视图
     */
    private void showSupplementPopup(View view, DRRecordListDetailInfo record) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View window = layoutInflater.inflate(R.layout.pop_win_drmedical_supplement, null);
        // A new popup is built on each open and stored in supplementPopup; upload callbacks and
        // uploadNextPic read its isShowing to decide whether to act.
        supplementPopup = new PopupWindow(window);
        supplementPopup.setFocusable(true);
        supplementPopup.setOutsideTouchable(true);
        supplementPopup.update();
        supplementPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        supplementPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //window关联控件刷新
        labelTextView = window.findViewById(R.id.activity_drlaunch_patient_label_tv);
        // labelTextView now points at this popup's label, so showLabelPopup and onLabelItemClick
        // target the visible window.
        labelTextView.setOnClickListener(this::onLabelViewClick);

        // 图片列表
        materialGrid = window.findViewById(R.id.win_drmedical_supplement_materials_sgv);
        // The shared picAdapter is attached to this grid; picList was emptied when the previous
        // popup closed.
        materialGrid.setAdapter(picAdapter);
        // 视图
        TextView customNameTv = window.findViewById(R.id.win_drmedical_supplement_custom_name_tv);
        TextView contentTv = window.findViewById(R.id.win_drmedical_supplement_content_tv);
        // Reassigned per popup for the same reason as labelTextView.
        customNameLayout = window.findViewById(R.id.drmedical_supplement_custom_name_ll);

        // 点击弹出窗口内容布局事件
        window.findViewById(R.id.drmedical_supplement_window_ll).setOnClickListener(DRMedicalSupplementActivity::onEmptyClick);
        // 点击外层黑色背景关闭弹窗
        window.findViewById(R.id.outside_view).setOnClickListener(this::dismissSupplementPopup);

        // 确定
        window.findViewById(R.id.win_drmedical_supplement_sure_btn)
                .setOnClickListener(v -> onSubmitClick(window, customNameTv, contentTv, record, v));

        // windows销毁状态监听器
        // 当windows销毁时候重置构建病历补录状态
        supplementPopup.setOnDismissListener(this::resetSupplementState);
        // Prefill happens only in edit mode; a new entry opens empty with no type chosen.
        if (record != null) {
            // Scans every config: one whose confId equals the record's subType wins, else the
            // confId 0 entry is kept as fallback. Example: subType 7 with configs 3 and 0 picks
            // the 0 entry, shows the custom name field and fills it with the record's confName.
            DRConfigInfo tmpItem = null;
            for (DRConfigInfo item : labelAdapter.getData()) {
                if (item.getConfId() == record.getSubType()) {
                    selectedConfig = item;
                } else if (item.getConfId() == 0) {
                    tmpItem = item;
                }
            }
            selectedConfig = selectedConfig != null ? selectedConfig : tmpItem;
            if (selectedConfig != null) {
                labelTextView.setText(selectedConfig.getConfName());
                customNameLayout.setVisibility(selectedConfig.getConfId() == 0 ? View.VISIBLE : View.GONE);
                // Only the custom type shows the record's own name; a listed type shows its config
                // name instead.
                if (selectedConfig.getConfId() == 0) {
                    customNameTv.setText(record.getConfName());
                }
            }
            // Existing text is loaded so the user edits it rather than retyping.
            contentTv.setText(record.getContent());

            // Each saved material becomes an entry marked old, progress 100 and state 3 (done), so
            // onSubmitClick does not wait on it and updateRecordDetail leaves it out of picIds;
            // only its id is kept, for deletion if removed.
            for (DRRecordMaterialInfo item : record.getMaterialInfos()) {
                FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                picInfo.setId(item.getId());
                picInfo.setOldData(true);
                picInfo.setProgress(100);
                picInfo.setUpLoadState(3);
                String picPath = item.getMaterialPic();
                // Keeps the part after the last slash: a/b/c.jpg becomes c.jpg, and a path with no
                // slash is kept whole because lastIndexOf returns -1; an empty path gives an empty
                // string.
                picInfo.setServiceUrl(StringUtils.isEmpty(picPath) ? "" : picPath.substring(picPath.lastIndexOf("/") + 1));
                picList.add(picInfo);
            }
            // Shows the loaded pictures in the grid before the popup appears.
            picAdapter.notifyDataSetChanged();
        }
        // Shown at the bottom centre of the anchor view's window.
        supplementPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 清楚当前构建病历补录状态
     */
    private void resetSupplementState() {
        // Called on every dismiss, after both submit success and a backdrop tap, so each popup
        // starts from no type and no pictures.
        selectedConfig = null;
        // An empty path makes any still-running upload callback fail its check, so its late result
        // cannot write into the cleared list.
        uploadingPicPath = "";
        picList.clear();
        oldPicList.clear();
        picAdapter.notifyDataSetChanged();
    }


    /**
     * 点击病历补录确定按钮
     */
    private void onSubmitClick(View v, TextView customNameTv, TextView contentTv, DRRecordListDetailInfo record, View view) {
        // Checks run in order: type, then custom name (custom type only), then text, then
        // pictures; each failure shows a red snackbar on the popup view and stops.
        if (selectedConfig == null) {
            SnackbarBuilder.create(v).setBackgroundColor(Color.RED)
                    .setTextColor(getCompatColor(R.color.color_white)).setDuration(-1).setText("请选择病历类型").show();
            return;
        }
        // Stays empty for a listed type, and that is what gets sent.
        String customName = "";
        if (selectedConfig.getConfId() == 0) {
            customName = customNameTv.getText().toString().trim();
            if (StringUtils.isEmpty(customName)) {
                SnackbarBuilder.create(v).setBackgroundColor(Color.RED)
                        .setTextColor(getCompatColor(R.color.color_white)).setDuration(-1).setText("请输入病历类型").show();
                return;
            }
        }
        String content = contentTv.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            SnackbarBuilder.create(v).setBackgroundColor(Color.RED)
                    .setTextColor(getCompatColor(R.color.color_white)).setDuration(-1).setText("请输入病历内容").show();
            return;
        }
        for (int i = 0; i < picList.size(); i++) {
            FirstJourneyPicInfo firstJourneyPicInfo = picList.get(i);
            // Only waiting (0) and uploading (1) pictures block; failed ones (2) do not block and
            // are left out because only state 3 pictures are sent.
            if (firstJourneyPicInfo.getUpLoadState() == 0 || firstJourneyPicInfo.getUpLoadState() == 1) {
                SnackbarBuilder.create(v).setBackgroundColor(Color.RED)
                        .setTextColor(getCompatColor(R.color.color_white)).setDuration(-1).setText("有未完成上传的图片，请稍候！").show();
                return;
            }
        }
        // 区分补录修改与新增
        if (record == null) {
            // No record means the popup was opened from the add layout.
            addSupplement(customName, content);
        } else {
            // Edits address the entry by its detail id within the page's record.
            updateRecordDetail(record.getDetailId(), customName, content);
        }
    }


    /**
     * 修改病历补录
     */
    private void updateRecordDetail(int detailId, String customName, String content) {
        // The dialog is closed in onFinish after both outcomes.
        final ProgressDialog progressDialog = createProgressDialog(getString(R.string.data_committing));
        progressDialog.show();
        // Joins the serviceUrl of newly uploaded pictures (state 3, not old) with commas; new
        // a.jpg and b.jpg give "a.jpg,b.jpg". Saved pictures still shown need no entry.
        StringBuffer picIds = new StringBuffer();
        for (int i = 0; i < picList.size(); i++) {
            FirstJourneyPicInfo firstJourneyPicInfo = picList.get(i);
            if (firstJourneyPicInfo.getUpLoadState() == 3 && !firstJourneyPicInfo.isOldData()) {
                if (picIds.length() > 0) {
                    picIds.append(",");
                }
                picIds.append(firstJourneyPicInfo.getServiceUrl());
            }
        }

        // Joins the ids of removed saved pictures; ids 5 and 9 give "5,9", and no removals give an
        // empty string.
        StringBuffer delIds = new StringBuffer();
        for (int i = 0; i < oldPicList.size(); i++) {
            delIds.append(oldPicList.get(i).getId());
            if (i < oldPicList.size() - 1) {
                delIds.append(",");
            }
        }
        // Updates the entry under the record id in the page extra with the chosen type, name, text
        // and both picture lists.
        DRRepository.getInstance().submitDiagnosis(extraInfo.getRecordId(), detailId, selectedConfig.getConfId(),
                customName, content, picIds.toString(), delIds.toString(), new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result, ResponseStatus status) {
                        // The list is reloaded from the server to show the edited entry.
                        loadRecordList();
                        SnackbarBuilder.create(contentLayout).setBackgroundColor(Color.GREEN)
                                .setTextColor(getCompatColor(R.color.color_white)).setDuration(-1).setText("添加成功").show();
                        // Tells other screens the record changed, using the loaded patient's
                        // medical id when there is one.
                        EventBus.getDefault().post(new DRUpdRecordInfoEvent(extraInfo.getOrderId(), patientInfo != null ? patientInfo.getMedicalId() : extraInfo.getMedicalId()));
                        // Dismissing also clears the popup's state through resetSupplementState.
                        supplementPopup.dismiss();
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        // The base handling runs before the red snackbar; the popup stays open so
                        // the user can retry.
                        super.onError(status);
                        SnackbarBuilder.create(contentLayout).setBackgroundColor(Color.RED)
                                .setTextColor(getCompatColor(R.color.color_white)).setDuration(-1).setText("当前网络不给力，请稍后重试").show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after either outcome, so the dialog never stays up.
                        progressDialog.dismiss();
                    }
                });
    }


    /**
     * 给用户展示选择相册或相机图片界面
     */
    private void openPicSelector() {
        // The camera target path is fixed before the picker opens and saved in
        // onSaveInstanceState, so onActivityResult can find the photo even if the activity was
        // recreated meanwhile.
        takePhotoPath = StorageManager.getInstance().getPicDir()
                + System.currentTimeMillis() + ".jpg";
        PhotoPickerDialog photoPickerDialog = new PhotoPickerDialog();
        // The album and camera request codes here must match the cases in onActivityResult.
        photoPickerDialog.setActivity(getActivity())
                .setAlbumRequestCode(200)
                .setCameraRequestCode(201)
                .setPhotoPath(takePhotoPath)
                .setOffset(0)
                .setCancelable(true)
                .setMaxCount(99)
                .show();

    }


    /**
     * 新增病历补录
     */
    private void addSupplement(String customName, String content) {
        // The dialog is closed in onFinish after both outcomes.
        final ProgressDialog progressDialog = createProgressDialog(getString(R.string.data_committing));
        progressDialog.show();

        // Every state 3 picture counts here; a new entry starts from an empty list, so no saved
        // pictures are in it.
        StringBuffer picIds = new StringBuffer();
        for (int i = 0; i < picList.size(); i++) {
            FirstJourneyPicInfo firstJourneyPicInfo = picList.get(i);
            if (firstJourneyPicInfo.getUpLoadState() == 3) {
                if (picIds.length() > 0) {
                    picIds.append(",");
                }
                picIds.append(firstJourneyPicInfo.getServiceUrl());
            }
        }

        // The record id is 0 before the first entry of this page is added.
        DRRepository.getInstance().supplementRecord(extraInfo.getItemId(), extraInfo.getMedicalId(), extraInfo.getRecordId(),
                selectedConfig.getConfId(), customName, content, picIds.toString(),
                new ResultCallback<DRSupplementResultInfo>() {
                    @Override
                    public void onSuccess(DRSupplementResultInfo result, ResponseStatus status) {
                        // Storing the returned record id makes loadRecordList fetch from now on
                        // and points later edits at this record.
                        extraInfo.setRecordId(result.getRecordId());
                        // 刷新列表
                        loadRecordList();
                        // Green snackbar on the page layout, since the popup is about to close.
                        SnackbarBuilder.create(contentLayout).setBackgroundColor(Color.GREEN)
                                .setTextColor(getCompatColor(R.color.color_white)).setDuration(-1).setText("添加成功").show();
                        // Tells other screens the record changed.
                        EventBus.getDefault().post(new DRUpdRecordInfoEvent(extraInfo.getOrderId(), patientInfo != null ? patientInfo.getMedicalId() : extraInfo.getMedicalId()));
                        // Dismissing also clears the popup's state through resetSupplementState.
                        supplementPopup.dismiss();
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        super.onError(status);
                        SnackbarBuilder.create(contentLayout).setBackgroundColor(Color.RED)
                                .setTextColor(getCompatColor(R.color.color_white)).setDuration(-1).setText("当前网络不给力，请稍后重试").show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        progressDialog.dismiss();
                    }
                });
    }


    /**
     * 图片上传
     */
    private void uploadPic(String picPath, int position) {
        // Set before the upload starts; every callback compares the entry's picPath against this
        // value before writing.
        uploadingPicPath = picPath;
        // The callback keeps the activity and the list index of the picture being sent.
        ImageUploadRequest request = new ImageUploadRequest(new PicUploadCallback(this, position));
        request.setFilePath(picPath);
        request.setExt("jpg");
        request.upload();
    }

    /**
     * 上传下一张
     */
    private void uploadNextPic() {
        // Only one picture uploads at a time: any entry in state 1 stops this call, and the
        // finishing callback calls back in to start the next.
        boolean uploading = false;
        for (FirstJourneyPicInfo item : picList) {
            if (item.getUpLoadState() == 1) {
                uploading = true;
                break;
            }
        }
        if (uploading) {
            return;
        }
        // Takes the first waiting (state 0) entry in list order.
        for (int i = 0; i < picList.size(); i++) {
            // Nothing new starts once the popup is closed.
            if (!supplementPopup.isShowing()) {
                break;
            }
            String picPath = picList.get(i).getPicPath();
            if (picList.get(i).getUpLoadState() != 0) {
                continue;
            }
            // The text after the last dot is taken as the extension.
            String ext = picPath.substring(picPath.lastIndexOf(".") + 1);
            Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + ext);
            // PNG, JPEG and JPG in any letter case are written as JPEG to a path whose extension
            // text becomes jpg, then compressed, and that path is uploaded; other extensions are
            // sent as they are.
            if (ext.matches("[pP][nN][gG]") || ext.matches("[jJ][pP][eE][gG]")
                    || ext.matches("[jJ][pP][gG]")) {
                String jpgPath = picPath.replace(ext, "jpg");
                BitmapUtil.savePNG2JPEG(picPath, jpgPath);
                BitmapUtil.compressImageFile(jpgPath);
                picPath = jpgPath;
            }
            // Marked uploading before the request so a second call sees it and returns early.
            picList.get(i).setUpLoadState(1);
            uploadPic(picPath, i);
            // Exactly one picture is started per call.
            break;
        }
    }

    /**
     * 供上传回调继续上传下一张
     */
    static void invokeUploadNextPic(DRMedicalSupplementActivity activity) {
        // Lets the static callback classes restart the queue.
        activity.uploadNextPic();
    }


    @Override
    protected void onResume() {
        // Reloads the patient at most once per matching event, since the flag is cleared before
        // loading.
        super.onResume();
        // 是否需要页面刷新
        if (needRefresh) {
            needRefresh = false;
            // 获取患者信息
            loadPatientInfo();
        }
    }

    /**
     * The base view injection binds these ids to this handler.
     */
    @OnClick({
            R.id.drmedical_supplement_add_ll,
            R.id.drmedical_supplement_sure_ll,
            R.id.drmedical_supplement_issue_opinion_iv,
            R.id.drpatient_base_info_modify_tv,
            R.id.drpatient_base_info_up_down_ll
    })
    public void onClicked(View v) {
        // The add case opens an empty popup; the others navigate or toggle the abstract.
        switch (v.getId()) {
            case R.id.drmedical_supplement_add_ll:
                // 展示病历补录popup
                showSupplementPopup(v, null);
                break;
            case R.id.drmedical_supplement_issue_opinion_iv:
                // 跳转发表意见页面
                DRIssueOpinionExtraInfo extra = new DRIssueOpinionExtraInfo();
                extra.setItemId(extraInfo.getItemId());
                extra.setOrderId(extraInfo.getOrderId());
                extra.setMedicalId(extraInfo.getMedicalId());
                // The opinion page gets the item, order and medical ids from the page extra.
                getNavigator().startDRIssueOpinionActivity(extra);
                break;
            case R.id.drmedical_supplement_sure_ll:
                // 点击确定区域，根据jump_url决定跳转
                if (StringUtils.isEmpty(extraInfo.getJumpUrl())) {
                    // With no jump URL, the caller decides the exit: order detail, the launch
                    // page, or just closing.
                    if (extraInfo.isFromOrderDetail()) {
                        // 点击确定区域跳转到订单详情页面
                        DRMedicalDetailExtraInfo medicalDetailExtraInfo = new DRMedicalDetailExtraInfo();
                        medicalDetailExtraInfo.setItemId(extraInfo.getItemId());
                        medicalDetailExtraInfo.setOrderId(extraInfo.getOrderId());
                        medicalDetailExtraInfo.setMedicalId(extraInfo.getMedicalId());
                        medicalDetailExtraInfo.setJumpUrl(extraInfo.getJumpUrl());
                        getNavigator().startDRMedicalDetailActivity(medicalDetailExtraInfo);
                        // The supplement page closes after opening order detail.
                        finish();
                    } else {
                        // 是否是从发起申请过来的
                        if (extraInfo.isLaunch()) {
                            DRLaunchExtraInfo drLaunchExtraInfo = new DRLaunchExtraInfo();
                            drLaunchExtraInfo.setItemId(extraInfo.getItemId());
                            drLaunchExtraInfo.setOrderId(extraInfo.getOrderId());
                            drLaunchExtraInfo.setMedicalId(extraInfo.getMedicalId());
                            drLaunchExtraInfo.setDoctorId(extraInfo.getDoctorId());
                            // The launch page is asked to clear activities above it.
                            drLaunchExtraInfo.setClearTop(true);
                            getNavigator().startDRLaunchActivity(drLaunchExtraInfo);
                        } else {
                            // Neither from order detail nor from a launch: the page just closes.
                            finish();
                        }
                    }
                } else {
                    // 拼接jump_url参数后跳转网页
                    ELRWVExtraInfo info = new ELRWVExtraInfo();
                    // Pairs are appended with & only, so the jump URL is expected to carry its own
                    // query start. Example: p?a=1 with item 3, doctor 4, user 5 and medical 6
                    // gives p?a=1&item_id=3&doctor_id=4&user_id=5&medical_id=6, then each apply
                    // parameter in map order.
                    StringBuilder builder = new StringBuilder(extraInfo.getJumpUrl());
                    builder.append("&item_id=").append(extraInfo.getItemId());
                    builder.append("&doctor_id=").append(extraInfo.getDoctorId());
                    builder.append("&user_id=").append(userInfo.getUser().getUserId());
                    builder.append("&medical_id=").append(extraInfo.getMedicalId());
                    for (Map.Entry<String, String> entry : extraInfo.getApplyUrlParams().entrySet()) {
                        builder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                    }
                    info.setUrl(builder.toString());
                    // The web page opens and this page closes.
                    getNavigator().startELRWVActivity(info);
                    finish();
                }
                break;
            case R.id.drpatient_base_info_modify_tv:
                // 点击修改事件
                DRPatientCreateExtraInfo extraInfo = new DRPatientCreateExtraInfo();
                extraInfo.setItemId(this.extraInfo.getItemId());
                extraInfo.setOrderId(this.extraInfo.getOrderId());
                extraInfo.setMedicalId(this.extraInfo.getMedicalId());
                extraInfo.setDoctorId(this.extraInfo.getDoctorId());
                getNavigator().startDRPatientCreateActivity(extraInfo);
                break;
            case R.id.drpatient_base_info_up_down_ll:
                // Expanded shows up to 1000 lines; collapsed shows 2.
                expanded = !expanded;
                abstractTv.setMaxLines(expanded ? 1000 : 2);
                upDownTv.setText(expanded ? "收起内容" : "展开内容");
                // 切换展开/收起图标
                Drawable downDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_dr_down, null);
                Drawable upDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_dr_up, null);
                // setCompoundDrawables draws with each drawable's own bounds, so bounds are set to
                // the intrinsic minimum size first.
                downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
                upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                upDownTv.setCompoundDrawables(null, null, expanded ? upDrawable : downDrawable, null);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path saved below, since the camera result may reach a recreated
        // activity.
        if (savedInstanceState != null) {
            takePhotoPath = savedInstanceState.getString("state_camera_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera path across recreation.
        outState.putString("state_camera_path", takePhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed pick results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 相册选择图片请求码
                case 200:
                    if (data != null) {
                        // Album results carry the chosen paths in the returned intent.
                        List<String> resultList = ImagePicker.getPathsFromResult(data);
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + resultList);
                        // Each picked image is copied into the app's picture folder under a
                        // time and list index based name. It is added only if the copy exists.
                        // uploadNextPic starts it only when nothing else is uploading.
                        for (String picPath : resultList) {
                            String destFilePath = StorageManager.getInstance().getPicDir()
                                    + System.currentTimeMillis() + "_" + picList.size() + ".jpg";
                            FileUtil.copyFile(picPath, destFilePath);
                            if (FileUtil.isFileExist(destFilePath)) {
                                FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                                firstJourneyPicInfo.setPicPath(destFilePath);
                                firstJourneyPicInfo.setUpLoadState(0);
                                picList.add(firstJourneyPicInfo);
                                // The grid is refreshed and the queue nudged per copied picture;
                                // while one is uploading, the others just wait in state 0.
                                picAdapter.notifyDataSetChanged();
                                uploadNextPic();
                            }
                        }
                    }
                    break;
                // 相机拍摄获取图片请求码
                case 201:
                    // No stored path means there is no photo to look for.
                    if (takePhotoPath == null) {
                        return;
                    }
                    File file = new File(takePhotoPath);
                    // Nothing is added if the camera did not write the file.
                    if (!file.exists()) {
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()" +
                                "file.exists()：" + file.exists());
                        return;
                    }
                    // The photo is used at its capture path, without a copy, and queued as
                    // waiting.
                    FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                    firstJourneyPicInfo.setPicPath(takePhotoPath);
                    firstJourneyPicInfo.setUpLoadState(0);
                    picList.add(firstJourneyPicInfo);
                    picAdapter.notifyDataSetChanged();
                    // Starts the upload at once if nothing else is uploading.
                    uploadNextPic();
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()" +
                            "通过相机拍摄的图片路径：" + takePhotoPath);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 图片上传回调
     */
    static class PicUploadCallback implements OnNginxUploadStateCallback {
        /**
         * The activity whose picList, popup and uploadingPicPath are checked on every event.
         */
        final DRMedicalSupplementActivity activity;
        /**
         * Index of the picture at upload start; removePic can shift entries, which the path check
         * then catches.
         */
        final int position;

        PicUploadCallback(DRMedicalSupplementActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        /**
         * True only if the popup shows, the index is still in the list and the entry there has the
         * path being uploaded. Example: after removePic clears uploadingPicPath, a late result for
         * any position returns false.
         */
        private boolean isCurrent() {
            return activity.supplementPopup.isShowing() && activity.picList.size() > position
                    && StringUtils.contentEquals(activity.picList.get(position).getPicPath(), activity.uploadingPicPath);
        }

        /**
         * If the response cannot be parsed or has no file_name, the image is marked failed
         * (state 2) and its serviceUrl is left unchanged.
         */
        void handleUploadComplete(String response, int position) {
            // Checked again on the main thread, since the list may have changed since the
            // background check.
            if (!isCurrent()) {
                return;
            }
            String fileName = "";
            try {
                JSONObject jsonObject = new JSONObject(response);
                fileName = jsonObject.getString("file_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            (this.activity.picList.get(position)).setUpLoadState(StringUtils.isEmpty(fileName) ? 2 : 3);
            if (!StringUtils.isEmpty(fileName)) {
                (this.activity.picList.get(position)).setServiceUrl(fileName);
            }

            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + this.activity.picList);
            // Refreshes the grid to show the new state before the next upload starts.
            this.activity.picAdapter.notifyDataSetChanged();
            // Continues the queue after success and after a parse failure alike.
            DRMedicalSupplementActivity.invokeUploadNextPic(this.activity);
        }

        @Override
        public void onUploadCancle(String filePath) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + filePath);
            if (this.activity.supplementPopup.isShowing() && this.activity.picList.size() > this.position && StringUtils.contentEquals( (this.activity.picList.get(this.position)).getPicPath(), this.activity.uploadingPicPath)) {
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

        }

        @Override
        public void onUploadComplete(String filePath, int code, String response) {
            // The log keeps the raw server response.
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + filePath + ",s1:" + response);
            // The guard runs on the upload callback's thread. The list update itself is posted to the
            // main thread, where handleUploadComplete checks the guard again.
            if (this.activity.supplementPopup.isShowing() && this.activity.picList.size() > this.position && StringUtils.contentEquals( (this.activity.picList.get(this.position)).getPicPath(), this.activity.uploadingPicPath)) {
                // Uses the callback's own position, not one read from the response.
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> handleUploadComplete(response, position));
            }

        }

        @Override
        public void onUploadException(String filePath, Exception e) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + filePath + " ,e:" + e);
            // Same guard as onUploadComplete; failures for a stale position are not reported.
            if (this.activity.supplementPopup.isShowing() && this.activity.picList.size() > this.position && StringUtils.contentEquals( (this.activity.picList.get(this.position)).getPicPath(), this.activity.uploadingPicPath)) {
                // The failure handling runs on the main thread.
                AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadFailedRunnable(this));
            }

        }

        @Override
        public void onUploadProgresssChange(String filePath, long uploadedSize, long currentSize, long totalSize) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + filePath + ",l:" + uploadedSize + ",l1:" + currentSize + ",l2:" + totalSize);
            // Posted without a check on this thread; ProgressRunnable checks on the main thread.
            AppExecutors.getInstance().getMainThreadExecutor().execute(new ProgressRunnable(this, uploadedSize, totalSize));
        }
    }

    /**
     * Carries one progress report from the upload thread to the main thread and writes it into the
     * matching entry.
     */
    static class ProgressRunnable implements Runnable {
        final PicUploadCallback callback;
        final long progress;
        final long total;

        ProgressRunnable(PicUploadCallback callback, long progress, long total) {
            this.callback = callback;
            this.progress = progress;
            this.total = total;
        }

        @Override
        public void run() {
            // Same checks as isCurrent, so progress for a removed or replaced picture is dropped.
            if (callback.activity.supplementPopup.isShowing() && callback.activity.picList.size() > this.callback.position && StringUtils.contentEquals( this.callback.activity.picList.get( this.callback.position).getPicPath(),  this.callback.activity.uploadingPicPath)) {
                // Converts bytes to a percentage; 512 of 2048 bytes gives 25.0.
                float progress = (float) ( this.progress) / (float) ( this.total) * 100.0F;
                ( this.callback.activity.picList.get( this.callback.position)).setProgress(progress);
            }

        }
    }

    /**
     * 上传失败回调操作
     */
    static class UploadFailedRunnable implements Runnable {
        /**
         * Used to reach the activity and the position of the failed picture.
         */
        final PicUploadCallback callback;

        UploadFailedRunnable(PicUploadCallback callback) {
            this.callback = callback;
        }

        /**
         * Marks the image as failed (state 2), refreshes the grid and moves on to the next waiting
         * image. onUploadException checks the position before posting this, and it is checked
         * again here.
         */
        @Override
        public void run() {
            if (!callback.isCurrent()) {
                return;
            }
            ( this.callback.activity.picList.get( this.callback.position)).setUpLoadState(2);
            // Shows the failed state in the grid.
            callback.activity.picAdapter.notifyDataSetChanged();
            // A failed picture does not stop the queue; the next waiting one starts.
            DRMedicalSupplementActivity.invokeUploadNextPic(callback.activity);

        }
    }
}
