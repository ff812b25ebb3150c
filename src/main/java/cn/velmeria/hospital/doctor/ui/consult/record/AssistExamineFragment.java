/*
 * Requests the auxiliary materials of one appointment from ConsultRepository and shows the
 * reminder text above a list, or the empty view when there is nothing. The adapter keeps the
 * loaded entries. A tap walks those entries to build two parallel lists, local file paths and
 * server URLs, covering only entries with a picture. It stores both lists on the application
 * object and opens PicBrowseActivity at the tapped picture's index. Both request callbacks return
 * early once the fragment is detached, so a late answer never touches old views.
 */
package cn.velmeria.hospital.doctor.ui.consult.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.imageloader.view.AsyncImageView;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialResult;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.ui.BaseFragment;
import cn.velmeria.hospital.doctor.ui.PicBrowseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅助检查
 * <p>
 * Lists the examinations uploaded for the appointment in the arguments (name, hospital, date,
 * result and picture) under the platform's reminder of what is still to be provided. A tap on
 * an entry with a picture opens the picture browser over all pictures, at that one.
 */
public class AssistExamineFragment extends BaseFragment {
    /* 预约id */
    public static final String EXTRA_DATA_KEY_APPOINTMENT_ID = "extra_data_key_appointment_id";

    @FindViewById(R.id.fragment_assist_examine_remind_tv)
    private TextView mRemindTv;
    @FindViewById(R.id.fragment_assist_examine_list_lv)
    private ListView mListLv;
    @FindViewById(R.id.fragment_assist_examine_empty_layout)
    private LinearLayout mEmptyLayoutLl;

    /**
     * 0 when the arguments lack the key; the request is still sent with it.
     */
    private int appointmentId;
    /**
     * Its data is also the source the picture browser lists are built from.
     */
    private AssistExamineAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assist_examine, null);
        ViewInjecter.inject(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as 0.
            appointmentId = bundle.getInt(EXTRA_DATA_KEY_APPOINTMENT_ID);
        }
        mAdapter = new AssistExamineAdapter(getActivity());
        mListLv.setAdapter(mAdapter);
        mAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<AuxiliaryMaterialInfo>() {
            @Override
            public void onAdapterItemClick(int position, AuxiliaryMaterialInfo item) {
                // Every tap goes through; entries without a picture are dropped in
                // startPicBrowser.
                startPicBrowser(item);
            }
        });
        getAssistExamine();
        return view;
    }

    private void getAssistExamine() {
        ConsultRepository.getInstance().getAuxiliaryMaterial(appointmentId, new ResultCallback<AuxiliaryMaterialResult>() {
            @Override
            public void onResult(AuxiliaryMaterialResult data, ResponseStatus status) {
                // The answer can arrive after the fragment left its activity, when its views are
                // no longer shown.
                if (!isAdded()) {
                    return;
                }
                // A null answer is treated like an empty result for both the list and the
                // reminder.
                List<AuxiliaryMaterialInfo> infos = data == null ? null : data.getAuxiliaryMaterialInfos();
                String remind = data == null ? null : data.getMaterialRemindDesc();
                // The reminder is hidden when empty; setting a null text is allowed.
                mRemindTv.setVisibility(TextUtils.isEmpty(remind) ? View.GONE : View.VISIBLE);
                mRemindTv.setText(remind);
                if (infos == null || infos.isEmpty()) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                    // Data is only replaced on a non-empty result; an empty result hides the list
                    // and keeps whatever it held.
                    mAdapter.setData(infos);
                }
            }

            @Override
            public void onFailed(ResponseStatus status) {
                if (!isAdded()) {
                    return;
                }
                showToast(R.string.no_network_connection);
                // A failed request also shows the empty view, after the toast.
                showEmpty(true);
            }
        });
    }

    private void showEmpty(boolean empty) {
        mListLv.setVisibility(empty ? View.GONE : View.VISIBLE);
        mEmptyLayoutLl.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void startPicBrowser(AuxiliaryMaterialInfo tapped) {
        ArrayList<String> localFilePaths = new ArrayList<>();
        ArrayList<String> serverUrls = new ArrayList<>();
        // Stays -1 unless the tapped entry is among the entries that have a picture.
        int index = -1;
        for (AuxiliaryMaterialInfo info : mAdapter.getData()) {
            if (TextUtils.isEmpty(info.getMaterialPic())) {
                continue;
            }
            // Compared by identity, which works because the tapped item is an object from this
            // same adapter data; the index counts only pictured entries, so for A without a
            // picture, then B and C with one, tapping C gives 1.
            if (info == tapped) {
                index = serverUrls.size();
            }
            // The local cache path is keyed by this fragment's appointment id.
            localFilePaths.add(SdManager.getInstance().getOrderPicPath(info.getMaterialPic(), "" + appointmentId));
            // The server address is the base from ServerConfig followed by the picture name.
            serverUrls.add(ServerConfig.getDfs3004Base() + info.getMaterialPic());
        }
        // 没有图片的条目不打开浏览
        if (index < 0) {
            return;
        }
        // The lists reach the browser through the application object, and only the index goes in
        // the intent.
        AppApplication.getInstance().setLocalFilePaths(localFilePaths);
        AppApplication.getInstance().setServerUrls(serverUrls);
        Intent intent = new Intent(getActivity(), PicBrowseActivity.class);
        intent.putExtra("extra_data_key_index", index);
        startActivity(intent);
    }

    /**
     * 辅助检查列表适配器
     */
    static class AssistExamineAdapter extends SimpleBaseAdapter<AuxiliaryMaterialInfo, AssistExamineAdapter.ViewHolder> {

        AssistExamineAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_assist_examine;
        }

        @Override
        protected void bindView(ViewHolder holder, AuxiliaryMaterialInfo item, int position) {
            // Falls back to the configured material name when the entry has no name of its own.
            holder.mNameTv.setText(TextUtils.isEmpty(item.getMaterialName()) ? item.getMaterialCfgName() : item.getMaterialName());
            holder.mHospitalTv.setText(item.getMaterialHosp());
            holder.mDateTv.setText(item.getMaterialDt());
            holder.mResultTv.setText(item.getMaterialResult());
            // Visibility is set both ways because rows are recycled and a previous entry may have
            // shown a picture.
            if (TextUtils.isEmpty(item.getMaterialPic())) {
                holder.mPicAiv.setVisibility(View.GONE);
            } else {
                holder.mPicAiv.setVisibility(View.VISIBLE);
                // Gets the local path and the server address, built with the entry's own
                // appointment id.
                holder.mPicAiv.loadImage(SdManager.getInstance().getOrderPicPath(item.getMaterialPic(), "" + item.getAppointmentId()),
                        ServerConfig.getDfs3004Base() + item.getMaterialPic());
            }
        }

        @NonNull
        @Override
        protected ViewHolder onNewViewHolder() {
            return new ViewHolder();
        }

        static class ViewHolder {
            @FindViewById(R.id.item_assist_examine_name_tv)
            private TextView mNameTv;
            @FindViewById(R.id.item_assist_examine_hospital_tv)
            private TextView mHospitalTv;
            @FindViewById(R.id.item_assist_examine_date_tv)
            private TextView mDateTv;
            @FindViewById(R.id.item_assist_examine_result_tv)
            private TextView mResultTv;
            @FindViewById(R.id.item_assist_examine_pic_aiv)
            private AsyncImageView mPicAiv;
        }
    }
}
