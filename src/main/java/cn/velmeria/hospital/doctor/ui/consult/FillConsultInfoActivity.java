/*
 * Collects patient details for a new or follow-up consultation and submits it. On creation it
 * reads the superior appointment, the patient and the doctor and schedule extras from the
 * launching intent. It then fills the header from either the chosen doctor and schedule or the
 * earlier appointment, and pre-fills the patient's name and phone. The launch button validates
 * three inputs into fields and shows a confirmation dialog. Confirming resolves the patient's
 * account id by phone number, through an existence check and, when the server reports reason
 * 1030000, an account query, before posting the consultation; success opens the submit-success
 * screen and finishes, while back and return both go through an exit-confirmation dialog.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.utils.EncryptUtils;
import cn.velmeria.doctorlibrary.util.common.PriceUtil;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.doctorlibrary.util.handler.MessageSender;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppPreference;
import cn.velmeria.hospital.doctor.core.entity.common.BaseConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.common.UserResultInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.ApplyDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentExtendsInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.LaunchConsultInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.SubmitSuccessInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ChooseScheduleInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleRelateInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.GradePriceInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.PackageInfo;
import cn.velmeria.hospital.doctor.core.entity.user.CheckAccountInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.appointment.LaunchConsultRequester;
import cn.velmeria.hospital.doctor.core.http.requester.config.RequestParams;
import cn.velmeria.hospital.doctor.core.http.requester.login.CheckAccountExistRequester;
import cn.velmeria.hospital.doctor.core.http.requester.login.QueryAccountRequester;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.core.manager.common.BaseConfigManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.doctor.DoctorDetailActivity;
import cn.velmeria.hospital.doctor.ui.doctor.SelectDoctorActivity;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;

/**
 * 立即预约
 */
public class FillConsultInfoActivity extends BaseActivity {
	/* 上级（复诊所依据的）预约信息、患者信息 */
	public static final String EXTRA_DATA_CHOOSE_SUPERIOR_APPOINT = "extra_data_key_appointment_info";
	/**
	 * Both keys equal the string literals that initData reads, so a caller can use either the
	 * constants or the literals.
	 */
	public static final String EXTRA_DATA_PATIENT_INFO = "extra_data_key_patient_info";

	/**
	 * Used for doctor lookups with config type 100009, first from the local store and then from
	 * the network.
	 */
	@AppApplication.Manager
	private BaseConfigManager mConfigManager;
	/**
	 * Supplies the signed-in user's id, which is sent as the attending doctor id for a
	 * consultation that has no superior appointment.
	 */
	@AppApplication.Manager
	private UserSession mUserInfoManager;
	/**
	 * onCreate calls ViewInjecter.inject before initData, which reads and changes these views, so
	 * none is touched before that call.
	 */
	@FindViewById(R.id.activity_fill_consult_information_select_btn)
	private Button mSelectBtn;
	@FindViewById(R.id.activity_fill_consult_information_select_ll)
	private LinearLayout mSelectLl;
	@FindViewById(R.id.activity_fill_consult_information_doctor_information_ll)
	private LinearLayout mDoctorInformationLl;
	@FindViewById(R.id.activity_fill_consult_information_doctor_information_tv)
	private TextView mDoctorInformationTv;
	@FindViewById(R.id.activity_fill_consult_information_appointed_doctor_tv)
	private TextView mAppointedDoctorTv;
	@FindViewById(R.id.activity_fill_consult_information_appointed_time_tv)
	private TextView mAppointedTimeTv;
	@FindViewById(R.id.activity_fill_consult_information_appointed_mode_tv)
	private TextView mAppointedModeTv;
	@FindViewById(R.id.activity_fill_consult_information_consult_cost_tv)
	private TextView mConsultCostTv;
	@FindViewById(R.id.activity_fill_consult_information_patient_name_et)
	private EditText mPatientNameEt;
	@FindViewById(R.id.activity_fill_consult_information_patient_phone_num_et)
	private EditText mPatientPhoneNumEt;
	@FindViewById(R.id.activity_fill_consult_information_patient_summarize_et)
	private EditText mPatientSummarizeEt;
	@FindViewById(R.id.activity_fill_consult_information_change_doctor_btn)
	private Button mChangeDoctorBtn;
	@FindViewById(R.id.activity_fill_consult_information_consult_cost_title_tv)
	private TextView mConsultCostTitleTv;
	/**
	 * This block and the not-appointed text below are always toggled as a pair: one visible, the
	 * other gone.
	 */
	@FindViewById(R.id.activity_fill_consult_information_appointment_information_ll)
	private LinearLayout mAppointmentInformationLl;
	@FindViewById(R.id.activity_fill_consult_information_not_appointment_tv)
	private TextView mNotAppointmentTv;
	@FindViewById(R.id.activity_fill_consult_information_appointed_time_ll)
	private LinearLayout mAppointedTimeLl;
	/**
	 * Retitled to the last appointed time when the screen shows a follow-up.
	 */
	@FindViewById(R.id.activity_fill_consult_information_appointed_time_title_tv)
	private TextView mAppointedTimeTitleTv;

