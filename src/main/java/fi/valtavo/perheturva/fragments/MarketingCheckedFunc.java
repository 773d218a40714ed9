/*
 * Maps each checked-change event of the marketing checkbox to its new checked state, so
 * LoginFragment can treat the box as a stream of Booleans.
 */
package fi.valtavo.perheturva.fragments;

import rx.android.view.OnCheckedChangeEvent;
import rx.functions.Func1;

class MarketingCheckedFunc implements Func1<OnCheckedChangeEvent, Boolean> {
    final LoginFragment fragment;

    MarketingCheckedFunc(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public Boolean extractChecked(OnCheckedChangeEvent event) {
        return event.value();
    }

    @Override
    public Boolean call(OnCheckedChangeEvent event) {
        return extractChecked(event);
    }
}
