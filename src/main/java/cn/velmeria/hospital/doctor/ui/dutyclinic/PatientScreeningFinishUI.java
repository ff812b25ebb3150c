/*
 * Shows the result page after a duty-clinic patient screening. The screening record id arrives as
 * an intent extra and is used to fetch the patient's screening record from the repository. A
 * successful response fills in the name, gender, age and phone, a referral tip, and one row for
 * each meta string. The finish button and the back arrow close the page. The details button opens
 * a browser page whose address ends with the same record id.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import java.util.List;

public class PatientScreeningFinishUI extends NewBaseActivity {
    //入口 患者筛查结束
    @FindViewById(R.id.actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout metaListLayout;//meta
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView patientUsernameView;//患者名字
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView patientPhoneView;//患者电话
    @FindViewById(R.id.is_referral_tips)
    private TextView referralTipsView;//温馨提示
    /**
     * Defaults to 0 when the intent carries no such extra, and 0 is then sent to the query and the
     * details URL as is.
     */
    private int patientScreeningId;//值班诊室患者主键

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_patient_scteening_finish;
    }

    @Override
    protected void initData() {
        //获取从上一页传过来的参数值值班诊室患者主键
        patientScreeningId = getIntent().getIntExtra("extra_data_patient_screening_id", 0);
        patientScreeningId = getIntent().getIntExtra("extra_data_patient_screening_id", 0);
    }

    @Override
    protected void initViews() {
        // Reads patientScreeningId, so it relies on initData having already stored the extra.
        loadPatientInfo();//加载患者信息
        actionBar.setLeftOnClickListener(this::onBackClick);//返回
    }

    private void loadPatientInfo() {//加载患者信息
        // Only onSuccess touches the views; onFinish is empty, so a failed query leaves the
        // layout's default content in place.
        DcDutyRepository.getInstance().getScreeningPatient(patientScreeningId, 0, new ResultCallback<DCDutyScreeningPatientItemInfo>() {//查询患者筛查信息
            @Override
            public void onSuccess(DCDutyScreeningPatientItemInfo data, ResponseStatus errStatus) {
                fillPatientInfo(data);//填充患者信息
            }
            @Override
            public void onFinish() {

            }
        });
    }
    private void onBackClick(View view) {//点击返回
        finish();//结束
    }

    private void fillPatientInfo(DCDutyScreeningPatientItemInfo info) {//填充患者信息
        // The flag is compared as a string. Only "1" shows the tip; any other value hides it, and
        // so does null, because the call is made on the literal.
        if ("1".equals(info.getIsReferral())) {//是否满足留诊条件
            referralTipsView.setVisibility(View.VISIBLE);//显示
        } else
            referralTipsView.setVisibility(View.GONE);//隐藏
        // Codes 0 and 1 both give 男, and every other code gives 女. For example, 2 or -1 gives 女.
        String genderStr = (info.getGender() == 0 || info.getGender() == 1) ? "男" : "女";//性别字符串
        // A record with gender 1 and age 30 renders as "患者:<name>  男  30", with two spaces between
        // parts.
        patientUsernameView.setText("患者:" + info.getPatientName() + "  " + genderStr + "  " + info.getAge());//患者信息：姓名 性别 年龄
        patientPhoneView.setText("联系电话:" + info.getPhoneNum());//联系电话
        showMetaList(info.getMetaList());//展示meta列表
    }

    private void showMetaList(List<String> metaList) {//展示meta列表
        // Clearing first keeps repeated fills from stacking duplicate rows.
        metaListLayout.removeAllViews();
        for (int i = 0; i < metaList.size(); i++) {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied when it is added.
            View metaView = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView patientMetaView = metaView.findViewById(R.id.patient_meta_textview);
            patientMetaView.setText(metaList.get(i));
            metaListLayout.addView(metaView);
        }
    }

    @OnClick({R.id.finish_button, R.id.see_details})
    public void onClick(View view) {
        if (view.getId() == R.id.finish_button) {//筛查完成按钮
            finish();//结束
        } else if (view.getId() == R.id.see_details) {//查看详情按钮
            // The record id is appended directly to the path, so id 57 yields ".../patient_id/57".
            getNavigator().openBrowser(ServerConfig.getAdwsBase() + "DoctorAdvice/register_info/patient_id/" + patientScreeningId, "", false, false, 111);
        }
    }

}
