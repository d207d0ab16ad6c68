/*
 * Main screen that swaps a list fragment and an edit fragment in one container and handles the
 * menu, interstitial ads and the no-ads purchase. onCreate runs a one-time data migration, reads
 * the premium flag, and chooses between a review prompt and an ad. It then calls loadDb, which
 * fills the public packets and widgetDatas fields that SelectionFragment reads and adds that
 * fragment unless one was restored. Adapter events come back through the RvCallback methods, and a
 * list change is written with saveDb, which also refreshes all widgets. Billing is built lazily on
 * resume for non-premium users, and its purchase callbacks set premium, persist it and rebuild the
 * options menu.
 */
package com.GALBERIO.UDP_Widget.MyUI.Activities;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.GALBERIO.UDP_Widget.AppWidget;
import com.GALBERIO.UDP_Widget.Automation.Scheduler;
import com.GALBERIO.UDP_Widget.MyDatabase.Backup;
import com.GALBERIO.UDP_Widget.MyDatabase.OldSharedPreferences;
import com.GALBERIO.UDP_Widget.MyDatabase.PacketDao;
import com.GALBERIO.UDP_Widget.MyDatabase.PacketDatabase;
import com.GALBERIO.UDP_Widget.MyUI.MainRecyclerViewAdapter;
import com.GALBERIO.UDP_Widget.MyUI.MyAlertDialogs;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.SelectShortcutActivity;
import com.GALBERIO.UDP_Widget.Utilities.AdDialog;
import com.GALBERIO.UDP_Widget.Utilities.Billing;
import com.GALBERIO.UDP_Widget.Utilities.Logger;
import com.GALBERIO.UDP_Widget.Utilities.ReviewHelper;
import com.GALBERIO.UDP_Widget.WidgetData;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity implements MainRecyclerViewAdapter.RvCallback {
    /**
     * The list shared with SelectionFragment. Positions passed to onSendClicked index into it, and
     * onListChanged replaces it.
     */
    public List<Packet> packets;
    List<WidgetData> widgetDatas;
    /**
     * Loaded from the "no_ads" preference and later set to true by the billing callbacks. It gates
     * ads, billing setup and which menu SelectionFragment inflates.
     */
    public boolean premium = false;
    private Billing billing;
    /**
     * Holds "?" until pricesAreReady reports the no_ads price.
     */
    private String priceNoAds = "?";
    private boolean isBannerDestroyed = false;
    private boolean waitingForDecision = false;
    /**
     * Guards against adding a second SelectionFragment on top of a restored or already added one.
     */
    private boolean isFragmentLoaded = false;
    /**
     * Starting at 0 makes the first three-minute check pass: 0 + 180000 is below any current epoch
     * time.
     */
    private long lastAdTime = 0;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so the inflated views use
        // AppTheme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A recreated activity keeps the fragment it restored, e.g. the edit screen.
        isFragmentLoaded = savedInstanceState != null;
        // Runs before loadDb below. If it migrates, it calls loadDb itself, which sets
        // isFragmentLoaded, so the second loadDb call refreshes the lists without adding another
        // fragment.
        checkFirstLaunch();

        premium = getSharedPreferences("SHARED_PREFERENCES_NAME", Context.MODE_PRIVATE).getBoolean("no_ads", false);

        ReviewHelper reviewHelper = new ReviewHelper(this);
        // A review prompt takes priority. An interstitial is only attempted when no prompt is due
        // and the launch count is non-zero.
        if (reviewHelper.isReviewTime()) {
            reviewHelper.doYouLikeThisApp();
        } else if (reviewHelper.getNumberOfLaunches() != 0) {
            //not first launch
            if (!premium) {
                showInterstitial();
            }

        }

        loadDb();
        // Widgets are refreshed from the freshly loaded data on each creation.
        AppWidget.updateAllWidgets(getApplication());

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!premium) {
            // Called on every resume, but initializeBilling only builds a Billing instance while
            // the field is still null.
            initializeBilling();
        }

        //hide progress bar
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    public void showInterstitial() {
        Logger.d("showInterstitial");
        if (!premium) {
            // Ads are spaced at least 180000 ms (3 × 60000) apart. For example, after an ad at
            // time t, a call at t + 120000 shows nothing, while a call at t + 200000 shows one and
            // moves lastAdTime forward. Only a shown ad updates the timestamp.
            if ((lastAdTime + 3 * 60000) < System.currentTimeMillis()) {
                //show ad if more than 3 minutes
                AdDialog dialog = new AdDialog();
                dialog.show(getSupportFragmentManager(), "MyDialog.TAG");
                lastAdTime = System.currentTimeMillis();
            }
        }

    }

    @Override
    public void onBackPressed() {
        Logger.d("onBackPressed");
        // The fragment is read before super.onBackPressed pops the back stack, so it is still the
        // EditFragment being left.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView);
        if (f instanceof EditFragment) {
            //show ad only when the user was in EditFragment
            showInterstitial();
        }
        super.onBackPressed();
    }

    public void loadDb() {
        PacketDatabase database = PacketDatabase.getDatabase(getApplicationContext());
        PacketDao dao = database.packetDao();
        packets = dao.getAll();
        // Sorts the returned list in place, so Packet must be Comparable and getAll must return a
        // mutable list. ShareActivity sorts the same way, so both screens show one order.
        Collections.sort(packets);

        widgetDatas = database.widgetDao().getAll();

        Logger.d("packets set");
        if (!isFragmentLoaded) {
            //don't load fragment if already loaded
            SelectionFragment selectionFragment = new SelectionFragment();

            // The replace is not added to the back stack, so back on the list screen leaves the
            // activity.
            getSupportFragmentManager()
                    .beginTransaction().replace(R.id.fragmentContainerView, selectionFragment)
                    .commit();
            isFragmentLoaded = true;
        }

    }

    public void createNewPacket() {
        // Passes -1 as the "index" argument in place of an existing list position.
        onEditClicked(-1);
    }

    @Override
    public void onEditClicked(int index) {
        EditFragment editFragment = new EditFragment();

        Bundle args = new Bundle();
        args.putInt("index", index);
        editFragment.setArguments(args);

        // The four animations are enter, exit, pop-enter and pop-exit. Because of addToBackStack,
        // back pops to the list with the reverse slide.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                )
                .addToBackStack(null)
                .replace(R.id.fragmentContainerView, editFragment)
                .commit();

        // Opening the editor also tries an ad, limited by the same three-minute gap.
        showInterstitial();


    }

    /**
     * "firstLaunch2" is cleared before migrating, so this block runs at most once per install.
     * Migration only happens when the older "firstLaunch" flag is already false. For example, an
     * absent firstLaunch2 with firstLaunch false migrates. An absent firstLaunch2 with firstLaunch
     * absent skips migration. A false firstLaunch2 skips the whole block.
     */
    void checkFirstLaunch() {
        if (getSharedPreferences("PREFERENCES", MODE_PRIVATE).getBoolean("firstLaunch2", true)) {
            getSharedPreferences("PREFERENCES", MODE_PRIVATE)
                    .edit().putBoolean("firstLaunch2", false).apply();

            boolean isFirstLaunch1 = getSharedPreferences("PREFERENCES", MODE_PRIVATE).getBoolean("firstLaunch", true);
            if (!isFirstLaunch1) {
                //run migration not first launch
                Logger.logIfDebug("isFirstLaunch1==false");
                OldSharedPreferences.migrationToRoomDb(this);


                //load database from oldPreferences
                loadDb();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the pickers started by Backup.exportPicker and importPicker are handed back
        // to Backup.
        Backup.onActivityResult(this, requestCode, resultCode, data);
    }

    
    @Override
    public void onSendClicked(int position) {
        Logger.logIfDebug("CLICKED SEND " + position);
        // The position must match the adapter's order, which holds because the adapter was built
        // on this same list.
        packets.get(position).sendOrDialog(this);

    }

    @Override
    public void onListChanged(List<Packet> packets) {
        Logger.d("TAG", "onListChanged");
        this.packets = packets;
        // Stores the whole list at once rather than the single item that changed.
        saveDb();
    }

    public void saveDb() {
        if (packets != null) {
            PacketDatabase.getDatabase(getApplicationContext()).packetDao().insertAll(packets);
        } else {
            Logger.d("packets list is null, skipping db");
        }
        // Widgets are refreshed even when the list is null and nothing was written.
        AppWidget.updateAllWidgets(getApplication());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                addWidget();
                return true;
            case R.id.about:
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
                return true;
            case R.id.rate:
                new MyAlertDialogs(this).doYouLikeThisApp().show();
                return true;
            case R.id.thanks:
                Toast.makeText(this, "Thanks for your support!", Toast.LENGTH_LONG).show();
                return true;
            case R.id.no_ads:
                buyPremium();
                return true;
            case R.id.addShortcut:
                startActivity(new Intent(this, SelectShortcutActivity.class));
                return true;
            case R.id.refreshSchedule:
                Scheduler.loadAndRefreshAlarms(this, true);
                return true;
            case R.id.exportDb:
                Backup.exportPicker(this);
                return true;
            case R.id.importDb:
                Backup.importPicker(this);
                return true;
            case R.id.refreshWidgets:
                AppWidget.updateAllWidgets(getApplication());
                return true;
            case R.id.deleteAll:
                new MyAlertDialogs(this).deleteAllDialog(packets).show();
                return true;
            case R.id.logs:
                startActivity(new Intent(this, LogsActivity.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void buyPremium() {
        // Shows the same toast whether billing is not built yet (premium, or before the first
        // resume), the client is not ready, or the purchase popup reports failure.
        if (billing != null && billing.billingClient.isReady()) {
            if (!billing.showPurchasePopup("no_ads")) {
                //not successful
                Toast.makeText(MainActivity.this, "Network problem. Please try again later", Toast.LENGTH_LONG).show();

            }
        } else {
            //not successful
            Toast.makeText(MainActivity.this, "Network problem. Please try again later", Toast.LENGTH_LONG).show();
        }
    }

    void addWidget() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);


        // Pinning requires API 26 or later and a launcher that supports it. Otherwise only a hint
        // is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported()) {
            Intent pinIntent = new Intent();

            // FLAG_MUTABLE lets the system add extras to this callback intent when the widget is
            // pinned.
            PendingIntent successCallback = PendingIntent.getBroadcast(this, 0, pinIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


            ComponentName myProvider = new ComponentName(this,
                    AppWidget.class);


            appWidgetManager.requestPinAppWidget(myProvider, null, successCallback);


        } else {

            Snackbar snackbar = Snackbar.make(
                    findViewById(android.R.id.content), "On some devices/launchers you have to add widgets manually.", Snackbar.LENGTH_LONG);
            snackbar.setAction("OK", v -> {
                snackbar.dismiss();
            });
            snackbar.show();
        }
    }

    private void initializeBilling() {


        if (billing == null) {
            // An anonymous Billing subclass whose three overrides receive prices, past purchases
            // and new purchases.
            billing = new Billing(this) {
                @Override
                protected void pricesAreReady(List<SkuDetails> skuDetailsList) {
                    Logger.d("pricesAreReady ");
                    for (SkuDetails s : skuDetailsList) {
                        if (s.getSku().equals("no_ads")) {
                            priceNoAds = s.getPrice();
                        }
                    }

                }

                @Override
                protected void purchaseHistoryIsReady(List<Purchase> purchaseList) {
                    //in case app was reinstalled
                    Logger.d("purchaseHistoryIsReady " + purchaseList.toString());
                    // Restores premium from an earlier purchase of "no_ads", for example after a
                    // reinstall.
                    for (Purchase p : purchaseList) {
                        for (String s : p.getSkus()) {
                            if (s.equals("no_ads")) {

                                // The premium flag, the preference and the menu are changed on the
                                // UI thread. invalidateOptionsMenu makes SelectionFragment inflate
                                // the premium menu.
                                runOnUiThread(() -> {
                                            premium = true;
                                            getSharedPreferences("SHARED_PREFERENCES_NAME", MODE_PRIVATE).edit().putBoolean("no_ads", premium).apply();
                                            invalidateOptionsMenu();
                                        }
                                );

                            }

                        }
                    }
                }

                @Override
                protected void somethingWasPurchased(Purchase p) {
                    Logger.d("somethingWasPurchased " + p.toString());
                    for (String s : p.getSkus()) {
                        if (s.equals("no_ads")) {
                            runOnUiThread(() -> {
                                        premium = true;
                                        getSharedPreferences("SHARED_PREFERENCES_NAME", MODE_PRIVATE).edit().putBoolean("no_ads", premium).apply();
                                        invalidateOptionsMenu();
                                    }
                            );
                        }
                    }
                }


            };
        }

    }

}
