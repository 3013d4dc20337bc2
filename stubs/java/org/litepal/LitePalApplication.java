// A stand-in for the LitePal library (org.litepal), written for this project: it covers only the
// members the app calls. The application class that hands its context to the database.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
