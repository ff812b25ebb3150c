/*
 * Shows a list of pictures in a swipeable pager with a "current/total" title. handleIntent fills
 * picUrls, either from a BrowserPicEvent or by pairing the application's server URLs with local
 * copies, and initViews builds the pager from that list. Paging updates currentIndex and the
 * title, and tapping a photo shows or hides the title bar. A delete action is added only for a
 * diagnosis picture with its info present.
 */
package cn.velmeria.hospital.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.rounds.adapter.PhotoPagerAdapter;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DiagnosisFileInfo;
import cn.velmeria.hospital.doctor.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;

import doctor.consult.callbacks.ConsultViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 * <p>
 * Two ways in: a {@link BrowserPicEvent} under {@code extra_data_key_browser_info} (the pictures'
 * URLs and the one to start at), or a diagnosis picture ({@code extra_data_key_is_diagnosis}) whose
 * local copies and server URLs the caller left in the application. A diagnosis picture can be
 * deleted: the screen then returns RESULT_OK with the picture's info, and the caller removes it.
 */
public class PicBrowseActivity extends NewBaseActivity {

    @FindViewById(R.id.act_pic_browse_title_bar)
    private AppActionBar titleBar;
    @FindViewById(R.id.act_pic_browse_viewpager)
    private HackyViewPager viewPager;

    /**
     * Filled once in handleIntent and then given to the pager adapter; currentIndex follows the
     * selected page.
     */
    private final List<String> picUrls = new ArrayList<>();
    private int currentIndex;
    private boolean diagnosis;
    private DiagnosisFileInfo diagnosisFileInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pic_browse;
    }

    @Override
    protected void handleIntent(Intent intent, ConsultViewListener listener) {
        super.handleIntent(intent, listener);
        BrowserPicEvent event = (BrowserPicEvent) intent.getSerializableExtra("extra_data_key_browser_info");
        if (event != null) {
            if (event.getServerFilePaths() != null) {
                picUrls.addAll(event.getServerFilePaths());
            }
            currentIndex = event.getIndex();
            // This early return leaves diagnosis false, so pictures opened through an event never
            // get the delete action.
            return;
        }
        currentIndex = intent.getIntExtra("extra_data_key_index", 0);
        diagnosis = intent.getBooleanExtra("extra_data_key_is_diagnosis", false);
        diagnosisFileInfo = (DiagnosisFileInfo) intent.getSerializableExtra("extra_data_key_diagnosis_info");
        List<String> localPaths = AppApplication.getInstance().getLocalFilePaths();
        List<String> serverUrls = AppApplication.getInstance().getServerUrls();
        // 本地已有的图片直接显示，否则从服务器加载
        for (int i = 0; i < CollectionUtils.size(serverUrls); i++) {
            String localPath = i < CollectionUtils.size(localPaths) ? localPaths.get(i) : null;
            picUrls.add(localPath != null && FileUtil.isFileExist(localPath) ? localPath : serverUrls.get(i));
        }
    }

    @Override
    protected void initViews() {
        // An index outside the list, such as 5 with three pictures or -1, falls back to the first
        // picture.
        if (currentIndex < 0 || currentIndex >= picUrls.size()) {
            currentIndex = 0;
        }
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, picUrls);
        adapter.setPhotoTapListener(this::onPhotoTap);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        updateTitle();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateTitle();
            }
        });
        // The delete action needs both the diagnosis flag and the info, since the info is what is
        // returned to the caller.
        if (diagnosis && diagnosisFileInfo != null) {
            titleBar.addFunction(AppActionBar.FUNCTION_RIGHT_TEXT);
            titleBar.setRightText(getString(R.string.rounds_medical_record_module_delete));
            titleBar.setRightTextOnClickListener(this::onDeleteClick);
        }
    }

    private void updateTitle() {
        // Positions count from 0 and the title from 1: the second of three pictures shows "2/3",
        // and an empty list shows no title.
        titleBar.setTitle(picUrls.isEmpty() ? "" : (currentIndex + 1) + "/" + picUrls.size());
    }

    private void onPhotoTap(ImageView view, float x, float y) {
        // Each tap flips the title bar between shown and gone.
        titleBar.setVisibility(titleBar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 删除诊断图片：交给调用页面删除
     */
    private void onDeleteClick(View view) {
        Intent intent = new Intent();
        // The caller gets back the same info it passed in, which identifies the picture to remove.
        intent.putExtra("extra_data_key_diagnosis_info", diagnosisFileInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
