/*
 * Robolectric tests of the profile screen reached from the mine tab, each run against its own stub
 * server. setUp launches a new device user, opens the mine tab and then the profile, and waits
 * until the profile shows the default nickname made from the user's uid, so each test starts on a
 * loaded profile. The tests cover three cases: the nickname dialog, a Google bind refused because
 * another user already holds that Google id, and account deletion. Each case is checked both in
 * the views and through direct posts to the server.
 */
package com.ixderen.read.novellink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.credentials.GetCredentialResponse;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.gson.JsonParser;
import com.ixderen.read.novellink.Host;
import com.ixderen.read.novellink.MainActivity;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.GoogleCredentialManagerSign;
import com.ixderen.read.novellink.utils.HttpWait;
import com.ixderen.read.novellink.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** The profile opened from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * One per test: started in setUp and stopped in tearDown.
     */
    private StubServer server;
    private final Host host = new Host();
    private MainActivity main;
    private Activity profile;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the stub server take a free port, and its root is handed to the app through
        // the novellink.server property before the app is launched.
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        host.launchNewUser();
        main = (MainActivity) host.current();
        main.findViewById(R.id.home_mine_layout).performClick();
        main.findViewById(R.id.name_ll).performClick();
        // The nickname part makes the wait cover the profile's data as well as the activity: a new
        // user with uid 42 would show as Reader42.
        assertTrue(host.runUntil(() -> host.current() instanceof UserInfoActivity
                && text(host.current(), R.id.nick_name).equals("Reader" + Utils.getUID(main)), 10000));
        // Kept so the tests can check this same profile after dialogs and other screens have come
        // and gone.
        profile = host.current();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so a later test does not pick up the root of a server that is already stopped.
        System.clearProperty("novellink.server");
    }

    @Test
    public void aNewNicknameIsSavedAndShown() {
        profile.findViewById(R.id.nick_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        // The empty case comes first: confirming with nothing typed must give the toast and leave
        // the dialog open, so the same dialog can take the real name.
        assertEquals("Name cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.modify_nickname_edit)).setText("Nell");
        dialog.findViewById(R.id.confirm).performClick();
        // shown as the server now holds it, here and on the mine tab
        assertTrue(host.runUntil(() -> text(profile, R.id.nick_name).equals("Nell")
                && text(main, R.id.fragment_mine_user_info_nickname).equals("Nell"), 10000));
    }

    @Test
    public void aGoogleAccountOfAnotherUserIsNotBound() throws Exception {
        ReaderParams other = new ReaderParams(main);
        other.putExtraParams("token", "");
        // The other user comes from a second device login: the token is first put as empty so that
        // login is not made with the current user's token, then replaced by the user_token of the
        // answer, and g-2 is bound under it.
        other.putExtraParams("token", JsonParser.parseString(HttpWait.post("https://api.reader.example/user/device-login", other)[0])
                .getAsJsonObject().get("user_token").getAsString());
        other.putExtraParams("gid", "g-2");
        HttpWait.post("https://api.reader.example/user/app-bind-google", other);

        ((RecyclerView) profile.findViewById(R.id.band_list_re)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Google's account picker answers with their account
        Field sign = UserInfoActivity.class.getDeclaredField("managerSign");
        // managerSign is private, so reflection reaches it; handleSignIn is then given the
        // response the account picker would give, carrying the id g-2 that the other user already
        // holds.
        sign.setAccessible(true);
        ((GoogleCredentialManagerSign) sign.get(profile)).handleSignIn(new GetCredentialResponse(
                new GoogleIdTokenCredential.Builder().setId("g-2").setIdToken("id-token").build()));
        // The refusal shows only as a toast: no dialog is left in Utils.mDialog and the user stays
        // on the profile.
        assertTrue(host.runUntil(() -> ShadowToast.showedToast("This account is already bound to another user"), 10000));
        assertNull(Utils.mDialog);
        assertEquals(profile, host.current());
    }

    @Test
    public void deletingTheAccountLeavesTheAppWithANewDeviceUser() throws Exception {
        // Kept to show afterwards that a different token replaced it and that the server has
        // dropped the account behind it.
        String token = Utils.getToken(main);
        profile.findViewById(R.id.tv_delete).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof AccountDeleteActivity, 10000));
        host.current().findViewById(R.id.account_delete_confirm).performClick();
        // Confirms in the dialog that the delete screen opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick();
        // the app starts over as a new user
        assertNotEquals(main, host.closeRecommendation());
        // The token checks run only once no dialog is left in Utils.mDialog.
        assertTrue(host.runUntil(() -> Utils.mDialog == null, 10000));
        assertFalse(Utils.getToken(main).isEmpty());
        assertNotEquals(token, Utils.getToken(main));
        // the old account is gone from the server
        ReaderParams old = new ReaderParams(main);
        old.putExtraParams("token", token);
        // Element 1 of HttpWait.post's result holds the message; the old token now gets the same
        // answer as a call with no token.
        assertEquals("Please log in again", HttpWait.post("https://api.reader.example/user/center", old)[1]);
    }

    /**
     * Reads a TextView's text by id from any activity, used for both the profile and the mine tab.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
