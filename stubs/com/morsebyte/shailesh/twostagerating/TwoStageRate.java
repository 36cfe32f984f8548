// Stand-in for TwoStageRate (not served): counts launches and install days, then asks for a rating in two stages.
package com.morsebyte.shailesh.twostagerating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;

/**
 * Keeps the install time (written once, on first construction), a launch count and a never flag in
 * the TwoStageRate SharedPreferences. Each showIfMeetsConditions call adds one launch. Unless the
 * flag is set, it shows a star prompt once launches reach launchTimes and whole days since install
 * reach installDays, so with both left at 0 it shows on every call. Picking a rating closes the
 * prompt. A rating of at least thresholdRating opens the store confirmation; a lower rating opens
 * the feedback dialog, whose positive button passes the rating and text to the listener. Accepting
 * either second dialog sets the flag. Declining resets the counters or sets the flag, as that
 * dialog's reset option says. Cancelling or "later" resets only when resetOnDismiss is on.
 * Example: launchTimes 3, installDays 2, installed 50 hours ago; the third call gives launches 3
 * and days 2, so the prompt shows.
 */
public class TwoStageRate {

    public interface FeedbackWithRatingReceivedListener {
        void onFeedbackReceived(float rating, String feedback);
    }

    private static final String PREFS = "TwoStageRate";
    private static final String INSTALL_TIME = "install_time";
    private static final String LAUNCH_TIMES = "launch_times";
    private static final String NEVER = "never";

    private final Context context;
    private final SharedPreferences prefs;

    private int installDays;
    private int launchTimes;
    private boolean resetOnDismiss;
    private boolean resetOnFeedBackDeclined;
    private boolean resetOnRatingDeclined;
    private boolean showAppIcon;
    private String ratePromptTitle;
    private String ratePromptLaterText;
    private String ratePromptNeverText;
    private boolean ratePromptDismissible;
    private String confirmRateDialogTitle;
    private String confirmRateDialogDescription;
    private String confirmRateDialogPositiveText;
    private String confirmRateDialogNegativeText;
    private boolean confirmRateDialogDismissible;
    private String feedbackDialogTitle;
    private String feedbackDialogDescription;
    private String feedbackDialogPositiveText;
    private String feedbackDialogNegativeText;
    private boolean feedbackDialogDismissible;
    private float thresholdRating;
    private FeedbackWithRatingReceivedListener feedbackListener;

