/*
 * Shows a modal progress dialog built from kprogresshud_hud. create returns an empty builder, and
 * the setters store the label, details label, cancellability and dim amount. show() reads all of
 * them at once to build a new Dialog, so setters called after show() do not change the visible
 * dialog. dismiss() closes the dialog built most recently.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;

/**
 * The app's progress HUD: a dialog with a spinner, a label and a details label (layout
 * kprogresshud_hud). Setters return the HUD so calls chain; show() builds the dialog.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private Dialog dialog;
    private String label;
    private String detailsLabel;
    private boolean cancellable = true;
    /**
     * This defaults to 0, so without setDimAmount the FLAG_DIM_BEHIND set in show() darkens
     * nothing.
     */
    private float dimAmount;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    public KProgressHUD setDetailsLabel(String detailsLabel) {
        this.detailsLabel = detailsLabel;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD show() {
        dialog = new Dialog(context);
        // The title feature is removed before setContentView, because requestWindowFeature must
        // come before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.kprogresshud_hud);
        dialog.setCancelable(cancellable);
        Window window = dialog.getWindow();
        // The transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(dimAmount);
        showText((TextView) dialog.findViewById(R.id.label), label);
        showText((TextView) dialog.findViewById(R.id.details_label), detailsLabel);
        dialog.show();
        return this;
    }

    /**
     * A null text leaves the view as the layout defines it; this method only ever makes a view
     * visible, never hides one.
     */
    private static void showText(TextView view, String text) {
        if (text != null) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing if show() was never called or the dialog is no longer showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
