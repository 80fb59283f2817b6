/*
 * Stand-in for GrenderG's Toasty (es.dmoral.toasty; not served by a registry): its error and
 * success toasts, here plain Toasts with the message.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
