package org.telrovik.android.aaplib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;

/**
 * Runs the stand-in servers of stubs/server (built into target/stub-server) in their own process on
 * 127.0.0.1:443 for a test class: {@code @ClassRule public static final StubServerRule SERVER = ...}.
 */
public class StubServerRule extends ExternalResource {
    private Process process;

    @Override
    protected void before() throws Throwable {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // Uses the JVM running the tests. The server's errors go to the test output, and stdout
        // stays a pipe so the ready line can be read below.
        process = new ProcessBuilder(java, "-cp", "target/stub-server", "StubServer")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // The server prints one line once it listens, and nothing before.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
        // A null line means stdout closed before the ready line, so the process has exited and
        // waitFor returns its exit code straight away.
        if (line == null) {
            throw new IllegalStateException("StubServer exited with " + process.waitFor() + " (port 443 needs root and must be free)");
        }
    }

    @Override
    protected void after() {
        // Waiting for the process to end frees port 443 before the next test class's rule starts
        // its own server.
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that waitFor cleared, so the test runner still sees it.
            Thread.currentThread().interrupt();
        }
    }

    /** Grants a product (e.g. "PCO") to an account of stubs/server/accounts.txt until the server stops. */
    public static void grant(String user, String product) throws IOException {
        post("/stub/grant?user=" + URLEncoder.encode(user, "UTF-8") + "&product=" + URLEncoder.encode(product, "UTF-8"));
    }

    /**
     * Serves a package of stubs/server/content as a newer edition in which the container with that
     * BookmarkId has none, until the server stops.
     */
    public static void revise(String packageId, String bookmarkId) throws IOException {
        post("/stub/revise?package=" + URLEncoder.encode(packageId, "UTF-8") + "&drop=" + URLEncoder.encode(bookmarkId, "UTF-8"));
    }

    private static void post(String path) throws IOException {
        // Both query values are URL-encoded by the callers. "https" with no port goes to 443,
        // where before() started the server.
        HttpURLConnection connection = (HttpURLConnection) new URL("https://localhost" + path).openConnection();
        connection.setRequestMethod("POST");
        int status = connection.getResponseCode();
        connection.disconnect();
        // Only 204 counts as success; any other status fails the calling test.
        if (status != 204) throw new IOException(path + ": HTTP " + status);
    }
}
