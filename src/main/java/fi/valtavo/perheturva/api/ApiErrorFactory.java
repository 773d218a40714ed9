/*
 * Turns a RetrofitError into an ApiError. A network failure becomes NETWORK and every other
 * Retrofit kind becomes HTTP. The status code is copied only when the error carries a response.
 */
package fi.valtavo.perheturva.api;

import retrofit.RetrofitError;
import retrofit.RetrofitError.Kind;

public class ApiErrorFactory {
    public static ApiErrorFactory create() {
        return new ApiErrorFactory();
    }

    public ApiErrorFactory() {}
    
    public ApiError toApiError(RetrofitError error) {
        ApiError apiError = new ApiError(this);
        
        if (error.getKind() == Kind.NETWORK) {
            apiError.kind = ErrorKind.NETWORK;
        } else {
            apiError.kind = ErrorKind.HTTP;
            if (error.getResponse() != null) {
                apiError.statusCode = error.getResponse().getStatus();
            }
        }
        
        return apiError;
    }
}
