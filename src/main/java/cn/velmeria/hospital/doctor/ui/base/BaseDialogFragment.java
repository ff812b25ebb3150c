package cn.velmeria.hospital.doctor.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.velmeria.utils.Preconditions;

/**
 * Base dialog fragment. It contains basic lifecycle logic used in subclasses.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private Activity activity;

    /**
     * The layout is inflated and all three init hooks run, in order, before create(). Subclass
     * views are therefore set up before the dialog exists.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This relies on onAttach having stored the activity. It throws if the dialog is built
        // before attachment.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityOrThrow(), getThemeId());
        builder.setCancelable(false);
        // With a null root, layout_ attributes on the layout's root element are ignored.
        View inflate = getInflater().inflate(getLayoutId(), null);
        builder.setView(inflate);
        beforeInitViews();
        initViews(inflate);
        afterInitViews();
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onDialogReady runs before super.onCreateView, on every view creation, not only the
        // first.
        Dialog dialog = getDialog();
        onDialogReady(dialog);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected Activity getActivityOrThrow() {
        // Fails with a message instead of returning null when called before onAttach.
        return Preconditions.requireNonNull(activity, "activity can not be null");
    }

    protected LayoutInflater getInflater() {
        return LayoutInflater.from(getActivityOrThrow());
    }

    /**
     * Initialize views. This methods will be called after {@link #beforeInitViews()} and before {@link #afterInitViews()}.
     *
     * @param view dialog view
     */
    protected abstract void initViews(View view);

    /**
     * Get dialog layout ID.
     *
     * @return a ID of definite layout
     */
    protected abstract int getLayoutId();

    /**
     * A optional method for subclass to do something before initializing views.
     */
    protected void beforeInitViews() {

    }

    /**
     * After creating and initializing views. A optional method for subclass to do something.
     */
    protected void afterInitViews() {

    }

    /**
     * Called from {@link #onCreateView} with this fragment's dialog.
     *
     * @param dialog the fragment's dialog
     */
    protected abstract void onDialogReady(Dialog dialog);

    /**
     * Get dialog theme ID.
     *
     * @return a ID of dialog theme
     */
    protected abstract int getThemeId();
}
