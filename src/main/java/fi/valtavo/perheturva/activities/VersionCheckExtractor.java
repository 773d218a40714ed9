/*
 * Maps each version response to its version number, so an Rx stream of responses becomes a stream
 * of version codes; call simply hands on to extractVersion.
 */
package fi.valtavo.perheturva.activities;

import fi.valtavo.perheturva.api.models.VersionResponse;

import rx.functions.Func1;

class VersionCheckExtractor implements Func1<VersionResponse, Integer> {

    final MainActivity activity;

    VersionCheckExtractor(MainActivity activity) {
        this.activity = activity;
    }

    public Integer extractVersion(VersionResponse versionResponse) {
        return versionResponse.getVersion();
    }

    @Override
    public Integer call(VersionResponse versionResponse) {
        return extractVersion(versionResponse);
    }
}
