/*
 * Shows one appointment's materials in a four-column picture grid. initView reads the appointment
 * id, attaches an adapter with no items, then starts a single repository load. On success the
 * callback replaces the adapter's data and shows or hides the empty hint.
 */
package cn.velmeria.hospital.doctor.ui.college;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialResult;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMaterialAdapter;
import cn.velmeria.utils.CollectionUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料: the materials of the course's appointment as pictures. The appointment id comes in the
 * arguments; the list is loaded once, when the tab is first created.
 */
public class CourseDataFragment extends NewBaseFragment {

    @FindViewById(R.id.fragment_course_data_rv)
    private RecyclerView materialRv;
    @FindViewById(R.id.fragment_course_data_empty_tv)
    private TextView emptyView;

    private EMRMaterialAdapter adapter;
    /**
     * Stays 0 when the fragment has no arguments, and the load is then made with id 0.
     */
    private int appointmentId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_data;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            appointmentId = bundle.getInt("extra_data_key_appointment_id");
        }
        materialRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Starts with an empty list so the grid can be attached before the answer arrives;
        // setNewData later replaces the list.
        adapter = new EMRMaterialAdapter(R.layout.item_emr_material, new ArrayList<>(0));
        materialRv.setAdapter(adapter);
        // Runs after the adapter is assigned, because the success callback writes into that field.
        loadMaterials();
    }

    private void loadMaterials() {
        ConsultRepository.getInstance().getAuxiliaryMaterial(appointmentId, new ResultCallback<AuxiliaryMaterialResult>() {
            @Override
            public void onSuccess(AuxiliaryMaterialResult result, ResponseStatus status) {
                // A null result becomes a null list, which is passed as it is both to the adapter
                // and to the empty check.
                List<AuxiliaryMaterialInfo> materials = result == null ? null : result.getAuxiliaryMaterialInfos();
                adapter.setNewData(materials);
                // 没有资料时显示提示
                emptyView.setVisibility(CollectionUtils.isEmpty(materials) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(ResponseStatus status) {
                // Keeps the base callback's failure handling, then adds the toast.
                super.onFailed(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }
        });
    }
}
