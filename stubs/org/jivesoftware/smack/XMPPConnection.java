// TCP client of the project's push server, in place of Smack's XMPPConnection. Wire protocol: one
// stanza per line, UTF-8, newline-terminated; attribute values XML-escaped (newlines as &#10;).
//   client -> <auth user="UID" password="TICKET" resource="android"/>
//   server -> <success/>  or  <failure text="reason"/>
//   client -> <iq type="get" id="ID"><ping/></iq>         server -> <iq type="result" id="ID"/>
//   server -> <message id="ID" type="chat" from="F" to="T" NAME="VALUE" ...><body>TEXT</body></message>
//             (attributes other than id/type/from/to go into Message.attributes)
//   server -> <redirect id="ID" host="HOST"/>             (RedirectPacket, host = HOST)
//   client -> <logout/>, then closes the socket.
// A reader thread parses every line and hands the packet (Message, IQ, RedirectPacket) to the packet
// listeners; a closed stream that disconnect() did not ask for is reported as connectionClosedOnError.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.RedirectPacket;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Smack builds its connection from a service name or a ConnectionConfiguration, and its connect()
 * takes no arguments; here the constructor is empty and host, port and timeout are all given to
 * connect.
 */
public class XMPPConnection {
    private static final Pattern START = Pattern.compile("^<([\\w:.-]+)((?:\\s+[\\w:.-]+\\s*=\\s*\"[^\"]*\")*)\\s*/?>");
    private static final Pattern ATTR = Pattern.compile("([\\w:.-]+)\\s*=\\s*\"([^\"]*)\"");
    private static final Pattern BODY = Pattern.compile("<body>(.*?)</body>", Pattern.DOTALL);
    private static final Pattern ENTITY = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|lt|gt|quot|apos|amp);");

    private final List<PacketListener> packetListeners = new CopyOnWriteArrayList<>();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Socket socket;
    private Writer out;
    private int timeout;
    private volatile boolean connected, authenticated;
    private String authReply, failureText;

    /**
     * This takes no filter, so every listener gets every Message, IQ and RedirectPacket that
     * arrives; Smack's addPacketListener also takes a PacketFilter that chooses which packets
     * reach the listener.
     */
    public void addPacketListener(PacketListener listener) { packetListeners.add(listener); }

    public void removePacketListener(PacketListener listener) { packetListeners.remove(listener); }

    public void addConnectionListener(ConnectionListener listener) { connectionListeners.add(listener); }

    public void removeConnectionListener(ConnectionListener listener) { connectionListeners.remove(listener); }

    public boolean isConnected() { return connected; }

    public boolean isAuthenticated() { return authenticated; }

    /** The server's reason for the last refused login, or null. */
    public String getLoginFailure() { return failureText; }

    /** Opens the socket (timeout in ms, also used for the login reply) and starts the reader thread. */
    public void connect(String host, int port, int timeoutMs) throws IOException {
        if (connected) throw new IOException("already connected");
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), timeoutMs);
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            socket = s;
            timeout = timeoutMs;
            connected = true;
            Thread reader = new Thread(() -> readLoop(s, in), "push-reader");
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            s.close();
            throw e;
        }
        for (ConnectionListener l : connectionListeners) l.connected();
    }

    /**
     * Sends the auth stanza and waits for the answer. True on success; false when refused (reason in
     * getLoginFailure()) or when the server closed the stream instead (e.g. after a redirect).
     */
    public boolean login(String user, String password) throws IOException {
        // Smack's login returns nothing and throws an XMPPException when the server refuses; here
        // a refusal is only a false result, so the caller has to check the returned value.
        synchronized (this) {
            authReply = null;
            failureText = null;
        }
        try {
            // The resource is always android here, while Smack's two-argument login uses its own
            // default resource.
            write("<auth user=\"" + Packet.escape(user) + "\" password=\"" + Packet.escape(password) + "\" resource=\"android\"/>");
        } catch (SmackException.NotConnectedException e) {
            throw new IOException(e.getMessage());
        }
        String reply;
        synchronized (this) {
            long end = System.currentTimeMillis() + timeout;
            try {
                while (authReply == null && connected) {
                    long left = end - System.currentTimeMillis();
                    if (timeout > 0 && left <= 0) throw new SocketTimeoutException("no answer to login");
                    wait(timeout > 0 ? left : 0);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("login interrupted");
            }
            reply = authReply;
        }
        if (reply == null) return false;
        if (reply.startsWith("<failure")) {
            failureText = attributes(reply).get("text");
            return false;
        }
        authenticated = true;
        for (ConnectionListener l : connectionListeners) l.authenticated();
        return true;
    }

    public void sendPacket(Packet packet) throws SmackException.NotConnectedException { write(packet.toXML()); }

    /** Sends a ping IQ and returns its id; the reply is an IQ with the same id. */
    public String sendPing() throws SmackException.NotConnectedException {
        IQ ping = new IQ("get", Packet.nextID(), "ping");
        sendPacket(ping);
        return ping.getPacketID();
    }

    /** Says logout, closes the socket and reports connectionClosed. */
    public void disconnect() throws SmackException.NotConnectedException {
        synchronized (this) {
            if (!connected) return;
        }
        SmackException.NotConnectedException failed = null;
        try {
            write("<logout/>");
        } catch (SmackException.NotConnectedException e) {
            failed = e;
        }
        if (shutdown()) for (ConnectionListener l : connectionListeners) l.connectionClosed();
        if (failed != null) throw failed;
    }

    private void write(String stanza) throws SmackException.NotConnectedException {
        try {
            synchronized (this) {
                if (!connected) throw new SmackException.NotConnectedException();
                out.write(stanza);
                out.write('\n');
                out.flush();
            }
        } catch (IOException e) {
            closedOnError(e);
            throw new SmackException.NotConnectedException();
        }
    }

    /** Marks the connection closed; true only for the caller that actually closed it. */
    private synchronized boolean shutdown() {
        if (!connected) return false;
        connected = authenticated = false;
        notifyAll();
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        return true;
    }

    private void closedOnError(Exception e) {
        if (shutdown()) for (ConnectionListener l : connectionListeners) l.connectionClosedOnError(e);
    }

    private void readLoop(Socket s, BufferedReader in) {
        try {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) handle(line.trim());
            }
            if (socket == s) closedOnError(new EOFException("stream closed by server"));
        } catch (IOException e) {
            if (socket == s) closedOnError(e);
        }
    }

    private void handle(String line) {
        Matcher m = START.matcher(line);
        if (!m.find()) return;
        String name = m.group(1);
        Map<String, String> at = attributes(m.group(0));
        Packet packet;
        switch (name) {
            case "success":
            case "failure":
                synchronized (this) {
                    authReply = line;
                    notifyAll();
                }
                return;
            case "iq":
                packet = new IQ(at.get("type"), at.get("id"), null);
                break;
            case "redirect":
                packet = new RedirectPacket(at.get("id"), at.get("host"));
                break;
            case "message":
                Matcher body = BODY.matcher(line);
                Message msg = new Message(at.remove("id"), at.remove("type"), at.remove("from"), at.remove("to"),
                        body.find() ? unescape(body.group(1)) : null);
                msg.attributes.putAll(at);
                packet = msg;
                break;
            default:
                return;
        }
        for (PacketListener l : packetListeners) {
            try {
                l.processPacket(packet);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    static Map<String, String> attributes(String startTag) {
        Map<String, String> map = new LinkedHashMap<>();
        Matcher m = ATTR.matcher(startTag);
        while (m.find()) map.put(m.group(1), unescape(m.group(2)));
        return map;
    }

    static String unescape(String s) {
        Matcher m = ENTITY.matcher(s);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String e = m.group(1);
            String r = e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("quot") ? "\"" : e.equals("apos") ? "'"
                    : e.equals("amp") ? "&" : new String(Character.toChars(e.startsWith("#x")
                    ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1))));
            m.appendReplacement(b, Matcher.quoteReplacement(r));
        }
        return m.appendTail(b).toString();
    }
}
