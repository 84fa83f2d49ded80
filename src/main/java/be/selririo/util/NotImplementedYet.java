/*
 * Shows a short toast saying the function is not yet implemented.
 */
package be.selririo.util;

import android.content.Context;
import android.widget.Toast;

public class NotImplementedYet {

    public static void show(Context c) {
        Toast.makeText(c, "This function is not yet implemented.", Toast.LENGTH_SHORT).show();
    }
}
