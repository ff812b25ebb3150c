/*
 * Lets the user pick local photos from a 4-column grid and returns their file paths to the caller
 * under extra_data_key_select_paths. The cap comes from the extra_data_key_max_count extra, or 99
 * when it is absent. A cap of 1 switches to single-pick mode: the confirm bar and the per-cell
 * check icons are hidden, and the pick is made from the preview screen. Photos come from the first
 * directory that MediaStoreHelper reports, and check taps keep mSelectPhotoList in step with the
 * adapter. Mask taps hand both lists to PhotoPreviewActivity through WeakDataHolder, and
 * onActivityResult reads them back.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.velmeria.doctorlibrary.util.common.AppUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.photo.MediaStoreHelper;
import cn.velmeria.doctorlibrary.util.photo.OnItemCheckListener;
import cn.velmeria.doctorlibrary.util.photo.OnItemClickListener;
import cn.velmeria.doctorlibrary.util.photo.Photo;
import cn.velmeria.doctorlibrary.util.photo.PhotoDirectory;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器
 */
public class PhotoPickerActivity extends BaseActivity {
    /**
     * Cap used when the starting intent carries no max count.
     */
    private final int DEFAULT_MAX_COUNT = 99;

    @FindViewById(R.id.activity_photo_picker_photos_rv)
    private RecyclerView mPhotosRv;
    @FindViewById(R.id.activity_photo_picker_bottom_rl)
    private RelativeLayout mBottomRl;
    @FindViewById(R.id.activity_photo_picker_confirm_btn)
    private Button mConfirmBtn;

    private int mMaxCount;
    private List<PhotoDirectory> mDirectories;
    private List<Photo> mPhotoList;
    private List<Photo> mSelectPhotoList;
    private PhotoGridAdapter mPhotoGridAdapter;
    private int mAppointmentId;
    private boolean mFromPayment;
    /**
     * Request code that ties the preview's result back to this screen in onActivityResult.
     */
    private final int CODE_PHOTO_PREVIEW = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        ViewInjecter.inject(this);