	@FindViewById(R.id.activity_fill_consult_information_launch_consult_btn)
	private Button mLaunchConsultBtn;

	/**
	 * Created in checkAccountExit and cancelled on each terminal result of the account check, the
	 * account query or the launch request.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Set from the intent and also replaced whenever a doctor lookup returns, including lookups
	 * for the superior appointment's doctor. A null value sends doctor id 0 and marks the success
	 * info as having no chosen doctor.
	 */
	private DoctorBaseInfo mDoctorBaseInfo;
	private String mHospital;
	private String mDepartment;
	/**
	 * Replaced on every getDoctorBaseInfo call, with 0 when the extra is absent. It picks the
	 * matching price entry of the schedule and the confirmation layout.
	 */
	private int mServiceType;
	/**
	 * 1 by default and 3 when a superior appointment arrives without doctor extras; it is reported
	 * in the success info and sent for a new consultation.
	 */
	private int mScheduingType;
	/**
	 * True once a doctor header has been filled; the confirmation dialog shows the doctor, time
	 * and cost tables only when it is set.
	 */
	private boolean mSelectedDoctor = false;
	/**
	 * Both ids stay 0 unless fillAppointInfo(AppointmentInfo) ran, and are sent unchanged with
	 * every launch request.
	 */
	private int mTopAppointmentId;
	private int mSuperiorAppointmentId;
	/**
	 * The schedule chosen earlier; null hides the appointment block and sends schedule id 0.
	 */
	private ScheduleOrImageInfo mSelectSchedule;
	private GradePriceInfo mGradePriceInfo;
	private PackageInfo mPackageInfo;
	private AppointmentInfo mSuperiorAppointment;
	private PatientInfo mPatientInfo;
	/**
	 * Trimmed copies of the inputs made by checkInput and read by the dialog, both account
	 * requests and the launch request, so they only hold current values after checkInput passes.
	 */
	private String mPatientName;
	private String mPatientPhoneNum;
	private String mPatientSummarize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_consult_information);

		ViewInjecter.inject(this);
		initData();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent replaces all doctor, schedule, price and package fields, including
		// mServiceType (0 when its extra is missing). The patient fields, the superior appointment
		// and mScheduingType keep their values, and fillAppointInfo then reads mDoctorBaseInfo, so
		// the new intent must carry the doctor extra.
		getDoctorBaseInfo(intent);
		fillAppointInfo();

	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; only the exit dialog's confirm button does.
		showFinishDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared scheduling flag to 1 when the screen is destroyed, whatever type the
		// screen used.
		AppPreference.setIntValue("key_user_appoint_going_type", 1);
	}

	/**
	 * 初始化页面数据
	 */
	private void initData() {
		mScheduingType = 1;
		// The preference always receives 1 here, because the superior-appointment check that can
		// raise the type to 3 runs later.
		AppPreference.setIntValue("key_user_appoint_going_type", mScheduingType);
		mSuperiorAppointment = (AppointmentInfo) getIntent().getSerializableExtra("extra_data_key_appointment_info");
		mPatientInfo = (PatientInfo) getIntent().getSerializableExtra("extra_data_key_patient_info");

		// Patient fields are filled before the doctor branch, so a follow-up still shows the
		// passed name and phone; the follow-up branch overwrites only the summary.
		fillPatient();
		// Must run before the branches below: it resets mServiceType from the intent, and the
		// default assigned in the else branch relies on coming after it.
		getDoctorBaseInfo(getIntent());
		// Doctor extras take priority. When they are present the type stays 1 even if a superior
		// appointment was passed, yet the dialog and the launch request still take their follow-up
		// branches because mSuperiorAppointment is non-null.
		if (mDoctorBaseInfo != null) {
			fillAppointInfo();
		} else {
			if (mSuperiorAppointment != null) {
				mScheduingType = 3;
			}
			if (mScheduingType == 3) {
				mSelectLl.setVisibility(View.GONE);
				mDoctorInformationLl.setVisibility(View.VISIBLE);
				fillAppointInfo(mSuperiorAppointment);
			} else {
				// With neither doctor extras nor a superior appointment, type 1 sets the service
				// type to 101002.
				if (mScheduingType == 1) {
					mServiceType = 101002;
				} else if (mScheduingType == 2) {
					mServiceType = 102001;
				}

			}
		}
	}

	/**
	 * Absent extras become null, or 0 for the service type, so every call fully replaces the
	 * previous doctor and schedule state.
	 */
	private void getDoctorBaseInfo(Intent intent) {
		mDoctorBaseInfo = (DoctorBaseInfo) intent.getSerializableExtra("extra_data_key_doctor_base_info");
		mHospital = intent.getStringExtra("extra_data_key_doctor_hospital");
		mDepartment = intent.getStringExtra("extra_data_key_doctor_department");
		mServiceType = intent.getIntExtra("extra_data_key_service_type", 0);
		mSelectSchedule = (ScheduleOrImageInfo) intent.getSerializableExtra("extra_data_key_choose_schedule_info");
		mGradePriceInfo = (GradePriceInfo) intent.getSerializableExtra("extra_data_key_grade_price_info");
		mPackageInfo = (PackageInfo) intent.getSerializableExtra("extra_data_key_package_info");
	}

	/**
	 * Shares the exit dialog with the back button.
	 */
	public void returnClick(View view) {
		showFinishDialog();
	}

	@OnClick({
		R.id.activity_fill_consult_information_select_btn,
		R.id.activity_fill_consult_information_change_doctor_btn,
		R.id.activity_fill_consult_information_launch_consult_btn
	})
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
			// Select and change share one path and start SelectDoctorActivity with an empty
			// intent.
			case R.id.activity_fill_consult_information_select_btn:
			case R.id.activity_fill_consult_information_change_doctor_btn: {
				intent.setClass(FillConsultInfoActivity.this, SelectDoctorActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.activity_fill_consult_information_launch_consult_btn: {
				// Nothing is sent until all inputs pass and the user confirms in the dialog.
				if (checkInput()) {
					showConfirmDialog();
				}
			}
			break;
		}

	}

	/**
	 * 填充预约信息
	 */
	private void fillAppointInfo() {
		// Requires mDoctorBaseInfo to be non-null; a null hospital or department is concatenated
		// as the text "null".
		mSelectLl.setVisibility(View.GONE);
		mDoctorInformationLl.setVisibility(View.VISIBLE);
		mSelectedDoctor = true;
		mAppointedDoctorTv.setText(mDoctorBaseInfo.getRealName());
		mDoctorInformationTv.setText(mHospital + "\t" + mDepartment + mDoctorBaseInfo.getDoctorTitle());
		if (mSelectSchedule != null) {
			mAppointmentInformationLl.setVisibility(View.VISIBLE);
			mNotAppointmentTv.setVisibility(View.GONE);
			if (mScheduingType == 1) {
				// A begin value containing "2099" is shown as time to be determined instead of
				// being parsed.
				if (mSelectSchedule.getBeginDt().contains("2099")) {
					mAppointedTimeTv.setText(R.string.time_to_be_determined);
				} else {
					// For a value of the form yyyy-MM-dd HH:mm:ss, the part before the space cut
					// to 10 characters gives the day and each part after it cut to 5 gives HH:mm.
					// A value with no space or with shorter parts throws.
					String date = mSelectSchedule.getBeginDt().split(" ")[0].substring(0, 10);
					String beginTime = mSelectSchedule.getBeginDt().split(" ")[1].substring(0, 5);
					String endTime = mSelectSchedule.getEndDt().split(" ")[1].substring(0, 5);
					mAppointedTimeTv.setText(date + "\t" + beginTime + "—" + endTime);
				}
				// Service 101001 shows the consult mode text; every other type, 101002 included,
				// shows the advice text.
				mAppointedModeTv.setText(mServiceType == 101001 ? getString(R.string.appointed_mode_consult) : getString(R.string.appointed_mode_advice));
			} else {
				// Any scheduling type other than 1 hides the time row and shows the imaging mode
				// label.
				mAppointedTimeLl.setVisibility(View.GONE);
				mAppointedModeTv.setText(getString(R.string.appointed_mode_imaging_consult));
			}
			// There is no break, so when several entries match the service type the last one's
			// price stays; when none matches the cost text is left as it was. The price passes
			// through PriceUtil.subZeroAndDot before formatting.
			for (ScheduleRelateInfo relateInfo : mSelectSchedule.getScheduingRelationList()) {
				if (relateInfo.getServiceType() == mServiceType) {
					mConsultCostTv.setText(getString(R.string.price_format, PriceUtil.subZeroAndDot(relateInfo.getAdmissionPrice() + "")));
				}
			}
		} else {
			// Without a schedule only the not-yet-appointed text is shown.
			mAppointmentInformationLl.setVisibility(View.GONE);
			mNotAppointmentTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 填充重新预约信息
	 */
	private void fillAppointInfo(AppointmentInfo appointmentInfo) {
		// The top id follows the chain. A follow-up of a follow-up keeps the top id from the
		// extends info, while an appointment with no extends becomes its own top. For example,
		// appointment 7 with no extends gives top 7 and superior 7.
		if (appointmentInfo.getExtendsInfo() != null) {
			mTopAppointmentId = appointmentInfo.getExtendsInfo().getTopAppointmentId();
		} else {
			mTopAppointmentId = appointmentInfo.getBaseInfo().getAppointmentId();
		}
		mSuperiorAppointmentId = appointmentInfo.getBaseInfo().getAppointmentId();

		mSelectLl.setVisibility(View.GONE);
		mDoctorInformationLl.setVisibility(View.VISIBLE);
		mSelectedDoctor = true;
		// Only the first doctor of type 2 is used. Its name arrives asynchronously and the same
		// lookup replaces mDoctorBaseInfo; if no doctor has type 2, the name and info texts keep
		// their previous content.
		for (ApplyDoctorInfo doctorInfo : appointmentInfo.getApplyDoctorInfoList()) {
			if (doctorInfo.getDoctorType() == 2) {
				getDoctorDetailFormDB(doctorInfo.getDoctorUserId(), mAppointedDoctorTv, true);
				mDoctorInformationTv.setText(doctorInfo.getHospitalName() + "\t" + doctorInfo.getDepartmentName() + doctorInfo.getDoctorTitle());
				break;
			}
		}
		// The doctor cannot be changed for a follow-up, and the cost rows are hidden further down.
		mChangeDoctorBtn.setVisibility(View.GONE);
		mAppointmentInformationLl.setVisibility(View.VISIBLE);
		mNotAppointmentTv.setVisibility(View.GONE);
		mAppointedTimeTitleTv.setText(R.string.last_appointed_time);
		// Shows the earlier appointment's insert time, or time to be determined when it contains
		// "2099".
		if (appointmentInfo.getBaseInfo().getInsertDt().contains("2099")) {
			mAppointedTimeTv.setText(R.string.time_to_be_determined);
		} else {
			mAppointedTimeTv.setText(appointmentInfo.getBaseInfo().getInsertDt());
		}
		if (appointmentInfo.getExtendsInfo() != null) {
			// Uses the same mapping as the header: 101001 gives the consult text and any other
			// type the advice text; with no extends info the consult text is used.
			mAppointedModeTv.setText(appointmentInfo.getExtendsInfo().getServiceType()
					== 101001 ? getString(R.string.appointed_mode_consult) : getString(R.string.appointed_mode_advice));
		} else {
			mAppointedModeTv.setText(R.string.appointed_mode_consult);
		}

		mConsultCostTitleTv.setVisibility(View.GONE);
		mConsultCostTv.setVisibility(View.GONE);

		// Pre-fills the earlier description; checkInput still requires the summary to be non-empty
		// after trimming.
		mPatientSummarizeEt.setText(appointmentInfo.getBaseInfo().getPatientDesc());
	}

	/**
	 * 填充患者基本信息
	 */
	private void fillPatient() {
		// When mPatientInfo is set its base info is read without a null check; empty name or phone
		// values leave the fields untouched.
		if (mPatientInfo != null) {
			if (!StringUtils.isEmpty(mPatientInfo.getPatientBaseInfo().getRealName())) {
				mPatientNameEt.setText(mPatientInfo.getPatientBaseInfo().getRealName());
			}
			if (!StringUtils.isEmpty(mPatientInfo.getPatientBaseInfo().getPhoneNum())) {
				mPatientPhoneNumEt.setText(mPatientInfo.getPatientBaseInfo().getPhoneNum());
			}
		}
	}

	/**
	 * 本地获取医生信息
	 *
	 * @param id        id
	 * @param isOnlyName 是否只需要姓名
	 */
	private void getDoctorDetailFormDB(final int id, final TextView nameTv, final boolean isOnlyName) {
		// Looks up the doctor by id in the local store and falls back to the network with token
		// "0" when nothing is found. Both paths overwrite mDoctorBaseInfo, so every lookup,
		// including the one made for the confirmation dialog, changes the doctor data used later
		// for the request and the success info.
		mConfigManager.getBaseConfigFromDB(100009, id, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
			@Override
			public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
				if (baseConfigInfo == null) {
					getDoctorDetailFormNet("0", id, nameTv, isOnlyName);
				} else {
					DoctorBaseInfo doctorBaseInfo = (DoctorBaseInfo) baseConfigInfo.getData();
					mDoctorBaseInfo = doctorBaseInfo;
					if (isOnlyName) {
						nameTv.setText(doctorBaseInfo.getRealName());
					} else {
						// The full form is level, a tab, then name and title joined with no
						// separator.
						nameTv.setText(doctorBaseInfo.getDoctorLevel() + "\t" + doctorBaseInfo.getRealName() + doctorBaseInfo.getDoctorTitle());
					}
				}
			}
		});
	}

	/**
	 * 网络获取医生信息
	 *
	 * @param token  令牌
	 * @param id     id
	 * @param isOnlyName 是否只需要姓名
	 */
	private void getDoctorDetailFormNet(String token, final int id, final TextView nameTv, final boolean isOnlyName) {
		RequestParams params = new RequestParams();
		params.setType(100009);
		params.setToken(token);
		params.setDoctorId(id);
		mConfigManager.getBaseConfigFromNet(params, new OnResultListener() {
			@Override
			public void onResult(BaseResult baseResult, Object o) {
				// Only code 0 updates the text and mDoctorBaseInfo; any other result leaves both
				// unchanged and shows no message.
				if (baseResult.getCode() == 0) {
					DoctorBaseInfo doctorBaseInfo = (DoctorBaseInfo) o;
					mDoctorBaseInfo = doctorBaseInfo;
					if (isOnlyName) {
						nameTv.setText(doctorBaseInfo.getRealName());
					} else {
						nameTv.setText(doctorBaseInfo.getDoctorLevel() + "\t" + doctorBaseInfo.getRealName() + doctorBaseInfo.getDoctorTitle());
					}
				}

			}
		});
	}

	/**
	 * 检查输入内容
	 */
	private boolean checkInput() {
		// Checks run in order and stop at the first failure with its toast. For example, a blank
		// name shows the name tip and the phone is not even read, so fields later in the chain
		// keep values from an earlier attempt.
		boolean result = false;

		mPatientName = mPatientNameEt.getText().toString().trim();
		if (TextUtils.isEmpty(mPatientName)) {
			showToast(R.string.patient_name_tip);
		} else {
			mPatientPhoneNum = mPatientPhoneNumEt.getText().toString().trim();
			if (TextUtils.isEmpty(mPatientPhoneNum)) {
				showToast(R.string.patient_phone_num_tip);
			} else if (mPatientPhoneNum.length() != 11) {
				showToast(R.string.patient_phone_num_error_format_tip);
			} else {
				mPatientSummarize = mPatientSummarizeEt.getText().toString().trim();
				if (TextUtils.isEmpty(mPatientSummarize)) {
					showToast(R.string.patient_summarize_tip);
				} else {
					result = true;
				}
			}
		}
		return result;

	}

	/**
	 * 显示确认咨询信息弹窗
	 */
	private void showConfirmDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_confirm_consult_information_dialog, null);

		final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.custom_noActionbar_window_style).create();
		// The dialog is shown before setContentView, so the inflated view replaces the layout the
		// AlertDialog installs when first shown; the window is then widened to full width.
		dialog.show();
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);

		// These locals shadow activity fields of the same names; mConsultCostTv here is the
		// dialog's cost view, not the header's.
		TextView mTitleTv = view.findViewById(R.id.layout_confirm_consult_information_title_tv);
		TextView mPatientNameTv = view.findViewById(R.id.layout_confirm_consult_information_patient_name_tv);
		TextView mPhoneNumTv = view.findViewById(R.id.layout_confirm_consult_information_phone_num_tv);
		TextView mHospDepartmentTv = view.findViewById(R.id.layout_confirm_consult_information_hosp_department_tv);
		TextView mDoctorNameTitleTv = view.findViewById(R.id.layout_confirm_consult_information_doctor_name_title_tv);
		TextView mDoctorNameTv = view.findViewById(R.id.layout_confirm_consult_information_doctor_name_tv);
		TextView mConsultTimeTitleTv = view.findViewById(R.id.layout_confirm_consult_information_consult_title_tv);
		TextView mConsultDateTv = view.findViewById(R.id.layout_confirm_consult_information_consult_date_tv);
		TextView mConsultTimeTv = view.findViewById(R.id.layout_confirm_consult_information_consult_time_tv);
		TextView mConsultCostTv = view.findViewById(R.id.layout_confirm_consult_information_consult_cost_tv);

		Button mCancelBtn = view.findViewById(R.id.layout_confirm_consult_information_cancel_btn);
		Button mConfirmBtn = view.findViewById(R.id.layout_confirm_consult_information_confirm_btn);

		TableLayout mDoctorLl = view.findViewById(R.id.layout_confirm_consult_information_doctor_tl);
		TableLayout mTimeCostLl = view.findViewById(R.id.layout_confirm_consult_information_time_cost_tl);
		TableRow serverNameTr = view.findViewById(R.id.layout_confirm_consult_information_service_name_layout);
		TextView serverNameTv = view.findViewById(R.id.layout_confirm_consult_information_service_name_tv);
		LinearLayout mOriginalLayoutLl = view.findViewById(R.id.layout_confirm_consult_information_original_layout_ll);
		TextView mConsultFinishTimeTv = view.findViewById(R.id.layout_confirm_consult_information_consult_finish_time_tv);
		TextView mOriginalPatientNameTv = view.findViewById(R.id.layout_confirm_consult_information_original_patient_name_tv);
		TextView mConsultNumberTv = view.findViewById(R.id.layout_confirm_consult_information_consult_number_tv);

		mPatientNameTv.setText(mPatientName);
		mPhoneNumTv.setText(mPatientPhoneNum);
		// The follow-up layout shows the earlier insert time, the original patient name (filled
		// asynchronously), the earlier appointment id as the consult number and its type-2 doctor,
		// and it hides the time and cost table.
		if (mSuperiorAppointment != null) {
			mOriginalLayoutLl.setVisibility(View.VISIBLE);
			mTitleTv.setText(R.string.confirm_reconsult_information);
			mConsultFinishTimeTv.setText(mSuperiorAppointment.getBaseInfo().getInsertDt());
			getPatientInfo(mOriginalPatientNameTv, mSuperiorAppointment.getBaseInfo().getAppointmentId());
			mConsultNumberTv.setText("" + mSuperiorAppointment.getBaseInfo().getAppointmentId());
			mDoctorNameTitleTv.setText(R.string.confirm_reconsult_doctor);
			for (ApplyDoctorInfo doctorInfo : mSuperiorAppointment.getApplyDoctorInfoList()) {
				if (doctorInfo.getDoctorType() == 2) {
					mHospDepartmentTv.setText(doctorInfo.getHospitalName() + "\t" + doctorInfo.getDepartmentName());
					getDoctorDetailFormDB(doctorInfo.getDoctorUserId(), mDoctorNameTv, false);
					break;
				}
			}
			mTimeCostLl.setVisibility(View.GONE);
		} else {
			mOriginalLayoutLl.setVisibility(View.GONE);
			mTitleTv.setText(R.string.confirm_consult_information);
			// The doctor and cost tables are shown only when a doctor header has been filled.
			if (mSelectedDoctor) {
				mDoctorLl.setVisibility(View.VISIBLE);
				mTimeCostLl.setVisibility(View.VISIBLE);
				mDoctorNameTv.setText(mDoctorBaseInfo.getDoctorLevel() + "\t" + mDoctorBaseInfo.getRealName() + mDoctorBaseInfo.getDoctorTitle());
				mHospDepartmentTv.setText(mHospital + "\t" + mDepartment);
				if (mSelectSchedule != null) {
					// 101001 and 101002 show the date with weekday and a time range, 102001 shows
					// the package name row instead, and any other type hides date and time.
					if ((mServiceType == 101001) || (mServiceType == 101002)) {

						if (mSelectSchedule.getBeginDt().contains("2099")) {
							mConsultDateTv.setText(R.string.time_to_be_determined);
							mConsultTimeTv.setVisibility(View.GONE);
						} else {
							// Same slicing as the header, with the weekday from
							// DateUtil.getWeekByDate and a tilde between the times.
							String date = mSelectSchedule.getBeginDt().split(" ")[0].substring(0, 10);
							String week = DateUtil.getWeekByDate(getActivity(), date);
							mConsultDateTv.setText(date + getString(R.string.week) + week);
							mConsultTimeTv.setVisibility(View.VISIBLE);
							String beginTime = mSelectSchedule.getBeginDt().split(" ")[1].substring(0, 5);
							String endTime = mSelectSchedule.getEndDt().split(" ")[1].substring(0, 5);
							mConsultTimeTv.setText(beginTime + "~" + endTime);
						}
					} else if (mServiceType == 102001) {
						mConsultTimeTitleTv.setVisibility(View.GONE);
						mConsultDateTv.setVisibility(View.GONE);
						mConsultTimeTv.setVisibility(View.GONE);
						serverNameTr.setVisibility(View.VISIBLE);
						if (mPackageInfo != null) {
							serverNameTv.setText(mPackageInfo.getPackageName());
						}
					} else {
						mConsultTimeTitleTv.setVisibility(View.GONE);
						mConsultDateTv.setVisibility(View.GONE);
						mConsultTimeTv.setVisibility(View.GONE);
					}
					// The last matching entry wins here too; the raw price is followed by the
					// currency unit, without the PriceUtil formatting used in the header.
					for (ScheduleRelateInfo relateInfo : mSelectSchedule.getScheduingRelationList()) {
						if (relateInfo.getServiceType() == mServiceType) {
							mConsultCostTv.setText(relateInfo.getAdmissionPrice() + getString(R.string.unit_money_rmb));
						}
					}
				} else {
					mTimeCostLl.setVisibility(View.GONE);
				}
			} else {
				mDoctorLl.setVisibility(View.GONE);
				mTimeCostLl.setVisibility(View.GONE);
			}
		}
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Dismisses the dialog and starts the account check; the progress dialog created there
		// covers the rest of the submission.
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				checkAccountExit();
			}
		});

	}

	/**
	 * 获取原预约信息患者
	 *
	 * @param tv
	 */
	private void getPatientInfo(final TextView tv, int appointId) {
		((AppointmentManager) AppApplication.getInstance().getManager(AppointmentManager.class))
				.getPatientInfo(appointId, new OnResultListener<PatientInfo>() {

					@Override
					public void onResult(BaseResult baseResult, PatientInfo patientInfo) {
						if (baseResult.getCode() == 0) {
							if (patientInfo != null) {
								tv.setText(patientInfo.getPatientBaseInfo().getRealName());
							}
						}
					}
				});
	}

	/**
	 * 检测账号是否存在
	 */
	private void checkAccountExit() {
		// Must be created before the request is posted, because every callback path below cancels
		// it.
		mProgressDialog = createProgressDialog(getString(R.string.data_uploading));

		CheckAccountExistRequester requester = new CheckAccountExistRequester(new OnResultListener<CheckAccountInfo>() {

			@Override
			public void onResult(BaseResult baseResult, CheckAccountInfo accountInfo) {
				// Code 0 means the account exists and its id goes straight to the launch.
				if (baseResult.getCode() == 0) {
					launchConsult(accountInfo.getUserId());
				} else if (baseResult.getReason() == 1030000) { // 账号不存在 去查询账号，如果存在则获取id
					queryAccount();
				} else {
					mProgressDialog.cancel();
					showToast(R.string.data_upload_faild);
				}
			}
		});
		// The account name is the phone number with an "86" prefix; queryAccount builds the same
		// string.
		requester.userName = "86" + mPatientPhoneNum;
		requester.accountType = 2;
		requester.doPost();
	}

	/**
	 * 查询账号
	 */
	private void queryAccount() {
		QueryAccountRequester requester = new QueryAccountRequester(new OnResultListener<UserResultInfo>() {

			@Override
			public void onResult(BaseResult baseResult, UserResultInfo result) {
				if (baseResult.getCode() == 0) {
					launchConsult(result.getUserID());
				} else {
					mProgressDialog.cancel();
					showToast(R.string.data_upload_faild);
				}
			}
		});
		requester.account = "86" + mPatientPhoneNum;
		requester.accountType = 2;
		// checkInput guarantees 11 characters, so this takes the last six; the password sent is
		// their MD5 hex string.
		String password = mPatientPhoneNum.substring(mPatientPhoneNum.length() - 6);
		requester.pwd = EncryptUtils.md5HexOfString(password);
		requester.doPost();

	}

	/**
	 * 发起咨询
	 * @param patientUserId  患者id
	 */
	private void launchConsult(int patientUserId) {
		LaunchConsultRequester requester = new LaunchConsultRequester(new OnResultListener<LaunchConsultInfo>() {

			@Override
			public void onResult(BaseResult baseResult, LaunchConsultInfo launchConsultInfo) {
				// The progress dialog is cancelled first, whatever the outcome.
				mProgressDialog.cancel();
				Logger.log(2, "launchConsult()->baseResult:" + baseResult.toString());
				if (baseResult.getCode() != 0) {
					// Code -105 opens the failure dialog that offers reselecting the doctor; any
					// other non-zero code only shows a toast.
					if (baseResult.getCode() == -105) {
						showFailDialog();
					} else {
						showToast(R.string.data_upload_faild);
					}
				} else {
					// The success screen receives the summary plus the price and package extras;
					// finishing removes this screen, and an empty message 0 is sent after it.
					Intent intent = new Intent(getActivity(), SubmitSuccessfulActivity.class);
					intent.putExtra("extra_data_key_submit_success_info", getSubmitSuccessInfo(launchConsultInfo));
					intent.putExtra("extra_data_key_grade_price_info", mGradePriceInfo);
					intent.putExtra("extra_data_key_package_info", mPackageInfo);
					startActivity(intent);

					finish();
					MessageSender.sendEmptyMessage(0);
				}
			}
		});
		requester.patientDesc = mPatientSummarize;
		requester.realName = mPatientName;
		requester.phoneNum = mPatientPhoneNum;
		requester.source = 4;
		// A follow-up takes both doctor ids from the superior appointment. With no extends info it
		// sends scheduling type 1 and service 101003; with extends info it copies the scheduling
		// type and maps service 101002 to 101004 and any other to 101003.
		if (mSuperiorAppointment != null) { // 快速咨询传主管医生id和真正接诊医生id
			requester.attdocId = mSuperiorAppointment.getBaseInfo().getAttendingDoctorUserId();
			requester.doctorId = mSuperiorAppointment.getBaseInfo().getDoctorUserId();
			AppointmentExtendsInfo extendsInfo = mSuperiorAppointment.getExtendsInfo();
			if (extendsInfo == null) {
				requester.scheduingType = 1;
				requester.serviceType = 101003;
			} else {
				requester.scheduingType = extendsInfo.getScheduingType();
				if (extendsInfo.getServiceType() == 101002) {
					requester.serviceType = 101004;
				} else {
					requester.serviceType = 101003;
				}
			}
		} else {
			// A new consultation sends the signed-in user as attending doctor and the chosen
			// doctor, or 0 when none was set.
			requester.attdocId = mUserInfoManager.getCurrentUserInfo().getUserId();
			requester.doctorId = mDoctorBaseInfo == null ? 0 : mDoctorBaseInfo.getUserId();
			requester.scheduingType = mScheduingType;
			requester.serviceType = mServiceType;
		}

		// Both ids are 0 unless the screen took the follow-up branch in initData.
		requester.topAppointId = mTopAppointmentId;
		requester.superiorAppointId = mSuperiorAppointmentId;
		requester.scheduingId = mSelectSchedule == null ? 0 : mSelectSchedule.getScheduingId();
		requester.patientUserId = patientUserId;
		requester.doPost();
	}

	/**
	 * 获取已提交的信息
	 * @param launchConsultInfo LaunchConsultInfo
	 * @return SubmitSuccessInfo
	 */
	private SubmitSuccessInfo getSubmitSuccessInfo(LaunchConsultInfo launchConsultInfo) {
		SubmitSuccessInfo successInfo = new SubmitSuccessInfo();
		// Records mScheduingType, which for a follow-up can differ from the scheduling type sent
		// in the request.
		successInfo.setSchedulingType(mScheduingType);
		successInfo.setAppointmentID(launchConsultInfo.getAppointmentId());
		successInfo.setRelateKey(launchConsultInfo.getPayPassword());
		successInfo.setRealName(mPatientName);
		successInfo.setPhoneNum(mPatientPhoneNum);
		// True whenever mDoctorBaseInfo is set, which for a follow-up happens once a doctor lookup
		// has returned.
		successInfo.setIsChooseDoc(mDoctorBaseInfo != null);
		successInfo.setSerialNumber(launchConsultInfo.getSerialNumber());  // 序列号
		successInfo.setPredictDt(launchConsultInfo.getPredictCureDt());
		ChooseScheduleInfo scheduleInfo = new ChooseScheduleInfo();
		// With no doctor the schedule info stays as newly constructed.
		if (mDoctorBaseInfo != null) {
			scheduleInfo.setDoctorName(mDoctorBaseInfo.getRealName());
			if (mSuperiorAppointment != null) {
				// Hospital and department come from the superior appointment's first type-2
				// doctor, otherwise from the intent fields.
				for (ApplyDoctorInfo doctorInfo : mSuperiorAppointment.getApplyDoctorInfoList()) {
					if (doctorInfo.getDoctorType() == 2) {
						scheduleInfo.setHospitalName(doctorInfo.getHospitalName());
						scheduleInfo.setDepartment(doctorInfo.getDepartmentName());
						break;
					}
				}
			} else {
				scheduleInfo.setHospitalName(mHospital);
				scheduleInfo.setDepartment(mDepartment);
			}
			scheduleInfo.setDoctorTitle(mDoctorBaseInfo.getDoctorTitle());
			scheduleInfo.setDoctorLevel(mDoctorBaseInfo.getDoctorLevel());

			if (mSelectSchedule != null) {
				scheduleInfo.setBeginTime(mSelectSchedule.getBeginDt());
				scheduleInfo.setEndTime(mSelectSchedule.getEndDt());
				scheduleInfo.setApplyMode(mServiceType);

				// The last matching entry's price is stored as a string.
				for (ScheduleRelateInfo relateInfo : mSelectSchedule.getScheduingRelationList()) {
					if (relateInfo.getServiceType() == mServiceType) {
						scheduleInfo.setPay(String.valueOf(relateInfo.getAdmissionPrice()));
					}
				}
			}
		}
		successInfo.setScheduleInfo(scheduleInfo);
		return successInfo;
	}

	/**
	 * 显示提交失败弹窗
	 */
	private void showFailDialog() {
		// Reselect opens DoctorDetailActivity with the current doctor's user id and the reselect
		// flag; this screen stays open underneath.
		new CommonDialog.Builder(getActivity()).
				setTitle(R.string.consult_confirm_fail).
				setMessage(R.string.consult_confirm_fail_text).
				setNegativeButton(R.string.consult_confirm_fail_reselect, new CommonDialog.OnNegativeBtnClickListener() {
					@Override
					public void onNegativeBtnClicked() {
						Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
						intent.putExtra("extra_data_key_doctor_id", mDoctorBaseInfo.getUserId());
						intent.putExtra("extra_data_key_consult_reselect", true);
						startActivity(intent);
					}
				}).show();
	}

	/**
	 * 显示未提交退出对话框
	 */
	private void showFinishDialog() {
		new CommonDialog.Builder(this).
				setTitle(R.string.fill_consult_dialog_finish_title).
				setMessage(R.string.fill_consult_dialog_finish_message).
				setPositiveButton(R.string.fill_consult_dialog_cancel, new CommonDialog.OnPositiveBtnClickListener() {
					// The positive button's handler does nothing, leaving the screen open.
					@Override
					public void onPositiveBtnClicked() {

					}
				}).setNegativeButton(R.string.fill_consult_dialog_ok, new CommonDialog.OnNegativeBtnClickListener() {
			@Override
			public void onNegativeBtnClicked() {
				// Calls the superclass back handling directly, because calling this class's
				// onBackPressed would only reopen this dialog.
				FillConsultInfoActivity.super.onBackPressed();
			}
		}).show();
	}
}
