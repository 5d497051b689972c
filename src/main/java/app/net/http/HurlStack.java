package app.net.http;

import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;

import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP stack on HttpURLConnection. Each call opens one connection and either disconnects it before
 * returning or hands it to the returned body stream.
 */
public class HurlStack extends BaseHttpStack {

  /**
   * Writes body as the request entity. Content-Type comes from the request only when none is set
   * yet, so a header set earlier wins. Must run before the response is read.
   */
  public static void addBody(
      HttpURLConnection connection, Request<?> request, byte[] body) throws IOException {
    connection.setDoOutput(true);

    if (!connection.getRequestProperties().containsKey("Content-Type")) {
      connection.setRequestProperty("Content-Type", request.getBodyContentType());
    }
    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
    out.write(body);
    out.close();
  }

  /**
   * Flattens the header map into one Header per value, so a name with two values gives two
   * entries.
   */
  public static List<Header> convertHeaders(Map<String, List<String>> headers) {
    List<Header> headerList = new ArrayList<>(headers.size());
    for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
      // HttpUrlConnection includes a null key for the "status line" header - ignore this so that
      // callers do not get confused.
      if (entry.getKey() == null) {
        continue;
      }
      for (String value : entry.getValue()) {
        headerList.add(new Header(entry.getKey(), value));
      }
    }
    return headerList;
  }

  /**
   * Instantiate a new HurlStack.
   */
  public HurlStack() {
  }

  @Override
  public HttpResponse executeRequest(Request<?> request,
                                     Map<String, String> additionalHeaders)
      throws IOException, AuthFailureError {
    String url = request.getUrl();
    HashMap<String, String> map = new HashMap<>();
    map.putAll(additionalHeaders);
    map.putAll(request.getHeaders());

    URL parsedUrl = new URL(url);
    HttpURLConnection connection = (HttpURLConnection) parsedUrl.openConnection();

    // Applies the process-wide redirect default to this connection.
    connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
    // The same retry-policy timeout bounds connecting and each read; e.g. 2500 ms allows 2500 ms
    // to connect and 2500 ms between reads.
    int timeoutMs = request.getTimeoutMs();
    connection.setConnectTimeout(timeoutMs);
    connection.setReadTimeout(timeoutMs);
    connection.setUseCaches(false);
    connection.setDoInput(true);

    "https".equals(parsedUrl.getProtocol());

    // Becomes true only once the body stream is handed out. On any other path, including
    // exceptions, finally disconnects.
    boolean keepConnectionOpen = false;
    try {
      // Set before setConnectionParametersForRequest, so a Content-Type given here suppresses the
      // request's own in addBody.
      for (String headerName : map.keySet()) {
        connection.setRequestProperty(headerName, map.get(headerName));
      }
      setConnectionParametersForRequest(connection, request);
      // Initialize HttpResponse with data from the HttpURLConnection.
      int responseCode = connection.getResponseCode();
      if (responseCode == -1) {
        // -1 is returned by getResponseCode() if the response code could not be retrieved.
        // Signal to the caller that something was wrong with the connection.
        throw new IOException("Could not retrieve response code from HttpUrlConnection.");
      }

      // Nothing to stream, so the connection is closed by finally.
      if (!hasResponseBody(request.getMethod(), responseCode)) {
        return new HttpResponse(responseCode, convertHeaders(connection.getHeaderFields()));
      }

      // Need to keep the connection open until the stream is consumed by the caller. Wrap the
      // stream such that close() will disconnect the connection.
      keepConnectionOpen = true;
      // Content length is -1 when unknown. The caller must close the stream to release the
      // connection.
      return new HttpResponse(
          responseCode,
          convertHeaders(connection.getHeaderFields()),
          connection.getContentLength(),
          new UrlConnectionInputStream(connection));
    } finally {
      if (!keepConnectionOpen) {
        connection.disconnect();
      }
    }
  }

  /**
   * Checks if a response message contains a body.
   * @param requestMethod request method
   * @param responseCode response status code
   * @return whether the response has a body
   */
  private static boolean hasResponseBody(int requestMethod, int responseCode) {
    // HEAD responses and status 1xx, 204 and 304 carry no body in HTTP.
    return requestMethod != Request.Method.HEAD
        && !(100 <= responseCode && responseCode < 200)
        && responseCode != 204
        && responseCode != 304;
  }

  /**
   * Wrapper for a {@link HttpURLConnection}'s InputStream which disconnects the connection on
   * stream close.
   */
  public static class UrlConnectionInputStream extends FilterInputStream {
    /**
     * The connection that close() disconnects.
     */
    public final HttpURLConnection connection;

    public UrlConnectionInputStream(HttpURLConnection connection) throws IOException {
      super(inputStreamFromConnection(connection));
      this.connection = connection;
    }

    @Override
    public void close() throws IOException {
      // The stream is closed first, then the connection it reads from.
      super.close();
      connection.disconnect();
    }
  }

  /**
   * Error responses throw from getInputStream, so their body is read from the error stream, which
   * can be null when there is none.
   */
  static InputStream inputStreamFromConnection(HttpURLConnection connection) throws IOException {
    // Falls back to the error stream when the input stream cannot be opened.
    InputStream inputStream;
    try {
      inputStream = connection.getInputStream();
    } catch (IOException ioe) {
      inputStream = connection.getErrorStream();
    }

    return inputStream;
  }

  /**
   * Maps the method constant to an HTTP verb and writes a body for POST, PUT, PATCH and the
   * deprecated form. An unknown constant throws IllegalStateException.
   */
  public static void setConnectionParametersForRequest(
      HttpURLConnection connection, Request<?> request) throws IOException, AuthFailureError {
    switch (request.getMethod()) {
      case Request.Method.DEPRECATED_GET_OR_POST:
        // This is the deprecated way that needs to be handled for backwards compatibility.
        // If the request's post body is null, then the assumption is that the request is
        // GET.  Otherwise, it is assumed that the request is a POST.
        byte[] postBody = request.getPostBody();
        // With a null body the connection keeps its GET default and sends no entity.
        if (postBody != null) {
          connection.setRequestMethod("POST");
          addBody(connection, request, postBody);
        }
        break;
      case Request.Method.GET:
        // Not necessary to set the request method because connection defaults to GET but
        // being explicit here.
        connection.setRequestMethod("GET");
        break;
      case Request.Method.DELETE:
        connection.setRequestMethod("DELETE");
        break;
      case Request.Method.POST:
        connection.setRequestMethod("POST");
        addBodyIfExists(connection, request);
        break;
      case Request.Method.PUT:
        connection.setRequestMethod("PUT");
        addBodyIfExists(connection, request);
        break;
      case Request.Method.HEAD:
        connection.setRequestMethod("HEAD");
        break;
      case Request.Method.OPTIONS:
        connection.setRequestMethod("OPTIONS");
        break;
      case Request.Method.TRACE:
        connection.setRequestMethod("TRACE");
        break;
      case Request.Method.PATCH:
        connection.setRequestMethod("PATCH");
        addBodyIfExists(connection, request);
        break;
      default:
        throw new IllegalStateException("Unknown method type.");
    }
  }

  private static void addBodyIfExists(HttpURLConnection connection, Request<?> request)
      throws IOException, AuthFailureError {
    byte[] body = request.getBody();
    // A null body opens no output stream, so no entity is sent.
    if (body != null) {
      addBody(connection, request, body);
    }
  }
}
