/*
 * Shows a scrollable text dialog through static fields, so only one dialog is tracked at a time.
 * showDialog inflates a new Dialog, wires the close button to dismissDialog and shows it.
 * dismissDialog acts on whichever dialog showDialog created most recently, so it requires
 * showDialog to have run first.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;

public class ScrollViewDialog {
    public static Dialog dialog;
    public static Button closeButton;
    public static TextView contentText, headingText;

    public static void onCloseClicked(View view) {
        dismissDialog();
    }

    public static void dismissDialog() {
        dialog.dismiss();
    }

    public static void showDialog(Context context, String stringText) {
        dialog = null;
        // Each call replaces the stored dialog, so a dialog shown earlier can no longer be
        // dismissed through this class.
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_scroll_view);
        // Cancelable, so back and outside touches also dismiss it, besides the close button.
        dialog.setCancelable(true);

        closeButton = dialog.findViewById(R.id.close_btn_scrollview);
        contentText = dialog.findViewById(R.id.textViewContent);
        headingText = dialog.findViewById(R.id.heading_popupupscrollView);

        contentText.setText(stringText);
        closeButton.setOnClickListener(view -> ScrollViewDialog.onCloseClicked(view));
        dialog.show();

    }

}
