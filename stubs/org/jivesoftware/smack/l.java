// Stand-in for Smack's SmackException (obfuscated name); d_2 = NotConnectedException.
package org.jivesoftware.smack;

public class l extends Exception {
    public l(String message) { super(message); }

    public static class d_2 extends l {
        public d_2() { super("not connected"); }
    }
}
