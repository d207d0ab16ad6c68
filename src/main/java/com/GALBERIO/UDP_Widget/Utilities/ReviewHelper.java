/*
 * Counts app launches in shared preferences and runs a two-step review request. isReviewTime
 * increments the stored count and reports whether the count before the increment was 5.
 * doYouLikeThisApp then shows a dialog with Yes, No and Close, and only Yes starts the Play in-app
 * review flow through askForReview.
 */
package com.GALBERIO.UDP_Widget.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class ReviewHelper {
    private final Activity activity;
    /**
     * Cache of the stored count, filled on the first read and not refreshed by the increment in
     * isReviewTime.
     */
    private Integer numberOfLaunches=null;

    public ReviewHelper(Activity activity){
        this.activity=activity;
    }

    public int getNumberOfLaunches() {
        if(numberOfLaunches==null) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME,Context.MODE_PRIVATE);
            numberOfLaunches = sharedPreferences.getInt(Constants.NUMBER_OF_LAUNCHES_KEY,0);
        }
        return numberOfLaunches;
    }


    public boolean isReviewTime(){
        int launchNumber=getNumberOfLaunches();
        SharedPreferences sharedPreferences = activity.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME,Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(Constants.NUMBER_OF_LAUNCHES_KEY,launchNumber+1).apply();
        // Compares the cached value from before the increment: with a stored 5 it writes 6 and
        // returns true, and with a stored 0 it writes 1 and returns false.
        return getNumberOfLaunches() == 5;
    }

    public void doYouLikeThisApp(){
        buildDialog().show();
    }

    public AlertDialog buildDialog(){
        return new AlertDialog.Builder(activity)
                .setTitle("I hope you like my app.")
                .setMessage("Are you having a good experience?")
                .setPositiveButton("Yes", (dialogInterface, i) -> {
                    Toast.makeText(
                            activity,
                            "Please write a five star review to help other people find this app.",
                            Toast.LENGTH_LONG
                            ).show();
                    // askForReview only starts an asynchronous request, so the dialog is dismissed
                    // right away without waiting for it.
                    askForReview();
                    dialogInterface.dismiss();
                })
                .setNegativeButton("No", (dialogInterface, i) -> {
                    Toast.makeText(activity, "Thanks for your feedback.", Toast.LENGTH_LONG).show();
                    dialogInterface.dismiss();
                })
                .setNeutralButton("Close", (dialogInterface, i) -> dialogInterface.dismiss())
                .create();
    }

    private void askForReview(){
        Logger.d( "askForReview");

        ReviewManager manager = ReviewManagerFactory.create(activity);
        com.google.android.play.core.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();

        // The review UI is launched only when the request succeeds; a failed request is dropped
        // without notice.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(activity, reviewInfo);
            }
        });
    }
}
