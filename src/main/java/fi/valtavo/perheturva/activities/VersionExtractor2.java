package fi.valtavo.perheturva.activities;

import fi.valtavo.perheturva.api.models.VersionResponse;

import rx.functions.Func1;

/**
 * Maps a version response to its version number for the filter chain.
 */
class VersionExtractor2 implements Func1 {

    final MainActivity activity;

    VersionExtractor2(MainActivity activity) {
        this.activity = activity;
    }

    public Integer extractVersion(VersionResponse vr) {
        return vr.getVersion();
    }

    @Override
    public Object call(Object obj) {
        return extractVersion((VersionResponse) obj);
    }
}
