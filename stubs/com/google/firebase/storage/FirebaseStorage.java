// Stand-in for Firebase Storage (not served; a server): files kept in the app's files folder.
package com.google.firebase.storage;

import android.net.Uri;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** "gs://bucket/caminho": o caminho dentro do bucket (há um só bucket aqui). */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!"gs".equals(uri.getScheme())) {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        return new StorageReference(uri.getPath() == null ? "" : uri.getPath());
    }
}
