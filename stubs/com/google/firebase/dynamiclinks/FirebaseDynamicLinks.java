// Stand-in for Firebase Dynamic Links (link service of a server that can't be had): links built from their parameters, read from the Intent.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    private FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    /** O link é o parâmetro "link" dos dados do Intent, ou os próprios dados; sem dados, o resultado é null. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri dados = intent == null ? null : intent.getData();
        if (dados == null) {
            return Tasks.forResult(null);
        }
        String link = dados.isHierarchical() ? dados.getQueryParameter("link") : null;
        return Tasks.forResult(new PendingDynamicLinkData(link != null ? Uri.parse(link) : dados));
    }
}
