// Stand-in for QuickImagePick's PickSource (not served): where a picked image came from.
package com.aviadmini.quickimagepick;

public enum PickSource {
    GALLERY, DOCUMENTS
}
