/*
 * Checks that HttpUtils reports a server error through its error callback. A local server is
 * started before each test and named through novellink.server. HttpWait.post sends one request and
 * returns {response, error}.
 */
package com.ixderen.read.novellink.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixderen.read.novellink.http.ReaderParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** HttpUtils reads the server's envelope: msg on an error. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
    }

    @After
    public void stopServer() {
        // The null check covers the case where the server failed to start.
        if (server != null) server.stop();
        System.clearProperty("novellink.server");
    }

    private static ReaderParams params() {
        return new ReaderParams(RuntimeEnvironment.getApplication());
    }

    @Test
    public void serverErrorHandsItsMsg() throws Exception {
        // nobody is logged in: the stored token is empty
        String[] answer = HttpWait.post("https://api.bookapp.example/user/center", params());

        // On an error there is no response, and the error text is the server's msg.
        assertNull(answer[0]);
        assertEquals("Please log in again", answer[1]);
    }
}
