package com.ixderen.read.novellink.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderen.read.novellink.http.ReaderParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** HttpUtils reads the server's envelope: data on code 0, msg on an error, "nonet" without a server. */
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
        if (server != null) server.stop();
        System.clearProperty("novellink.server");
    }

    private static ReaderParams params() {
        return new ReaderParams(RuntimeEnvironment.getApplication());
    }

    @Test
    public void successHandsTheDataOfTheEnvelope() throws Exception {
        ReaderParams login = params();
        login.putExtraParams("uid", "1");
        String[] answer = HttpWait.post("https://api.backend.example/user/device-login", login);

        assertNull(answer[1]);
        JsonObject data = JsonParser.parseString(answer[0]).getAsJsonObject();
        assertFalse(data.get("user_token").getAsString().isEmpty());
        assertFalse(data.has("code"));
    }

    @Test
    public void serverErrorHandsItsMsg() throws Exception {
        // nobody is logged in: the stored token is empty
        String[] answer = HttpWait.post("https://api.bookapp.example/user/center", params());

        assertNull(answer[0]);
        assertEquals("Please log in again", answer[1]);
    }

    @Test
    public void noServerHandsNonet() throws Exception {
        server.stop();
        server = null;

        String[] answer = HttpWait.post("https://api.bookapp.example/user/center", params());

        assertNull(answer[0]);
        assertEquals("nonet", answer[1]);
    }
}
