// Stand-in for Firebase Dynamic Links' ShortDynamicLink (not served): without a shortening server it is the long link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
