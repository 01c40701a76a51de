/*
 * Builds a popup dialog from a fixed layout that shows a title, a description and either one
 * action button or a Yes/No pair. The constructor chooses the form. Both buttons use the dialog
 * itself as their click handler, which only dismisses it. Back-press and outside touches are
 * disabled, so a button is the only built-in way to close it. Getters expose the views so callers
 * can restyle them or attach their own handlers.
 */
package com.ralraria.personalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralraria.personalia.R;

import java.util.List;

public class CustomAlertDialog extends Dialog implements View.OnClickListener {

    TextView txtTitle;
    TextView txtDescription;

    private Button btnAction;
    private Button btnActionNo;
    private ImageView iconAlert;

    public CustomAlertDialog(Context context) {
        super(context);
        setContentView(R.layout.popup_alert_dialog);
        setCanceledOnTouchOutside(false);
        // Lookups must follow setContentView, since findViewById searches the inflated layout and
        // would otherwise return null.
        findElement();
        iconAlert.setVisibility(View.GONE);
        btnActionNo.setVisibility(View.GONE);
        btnAction.setOnClickListener(this);
        // With this set, the back key no longer closes the dialog.
        setCancelable(false);
    }

    /**
     * The flag's value is never read, so passing true or false gives the same two-button dialog.
     */
    public CustomAlertDialog(Context context, boolean TypeYesNo) {
        super(context);
        setContentView(R.layout.popup_alert_dialog);
        setCanceledOnTouchOutside(false);
        findElement();
        iconAlert.setVisibility(View.GONE);
        btnAction.setText("Yes");
        btnAction.setOnClickListener(this);
        btnActionNo.setText("No");
        btnActionNo.setOnClickListener(this);
        setCancelable(false);
    }

    private void findElement() {
        txtTitle = findViewById(R.id.txt_alert_title);
        txtDescription = findViewById(R.id.txt_alert_description);
        btnAction = findViewById(R.id.btn_action);
        btnActionNo = findViewById(R.id.btn_action_no);
        iconAlert = findViewById(R.id.icon_alert);
    }

    /**
     * A listener set on this button replaces the dialog's own handler, so the new listener must
     * call dismiss itself.
     */
    public Button getButtonAction() {
        return btnAction;
    }

    public Button getButtonActionNo() {
        return btnActionNo;
    }

    public ImageView getIconAlert() {
        return iconAlert;
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    /**
     * A String argument selects this overload, which writes into the layout's title view rather
     * than the window title.
     */
    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    public void setDescription(String message) {
        txtDescription.setText(message);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    // This dialog provides no keyboard shortcuts.
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {}

    /**
     * This callback is deliberately left as a no-op.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
