/*
 * Volley request that returns the response body as a String. It hands the result to the listener
 * held in mListener, which is read under mLock so that the callback itself runs outside the lock.
 */
package app.net.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import app.dialog.AppUtils;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {

    public final Object mLock = new Object();

    public Listener<String> mListener;

    public StringRequest(int method, String url, Listener<String> listener,
            ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    public void deliverResponse(String response) {
        Response.Listener<String> listener;
        synchronized (mLock) {
            listener = mListener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, AppUtils.parseCharset(response.headers, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            // If the named charset is unsupported, decoding falls back to the platform default.
            // This method therefore always returns a success result and never a ParseError.
            parsed = new String(response.data);
        }
        return Response.success(parsed, AppUtils.parseCacheHeaders(response));
    }
}
