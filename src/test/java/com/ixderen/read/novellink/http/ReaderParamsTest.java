package com.ixderen.read.novellink.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonParser;
import com.ixderen.read.novellink.utils.AppPrefs;
import com.ixderen.read.novellink.utils.HttpWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Every body carries the token stored at login and the extras of the call. */
@RunWith(RobolectricTestRunner.class)
public class ReaderParamsTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void bodyCarriesTheStoredTokenAndTheExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReaderParams login = new ReaderParams(app);
        login.putExtraParams("uid", "1");
        String token = JsonParser.parseString(HttpWait.post("https://api.backend.example/user/device-login", login)[0])
                .getAsJsonObject().get("user_token").getAsString();
        // stored as the splash stores it
        AppPrefs.putSharedString(app, "token", token);

        ReaderParams rename = new ReaderParams(app);
        rename.putExtraParams("nickname", "Reader One");
        assertNull(HttpWait.post("https://api.readingapp.example/user/set-nickname", rename)[1]);

        String[] center = HttpWait.post("https://api.bookapp.example/user/center", new ReaderParams(app));
        assertEquals("Reader One", JsonParser.parseString(center[0]).getAsJsonObject().get("nickname").getAsString());
    }
}
