// Stand-in for FirebaseUI Auth's IdpResponse (not served): the sign-in result carried in the result Intent.
package com.firebase.ui.auth;

import android.content.Intent;

import java.io.Serializable;

public class IdpResponse implements Serializable {

    static final String EXTRA = "extra_idp_response";

    private final FirebaseUiException error;

    IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    /** null quando a entrada foi cancelada (sem Intent de resultado). */
    public static IdpResponse fromResultIntent(Intent data) {
        return data == null ? null : (IdpResponse) data.getSerializableExtra(EXTRA);
    }

    public FirebaseUiException getError() {
        return error;
    }
}
