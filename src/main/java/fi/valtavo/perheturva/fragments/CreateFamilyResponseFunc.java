/*
 * flatMap step of the create-family chain: it records the new circle id when the response carries
 * one, then returns the request that loads the full circle with the stored token. It runs on the
 * io scheduler, like the create call before it.
 */
package fi.valtavo.perheturva.fragments;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.api.models.CreateFamilyResponse;
import fi.valtavo.perheturva.database.dao.Circle;

import rx.Observable;
import rx.functions.Func1;

class CreateFamilyResponseFunc implements Func1<CreateFamilyResponse, Observable<Circle>> {
    final CreateFamilyClickListener listener;

    CreateFamilyResponseFunc(CreateFamilyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Observable<Circle> call(CreateFamilyResponse response) {
        if ((response != null) && (response.circleId != null)) {
            Prefs.setCircleId(response.circleId, listener.fragment.getActivity());
        }

        return ApiClient.create(listener.fragment.getActivity()).getCircle(Prefs.getToken(listener.fragment.getActivity()));
    }
}
