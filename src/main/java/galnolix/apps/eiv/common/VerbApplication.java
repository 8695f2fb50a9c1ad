/*
 * Application-wide holder. On creation it builds the verb list from seven parallel string-array
 * resources, loads favorites and derives the favorites sublist. Other code reaches the lists, the
 * Favorites store and a lazily created ExerciseVerbStore through getters, and shares the premium,
 * searching and favorites-changed flags through setters. The favorites sublist is a snapshot that
 * ignores later setFavorite calls until createVerbListFav runs again.
 */
package galnolix.apps.eiv.common;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;

import galnolix.apps.eiv.R;

public class VerbApplication extends Application {

	private final ArrayList<Verb> verbList = new ArrayList<Verb>();
    private ArrayList<Verb> verbListFav;
    private ExerciseVerbStore exerciseVerbStore;
    private Favorites mFavorites;
	private boolean premium;
    private boolean searching;
    private boolean mFavorChanged;


    @Override
	public void onCreate() {
		super.onCreate();
        String[] mInfinitive = getResources().getStringArray(R.array.infinitive);
        String[] mInfinitiveTranscr = getResources().getStringArray(R.array.infinitive_transcr);
        String[] mInfinitiveValue = getResources().getStringArray(R.array.infinitive_value);
        String[] mPastSimple = getResources().getStringArray(R.array.past_simple);
        String[] mPastSimpleTranscr = getResources().getStringArray(R.array.past_simple_transcr);
        String[] mPastParticiple = getResources().getStringArray(R.array.past_participle);
        String[] mPastParticipleTranscr = getResources().getStringArray(R.array.past_participle_transcr);
        // An empty value array gives every verb a null value instead of failing on the first
        // index.
        Boolean isValueExist = mInfinitiveValue.length != 0;
        try {
            // The loop runs over the infinitive count. A shorter companion array throws
            // ArrayIndexOutOfBoundsException, which is logged and rethrown, stopping startup.
            // Extra entries in longer arrays are ignored.
            for (int i = 0; i < mInfinitive.length; i++) {
                verbList.add(new Verb(
                        mInfinitive[i],
                        mInfinitiveTranscr[i],
                        isValueExist ? mInfinitiveValue[i] : null,
                        mPastSimple[i],
                        mPastSimpleTranscr[i],
                        mPastParticiple[i],
                        mPastParticipleTranscr[i]));
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("IrregularVerb", "Число слов в каждом массиве не одинаково");
            throw e;
        }

        // Favorites must exist before createVerbListFav, which queries it for each verb.
        mFavorites = new Favorites(this);
        createVerbListFav();

	}

	public ArrayList<Verb> getVerbList() {
		return verbList;
	}

    public Favorites getFavorites() {
        return mFavorites;
    }

    public ArrayList<Verb> getVerbListFav() {
        return verbListFav;
    }

    public void createVerbListFav() {
        // A new list is created on each call, so references obtained earlier keep the old
        // contents.
        verbListFav = new ArrayList<Verb>();
        for (Verb verb : verbList) {
            if (mFavorites.isFavorite(verb.getmInfinitive())) {
                verbListFav.add(verb);
            }
        }
    }

    public boolean isFavorChanged() {
        return mFavorChanged;
    }

    public void setFavorChanged(boolean mFavorChanged) {
        this.mFavorChanged = mFavorChanged;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isSearching() {
        return searching;
    }

    public void setSearching(boolean isSearching) {
        this.searching = isSearching;
    }

    public ExerciseVerbStore getExerciseVerbStore() {
        // Created on first request and then reused, so every caller shares one store and its round
        // state.
        if (exerciseVerbStore == null) {
            exerciseVerbStore = new ExerciseVerbStore(this);
        }
        return exerciseVerbStore;
    }
}
