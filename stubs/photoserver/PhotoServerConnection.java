// The photo server's stand-in: the HttpURLConnection handed out for every http/https URL once
// PhotoServer.install() has run. It buffers the request body and, on the first call that needs
// the answer (getResponseCode, getInputStream, ...), runs the request once against PhotoServer.get().
package photoserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PhotoServerConnection extends HttpURLConnection {
    private ByteArrayOutputStream requestBody;
    private PhotoServer.Reply reply;

    PhotoServerConnection(URL url) { super(url); }

    // Nothing to open: the request runs when the answer is first asked for. "connected" stays
    // false until then, so setRequestMethod/setDoOutput after connect() work as on Android.
    @Override public void connect() { }

    @Override public void disconnect() { }

    @Override public boolean usingProxy() { return false; }

    @Override public synchronized OutputStream getOutputStream() throws IOException {
        if (reply != null) throw new ProtocolException("Cannot write output after reading input.");
        if ("GET".equals(method)) method = "POST"; // as the JDK does
        doOutput = true;
        if (requestBody == null) requestBody = new ByteArrayOutputStream();
        return requestBody;
    }

    private synchronized PhotoServer.Reply reply() {
        if (reply == null) {
            byte[] body = requestBody == null ? new byte[0] : requestBody.toByteArray();
            reply = PhotoServer.get().handle(method, url, body);
            connected = true;
        }
        return reply;
    }

    @Override public int getResponseCode() { return reply().status; }

    @Override public String getResponseMessage() { return reply().status == 200 ? "OK" : "Not Found"; }

    @Override public InputStream getInputStream() throws IOException {
        PhotoServer.Reply r = reply();
        if (r.status >= 400) throw new FileNotFoundException(url.toString());
        return new ByteArrayInputStream(r.body);
    }

    @Override public InputStream getErrorStream() {
        PhotoServer.Reply r;
        synchronized (this) { r = reply; }
        return r != null && r.status >= 400 ? new ByteArrayInputStream(r.body) : null;
    }

    @Override public Map<String, List<String>> getHeaderFields() {
        PhotoServer.Reply r = reply();
        Map<String, List<String>> h = new LinkedHashMap<>();
        h.put(null, List.of("HTTP/1.1 " + r.status + " " + getResponseMessage()));
        h.put("Content-Type", List.of(r.contentType));
        h.put("Content-Length", List.of(String.valueOf(r.body.length)));
        return Collections.unmodifiableMap(h);
    }

    @Override public String getHeaderField(String name) {
        for (Map.Entry<String, List<String>> e : getHeaderFields().entrySet())
            if (e.getKey() == null ? name == null : e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
        return null;
    }

    @Override public String getHeaderFieldKey(int n) {
        List<String> keys = new java.util.ArrayList<>(getHeaderFields().keySet());
        return n >= 0 && n < keys.size() ? keys.get(n) : null;
    }

    @Override public String getHeaderField(int n) {
        List<List<String>> values = new java.util.ArrayList<>(getHeaderFields().values());
        return n >= 0 && n < values.size() ? values.get(n).get(0) : null;
    }

    @Override public String getContentType() { return reply().contentType; }

    @Override public int getContentLength() { return reply().body.length; }

    @Override public long getContentLengthLong() { return reply().body.length; }
}
