/*
 * Callback receiving a new name as a string.
 */
package fi.valtavo.perheturva.adapters;

public interface NameChangeListener {
    public void onNameChanged(String name);
}
