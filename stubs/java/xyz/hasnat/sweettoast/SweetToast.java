// Stands in for xyz.hasnat.sweettoast.SweetToast (styled toasts): a small replacement, not the library; shows a plain Toast.
package xyz.hasnat.sweettoast;

import android.content.Context;
import android.widget.Toast;

public final class SweetToast {
    private SweetToast() {}

    public static void info(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /** [duration] in milliseconds: 2 s or more shows a long toast, less a short one. */
    public static void info(Context context, String message, int duration) {
        show(context, message, duration >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void warning(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void error(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void success(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String message, int length) {
        Toast.makeText(context, message, length).show();
    }
}
