/*
 * Shows a two-way referral form as a web page and lets the doctor receive or refuse it from a
 * bottom popup. initDatas2 builds the page URL from the intent extra, and initViews loads it into
 * a WebView whose page can call startFunction through the "native" bridge. Both popups share
 * picList and picAdapter: pictures from the camera or album are uploaded one at a time, and only
 * while a popup is showing. Confirming sends popupType, the opinion, the chosen time and the
 * uploaded file names to DRRepository. On success the activity posts a sticky list-update event
 * and finishes, while dismissing a popup clears its pictures.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.rounds.adapter.FirstCourseMedicalAdapter;
import common.DateFormatter;
import app.common.DateWheelPopup;
import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import app.common.SoftKeyboardAssist;
import app.config.ServerConfig;
import app.executor.AppExecutors;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import storage.StorageManager;
import app.upload.request.ImageUploadRequest;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRSheetExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdOrderListEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.DRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.SnackbarBuilder;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.StringUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：双向转诊表单详情
 */

public class DRSheetActivity extends NewBaseActivity {
    /**
     * Simple class name, used only as a prefix in log messages.
     */
    private final String className = getClass().getSimpleName();
    @FindViewById(R.id.activity_drlaunch_wx)
    private WebView                            webView;
    @FindViewById(R.id.drsheet_bottom_cl)
    private ConstraintLayout                   bottomLayout;
    @FindViewById(R.id.activity_drlaunch_progressbar)
    private SmoothProgressBar                  progressBar;
    private PopupWindow                        receiveWindow, refuseWindow;
    /**
     * Read from the intent in initDatas2. initViews, handleJsMessage and submitOpinion all
     * dereference it, so it must be set before they run.
     */
    private DRSheetExtraInfo                   extraInfo;
    private String                             url;
    /**
     * Set to 1 when the receive popup opens and to 2 when the refuse popup opens. It is sent to
     * submitPatientRecord and decides which popup onSuccess dismisses.
     */
    private int                                popupType;
    /**
     * Current hour as two-digit "HH" text, captured by formatDate when pos is 0 and compared in
     * getHourDescriptions.
     */
    private String                             hour;
    /**
     * Target file for the camera shot. It is kept in the saved instance state so a result with
     * request code 201 can still find the file after the activity is recreated.
     */
    private String                             photoPath;
    /**
     * Pictures for whichever popup is open, backed by picAdapter. As the code uses it, upload
     * state 0 means waiting, 1 uploading, 2 failed and 3 uploaded with a serviceUrl.
     */
    List<FirstJourneyPicInfo> picList      = new ArrayList<>();
    /**
     * One Date per row of the date wheel, appended by formatDate. onTimeSelected reads it by the
     * wheel's first index.
     */
    private List<Date>                         dateList    = new ArrayList<>();
    /**
     * Hour labels from the all_day_hour_desc resource, replaced by getHourDescriptions.
     * onTimeSelected reads it by the wheel's second index.
     */
    private List<String>                       hourList    = new ArrayList<>();
    /**
     * Chosen visit time as "yyyy-MM-dd" plus a space and the hour label. It stays empty until a
     * time is picked and is reset to empty when the receive popup closes.
     */
    private String                             selectedTime = "";
    /**
     * Path of the file currently being uploaded. The progress callback compares against it, and
     * both dismiss listeners reset it to empty.
     */
    String                    uploadingPath;
    /**
     * Single adapter shared by the grid in both popups, so a picture added in either one shows in
     * whichever is open.
     */
    FirstCourseMedicalAdapter picAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drsheet;
    }

    @Override
    protected void initDatas2() {
        // The caller must put a DRSheetExtraInfo under this key. If it is absent, the cast gives
        // null and the URL below throws.
        extraInfo = (DRSheetExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
        // Values are concatenated without encoding, and source is always 1. For example, medical
        // id 12, type 2 and order 34 give
        // "...DoctorAdvice/referral?source=1&medical_id=12&type=2&order_id=34".
        url = ServerConfig.getAdwsBase() + "DoctorAdvice/referral?source=1&medical_id=" + extraInfo.getMedicalId()
                + "&type=" + extraInfo.getType() + "&order_id=" + extraInfo.getOrderId();
        Logger.D(className+"->initDatas()->URL:" + url);
    }

    @Override
    protected void initViews() {
        // Settings and the JavaScript bridge are applied before loadUrl so that the first page
        // load already sees the "native" object.
        initWebView();
        webView.loadUrl(url);
        webView.setWebChromeClient(new ProgressWebChromeClient());
        // The receive and refuse buttons appear only when the extra asks for them. onSuccess hides
        // them again after a submit.
        bottomLayout.setVisibility(extraInfo.isShowBottomOpt() ? View.VISIBLE : View.GONE);
        // The adapter wraps picList itself rather than a copy, so every change to picList is
        // followed by notifyDataSetChanged to refresh the grid.
        picAdapter = new FirstCourseMedicalAdapter(AppApplication.getAppContext(), picList);
        picAdapter.setOnDeleteListener(index -> removePic(index));
        picAdapter.setOnItemClickListener(index -> onPicClick(index));
    }

    /**
     * Removing by position shifts every later picture down by one. Upload callbacks therefore find
     * their item by identity through findPicIndex.
     */
    private void removePic(final int index) {
        picList.remove(index);
        picAdapter.notifyDataSetChanged();
    }

    private void onPicClick(int index) {
        // Positions inside picList open the browser for existing pictures. Any position past the
        // last picture falls to the else branch and starts a new capture.
        if (index < picList.size()) {
            // Builds two lists in picList order: local paths, and server URLs made of the dfs base
            // plus each item's serviceUrl.
            ArrayList<String> list = new ArrayList<>();
            ArrayList<String> urlList = new ArrayList<>();
            for (FirstJourneyPicInfo firstJourneyPicInfo : picList) {
                list.add(firstJourneyPicInfo.getPicPath());
                urlList.add(ServerConfig.getDfs3035Base() + firstJourneyPicInfo.getServiceUrl());
            }
            Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", list);
            intent.putExtra("extra_data_key_server_url", urlList);
            intent.putExtra("extra_data_key_index", index);
            startActivity(intent);
        } else {
            // 添加图片
            takePhoto();
        }
    }

    private void takePhoto() {
        // The file name is the current time in milliseconds. It is set before the dialog opens so
        // that the camera result handler knows where to look.
        photoPath = StorageManager.getInstance().getPicDirPath() + System.currentTimeMillis() + ".jpg";
        // Request code 200 is for the album and 201 for the camera. onActivityResult branches on
        // these same two numbers.
        new PhotoPickerDialog()
                .setActivity(getThisActivity())
                .setAlbumRequestCode(200)
                .setCameraRequestCode(201)
                .setPhotoPath(photoPath)
                .setOffset(0)
                .setCancelable(true)
                .setMaxCount(99)
                .show();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        SoftKeyboardAssist.assistActivity(this);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Every load skips the cache, so the reload after a submit shows the form's new state from
        // the server.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The page reaches this activity as window.native. On newer Android versions only methods
        // annotated with @JavascriptInterface, here startFunction, can be called from the page.
        webView.addJavascriptInterface(this, "native");
        webView.getSettings().setAllowFileAccess(false);
        // The two file-URL access settings exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        // 禁用密码保存
        webView.getSettings().setSavePassword(false);
    }

    @JavascriptInterface
    public void startFunction(final String msg) {
        AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                handleJsMessage(msg);
            }
        });
    }

    /**
     * optInt returns 0 when messageType is missing or not a number, so such messages match no
     * case. Malformed JSON is caught and only printed. For example, {"messageType":2001} opens the
     * medical detail page for this order.
     */
    private void handleJsMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject jObject = new JSONObject(msg);
            int messageType = jObject.optInt("messageType");
            switch (messageType) {
                case 2001:
                    // The detail page gets the same order, medical and item ids as this form.
                    DRMedicalDetailExtraInfo info = new DRMedicalDetailExtraInfo();
                    info.setOrderId(extraInfo.getOrderId());
                    info.setMedicalId(extraInfo.getMedicalId());
                    info.setItemId(extraInfo.getItemId());
                    getAppDisplay().startDRMedicalDetailActivity(info);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.drsheet_receive_btn, R.id.drsheet_refuse_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drsheet_receive_btn:// 接收
                showReceiveWindow(view);
                break;
            case R.id.drsheet_refuse_btn:// 拒收
                showRefuseWindow(view);
                break;
        }
    }

    private void showReceiveWindow(final View anchorView) {
        // Must be set here, before submitOpinion runs, because popupType is the value sent to the
        // server as the action.
        popupType = 1;
        // Both popups inflate the same layout with a null root. Each one then shows its own
        // section and hides the other.
        View inflate = LayoutInflater.from(getThisActivity())
                .inflate(R.layout.pop_win_drreceive_refuse, null);
        receiveWindow = new PopupWindow(inflate);
        // A focusable popup lets the opinion EditText take keyboard input, and outside-touchable
        // lets touches outside the popup dismiss it.
        receiveWindow.setFocusable(true);
        receiveWindow.setOutsideTouchable(true);
        receiveWindow.update();
        receiveWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        receiveWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 接收
        inflate.findViewById(R.id.win_drreceive_refuse_receive_ll).setVisibility(View.VISIBLE);
        // 拒收
        inflate.findViewById(R.id.win_drreceive_refuse_refuse_ll).setVisibility(View.GONE);
        // 接受视图
        inflate.findViewById(R.id.win_drreceive_refuse_receive_btn)
                .setVisibility(View.VISIBLE);
        // 拒收视图
        inflate.findViewById(R.id.win_drreceive_refuse_btn).setVisibility(View.GONE);

        // 意见
        final EditText opinionView = (EditText) inflate
                .findViewById(R.id.win_drreceive_refuse_opinion_et);
        // 资料
        GridView gridView = (ScrollGridView) inflate
                .findViewById(R.id.win_drreceive_refuse_materials_sgv);
        // 时间
        final TextView timeView = inflate.findViewById(R.id.win_drreceive_refuse_gotodt_tv);
        // Binding the shared adapter here means pictures left from nothing: the previous dismiss
        // cleared picList, so the grid starts empty.
        gridView.setAdapter(picAdapter);
        inflate.findViewById(R.id.win_drreceive_refuse_window_ll)
                .setOnClickListener(v -> onReceiveWindowClick(v));
        // 外围的触摸事件
        inflate.findViewById(R.id.outside_view)
                .setOnClickListener(v -> onReceiveOutsideClick(v));
        // 接收确认
        inflate.findViewById(R.id.win_drreceive_refuse_receive_btn)
                .setOnClickListener(v -> onReceiveConfirm(opinionView, inflate, v));
        // 医生时间
        inflate.findViewById(R.id.win_drreceive_refuse_gotodt_ll)
                .setOnClickListener(v -> onDoctorTimeClick(opinionView, anchorView, timeView, v));
        // The dismiss listener resets pictures, the upload path and the chosen time, so the next
        // popup starts empty. Pending upload callbacks then stop at their isPopupShowing check.
        receiveWindow.setOnDismissListener(() -> onReceiveDismiss());
        // The popup is anchored at the bottom of the window that holds the tapped button, spanning
        // the full width.
        receiveWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 消费弹窗内容区域的点击
    private static void onReceiveWindowClick(View v) {}

    private void onReceiveOutsideClick(View v) {
        receiveWindow.dismiss();
    }

    private void onReceiveConfirm(EditText opinionView, View inflate, View v) {
        // The trimmed text is passed on even when empty, because submitOpinion does not check it.
        String opinionContent = opinionView.getText().toString().trim();
        submitOpinion(inflate, opinionContent);
    }

    private void onDoctorTimeClick(EditText opinionView, View anchorView, TextView timeView, View v) {
        // The keyboard is hidden before the wheel appears. Fresh date and hour lists are built on
        // every tap.
        KeyboardUtils.hideSoftInput(opinionView);
        showTimePicker(anchorView, timeView, getDateDescriptions(), getHourDescriptions());
    }

    private void onReceiveDismiss() {
        uploadingPath = "";
        picList.clear();
        picAdapter.notifyDataSetChanged();
        selectedTime = "";
    }

    private void showRefuseWindow(View anchorView) {
        // selectedTime is set only by the receive popup's time picker and is reset when that popup
        // closes. A refuse therefore always submits an empty time.
        popupType = 2;
        View inflate = LayoutInflater.from(getThisActivity())
                .inflate(R.layout.pop_win_drreceive_refuse, null);
        refuseWindow = new PopupWindow(inflate);
        refuseWindow.setFocusable(true);
        refuseWindow.setOutsideTouchable(true);
        refuseWindow.update();
        refuseWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        refuseWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 接收
        inflate.findViewById(R.id.win_drreceive_refuse_receive_ll).setVisibility(View.GONE);
        // 拒收
        inflate.findViewById(R.id.win_drreceive_refuse_refuse_ll).setVisibility(View.VISIBLE);
        // 接受视图
        inflate.findViewById(R.id.win_drreceive_refuse_receive_btn)
                .setVisibility(View.GONE);
        // 拒收视图
        inflate.findViewById(R.id.win_drreceive_refuse_btn).setVisibility(View.VISIBLE);

        // 意见
        final EditText opinionView = (EditText) inflate
                .findViewById(R.id.win_drreceive_refuse_reason_et);
        // 资料
        inflate.findViewById(R.id.win_drreceive_refuse_materials_sgv);
        ((ScrollGridView) inflate
                .findViewById(R.id.win_drreceive_refuse_materials_sgv))
                .setAdapter(picAdapter);
        inflate.findViewById(R.id.win_drreceive_refuse_window_ll)
                .setOnClickListener(v -> onRefuseWindowClick(v));
        // 外围的触摸事件
        inflate.findViewById(R.id.outside_view)
                .setOnClickListener(v -> onRefuseOutsideClick(v));
        // 拒收确认
        inflate.findViewById(R.id.win_drreceive_refuse_btn)
                .setOnClickListener(v -> onRefuseConfirm(opinionView, inflate, v));
        // Same reset as the receive dismiss listener, except that selectedTime is left alone.
        refuseWindow.setOnDismissListener(() -> onRefuseDismiss());
        refuseWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 消费弹窗内容区域的点击
    private static void onRefuseWindowClick(View v) {}

    private void onRefuseOutsideClick(View v) {
        refuseWindow.dismiss();
    }

    private void onRefuseConfirm(EditText opinionView, View inflate, View v) {
        String opinionContent = opinionView.getText().toString().trim();
        submitOpinion(inflate, opinionContent);
    }

    private void onRefuseDismiss() {
        uploadingPath = "";
        picList.clear();
        picAdapter.notifyDataSetChanged();
    }

    /**
     * Joins the serviceUrl of each uploaded picture (state 3) with commas. A picture in state 0 or
     * 1 aborts the submit with a red snackbar, and failed pictures (state 2) are left out. For
     * example, states 3 "a.jpg", 2 and 3 "b.jpg" give "a.jpg,b.jpg".
     */
    private void submitOpinion(View view, String opinionContent) {
        StringBuffer allPicUrl = new StringBuffer();
        for (int i = 0; i < picList.size(); i++) {
            FirstJourneyPicInfo firstJourneyPicInfo = picList.get(i);
            if (firstJourneyPicInfo.getUpLoadState() == 3) {
                if (allPicUrl.length() > 0) {
                    allPicUrl.append(",");
                }
                allPicUrl.append(firstJourneyPicInfo.getServiceUrl());
            } else if (firstJourneyPicInfo.getUpLoadState() == 0 ||
                    firstJourneyPicInfo.getUpLoadState() == 1) {
                SnackbarBuilder.create(view).setBackgroundColor(Color.RED).setTextColor(getCompatColor(R.color.color_white)).setDuration(-1)
                        .setText("有未完成上传的图片，请稍候！").show();
                return;
            }
        }
        // A progress dialog covers the request; onFinish dismisses it.
        ProgressDialog progressDialog = createProgressDialog(getString(R.string.data_committing));
        progressDialog.show();
        DRRepository.getInstance().submitPatientRecord(popupType, extraInfo.getOrderId(), opinionContent, selectedTime,
                allPicUrl.toString(), new ResultCallback<Void>() {
                    @Override
                    public void onFailure(ResponseStatus responseStatus) {
                        super.onFailure(responseStatus);
                    }

                    @Override
                    public void onSuccess(Void aVoid, ResponseStatus responseStatus) {
                        // Dismissing the open popup fires its dismiss listener, which clears
                        // picList before the activity finishes.
                        if (popupType == 1) {
                            receiveWindow.dismiss();
                        } else if (popupType == 2) {
                            refuseWindow.dismiss();
                        }
                        // 刷新H5
                        webView.reload();
                        // 隐藏底部
                        bottomLayout.setVisibility(View.GONE);
                        // 通知列表更新
                        EventBus.getDefault().postSticky(new DRUpdOrderListEvent(extraInfo.getItemId()));
                        // 关闭页面
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Builds 90 labels, for today and each of the next 89 days. Every call to formatDate also
     * appends a Date to dateList.
     */
    private List<String> getDateDescriptions() {
        List<String> dates = new ArrayList<>(30);
        for (int i = 0; i < 90; i++) {
            dates.add(formatDate(i));
        }
        return dates;
    }

    private List<String> getHourDescriptions() {
        // The field is replaced and also returned, so the wheel's hour labels and the list that
        // onTimeSelected indexes are the same object. The loop returns hourList whether or not a
        // label matches hour.
        hourList = Arrays.asList(getResources().getStringArray(R.array.all_day_hour_desc));
        for (int i = 0; i < hourList.size(); i++) {
            if (hourList.get(i).equals(hour)) {
                return hourList;
            }
        }
        return hourList;
    }

    /**
     * The visible text is the wheel's own result string. The stored value is rebuilt from dateList
     * and hourList, for example the date at firstIndex as "yyyy-MM-dd" plus a space and the hour
     * label at secondIndex.
     */
    private void onTimeSelected(TextView timeView, int firstIndex, int secondIndex, String result) {
        Logger.D(className+"->showTimeDialog()->result:" + result);
        timeView.setText(result);
        Date date = dateList.get(firstIndex);
        String secondVal = hourList.get(secondIndex);
        selectedTime = DateUtils.formatDate(date, "yyyy-MM-dd") + " " + secondVal;
        Logger.D(className+"->showTimeDialog()->date:" + selectedTime);
    }

    /**
     * Shows the progress bar while the page is loading and hides it when progress reaches 100.
     */
    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    /**
     * Calendar is lenient, so setting HOUR_OF_DAY past 23 rolls into later days while keeping the
     * current time of day. For example, at hour 15 with pos 2, 15 + 2 × 24 = 63, which becomes
     * 15:00 two days later.
     */
    private String formatDate(int pos) {
        int updateHorUnit = 24;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, (calendar.get(Calendar.HOUR_OF_DAY) + pos * updateHorUnit));
        Date date = calendar.getTime();
        // This runs for every row, so dateList grows by one Date per label that is built.
        dateList.add(date);

        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        // Each label is DateFormatter's text for the date, a space, then the month and day.
        String result = DateFormatter.format(date, getThisActivity()) + " " + sdf.format(date);
        Logger.logI("tag_common", "shwDatePopupWindow-当前的时间是：result" + result);
        if (pos == 0) {
            hour = new SimpleDateFormat("HH").format(date);
        }
        return result;
    }

    /**
     * The dateList and hourList parameters are the label lists. Inside this method they hide the
     * fields of the same names.
     */
    private void showTimePicker(final View anchorView, final TextView hopeView, List<String> dateList, List<String> hourList) {
        DateWheelPopup dialog = new DateWheelPopup();
        dialog.setActivity(this)
                .setAnchorView(anchorView)
                .setFirstItems(dateList)
                .setSecondItems(hourList)
                .setChoiceListener(
                        (firstIndex, secondIndex, result) -> onTimeSelected(hopeView, firstIndex, secondIndex, result))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("state_camera_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_camera_path", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 200: {
                if (data == null) {
                    return;
                }
                List<String> pickedList = ImagePicker.getPathsFromResult(data);
                Logger.logD("tag_appointment", className + "->onActivityResult()通过选择相册的图片路径：" + pickedList);

                // Each picked file is copied into the app's picture directory under a timestamp
                // and list index name, and only the copy is uploaded. Files whose copy does not
                // exist are skipped.
                for (String picPath : pickedList) {
                    // The suffix is the current list size, so copies made within the same
                    // millisecond still get different names. For example, the third picture gets
                    // "<millis>_2.jpg".
                    String autoglyphCopy = StorageManager.getInstance().getPicDirPath() + System.currentTimeMillis()
                            + "_" + picList.size() + ".jpg";
                    FileUtil.copyFile(picPath, autoglyphCopy);
                    if (FileUtil.isFileExist(autoglyphCopy)) {
                        FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                        firstJourneyPicInfo.setPicPath(autoglyphCopy);
                        firstJourneyPicInfo.setUpLoadState(0);
                        picList.add(firstJourneyPicInfo);
                        picAdapter.notifyDataSetChanged();
                        // Called once for each added picture. While one picture is in state 1 the
                        // call returns at once, so only one upload runs at a time.
                        uploadNextPic();
                    }
                }
                break;
            }
            case 201: {
                // photoPath is null if no photo was requested; the saved state keeps it across
                // recreation.
                if (photoPath == null) {
                    return;
                }
                File imageFile = new File(photoPath);
                if (!imageFile.exists()) {
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()file.exists()：" + imageFile.exists());
                    return;
                }
                FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                firstJourneyPicInfo.setPicPath(photoPath);
                firstJourneyPicInfo.setUpLoadState(0);
                picList.add(firstJourneyPicInfo);
                picAdapter.notifyDataSetChanged();
                // Camera photos are uploaded from the original file, without the copy step that
                // album pictures go through.
                uploadNextPic();
                Logger.logD("tag_appointment", className + "->onActivityResult()通过相机拍摄的图片路径：" + photoPath);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 依顺序发起上传待上传的图片
     */
    private void uploadNextPic() {
        // Runs one upload at a time. If any picture is in state 1 it does nothing; otherwise it
        // starts the first picture in state 0 and stops. Each upload callback calls this method
        // again, which moves the queue along. Nothing starts while no popup is showing.
        boolean isUploading = false;
        for (FirstJourneyPicInfo firstJourneyPicInfo : picList) {
            if (firstJourneyPicInfo.getUpLoadState() == 1) {
                isUploading = true;
                break;
            }
        }
        if (isUploading) {
            return;
        }
        for (int i = 0; i < picList.size(); i++) {
            if (!isPopupShowing()) {
                return;
            }
            String picPath = picList.get(i).getPicPath();
            if (picList.get(i).getUpLoadState() == 0) {
                // 将png转成jpg格式再进行上传
                String extensionName = picPath.substring(picPath.lastIndexOf(".") + 1);
                Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + extensionName);
                // PNG, JPEG and JPG files, in any letter case, are converted to a ".jpg" path and
                // compressed before upload. Other extensions are uploaded unchanged.
                if (extensionName.matches("[pP][nN][gG]")
                        || extensionName.matches("[jJ][pP][eE][gG]")
                        || extensionName.matches("[jJ][pP][gG]")) {
                    // Replaces the extension text in the path, for example "a.PNG" becomes
                    // "a.jpg".
                    String jPGFile = picPath.replace(extensionName, "jpg");
                    BitmapUtil.savePNG2JPEG(picPath, jPGFile);
                    BitmapUtil.compressImageFile(jPGFile);
                    picPath = jPGFile;
                }
                // The picture is marked as uploading before the request starts, so any other
                // uploadNextPic call returns early.
                picList.get(i).setUpLoadState(1);
                uploadPic(picPath, i);
                break;
            } else {
                continue;
            }
        }
    }

    /**
     * The item is captured by reference. The completion and error callbacks find its current
     * position with findPicIndex instead of trusting index.
     */
    private void uploadPic(String picPath, final int index) {
        // Records which file is in flight. The progress callback acts only if the item at index
        // still has this path; the other callbacks look the item up again on the main thread.
        // That guards against the list shrinking or being cleared while an upload runs.
        uploadingPath = picPath;
        final FirstJourneyPicInfo item = picList.get(index);
        ImageUploadRequest request = new ImageUploadRequest(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadCancle(String localPath) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->" + "String()" + localPath);
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPopupShowing()) {
                            return;
                        }
                        if (findPicIndex(item) >= 0) {
                            // 取消上传时不做处理
                        }
                    }
                });
            }

            @Override
            public void onUploadComplete(String localPath, int code, String content) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->" + "String()" + localPath + ",s1:" + content);
                // The success handler runs on the main thread because it changes picList and
                // notifies the adapter. The item is looked up there again, since pictures may
                // have been removed while the upload ran.
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                    if (!isPopupShowing()) {
                        return;
                    }
                    // If the item is still present, success is recorded at its current position.
                    // If it was removed, the queue moves on to the next waiting picture.
                    int current = findPicIndex(item);
                    if (current >= 0) {
                        onUploadSuccess(content, current);
                    } else {
                        uploadNextPic();
                    }
                });
            }

            @Override
            public void onUploadException(String localPath, Exception e) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->" + "String()" + localPath + " ,e:" + e);
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPopupShowing()) {
                            return;
                        }
                        // A failure marks the item as failed when it is still present. Either way,
                        // the queue moves on to the next waiting picture.
                        int current = findPicIndex(item);
                        if (current >= 0) {
                            uploadFail(current);
                        } else {
                            uploadNextPic();
                        }
                    }
                });
            }

            @Override
            public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->" + "String()" + localPath + ",l:" + successBytes + ",l1:" + blockByte + ",l2:" + totalBytes);
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // As in the other callbacks, the popup and path checks run after posting
                        // to the main thread. They therefore see the list as it is when the update
                        // is applied.
                        if (!isPopupShowing()) {
                            return;
                        }
                        if (picList.size() > index &&
                                StringUtils.contentEquals(picList.get(index).getPicPath(), uploadingPath)) {
                            // Percentage of successBytes over totalBytes. For example, successBytes = 512 and
                            // totalBytes = 2048 gives 25.0.
                            float progress = (float) successBytes / totalBytes * 100f;
                            picList.get(index).setProgress(progress);
                        }
                    }
                });
            }
        });
        request.setFilePath(picPath);
        // The extension is always given as "jpg", including for files that were not converted.
        request.setExt("jpg");
        request.start();
    }

    /**
     * Both the start of an upload and every upload callback depend on this check. After a popup
     * closes, no new uploads start and late results are dropped.
     */
    private boolean isPopupShowing() {
        if ((receiveWindow != null && receiveWindow.isShowing()) || (refuseWindow != null && refuseWindow.isShowing())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares by reference, not equals, so it finds the exact object that uploadPic captured, or
     * returns -1 if that object was removed.
     */
    private int findPicIndex(FirstJourneyPicInfo item) {
        for (int i = 0; i < picList.size(); i++) {
            if (picList.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * getString throws when file_name is missing, and the JSON constructor throws on malformed
     * text. Both cases are caught and leave scode empty. For example, {"file_name":"x.jpg"} sets
     * state 3 with serviceUrl "x.jpg" and then starts the next upload.
     */
    private void onUploadSuccess(String s1, int index) {
        String scode = "";
        try {
            JSONObject object = new JSONObject(s1);
            scode = object.getString("file_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A response without file_name marks the item failed. Otherwise it is marked done and
        // the file_name is stored as its serviceUrl.
        if (StringUtils.isEmpty(scode)) {
            uploadFail(index);
            return;
        }
        picList.get(index).setUpLoadState(3);
        if (!StringUtils.isEmpty(scode)) {
            picList.get(index).setServiceUrl(scode);
        }
        Logger.logD("tag_appointment",
                "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + picList);
        picAdapter.notifyDataSetChanged();
        uploadNextPic();
    }

    /**
     * A failed picture does not block a submit: submitOpinion skips state 2. The queue continues
     * with the next waiting picture.
     */
    private void uploadFail(int index) {
        picList.get(index).setUpLoadState(2);
        picAdapter.notifyDataSetChanged();
        uploadNextPic();
    }
}
