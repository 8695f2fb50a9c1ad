/*
 * Feeds a grid of irregular verbs that has sticky letter headers, fast-scroll sections and text
 * search. The fixed list mode picks the source list: the application's full list in ALL mode, or
 * its favorites list otherwise. populateData loads that list and createSections derives the
 * section tables from it. The filter swaps in a matching subset, rebuilds the sections and reports
 * the new size to the fragment. Tapping a row's star toggles the favorite when premium is active
 * and then reloads or re-filters according to the mode. StreamDrawable draws each verb's picture
 * with rounded top corners.
 */
package galnolix.apps.eiv.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.activities.VerbMainActivity;
import galnolix.apps.eiv.common.Favorites;
import galnolix.apps.eiv.common.GroupViewHolder;
import galnolix.apps.eiv.common.Verb;
import galnolix.apps.eiv.common.VerbApplication;
import galnolix.apps.eiv.common.VerbViewHolder;
import galnolix.apps.eiv.fragments.VerbListFragment;

public class VerbListAdapter extends BaseAdapter implements SectionIndexer, Filterable, StickyGridHeadersSimpleAdapter {

	private Activity mActivity;
	private VerbApplication mApp;
	private Favorites mFavorites;
	private VerbListFragment mVerbListFragment;
	
	/**
	 * Fixed for the adapter's life; ALL reads the application's full verb list, and any other mode
	 * reads the favorites list.
	 */
	private final VerbListFragment.ListMode mode;
	
	private final Typeface mFontRegular;
	private final Typeface mFontBold;
	private final Typeface mFontCondensed;
	private final Typeface mFontItalic;
	
	private Resources resources;
		
	private ArrayList<Verb> mVerbList;
	/**
	 * Start positions of the sections in a numbering that also counts one header slot per section;
	 * mSectionIndicesInList holds the same starts as plain indexes into mVerbList.
	 */
	private ArrayList<Integer> mSectionIndices;
	private Character[] mSectionsLetters;
	private ArrayList<Integer> mSectionIndicesInList;
	/**
	 * Verb count plus header slots; used only as the upper bound in the section lookups.
	 */
	private int mCount;
	
	/**
	 * Last query that reached publishResults; populateData(true) and the favorite toggle reapply
	 * it.
	 */
	private CharSequence lastSearchWord = "";
		
	public VerbListAdapter(Activity activity, VerbListFragment.ListMode mode, VerbListFragment verbListFragment) {
		this.mode = mode;
		mActivity = activity;
		mApp = (VerbApplication) activity.getApplication();
		mVerbListFragment = verbListFragment;
				
		resources = mActivity.getResources();
		
		mFontRegular = Typeface.createFromAsset(mActivity.getAssets(), "Roboto-Regular.ttf");
        mFontBold = Typeface.createFromAsset(mActivity.getAssets(), "Roboto-Bold.ttf");
        mFontCondensed = Typeface.createFromAsset(mActivity.getAssets(), "Roboto-Condensed.ttf");
        mFontItalic = Typeface.createFromAsset(mActivity.getAssets(), "Roboto-Italic.ttf");
        
        mFavorites = mApp.getFavorites();
        populateData(false);
	}
	
	
	public int getCurrentSizeOfList() {
		return mVerbList.size();
	}
	
	/**
	 * When constrainPopulate is true, the filter is re-run with the last query, and its result
	 * lands later in publishResults. Otherwise the favorites list is loaded. In ALL mode the
	 * switch then replaces either result with the full list right away. Sections are rebuilt from
	 * whatever list is current.
	 */
	public void populateData(boolean constrainPopulate) {
		if (constrainPopulate) {
			getFilter().filter(lastSearchWord);
		} else {
			mVerbList = mApp.getVerbListFav();
		}
		
        switch (mode) {
		
		case ALL:
			mVerbList = mApp.getVerbList();
			break;
		default:
			break;
		}
		createSections();
	}

