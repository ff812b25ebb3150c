/*
 * Pages through a list of image URLs passed in the launching Intent and shows "position/count" in
 * the title bar, and tapping a photo hides or shows that bar. handleIntent fills the fields,
 * initDatas builds the adapter from the URL list, and initViews attaches that adapter. When the
 * doctor-order flag is set, a delete action removes the current picture on the server. On success,
 * the activity returns the picture's index and name as its result.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.ui.HackyViewPager;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import doctor.consult.callbacks.ConsultViewListener;

import app.rounds.adapter.PhotoPagerAdapter;

/**
 * <p>首程图片浏览</p>
 */
public class FirstJourneyPicBrowseActivity extends NewBaseActivity {
    @FindViewById(R.id.activity_first_journey_browse_viewpager)
    private HackyViewPager viewPager; // 图片浏览ViewPager
    @FindViewById(R.id.activity_first_journey_browse_title_bar)
    private AppActionBar titleBar; // 标题栏

    private PhotoPagerAdapter pictureAdapter;// 图片ViewPagerAdapter
    private ArrayList<String> serverUrls = new ArrayList<>(); // 图片Url列表
    private List<FirstJourneyPicInfo> picInfos = new ArrayList<>();// 图片信息列表
    /**
     * This is the index of the visible page, and it is used to index both serverUrls and picInfos,
     * so the two lists must line up position by position.
     */
    private int currentIndex;
    private boolean doctorOrder;
    private int appointInfoId = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_first_journey_pic_browse;
    }

    @Override
    protected void handleIntent(Intent intent, ConsultViewListener listener) {
        super.handleIntent(intent, listener);
        serverUrls = (ArrayList<String>) intent.getSerializableExtra("extra_data_key_server_url");
        currentIndex = intent.getIntExtra("extra_data_key_index", 0);
        // This replaces the empty default list, so the delete path depends on the caller supplying
        // picture infos in the same order as the URLs.
        picInfos = (ArrayList<FirstJourneyPicInfo>) intent.getSerializableExtra("extra_data_key_pic_name");
        doctorOrder = intent.getBooleanExtra("extra_data_key_doctor_order", false);
        appointInfoId = intent.getIntExtra("extra_data_key_appointinfo_id", 0);
    }

    @Override
    protected void initDatas() {
        pictureAdapter = new PhotoPagerAdapter(this, serverUrls);
        pictureAdapter.setPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
    }

    @Override
    protected void initViews() {
        // The int addition runs before string concatenation, so an index of 0 with 5 URLs gives
        // the title "1/5".
        titleBar.setTitle(currentIndex + 1 + "/" + CollectionUtils.getSize(serverUrls));
        if (doctorOrder) {
            titleBar.addFunction(4);
            // The delete text and its listener are only visible when the activity was opened with
            // the doctor-order flag.
            titleBar.setRightText(getString(R.string.rounds_medical_record_module_delete));
        }
        titleBar.setLeftOnClickListener(this::onBackClick);
        viewPager.setAdapter(pictureAdapter);
        // setCurrentItem is called after setAdapter because the pager has no pages to select until
        // an adapter is set.
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeping currentIndex in sync with the pager ensures that both the title and a
                // later delete refer to the page the user is looking at.
                currentIndex = position;
                titleBar.setTitle(currentIndex + 1 + "/" + CollectionUtils.getSize(serverUrls));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        titleBar.setRightTextOnClickListener(this::onDeleteClick);
    }

    private void onPhotoTap(ImageView view, float x, float y) {
        toggleTitleBar();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 切换标题栏显/隐
     */
    private void toggleTitleBar() {
        if (titleBar.getVisibility() == View.GONE) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }


    /**
     * 删除当前首程图片
     */
    private void deleteCurrentPic() {
        // 3 表示上传完成，其他状态不允许删除
        if (picInfos.get(currentIndex).getUpLoadState() != 3) {
            ToastUtils.showShort("图片正在上传不能删除");
            return;
        }
        // The progress dialog stays open for the whole request and is closed in onFinish.
        ProgressDialog progressDialog = showProgressDialog(getString(R.string.consult_deleting_voice_file));
        // The server is told which appointment and which picture name to delete; the name is taken
        // from picInfos at the current page.
        ConsultRepository.getInstance().deleteFirstJourneyPic(appointInfoId, picInfos.get(currentIndex).getPicName(), new ResultCallback<Void>() {
            @Override
            public void onFail(ResponseStatus responseStatus) {
                super.onFail(responseStatus);
                ToastUtils.showShort(R.string.consult_del_voice_file_field);
            }

            @Override
            public void onSuccess(Void response, ResponseStatus responseStatus) {
                ToastUtils.showShort("删除成功！");
                Intent intent = new Intent();
                // The result carries the deleted index and picture name so the caller can drop the
                // matching entry from its own list; the activity then closes.
                intent.putExtra("extra_data_key_index", currentIndex);
                intent.putExtra("extra_data_key_pic_name", picInfos.get(currentIndex).getPicName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFinish() {
                // The progress dialog opened before the request is cancelled here, so it does not
                // stay on screen after the delete completes.
                progressDialog.cancel();
            }
        });
    }

    private void onDeleteClick(View view) {
        deleteCurrentPic();
    }
}
