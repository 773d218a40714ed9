package fi.valtavo.perheturva.fragments;

/**
 * Reloadable is for UI components that can refresh their contents
 * after some data change.
 */
public interface Reloadable {

    /**
     * Called when shown data has changed and the component should refresh its contents.
     */
    void reload();
}
