/*
 * Hosts the home screen: a pager with three pages (bookshelf, store and profile), switched by a
 * radio group whose choice is saved to preferences. initViews looks up the views that have no
 * binding, sends the push token to the server and subscribes to the event bus. initDatas builds
 * the pager and uses the delete button found in initViews, so initViews must run first or the
 * bookshelf fragment gets null. A task run 300 ms later restores the last saved tab. Each resume
 * asks the server whether to show the profile tab's dot.
 */
package com.ixderen.read.novellink;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixderen.read.novellink.activity.BaseActivity;
import com.ixderen.read.novellink.adapter.MyFragmentPagerAdapter;
import com.ixderen.read.novellink.bean.ReadPointBean;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.config.ReaderConfig;
import com.ixderen.read.novellink.eventbus.ToActivity;
import com.ixderen.read.novellink.eventbus.ToStore;
import com.ixderen.read.novellink.fragment.MineNewFragment;
import com.ixderen.read.novellink.fragment.NovelFragmentNew;
import com.ixderen.read.novellink.fragment.StroeNewFragment;
import com.ixderen.read.novellink.http.OkHttpEngine;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.newreader.manager.ChapterManager;
import com.ixderen.read.novellink.utils.AppPrefs;
import com.ixderen.read.novellink.utils.CustomerSchemeUtils;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.LanguageUtil;
import com.ixderen.read.novellink.utils.ToastUtil;
import com.ixderen.read.novellink.utils.Utils;
import com.ixderen.read.novellink.view.AppRadioButton;
import com.ixderen.read.novellink.view.CustomScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class MainActivity extends BaseActivity {


    /**
     * Looked up by id in initViews, not bound, and then handed to the bookshelf fragment in
     * initDatas.
     */
    public LinearLayout shelf_book_delete_btn;
    @BindView(R.id.RadioGroup)              public RadioGroup mRadioGroup;
    /**
     * Bound as optional, so it is null when the layout has no view with this id.
     */
    @BindView(R.id.fragment_home_container)
    @Nullable                               public CustomScrollViewPager customScrollViewPage;
    @BindView(R.id.main_menu_layout)        public LinearLayout mNavigationView;
    @BindView(R.id.home_novel_layout)       public AppRadioButton home_novel_layout;
    @BindView(R.id.home_discovery_layout)   public AppRadioButton home_discovery_layout;

    /**
     * Looked up in initViews; it carries the small dot that showReadPoin toggles.
     */
    private AppRadioButton home_mine_layout;
    /**
     * Page order is fixed by initDatas: 0 bookshelf, 1 store, 2 profile. SetTab, IntentFragment
     * and the saved tab all use these indices.
     */
    private List<Fragment> mFragmentList;
    StroeNewFragment storeFragment;
    /**
     * Book list passed in the starting intent under "mBaseBooks". It is null when that extra is
     * absent and is given to the bookshelf fragment as it is.
     */
    List<BaseBook> baseBooks;


    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
     * press always show the toast, because the current time minus 0 is far over 2000.
     */
    public long mExitTime = 0;
    /**
     * Page index that IntentFragment will not move to; indices 0 to 2 always pass this check.
     */
    private final int possition = 3;

    /**
     * Finishes and removes every task of this app through ActivityManager, not just this activity.
     */
    private void exitAPP() {
        ActivityManager manager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTasks = manager.getAppTasks();
        for (ActivityManager.AppTask task : appTasks) {
            task.finishAndRemoveTask();
        }
    }

    /**
     * Moves the pager to page i, then checks the matching button. If that button was not already
     * checked, the group listener fires, moves the pager again and saves the tab. Values outside 0
     * to 2 move the pager but check no button.
     */
    public void SetTab(int i) {
        IntentFragment(i);
        if (i == 0) {
            home_novel_layout.setChecked(true);
        } else if (1 == i) {
            home_discovery_layout.setChecked(true);
        } else if (2 == i) {
            home_mine_layout.setChecked(true);
        }
    }

    /**
     * Asks for the listed runtime permissions under request code 1; nothing is requested while the
     * list is empty.
     */
    public static void permission(Activity activity){
        List<String> requestPermission = new ArrayList<>();

        if (!requestPermission.isEmpty()) {
            ActivityCompat.requestPermissions(activity, requestPermission.toArray(new String[requestPermission.size()]),1);
        }
    }

    /**
     * Event bus handler run on the main thread. Whatever PRODUCT holds, it checks the store
     * button, and the group listener then shows page 1 and saves 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ToStore(ToStore t) {
        int i = t.PRODUCT;
        if (i == 3) {
            home_discovery_layout.setChecked(true);
        } else if (i == 2) {
            home_discovery_layout.setChecked(true);
        } else {
            home_discovery_layout.setChecked(true);
        }
    }

    @Override
    public void initDatas() {
        FragmentManager fm = getSupportFragmentManager();
        Intent intent = getIntent();
        if (intent != null) {
            // Null when the intent lacks the extra; the cast is not checked here.
            baseBooks = (List<BaseBook>) intent.getSerializableExtra("mBaseBooks");
        }
        mFragmentList = new ArrayList<>();
        // The order of the adds sets each fragment's page index.
        NovelFragmentNew fragmentNew = new NovelFragmentNew(baseBooks,shelf_book_delete_btn);
        mFragmentList.add(fragmentNew);
        storeFragment = new StroeNewFragment();
        mFragmentList.add(storeFragment);
        MineNewFragment mineFragment = new MineNewFragment();
        mFragmentList.add(mineFragment);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(fm, mFragmentList);
        customScrollViewPage.setAdapter(adapter);
        // Posted to the pager's message queue, so the limit is set later rather than at once. A
        // limit of 3 covers both neighbours of any page, so all three fragments stay alive.
        customScrollViewPage.post(new Runnable() {
            @Override
            public void run() {
                customScrollViewPage.setOffscreenPageLimit(3);
            }
        });
        home_novel_layout.setShowSmallDot(false);
        home_discovery_layout.setShowSmallDot(false);
        // The value saved is the page index plus one: 1 for bookshelf, 2 for store and 3 for
        // profile. The delayed restore below reads it back.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                switch (checkedId) {
                    case R.id.home_novel_layout:
                        IntentFragment(0);
                        AppPrefs.putSharedInt(activity, ReaderConfig.intoActivity, 1);
                        break;
                    case R.id.home_discovery_layout:
                        IntentFragment(1);
                        AppPrefs.putSharedInt(activity, ReaderConfig.intoActivity, 2);
                        break;
                    case R.id.home_mine_layout:
                        IntentFragment(2);
                        AppPrefs.putSharedInt(activity, ReaderConfig.intoActivity, 3);
                        break;
                    default:
                        break;
                }
            }

        });

        // Defaults to true both when there is no intent and when the extra is missing.
        boolean openBook = true;
        if (intent != null) {
            openBook = intent.getBooleanExtra("openBook", true);
        }
        // Copied into an effectively final local so the anonymous Runnable can capture it.
        boolean finalOpenBook = openBook;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returns -1 when no tab has been saved yet.
                int intoActivity = AppPrefs.getSharedInt(activity, ReaderConfig.intoActivity, -1);
                // Saved 1 gives SetTab(0) and may open a book; saved 3 gives the profile tab.
                // Saved 2, -1 or any other value jumps straight to page 1 without animation, and
                // that jump checks no radio button.
                switch (intoActivity) {
                    case 1://bookshelf
                        SetTab(0);
                        if (finalOpenBook) {
                            // Shelf books (isAddBookSelf 1), sorted by bookselfPosition in
                            // descending order, so index 0 is the book with the largest position.
                            // The list is read from LitePal on the main thread.
                            List<BaseBook> baseBooks = LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class);
                            if (baseBooks != null && baseBooks.size() > 0) {
                                ChapterManager.getInstance().openBook(baseBooks.get(0));
                            }
                        }
                        break;
                    case 3://mine
                        SetTab(2);
                        break;
                    default:
                        customScrollViewPage.setCurrentItem(1, false);
                        break;
                }
            }
        }, 300);
    }

    /**
     * Parses the response into ReadPointBean with the shared Gson and passes the result to the
     * profile tab's dot.
     */
    public void initReadPoint(String response) {
        ReadPointBean readPointBean = HttpUtils.getGson().fromJson(response, ReadPointBean.class);
        if (readPointBean == null) {
            return;
        }
        // The dot on the mine tab is shown only when feedback_status equals 0; an empty answer
        // leaves it as it is.
        boolean isRead = readPointBean.getFeedback_status() == 0;
        showReadPoin(isRead);
    }

    @Override
    public void initViews() {
        home_mine_layout = findViewById(R.id.home_mine_layout);
        shelf_book_delete_btn = findViewById(R.id.shelf_book_delete_btn);
        // Fetch the push token and upload it
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        String firebaseToken = task.getResult();
                        uploadFirebaseToken(activity,firebaseToken);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });


        // Registering enables the ToStore and ToActivity handlers. If any of these three calls
        // throws, the calls after it are skipped and the exception is swallowed.
        try {
            EventBus.getDefault().register(this);
            permission(activity);
            ReaderConfig.syncDevice(activity);
        } catch (Exception e) {
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_main;
    }

    /**
     * Clears the static fields Utils.mDialog and OkHttpEngine.mInstance when this activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.mDialog = null;
        OkHttpEngine.mInstance = null;
    }


    /**
     * Handles a back press on key-down: if more than 2000 ms have passed since mExitTime, it shows
     * a toast and records the time; otherwise the app exits. For example, mExitTime 0 and a press
     * at 10000 show the toast and set mExitTime to 10000. A second press at 11500 differs by 1500
     * and calls exitAPP. Both branches return true, so the default back handling is skipped; other
     * keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    ToastUtil.showToast(activity, LanguageUtil.getString(activity, R.string.MainActivity_exit));
                    mExitTime = System.currentTimeMillis();
                } else {
                    exitAPP();
                }
                return true;
            }
        } catch (Exception e) {

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the profile dot each time this screen comes back to the front.
        requestReadPoint();
    }

    /**
     * Posts the common request parameters as JSON to the red-point endpoint and passes the answer
     * to initReadPoint. An error response is ignored, so the dot keeps its state.
     */
    public void requestReadPoint() {
        String paramsJson = new ReaderParams(this).generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/message/user-red-point", paramsJson, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {

            }

            @Override
            public void onResponse(String response) {
                initReadPoint(response);
            }
        });
    }

    /**
     * Adds the token as the fb_token parameter next to the common parameters built by
     * ReaderParams. Both the response and any error are ignored.
     */
    public void uploadFirebaseToken(Context context, String token) {
        ReaderParams params = new ReaderParams(context);
        params.putExtraParams("fb_token", token);

        String paramsJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/user/fb_token", paramsJson, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
    }

    /**
     * Switches pages without a smooth scroll, and only when i differs from possition.
     */
    private void IntentFragment(int i) {
        if (i != possition) {
            customScrollViewPage.setCurrentItem(i, false);
        }
    }

    /**
     * Event bus handler on the main thread that passes the event's link to CustomerSchemeUtils to
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ToActivity(ToActivity t) {
        CustomerSchemeUtils.SchemeTo(activity, t.link);
    }


    public View getNavigationView() {
        return mNavigationView;
    }

    /**
     * Shows or hides the small dot on the profile tab button.
     */
    public void showReadPoin(boolean show) {
        home_mine_layout.setShowSmallDot(show);
    }



}
