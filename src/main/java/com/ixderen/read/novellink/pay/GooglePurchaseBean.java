/*
 * Holds one Google Play purchase (original JSON, purchase token, signature and an id) as a row
 * that LitePal can save and query through LitePalSupport. Serializable lets the object travel
 * through Java serialization, such as Intent extras.
 */
package com.ixderen.read.novellink.pay;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class GooglePurchaseBean extends LitePalSupport implements Serializable {


    boolean isAutoRenew;
    String originalJson;
    String purchaseToken;
    String signature;


    /**
     * The column is unique, so the table holds at most one row per id, and a row stored without a
     * value gets "0".
     */
    @Column(defaultValue = "0", unique = true)
    String gpaId;


    public String getGpaId() {
        return gpaId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }


    public String getSignature() {
        return signature;
    }

    public void setGpaId(String gpaId) {
        this.gpaId = gpaId;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }


}
