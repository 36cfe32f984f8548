// Stand-in for QuickImagePick (not served): picks one image with the system's content picker.
package com.aviadmini.quickimagepick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class QiPick {

    private static final String PREFS = "QiPick";
    // The request type of the pick in progress; it is also the request code of startActivityForResult.
    private static final String PENDING_REQUEST = "pending_request";

    public static Builder in(Activity activity) {
        return new Builder(activity);
    }

    /** Hands the result to the callback when the request is a pick started here; returns whether it was. */
    public static boolean handleActivityResult(Context context, int requestCode, int resultCode, Intent data,
                                               PickCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(PENDING_REQUEST) || prefs.getInt(PENDING_REQUEST, 0) != requestCode) {
            return false;
        }
        prefs.edit().remove(PENDING_REQUEST).apply();

        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel(PickSource.GALLERY, requestCode);
        } else if (data == null || data.getData() == null) {
            callback.onError(PickSource.GALLERY, requestCode, "No image was picked");
        } else {
            callback.onImagePicked(PickSource.GALLERY, requestCode, data.getData());
        }
        return true;
    }

    /** Only the gallery is used, so no camera picture is ever kept and there is nothing to delete. */
    public static void deleteLastCameraPic(Context context) {
    }

    public static class Builder {
        private final Activity activity;
        private boolean localOnly;
        private int requestType;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder allowOnlyLocalContent(boolean localOnly) {
            this.localOnly = localOnly;
            return this;
        }

        public Builder withRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public void fromGallery() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_LOCAL_ONLY, localOnly);
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putInt(PENDING_REQUEST, requestType).apply();
            activity.startActivityForResult(intent, requestType);
        }
    }
}
