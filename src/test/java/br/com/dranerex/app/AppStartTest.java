/*
 * Checks a cold start with nobody signed in: the launcher intent resolves to MainActivity, which
 * opens titled "Iniciando..." and then starts the sign-in activity for a result.
 */
package br.com.dranerex.app;

import android.content.Intent;

import br.com.dranerex.app.activity.MainActivity;

import com.firebase.ui.auth.SignInActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start as a device makes it: the manifest's Application, then the launcher activity. */
public class AppStartTest extends AppTest {

    @Test
    public void start() {
        // The application Robolectric built from the manifest must be the app's init class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof init);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = abre(MainActivity.class, launcher);
        // Read before the prints, which dereference it; since no user was signed in, the request
        // started here is expected to be sign-in.
        Intent proxima = shadowOf(main).getNextStartedActivityForResult().intent;

        System.out.println("First screen: " + main.getClass().getName());
        System.out.println("  title: " + main.getTitle());
        System.out.println("  texts: " + textos(main.getWindow().getDecorView()));
        System.out.println("  starts next: " + proxima.getComponent().getClassName());

        // The launcher intent names MainActivity as its component.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals("Iniciando...", main.getTitle().toString());
        assertEquals(SignInActivity.class.getName(), proxima.getComponent().getClassName());
    }
}
