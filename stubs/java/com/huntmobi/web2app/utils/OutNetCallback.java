// A stand-in for the web2app ad-attribution SDK (com.huntmobi.web2app), written for this project:
// it covers only the members the app calls. The callback of hm's server calls.
package com.huntmobi.web2app.utils;

public interface OutNetCallback {
    void callbackDealwith(Object data);

    void UpdateW2aDataEvent(String data);
}
