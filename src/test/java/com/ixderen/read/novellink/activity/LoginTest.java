/*
 * Drives sign-in from the mine tab's login entry, answering for Google and Facebook by calling the
 * app's own callback objects rather than their real screens. setUp leaves each test on
 * UserLoginActivity and keeps main for checks after the login screen closes. The Google test
 * checks that binding keeps the device user's token. The Facebook test first binds a Facebook and
 * a Google id to a second user with direct posts, then checks that a Google sign-in with that id
 * offers a switch that can be declined, and that confirming it for Facebook moves the app to that
 * user's token and nickname.
 */
package com.ixderen.read.novellink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.credentials.GetCredentialResponse;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Profile;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderen.read.novellink.Host;
import com.ixderen.read.novellink.MainActivity;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.GoogleCredentialManagerSign;
import com.ixderen.read.novellink.utils.HttpWait;
import com.ixderen.read.novellink.utils.Utils;
import com.ixderen.read.novellink.view.BaseAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import stubserver.StubServer;

/** Sign-in from the mine tab; Facebook and Google answer through the app's own callbacks. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    private final Host host = new Host();
    private MainActivity main;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        host.launchNewUser();
        main = (MainActivity) host.current();
        main.findViewById(R.id.home_mine_layout).performClick();
        main.findViewById(R.id.fragment_mine_login_id).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof UserLoginActivity, 10000));
        login = host.current();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void aGoogleSignInBindsTheAccountAndKeepsTheToken() throws Exception {
        String token = Utils.getToken(main);
        // The tap starts Google sign-in; the test then hands the account picker's answer straight
        // to the presenter's private managerSign.
        login.findViewById(R.id.layout_google).performClick();
        // Google's account picker answers the app's request with the account chosen
        Object presenter = field(login, "presenter");
        ((GoogleCredentialManagerSign) field(presenter, "managerSign")).handleSignIn(new GetCredentialResponse(
                new GoogleIdTokenCredential.Builder().setId("g-1").setIdToken("id-token").setDisplayName("Nell G").build()));
        // The login screen finishes back to main once the bind is answered.
        assertTrue(host.runUntil(() -> host.current() == main, 10000));
        assertTrue(server.requested.contains("/user/app-bind-google"));
        // Binding keeps the same user, so the token is unchanged.
        assertEquals(token, Utils.getToken(main));
        // bound: the mine tab drops its login entry
        assertTrue(host.runUntil(() -> main.findViewById(R.id.fragment_mine_login_id).getVisibility() == View.GONE
                && Utils.mDialog == null, 10000));
    }

    @Test
    public void aFacebookAccountOfAnotherUserSwitchesToThatUser() throws Exception {
        // another user has bound the Facebook account on another phone
        ReaderParams other = new ReaderParams(main);
        // With the token blanked, device-login answers as a user separate from main's; that user's
        // token is then used for both binds.
        other.putExtraParams("token", "");
        JsonObject them = JsonParser.parseString(HttpWait.post("https://api.reader.example/user/device-login", other)[0]).getAsJsonObject();
        other.putExtraParams("token", them.get("user_token").getAsString());
        other.putExtraParams("fbuid", "fb-2");
        other.putExtraParams("access_token", "fb-token");
        HttpWait.post("https://api.reader.example/user/app-bind-facebook", other);
        other.putExtraParams("gid", "g-2");
        HttpWait.post("https://api.reader.example/user/app-bind-google", other);
        // main's own nickname is "Reader" followed by its uid, which the switch dialog names.
        String theirs = them.get("nickname").getAsString(), mine = "Reader" + Utils.getUID(main);

        // their Google account first: the switch is offered and declined
        login.findViewById(R.id.layout_google).performClick();
        ((GoogleCredentialManagerSign) field(field(login, "presenter"), "managerSign")).handleSignIn(new GetCredentialResponse(
                new GoogleIdTokenCredential.Builder().setId("g-2").setIdToken("id-token").setDisplayName("Nell G").build()));
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof BaseAlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        // Declining leaves the app on the login screen as the same user.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_text).performClick();

        login.findViewById(R.id.layout_facebook).performClick();
        // The Facebook tap starts Facebook's login screen, which facebookAnswers takes from the
        // started queue and answers.
        facebookAnswers("fb-2");
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof BaseAlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        BaseAlertDialog dialog = (BaseAlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
        assertTrue(text, text.contains("bound to another account " + theirs + ". The current account " + mine + " "));
        // A Facebook id bound to someone else leads to the switch offer, not a refusal toast.
        assertFalse(ShadowToast.showedToast("This account is already bound to another user"));

        dialog.findViewById(R.id.confirm_text).performClick();
        // Confirming starts Facebook's login again, so it has to be answered a second time.
        facebookAnswers("fb-2");
        assertTrue(host.runUntil(() -> host.current() == main, 10000));
        // After the switch the app holds the other user's token.
        assertEquals(them.get("user_token").getAsString(), Utils.getToken(main));
        assertTrue(host.runUntil(() -> theirs.equals(((TextView) main.findViewById(R.id.fragment_mine_user_info_nickname)).getText().toString())
                && Utils.mDialog == null, 10000));
    }

    /** Facebook's login screen, started by the app for a result, answers: signed in as fbId. */
    private void facebookAnswers(String fbId) {
        // The request the app sent rides in a bundle under Facebook's login keys.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginClient.Request request = asked.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        // The token is built for the request's application id and the given user id, with the two
        // permissions.
        AccessToken token = new AccessToken("token-" + fbId, request.getApplicationId(), fbId,
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // Sets the current profile as Facebook's SDK would after a sign-in.
        Profile.setCurrentProfile(new Profile(fbId, "Nell", null, "Ellison", "Nell Ellison", null));
        // Delivers the result to the login activity as Facebook's screen returning.
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
    }

    /**
     * getDeclaredField searches only owner's own class, so fields declared in a superclass are not
     * found.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
