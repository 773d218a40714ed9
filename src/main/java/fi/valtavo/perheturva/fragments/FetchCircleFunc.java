/*
 * Turns a successful accept-invite response into the circle request for the stored token, so
 * inside flatMap the two calls run one after the other. The response itself is not read; only the
 * activity of JoinFamilyClickListener's fragment is used.
 */
package fi.valtavo.perheturva.fragments;

import fi.valtavo.perheturva.Prefs;
import fi.valtavo.perheturva.api.ApiClient;
import fi.valtavo.perheturva.database.dao.Circle;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

class FetchCircleFunc implements Func1<Response, Observable<Circle>> {
    final JoinFamilyClickListener joinClickListener;

    FetchCircleFunc(JoinFamilyClickListener joinClickListener) {
        this.joinClickListener = joinClickListener;
    }

    public Observable<Circle> fetchCircle(Response response) {
        return ApiClient.create(joinClickListener.detailsFragment.getActivity()).getCircle(Prefs.getToken(joinClickListener.detailsFragment.getActivity()));
    }

    @Override
    public Observable<Circle> call(Response response) {
        return fetchCircle(response);
    }
}