    private TwoStageRate(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(INSTALL_TIME)) {
            prefs.edit().putLong(INSTALL_TIME, System.currentTimeMillis()).apply();
        }
    }

    public static TwoStageRate with(Context context) {
        return new TwoStageRate(context);
    }

    public TwoStageRate setInstallDays(int installDays) {
        this.installDays = installDays;
        return this;
    }

    public TwoStageRate setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public TwoStageRate resetOnDismiss(boolean reset) {
        this.resetOnDismiss = reset;
        return this;
    }

    public TwoStageRate resetOnFeedBackDeclined(boolean reset) {
        this.resetOnFeedBackDeclined = reset;
        return this;
    }

    public TwoStageRate resetOnRatingDeclined(boolean reset) {
        this.resetOnRatingDeclined = reset;
        return this;
    }

    public TwoStageRate setShowAppIcon(boolean show) {
        this.showAppIcon = show;
        return this;
    }

    public TwoStageRate setRatePromptTitle(String text) {
        this.ratePromptTitle = text;
        return this;
    }

    public TwoStageRate setRatePromptLaterText(String text) {
        this.ratePromptLaterText = text;
        return this;
    }

    public TwoStageRate setRatePromptNeverText(String text) {
        this.ratePromptNeverText = text;
        return this;
    }

    public TwoStageRate setRatePromptDismissible(boolean dismissible) {
        this.ratePromptDismissible = dismissible;
        return this;
    }

    public TwoStageRate setConfirmRateDialogTitle(String text) {
        this.confirmRateDialogTitle = text;
        return this;
    }

    public TwoStageRate setConfirmRateDialogDescription(String text) {
        this.confirmRateDialogDescription = text;
        return this;
    }

    public TwoStageRate setConfirmRateDialogPositiveText(String text) {
        this.confirmRateDialogPositiveText = text;
        return this;
    }

    public TwoStageRate setConfirmRateDialogNegativeText(String text) {
        this.confirmRateDialogNegativeText = text;
        return this;
    }

    public TwoStageRate setConfirmRateDialogDismissible(boolean dismissible) {
        this.confirmRateDialogDismissible = dismissible;
        return this;
    }

    public TwoStageRate setFeedbackDialogTitle(String text) {
        this.feedbackDialogTitle = text;
        return this;
    }

    public TwoStageRate setFeedbackDialogDescription(String text) {
        this.feedbackDialogDescription = text;
        return this;
    }

    public TwoStageRate setFeedbackDialogPositiveText(String text) {
        this.feedbackDialogPositiveText = text;
        return this;
    }

    public TwoStageRate setFeedbackDialogNegativeText(String text) {
        this.feedbackDialogNegativeText = text;
        return this;
    }

    public TwoStageRate setFeedbackDialogDismissible(boolean dismissible) {
        this.feedbackDialogDismissible = dismissible;
        return this;
    }

    public TwoStageRate setThresholdRating(float threshold) {
        this.thresholdRating = threshold;
        return this;
    }

    public TwoStageRate setFeedbackWithRatingReceivedListener(FeedbackWithRatingReceivedListener listener) {
        this.feedbackListener = listener;
        return this;
    }

    /** Counts this call as one launch and shows the rating prompt when the conditions are met. */
    public void showIfMeetsConditions() {
        int launches = prefs.getInt(LAUNCH_TIMES, 0) + 1;
        prefs.edit().putInt(LAUNCH_TIMES, launches).apply();

        long days = (System.currentTimeMillis() - prefs.getLong(INSTALL_TIME, 0)) / (24L * 60 * 60 * 1000);
        if (!prefs.getBoolean(NEVER, false) && launches >= launchTimes && days >= installDays) {
            showRatePrompt();
        }
    }

    private void showRatePrompt() {
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(ratePromptTitle)
                .setView(frame)
                .setCancelable(ratePromptDismissible)
                .setOnCancelListener(d -> dismissed())
                .setNegativeButton(ratePromptLaterText, (d, w) -> dismissed())
                .setNeutralButton(ratePromptNeverText, (d, w) -> never());
        if (showAppIcon) builder.setIcon(context.getApplicationInfo().icon);
        final AlertDialog prompt = builder.show();

        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            prompt.dismiss();
            if (rating >= thresholdRating) {
                showConfirmRate();
            } else {
                showFeedback(rating);
            }
        });
    }

    private void showConfirmRate() {
        new AlertDialog.Builder(context)
                .setTitle(confirmRateDialogTitle)
                .setMessage(confirmRateDialogDescription)
                .setCancelable(confirmRateDialogDismissible)
                .setOnCancelListener(d -> dismissed())
                .setPositiveButton(confirmRateDialogPositiveText, (d, w) -> {
                    never();
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                })
                .setNegativeButton(confirmRateDialogNegativeText, (d, w) -> declined(resetOnRatingDeclined))
                .show();
    }

    private void showFeedback(final float rating) {
        final EditText editText = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(feedbackDialogTitle)
                .setMessage(feedbackDialogDescription)
                .setView(editText)
                .setCancelable(feedbackDialogDismissible)
                .setOnCancelListener(d -> dismissed())
                .setPositiveButton(feedbackDialogPositiveText, (d, w) -> {
                    never();
                    if (feedbackListener != null) {
                        feedbackListener.onFeedbackReceived(rating, editText.getText().toString());
                    }
                })
                .setNegativeButton(feedbackDialogNegativeText, (d, w) -> declined(resetOnFeedBackDeclined))
                .show();
    }

    /** Dismissed ("later"): with reset the counting starts again, else the prompt comes back on the next launch. */
    private void dismissed() {
        if (resetOnDismiss) resetCounters();
    }

    /** Declined: with reset the counting starts again, else the prompt is not shown again. */
    private void declined(boolean reset) {
        if (reset) {
            resetCounters();
        } else {
            never();
        }
    }

    private void resetCounters() {
        prefs.edit().putLong(INSTALL_TIME, System.currentTimeMillis()).putInt(LAUNCH_TIMES, 0).apply();
    }

    private void never() {
        prefs.edit().putBoolean(NEVER, true).apply();
    }
}
