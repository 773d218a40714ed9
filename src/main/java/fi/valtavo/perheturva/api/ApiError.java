/*
 * Error value filled in by ApiErrorFactory. statusCode starts at -1 and stays there unless an HTTP
 * response was attached.
 */
package fi.valtavo.perheturva.api;

public class ApiError {
    public ErrorKind kind;
    public int statusCode;
    final ApiErrorFactory owner;
    
    public ApiError(ApiErrorFactory factory) {
        this.owner = factory;
        this.statusCode = -1;
    }
}
