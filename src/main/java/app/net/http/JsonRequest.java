/*
 * Base for Volley requests whose body is a JSON string. The text is kept as given, encoded as
 * UTF-8 bytes on demand, and sent with the content type in A. HurlStack reads the body through
 * getBody for POST, PUT and PATCH, and through getPostBody for the deprecated GET-or-POST method,
 * and both return the same bytes. JsonObjectRequest adds the parsing.
 */
package app.net.http;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

public abstract class JsonRequest<T> extends Request<T> {

    protected static final String PROTOCOL_CHARSET = "utf-8";

    public static final String A = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    public final Object mLock = new Object();

    public Listener<T> mListener;
    public final String mRequestBody;

    public JsonRequest(int method, String url, String requestBody, Listener<T> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mRequestBody = requestBody;
    }

    @Override
    public void deliverResponse(T response) {
        Response.Listener<T> listener;
        synchronized (mLock) {
            // Only the read is guarded by mLock, so the listener runs outside the lock. A null
            // listener means the response is dropped.
            listener = mListener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Deprecated
    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    public byte[] getBody() {
        try {
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return A;
    }
}
