/*
 * Adapts the framework action bar for one FragmentActivity: each support Tab wraps a framework
 * tab, and setTabListener installs a forwarder that ignores the framework's own transaction and
 * passes a support one instead.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Stand-in for the support library's ActionBar (support-v7): every call hands on to the
 * framework's action bar. Tab listeners get a support FragmentTransaction, committed after the
 * call when it holds anything.
 */
public class ActionBar {

    public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

    private final FragmentActivity activity;
    private final android.app.ActionBar bar;

    ActionBar(FragmentActivity activity, android.app.ActionBar bar) {
        this.activity = activity;
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setNavigationMode(int mode) {
        bar.setNavigationMode(mode);
    }

    public void setSelectedNavigationItem(int position) {
        bar.setSelectedNavigationItem(position);
    }

    public Tab newTab() {
        return new Tab(bar.newTab());
    }

    public void addTab(Tab tab) {
        bar.addTab(tab.tab);
    }

    /**
     * A tab of the bar.
     */
    public class Tab {

        final android.app.ActionBar.Tab tab;

        Tab(android.app.ActionBar.Tab tab) {
            this.tab = tab;
        }

        public Tab setText(int resId) {
            tab.setText(resId);
            return this;
        }

        public Tab setTabListener(TabListener listener) {
            tab.setTabListener(new TabForwarder(this, listener));
            return this;
        }

        public int getPosition() {
            return tab.getPosition();
        }
    }

    /**
     * Told of tab selection.
     */
    public interface TabListener {
        void onTabSelected(Tab tab, FragmentTransaction ft);

        void onTabUnselected(Tab tab, FragmentTransaction ft);

        void onTabReselected(Tab tab, FragmentTransaction ft);
    }

    /**
     * Hands the framework's tab calls on to a support TabListener.
     */
    private class TabForwarder implements android.app.ActionBar.TabListener {

        private final Tab tab;
        private final TabListener listener;

        TabForwarder(Tab tab, TabListener listener) {
            this.tab = tab;
            this.listener = listener;
        }

        @Override
        public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
            FragmentTransaction ft = begin();
            listener.onTabSelected(tab, ft);
            commit(ft);
        }

        @Override
        public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
            FragmentTransaction ft = begin();
            listener.onTabUnselected(tab, ft);
            commit(ft);
        }

        @Override
        public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
            FragmentTransaction ft = begin();
            listener.onTabReselected(tab, ft);
            commit(ft);
        }

        private FragmentTransaction begin() {
            return activity.getSupportFragmentManager().beginTransaction().disallowAddToBackStack();
        }

        private void commit(FragmentTransaction ft) {
            if (!ft.isEmpty()) {
                ft.commit();
            }
        }
    }
}
