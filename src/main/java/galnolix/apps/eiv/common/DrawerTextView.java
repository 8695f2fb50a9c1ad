/*
 * TextView that switches between a fixed active look (white text on blue) and the normal look
 * built from a text color-state selector and a background drawable selector.
 */
package galnolix.apps.eiv.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import galnolix.apps.eiv.R;

public class DrawerTextView extends TextView {
    public DrawerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public void setStateActive(boolean active) {
        if (active) {
            setTextColor(getResources().getColor(R.color.white));
            setBackgroundColor(getResources().getColor(R.color.blue));
        } else {
            setTextColor(getResources().getColorStateList(R.color.drawer_text_selector));
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable; the NewApi suppression covers the newer call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(getResources().getDrawable(R.drawable.drawer_selector));
            } else {
                setBackground(getResources().getDrawable(R.drawable.drawer_selector));
            }
        }

    }
}
