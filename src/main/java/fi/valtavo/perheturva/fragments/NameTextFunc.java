/*
 * Maps each text-change event of the name field to the text it carries, for the non-empty check
 * behind LoginFragment's login button.
 */
package fi.valtavo.perheturva.fragments;

import rx.android.widget.OnTextChangeEvent;
import rx.functions.Func1;

class NameTextFunc implements Func1<OnTextChangeEvent, CharSequence> {
    final LoginFragment fragment;

    NameTextFunc(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public CharSequence extractText(OnTextChangeEvent event) {
        return event.text();
    }

    @Override
    public CharSequence call(OnTextChangeEvent event) {
        return extractText(event);
    }
}