	/**
	 * Builds the section data of the shown list, so a filtered list gets its own sections.
	 */
	private void createSections() {
        // For an empty list the section fields are left untouched, so they keep their previous
        // values, or null if no list has been non-empty yet. For example, with be, bring, cut: "c"
        // differs at i=2 and offset becomes 2, giving indices [0, 4], list indices [0, 2], mCount
        // 3+2=5 and letters B and C.
        if (mVerbList.size() > 0) {
        	char lastFirstChar = mVerbList.get(0).getmInfinitive().charAt(0);
        	mSectionIndices = new  ArrayList<Integer>();
        	mSectionIndicesInList = new  ArrayList<Integer>();
        	mSectionIndices.add(0);
        	mSectionIndicesInList.add(0);
        	int offset = 1;
        	for (int i = 1; i < mVerbList.size(); i++) {
        		char nextFirstChar = mVerbList.get(i).getmInfinitive().charAt(0);
        		if (nextFirstChar != lastFirstChar) {
        			lastFirstChar = nextFirstChar;
        			offset++;
        			mSectionIndices.add(i + offset);
        			mSectionIndicesInList.add(i);
        		}
        	}
        	mCount = mVerbList.size() + offset;
        	mSectionsLetters = new Character[mSectionIndices.size()];
        	for (int i = 0; i < mSectionIndices.size(); i++) {
        		mSectionsLetters[i] = mVerbList.get(mSectionIndicesInList.get(i)).getmInfinitive().toUpperCase().charAt(0);
        	}
        }
	}

	@Override
	public int getCount() {
		// Counts verbs only; header slots are not included here.
		return mVerbList.size();
	}

	@Override
	public Object getItem(int position) {
		return mVerbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VerbViewHolder verbViewHolder = null;
		
		// A recycled view may carry no holder tag, so a missing tag is treated the same as having
		// no view.
		if (convertView != null) {
			verbViewHolder = (VerbViewHolder) convertView.getTag();
		}
		
		if (convertView == null || verbViewHolder == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.verb_item, parent, false);
			
			verbViewHolder = new VerbViewHolder();
			verbViewHolder.tvInfinitive = (TextView) convertView.findViewById(R.id.tv_infinitive);
			verbViewHolder.tvInfinitiveTranscr = (TextView) convertView.findViewById(R.id.tv_infinitive_trans);
			verbViewHolder.tvInfinitiveValue = (TextView) convertView.findViewById(R.id.tv_infinitive_value);
			verbViewHolder.tvPastSimple = (TextView) convertView.findViewById(R.id.tv_past_simple);
			verbViewHolder.tvPastSimpleTranscr = (TextView) convertView.findViewById(R.id.tv_past_simple_transcription);
			verbViewHolder.tvPastParticiple = (TextView) convertView.findViewById(R.id.tv_past_participle);
			verbViewHolder.tvPastParticipleTranscr = (TextView) convertView.findViewById(R.id.tv_past_participle_transcription);
			verbViewHolder.tvPastParticipleTitle = (TextView) convertView.findViewById(R.id.tv_past_participle_title);
			verbViewHolder.tvPastSimpleTitle = (TextView) convertView.findViewById(R.id.tv_past_simple_title);
			
			verbViewHolder.ivVerbFavorite = (ImageView) convertView.findViewById(R.id.iv_verb_favorite);
			verbViewHolder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_picture);
			
