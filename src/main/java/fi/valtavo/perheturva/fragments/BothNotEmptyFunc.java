package fi.valtavo.perheturva.fragments;

import rx.functions.Func2;

/**
 * Combines name and phone text; true only when neither is empty.
 */
class BothNotEmptyFunc implements Func2 {
    final LoginFragment fragment;

    BothNotEmptyFunc(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public Boolean bothNotEmpty(CharSequence charSequence, CharSequence charSequence2) {
        // Whitespace counts as content, so a single space passes this check.
        return (charSequence.length() > 0 && charSequence2.length() > 0);
    }

    @Override
    public Object call(Object o, Object o1) {
        return bothNotEmpty((CharSequence) o, (CharSequence) o1);
    }
}
