/*
 * Base for the repositories: keeps the context, shares one database helper across all of them and
 * caches DAOs per instance.
 */
package fi.valtavo.perheturva.sync;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import fi.valtavo.perheturva.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

public abstract class BaseRepository {

    protected Context context;

    /**
     * Static, so the first repository created obtains the helper and every later one reuses it.
     */
    protected static DatabaseHelper databaseHelper = null;

    private HashMap<Object, Object> daoCache = new HashMap<>();

    protected BaseRepository(Context context) {
        this.context = context;
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T, D extends Dao<T, UUID>> D getDao(Class<T> cls) throws SQLException {
        D dao;

        // The cache is keyed by entity class, so each class costs one helper lookup per repository
        // instance.
        if (daoCache.containsKey(cls)) {
            dao = (D) daoCache.get(cls);
        } else {
            dao = databaseHelper.getDao(cls);
            daoCache.put(cls, dao);
        }

        return dao;
    }

}
