/*
 * Holds the group-letter TextView of one list group row.
 */
package galnolix.apps.eiv.common;

import android.widget.TextView;

public class GroupViewHolder {
    public TextView tvGroupLetter;
}
