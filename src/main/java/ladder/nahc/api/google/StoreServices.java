/*
 * Builds the store details URI from the running package name and starts a view intent for it.
 */
package ladder.nahc.api.google;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's own page in the store.
 */
public class StoreServices {

    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens the store app on this app's page, or the same page in a browser when no store app is
     * installed. The context should be an activity, since the intents carry no new-task flag.
     */
    public static void openAppPage(Context context) {
        String packageName = context.getPackageName();

        try {
            // Market-scheme URIs are handled by an installed store app. Without one, startActivity
            // throws ActivityNotFoundException and the web URL with the same package name is tried
            // instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_DETAILS + packageName)));
        }
    }
}
