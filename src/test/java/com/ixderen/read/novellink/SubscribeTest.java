/*
 * Exercises the subscription offers dialog opened from the mine tab. One test reads the plan list
 * of each pay-method tab, one runs a Google Play purchase through GooglePayUtil with a hand-made
 * BillingClient set into its private field, and one checks that PayPal and Stripe plans open
 * WebViewActivity at a checkout page from the server. The helpers chain: pick calls openOffers,
 * then plans to turn to the page, then scrolls to the plan's row and clicks it. setPlay swaps the
 * shared GooglePayUtil's client by reflection, and tearDown sets it back to null, so no later test
 * inherits Play.
 */
package com.ixderen.read.novellink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ixderen.read.novellink.activity.WebViewActivity;
import com.ixderen.read.novellink.newreader.dialog.SubscribeDialog;
import com.ixderen.read.novellink.pay.GooglePayUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The subscription offers, and paying through Google Play, PayPal or Stripe. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
    private StubServer server;
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("novellink.server", server.root());
        // Every test starts on the mine tab, which holds the img_store button openOffers taps and
        // the user text the Google test reads.
        host.launchNewUser().findViewById(R.id.home_mine_layout).performClick();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared on the shared GooglePayUtil instance, which outlives this test.
        setPlay(null);
        server.stop();
        System.clearProperty("novellink.server");
    }

    @Test
    public void theOffersShowOnePageOfPlansPerPayMethod() {
        View dialog = openOffers();
        // The first child of dialog_all_tab holds one tab per pay method, so tab i turns the pager
        // to page i.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.dialog_all_tab)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) titles.add(text(tabs.getChildAt(i), R.id.subscribe_dialog_tab_title));
        assertEquals(List.of("Google Play", "PayPal", "Card (Stripe)"), titles);
        assertEquals("Most popular", text(tabs.getChildAt(0), R.id.subscribe_dialog_tab_hot));
        // Each page lists only its own method's plans: PayPal has no weekly plan, Stripe no 30-day
        // pass.
        assertEquals(List.of("30-day VIP pass", "Monthly VIP", "Weekly VIP"), plans(dialog, 0));
        assertEquals(List.of("30-day VIP pass", "Monthly VIP"), plans(dialog, 1));
        assertEquals(List.of("Monthly VIP", "Weekly VIP"), plans(dialog, 2));
    }

    @Test
    public void aGooglePlanStaysUnpaidUntilPlayAnswersPaidAndAFailedNotifyIsSentAgain() throws Exception {
        View mine = host.current().findViewById(R.id.fragment_mine_user_id);
        // Waits for the unpaid state first, so that the later checks on this text compare against
        // it.
        assertTrue(host.runUntil(() -> "VIP not activated".equals(text(mine)), 10000));
        // no Play Store here: the order is made, billing answers unpaid
        pick(0, "Monthly VIP");
        assertTrue(host.runUntil(() -> "Google play service is not available".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The order was still created on the server before billing answered.
        assertTrue(server.requested.contains("/pay/google-pay"));

        // Play's side, made up: it acknowledges, and reports the order paid while the server is out of reach
        Field order = GooglePayUtil.class.getDeclaredField("mOrderId");
        order.setAccessible(true);
        Play play = new Play();
        setPlay(play);
        Purchase paid = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"nl_vip_month\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-1\",\"acknowledged\":false,\"autoRenewing\":true,\"obfuscatedProfileId\":\"" + order.get(GooglePayUtil.getInstance()) + "\"}", "signature");
        // Points the app at an address where nothing answers, so its notify of this purchase
        // cannot reach the server; the real root is restored once the dialog closes.
        System.setProperty("novellink.server", "http://127.0.0.1:9");
        // Called directly, as Play would call it when a billing flow ends.
        GooglePayUtil.getInstance().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), List.of(paid));
        // The dialog shows at once, before the notify has been answered.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A longer wait than elsewhere, because the dialog closes only once the unreachable
        // request has ended.
        assertTrue(host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 30000));
        System.setProperty("novellink.server", server.root());
        assertEquals(List.of("token-1"), play.acknowledged);
        // Acknowledged by Play but not granted by the server, so the user is still unpaid.
        assertEquals("VIP not activated", text(mine));

        // the next purchase start sends the kept purchase again, and the server grants it
        pick(0, "Monthly VIP");
        // The grant shows as an expiry date on the mine tab.
        assertTrue(host.runUntil(() -> text(mine).startsWith("Expire Date: "), 10000));
        assertTrue(host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
    }

    @Test
    public void aPayPalAndAStripePlanOpenTheCheckoutTheServerGave() {
        String paypal = checkout(1, "Monthly VIP");
        // Finishing the checkout page returns to MainActivity, which checkout waits for before
        // picking again.
        host.current().finish();
        String stripe = checkout(2, "Weekly VIP");
        // Each pick makes its own order, so the two checkout URLs differ.
        assertNotEquals(paypal, stripe);
    }

    /** Picks the plan named plan on page page of the offers; returns the checkout page opened. */
    private String checkout(int page, String plan) {
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 5000));
        pick(page, plan);
        assertTrue(host.runUntil(() -> host.current() instanceof WebViewActivity, 10000));
        // The shadow records the URL the web view was asked to load; no page is rendered.
        String url = shadowOf((WebView) host.current().findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.root() + "/pay/checkout?order="));
        return url;
    }

    /** Opens the offers and taps the plan named plan on page page. */
    private void pick(int page, String plan) {
        View dialog = openOffers();
        // The plan must be listed on that page; plans also leaves the pager turned to it.
        int i = plans(dialog, page).indexOf(plan);
        RecyclerView list = pageView(dialog, page).findViewById(R.id.auto_subscribe_recycler);
        // A row has a view only once laid out, so the list is scrolled and the looper run before
        // findViewByPosition.
        list.scrollToPosition(i);
        host.run(50);
        list.getLayoutManager().findViewByPosition(i).performClick();
    }

    /** Opens the offers as a user does, from the mine tab's subscribe button; returns the dialog's view. */
    private View openOffers() {
        host.current().findViewById(R.id.img_store).performClick();
        // The dialog fragment is added asynchronously; its view exists only after it is created.
        assertTrue(host.runUntil(() -> offers() != null && offers().getView() != null, 10000));
        return offers().getView();
    }

    private SubscribeDialog offers() {
        // Returns the first added SubscribeDialog among MainActivity's fragments, or null; it
        // casts, so it needs MainActivity in front.
        for (Fragment f : ((MainActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof SubscribeDialog && f.isAdded()) return (SubscribeDialog) f;
        }
        return null;
    }

    /** Turns the offers to page page by its tab; returns the names of the plans it lists, each scrolled into view. */
    private List<String> plans(View dialog, int page) {
        ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.dialog_all_tab)).getChildAt(0)).getChildAt(page).performClick();
        // Waits both for the pager to reach page and for that page's fragment to have a view.
        assertTrue(host.runUntil(() -> ((ViewPager) dialog.findViewById(R.id.dialog_viewpager)).getCurrentItem() == page
                && pageView(dialog, page) != null, 5000));
        RecyclerView list = pageView(dialog, page).findViewById(R.id.auto_subscribe_recycler);
        List<String> names = new ArrayList<>();
        // Each row is scrolled into view and laid out before reading it, so names come out in
        // adapter order, including rows first off screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.run(50);
            names.add(text(list.getLayoutManager().findViewByPosition(i), R.id.subscribe_item_name));
        }
        return names;
    }

    private static View pageView(View dialog, int page) {
        ViewPager pager = dialog.findViewById(R.id.dialog_viewpager);
        // Takes the view of the fragment the adapter gives for page; it is null until that page is
        // created, which plans waits out.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    private static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Writes GooglePayUtil's private billingClient on its shared instance; null clears it.
     */
    private static void setPlay(BillingClient client) throws ReflectiveOperationException {
        Field f = GooglePayUtil.class.getDeclaredField("billingClient");
        f.setAccessible(true);
        f.set(GooglePayUtil.getInstance(), client);
    }

    /** Play's side of billing, made up for the test: connected, sells nothing, acknowledges every purchase. */
    static class Play extends BillingClient {
        /**
         * Purchase tokens in the order acknowledgePurchase was called.
         */
        final List<String> acknowledged = new ArrayList<>();
        private final BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();

        /**
         * Records the token and answers OK at once, on the caller's thread.
         */
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            acknowledged.add(params.getPurchaseToken());
            listener.onAcknowledgePurchaseResponse(ok);
        }
        /**
         * The queries answer OK with empty lists, so Play has nothing to sell and no purchases
         * kept on its side.
         */
        @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) { l.onSkuDetailsResponse(ok, new ArrayList<>()); }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener l) { l.onQueryPurchasesResponse(ok, new ArrayList<>()); }
        /**
         * Connection setup reports success immediately, and the client always says it is ready and
         * connected.
         */
        @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(ok); }
        @Override public boolean isReady() { return true; }
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        @Override public BillingResult isFeatureSupported(String feature) { return ok; }
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return ok; }
        @Override public Purchase.PurchasesResult queryPurchases(String type) { return new Purchase.PurchasesResult(ok, new ArrayList<>()); }
        @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) { l.onConsumeResponse(ok, params.getPurchaseToken()); }
        /**
         * The remaining calls do nothing and never call their listeners.
         */
        @Override public void endConnection() { }
        @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { }
    }
}
