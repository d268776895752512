/*
 * Runs the app's Robolectric tests against one backend started once per JVM on system-chosen
 * ports. Its HTTP base and push address are published as system properties before any sandbox
 * loads client code. The class loader is told to leave the server package and this runner alone,
 * so the static server is the single instance every test reaches. lastSmsCode reads the server's
 * log back for the codes a test must type.
 */
package com.zenrelix;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.BackendServer;

/**
 * Robolectric runner for the app's tests: before any sandbox exists it starts the backend
 * replacement on free ports and points the client at it (the settings ServerHosts reads). The
 * server and this class stay outside the sandbox, so every test sees the same server.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /**
     * Created while the class initialises, before the constructor runs, so the server is listening
     * before the first test class is set up.
     */
    public static final BackendServer server = BackendServer.start(0, 0);

    static {
        // Must precede every sandbox, or the client would read no server address when its classes
        // load.
        System.setProperty("zenrelix.server", server.httpBase());
        System.setProperty("zenrelix.push", "127.0.0.1:" + server.pushPort());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Without these two exclusions each sandbox would load its own copy of the server classes
        // and of this runner, and its static server field would not be this one.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .doNotAcquireClass(AppTestRunner.class)
                .build();
    }

    /** The last code the server "sent" by SMS to this phone, read from its log. */
    public static String lastSmsCode(String phone) {
        // Stays null when the log holds no SMS for this phone.
        String code = null;
        // The whole log is scanned and every match overwrites code, so a newer code for the same
        // phone wins.
        for (String line : server.log()) {
            if (line.startsWith("SMS to " + phone + ": ")) {
                // The code is the text after the last space, e.g. "SMS to P: 4821" gives "4821".
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }
}
