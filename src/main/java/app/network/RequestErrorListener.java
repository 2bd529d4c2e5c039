/*
 * Turns a Volley error into an HttpResult with a numeric code and a localized message, then passes
 * it to the owning ApiRequest's callback, so callers handle failures through the same onResult
 * path as successes.
 */
package app.network;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;

class RequestErrorListener implements Response.ErrorListener {

    final ApiRequest request;

    RequestErrorListener( ApiRequest request ) {
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // Without a callback the error is only printed.
        if (request.listener != null) {
            HttpResult result = new HttpResult();
            // Codes are: timeout 2, server error 3, parse failure 5, and anything else, such as no
            // connection, 4.
            if (error instanceof TimeoutError) {
                result.code = 2;
                result.message = AppContext.getInstance().getContext().getString(R.string.network_timeout);
            } else if (error instanceof ServerError){
                result.code = 3;
                result.message = AppContext.getInstance().getContext().getString(R.string.network_service_error);
            } else if (error instanceof ParseError){
                result.code = 5;
                result.message = AppContext.getInstance().getContext().getString(R.string.network_result_parse_failed);
            } else {
                result.code = 4;
                result.message = AppContext.getInstance().getContext().getString(R.string.network_disconnect);
            }
            request.listener.onResult(request.baseUrl ,result);
        }
    }
}
