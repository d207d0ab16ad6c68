/*
 * Wraps a Play Billing client for one-time in-app products and turns its asynchronous results into
 * three subclass callbacks. Creating an instance builds the client and starts connecting. Once
 * setup succeeds it queries product details and existing purchases, storing them in
 * availableProducts and allPurchases before calling pricesAreReady or purchaseHistoryIsReady.
 * showPurchasePopup works only after both connection and product details are in. Purchases
 * completed through the flow are acknowledged and reported through somethingWasPurchased.
 */
package com.GALBERIO.UDP_Widget.Utilities;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Initialize the billing api.
 * */
public abstract class Billing {
  /**
   * The product ids requested on setup; only these can appear in availableProducts.
   */
  private static final String[] productNames = {Constants.IAP_NO_ADS};
  private final Activity _activity;
  public BillingClient billingClient;


  /**
   * Instance field initializers run before this body, so the listeners declared further down are
   * already set when the client is built and connected.
   */
  protected Billing(Activity activity) {
    _activity = activity;
    billingClient = BillingClient.newBuilder(activity)
                                 .setListener(purchasesUpdatedListener)
                                 .enablePendingPurchases()
                                 .build();
    startBillingApi();
  }
  /**
   * Does nothing while the client is already ready, so calling it again doesn't open a second
   * connection.
   */
  public void startBillingApi() {
    if (!billingClient.isReady()) {
      billingClient.startConnection(billingClientStateListener);
      Logger.d("billingClient started");
    }
  }
  /**
   * Returns true once the client is ready and product details have arrived, even when productName
   * matches none of them and no flow starts. It returns false before that. If several entries
   * match, the last one wins.
   */
  public boolean showPurchasePopup(String productName) {
    if (billingClient.isReady()) {
      if (availableProducts != null) {
        SkuDetails skuDetails = null;
        for (SkuDetails product : availableProducts) {
          if (product.getSku().equals(productName)) {
            skuDetails = product;
          }
        }
        if (skuDetails != null) {
          BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
          // The purchase outcome comes back later through purchasesUpdatedListener, not from this
          // call.
          Logger.d("showPurchasePopup responseCode: " + billingClient.launchBillingFlow(_activity, flowParams).getResponseCode());
        }
        return true;
      }
      Logger.d("showPurchasePopup no _skuDetails");
    }
    return false;
  }
  private void acknowledgePurchase(Purchase purchase) {
    // Already acknowledged purchases are skipped entirely, so somethingWasPurchased fires only for
    // unacknowledged ones, right after the request is sent and without waiting for its response.
    if (!purchase.isAcknowledged()) {
      AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                                                                     .setPurchaseToken(purchase.getPurchaseToken())
                                                                                     .build();
      billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
      Logger.d("sent acknowledgement");
      somethingWasPurchased(purchase);
    }
  }
  private final BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
      // Only a successful setup triggers the two queries; nothing is retried here on failure.
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
        Logger.d("onBillingSetupFinished " + billingResult.getResponseCode());
        // get available skuDetails aka products
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // INAPP limits both queries to one-time products.
        params.setSkusList(Arrays.asList(productNames)).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);

        // get already purchased items
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, purchasesResponseListener);
      }
      else {
        Logger.d("onBillingSetupFinished error BillingClient.BillingResponseCode " + billingResult.getResponseCode());
      }
    }
    // Counts over the whole lifetime of this listener and is never reset, so one Billing object
    // reconnects automatically at most 100 times.
    private int attemptsToReconnect = 0;
    @Override
    public void onBillingServiceDisconnected() {
      // Reconnect right away, up to a limited number of attempts.
      if (attemptsToReconnect < 100) {
        attemptsToReconnect++;
        billingClient.startConnection(billingClientStateListener);
        Logger.d("onBillingServiceDisconnected");
      }
    }
  };
  /**
   * Null until the first successful, non-empty product response; showPurchasePopup treats null as
   * not ready.
   */
  private List<SkuDetails> availableProducts;
  private final SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
      Logger.d("onSkuDetailsResponse");
      // A failed or empty response leaves any earlier list in place and skips pricesAreReady.
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
        availableProducts = skuDetailsList;
        pricesAreReady(skuDetailsList);
      }
      else {
        Logger.d("no available products DebugMessage:" + billingResult.getDebugMessage());
      }
    }
  };
  /**
   * Holds only PURCHASED entries from the latest query; pending ones and purchases made through
   * the flow are not added here.
   */
  private final List<Purchase> allPurchases = new ArrayList<>();
  private final PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
        Logger.d("onQueryPurchasesResponse billingResult: " + billingResult.getDebugMessage() + " purchases: " + purchases.toString());
        // Clearing before refilling makes the list match exactly the latest query, with no
        // duplicates across queries.
        allPurchases.clear();
        for (Purchase purchase : purchases) {
          if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            allPurchases.add(purchase);
          }
        }
        // The subclass receives this same list object, which the next query clears and refills.
        purchaseHistoryIsReady(allPurchases);
      }
    }
  };
  private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
      // Failed or cancelled flows and a null list fall to the else branch; pending purchases are
      // skipped here.
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
        Logger.d("onPurchasesUpdated billingResult: " + billingResult.getDebugMessage() + " purchases: " + purchases.toString());
        for (Purchase purchase : purchases) {
          if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            acknowledgePurchase(purchase);
          }
        }
      }
      else {
        Logger.d("billingResult: " + billingResult.getDebugMessage());
      }
    }
  };
  private final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
      Logger.d("acknowledgement was received");
    }
  };
  /**
   * Receives the result of each consume request sent by consumeAllPurchases.
   */
  private final ConsumeResponseListener listener = new ConsumeResponseListener() {
    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
        Logger.d("purchase consumed: " + purchaseToken);
      }
      else {
        Logger.d("error purchase not consumed, purchaseToken: " + purchaseToken + " billingResult: " + billingResult.getDebugMessage());
      }
    }
  };
  /**
   * Sends one asynchronous consume request per stored purchase, which lets a one-time product be
   * bought again; allPurchases itself is not cleared.
   */
  public void consumeAllPurchases() {
    Logger.d("consumeAllPurchases");
    if (!allPurchases.isEmpty()) {
      for (Purchase purchase : allPurchases) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, listener);
        Logger.d("consumed");
      }
    }
  }
  /** Callback after the product details were retrieved.
   * */
  protected abstract void pricesAreReady(List<SkuDetails> skuDetails);
  /** Callback after the purchase list was retrieved.
   * */
  protected abstract void purchaseHistoryIsReady(List<Purchase> purchaseHistory);
  /** Callback after something was purchased.
   * */
  protected abstract void somethingWasPurchased(Purchase purchase);
}
