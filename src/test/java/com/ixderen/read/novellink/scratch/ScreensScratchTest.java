package com.ixderen.read.novellink.scratch;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.novellink.Host;
import com.ixderen.read.novellink.MainActivity;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.activity.*;
import com.ixderen.read.novellink.book.BookEndRecommendActivity;
import com.ixderen.read.novellink.book.activity.CategoryListActivity;
import com.ixderen.read.novellink.book.activity.StoriesCategoryListActivity;
import com.ixderen.read.novellink.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.novellink.utils.HttpWait;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensScratchTest {
    private StubServer server;
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        android.content.Context app = RuntimeEnvironment.getApplication();
        if (!com.facebook.FacebookSdk.isInitialized()) com.facebook.FacebookSdk.sdkInitialize(app);
        ReaderParams lp = new ReaderParams(app);
        lp.putExtraParams("uid", "1");
        String[] r = HttpWait.post("https://api.backend.example/user/device-login", lp);
        com.ixderen.read.novellink.bean.LoginInfo li = com.ixderen.read.novellink.utils.HttpUtils.getGson().fromJson(r[0], com.ixderen.read.novellink.bean.LoginInfo.class);
        com.ixderen.read.novellink.utils.AppPrefs.putSharedString(app, "token", li.getUser_token());
        com.ixderen.read.novellink.utils.AppPrefs.putSharedString(app, "uid", String.valueOf(li.getUid()));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("novellink.server");
    }

    static void dump(String tag, View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println(tag + indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText().toString().replace("\n", " ").substring(0, Math.min(60, ((TextView) v).getText().length())));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(tag, ((ViewGroup) v).getChildAt(i), indent + " ");
    }

    Activity open(Class<?> c, Intent extras) {
        Intent i = extras == null ? new Intent() : extras;
        i.setClass(RuntimeEnvironment.getApplication(), c);
        return host.start(i);
    }

    @Test
    public void screens() throws Exception {
        ReaderParams fp = new ReaderParams(RuntimeEnvironment.getApplication());
        fp.putExtraParams("content", "Chapter 3 does not load");
        HttpWait.post("https://api.reader.example/user/post-feedback", fp);
        Activity fb = open(FeedBackPostActivity.class, null);
        host.run(1500);
        dump("FEEDBACK", fb.getWindow().getDecorView(), "");
        fb.finish();
        host.run(300);
        Activity sub = open(SubscribeActivity.class, null);
        host.run(2500);
        dump("SUB", sub.getWindow().getDecorView(), "");
        sub.finish();
        Activity ui = open(UserInfoActivity.class, null);
        host.run(1500);
        dump("UI", ui.getWindow().getDecorView(), "");
        ui.findViewById(R.id.nick_layout).performClick();
        host.run(300);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.modify_nickname_edit)).setText("Reader Ann");
        d.findViewById(R.id.confirm).performClick();
        host.run(1500);
        dump("UI2", ui.getWindow().getDecorView(), "");
        ui.findViewById(R.id.tv_login).performClick();
        host.run(300);
        dump("LOGINDLG", org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "");
        ui.finish();
        Activity ul = open(UserLoginActivity.class, null);
        host.run(500);
        dump("UL", ul.getWindow().getDecorView(), "");
        ul.findViewById(R.id.text_agree_desc2_one).performClick();
        host.run(500);
        System.out.println("UL terms -> " + host.current());
    }
}
