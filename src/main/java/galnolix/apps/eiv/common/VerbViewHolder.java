/*
 * Holds the views of one verb row: a picture, the infinitive with its transcription and value,
 * both past forms with transcriptions and titles, and a favorite icon.
 */
package galnolix.apps.eiv.common;

import android.widget.ImageView;
import android.widget.TextView;

public class VerbViewHolder {
    public ImageView ivPicture;
    public TextView tvInfinitive;
    public TextView tvInfinitiveTranscr;
    public TextView tvInfinitiveValue;
    public TextView tvPastSimple;
    public TextView tvPastSimpleTranscr;
    public TextView tvPastParticiple;
    public TextView tvPastParticipleTranscr;
    public TextView tvPastSimpleTitle;
    public TextView tvPastParticipleTitle;
    public ImageView ivVerbFavorite;
}
