/*
 * Application class that, once per process, sets up shared libraries and holds app-wide state in
 * static fields. onCreate initialises Hawk, WorkManager, the card-payment SDK state, a Picasso
 * singleton backed by an OkHttp disk cache, Firestore offline persistence and a notification
 * channel. When a user is signed in, it attaches a live listener that copies the NAV_PROFILE
 * document into perfil and Hawk, and queues CalculaResumoWorker. Activities read and replace
 * perfil directly.
 */
package br.com.dranerex.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.utilitario.workers.CalculaResumoWorker;

import com.facebook.soloader.SoLoader;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.orhanobut.hawk.Hawk;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.sumup.merchant.api.SumUpState;

import java.util.ArrayList;
import java.util.List;

public class init extends MultiDexApplication {

    public static Profile perfil;
    private static init mInstance;
    public static List<Produto> tmpTopVendasGeneratorBase;
    public static List<Produto> LIST_PRODUTOS_ESTOQUE;

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(getApplicationContext()).build();
        // WorkManager is initialised by hand with a default Configuration. Later
        // WorkManager.getInstance() calls in activities depend on this having run first.
        WorkManager.initialize(this, new Configuration.Builder().build());
        /**
        SumUpSDK
        **/
        SumUpState.init(this);

        mInstance = this;
        // These shared lists start empty on every process start.
        tmpTopVendasGeneratorBase = new ArrayList<>();
        LIST_PRODUTOS_ESTOQUE = new ArrayList<>();

        /**
        related SVG support
         **/
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        /**
         Picasso integração com cache do OkHttp
         **/
        OkHttpClient client = new OkHttpClient();
        if (Build.VERSION.SDK_INT >= 23) {
            // The network interceptor rewrites each network response's Cache-Control to max-age
            // 2592000 seconds (30 × 86400, i.e. 30 days). This lets OkHttp keep images for that
            // long whatever the server sent. It is added only on API 23 and above.
            client.networkInterceptors().add(chain -> {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .header("Cache-Control", "max-age=2592000")
                        .build();
            });
        }
        // A cache size of Integer.MAX_VALUE bytes puts no practical cap on the disk cache.
        client.setCache(new Cache(getCacheDir(), Integer.MAX_VALUE));
        OkHttpDownloader downloader = new OkHttpDownloader(client);
        Picasso.Builder builder = new Picasso.Builder(this);
        builder.downloader(downloader);

        Picasso picassoConfig = builder.build();
        picassoConfig.setIndicatorsEnabled(false);
        picassoConfig.setLoggingEnabled(false);
        // setSingletonInstance must run before any other Picasso singleton access, or it throws
        // IllegalStateException, which is why it sits in Application.onCreate.
        Picasso.setSingletonInstance(picassoConfig);

        SoLoader.init(this, /* native exopackage */ false);

        /**
        Firebase Firestore Offline Mode
         **/
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        // Firestore settings must be applied before any other Firestore call. Persistence lets
        // reads and the listener below be served from the local cache while offline.
        FirebaseFirestore.getInstance().setFirestoreSettings(settings);

        /**
        Canal de notificações dos lançamentos
         **/
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels are required from API 26. Notifications posted under the id
            // "ATUALIZACOES_LANCAMENTOS" use this channel's importance.
            NotificationChannel channel = new NotificationChannel("ATUALIZACOES_LANCAMENTOS","ATUALIZAÇÕES DE LANÇAMENTOS", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Informações sobre um lançamento. Por exemplo, se for data de recebimento ou cobrança te alertamos com uma notificação.");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        /**
        Carrega do Firebase novas infos
         **/
        if (FirebaseAuth.getInstance().getUid() != null) {
            FirebaseFirestore.getInstance()
                    .collection("NAV_PROFILE")
                    .document(FirebaseAuth.getInstance().getUid())
                    .addSnapshotListener((documentSnapshot, e) -> {
                        // On a listener error the snapshot is null and the error is ignored. The
                        // listener stays for the process lifetime, so each server change replaces
                        // perfil and its Hawk copy.
                        if (documentSnapshot != null) {
                            if (documentSnapshot.exists()) {
                                Log.d("sena", "Recebido no Init");
                                perfil = documentSnapshot.toObject(Profile.class);
                                Hawk.put("NAV_PROFILE", perfil);
                            }
                        }
                    });
            // Queued on every app start while a user is signed in.
            OneTimeWorkRequest calculaResumoWork = new OneTimeWorkRequest.Builder(CalculaResumoWorker.class).build();
            WorkManager.getInstance().enqueue(calculaResumoWork);
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized init getInstance() {
        return mInstance;
    }
}
