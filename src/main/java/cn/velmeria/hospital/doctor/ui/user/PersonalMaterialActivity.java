/*
 * Uploads one local file as a material for a chosen doctor and keeps a queue of this user's
 * uploads in the t_personal_material table. The path and doctor id come from intent extras.
 * Tapping upload builds a MaterialUploadItem, puts it at the top of the in-memory list, inserts
 * its row and starts the transfer. The file goes to the file server first, and then its server
 * file name is registered through AccountRepository. Success deletes the row; a failure marks the
 * item and its row failed, and the item can then be retried from its type icon or removed.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.ChangeMyDataNameDialog;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.adapter.UploadQueueAdapter;
import app.database.DoctorDatabaseHelper;
import app.dbtask.DatabaseTask;
import app.executor.AppExecutors;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.upload.request.DocumentUploadRequest;
import app.upload.request.FileUploadResult;
import upload.MaterialUploadItem;
import user.UserSession;

/**
 * 我的资料上传：把一个本地文件作为资料上传给选定的医生，并列出本人的上传队列。
 * <p>
 * The file goes to the file server first; the name the server gives it is then registered as a
 * material for the doctor. Each queued upload is a row of t_personal_material until it succeeds;
 * a failed one can be tried again or removed.
 */
public class PersonalMaterialActivity extends NewBaseActivity {

    /**
     * 资料文件类型：图片
     */
    private static final int FILE_TYPE_PICTURE = 1;
    /**
     * 资料文件类型：文档
     */
    private static final int FILE_TYPE_DOCUMENT = 2;

    @FindViewById(R.id.act_personal_material_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_personal_material_pending_ll)
    private LinearLayout pendingLl;
    @FindViewById(R.id.act_personal_material_name_tv)
    private TextView nameTv;
    @FindViewById(R.id.act_personal_material_upload_btn)
    private Button uploadBtn;
    @FindViewById(R.id.act_personal_material_empty_tv)
    private TextView emptyTv;
    @FindViewById(R.id.act_personal_material_queue_rv)
    private RecyclerView queueRv;

    @AppApplication.Inject
    private UserSession userSession;

    /**
     * The queue shown by the adapter, newest first: items started here go in at index 0, and rows
     * loaded from the table are appended after them.
     */
    private final List<MaterialUploadItem> requests = new ArrayList<>();
    private UploadQueueAdapter adapter;

    /**
     * 待上传的本地文件，没有时只显示上传队列
     */
    private String localPath;
    /**
     * 0 when the extra is missing, which onUploadClick treats as no doctor chosen.
     */
    private int doctorId;
    /**
     * Starts as the file's own name and may be renamed in onNameClick; it is read only when the
     * upload button is pressed.
     */
    private String materialName;

    @Override
    protected int getContentViewId() {
        return R.layout.act_personal_material;
    }

    @Override
    protected void initData() {
        localPath = getIntent().getStringExtra("extra_data_key_local_path");
        doctorId = getIntent().getIntExtra("extra_data_key_doctor_id", 0);
        // getFileName gives "" when no path was passed, so the name view is blank while the
        // pending area stays hidden.
        materialName = getFileName(localPath);
        adapter = new UploadQueueAdapter(getThisActivity(), requests);
        adapter.setOnRemoveClickListener((v, position) -> removeRequest(position));
        // 失败的上传点击类型图标重新上传
        adapter.setOnTypeClickListener((v, position) -> {
            MaterialUploadItem request = requests.get(position);
            // Only failed items restart; the same item object, with its row id, is reused, so the
            // retry updates its existing row.
            if (request.getState() == MaterialUploadItem.STATE_FAILED) {
                upload(request);
            }
        });
    }

