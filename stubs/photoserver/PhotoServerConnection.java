// The photo server's stand-in: the HttpURLConnection handed out for every http/https URL once
// PhotoServer.install() has run. It buffers the request body and, on the first call that needs
// the answer (getResponseCode or getInputStream), runs the request once against PhotoServer.get().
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
        // Turns output on itself; the JDK's connection instead throws ProtocolException unless
        // setDoOutput(true) came first.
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

    /**
     * With getErrorStream left at HttpURLConnection's null, an error reply's body stays
     * unreadable, unlike in the JDK.
     */
    @Override public InputStream getInputStream() throws IOException {
        PhotoServer.Reply r = reply();
        if (r.status >= 400) throw new FileNotFoundException(url.toString());
        return new ByteArrayInputStream(r.body);
    }
}
