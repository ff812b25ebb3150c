/*
 * Lists patients for selection, one line per patient built from name, gender label, age and phone
 * number.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 患者列表
 */
public class DCPatientChoiceAdapter extends BaseQuickAdapter<DCDutyScreeningPatientItemInfo, BaseViewHolder> {
    public DCPatientChoiceAdapter(int layoutResId, @Nullable List<DCDutyScreeningPatientItemInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DCDutyScreeningPatientItemInfo item) {
        String sex;
        // Gender codes 0 and 1 both give the male label; every other code, including unknown ones,
        // gives the female label.
        if (item.getGender()==0||item.getGender()==1){
            sex = "男";
        }else {
            sex = "女";
        }
        // The fields are joined with fixed labels and spacing into a single text view.
        helper.setText(R.id.item_petient_info,"患者:"+item.getPatientName()+"  "+sex+"  "+item.getAge()+"岁   联系电话:"+item.getPhoneNum());
    }
}