        initData();
        initView();
        addAdapter();
        getDirectories();
        setListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_PHOTO_PREVIEW:
                // In single-pick mode the preview supplies the paths itself; a cancelled preview
                // or missing data leaves this screen open.
                if (mMaxCount == 1) {
                    if (resultCode == RESULT_OK && data != null) {
                        ArrayList<String> paths = data.getStringArrayListExtra("extra_data_key_select_paths");
                        setSinglePhoto(paths);
                    }
                } else {
                    // Both lists are read back whatever the result code, since the user may have
                    // changed the selection while previewing.
                    mPhotoList = (ArrayList) WeakDataHolder.getInstance().getData("extra_data_key_local_photos");
                    mSelectPhotoList = (ArrayList) WeakDataHolder.getInstance().getData("extra_data_key_select_photos");
                    if (resultCode == RESULT_OK) {
                        setConfirm();
                    } else {
                        // Passing the selection size keeps the adapter's counter equal to the
                        // restored list. For example, leaving 2 photos selected in the preview
                        // lets the cap check start from 2.
                        mPhotoGridAdapter.setData(mPhotoList, mSelectPhotoList.size());
                        refreshPreviewTextView(mSelectPhotoList.size());
                    }
                }
                break;
        }
    }

    @OnClick({R.id.activity_photo_picker_confirm_btn})
    public void onClick(View view) {
        // An empty selection does nothing, which matches the gray button state set by
        // refreshPreviewTextView.
        if (!mSelectPhotoList.isEmpty()) {
            setConfirm();
        }
    }

    private void initData() {
        mMaxCount = getIntent().getIntExtra("extra_data_key_max_count", DEFAULT_MAX_COUNT);
        mAppointmentId = getIntent().getIntExtra("extra_data_key_appointment_id", 0);
        mFromPayment = getIntent().getBooleanExtra("extra_data_key_is_payment", false);
        mDirectories = new ArrayList<>();
        mPhotoList = new ArrayList<>();
        mSelectPhotoList = new ArrayList<>();
    }

    private void initView() {
        mPhotosRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spacing of 5.0 from AppUtil.dipTopx goes above and to the right of every cell.
                int space = AppUtil.dipTopx(getActivity(), 5.0F);
                outRect.top = space;
                outRect.right = space;
            }
        });
        //底部是否显示
        if (mMaxCount == 1) {
            // In single-pick mode there is no confirm bar; results come back only through the
            // preview.
            mBottomRl.setVisibility(View.GONE);
        } else {
            mBottomRl.setVisibility(View.VISIBLE);
        }
    }

    private void addAdapter() {
        mPhotoGridAdapter = new PhotoGridAdapter(getActivity(), mMaxCount);
        // Four columns, scrolling vertically.
        final StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        mPhotosRv.setLayoutManager(mLayoutManager);
        // With no item animator, the notifyItemChanged calls after each check tap redraw cells in
        // place without the default change animation.
        mPhotosRv.setItemAnimator(null);
        mPhotosRv.setAdapter(mPhotoGridAdapter);
    }

    private void getDirectories() {
        Logger.logI(4, "PhotoPickerActivity-->getDirectories()");
        MediaStoreHelper.getPhotoDirs(getActivity(), new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResultCallback(List<PhotoDirectory> dirs) {
                mDirectories.clear();
                mDirectories.addAll(dirs);
                mPhotoList.clear();
                // Only the first returned directory is shown, and setData with a single argument
                // starts the adapter's selection count at zero.
                mPhotoList.addAll(mDirectories.get(0).getPhotos());
                Logger.logI(4, "PhotoPickerActivity-->getDirectories()-->mPhotoList.size()-->" + mPhotoList.size());
                mPhotoGridAdapter.setData(mPhotoList);
            }
        });
    }

    private void setListener() {
        mPhotoGridAdapter.setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean OnItemCheck(int position, Photo photo, boolean isCheck) {
                // isCheck is the state before the tap: true removes the photo, and false adds it
                // unless the cap is reached.
                if (isCheck) {
                    mSelectPhotoList.remove(photo);
                } else {
                    // With mMaxCount 3 and three photos already selected, the user gets a toast
                    // and the list is left unchanged; the adapter's own count check also refuses
                    // to set the flag.
                    if (mSelectPhotoList.size() >= mMaxCount) {
                        showToast(getString(R.string.photo_picker_max_tips, mMaxCount));
                        return true;
                    } else {
                        mSelectPhotoList.add(photo);
                    }
                }
                refreshPreviewTextView(mSelectPhotoList.size());
                return false;
            }
        });

        mPhotoGridAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Photo photo) {
                Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
                // The lists travel through WeakDataHolder rather than the intent, under the same
                // keys read back in onActivityResult; only the max count goes as a normal extra.
                WeakDataHolder.getInstance().saveData("extra_data_key_local_photos", mPhotoList);
                WeakDataHolder.getInstance().saveData("extra_data_key_select_photos", mSelectPhotoList);
                WeakDataHolder.getInstance().saveData("extra_data_key_index", position);
                intent.putExtra("extra_data_key_max_count", mMaxCount);
                PhotoPickerActivity.this.startActivityForResult(intent, CODE_PHOTO_PREVIEW);
            }
        });
    }

    /**
     * 刷新按钮
     */
    private void refreshPreviewTextView(int count) {
        // Zero shows the plain label on a gray background; any positive count is shown in the
        // label, in white on blue.
        if (count <= 0) {
            mConfirmBtn.setText(R.string.photo_picker_confirm);
            mConfirmBtn.setTextColor(getResources().getColor(R.color.color_999999));
            mConfirmBtn.setBackgroundResource(R.drawable.bg_btn_photo_gray_clickable_false);
        } else {
            mConfirmBtn.setText(getString(R.string.photo_picker_confirm_count, count));
            mConfirmBtn.setTextColor(getResources().getColor(R.color.color_white));
            mConfirmBtn.setBackgroundResource(R.drawable.bg_btn_photo_blue);
        }
    }

    //单选返回数据
    private void setSinglePhoto(ArrayList<String> paths) {
        // Forwards the preview's paths unchanged as the result and closes the picker.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("extra_data_key_select_paths", paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    //多选返回数据
    private void setConfirm() {
        ArrayList<String> paths = new ArrayList<>();
        // The returned paths keep the order of mSelectPhotoList.
        for (Photo photo : mSelectPhotoList) {
            paths.add(photo.getPath());
        }

        Intent intent = new Intent();
        intent.putStringArrayListExtra("extra_data_key_select_paths", paths);
        setResult(RESULT_OK, intent);
        finish();
    }
}
