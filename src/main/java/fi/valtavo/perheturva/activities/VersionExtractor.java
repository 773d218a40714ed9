/*
 * Map step of the update check. It takes the version number out of the server's version response
 * so NewerVersionFilter can compare it.
 */
package fi.valtavo.perheturva.activities;

import fi.valtavo.perheturva.api.models.VersionResponse;

import rx.functions.Func1;

class VersionExtractor implements Func1<VersionResponse, Integer> {

    final LoginActivity activity;



    VersionExtractor(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public Integer call(VersionResponse versionResponse) {
        return versionResponse.getVersion();
    }
}
