package galnolix.apps.eiv.common;

import android.content.Context;

public class Helper {

    /**
     * Converts density-independent pixels to whole screen pixels, rounded to the nearest one.
     */
    public static int getPixelsFromDP(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
