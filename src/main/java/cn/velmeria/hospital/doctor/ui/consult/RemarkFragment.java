/*
 * Shows the remarks left on one appointment as a list and lets the user add a new one. When the
 * view is created, the appointment id and user type are read from the arguments, the adapter is
 * bound, and the remark list is fetched from the record manager. Tapping the add button validates
 * the trimmed input and sends it with the same id and type. On success the box is cleared and the
 * list is fetched again.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.CaseRemarkInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.consult.record.RecordManager;
import cn.velmeria.hospital.doctor.ui.BaseFragment;

import java.util.List;

/**
 * 备注留言
 */
public class RemarkFragment extends BaseFragment {
    /* 预约id、用户类型 */
    public static final String EXTRA_DATA_KEY_APPOINTMENT_ID = "extra_data_key_appointment_id";
    /**
     * initData reads these entries by literal strings equal to these constants' values, so
     * changing a constant alone will not change the keys that are read.
     */
    public static final String EXTRA_DATA_KEY_USER_TYPE = "extra_data_key_user_type";

    @FindViewById(R.id.fragment_remark_list_lv)
    private ListView mListLv;
    @FindViewById(R.id.fragment_remark_input_et)
    private EditText mInputEt;
    @FindViewById(R.id.fragment_remark_add_btn)
    private Button mAddBtn;

    @AppApplication.Manager
    private RecordManager mRecordManager;

    private RemarkAdapter mRemarkAdapter;
    /**
     * Stays 0 when there are no arguments or the key is absent, because Bundle.getInt returns 0 in
     * that case.
     */
    private int appointmentId;
    private int userType;
    /**
     * Set by checkInput just before AddRemark, so it always holds the trimmed text that was
     * validated last.
     */
    private String remarkDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here and is returned for the
        // framework to add.
        View view = inflater.inflate(R.layout.fragment_remark, null);
        // Must run before initAdapter, since mListLv is only set by this injection.
        ViewInjecter.inject(this, view);
        initData();
        initAdapter();
        getRemarkList();
        return view;
    }

    /**
     * 获取传值
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            appointmentId = bundle.getInt("extra_data_key_appointment_id");
            userType = bundle.getInt("extra_data_key_user_type");
            Logger.logI(2, "appointmentId:" + appointmentId + ",\nuserType:" + userType);
        }
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        mRemarkAdapter = new RemarkAdapter(getActivity());
        mListLv.setAdapter(mRemarkAdapter);
    }

    /**
     * 获取备注列表
     */
    private void getRemarkList() {
        mRecordManager.getCaseRemarks(appointmentId, new OnResultListener<List<CaseRemarkInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<CaseRemarkInfo> caseRemarkInfos) {
                if (baseResult.getCode() == 0) {
                    // An empty result leaves the adapter's previous rows in place rather than
                    // clearing them.
                    if (caseRemarkInfos.size() != 0) {
                        mRemarkAdapter.setData(caseRemarkInfos);
                        // Scrolls to the newest remark; with 5 items the selection is position 4.
                        mListLv.setSelection(mRemarkAdapter.getCount() - 1);
                    }
                } else {
                    // Any non-zero code, not only a network failure, shows this message.
                    showToast(R.string.no_network_connection);
                }
            }
        });
    }

    @OnClick({R.id.fragment_remark_add_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_remark_add_btn:
                if (checkInput()) {
                    // remarkDesc is only valid because checkInput has just run and returned true.
                    mRecordManager.AddRemark(appointmentId, userType, remarkDesc, new OnResultListener<Void>() {
                        @Override
                        public void onResult(BaseResult baseResult, Void content) {
                            if (baseResult.getCode() == 0) {
                                showToast(R.string.add_succeed_tips);
                                mInputEt.setText("");
                                // Refetching makes the new remark appear and scrolls the list to
                                // its end.
                                getRemarkList();
                            } else {
                                showToast(R.string.no_network_connection);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查输入框是否为空
     */
    private boolean checkInput() {
        // Trimming means input of only spaces counts as empty and is rejected.
        remarkDesc = mInputEt.getText().toString().trim();
        if (TextUtils.isEmpty(remarkDesc)) {
            showToast("备注不能为空");
            return false;
        }
        return true;
    }
}
