/*
 * Robolectric tests of what MainActivity shows at start, depending on the launch count kept in the
 * "SHARED_PREFERENCES_NAME" preferences. launches presets that count, and ListScreenTest.start
 * then launches the activity. The activity shows the AdDialog fragment under the tag
 * "MyDialog.TAG" or, on the sixth launch, a review AlertDialog instead. The tests press the
 * dialogs' buttons, advance the main looper's clock, and check the fragment, the started intents
 * and the toasts that result.
 */
package com.GALBERIO.UDP_Widget.Utilities;

import static com.GALBERIO.UDP_Widget.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.GALBERIO.UDP_Widget.MyUI.Activities.ListScreenTest;
import com.GALBERIO.UDP_Widget.MyUI.Activities.MainActivity;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Jobs 16 and 17: the promo dialog on later launches of unpaid users, the review prompt on the
 * sixth.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Stores the count before the next launch, and each start raises it by one. For example,
     * launches(4) makes the next start the fifth and the one after it the sixth.
     */
    static void launches(int count) {
        app().getSharedPreferences("SHARED_PREFERENCES_NAME", Context.MODE_PRIVATE).edit().putInt("NUMBER_OF_LAUNCHES_KEY", count).commit();
    }

    @Test
    public void thePromoCountsDownThenClosesAndBrowsesTheEntries() {
        launches(1);
        MainActivity activity = ListScreenTest.start();
        AdDialog ad = (AdDialog) activity.getSupportFragmentManager().findFragmentByTag("MyDialog.TAG");
        // wide enough for the store button between Previous and Next
        assertTrue(ad.requireView().findViewById(R.id.buttonOpenStore).getWidth() > 0);
        TextView counter = ad.requireView().findViewById(R.id.counter);
        // The countdown starts at one digit from 1 to 4 and reads ✕ once it runs out.
        assertTrue(counter.getText().toString().matches("[1-4]"));
        TextView name = ad.requireView().findViewById(R.id.appName);
        String first = name.getText().toString();
        ad.requireView().findViewById(R.id.next).performClick();
        // Next shows another entry, and the view with id last returns to the first.
        assertNotEquals(first, name.getText().toString());
        ad.requireView().findViewById(R.id.last).performClick();
        assertEquals(first, name.getText().toString());

        ad.requireView().findViewById(R.id.buttonOpenStore).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getData().toString().startsWith("market://details?id=com.kjm."));

        // Advancing the main looper's clock by 4 s lets any starting value reach the end.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("✕", counter.getText().toString());
        // Once it reads ✕, a click on the counter closes the promo, and the looper runs the
        // fragment removal.
        counter.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MyDialog.TAG"));
    }

    @Test
    public void buyingPremiumFromThePromoReportsTheUnreachableStore() {
        launches(1);
        MainActivity activity = ListScreenTest.start();
        AdDialog ad = (AdDialog) activity.getSupportFragmentManager().findFragmentByTag("MyDialog.TAG");
        // With the store unreachable in tests, the purchase ends in the network toast and the
        // promo closes.
        ad.requireView().findViewById(R.id.buttonBuyPremium).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Network problem. Please try again later", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MyDialog.TAG"));
    }

    @Test
    public void theSixthLaunchAsksForAReviewInsteadOfThePromo() {
        launches(4);
        MainActivity fifth = ListScreenTest.start();
        assertTrue(fifth.getSupportFragmentManager().findFragmentByTag("MyDialog.TAG") instanceof AdDialog);

        // The sixth start skips the promo fragment.
        MainActivity sixth = ListScreenTest.start();
        assertNull(sixth.getSupportFragmentManager().findFragmentByTag("MyDialog.TAG"));
        AlertDialog review = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you having a good experience?", ((TextView) review.findViewById(android.R.id.message)).getText().toString());
        // A negative answer is met with a thank-you toast.
        review.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Thanks for your feedback.", ShadowToast.getTextOfLatestToast());
        // Each of the two starts raised the count, from 4 to 6.
        assertEquals(6, app().getSharedPreferences("SHARED_PREFERENCES_NAME", Context.MODE_PRIVATE).getInt("NUMBER_OF_LAUNCHES_KEY", 0));
    }
}
