/*
 * Binds each consultation doctor into a pill-shaped row whose look depends on one shared selected
 * user id. The row with the matching id gets the filled background and white text, and every other
 * row gets the outlined style. Tapping a row stores its id through setSelectedUserId, which
 * redraws the whole list, and then tells the optional listener. Tapping the star only forwards the
 * item and its position. The id starts at 0, so no row is highlighted until a selection is made,
 * unless a doctor's id is 0.
 */
package cn.velmeria.hospital.doctor.ui.consult.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitDoctorInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 会诊筛选 - 医生adapter
 */
public class VisitScreenDoctorAdapter extends BaseQuickAdapter<VisitDoctorInfo, VisitScreenDoctorAdapter.DoctorViewHolder> {

    /**
     * Used only to resolve the text colours in convert.
     */
    private Context context;
    private int selectedUserId = 0;
    private VisitDoctorSelectListener listener;

    public VisitScreenDoctorAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(DoctorViewHolder helper, final VisitDoctorInfo item) {
        // Rows are compared by id, so every item that shares the selected id is drawn as selected.
        if(item.getUserId() == selectedUserId){
            helper.layout.setBackgroundResource(R.drawable.bg_solid_8c43adf6_stroke_45aef8_radius_40);
            helper.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
        }else {
            helper.nameText.setTextColor(ContextCompat.getColor(context, R.color.text_color_45aef8_b4defc));
            helper.layout.setBackgroundResource(R.drawable.bg_solid_00000000_stroke_45aef8_radius_40);
        }
        helper.nameText.setText(item.getRealName());
        // TextUtils.isEmpty treats null and "" alike, so the star is selected only when a start
        // date string is present.
        helper.starIcon.setSelected(!TextUtils.isEmpty(item.getStartDt()));
        if (item.getAppCount() > 0){
            helper.redPointIcon.setVisibility(View.VISIBLE);
        }else {
            helper.redPointIcon.setVisibility(View.GONE);
        }

        // The selection is stored and the list redrawn even when no listener is registered, and
        // the redraw is requested before the listener is called.
        helper.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记录当前选中的userId
                setSelectedUserId(item.getUserId());
                if (listener != null){
                    listener.onSelected(item);
                }
            }
        });
        helper.starIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // The position comes from indexOf on the current data, which returns -1 if the
                    // item is no longer in the list.
                    listener.onStarClick(item, getData().indexOf(item));
                }
            }
        });
    }

    class DoctorViewHolder extends BaseViewHolder {
        public LinearLayout layout;
        public TextView nameText;
        public ImageView starIcon;
        public ImageView redPointIcon;

        /**
         * Each row's four views are looked up once here and reused on every rebind.
         */
        public DoctorViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_visit_screen_doctor_layout_ll);
            nameText = view.findViewById(R.id.item_visit_screen_doctor_text_tv);
            starIcon = view.findViewById(R.id.item_visit_screen_doctor_star_iv);
            redPointIcon = view.findViewById(R.id.item_visit_screen_doctor_red_point_iv);
        }
    }

    public int getSelectedUserId() {
        return this.selectedUserId;
    }

    public void setOnItemSelectListener(VisitDoctorSelectListener listener){
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every row, which clears the old highlight and draws the new one
     * in the same pass.
     */
    public void setSelectedUserId(int selectedUserId) {
        this.selectedUserId = selectedUserId;
        notifyDataSetChanged();
    }

    public interface VisitDoctorSelectListener{

        /** 点击会诊医生 */
        void onSelected(VisitDoctorInfo info);

        /** 点击星星 */
        void onStarClick(VisitDoctorInfo info, int pos);

    }
}
