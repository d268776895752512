// Stand-in for Smack's ConnectionListener (unused parameters dropped). XMPPConnection never
// reconnects by itself, so reconnectionSuccessful() and reconnectingIn(int) are not called.
package org.jivesoftware.smack;

public interface ConnectionListener {
    void connected();

    void connectionClosedOnError(Exception e);

    void reconnectingIn(int seconds);

    void authenticated();

    void connectionClosed();

    void reconnectionSuccessful();
}
