/*
 * Lists the verbs of a memory exercise with all three forms, their transcriptions and an optional
 * meaning, for the user to study. The verbs come from the application's ExerciseVerbStore: a fresh
 * start asks it for new exercise data, while a rebuild after rotation reads the list it already
 * holds. The four typefaces are loaded from assets once in the constructor and applied on every
 * bind. The favourite icon is hidden on each row.
 */
package galnolix.apps.eiv.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.common.Verb;
import galnolix.apps.eiv.common.VerbApplication;
import galnolix.apps.eiv.common.VerbViewHolder;

public class MemoryListAdapter extends BaseAdapter {

	/**
	 * Replaced in the constructor by the list from the store, so its initial capacity plays no
	 * part.
	 */
	private ArrayList<Verb> mRandomVerbList = new ArrayList<Verb>(5);
	private Activity mActivity;
	private final Typeface mFontRegular;
	private final Typeface mFontBold;
	private final Typeface mFontCondensed;
	private final Typeface mFontItalic;
	private VerbApplication mApp;

	public MemoryListAdapter(Activity activity, boolean afterRotate) {
		super();
		mActivity = activity;
		mApp = (VerbApplication) mActivity.getApplication();
		mFontRegular = Typeface.createFromAsset(mActivity.getAssets(),
				"Roboto-Regular.ttf");

		mFontBold = Typeface.createFromAsset(mActivity.getAssets(),
				"Roboto-Bold.ttf");

		mFontCondensed = Typeface.createFromAsset(mActivity.getAssets(),
				"Roboto-Condensed.ttf");
		mFontItalic = Typeface.createFromAsset(mActivity.getAssets(),
				"Roboto-Italic.ttf");
		// afterRotate chooses between createExerciseData and the list the store already holds, so
		// a rebuilt screen reads the store's current list instead of asking for new data.
		if(!afterRotate){
			mRandomVerbList = mApp.getExerciseVerbStore().createExerciseData();

		}else{
			mRandomVerbList=mApp.getExerciseVerbStore().getVerbList();
		}
	}

	@Override
	public int getCount() {
		return mRandomVerbList.size();
	}

	@Override
	public Verb getItem(int position) {
		return mRandomVerbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The first bind inflates the row and caches its views in the holder, which is stored as
		// the view's tag and read back when the row is recycled.
		VerbViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.verb_item_ex, parent, false);
			holder = new VerbViewHolder();
			holder.tvInfinitive = (TextView) convertView
					.findViewById(R.id.tv_infinitive);
			holder.tvInfinitiveTranscr = (TextView) convertView
					.findViewById(R.id.tv_infinitive_trans);
			holder.tvInfinitiveValue = (TextView) convertView
					.findViewById(R.id.tv_infinitive_value);
			holder.tvPastSimple = (TextView) convertView
					.findViewById(R.id.tv_past_simple);
			holder.tvPastSimpleTranscr = (TextView) convertView
					.findViewById(R.id.tv_past_simple_transcription);
			holder.tvPastParticiple = (TextView) convertView
					.findViewById(R.id.tv_past_participle);
			holder.tvPastParticipleTranscr = (TextView) convertView
					.findViewById(R.id.tv_past_participle_transcription);
			holder.tvPastParticipleTitle = (TextView) convertView
					.findViewById(R.id.tv_past_participle_title);
			holder.tvPastSimpleTitle = (TextView) convertView
					.findViewById(R.id.tv_past_simple_title);
			holder.ivVerbFavorite = (ImageView) convertView
					.findViewById(R.id.iv_verb_favorite);
			convertView.setTag(holder);
		} else {
			holder = (VerbViewHolder) convertView.getTag();
		}
		// Forms are set bold, transcriptions regular and section titles condensed.
		holder.tvInfinitive.setText(mRandomVerbList.get(position)
				.getmInfinitive());
		holder.tvInfinitive.setTypeface(mFontBold);
		holder.tvInfinitiveTranscr.setText(mRandomVerbList.get(position)
				.getmInfinitiveTranscr());
		holder.tvInfinitiveTranscr.setTypeface(mFontRegular);
		holder.tvPastSimple.setText(mRandomVerbList.get(position)
				.getmPastSimple());
		holder.tvPastSimple.setTypeface(mFontBold);
		holder.tvPastSimpleTranscr.setText(mRandomVerbList.get(position)
				.getmPastSimpleTranscr());
		holder.tvPastSimpleTranscr.setTypeface(mFontRegular);
		holder.tvPastParticiple.setText(mRandomVerbList.get(position)
				.getmPastParticiple());
		holder.tvPastParticiple.setTypeface(mFontBold);
		holder.tvPastParticipleTranscr.setText(mRandomVerbList
				.get(position).getmPastParticipleTranscr());
		holder.tvPastParticipleTranscr.setTypeface(mFontRegular);

		holder.tvPastSimpleTitle.setTypeface(mFontCondensed);
		holder.tvPastParticipleTitle.setTypeface(mFontCondensed);

		// The meaning field is made visible and set in italic only when the verb has a meaning.
		if (mRandomVerbList.get(position).getmInfinitiveValue() != null) {
			holder.tvInfinitiveValue.setVisibility(View.VISIBLE);
			holder.tvInfinitiveValue.setText(mRandomVerbList.get(position)
					.getmInfinitiveValue());
			holder.tvInfinitiveValue.setTypeface(mFontItalic);
		}
		// Hidden on every bind, so this list offers no favourite marking.
		holder.ivVerbFavorite.setVisibility(View.GONE);

		return convertView;
	}

}