    @Override
    protected void initViews() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        queueRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        queueRv.setAdapter(adapter);
        boolean hasFile = !StringUtils.isEmpty(localPath);
        pendingLl.setVisibility(hasFile ? View.VISIBLE : View.GONE);
        nameTv.setText(materialName);
        nameTv.setOnClickListener(this::onNameClick);
        uploadBtn.setOnClickListener(this::onUploadClick);
    }

    @Override
    protected void loadData() {
        // Read on the main thread before the task runs, so the query covers only the signed-in
        // user's rows.
        final String userId = String.valueOf(userSession.getUserId());
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<List<MaterialUploadItem>>() {
            @Override
            public AsyncResult<List<MaterialUploadItem>> runOnDatabase(AsyncResult<List<MaterialUploadItem>> result, DoctorDatabaseHelper helper) {
                List<MaterialUploadItem> list = new ArrayList<>();
                Cursor cursor = helper.getReadableDatabase().query("t_personal_material", null, "user_id=?",
                        new String[]{userId}, null, null, "id DESC");
                try {
                    while (cursor.moveToNext()) {
                        MaterialUploadItem request = new MaterialUploadItem();
                        request.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        request.setFileName(cursor.getString(cursor.getColumnIndex("material_name")));
                        request.setLocalPath(cursor.getString(cursor.getColumnIndex("local_file_name")));
                        // toValues writes these columns as strings, so they are read back as
                        // strings and parsed; an empty or unreadable value becomes 0.
                        request.setDoctorId(parseInt(cursor.getString(cursor.getColumnIndex("doctor_id"))));
                        request.setFileType(parseInt(cursor.getString(cursor.getColumnIndex("file_type"))));
                        request.setProgress(parseInt(cursor.getString(cursor.getColumnIndex("upload_progress"))));
                        request.setState(parseInt(cursor.getString(cursor.getColumnIndex("upload_state"))));
                        list.add(request);
                    }
                } finally {
                    cursor.close();
                }
                result.setData(list);
                return result;
            }

            @Override
            public void onResult(AsyncResult<List<MaterialUploadItem>> result) {
                // 本界面已开始的上传在前
                for (MaterialUploadItem request : result.getData()) {
                    // An item already in the list with the same id, such as one started here whose
                    // row insert finished before this query, is not added twice.
                    if (indexOf(request.getId()) < 0) {
                        requests.add(request);
                    }
                }
                refreshQueue();
            }
        });
    }

    /**
     * 修改资料名称
     */
    private void onNameClick(View view) {
        ChangeMyDataNameDialog dialog = ChangeMyDataNameDialog.newInstance(materialName);
        dialog.setListener(new ChangeMyDataNameDialog.OnNameChangeListener() {
            @Override
            public void onConfirm(String currentValue) {
                // A blank entry keeps the old name; otherwise surrounding spaces are trimmed, so "
                // scan  " becomes "scan".
                if (!StringUtils.isBlank(currentValue)) {
                    materialName = currentValue.trim();
                    nameTv.setText(materialName);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getSupportFragmentManager(), "ChangeMyDataNameDialog");
    }

    /**
     * 把待上传的文件加入队列并开始上传；一个文件只上传一次
     */
    private void onUploadClick(View view) {
        if (doctorId == 0) {
            ToastUtils.showShort(R.string.user_selection_doctor);
            return;
        }
        MaterialUploadItem request = new MaterialUploadItem();
        request.setFileName(materialName);
        request.setLocalPath(localPath);
        request.setDoctorId(doctorId);
        // The extension decides the type: "x.PNG" is a picture (1), "x.pdf" is a document (2).
        request.setFileType(isPicture(localPath) ? FILE_TYPE_PICTURE : FILE_TYPE_DOCUMENT);
        requests.add(0, request);
        pendingLl.setVisibility(View.GONE);
        // saveRequest inserts asynchronously, so the item has no row id when upload starts;
        // upload's own row write is skipped, and saveRequest writes the state once the id is
        // known.
        saveRequest(request);
        upload(request);
    }

    private void upload(final MaterialUploadItem request) {
        // Resetting state and progress lets a retry of a failed item start again from 0.
        request.setState(MaterialUploadItem.STATE_UPLOADING);
        request.setProgress(0);
        refreshQueue();
        updateRequest(request);
        DocumentUploadRequest uploadRequest = new DocumentUploadRequest(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String path, long successBytes, long blockByte, long totalBytes) {
                // Percent of bytes sent: 512 of 2048 bytes gives 25.0. A zero or unknown total
                // gives 0, so there is no division by zero.
                final float progress = totalBytes <= 0 ? 0 : successBytes * 100f / totalBytes;
                // Upload callbacks are posted to the main thread before they touch the item and
                // the adapter.
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                    request.setProgress(progress);
                    refreshQueue();
                });
            }

            @Override
            public void onUploadComplete(String path, int code, String content) {
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> onFileUploaded(request, code, content));
            }

            @Override
            public void onUploadException(String path, Exception e) {
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> onUploadFailed(request));
            }

            @Override
            public void onUploadCancle(String path) {
                // A cancelled transfer is handled like an error: the item becomes failed and can
                // be retried.
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> onUploadFailed(request));
            }
        });
        uploadRequest.filePath = request.getLocalPath();
        // "" when the file name has no extension.
        uploadRequest.ext = getExtension(request.getLocalPath());
        uploadRequest.start();
    }

    /**
     * 文件已传到文件服务器：取服务器文件名，登记为医生的资料
     */
    private void onFileUploaded(final MaterialUploadItem request, int httpCode, String content) {
        FileUploadResult result = null;
        // Anything other than HTTP 200 with a body counts as a failure, as does a body that does
        // not parse or a result code other than 0.
        if (httpCode == 200 && !StringUtils.isEmpty(content)) {
            try {
                result = JsonHelper.toObject(new JSONObject(content), FileUploadResult.class);
            } catch (Exception e) {
                Logger.logE(TAG, "onFileUploaded: " + e.getMessage());
            }
        }
        if (result == null || result.getCode() != 0) {
            onUploadFailed(request);
            return;
        }
        // 资料登记接口：服务器文件名、资料名称、文件类型、医生id
        AccountRepository.getInstance().updateBankCard(result.getFileName(), request.getFileName(), request.getFileType(), request.getDoctorId(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                request.setState(MaterialUploadItem.STATE_SUCCESS);
                request.setProgress(100);
                refreshQueue();
                // A finished upload keeps no row, so it shows as done here but is not listed the
                // next time the screen loads.
                deleteRequest(request);
                ToastUtils.showShort(R.string.data_upload_success);
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                onUploadFailed(request);
            }
        });
    }

    private void onUploadFailed(MaterialUploadItem request) {
        request.setState(MaterialUploadItem.STATE_FAILED);
        refreshQueue();
        // The failed state is saved, so the item still shows as failed and ready to retry when the
        // screen is opened again.
        updateRequest(request);
        ToastUtils.showShort(R.string.data_upload_faild);
    }

    private void removeRequest(int position) {
        MaterialUploadItem request = requests.get(position);
        // 上传中的资料不能移除
        if (request.getState() == MaterialUploadItem.STATE_UPLOADING) {
            return;
        }
        // Failed and finished items can be removed; for an item never saved (id 0), only the list
        // entry goes.
        requests.remove(position);
        refreshQueue();
        deleteRequest(request);
    }

    private void refreshQueue() {
        // Callbacks that arrive after the screen starts finishing leave the adapter and the empty
        // text untouched.
        if (isFinishing()) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyTv.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private int indexOf(long id) {
        for (int i = 0; i < requests.size(); i++) {
            if (requests.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    // ------------------------------------------------------------------ t_personal_material

    private void saveRequest(final MaterialUploadItem request) {
        final String userId = String.valueOf(userSession.getUserId());
        // Time of queuing, taken when upload is tapped and stored with the row.
        final String insertDt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<Long>() {
            @Override
            public AsyncResult<Long> runOnDatabase(AsyncResult<Long> result, DoctorDatabaseHelper helper) {
                ContentValues values = toValues(request);
                values.put("user_id", userId);
                values.put("insert_dt", insertDt);
                // SQLite insert returns the new row id, or -1 on failure; -1 then makes
                // updateRequest and deleteRequest skip the item.
                result.setData(helper.getWritableDatabase().insert("t_personal_material", null, values));
                return result;
            }

            @Override
            public void onResult(AsyncResult<Long> result) {
                request.setId(result.getData());
                // A state reached before the row existed is written now.
                if (request.getState() == MaterialUploadItem.STATE_SUCCESS) {
                    // A success that arrived before the insert finished had its delete skipped, so
                    // the row is removed here instead.
                    deleteRequest(request);
                } else {
                    updateRequest(request);
                }
            }
        });
    }

    private void updateRequest(final MaterialUploadItem request) {
        // Items without a saved row are skipped; saveRequest writes their latest state once the
        // insert returns an id.
        if (request.getId() <= 0) {
            return;
        }
        final ContentValues values = toValues(request);
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDatabase(AsyncResult<Void> result, DoctorDatabaseHelper helper) {
                helper.getWritableDatabase().update("t_personal_material", values, "id=?", new String[]{String.valueOf(request.getId())});
                return result;
            }
        });
    }

    private void deleteRequest(final MaterialUploadItem request) {
        // There is no row to delete yet; if the item succeeds before its insert returns,
        // saveRequest removes the row.
        if (request.getId() <= 0) {
            return;
        }
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDatabase(AsyncResult<Void> result, DoctorDatabaseHelper helper) {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.delete("t_personal_material", "id=?", new String[]{String.valueOf(request.getId())});
                return result;
            }
        });
    }

    private static ContentValues toValues(MaterialUploadItem request) {
        ContentValues values = new ContentValues();
        values.put("material_name", request.getFileName());
        values.put("local_file_name", request.getLocalPath());
        values.put("doctor_id", String.valueOf(request.getDoctorId()));
        values.put("file_type", String.valueOf(request.getFileType()));
        // Progress is stored as a whole percent, cut off rather than rounded: 25.7 is saved as 25.
        values.put("upload_progress", String.valueOf((int) request.getProgress()));
        values.put("upload_state", String.valueOf(request.getState()));
        return values;
    }

    private static int parseInt(String value) {
        try {
            return StringUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The name after the last "/", or "" for no path.
     */
    private static String getFileName(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        // "/sdcard/Download/scan.jpg" gives "scan.jpg"; a path with no "/" is returned whole.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The extension in lower case without the dot, or "" when the name has none.
     */
    private static String getExtension(String path) {
        String name = getFileName(path);
        // The dot is searched in the file name only, so a dot in a folder name, as in
        // "/a.b/notes", gives "".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static boolean isPicture(String path) {
        String ext = getExtension(path);
        // Only these five extensions count as pictures; every other file, including one with no
        // extension, is uploaded as a document.
        return "jpg".equals(ext) || "jpeg".equals(ext) || "png".equals(ext) || "gif".equals(ext) || "bmp".equals(ext);
    }
}
