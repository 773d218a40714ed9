/*
 * The two error categories ApiErrorFactory assigns: network failures and all other Retrofit
 * errors.
 */
package fi.valtavo.perheturva.api;

public enum ErrorKind {
    NETWORK,
    HTTP
}
