package cn.velmeria.hospital.doctor.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.common.ShareItem;

import java.util.List;

/**
 * 分享对话框
 * <p>
 * A bottom sheet with one cell per share target, four to a row. Tapping a cell closes the sheet
 * and tells the listener which target was chosen, by the item's type: 1 WeChat, 2 WeChat moments,
 * 3 QQ, 4 QQ zone, 5 copy link, 7 save image.
 */
public class ShareDialog extends Dialog {

    @FindViewById(R.id.dialog_share_items_gv)
    private GridView itemsGv;
    @FindViewById(R.id.dialog_share_cancel_tv)
    private TextView cancelTv;

    private final List<ShareItem> shareItems;
    private OnShareClickListener listener;

    public ShareDialog(Activity activity, List<ShareItem> shareItems) {
        super(activity, R.style.custom_noActionbar_window_style);
        this.shareItems = shareItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        ViewInjecter.inject(this);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottomDialog);
        setCanceledOnTouchOutside(true);

        ShareDialogAdapter adapter = new ShareDialogAdapter(getContext());
        adapter.setData(shareItems);
        itemsGv.setAdapter(adapter);
        adapter.setOnAdapterItemClickListener((position, item) -> onItemClick(item));
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.dialog_share_cancel_tv)
    public void onClick(View view) {
        dismiss();
    }

    /**
     * The sheet closes first, so a target that opens another screen is not covered by it.
     */
    private void onItemClick(ShareItem item) {
        dismiss();
        if (listener == null || item == null) {
            return;
        }
        switch (item.type) {
            case 1:
                listener.onWeChatClick();
                break;
            case 2:
                listener.onWeChatMomentsClick();
                break;
            case 3:
                listener.onQqClick();
                break;
            case 4:
                listener.onQqZoneClick();
                break;
            case 5:
                listener.onCopyLinkClick();
                break;
            case 7:
                listener.onSaveImageClick();
                break;
            default:
                break;
        }
    }

    /**
     * 分享点击监听
     */
    public interface OnShareClickListener {
        void onSaveImageClick();

        void onWeChatClick();

        void onWeChatMomentsClick();

        void onQqZoneClick();

        void onQqClick();

        void onCopyLinkClick();
    }
}
