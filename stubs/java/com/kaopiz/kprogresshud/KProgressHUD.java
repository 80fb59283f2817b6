/*
 * Stand-in for KProgressHUD (com.kaopiz.kprogresshud; not served by a registry): a dialog with a
 * spinning progress bar over a dimmed screen.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;

    public KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** The one style the app asks for, the spinning bar, is the only one drawn. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** The platform spinner turns at its own speed. */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