			convertView.setTag(verbViewHolder);
		} 
		
		
		verbViewHolder.tvInfinitive.setText(mVerbList.get(position).getmInfinitive());
		verbViewHolder.tvInfinitive.setTypeface(mFontBold);
				
		verbViewHolder.tvInfinitiveTranscr.setText(mVerbList.get(position).getmInfinitiveTranscr());
		verbViewHolder.tvInfinitiveTranscr.setTypeface(mFontRegular);
		
		verbViewHolder.tvPastSimple.setText(mVerbList.get(position).getmPastSimple());
		verbViewHolder.tvPastSimple.setTypeface(mFontBold);
		
		verbViewHolder.tvPastSimpleTranscr.setText(mVerbList.get(position).getmPastSimpleTranscr());
		verbViewHolder.tvPastSimpleTranscr.setTypeface(mFontRegular);
		
		verbViewHolder.tvPastParticiple.setText(mVerbList.get(position).getmPastParticiple());
		verbViewHolder.tvPastParticiple.setTypeface(mFontBold);
		
		verbViewHolder.tvPastParticipleTranscr.setText(mVerbList.get(position).getmPastParticipleTranscr());
		verbViewHolder.tvPastParticipleTranscr.setTypeface(mFontRegular);
		
		verbViewHolder.tvPastSimpleTitle.setTypeface(mFontCondensed);
		verbViewHolder.tvPastParticipleTitle.setTypeface(mFontCondensed);

		
		// The else branch matters because a reused row may have shown another verb's meaning.
		if (mVerbList.get(position).getmInfinitiveValue() != null) {
			verbViewHolder.tvInfinitiveValue.setVisibility(View.VISIBLE);
			verbViewHolder.tvInfinitiveValue.setText(mVerbList.get(position).getmInfinitiveValue());
			verbViewHolder.tvInfinitiveValue.setTypeface(mFontItalic);
		} else {
			verbViewHolder.tvInfinitiveValue.setVisibility(View.GONE);
		}
		
		// The listener reads the verb at the position captured when the row was bound.
		verbViewHolder.ivVerbFavorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
								
				// Without premium, the buy dialog is shown, which requires the activity to be a
				// VerbMainActivity. With premium, the flag is flipped and createVerbListFav
				// rebuilds the application's favorites list before any reload below.
				if (mApp.isPremium()) {
					final String infinitive = mVerbList.get(position).getmInfinitive();
					final boolean isFavorite = mFavorites.isFavorite(infinitive);
					mFavorites.setFavorite(infinitive, !isFavorite);
					mApp.createVerbListFav();
					
					// In ALL mode the row stays in the list, so only its star icon changes. In a
					// favorites search the query is re-applied, so an unstarred verb drops out.
					// Otherwise the favorites list is reloaded and the grid refreshed.
					if (mode.equals(VerbListFragment.ListMode.ALL)) {
						((ImageView) view).setImageResource((!isFavorite) ? R.drawable.btn_star_on_normal_holo_dark : R.drawable.btn_star_off_normal_holo_dark);
					} else if (mApp.isSearching() && mode.equals(VerbListFragment.ListMode.FAVORITES)) {
						getFilter().filter(lastSearchWord);
						populateData(true);
					} else {
						populateData(false);
						notifyDataSetChanged();
					}
					
					mApp.setFavorChanged(true);
				} else {
					((VerbMainActivity) mActivity).showBuyDialogFragment(0);
				}
			}
		});
		
		
		// The star is set from the stored favorites on every bind, so a recycled row never shows
		// the previous verb's state.
		final boolean isFavorite = mFavorites.isFavorite(mVerbList.get(position).getmInfinitive());
		verbViewHolder.ivVerbFavorite.setImageResource((isFavorite) ? R.drawable.btn_star_on_normal_holo_dark : R.drawable.btn_star_off_normal_holo_dark);

		
		// A drawable whose resource name equals the infinitive is looked up; a result of 0 means
		// there is none, and the picture view is hidden.
		final int id = resources.getIdentifier(mVerbList.get(position).getmInfinitive(), "drawable",mActivity.getPackageName());
		if (id != 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
			final float density = resources.getDisplayMetrics().density;
			// A 3dp corner radius is converted to pixels and rounded up by half a pixel; at a
			// density of 2 this gives 6.5.
			StreamDrawable streamDrawable = new StreamDrawable(bitmap, 3 * density + 0.5f, 0);
			// setBackground exists only from Jelly Bean (API 16), so older devices use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				verbViewHolder.ivPicture.setBackgroundDrawable(streamDrawable);
			} else {
				verbViewHolder.ivPicture.setBackground(streamDrawable);
			} 
			verbViewHolder.ivPicture.setVisibility(View.VISIBLE);
		} else {
			verbViewHolder.ivPicture.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	@Override
	public Character[] getSections() {
		// Null until a non-empty list has been sectioned.
		return mSectionsLetters;
	}

	@Override
	public int getPositionForSection(int section) {
		// A negative section maps to -1, and one past the last section maps to mCount, the end of
		// the numbering that includes headers.
		if (section < 0)
			return -1;
		if (section >= mSectionsLetters.length)
			return mCount;
		return mSectionIndices.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount)
			return -1;

		// This is a linear scan for the last section start at or before the position. With starts
		// [0, 4], position 3 stops at i=1 and returns 0, while position 4 finishes the loop and
		// returns 1.
		for (int i = 0; i < mSectionIndices.size(); i++) {
			if (position < mSectionIndices.get(i)) {
				return i - 1;
			}
		}

		return mSectionIndices.size() - 1;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_group, parent, false);
			groupViewHolder.tvGroupLetter = (TextView) convertView.findViewById(R.id.group_letter);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		
		// The header text is the verb's type converted to a string and upper-cased, not its first
		// letter.
		groupViewHolder.tvGroupLetter.setText(String.valueOf(mVerbList.get(position).getmVerbType()).toUpperCase());
		groupViewHolder.tvGroupLetter.setTypeface(mFontBold);
		
		return convertView;
	}


	@Override
	public long getHeaderId(int position) {
		// Verbs whose infinitives share a first character get the same id, so the grid puts them
		// under one header.
		return mVerbList.get(position).getmInfinitive().charAt(0);
	}
	

	// for filtering
	@Override
	public Filter getFilter() {
		
		// A new Filter is built on every call, including the calls from populateData and the star
		// listener.
		return new Filter() {
			
			@Override
			protected FilterResults performFiltering(CharSequence searchWord) {
				FilterResults filterResults = new FilterResults();
				// This runs on the filter's thread, so the fields that the grid reads stay as they
				// are until publishResults.
				ArrayList<Verb> verbList = mode == VerbListFragment.ListMode.ALL ? mApp.getVerbList() : mApp.getVerbListFav();
				
				// A null query leaves values null, so publishResults keeps the current list.
				if (searchWord != null) {
					ArrayList<Verb> filterList = new ArrayList<Verb>();

					for (Verb verb : verbList) {
						// Matching is a case-insensitive substring test on the verb's toString
						// text, so an empty query keeps every verb.
						if (verb.toString().toLowerCase().contains(searchWord.toString().toLowerCase())) {
							filterList.add(verb);
						}
					}

					filterResults.values = filterList;
					filterResults.count = filterList.size();
				}

				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// The query is saved even when no list was produced, so a later re-filter reuses
				// it.
				lastSearchWord = charSequence;
				
				if (filterResults.values != null) {
					mVerbList = (ArrayList<Verb>) filterResults.values;
					createSections();
					// The fragment is told the new size only after the sections match the new
					// list.
					mVerbListFragment.setVerbListSize(getCurrentSizeOfList());
					notifyDataSetChanged();
				}
			}
		};
	}
	
	/**
	 * Paints a bitmap through a shader, clipped to a path whose top corners are rounded and whose
	 * bottom corners are square.
	 */
	private class StreamDrawable extends Drawable {
		private final BitmapShader mBitmapShader;
		private final Paint mPaint;
		private final float mCornerRadius;
		private final Path path = new Path();
		private final int mMargin;

		StreamDrawable(Bitmap bitmap, float cornerRadius, int margin) {
			mCornerRadius = cornerRadius;
			// CLAMP places the bitmap at its own size from the origin and stretches its edge
			// pixels over any remaining area, with no scaling to the bounds.
			mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setShader(mBitmapShader);
			mMargin = margin;
		}
		
		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			
			// The path is rebuilt on every bounds change, starting at the bottom-left. Each top
			// corner is a quadratic curve controlled by the corner point itself and spanning
			// mCornerRadius along each edge.
			path.reset();
			path.moveTo(0, bounds.height());
			path.lineTo(0, mCornerRadius);
			path.quadTo(0, 0, mCornerRadius, 0);
			path.lineTo(bounds.width() - mCornerRadius, 0);
			path.quadTo(bounds.width(), 0, bounds.width(), mCornerRadius);
			path.lineTo(bounds.width(), bounds.height());
			path.lineTo(0, bounds.height());
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawPath(path, mPaint);
		}

		@Override
		public int getOpacity() {
			// Translucent, because the rounded corners leave transparent pixels outside the path.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			mPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			mPaint.setColorFilter(cf);
		}
	}
}
