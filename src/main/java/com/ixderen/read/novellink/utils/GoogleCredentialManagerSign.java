/*
 * Signs a user in with a Google ID token through Jetpack Credential Manager, reports the outcome
 * to a caller-supplied listener, and can clear the stored credential state again. googleLogin
 * stores the listener, creates the manager and requests a credential. Errors go to handleFailure,
 * and responses go to handleSignIn, which packs id, name, photo and token into a JSON object for
 * onResultSuccess. GoogleLoginOut acts only after googleLogin has created the manager. Both
 * operations dispatch their callbacks on one static single-thread executor, so callbacks from
 * every instance run one at a time.
 */
package com.ixderen.read.novellink.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCredentialManagerSign {

    private Activity mActivity;

    private Context mContext;

    private boolean oneTapStatus = false;

    /**
     * Null until the first googleLogin call, which is why GoogleLoginOut checks it before
     * clearing.
     */
    private CredentialManager credentialManager;


    /**
     * Overwritten by each googleLogin call, and the callbacks read this field when they fire, so a
     * newer login also receives the outcome of an older request that is still pending.
     */
    private GoogleResultListener resultListener;

    /** One worker thread for every sign-in and sign-out answer. */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * The activity hosts the account picker shown by getCredentialAsync, while the context is only
     * used to create the CredentialManager.
     */
    public GoogleCredentialManagerSign(Activity activity, Context context) {
        this.mActivity = activity;
        this.mContext = context;
    }


    @SuppressLint("RestrictedApi")
    private void handleFailure(@NonNull GetCredentialException e) {
        Utils.printLogByE("ReaderParams", "*************handleFailure:" + e.toString());
        if (resultListener != null) {
            resultListener.onResultFaile(e);
        }

    }

    /**
     * Only logs the outcome and never calls the listener, so callers get no signal that sign-out
     * finished. If no login has run yet, the method does nothing.
     */
    public void GoogleLoginOut() {
        ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();

        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(() -> {
            if (oneTapStatus) {
                oneTapStatus = false;
            }
            Log.e("GoogleLog", "Preparing credentials with Google was cancelled.");
        });


        if (credentialManager != null) {
            credentialManager.clearCredentialStateAsync(clearRequest, cancellationSignal, EXECUTOR, new CredentialManagerCallback<Void, ClearCredentialException>() {

                @Override
                public void onError(@NonNull ClearCredentialException e) {
                    Log.e("GoogleLog", "注销出错" + e);
                }

                @Override
                public void onResult(Void unused) {
                    Log.e("GoogleLog", "google注销登录成功");
                }
            });
        }
    }


    public void googleLogin(GoogleResultListener listener) {
        resultListener = listener;
        // A fresh manager is built on every login and kept in the field so a later sign-out can
        // use it.
        credentialManager = CredentialManager.Companion.create(mContext);
        // Not filtering by authorized accounts offers every Google account on the device, not just
        // ones that signed in before. Auto-select lets a single eligible returning account be
        // chosen without a prompt.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder().setFilterByAuthorizedAccounts(false)
                .setAutoSelectEnabled(true)
                .setServerClientId("YOUR_SERVER_CLIENT_ID" +
                        ".apps.googleusercontent.com")
                .build();

        GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(googleIdOption).build();

        CancellationSignal cancellationSignal = new CancellationSignal();
        // Runs only when this signal's cancel() is called, and then on the thread that called
        // cancel(), not on the executor.
        cancellationSignal.setOnCancelListener(() -> {
            if (oneTapStatus) {
                oneTapStatus = false;
            }
            if (resultListener != null) {
                resultListener.onUserCancel();
            }
        });
        // Both outcomes reach the listener on the shared worker thread, so UI work in the listener
        // has to switch to the main thread.
        credentialManager.getCredentialAsync(mActivity, request, cancellationSignal, EXECUTOR, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onError(GetCredentialException e) {
                handleFailure(e);
            }

            @Override
            public void onResult(GetCredentialResponse getCredentialResponse) {
                handleSignIn(getCredentialResponse);

            }
        });

    }


    /**
     * Only a custom credential whose type equals the Google ID token type reaches the listener.
     * Public key, password and any other credential type end without a success or failure
     * callback, so the caller hears nothing.
     */
    public void handleSignIn(GetCredentialResponse result) {
        Utils.printLogByE("ReaderParams", "*************handleSignIn:" + result.toString()+result.getCredential().toString());
        Credential credential = result.getCredential();

        if (credential instanceof PublicKeyCredential) {

            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();

        } else if (credential instanceof PasswordCredential) {

            String username = ((PasswordCredential) credential).getId();
            String password = ((PasswordCredential) credential).getPassword();

        } else if (credential instanceof CustomCredential) {

            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {

                // Use googleIdTokenCredential and extract id to validate and
                // authenticate on your server.

                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());

                String idToken = googleIdTokenCredential.getIdToken();
                try {
                    JSONObject googleLoginInfoReturn = new JSONObject();
                    googleLoginInfoReturn.put("id", googleIdTokenCredential.getId());
                    googleLoginInfoReturn.put("name", googleIdTokenCredential.getDisplayName());
                    // A missing display name or picture is passed to put as null, which leaves
                    // that key out of the object, so consumers must treat name and photo as
                    // optional.
                    googleLoginInfoReturn.put("photo", googleIdTokenCredential.getProfilePictureUri());
                    googleLoginInfoReturn.put("token", idToken);
                    // The id token is kept out of the log
                    Utils.printLogByE("ReaderParams", "*************googleLoginInfoReturn:" + googleIdTokenCredential.getId());
                    if (resultListener != null) {
                        resultListener.onResultSuccess(googleLoginInfoReturn);
                    }
                } catch (JSONException e) {
                    // If building the JSON throws, no listener method is called.
                    e.printStackTrace();
                }


            } else {
                Log.e("GoogleLog", "Unexpected type of credential");
            }
        } else {
            Log.e("GoogleLog", "Unexpected type of credential");

        }
    }


    /**
     * Success and failure are delivered on the shared worker thread, while onUserCancel runs on
     * whichever thread cancels the request.
     */
    public interface GoogleResultListener {
        //授权成功
        public void onResultSuccess(JSONObject result);

        //授权失败
        public void onResultFaile(GetCredentialException result);

        //取消授权
        public void onUserCancel();
    }


}
