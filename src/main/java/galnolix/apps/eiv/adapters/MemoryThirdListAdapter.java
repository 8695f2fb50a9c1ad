/*
 * Shows the learner's answers from a memory exercise next to the correct verb forms, with one row
 * per verb. The constructor takes two lists from the application's exercise store: the correct
 * verbs and the forms the learner typed. getView reads both lists at the same position. A wrong
 * past simple or past participle gets a red border, and tapping either field shows the correct
 * form in a toast. Row views are built once and their text views are kept in a holder stored in
 * the row's tag.
 */
package galnolix.apps.eiv.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.common.ExerciseVerbStore;
import galnolix.apps.eiv.common.Verb;
import galnolix.apps.eiv.common.VerbApplication;

public class MemoryThirdListAdapter extends BaseAdapter {

	private Activity mActivity;
	private VerbApplication mApp;
	private final Typeface mFontRegular;
	private final Typeface mFontBold;
	private final Typeface mFontCondensed;
	private final Typeface mFontItalic;
	
	private ArrayList<Verb> mRandomVerbList = new ArrayList<Verb>(5);
	private ArrayList<ExerciseVerbStore.MemoryVerb> mTryingVerbList = new ArrayList<ExerciseVerbStore.MemoryVerb>(5);
	
	/**
	 * Stored in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	private class VerbViewHolder {
		public TextView tvInfinitive;
		public TextView tvInfinitiveValue;
		public TextView tvInfinitiveTranscr;
		public TextView tvPastSimple;
		public TextView tvPastSimpleTitle;
		public TextView tvPastParticiple;
		public TextView tvPastParticipleTitle;
	}
	
	public MemoryThirdListAdapter(Activity activity) {
		super();
		mActivity = activity;
		mApp = (VerbApplication) activity.getApplication();
		mFontRegular = Typeface.createFromAsset(mActivity.getAssets(), "Roboto-Regular.ttf");
        mFontBold = Typeface.createFromAsset(mActivity.getAssets(), "Roboto-Bold.ttf");
        mFontCondensed = Typeface.createFromAsset(mActivity.getAssets(), "Roboto-Condensed.ttf");
        mFontItalic = Typeface.createFromAsset(mActivity.getAssets(), "Roboto-Italic.ttf");
        
        // Both fields are replaced here by the store's lists, so the initial empty lists are
        // discarded. getView indexes both lists by the same position, so the trying list needs at
        // least as many entries as the verb list.
        mRandomVerbList = mApp.getExerciseVerbStore().getVerbList();
        mTryingVerbList = mApp.getExerciseVerbStore().getMemoryTryingList();
	}
	
	/**
	 * Each position is its own view type, so a recycled row is only handed back for the position
	 * it was built for. Because getViewTypeCount returns 5, the list can hold positions 0 to 4
	 * only.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getCount() {
		// Rows are counted from the correct-verb list alone.
		return mRandomVerbList.size();
	}

	@Override
	public Verb getItem(int i) {
		return mRandomVerbList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VerbViewHolder verbViewHolder = null;
		
		// A new row is inflated only when there is no recycled view, and its holder is attached as
		// the tag for later reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.memory_answer_item, parent, false);
			
			verbViewHolder = new VerbViewHolder();
			verbViewHolder.tvInfinitive = (TextView) convertView.findViewById(R.id.tv_infinitive);
			verbViewHolder.tvInfinitiveTranscr = (TextView) convertView.findViewById(R.id.tv_infinitive_trans);
			verbViewHolder.tvInfinitiveValue = (TextView) convertView.findViewById(R.id.tv_infinitive_value);
			verbViewHolder.tvPastSimple = (TextView) convertView.findViewById(R.id.tv_past_simple);
			verbViewHolder.tvPastParticiple = (TextView) convertView.findViewById(R.id.tv_past_participle);
			verbViewHolder.tvPastParticipleTitle = (TextView) convertView.findViewById(R.id.tv_past_participle_title);
			verbViewHolder.tvPastSimpleTitle = (TextView) convertView.findViewById(R.id.tv_past_simple_title);
			
			convertView.setTag(verbViewHolder);
			
		} else {
			verbViewHolder = (VerbViewHolder) convertView.getTag();
		}
		
		verbViewHolder.tvInfinitive.setText(mRandomVerbList.get(position).getmInfinitive());
		verbViewHolder.tvInfinitive.setTypeface(mFontBold);
				
		verbViewHolder.tvInfinitiveTranscr.setText(mRandomVerbList.get(position).getmInfinitiveTranscr());
		verbViewHolder.tvInfinitiveTranscr.setTypeface(mFontRegular);
		
		verbViewHolder.tvPastSimple.setText(mTryingVerbList.get(position).getPastSimple());
		verbViewHolder.tvPastSimple.setTypeface(mFontRegular);
		
		// This is an exact, case-sensitive string comparison, so an answer that differs only in
		// letter case or spacing still gets the red border. The border is only ever added here,
		// which relies on rows being reused only at their own position (see getItemViewType).
		if (!mRandomVerbList.get(position).getmPastSimple().equals(mTryingVerbList.get(position).getPastSimple())) {
			verbViewHolder.tvPastSimple.setBackgroundResource(R.drawable.border_textview_red);
		}
		
		// The toast shows the right-answer prefix followed by the correct form, whether or not the
		// learner's answer matched. The position used is the one captured when the row was bound.
		verbViewHolder.tvPastSimple.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String answer = mActivity.getString(R.string.right_answer) + mRandomVerbList.get(position).getmPastSimple();
				Toast.makeText(mActivity, answer, Toast.LENGTH_SHORT).show();
			}
		});
		
		verbViewHolder.tvPastParticiple.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String answer = mActivity.getString(R.string.right_answer) + mRandomVerbList.get(position).getmPastParticiple();
				Toast.makeText(mActivity, answer, Toast.LENGTH_SHORT).show();
			}
		});
		
		verbViewHolder.tvPastParticiple.setText(mTryingVerbList.get(position).getPastParticiple());
		verbViewHolder.tvPastParticiple.setTypeface(mFontRegular);
		
		if (!mRandomVerbList.get(position).getmPastParticiple().equals(mTryingVerbList.get(position).getPastParticiple())) {
			verbViewHolder.tvPastParticiple.setBackgroundResource(R.drawable.border_textview_red);
		}
				
		verbViewHolder.tvPastSimpleTitle.setTypeface(mFontCondensed);
		verbViewHolder.tvPastParticipleTitle.setTypeface(mFontCondensed);

		
		// The meaning line is filled in only when the verb has one; otherwise its visibility is
		// left as the layout set it.
		if (mRandomVerbList.get(position).getmInfinitiveValue() != null) {
			verbViewHolder.tvInfinitiveValue.setVisibility(View.VISIBLE);
			verbViewHolder.tvInfinitiveValue.setText(mRandomVerbList.get(position).getmInfinitiveValue());
			verbViewHolder.tvInfinitiveValue.setTypeface(mFontItalic);
		} 
		
		return convertView;
	}
}
