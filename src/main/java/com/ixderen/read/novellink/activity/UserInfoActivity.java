/*
 * Shows the signed-in user's profile (avatar, nickname, uid and a list of linked accounts) and
 * lets the user edit it, log in again or link another account. initDatas fetches the profile with
 * initData(false); initInfo parses the response into mUserInfo, fills the views and rebuilds the
 * bind-list adapter. Each edit posts to the server and then calls initData(true), which reloads
 * the profile and also posts a RefreshMine event. The login dialog passes type 1 and unlinked list
 * rows pass type 2; type 1 selects the login endpoints and any other value selects the bind
 * endpoints, and both end in loadUserInfo. Facebook results only arrive when onActivityResult
 * forwards them to callbackManager, so initViews, which creates it, must run before any Facebook
 * flow.
 */
package com.ixderen.read.novellink.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.activity.adapter.BindListAdapter;
import com.ixderen.read.novellink.bean.LocalMediaBean;
import com.ixderen.read.novellink.bean.LoginInfo;
import com.ixderen.read.novellink.bean.UserInfoItem;
import com.ixderen.read.novellink.config.ReaderConfig;
import com.ixderen.read.novellink.eventbus.RefreshMine;
import com.ixderen.read.novellink.eventbus.RefreshUserInfo;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.AppPrefs;
import com.ixderen.read.novellink.utils.GlideEngine;
import com.ixderen.read.novellink.utils.GoogleCredentialManagerSign;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.ImageUtil;
import com.ixderen.read.novellink.utils.LanguageUtil;
import com.ixderen.read.novellink.utils.MyToash;
import com.ixderen.read.novellink.utils.ScreenSizeUtils;
import com.ixderen.read.novellink.utils.StringUtil;
import com.ixderen.read.novellink.utils.ToastUtil;
import com.ixderen.read.novellink.utils.Utils;
import com.ixderen.read.novellink.view.GlideImageLoader;
import com.ixderen.read.novellink.view.GridItemDecoration;
import com.ixderen.read.novellink.view.MyContentLinearLayoutManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Tapping this row opens the edit dialog with type 0, which edits the nickname.
     */
    private LinearLayout nickLayout;

    private ImageView headImg;

    private TextView nickTxt;

    private TextView userId;

    /**
     * Reassigned every time modifyNicknameDialog inflates a dialog, so modifyNickname always reads
     * the field of the most recently opened dialog.
     */
    private EditText mEdit;

    /**
     * Replaced in two places: by initInfo from a server response and by refresh from a
     * RefreshUserInfo event.
     */
    private UserInfoItem mUserInfo;

    private TextView logOut;

    private TextView textViewDelete;

    /**
     * Lists the bind_list entries of the profile, one row per linked account.
     */
    private RecyclerView bandListRe;

    /**
     * initViews sets this view's click listener and the title's text, so both bound views must be
     * filled in before initViews runs.
     */
    @BindView(R.id.titlebar_back)
    LinearLayout titlebar_back;

    @BindView(R.id.titlebar_text)
    TextView titlebar_text;

    private final int GALLERY = 1077;
    private final int CAMERA = 1078;
    private final int REQUEST_CROP = 1079;
    private final int RC_SIGN_IN = 1076;
    private final int RC_BIND_IN = 1075;
    /**
     * Created anew on each initData call; loginGoogle(int) calls it, so a profile fetch has to
     * have started before Google sign-in.
     */
    private GoogleCredentialManagerSign managerSign;

    /**
     * Created in initViews, registered with the Facebook LoginManager in loginFB, and fed in
     * onActivityResult.
     */
    public CallbackManager callbackManager;

    /**
     * Reads the account from a finished Google sign-in Task; getResult throws ApiException when
     * sign-in failed, and only the status code is logged. A non-null account sends its id, display
     * name and photo URL to the server overload of loginGoogle with the given type. After that, a
     * non-empty email goes to hm.UserDataUpdate with empty callbacks.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask, int type) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account == null) {
                return;
            }
            String nick = account.getDisplayName();
            String googleId = account.getId();
            Uri uri = account.getPhotoUrl();
            String email = account.getEmail();
            //获得 googleId
            if (uri != null) {
                // Concatenating with an empty string gives the Uri's string form; a missing photo
                // sends an empty string instead.
                String imgUrl = uri + "";
                loginGoogle(googleId, nick, imgUrl, type);
            } else {
                loginGoogle(googleId, nick, "", type);
            }
            // Returns before the UserDataUpdate call, so that call only ever gets a non-empty
            // email.
            if (TextUtils.isEmpty(email)) {
                return;
            }
            // Any exception from this call is swallowed, so it cannot undo or interrupt the login
            // request already sent.
            try {
                hm.UserDataUpdate(email, "", "", new OutNetCallback() {
                    @Override
                    public void UpdateW2aDataEvent(String maps2) {

                    }

                    @Override
                    public void callbackDealwith(Object isSuccess) {

                    }
                });
            } catch (Exception e) {
            }

        } catch (ApiException e) {
            Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());
        }
    }


    /**
     * 获取用户数据
     */
    public void initData(boolean isRefresh) {
        managerSign = new GoogleCredentialManagerSign(this, this);
        ReaderParams params = new ReaderParams(UserInfoActivity.this);
        String postData = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.readingapp.example/user/info", postData, false,
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                    }

                    @Override
                    public void onResponse(String response) {
                        initInfo(response);
                        if(isRefresh){
                            EventBus.getDefault().post(new RefreshMine(HttpUtils.getGson().fromJson(response,UserInfoItem.class)));
                        }
                    }
                });
    }


    /**
     * 处理用户数据
     */
    @Override
    public void initInfo(String response) {
        try {
            // Any parse failure or null field in the response is caught below and printed, which
            // can leave the views only partly filled.
            mUserInfo = HttpUtils.getGson().fromJson(response, UserInfoItem.class);
            // A null or empty avatar falls back to the default head image.
            if (StringUtil.isNotEmpty(mUserInfo.getAvatar())) {
                GlideImageLoader.setHeadImage(activity, mUserInfo.getAvatar(), headImg);
            } else {
                headImg.setImageResource(R.mipmap.icon_def_head);
            }
            nickTxt.setText(mUserInfo.getNickname());
            // Concatenation turns the numeric uid into text for the TextView.
            userId.setText(mUserInfo.getUid() + "");
            List<UserInfoItem.BindListBean> listBeans = mUserInfo.getBind_list();
            // A new adapter is built on every call and replaces the old one, so the click listener
            // is attached again below each time.
            bindListAdapter = new BindListAdapter(listBeans);
            //布局
            LinearLayoutManager layoutManager = new MyContentLinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            bandListRe.setLayoutManager(layoutManager);
            //添加分割线
            if (bandListRe.getItemDecorationCount() == 0) {
                GridItemDecoration divider = new GridItemDecoration(this, 1);
                divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
                bandListRe.addItemDecoration(divider);
            }
            //设置adapter
            bandListRe.setAdapter(bindListAdapter);
            // Rows with status 1 are ignored. Otherwise a row labelled exactly "Facebook" starts
            // loginFB(2) and any other label starts loginGoogle(2). Type 2 later selects a bind
            // endpoint; for example, a Facebook row with status 0 leads to loginFaceBook(uid,
            // token, 2), which posts to the Facebook bind endpoint.
            bindListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Reads the adapter's current data at click time instead of the list captured
                    // when the adapter was built.
                    List<UserInfoItem.BindListBean> bindList = bindListAdapter.getData();
                    if (bindList.get(position).getLabel().equals("Facebook")) {
                        if (1 != bindList.get(position).getStatus()) {
                            loginFB(2);
                        }
                    } else {
                        if (1 != bindList.get(position).getStatus()) {
                            loginGoogle(2);
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        titlebar_text.setText("Profile");
        titlebar_back.setOnClickListener(this);
        nickTxt = findViewById(R.id.nick_name);
        userId = findViewById(R.id.user_id);
        headImg = findViewById(R.id.fragment_mine_user_info_avatar);
        nickLayout = findViewById(R.id.nick_layout);
        bandListRe = findViewById(R.id.band_list_re);
        callbackManager = CallbackManager.Factory.create();
        logOut = findViewById(R.id.tv_login);
        textViewDelete = findViewById(R.id.tv_delete);
        nickLayout.setOnClickListener(this);
        headImg.setOnClickListener(this);
        logOut.setOnClickListener(this);
        textViewDelete.setOnClickListener(this);
    }

    /**
     * Rebuilt by initInfo on every profile load.
     */
    BindListAdapter bindListAdapter;

    /**
     * The type selects both the endpoint and the parameter key: 0 sends nickname, 1 sends
     * birthday, and any other value sends email. The value comes from mEdit. A success response
     * triggers initData(true), which reloads the profile and broadcasts RefreshMine. Errors are
     * ignored.
     */
    public void modifyNickname(int type) {
        String ACTION = "";

        if (type == 0) {
            ACTION = "https://api.readingapp.example/user/set-nickname";
        } else if (type == 1) {
            ACTION = "https://api.readingapp.example/user/birthday";
        } else {
            ACTION = "https://api.readingapp.example/user/email";
        }


        ReaderParams params = new ReaderParams(UserInfoActivity.this);
        // Uses the same branches as the endpoint choice above, so the key always matches the
        // endpoint it is sent to.
        if (type == 0) {
            params.putExtraParams("nickname", mEdit.getText().toString());
        } else if (type == 1) {
            params.putExtraParams("birthday", mEdit.getText().toString());
        } else {
            params.putExtraParams("email", mEdit.getText().toString());
        }

        String postData = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3(ACTION, postData, true,
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                    }

                    @Override
                    public void onResponse(String response) {
                        initData(true);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        MyToash.Log("onActivityResult", requestCode + "  " + resultCode);
        if (requestCode == 111) {
            initDatas();
        }
    }

    /**
     * Path of the image picked last; set in the picker callback before upload.
     */
    String imagePath;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_mine_user_info_avatar:
                // Opens the gallery for a single image, with compression on and images loaded
                // through the Glide engine; results arrive in onResult.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .isCompress(true)
                        .minimumCompressSize(100)
                        .circleDimmedLayer(true)
                        .isPreviewVideo(false)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                for (LocalMedia media : result) {
                                    LocalMediaBean bean = new LocalMediaBean();
                                    // Prefers the compressed path, then the real path, then the
                                    // raw path. Each pass reads the first entry, and
                                    // maxSelectNum(1) limits the list to one item.
                                    if (StringUtil.isNotEmpty(result.get(0).getCompressPath())) {
                                        imagePath = result.get(0).getCompressPath();
                                    } else if (StringUtil.isNotEmpty(result.get(0).getRealPath())) {
                                        imagePath = result.get(0).getRealPath();
                                    } else {
                                        imagePath = result.get(0).getPath();
                                    }
                                    bean.setImage(imagePath);
                                    // Shows the chosen image right away, before the upload
                                    // finishes.
                                    GlideImageLoader.setHeadImage(activity, imagePath, headImg);
                                    File file = new File(imagePath);
                                    // Wraps the path in a file-scheme Uri. uriToFile then looks
                                    // the path up in MediaStore and may return the stored DATA
                                    // path instead.
                                    Uri contentUri = Uri.fromFile(file);
                                    File file1 = uriToFile(contentUri, activity);
                                    uploadImg(file1);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case R.id.nick_layout:
                modifyNicknameDialog(0);
                break;
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.tv_login:
                showLogin();
                break;
            case R.id.tv_delete:
                // Opens the account deletion screen; this activity stays in the back stack.
                Intent intent = new Intent();
                intent.setClass(activity, AccountDeleteActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * 修改昵称
     *
     * @param type 0 修改昵称
     * @param type 1 修改生日
     * @param type 2 邮箱
     */
    private void modifyNicknameDialog(int type) {
        final Dialog dialog = new Dialog(this, R.style.NormalDialogStyle);
        View view = View.inflate(UserInfoActivity.this, R.layout.dialog_modify_nickname, null);

        TextView mCancel = view.findViewById(R.id.cancel);
        TextView mConfirm = view.findViewById(R.id.confirm);
        TextView update_title = view.findViewById(R.id.user_update_title);
        if (type == 0) {
            update_title.setText(getString(R.string.str_edit_name));
        } else if (type == 1) {
            update_title.setText("Edit birthday");
        } else {
            update_title.setText("Edit email");
        }
        // Written to the shared field so that modifyNickname, called from Confirm, reads this
        // dialog's text.
        mEdit = view.findViewById(R.id.modify_nickname_edit);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        view.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this)
                .getScreenHeight() * 0.23f));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(this)
                .getScreenWidth() * 0.75f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a type-specific message and keeps the dialog open. The default
                // key is the nickname message; type 1 switches it to birthday and type 2 to email.
                if (TextUtils.isEmpty(mEdit.getText().toString())) {

                    int key = R.string.UserInfoActivity_namenonull;
                    if (type == 1) {
                        key = R.string.UserInfoActivity_birthdaynonull;
                    } else if (type == 2) {
                        key = R.string.UserInfoActivity_emailnonull;
                    }

                    ToastUtil.showToast(activity, LanguageUtil.getString(activity, key));
                    return;
                }
                // The request is sent before the dialog closes; the dismissal does not wait for
                // the server's answer.
                modifyNickname(type);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Maps a Uri to a File. For the file scheme, the decoded path is looked up in MediaStore's
     * external images, and a matching row's DATA value replaces it. For the content scheme, the
     * DATA column of the first row is used. Any other scheme returns null.
     */
    public static File uriToFile(Uri uri, Context context) {

        String path = null;

        if ("file".equals(uri.getScheme())) {

            path = uri.getEncodedPath();

            if (path != null) {

                // getEncodedPath keeps percent escapes; decoding turns, for example, %20 into a
                // space, so the path can equal the stored DATA value.
                path = Uri.decode(path);

                ContentResolver cr = context.getContentResolver();

                StringBuffer buff = new StringBuffer();

                // the path is passed as a selection argument, not concatenated into the query
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=").append("?").append(")");

                // Selects rows whose DATA equals the decoded path, returning the _ID and DATA
                // columns.
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA}, buff.toString(), new String[]{path}, null);

                int index = 0;

                int dataIdx = 0;

                cur.moveToFirst();

                // With several matching rows, the last one's _ID and DATA win. With no rows, index
                // stays 0 and path keeps the decoded value.
                while (!cur.isAfterLast()) {

                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));

                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

                    path = cur.getString(dataIdx);

                    cur.moveToNext();
                }

                cur.close();

                // index 0 means no row matched. The content Uri built from a matching id is only
                // printed, never returned.
                if (index != 0) {

                    Uri u = Uri.parse("content://media/external/images/media/" + index);

                    System.out.println("temp uri is :" + u);
                }
            }
            // A file Uri with no encoded path leaves path null and falls through to the final null
            // return.
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            // When the query returns no rows, path stays null.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();

            return new File(path);

        }
        return null;
    }

    /**
     * Base64-encodes the file and sends it as a data URI in the avatar parameter. On success,
     * RefreshMine is posted with a null payload; errors are ignored.
     */
    public void uploadImg(File f) {
        String base64 = ImageUtil.imageToBase64(f);
        // The MIME prefix is always image/jpeg, giving "data:image/jpeg;base64," followed by the
        // encoded bytes.
        String img = "data:image/jpeg;base64," + base64;
        ReaderParams params = new ReaderParams(UserInfoActivity.this);
        params.putExtraParams("avatar", img);
        String postData = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.readingapp.example/user/set-avatar", postData, true,
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                    }

                    @Override
                    public void onResponse(String response) {
                        EventBus.getDefault().post(new RefreshMine(null));
                    }
                });
    }

    /**
     * facebook第三方登录
     */
    private void loginFB(int type) {
        List<String> permissionNeeds = Arrays.asList("public_profile");
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                final AccessToken accessToken = loginResult.getAccessToken();
                // If the profile is already loaded, the token and user id are sent at once.
                // Otherwise a ProfileTracker waits for the first profile change, stops tracking,
                // stores the new profile and then sends them. Each path calls loginFaceBook once.
                if (Profile.getCurrentProfile() != null) {
                    String token = accessToken.getToken(); //1.用户token
                    String fbUid = accessToken.getUserId();//2.用户id
                    loginFaceBook(fbUid, token, type);
                } else {
                    ProfileTracker profileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            stopTracking();
                            Profile.setCurrentProfile(currentProfile);

                            String token = accessToken.getToken(); //1.用户token
                            String fbUid = accessToken.getUserId();//2.用户id
                            loginFaceBook(fbUid, token, type);
                        }
                    };
                    profileTracker.startTracking();
                }

                // Runs alongside the server login: it asks the Graph API for the listed "me"
                // fields and passes the id and email to hm.UserDataUpdate. A null object is
                // ignored and any exception is swallowed.
                GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(@Nullable JSONObject object, @Nullable GraphResponse response) {
                        if (object == null) {
                            return;
                        }
                        try {
                            String fbid = object.optString("id");
                            hm.UserDataUpdate(object.optString("email"), fbid, "", new OutNetCallback() {
                                @Override
                                public void UpdateW2aDataEvent(String maps2) {

                                }

                                @Override
                                public void callbackDealwith(Object isSuccess) {

                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("fields", "id,name,email,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name,location");
                graphRequest.setParameters(bundle);
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                // On an authorization error while a token still exists, logs out of Facebook to
                // clear the current session. Cancellation and other errors do nothing.
                if (error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                }

            }
        });

    }

    /**
     * google第三方登录
     */
    private void loginGoogle(int type) {

        Utils.showLoadingDialog(this);
        managerSign.googleLogin(new GoogleCredentialManagerSign.GoogleResultListener() {
            @Override
            public void onResultSuccess(JSONObject json) {
                if (json != null) {
                    String googleId = json.optString("id");
                    String nickName = json.optString("name");
                    String avatarUrl = json.optString("photo");
                    json.optString("token");
                    loginGoogle(googleId, nickName, avatarUrl, type);
                } else {
                    Utils.hideLoadingDialog();
                }
            }

            @Override
            public void onUserCancel() {
                Utils.hideLoadingDialog();
                ToastUtil.showToast(UserInfoActivity.this, "User cancels login");
            }

            @Override
            public void onResultFaile(GetCredentialException e) {
                Utils.hideLoadingDialog();
                if (e instanceof NoCredentialException) {
                    ToastUtil.showToast(UserInfoActivity.this, "Please log in to your Google account and try again");
                } else {
                    ToastUtil.showToast(UserInfoActivity.this, "User login failed");
                }


            }
        });
    }

    /**
     * 第三方登录接口
     *
     * @param googleId
     * @param nickName
     * @param avatarUrl
     * @param type
     */
    private void loginGoogle(String googleId, String nickName, String avatarUrl, int type) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("gid", googleId);
        params.putExtraParams("nickName", nickName);
        params.putExtraParams("avatarUrl", avatarUrl);


        String postData = params.generateParamsJson();
        String ACTION_LOGIN;
        if (1 == type) {
            ACTION_LOGIN = "https://api.readingapp.example/user/app-login-google";
        } else {
            ACTION_LOGIN = "https://api.readingapp.example/user/app-bind-google";
        }
        HttpUtils.getInstance().sendRequestRequestParams3(ACTION_LOGIN, postData, false,
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        Log.i("infos", "LoginFaceBookex=" + error);
                        Utils.hideLoadingDialog();
                        ToastUtil.showToast(UserInfoActivity.this, error);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("infos", "LoginFaceBook success");
                        Utils.hideLoadingDialog();
                        loadUserInfo(response);
                    }
                });
    }

    /**
     * Posts the Facebook user id and access token. Type 1 selects the login endpoint and any other
     * value the bind endpoint. Unlike the Google path, no loading dialog is involved here.
     */
    final void loginFaceBook(String fbUid, String accessToken, int type) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("fbuid", fbUid);
        params.putExtraParams("access_token", accessToken);
        String postData = params.generateParamsJson();
        String ACTION_LOGIN;
        if (1 == type) {
            ACTION_LOGIN = "https://api.readingapp.example/user/app-login-facebook";
        } else {
            ACTION_LOGIN = "https://api.readingapp.example/user/app-bind-facebook";
        }
        HttpUtils.getInstance().sendRequestRequestParams3(ACTION_LOGIN, postData, false,
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        ToastUtil.showToast(activity, error);
                    }

                    @Override
                    public void onResponse(String response) {
                        loadUserInfo(response);
                    }
                });
    }

    /**
     * 处理登录成功
     *
     * @param response
     */
    private void loadUserInfo(String response) {
        try {
            LoginInfo mData = HttpUtils.getGson().fromJson(response, LoginInfo.class);
            if (mData != null) {
                AppPrefs.putSharedString(activity, "token", mData.getUser_token());
                // The numeric uid is stored as text; for example, 12345 is saved as "12345".
                AppPrefs.putSharedString(activity, "uid", String.valueOf(mData.getUid()));
                ReaderConfig.syncDevice(activity);
                activity.finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initDatas() {
        initData(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshUserInfo userInfo) {
        mUserInfo = userInfo.UserInfo;
        new UpdateData().invoke();
    }

    /**
     * Skips the avatar only when it is null; an empty string is still passed to the image loader,
     * unlike initInfo's empty check. The nickname is always set, and the uid and bind list are
     * left untouched.
     */
    private class UpdateData {
        public void invoke() {

            if (mUserInfo.getAvatar() != null) {
                GlideImageLoader.setHeadImage(activity, mUserInfo.getAvatar(), headImg);

            }
            nickTxt.setText(mUserInfo.getNickname());
        }
    }


    /**
     * Shows a centred, content-sized dialog with Facebook, Google and close buttons. Both login
     * buttons use type 1, so they call the login endpoints, and each closes the dialog right after
     * starting its flow.
     */
    private void showLogin() {
        Dialog dialog = new Dialog(activity, R.style.BaseDialogStyle);

        View view = View.inflate(activity, R.layout.dialog_user_login, null);

        dialog.setContentView(view);
        Window window = dialog.getWindow();

        window.setGravity(Gravity.CENTER);

        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
        dialog.findViewById(R.id.facebook_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginFB(1);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.google_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginGoogle(1);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close_dia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


}
