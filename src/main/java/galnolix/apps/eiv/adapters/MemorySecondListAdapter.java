/*
 * Runs the second memory step: each row shows a verb's infinitive, transcription and optional
 * meaning, and the user types its past simple and past participle into two input fields. Every
 * keystroke is copied into the matching entry of the store's trying list, so the verb list and the
 * trying list must line up by index. On a fresh start the verbs come from doMemorySecondStep;
 * after a rotation the store's current verb list is reused and the typed answers are put back from
 * the trying list. Each position is its own view type, which keeps a recycled view, and the
 * watchers it carries, tied to one row.
 */
package galnolix.apps.eiv.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.common.ExerciseVerbStore;
import galnolix.apps.eiv.common.Verb;
import galnolix.apps.eiv.common.VerbApplication;

public class MemorySecondListAdapter extends BaseAdapter {

	private ArrayList<Verb> mRandomVerbList = new ArrayList<Verb>(5);
	/**
	 * Entry i holds the answers typed for verb i; the watchers write into it and a rotated screen
	 * reads from it.
	 */
	private ArrayList<ExerciseVerbStore.MemoryVerb> mTryingVerbList = new ArrayList<ExerciseVerbStore.MemoryVerb>(5);
	private Activity mActivity;
	/**
	 * True when the adapter is rebuilt after a rotation; only then are the saved answers written
	 * back into the fields.
	 */
	private boolean mAfterRotate;
	private final Typeface mFontRegular;
	private final Typeface mFontBold;
	private final Typeface mFontCondensed;
	private final Typeface mFontItalic;
	private VerbApplication mApp;

	public MemorySecondListAdapter(Activity activity, boolean afterRotate) {
		super();
		mActivity = activity;
		mApp=(VerbApplication) mActivity.getApplication();
		mAfterRotate = afterRotate;
		
		mFontRegular = Typeface.createFromAsset(mActivity.getAssets(),
				"Roboto-Regular.ttf");

		mFontBold = Typeface.createFromAsset(mActivity.getAssets(),
				"Roboto-Bold.ttf");

		mFontCondensed = Typeface.createFromAsset(mActivity.getAssets(),
				"Roboto-Condensed.ttf");
		mFontItalic = Typeface.createFromAsset(mActivity.getAssets(),
				"Roboto-Italic.ttf");
		if(!afterRotate){
			mRandomVerbList = mApp.getExerciseVerbStore().doMemorySecondStep();
		}else{
			mRandomVerbList=mApp.getExerciseVerbStore().getVerbList();
		}
		
		// Taken in both cases, since the watchers need it on a fresh start and the restore needs
		// it after rotation.
		mTryingVerbList= mApp.getExerciseVerbStore().getMemoryTryingList();
	}
	
	@Override 
	public int getItemViewType(int position) {
		// A recycled view returns only to the position it was built for, so the position captured
		// by its watchers stays the right one.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Allows five view types, one per row of a list up to five long.
		return 5;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row keeps its view, so its inputs get their watchers once, when the view is made.
		final boolean newRow = convertView == null;
		VerbViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.memory_verb_item, parent, false);
			holder = new VerbViewHolder();
			holder.tvInfinitive = (TextView) convertView
					.findViewById(R.id.tv_infinitive);
			holder.tvInfinitiveTranscr = (TextView) convertView
					.findViewById(R.id.tv_infinitive_trans);
			holder.tvInfinitiveValue = (TextView) convertView
					.findViewById(R.id.tv_infinitive_value);
			holder.etPastSimple = (EditText) convertView
					.findViewById(R.id.et_past_simple);
			holder.etPastParticiple = (EditText) convertView
					.findViewById(R.id.et_past_participle);
			holder.tvPastParticipleTitle = (TextView) convertView
					.findViewById(R.id.tv_past_participle_title);
			holder.tvPastSimpleTitle = (TextView) convertView
					.findViewById(R.id.tv_past_simple_title);
			convertView.setTag(holder);
		} else {
			holder = (VerbViewHolder) convertView.getTag();
		}
		holder.tvInfinitive.setText(mRandomVerbList.get(position)
				.getmInfinitive());
		holder.tvInfinitive.setTypeface(mFontBold);
		holder.tvInfinitiveTranscr.setText(mRandomVerbList.get(position)
				.getmInfinitiveTranscr());
		holder.tvInfinitiveTranscr.setTypeface(mFontRegular);
		// On a new row this setText runs before the watcher is added, so restoring the saved
		// answer does not pass through it; on a reused row the watcher writes the same text back.
		if (mAfterRotate) {
			holder.etPastSimple.setText(mTryingVerbList.get(position).getPastSimple());
			
		}
		if (newRow) holder.etPastSimple.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The stored answer is always replaced by what the field now holds.
				mTryingVerbList.get(position).setPastSimple(
						s.toString());
				

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		if (mAfterRotate) {
			holder.etPastParticiple.setText(mTryingVerbList.get(position).getPastParticiple());
			
		}
		if (newRow) holder.etPastParticiple.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same rule as the past simple field: the stored participle follows the field's
				// whole text.
				mTryingVerbList.get(position).setPastParticiple(
						s.toString());

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
		holder.tvPastSimpleTitle.setTypeface(mFontCondensed);
		holder.tvPastParticipleTitle.setTypeface(mFontCondensed);
		
		// The meaning field is made visible and set in italic only when the verb has a meaning.
		if (mRandomVerbList.get(position).getmInfinitiveValue() != null) {
			holder.tvInfinitiveValue.setVisibility(View.VISIBLE);
			holder.tvInfinitiveValue.setText(mRandomVerbList.get(position)
					.getmInfinitiveValue());
			holder.tvInfinitiveValue.setTypeface(mFontItalic);
		}

		return convertView;
	}

	/**
	 * Caches the views of one inflated row, including the two input fields, and is stored as that
	 * view's tag.
	 */
	private class VerbViewHolder {
		public TextView tvInfinitive;
		public TextView tvInfinitiveTranscr;
		public TextView tvInfinitiveValue;
		public EditText etPastSimple;
		public EditText etPastParticiple;
		public TextView tvPastSimpleTitle;
		public TextView tvPastParticipleTitle;
	}

}
