/*
 * Fills the title and description from the course info in the arguments. A tap on the like view
 * asks the college repository for that course's like state. The answer then sets the view's
 * selected state and writes the like count into its text.
 */
package cn.velmeria.hospital.doctor.ui.college;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.doctor.core.entity.college.LikeInfo;
import cn.velmeria.hospital.doctor.data.repositories.CollegeRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 简介: the course title and introduction from the course info in the arguments, and the like
 * button. A like is sent only when the button is tapped, and the answer gives the new count.
 */
public class CourseIntroduceFragment extends NewBaseFragment {

    @FindViewById(R.id.fragment_college_course_introduce_title_tv)
    private TextView titleView;
    @FindViewById(R.id.fragment_college_course_introduce_desc_tv)
    private TextView descView;
    @FindViewById(R.id.fragment_college_course_introduce_like_tv)
    private TextView likeView;

    /**
     * Null when there are no arguments or the key is absent. The texts then keep their layout
     * values and taps do nothing.
     */
    private CourseListInfo courseInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_college_course_introduce;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Same key the player screen uses when it builds the arguments.
            courseInfo = (CourseListInfo) bundle.getSerializable("extra_data_key_course_info");
        }
        if (courseInfo != null) {
            titleView.setText(courseInfo.getCourseTitle());
            descView.setText(courseInfo.getCourseDesc());
        }
    }

    @OnClick({R.id.fragment_college_course_introduce_like_tv})
    public void onClick(View v) {
        // Without course info there is no course id to send, so the tap is ignored.
        if (v.getId() == R.id.fragment_college_course_introduce_like_tv && courseInfo != null) {
            sendLike();
        }
    }

    private void sendLike() {
        // The course id is the only input; the answer, not the tap, decides how the view looks
        // afterwards.
        CollegeRepository.getInstance().getLikeInfo(courseInfo.getCourseId(), new ResultCallback<LikeInfo>() {
            @Override
            public void onSuccess(LikeInfo likeInfo, ResponseStatus status) {
                // A null answer leaves the view as it was.
                if (likeInfo != null) {
                    showLike(likeInfo);
                }
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }
        });
    }

    private void showLike(LikeInfo likeInfo) {
        // 已点赞时按钮选中，文字带上点赞总数
        likeView.setSelected(likeInfo.getIsLike() == 1);
        // An isLike of 1 picks the liked string and any other value picks the not-liked one; both
        // take likeNum as the format argument. For example, isLike 1 with 12 likes gives the liked
        // text showing 12.
        likeView.setText(likeView.getContext().getString(likeInfo.getIsLike() == 1 ? R.string.medical_college_liked_num : R.string.medical_college_like_num, likeInfo.getLikeNum()));
    }
}
