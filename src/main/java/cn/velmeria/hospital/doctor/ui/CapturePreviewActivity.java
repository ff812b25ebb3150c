/*
 * Shows the photo paths passed in the intent in a swipeable pager and keeps the pager position in
 * currentIndex. The title shows that position as "n/total". The user can delete the photo being
 * shown or accept the rest. After a removal, the adapter is notified and the pager is moved to the
 * corrected index. Every exit, including the back key, goes through finishWithResult.
 */
package cn.velmeria.hospital.doctor.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.rounds.adapter.PhotoPagerAdapter;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import java.util.ArrayList;

/**
 * 拍照预览
 * <p>
 * Pages through the photos taken ({@code extra_data_key_paths}, newest first); the photo shown
 * can be deleted. The remaining paths always go back under the same key: RESULT_OK when the user
 * uploads them, RESULT_CANCELED when the user goes back to taking photos.
 */
public class CapturePreviewActivity extends NewBaseActivity {

    @FindViewById(R.id.act_capture_preview_title_bar)
    private AppActionBar titleBar;
    @FindViewById(R.id.act_capture_preview_viewpager)
    private HackyViewPager viewPager;
    @FindViewById(R.id.act_capture_preview_delete_tv)
    private TextView deleteTextView;
    @FindViewById(R.id.act_capture_preview_upload_tv)
    private TextView uploadTextView;

    /**
     * Starts empty, so a missing extra leaves an empty pager rather than a null list.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private PhotoPagerAdapter pagerAdapter;
    private int currentIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture_preview;
    }

    @Override
    protected void parseIntentExtras() {
        ArrayList<String> paths = getIntent().getStringArrayListExtra("extra_data_key_paths");
        if (paths != null) {
            photoPaths = paths;
        }
    }

    @Override
    protected void initViews() {
        pagerAdapter = new PhotoPagerAdapter(this, photoPaths);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateTitle();
            }
        });
        deleteTextView.setOnClickListener(this::onDeleteClick);
        uploadTextView.setOnClickListener(this::onUploadClick);
        updateTitle();
    }

    private void updateTitle() {
        // An empty list gives an empty title; otherwise index 0 of 3 photos shows "1/3".
        titleBar.setTitle(photoPaths.isEmpty() ? "" : (currentIndex + 1) + "/" + photoPaths.size());
    }

    /**
     * 删除当前图片；删完后回到拍照
     */
    private void onDeleteClick(View view) {
        if (photoPaths.isEmpty()) {
            return;
        }
        photoPaths.remove(currentIndex);
        // Deleting the only photo leaves nothing to preview, so the screen closes as
        // RESULT_CANCELED with an empty list.
        if (photoPaths.isEmpty()) {
            finishWithResult(RESULT_CANCELED);
            return;
        }
        // Deleting the last page is the only case that needs this. For example, removing index 2
        // of 3 leaves 2 photos, so the index moves back to 1 and the title reads "2/2".
        if (currentIndex >= photoPaths.size()) {
            currentIndex = photoPaths.size() - 1;
        }
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentIndex);
        updateTitle();
    }

    private void onUploadClick(View view) {
        // With no photos, the upload button does nothing.
        if (!photoPaths.isEmpty()) {
            finishWithResult(RESULT_OK);
        }
    }

    public void onBackClick(View view) {
        finishWithResult(RESULT_CANCELED);
    }

    @Override
    public void onBackPressed() {
        finishWithResult(RESULT_CANCELED);
    }

    private void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("extra_data_key_paths", photoPaths);
        // setResult must come before finish() so the result reaches the caller.
        setResult(resultCode, intent);
        finish();
    }
}
