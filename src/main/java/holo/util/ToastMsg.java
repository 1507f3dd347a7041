package holo.util;

import android.content.Context;

public class ToastMsg {
    /**
     * Shows the text as a short toast.
     */
    public static void Toast(Context context, String text) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }
}
