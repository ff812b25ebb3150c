/*
 * Binds a list of strings to rows whose two buttons report an action code to a listener: 1 for the
 * upload button and 2 for the phone button. convert never shows the string itself. Every row
 * reports the same two codes, and the callback carries only the code, not the row's item or
 * position.
 */
package cn.velmeria.hospital.doctor.ui.home;

import android.view.View;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import user.UserSession;

import java.util.List;

public class OutpatientReferralAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Receives the action code of a tapped row button.
     */
    public interface ReferralActionListener {
        void onReferralAction(int action);
    }

    /**
     * Both click handlers call this without a null check, so it has to be set by the constructor.
     */
    private ReferralActionListener listener;

    public OutpatientReferralAdapter(int layoutResId, List<String> data, ReferralActionListener listener) {
        super(layoutResId, data);
        AppApplication.getInstance().getManager(UserSession.class).getUserInfo().getUserId();
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView btnUploadInfo = helper.getView(R.id.upload_patient_info_button);
        TextView btnCellphone = helper.getView(R.id.cellphone_button);

        // Listeners are set again each time a row is bound, replacing any that a recycled row view
        // carried before.
        btnUploadInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReferralAction(1);
            }
        });

        btnCellphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReferralAction(2);
            }
        });
    }
}
