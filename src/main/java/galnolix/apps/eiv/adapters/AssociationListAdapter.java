/*
 * Builds a ten-row list for the association exercise: even rows show an infinitive and odd rows
 * show past forms, both read from lists the ExerciseVerbStore hands over at construction. Row n
 * reads entry n / 2 of the matching list, so each list needs at least five entries. Every position
 * is its own view type, so a recycled view only comes back to the row and layout it was inflated
 * for. The mode set through setMode decides whether rows also show a right or wrong mark. Until
 * setMode is called, no mark is shown.
 */
package galnolix.apps.eiv.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.common.ExerciseVerbStore;
import galnolix.apps.eiv.common.VerbApplication;
import galnolix.apps.eiv.fragments.AssociationFragment;

public class AssociationListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity activity;
	private VerbApplication app;
	private ExerciseVerbStore exerciseVerbStore;
	private Typeface fontRegular;
	/**
	 * Stays null until setMode is called, and null never equals CHECKING, so marks stay hidden
	 * until then.
	 */
	private AssociationFragment.Mode mode;
	/**
	 * Read at index position / 2; entry i shares a row pair with pastForms entry i, filling rows
	 * 2i and 2i + 1.
	 */
	private ArrayList<ExerciseVerbStore.Infinitive> infinitives;
	private ArrayList<ExerciseVerbStore.PastForms> pastForms;

	public AssociationListAdapter(Activity activity) {
		this.activity = activity;
		app = (VerbApplication) activity.getApplication();
		inflater = LayoutInflater.from(activity);
		exerciseVerbStore = app.getExerciseVerbStore();
		fontRegular = Typeface.createFromAsset(activity.getAssets(),
				"Roboto-Regular.ttf");
		infinitives = exerciseVerbStore.getAssociateInfinitives();
		pastForms = exerciseVerbStore.getAssociatePasts();
	}

	@Override
	public int getItemViewType(int position) {
		// One type per position, matching the ten types below, so ListView never passes an
		// infinitive layout into getPastsView or the reverse.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 10;
	}

	@Override
	public int getCount() {
		// Fixed at ten rows, five infinitive rows and five past-form rows.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Parity picks the layout: position 6 goes to getInfinitiveView and reads infinitives
		// entry 3, and position 7 goes to getPastsView and reads pastForms entry 3.
		switch (position % 2) {
		case 0: {
			view = getInfinitiveView(position, convertView, parent);
			break;
		}

		default: {
			view = getPastsView(position, convertView, parent);

		}
		}

		return view;
	}

	private View getInfinitiveView(int position, View convertView,
			ViewGroup parent) {
		// The holder caches the views of one inflated row; here only the infinitive and shared
		// fields are filled, and the past fields stay null.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.association_infinitive,
					parent, false);
			holder = new ViewHolder();
			holder.tvInfinitive = (TextView) convertView
					.findViewById(R.id.tv_infinitive);
			holder.tvGroup = (TextView) convertView.findViewById(R.id.tv_group);
			holder.correct = convertView.findViewById(R.id.v_correct);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		holder.tvInfinitive.setText(infinitives.get(position / 2)
				.getInfinitive());
		holder.tvInfinitive.setTypeface(fontRegular);

		// A group of -1 hides the coloured tag; any other value picks a drawable in
		// setBackgroundForView.
		if (infinitives.get(position / 2).getGroup() != -1) {
			holder.tvGroup.setVisibility(View.VISIBLE);
			setBackgroundForView(holder.tvGroup, infinitives.get(position / 2)
					.getGroup());

		} else {
			holder.tvGroup.setVisibility(View.GONE);

		}
		// Re-enable first, since performChecking may have disabled this same view on an earlier
		// bind and the view is reused for this row.
		convertView.setEnabled(true);
		if (mode == AssociationFragment.Mode.CHECKING) {
			performChecking(infinitives.get(position / 2), holder.correct,
					convertView);

		} else {
			holder.correct.setVisibility(View.GONE);
		}

		return convertView;
	}

	private View getPastsView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.association_pasts, parent,
					false);
			holder = new ViewHolder();
			holder.tvPastSimple = (TextView) convertView
					.findViewById(R.id.tv_past_simple);
			holder.tvPastParticiple = (TextView) convertView
					.findViewById(R.id.tv_past_participle);
			holder.tvGroup = (TextView) convertView.findViewById(R.id.tv_group);
			holder.correct = convertView.findViewById(R.id.v_correct);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		holder.tvPastSimple.setText(pastForms.get(position / 2).getPastSimple());
		holder.tvPastParticiple.setText(pastForms.get(position / 2)
				.getPastParticiple());
		holder.tvPastSimple.setTypeface(fontRegular);
		holder.tvPastParticiple.setTypeface(fontRegular);
		if (pastForms.get(position / 2).getGroup() != -1) {
			holder.tvGroup.setVisibility(View.VISIBLE);
			setBackgroundForView(holder.tvGroup, pastForms.get(position / 2)
					.getGroup());

		} else {
			holder.tvGroup.setVisibility(View.GONE);

		}
		// The past row follows the same group and checking rules as the infinitive row.
		convertView.setEnabled(true);
		if (mode == AssociationFragment.Mode.CHECKING) {
			performChecking(pastForms.get(position / 2), holder.correct,
					convertView);

		} else {
			holder.correct.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Sets the mark v and the row view from the item's state: a correct item disables its row and
	 * shows the good icon (6); an item still being checked, or one with group -1, shows the bad
	 * icon (7); any other item shows no mark.
	 */
	private void performChecking(ExerciseVerbStore.AssociationItem item, View v, View view) {
		if (item.isCorrect()) {
			view.setEnabled(false);
			v.setVisibility(View.VISIBLE);
			setBackgroundForView(v, 6);
		} else {
			if (item.isChecking() || item.getGroup() == -1) {
				v.setVisibility(View.VISIBLE);
				setBackgroundForView(v, 7);
			} else {
				v.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Maps a number to a drawable: 1 to 5 are the group colours, 6 the good icon, and anything
	 * else, 7 included, the bad icon.
	 */
	private void setBackgroundForView(View v, int group) {
		Drawable d;
		switch (group) {
		case 1:
			d = activity.getResources().getDrawable(
					R.drawable.association_indicator_orange);
			break;
		case 2:
			d = activity.getResources().getDrawable(
					R.drawable.association_indicator_yellow);
			break;
		case 3:
			d = activity.getResources().getDrawable(
					R.drawable.association_indicator_blue);
			break;
		case 4:
			d = activity.getResources().getDrawable(
					R.drawable.association_indicator_darkblue);
			break;
		case 5:
			d = activity.getResources().getDrawable(
					R.drawable.association_indicator_purple);
			break;
		case 6:
			d = activity.getResources().getDrawable(
					R.drawable.ic_action_rating_good);
			break;
		default:
			d = activity.getResources().getDrawable(
					R.drawable.ic_action_rating_bad);
		}
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackgroundDrawable(d);
		} else {
			v.setBackground(d);
		}
	}

	/**
	 * The new mode is read the next time rows are bound in getView.
	 */
	public void setMode(AssociationFragment.Mode mode) {
		this.mode = mode;
	}

	private class ViewHolder {
		public TextView tvInfinitive;
		public TextView tvPastSimple;
		public TextView tvPastParticiple;
		public TextView tvGroup;
		public View correct;

	}

}
