/*
 * Reduces two Boolean flags to their logical AND. LoginFragment uses it to require filled fields
 * and a ticked terms box before login is enabled.
 */
package fi.valtavo.perheturva.fragments;

import rx.functions.Func2;

class BothTrueFunc implements Func2<Boolean, Boolean, Boolean> {
    final LoginFragment fragment;

    BothTrueFunc(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public Boolean bothTrue(Boolean aBoolean, Boolean aBoolean2) {
        return aBoolean && aBoolean2;
    }

    @Override
    public Boolean call(Boolean first, Boolean second) {
        return bothTrue(first, second);
    }
}
