/*
 * Binds medical-record rows, and each row shows one of two panels. One is a follow-up panel filled
 * by a network request. The other is a supplement panel that shows the entry's type, text, delete
 * and modify actions and a picture grid. Data type 1 loads visit-plan templates, type 2 loads a
 * return-visit record, and every other type binds straight from the item. Each load tags the inner
 * RecyclerView with the row's item before requesting, and its callback checks that tag so a reply
 * for a row the holder no longer shows is dropped.
 */
package cn.velmeria.hospital.doctor.ui.dualref.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordListDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCReturnVisitInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyVisitPlanAdapter;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCReturnVisitAdapter;
import cn.velmeria.hospital.doctor.view.ScrollGridView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import adapter.MaterialGridAdapter;

/**
 * @Description ：病历列表适配器
 */

public class DRRecordListAdapter extends BaseQuickAdapter<DRRecordListDetailInfo, BaseViewHolder> {
    /**
     * Read during each bind, so a change reaches only rows bound after it; the setter does not
     * refresh the list.
     */
    private boolean bottomOptVisible;

    public DRRecordListAdapter(int layoutResId, @Nullable List<DRRecordListDetailInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DRRecordListDetailInfo item) {
       // BaseViewHolder.setGone treats its flag as "visible", so types 1 and 2 hide the supplement
       // panel and show the follow-up panel, and every other type does the reverse.
       if (item.getDataType() == 1) {//随访计划
           helper.setGone(R.id.drmedical_supplement_base_ll, false);
           helper.setGone(R.id.drmedical_supplement_return_visit_ll, true);
           helper.setText(R.id.drmedical_supplement_return_visit_title_tv, "随访计划");
           loadVisitPlan(helper, item);
        } else if (item.getDataType() == 2) {//随访
           helper.setGone(R.id.drmedical_supplement_base_ll, false);
           helper.setGone(R.id.drmedical_supplement_return_visit_ll, true);
           helper.setText(R.id.drmedical_supplement_return_visit_title_tv, "随访");
           loadReturnVisit(helper, item);
        } else {
           helper.setGone(R.id.drmedical_supplement_base_ll, true);
           helper.setGone(R.id.drmedical_supplement_return_visit_ll, false);
           helper.setGone(R.id.drmedical_supplement_opt_ll, bottomOptVisible);
           helper.setText(R.id.drmedical_supplement_type_tv, item.getConfName());
           helper.setText(R.id.drmedical_supplement_content_tv, item.getContent());
           // Taps on these two children go to the item-child click listener registered by whoever
           // owns this adapter, together with the row position.
           helper.addOnClickListener(R.id.drmedical_supplement_del_ll);
           helper.addOnClickListener(R.id.drmedical_supplement_modify_ll);
           ((ScrollGridView) helper.getView(R.id.drmedical_supplement_pics_sgv)).setAdapter(new MaterialGridAdapter(mContext, item.getMaterialInfos()));
        }
    }

    /**
     * 加载随访计划详情
     */
    private void loadVisitPlan(BaseViewHolder holder, DRRecordListDetailInfo info) {
        // The tag marks which item this holder shows right now; binding another row into the same
        // holder replaces it.
        holder.getView(R.id.drmedical_supplement_return_visit_rv).setTag(info);
        DcDutyRepository.getInstance().listTemplatesByDoctor(info.getDataId(), new ResultCallback<List<DCDutyVisitPlantTempItem>>() {
            @Override
            public void onSuccess(List<DCDutyVisitPlantTempItem> response, ResponseStatus status) {
                RecyclerView returnVisit = holder.getView(R.id.drmedical_supplement_return_visit_rv);
                // Identity check: if the holder was rebound while the request was in flight, this
                // stale reply is dropped instead of filling another row.
                if (returnVisit.getTag() != info) {
                    return;
                }
                // A fresh layout manager and adapter replace whatever list a recycled holder
                // showed before.
                returnVisit.setLayoutManager(new LinearLayoutManager(mContext));
                DCDutyVisitPlanAdapter visitPlanAdapter = new DCDutyVisitPlanAdapter(R.layout.item_dc_duty_visit_plan, response);
                returnVisit.setAdapter(visitPlanAdapter);
            }
        });
    }

    /**
     * 加载随访详情
     */
    private void loadReturnVisit(BaseViewHolder holder,DRRecordListDetailInfo info) {
        holder.getView(R.id.drmedical_supplement_return_visit_rv).setTag(info);
        DcDutyRepository.getInstance().getReturnVisit(info.getDataId(), new ResultCallback<DCReturnVisitInfo>() {

            @Override
            public void onSuccess(DCReturnVisitInfo returnVisitInfo, ResponseStatus status) {
                RecyclerView returnVisit = holder.getView(R.id.drmedical_supplement_return_visit_rv);
                // Same guard as the visit plan, so only the row that made the request receives
                // this record's items.
                if (returnVisit.getTag() != info) {
                    return;
                }
                returnVisit.setLayoutManager(new LinearLayoutManager(mContext));
                DCReturnVisitAdapter returnVisitAdapter = new DCReturnVisitAdapter(R.layout.item_drmedical_return_visit,
                        returnVisitInfo.getReturnVisitItems());
                returnVisit.setAdapter(returnVisitAdapter);
            }
        });
    }

    public void setBottomOptVisible(boolean bottomBarVisible) {
        this.bottomOptVisible = bottomBarVisible;
    }

}
