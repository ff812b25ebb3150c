package app.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

import cn.velmeria.hospital.doctor.core.entity.train.TrainTeacherItem;
import cn.velmeria.hospital.doctor.util.TrainChoiceTeacherHelper;

/**
 * 带教老师选择弹窗: the teacher list popup of {@link TrainChoiceTeacherHelper}, whose tapped
 * teacher goes to the listener.
 */
public class TeacherChoicePopup {

    private Context context;
    private TeacherSelectListener listener;
    private View anchorView;

    /**
     * @param context  the screen (an activity)
     * @param listener told which teacher was tapped
     */
    public TeacherChoicePopup setActivity(Context context, TeacherSelectListener listener) {
        this.context = context;
        this.listener = listener;
        return this;
    }

    /**
     * @param anchorView the view the popup is shown over; the screen's window when not set
     */
    public TeacherChoicePopup setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    /**
     * Shows the popup with the teachers.
     */
    public PopupWindow show(List<TrainTeacherItem> teachers) {
        return new TrainChoiceTeacherHelper.TrainChoiceTeacherBuilder()
                .setActivity((Activity) context, new TrainChoiceTeacherHelper.TrainChoiceTeacherBuilder.OnChoiceTeacherCallback() {
                    @Override
                    public void onChoiceTeacherCallback(TrainTeacherItem info) {
                        listener.onTeacherSelected(info);
                    }
                })
                .setParent(anchorView)
                .build(teachers);
    }

    /**
     * 老师选择监听
     */
    public interface TeacherSelectListener {
        void onTeacherSelected(TrainTeacherItem trainTeacherItem);
    }
}
