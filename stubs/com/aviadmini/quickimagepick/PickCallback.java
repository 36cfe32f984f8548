// Stand-in for QuickImagePick's PickCallback (not served): receives the pick result.
package com.aviadmini.quickimagepick;

import android.net.Uri;

import java.util.List;

public interface PickCallback {
    void onImagePicked(PickSource source, int requestType, Uri imageUri);

    void onMultipleImagesPicked(int requestType, List<Uri> imagesUri);

    void onError(PickSource source, int requestType, String errorString);

    void onCancel(PickSource source, int requestType);
}
