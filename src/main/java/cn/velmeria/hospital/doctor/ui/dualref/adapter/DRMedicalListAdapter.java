/*
 * Binds a timeline of records, one DRRecordInfo per row, where the top row is highlighted and the
 * rest use plain colours and a different circle marker. Each bind first hides all three optional
 * sections and clears the supplement text, and then the record type decides which one to show.
 * Type 2 shows the referral block, type 3 the reception-state block, and types 1, 4, 6 and 7 the
 * create/supplement block. Any other type shows only the header line. orderStateColor turns an
 * order state into the text colour used by the referral and reception blocks.
 */
package cn.velmeria.hospital.doctor.ui.dualref.adapter;

import android.graphics.Color;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DRMedicalListAdapter extends BaseQuickAdapter<DRRecordInfo, BaseViewHolder> {

    public DRMedicalListAdapter(int layoutResId, List<DRRecordInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DRRecordInfo item) {
        helper.setText(R.id.item_drmedical_type_tv,item.getRecordTypeStr());
        helper.setText(R.id.item_drmedical_time_tv,item.getInsertYMD());
        // Adapter position 0 is the top row, and only that row gets the blue text and the top
        // circle marker.
        if (helper.getAdapterPosition() == 0){
            helper.setTextColor(R.id.item_drmedical_type_tv,mContext.getResources().getColor(R.color.color_049EFF));
            helper.setTextColor(R.id.item_drmedical_time_tv,mContext.getResources().getColor(R.color.color_049EFF));
            helper.setImageResource(R.id.item_drmedical_circular,R.mipmap.ic_dc_duty_patient_disease_top_diagnostic_circular);
        }else {
            helper.setTextColor(R.id.item_drmedical_type_tv,mContext.getResources().getColor(R.color.color_1A1A1A));
            helper.setTextColor(R.id.item_drmedical_time_tv,mContext.getResources().getColor(R.color.color_777777));
            helper.setText(R.id.item_drmedical_time_tv,item.getInsertYMD());
            helper.setImageResource(R.id.item_drmedical_circular,R.mipmap.ic_dc_duty_patient_disease_bottom_diagnostic_circular);
        }
        // This reset must come before the branching because views are recycled. Without it, a row
        // that last showed a referral would keep that block when rebound to another type. In
        // BaseViewHolder, setGone with false hides a view and true shows it.
        helper.setGone(R.id.item_drmedical_referral_ll,false);
        helper.setGone(R.id.item_drmedical_create_suplement_ll,false);
        helper.setGone(R.id.item_drmedical_receive_state_ll,false);
        // The content text is cleared too, because types 1, 4, 6 and 7 fill it only when detail
        // infos exist, and a null list would otherwise leave the previous row's text in place.
        helper.setText(R.id.item_drmedical_create_suplement_content_tv,"");

        if (item.getRecordType() == 2){ //转诊类型
            helper.setGone(R.id.item_drmedical_referral_ll,true);
            // The order id is turned into a String by concatenation, because setText with an int
            // argument is taken as a string resource id.
            helper.setText(R.id.item_drmedical_referral_medical_id_tv,item.getOrderId()+"");
            helper.setText(R.id.item_drmedical_referral_medical_state_tv,item.getStateStr());
            helper.setTextColor(R.id.item_drmedical_referral_medical_state_tv,
                    orderStateColor(item.getOrderState()));
            // The sender line uses the att* fields and the receiver line the doc* fields, each
            // joining hospital, department and name with spaces and ending in 医生.
            helper.setText(R.id.item_drmedical_referral_medical_sender_tv,item.getAttHosName()+" "+item.getAttDepName()+" "+item.getAttDocName()+"医生");
            helper.setText(R.id.item_drmedical_referral_medical_receiver_tv,item.getDocHosName()+" "+ item.getDocDepName()+" "+item.getDoctorName()+"医生");
        }else if (item.getRecordType() == 3){ //接诊建议
            helper.setGone(R.id.item_drmedical_receive_state_ll,true);
            helper.setText(R.id.item_drmedical_receive_state_tv,item.getStateStr());
            helper.setTextColor(R.id.item_drmedical_receive_state_tv,orderStateColor(item.getOrderState()));
            helper.setText(R.id.item_drmedical_receive_opinion_tv,item.getRecordRemark());
        }else if (item.getRecordType() == 1 || item.getRecordType() == 4){ //建档或建档补充
            helper.setGone(R.id.item_drmedical_create_suplement_ll,true);
            String createType;
            // Type 4 gets the supplement wording and type 1 the new-archive wording, after the
            // same att* hospital, department and doctor prefix.
            if (item.getRecordType() == 4) createType = " 为患者补充了病历资料";
            else createType = " 为患者创建了档案";
            helper.setText(R.id.item_drmedical_create_suplement_title_tv,item.getAttHosName()+" "+item.getAttDepName()+" "+item.getAttDocName()+"医生"+createType);

            if (item.getDetailInfos()!=null){
                StringBuffer buffer = new StringBuffer();
                // Joins the conf names with commas and leaves no trailing comma, so names A, B and
                // C give "A,B,C" and an empty list gives "".
                for (int i = 0; i< item.getDetailInfos().size();i++){
                    buffer.append(item.getDetailInfos().get(i).getConfName());
                    if (i != item.getDetailInfos().size()-1){
                        buffer.append(",");
                    }
                }
                helper.setText(R.id.item_drmedical_create_suplement_content_tv,buffer.toString());
            }
        }else if (item.getRecordType() == 6){ //随访
            helper.setGone(R.id.item_drmedical_create_suplement_ll,true);
            // Date type 1 names the follow-up template in quotes; any other date type uses the
            // supplement wording with no template name.
            String temp = item.getDateType() == 1? "医生助理为患者制定了随访计划\""+item.getTempName()+"\"" : "医生助理为患者补充了随访情况";
            helper.setText(R.id.item_drmedical_create_suplement_title_tv,temp);
            if (item.getDetailInfos()!=null){
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i< item.getDetailInfos().size();i++){
                    buffer.append(item.getDetailInfos().get(i).getConfName());
                    if (i != item.getDetailInfos().size()-1){
                        buffer.append(",");
                    }
                }
                helper.setText(R.id.item_drmedical_create_suplement_content_tv,buffer.toString());
            }
        }else if (item.getRecordType() == 7){ //补充病史
            helper.setGone(R.id.item_drmedical_create_suplement_ll,true);
            // Unlike types 1 and 4, the actor here comes from the doc* fields, the same fields the
            // referral block shows as the receiver.
            helper.setText(R.id.item_drmedical_create_suplement_title_tv,item.getDocHosName()+" "+item.getDocDepName()+" "+item.getDoctorName()+"医生为患者补充了病历资料");
            if (item.getDetailInfos()!=null){
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i< item.getDetailInfos().size();i++){
                    buffer.append(item.getDetailInfos().get(i).getConfName());
                    if (i != item.getDetailInfos().size()-1){
                        buffer.append(",");
                    }
                }
                helper.setText(R.id.item_drmedical_create_suplement_content_tv,buffer.toString());
            }
        }
    }

    /**
     * Any state other than 2, 4, 7, 8 or 15 falls through to plain black, so state 3 gives
     * Color.BLACK. Each call looks the colour up again through mContext.
     */
    private int orderStateColor(int state){
        switch (state){
            case 2:
            case 4:
                return mContext.getResources().getColor(R.color.color_E09703); //橙色
            case 7:
                return mContext.getResources().getColor(R.color.color_890100); //深红色
            case 8:
                return mContext.getResources().getColor(R.color.color_4B7902); //深绿色
            case 15:
                return mContext.getResources().getColor(R.color.colorText);
        }
        return Color.BLACK;
    }
}
