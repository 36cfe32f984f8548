// Stand-in for FirebaseUI Auth (not served; a sign-in service): its intent opens the local sign-in screen.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.AmbienteLocal;

import java.util.List;

/**
 * A singleton whose sign-in builder ignores providers, logo, theme and Smart Lock, building an
 * Intent for the local SignInActivity instead of FirebaseUI's provider flow.
 */
public class AuthUI {

    private static AuthUI instance;

    private AuthUI() {
    }

    public static synchronized AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI();
        }
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** Os provedores, a logo, o tema e o Smart Lock não mudam nada na tela local. */
    public static final class SignInIntentBuilder {

        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public Intent build() {
            return new Intent(AmbienteLocal.contexto(), SignInActivity.class);
        }
    }

    public static final class IdpConfig {

        private IdpConfig() {
        }

        public static class Builder {
            Builder() {
            }

            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static final class GoogleBuilder extends Builder {
        }

        public static final class FacebookBuilder extends Builder {
        }

        public static final class EmailBuilder extends Builder {
        }
    }
}
