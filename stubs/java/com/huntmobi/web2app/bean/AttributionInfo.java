// A stand-in for the web2app ad-attribution SDK (com.huntmobi.web2app), written for this project:
// it covers only the members the app calls. The attribution of the install; this stand-in attributes nothing.
package com.huntmobi.web2app.bean;

public class AttributionInfo {

    private boolean attribution;
    private String attribution_type = "";
    private String external_id = "";
    private String user_type = "";

    public boolean isAttribution() {
        return attribution;
    }

    public String getAttribution_type() {
        return attribution_type;
    }

    public String getExternal_id() {
        return external_id;
    }

    public String getUser_type() {
        return user_type;
    }
}
