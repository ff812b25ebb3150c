/*
 * Dialog fragment that lists the links of an appointment and marks the currently selected one.
 * newInstance stores the appointment id and selected link id in the arguments, onCreate builds the
 * empty-state view, and onCreateDialog inflates the layout, creates the adapter, wires the close
 * icon and the list, then starts loading. When the repository answers, the adapter receives the
 * list and the selection is applied again, because setSelectedId only covers items present when it
 * runs. The close icon is the one control here that dismisses the dialog.
 */
package cn.velmeria.hospital.doctor.ui.teach.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.http.ResultCallback;
import app.http.ResponseStatus;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.teach.SwitchLinkItem;
import cn.velmeria.hospital.doctor.data.repositories.TeachRepository;
import cn.velmeria.hospital.doctor.ui.teach.adapter.SwitchLinkAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SwitchLinkDialog extends DialogFragment {

    private RecyclerView recyclerView;
    private ImageView closeImage;

    private SwitchLinkAdapter adapter;
    /**
     * Built in onCreate, which runs before onCreateDialog, so it exists by the time the load
     * callbacks use it.
     */
    private View emptyView;

    /**
     * 加载环节列表
     */
    private void loadLinks() {
        TeachRepository.getInstance().listSwitchLinks(getAppointmentId(), new ResultCallback<List<SwitchLinkItem>>() {
            @Override
            public void onFailure(ResponseStatus status) {
                // The parent's failure handling runs first, then the list shows the empty-state
                // view.
                super.onFailure(status);
                adapter.setEmptyView(emptyView);
            }

            @Override
            public void onSuccess(List<SwitchLinkItem> result, ResponseStatus status) {
                // A null or empty result shows the empty view, and the list is still replaced so
                // no earlier rows remain.
                if (CollectionUtils.isEmpty(result)) {
                    adapter.setEmptyView(emptyView);
                }

                adapter.setNewData(result);
                // Must follow setNewData: setSelectedId builds entries only from the items
                // currently in the adapter.
                adapter.setSelectedId(getSelectedLinkId());
            }
        });
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        adapter = new SwitchLinkAdapter(R.layout.item_dialog_switch_link, new ArrayList<>(0));
        // The list is still empty here, so this map has no entries; the real selection is applied
        // after the links load.
        adapter.setSelectedId(getSelectedLinkId());
    }

    private void initViews() {
        closeImage.setOnClickListener(this::onCloseClick);

        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private int getAppointmentId() {
        // Missing arguments or a missing key both give 0.
        return getArguments() == null ? 0 : getArguments().getInt("_KEY_TO_QUERY_APPOINTMENT_ID_");
    }

    private int getSelectedLinkId() {
        return getArguments() == null ? 0 : getArguments().getInt("_KEY_TO_QUERY_SELECTED_LINK_");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);

        @SuppressLint("InflateParams")
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_teach_switch_link, null);
        closeImage = layout.findViewById(R.id.dialog_switch_link_close_iv);
        recyclerView = layout.findViewById(R.id.dialog_switch_link_rv);

        // Order matters: the adapter has to exist before initViews attaches it and before the load
        // callbacks touch it.
        initAdapter();
        initViews();
        loadLinks();

        dialogBuilder.setView(layout);
        return dialogBuilder.create();
    }

    public static SwitchLinkDialog newInstance(int appointmentId, int selectedLinkId) {
        // Ids travel in the arguments Bundle, which the getters read back each time they are
        // called.
        SwitchLinkDialog dialog = new SwitchLinkDialog();

        Bundle args = new Bundle();
        args.putInt("_KEY_TO_QUERY_APPOINTMENT_ID_", appointmentId);
        args.putInt("_KEY_TO_QUERY_SELECTED_LINK_", selectedLinkId);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per fragment instance; passing 0 as the image keeps the layout's own image.
        emptyView = createEmptyView("暂无环节", 0);
    }

    protected View createEmptyView(String emptyText, int emptyImgRes) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.include_new_no_data_list, null);
        ImageView emptyImageView = rootView.findViewById(R.id.include_new_no_data_iv);
        TextView emptyTextView = rootView.findViewById(R.id.include_new_no_data_tv);

        // An empty text or a 0 image resource leaves the layout's defaults in place.
        if (!StringUtils.isEmpty(emptyText)) {
            emptyTextView.setText(emptyText);
        }

        if (emptyImgRes != 0) {
            emptyImageView.setImageResource(emptyImgRes);
        }

        return rootView;
    }
}
