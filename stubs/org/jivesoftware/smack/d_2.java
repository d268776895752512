// Stand-in for Smack's ConnectionListener (obfuscated name, unused parameters dropped): a() connected,
// b() authenticated, c() connectionClosed, d() reconnectionSuccessful, a(Exception) connectionClosedOnError,
// a(int) reconnectingIn. XMPPConnection never reconnects by itself, so d() and a(int) are not called.
package org.jivesoftware.smack;

public interface d_2 {
    void a();

    void a(Exception e);

    void a(int seconds);

    void b();

    void c();

    void d();
}
