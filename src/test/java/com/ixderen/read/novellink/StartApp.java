/*
 * Launches the app against the stub server and, once the main screen shows, prints its visible
 * texts and saves it as target/screen.png. The server starts on port 0 and its root is set as the
 * system property before launch; the finally block stops it and clears the property even when the
 * main screen never appears. NATIVE graphics mode makes drawing give real pixels for the image.
 */
package com.ixderen.read.novellink;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Starts the app as a user does: the server replacement on a free local port, then the manifest's
 * launcher activity, until the main screen shows. Prints that screen's visible texts and writes
 * target/screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        try {
            Host host = new Host();
            host.launch();
            // 60 s covers the splash screen and the first requests.
            if (!host.runUntil(() -> host.current() instanceof MainActivity, 60000)) {
                throw new AssertionError("the main screen was not reached; on screen: " + host.current());
            }
            // Three more seconds let late answers and images arrive before the capture.
            host.run(3000);
            Activity activity = host.current();
            System.out.println("Screen: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            // Creates target when missing, so the write also works on a clean checkout.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        } finally {
            server.stop();
            System.clearProperty("novellink.server");
        }
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so its children are skipped too.
        if (!view.isShown()) return;
        // getGlobalVisibleRect is false for texts clipped off screen, such as rows scrolled away.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
