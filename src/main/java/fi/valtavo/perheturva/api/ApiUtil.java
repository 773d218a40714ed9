/*
 * Package-private class that declares no members, so it provides no behaviour.
 */
package fi.valtavo.perheturva.api;

class ApiUtil {
}
