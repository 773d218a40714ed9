/*
 * Application subclass created once per process; onCreate only defers to the framework, and places
 * starts as an empty list.
 */
package fi.valtavo.perheturva.application;

import android.app.Application;

import fi.valtavo.perheturva.database.dao.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to handle application level information
 */

public class PerheturvaApp extends Application {

    private List<Place> places = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
