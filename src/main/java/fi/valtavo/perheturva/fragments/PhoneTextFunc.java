package fi.valtavo.perheturva.fragments;

import rx.android.widget.OnTextChangeEvent;
import rx.functions.Func1;

/**
 * Maps a phone text-change event to its current text for combineLatest.
 */
class PhoneTextFunc implements Func1 {
    final LoginFragment fragment;

    PhoneTextFunc(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public CharSequence extractText(OnTextChangeEvent event) {
        return event.text();
    }

    @Override
    public Object call(Object o) {
        return extractText((OnTextChangeEvent) o);
    }
}
