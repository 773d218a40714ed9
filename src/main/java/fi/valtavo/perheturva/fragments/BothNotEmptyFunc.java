/*
 * Combines the latest name and phone text into one flag that is true only when both have at least
 * one character; for example, "a" and "" give false.
 */
package fi.valtavo.perheturva.fragments;

import rx.functions.Func2;

class BothNotEmptyFunc implements Func2<CharSequence, CharSequence, Boolean> {
    final LoginFragment fragment;

    BothNotEmptyFunc(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public Boolean bothNotEmpty(CharSequence charSequence, CharSequence charSequence2) {
        return (charSequence.length() > 0 && charSequence2.length() > 0);
    }

    @Override
    public Boolean call(CharSequence name, CharSequence phone) {
        return bothNotEmpty(name, phone);
    }
}
