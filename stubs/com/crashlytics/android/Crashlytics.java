// Stand-in for Fabric Crashlytics (crash service of a server that can't be had): values are logged.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void setUserIdentifier(String id) {
        Log.i(TAG, "Usuário " + id);
    }

    public static void setString(String chave, String valor) {
        Log.i(TAG, chave + " = " + valor);
    }
}
