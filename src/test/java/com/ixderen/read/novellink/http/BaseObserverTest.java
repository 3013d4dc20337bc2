/*
 * Robolectric tests of how BaseObserver sorts the answers of the Facebook bind call made through
 * MineApiLibUtils, with a stub server started for each test. A device login stores its token in
 * AppPrefs, and bindFacebook records in heard which callback ran and with what code and text. The
 * checks read heard as soon as bindFacebook returns, so the callback has to have run by then.
 * Binding one Facebook id for a second device user must reach onResultError with 331 and the first
 * user's nickname; no token, or a stopped server, must reach onFailure.
 */
package com.ixderen.read.novellink.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonParser;
import com.ixderen.read.novellink.bean.LoginInfo;
import com.ixderen.read.novellink.http.service.MineApiLibUtils;
import com.ixderen.read.novellink.utils.AppPrefs;
import com.ixderen.read.novellink.utils.HttpWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixderen.read.lib_common.net.BaseResponse;
import stubserver.StubServer;

/** BaseObserver sorts the answers of the Retrofit calls: 331/332 to onResultError, other errors to onFailure. */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /** What the observer was told: the callback, the code and the message or the bound account's nickname. */
    private final String[] heard = new String[3];

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
    }

    @After
    public void stopServer() {
        // Null is allowed because otherErrorsGoToOnFailure stops the server itself and clears this
        // field.
        if (server != null) server.stop();
        System.clearProperty("novellink.server");
    }

    /** A new device user whose token is stored, as after the splash's login. */
    private void loginNewDevice() throws Exception {
        // Emptied first so the login goes out as a fresh device, not as the stored user; the
        // user_token it returns then becomes the stored token the bind uses.
        AppPrefs.putSharedString(app, "token", "");
        String data = HttpWait.post("https://api.backend.example/user/device-login", new ReaderParams(app))[0];
        AppPrefs.putSharedString(app, "token", JsonParser.parseString(data).getAsJsonObject().get("user_token").getAsString());
    }

    private void bindFacebook(String fbuid) {
        ReaderParams params = new ReaderParams(app);
        params.putExtraParams("fbuid", fbuid);
        params.putExtraParams("access_token", "at");
        MineApiLibUtils.getInstance().loginOrBindFBAccount("/user/app-bind-facebook", params.generateParamsJson())
                .subscribe(new BaseObserver<BaseResponse<LoginInfo>>() {
                    @Override
                    protected void onSuccess(BaseResponse<LoginInfo> response) {
                        heard[0] = "success";
                    }

                    @Override
                    protected void onFailure(Throwable e, String code, String message) {
                        heard[0] = "failure";
                        heard[1] = code;
                        heard[2] = message;
                    }

                    @Override
                    protected void onResultError(Throwable e, String code, BaseResponse<LoginInfo> t) {
                        heard[0] = "resultError";
                        heard[1] = code;
                        // On 331 the response data carries the nickname of the account that
                        // already holds the Facebook id.
                        heard[2] = t.getData().getOld_nickname();
                    }
                });
    }

    @Test
    public void accountBoundElsewhereGoesToOnResultError() throws Exception {
        loginNewDevice();
        bindFacebook("fb-7");
        assertEquals("success", heard[0]);
        // The first user's nickname is read from user/center while that user's token is still
        // stored, for comparison with what the second bind reports.
        String firstNickname = JsonParser.parseString(HttpWait.post("https://api.bookapp.example/user/center",
                new ReaderParams(app))[0]).getAsJsonObject().get("nickname").getAsString();

        // A second login replaces the stored token with a new user's, so binding fb-7 again comes
        // from another account.
        loginNewDevice();
        bindFacebook("fb-7");

        assertEquals("resultError", heard[0]);
        assertEquals("331", heard[1]);
        assertEquals(firstNickname, heard[2]);
    }

    @Test
    public void otherErrorsGoToOnFailure() {
        // no stored token: the server answers 401
        bindFacebook("fb-8");
        assertEquals("failure", heard[0]);
        assertEquals("401", heard[1]);
        assertEquals("Please log in again", heard[2]);

        // With the server stopped, the call fails to connect and reaches onFailure with code -1.
        // The field is nulled so stopServer skips it, and heard[0] is cleared so the check sees
        // only this call.
        server.stop();
        server = null;
        heard[0] = null;
        bindFacebook("fb-8");
        assertEquals("failure", heard[0]);
        assertEquals("-1", heard[1]);
    }
}
