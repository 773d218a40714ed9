/*
 * Maps each checked-change event of the terms checkbox to its checked state, one of the inputs
 * that decide whether login is enabled.
 */
package fi.valtavo.perheturva.fragments;

import rx.android.view.OnCheckedChangeEvent;
import rx.functions.Func1;

class TcCheckedFunc implements Func1<OnCheckedChangeEvent, Boolean> {
    final LoginFragment fragment;

    TcCheckedFunc(LoginFragment fragment) {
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
