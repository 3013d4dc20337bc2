package com.ixderen.read.novellink.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The local store of Google purchases (GooglePurchaseBean in LitePal), as GooglePayUtil uses it. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseStoreTest {

    private static GooglePurchaseBean purchase(String gpaId, String token) {
        GooglePurchaseBean bean = new GooglePurchaseBean();
        bean.gpaId = gpaId;
        bean.purchaseToken = token;
        bean.isAutoRenew = true;
        return bean;
    }

    @Test
    public void savedPurchaseIsFoundByItsBoundValue() {
        assertTrue(LitePal.saveAll(Arrays.asList(purchase("GPA.1", "t1"), purchase("GPA.2", "t2"))));

        List<GooglePurchaseBean> found = LitePal.where("gpaId = ?", "GPA.2").find(GooglePurchaseBean.class);
        assertEquals(1, found.size());
        assertEquals("t2", found.get(0).getPurchaseToken());
        assertTrue(found.get(0).isAutoRenew);
        assertTrue(LitePal.isExist(GooglePurchaseBean.class, "gpaId = ?", "GPA.1"));
        // a value is bound as data, never read as SQL
        assertNull(LitePal.where("gpaId = ?", "x' or '1'='1").findFirst(GooglePurchaseBean.class));
        assertFalse(LitePal.isExist(GooglePurchaseBean.class, "gpaId = ?", "x' or '1'='1"));
    }

    @Test
    public void gpaIdIsUniqueAndDefaultsToZero() {
        assertTrue(purchase("GPA.1", "t1").save());
        assertFalse(purchase("GPA.1", "other").save());
        // all or nothing: a refused row rolls back the ones before it
        assertFalse(LitePal.saveAll(Arrays.asList(purchase("GPA.2", "t2"), purchase("GPA.1", "t3"))));

        List<GooglePurchaseBean> all = LitePal.findAll(GooglePurchaseBean.class);
        assertEquals(1, all.size());
        assertEquals("t1", all.get(0).getPurchaseToken());

        assertTrue(purchase(null, "t4").save());
        assertEquals("t4", LitePal.where("gpaId = ?", "0").findFirst(GooglePurchaseBean.class).getPurchaseToken());
    }

    @Test
    public void updateByIdChangesOnlyThatRow() {
        GooglePurchaseBean first = purchase("GPA.1", "t1");
        GooglePurchaseBean second = purchase("GPA.2", "t2");
        first.save();
        second.save();

        ContentValues values = new ContentValues();
        values.put("purchaseToken", "renewed");
        assertEquals(1, LitePal.update(GooglePurchaseBean.class, values, second.getBaseObjId()));

        assertEquals("renewed", LitePal.findAll(GooglePurchaseBean.class, second.getBaseObjId()).get(0).getPurchaseToken());
        assertEquals("t1", LitePal.findAll(GooglePurchaseBean.class, first.getBaseObjId()).get(0).getPurchaseToken());
    }

    @Test
    public void deleteAllRemovesOnlyTheMatchingPurchase() {
        LitePal.saveAll(Arrays.asList(purchase("GPA.1", "t1"), purchase("GPA.2", "t2")));

        assertEquals(1, LitePal.deleteAll(GooglePurchaseBean.class, "gpaId = ?", "GPA.1"));

        assertFalse(LitePal.isExist(GooglePurchaseBean.class, "gpaId = ?", "GPA.1"));
        List<GooglePurchaseBean> left = LitePal.findAll(GooglePurchaseBean.class);
        assertEquals(1, left.size());
        assertEquals("GPA.2", left.get(0).getGpaId());
    }
}
