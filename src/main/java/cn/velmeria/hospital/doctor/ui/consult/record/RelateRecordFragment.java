/*
 * Shows the records related to one appointment in a list, and opens a patient-information screen
 * for the record that is tapped. onCreateView injects the views, reads the appointment id and
 * video-room flag from the arguments, installs the adapter, then asks RecordManager for the
 * related records. The asynchronous callback fills the adapter, swaps in the empty layout when
 * there are no records, or shows a network toast when the result code is not 0. The video-room
 * flag is only passed on to the opened screen.
 */
package cn.velmeria.hospital.doctor.ui.consult.record;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.record.RelateRecordInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.consult.record.RecordManager;
import cn.velmeria.hospital.doctor.ui.BaseFragment;

import java.util.List;

public class RelateRecordFragment extends BaseFragment {
    /* 预约id */
    public static final String EXTRA_DATA_KEY_APPOINTMENT_ID = "extra_data_key_appointment_id";

    @FindViewById(R.id.fragment_relate_record_list_lv) private ListView mListLv;
    @FindViewById(R.id.fragment_relate_record_empty_layout) private LinearLayout mEmptyLayoutLl;

    /**
     * Never assigned in this class, so getRecordList relies on it being set before onCreateView
     * runs.
     */
    @AppApplication.Manager
    private RecordManager mRecordManager;

    private int appointmentId;
    private RelateRecordAdapter mRelateRecordAdapter;
    private boolean mIsVideoRoomEnter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_relate_record, null);
        ViewInjecter.inject(this, view);

        // Order matters: inject must come first because initAdapter uses mListLv, initData must
        // set appointmentId before the request goes out, and initAdapter must create the adapter
        // that the result callback writes into.
        initData();
        initAdapter();
        getRecordList();
        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments, appointmentId stays 0 and mIsVideoRoomEnter stays false, and the
        // request below is still sent with id 0.
        if (bundle != null) {
            appointmentId = bundle.getInt("extra_data_key_appointment_id");
            Logger.logI(2, "appointmentId:" + appointmentId);
            mIsVideoRoomEnter = bundle.getBoolean("extra_data_key_is_video_room_enter");
        }
    }

    private void initAdapter() {
        mRelateRecordAdapter = new RelateRecordAdapter(getActivity());
        mListLv.setAdapter(mRelateRecordAdapter);
        mRelateRecordAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<RelateRecordInfo>() {
            @Override
            public void onAdapterItemClick(int position, RelateRecordInfo relateRecordInfo) {
                Intent intent = new Intent(getActivity(), PatientInformationActivity.class);
                // The tapped record's relation id travels under the same appointment-id key this
                // fragment reads. It is marked with the relate-record flag and carries the
                // video-room flag received from the arguments.
                intent.putExtra("extra_data_key_appointment_id", relateRecordInfo.getRelationId());
                intent.putExtra("extra_data_key_is_relate_record", true);
                intent.putExtra("extra_data_key_is_video_room_enter", mIsVideoRoomEnter);
                startActivity(intent);
            }
        });
    }

    private void getRecordList() {
        final ProgressDialog mProgressDialog = createProgressDialog(getString(R.string.loading_data));
        mRecordManager.getRelateRecords(appointmentId, new OnResultListener<List<RelateRecordInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<RelateRecordInfo> relateRecordInfos) {
                Logger.logI(2, "relateRecordInfos:" + relateRecordInfos);
                // Code 0 with records fills the list, and code 0 with an empty list hides the list
                // and shows the empty layout. Any other code only shows the no-network toast and
                // leaves the list as it was.
                if (baseResult.getCode() == 0) {
                    if (relateRecordInfos.size() != 0) {
                        mRelateRecordAdapter.setData(relateRecordInfos);
                    } else {
                        mListLv.setVisibility(View.GONE);
                        mEmptyLayoutLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(R.string.no_network_connection);
                }
                // The dialog is closed on every result path, and the check skips cancelling when
                // it has already been dismissed.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
            }
        });
    }

}
