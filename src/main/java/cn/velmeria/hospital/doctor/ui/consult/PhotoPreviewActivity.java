/*
 * Pages through the picker's photos and edits its selection. parseIntentExtras takes the lists and
 * start index from WeakDataHolder and the limit from the intent, and initViews builds the pager
 * from the photo paths. Every page change and every check-box tap ends in refresh, which redraws
 * the counter, the check box and the confirm text. The selection list and each photo's select flag
 * are always changed together.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.rounds.adapter.PhotoPagerAdapter;

import cn.velmeria.doctorlibrary.util.photo.Photo;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.HackyViewPager;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片预览
 * <p>
 * Opened by the album picker with its photos, its selection and the photo tapped (handed over
 * through {@link WeakDataHolder}). The user pages through the photos and checks or unchecks them,
 * up to {@code extra_data_key_max_count}; the selection list is changed in place, so the picker
 * reads it back. "完成" returns RESULT_OK; with a limit of one it returns the photo shown as
 * {@code extra_data_key_select_paths}.
 */
public class PhotoPreviewActivity extends NewBaseActivity {

    @FindViewById(R.id.act_photo_preview_title_bar)
    private AppActionBar titleBar;
    @FindViewById(R.id.act_photo_preview_viewpager)
    private HackyViewPager viewPager;
    @FindViewById(R.id.act_photo_preview_select_cb)
    private CheckBox selectCheckBox;
    @FindViewById(R.id.act_photo_preview_confirm_tv)
    private TextView confirmTextView;

    private List<Photo> photos = new ArrayList<>();
    private List<Photo> selectedPhotos = new ArrayList<>();
    /**
     * Index into photos of the page on screen; it is forced into range before first use.
     */
    private int currentIndex;
    /**
     * Defaults to 1, which turns this into a single-pick preview.
     */
    private int maxCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void parseIntentExtras() {
        Object localPhotos = WeakDataHolder.getInstance().getData("extra_data_key_local_photos");
        Object selected = WeakDataHolder.getInstance().getData("extra_data_key_select_photos");
        Object index = WeakDataHolder.getInstance().getData("extra_data_key_index");
        if (localPhotos != null) {
            // The cast keeps the very object taken from the holder; nothing is copied.
            photos = (List<Photo>) localPhotos;
        }
        if (selected != null) {
            selectedPhotos = (List<Photo>) selected;
        }
        // Anything but an Integer, a missing value included, starts at the first photo.
        currentIndex = index instanceof Integer ? (Integer) index : 0;
        maxCount = getIntent().getIntExtra("extra_data_key_max_count", 1);
    }

    @Override
    protected void initViews() {
        List<String> paths = new ArrayList<>();
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        viewPager.setAdapter(new PhotoPagerAdapter(this, paths));
        // For example, index 5 with three photos starts at 0.
        if (currentIndex < 0 || currentIndex >= paths.size()) {
            currentIndex = 0;
        }
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                refresh();
            }
        });
        // 单选时不显示勾选框，完成即选当前图片
        selectCheckBox.setVisibility(maxCount == 1 ? View.GONE : View.VISIBLE);
        selectCheckBox.setOnClickListener(this::onSelectClick);
        confirmTextView.setOnClickListener(this::onConfirmClick);
        refresh();
    }

    private void refresh() {
        // For example, the second of eight photos shows 2/8; with no photos the title is blank.
        titleBar.setTitle(photos.isEmpty() ? "" : (currentIndex + 1) + "/" + photos.size());
        // Matched with contains, so this depends on Photo's equals.
        boolean selected = !photos.isEmpty() && selectedPhotos.contains(photos.get(currentIndex));
        selectCheckBox.setChecked(selected);
        int count = selectedPhotos.size();
        // Plain confirm text for a single pick or an empty selection, otherwise the text with the
        // count.
        confirmTextView.setText(maxCount == 1 || count == 0 ? getString(R.string.photo_picker_confirm)
                : getString(R.string.photo_picker_confirm_count, count));
    }

    private void onSelectClick(View view) {
        if (photos.isEmpty()) {
            return;
        }
        Photo photo = photos.get(currentIndex);
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo);
            photo.setSelect(false);
        } else if (selectedPhotos.size() >= maxCount) {
            showToast(getString(R.string.photo_picker_max_tips, maxCount));
        } else {
            selectedPhotos.add(photo);
            photo.setSelect(true);
        }
        refresh();
    }

    private void onConfirmClick(View view) {
        Intent intent = new Intent();
        // Only a single pick returns a path, that of the photo on screen. A multi-pick returns an
        // empty intent, and the selection stays in the shared list.
        if (maxCount == 1 && !photos.isEmpty()) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(photos.get(currentIndex).getPath());
            intent.putStringArrayListExtra("extra_data_key_select_paths", paths);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onBackClick(View view) {
        finish();
    }
}
