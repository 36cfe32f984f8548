/*
 * Handles incoming Firebase Cloud Messaging data messages and may start a product download in the
 * background. Messages are ignored when they repeat the last handled id, when no user is signed
 * in, or when the current user sent them. A message whose "update_produtos" value is true enqueues
 * a one-time BaixaProdutosWorker through WorkManager. getBitmapfromUrl downloads and decodes an
 * image, and generateInt turns a digit-only message id into an int.
 */
package br.com.dranerex.app.utilitario;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.com.dranerex.app.utilitario.workers.BaixaProdutosWorker;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class FbMService extends FirebaseMessagingService {

    /**
     * Static, so the last handled id is shared by every instance of this service in the process;
     * it starts at a value the default id 1 does not match.
     */
    private static int lastId = -9;
    private int TYPE_EQUIPE_MSG = 12301;
    private static final String TAG = "sena";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getData().size() > 0) {

            // All messages without a msgId share id 1, so two such messages in a row are treated
            // as the same message.
            int id = 1;
            if (remoteMessage.getData().get("msgId") != null)
                id = generateInt(remoteMessage.getData().get("msgId"));

            // Only the single last id is remembered: with ids A, B, A the second A is handled
            // again.
            if (lastId != id && FirebaseAuth.getInstance().getUid() != null) {

                // The payload is expected to carry remetenteId; messages sent by the current user
                // are ignored.
                if (!remoteMessage.getData().get("remetenteId").equals(FirebaseAuth.getInstance().getUid())) {

                    // The id is recorded only after the sender check, so ignored messages from the
                    // current user never change lastId.
                    lastId = id;

                    // parseBoolean gives true only for "true", ignoring case; a missing key gives
                    // false.
                    boolean isUpdate = Boolean.parseBoolean(remoteMessage.getData().get("update_produtos"));

                    if (isUpdate){
                        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(BaixaProdutosWorker.class).build();
                        // The no-argument getInstance() uses WorkManager's default process-wide
                        // initialization.
                        WorkManager.getInstance().enqueue(myWorkRequest);
                    }
                }

            }

        }
    }


    private void sendNotification(Map<String, String> body, Bitmap foto) {
    }

    /**
     * Blocking network call, so it must run off the main thread. It returns null on any exception,
     * such as a malformed URL or an I/O error. It also returns null when decodeStream cannot
     * decode the bytes as an image.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {

            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                // The try-with-resources closes the stream first, and the finally block then
                // disconnects, even when decoding throws.
                try (InputStream input = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(input);
                }
            } finally {
                connection.disconnect();
            }


        } catch (Exception e) {

            e.printStackTrace();
            return null;

        }
    }

    // Gera um inteiro a partir dos dígitos do identificador da mensagem.
    private int generateInt(String original){

        // Each digit's position counts, so "123" and "330" give different values. A non-digit makes
        // Integer.valueOf throw NumberFormatException; an empty id gives 0.
        char[] myChars = original.toCharArray();
        // Example for "12": 31*0+1 = 1, then 31*1+2 = 33; long ids overflow and wrap around
        // without error.
        int soma = 0;

        for (char cha : myChars){
            Character c = cha;
            String str = c.toString();
            int valor = Integer.valueOf(str);
            soma = 31 * soma + valor;
        }
        return soma;
    }

}
