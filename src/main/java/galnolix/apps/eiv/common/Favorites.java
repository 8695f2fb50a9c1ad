/*
 * Keeps a favorite flag per infinitive in a private SharedPreferences file named "favorites",
 * mirrored by a map loaded once at construction. Lookups read only the map. setFavorite updates
 * the map and writes through with a blocking commit when the value changes.
 */
package galnolix.apps.eiv.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class Favorites {

    private final SharedPreferences mSharedPreferences;

    private Map<String, Boolean> mFavorites;

    public Favorites(Context context) {
        mSharedPreferences = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
        //noinspection unchecked
        mFavorites = (Map<String, Boolean>) mSharedPreferences.getAll();
    }

    public boolean isFavorite(String infinitive) {
        // Linear scan over the entries; an infinitive with no entry counts as not favorite.
        for (Map.Entry<String,Boolean> entry : mFavorites.entrySet()) {
            if (entry.getKey().equals(infinitive)) {
                return entry.getValue();
            }
        }
        return false;
    }

    public void setFavorite(String infinitive, Boolean favorite) {
        // Writes only when the key is absent or its stored value differs, which avoids redundant
        // disk commits.
        if (!mFavorites.containsKey(infinitive) || mFavorites.get(infinitive) != favorite) {
            mFavorites.put(infinitive, favorite);
            mSharedPreferences.edit().putBoolean(infinitive, favorite).commit();
        }
    }

}
