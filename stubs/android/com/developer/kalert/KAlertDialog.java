// Stand-in for the outside dialog library "KAlertDialog" (com.developer.kalert), which no registry
// serves. It is a plain Dialog built in code: a title, a content text and two buttons (cancel,
// confirm). It does not draw the per-type icon or run any animation; dismissWithAnimation() simply
// dismisses. A button whose text was never set stays GONE. Written from the app's callers only.
package com.developer.kalert;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface KAlertClickListener {
        void onClick(KAlertDialog kAlertDialog);
    }

    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;
    private KAlertClickListener confirmListener;
    private KAlertClickListener cancelListener;

    /** The type (one of the *_TYPE constants) is accepted but not drawn. */
    public KAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Context ctx = getContext();
        int pad = dp(ctx, 20);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        titleView = new TextView(ctx);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(ctx);
        contentView.setTextSize(15);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.setPadding(0, dp(ctx, 10), 0, dp(ctx, 10));
        contentView.setVisibility(View.GONE);
        root.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttonRow = new LinearLayout(ctx);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);

        cancelButton = newButton(ctx);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(KAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        buttonRow.addView(cancelButton, buttonParams(ctx));

        confirmButton = newButton(ctx);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(KAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        buttonRow.addView(confirmButton, buttonParams(ctx));

        root.addView(buttonRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    public KAlertDialog setTitleText(String text) {
        showText(titleView, text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        showText(contentView, text);
        return this;
    }

    public KAlertDialog setConfirmText(String text) {
        showText(confirmButton, text);
        return this;
    }

    public KAlertDialog setCancelText(String text) {
        showText(cancelButton, text);
        return this;
    }

    /** Uses the given drawable resource as the confirm button's background. */
    public KAlertDialog confirmButtonColor(int drawableRes, Context context) {
        setBackground(confirmButton, drawableRes, context);
        return this;
    }

    /** Uses the given drawable resource as the cancel button's background. */
    public KAlertDialog cancelButtonColor(int drawableRes, Context context) {
        setBackground(cancelButton, drawableRes, context);
        return this;
    }

    public KAlertDialog setConfirmClickListener(KAlertClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public KAlertDialog setCancelClickListener(KAlertClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /** No animation in this stand-in: dismisses at once. */
    public void dismissWithAnimation() {
        dismiss();
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private static void setBackground(Button button, int drawableRes, Context context) {
        if (drawableRes == 0) {
            return;
        }
        Context source = context != null ? context : button.getContext();
        button.setBackground(source.getResources().getDrawable(drawableRes, source.getTheme()));
    }

    private static Button newButton(Context ctx) {
        Button button = new Button(ctx);
        button.setAllCaps(false);
        button.setVisibility(View.GONE);
        return button;
    }

    private static LinearLayout.LayoutParams buttonParams(Context ctx) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        int margin = dp(ctx, 5);
        params.setMargins(margin, margin, margin, 0);
        return params;
    }

    private static int dp(Context ctx, int value) {
        return Math.round(value * ctx.getResources().getDisplayMetrics().density);
    }
}
