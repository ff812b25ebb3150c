package cn.velmeria.hospital.doctor.ui;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import cn.velmeria.hospital.doctor.core.AppApplication;

/**
 * Base fragment of the older screens, hosted by the framework fragment manager of
 * {@link BaseActivity}. It fills the fields marked {@link AppApplication.Manager}
 * or {@link AppApplication.Inject} when it is created; subclasses inflate and inject their own
 * views.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before the subclass's own onCreate code, which may read the managers.
        AppApplication.getInstance().register(this);
        super.onCreate(savedInstanceState);
    }

    protected <T> T getManager(Class<T> cls) {
        return AppApplication.getInstance().getManager(cls);
    }

    public void showToast(String toast) {
        Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates and shows a progress dialog that the back key can cancel.
     */
    public ProgressDialog createProgressDialog(String msg) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(msg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public int dipToPx(int dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
