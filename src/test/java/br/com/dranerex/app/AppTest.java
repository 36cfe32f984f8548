package br.com.dranerex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import br.com.dranerex.app.activity.MainActivity;
import br.com.dranerex.app.objeto.Graduacao;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.utilitario.LiveDataBaixaProdutosHelper;
import br.com.dranerex.app.utilitario.workers.BaixaProdutosWorker;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the app as Robolectric starts it, with helpers to drive it and to read the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The uid of the sign-in stand-in's local user. */
    protected static final String UID = "uid_local";

    @After
    public void resetAmbiente() throws Exception {
        WorkManagerImpl wm = WorkManagerImpl.getInstance();
        if (wm != null) {
            ExecutorService executor = (ExecutorService) wm.getConfiguration().getExecutor();
            executor.shutdown();
            executor.awaitTermination(10, TimeUnit.SECONDS);
        }
        WorkManagerImpl.setDelegate(null);
        campo(WorkManagerImpl.class, "sDefaultInstance").set(null, null);
        for (String c : new String[]{"com.google.firebase.firestore.FirebaseFirestore", "com.google.firebase.auth.FirebaseAuth",
                "com.firebase.ui.auth.AuthUI", "com.google.firebase.storage.FirebaseStorage",
                "com.google.firebase.messaging.FirebaseMessaging", "com.google.firebase.dynamiclinks.FirebaseDynamicLinks",
                "com.google.firebase.analytics.FirebaseAnalytics"}) {
            campo(Class.forName(c), "instance").set(null, null);
        }
        ((List<?>) campo(BillingClient.class, "purchases").get(null)).clear();
        campo(Picasso.class, "singleton").set(null, null);
        campo(LiveDataBaixaProdutosHelper.class, "liveDataHelper").set(null, null);
        init.perfil = null;
    }

    protected static Field campo(Class<?> c, String nome) throws NoSuchFieldException {
        Field f = c.getDeclaredField(nome);
        f.setAccessible(true);
        return f;
    }

    protected static void entrar() {
        FirebaseAuth.getInstance().entrarUsuarioLocal();
    }

    /**
     * Signed in, with the profile the first setup leaves (graduation OURO) in NAV_PROFILE/{uid} and Hawk,
     * installed a minute ago: within the trial and before the offer's first showing.
     */
    protected static Profile usuarioPronto() {
        return usuarioPronto(UID, "Ana Lima");
    }

    /** The same for any user, as on her own device: the sign-in stand-in keeps the uid in its preferences. */
    protected static Profile usuarioPronto(String uid, String nome) {
        RuntimeEnvironment.getApplication().getSharedPreferences("firebase_auth_local", 0).edit().putString("uid", uid).commit();
        Profile perfil = new Profile();
        perfil.setUid(uid);
        perfil.setNome(nome);
        perfil.setEmail("ana@example.com");
        perfil.setBackground("bg_bus_card_01");
        perfil.setImgThumbUrl("file:///android_asset/ic_image_placeholder.png");
        Graduacao graduacao = new Graduacao();
        graduacao.setVars(RuntimeEnvironment.getApplication(), Graduacao.OURO);
        perfil.setGraduacao(graduacao);
        long instalacao = System.currentTimeMillis() - 60000;
        perfil.setInstallTime(instalacao);
        perfil.save();
        idle();
        Hawk.put("NAV_PROFILE", perfil);
        Hawk.put("INITIAL_INSTALLATION_TIME", instalacao);
        return perfil;
    }

    protected static Produto produto(String codigo, String nome, String categoria, double precoCompra, double precoVenda) {
        Produto p = new Produto();
        p.setCodigoHinode(codigo);
        p.setNome(nome);
        p.setCategoria(categoria);
        p.setPrecoCompra(precoCompra);
        p.setPrecoVenda(precoVenda);
        p.setPontos(precoCompra / 2);
        p.setImgThumbUrl("");
        p.setPesoVolume(75.0);
        p.setUnidadePesoVolume("ml");
        return p;
    }

    /** The catalogue in V2_0_PRODUTOS, downloaded by BaixaProdutosWorker as the app runs it. */
    protected static void baixaCatalogo(Produto... produtos) throws Exception {
        for (Produto p : produtos) grava(Produto.CHILD_ROOT_TRANS, p.getCodigoHinode(), p);
        WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(BaixaProdutosWorker.class).build());
        esperaTrabalho(BaixaProdutosWorker.class);
    }

    /** Taps a drawer item of the dashboard and answers the intent the app starts 280 ms later. */
    protected static Intent doMenu(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idleFor(300);
        return proxima();
    }

    protected static FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }

    /**
     * Runs the main looper until it is idle and the threads that the app started without a name
     * (new Thread(...).start() in callbacks and workers) have ended, with what they posted.
     */
    protected static void idle() {
        long fim = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (fioAberto() && System.currentTimeMillis() < fim) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void grava(String colecao, String id, Object valor) {
        db().collection(colecao).document(id).set(valor);
        idle();
    }

    protected static DocumentSnapshot doc(String colecao, String id) {
        return db().collection(colecao).document(id).get().getResult();
    }

    protected static List<DocumentSnapshot> docs(String colecao) {
        return db().collection(colecao).get().getResult().getDocuments();
    }

    /** Lets the main looper and WorkManager run until every work of that worker class is finished. */
    protected static List<WorkInfo> esperaTrabalho(Class<? extends ListenableWorker> worker) throws Exception {
        long fim = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            List<WorkInfo> infos = WorkManager.getInstance().getWorkInfosByTag(worker.getName()).get();
            boolean prontos = !infos.isEmpty();
            for (WorkInfo info : infos) prontos &= info.getState().isFinished();
            if (prontos || System.currentTimeMillis() > fim) {
                idle(); // what the work posted to the main thread as it ended
                return infos;
            }
            Thread.sleep(20);
        }
    }

    /** Whether a thread that the app started without a name is still running. */
    private static boolean fioAberto() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().matches("Thread-\\d+")) return true;
        }
        return false;
    }

    /** Picks a month in the month picker that the screen's top (Vendas, FluxoCaixa) opens. */
    protected static void escolheMes(Activity tela, Calendar mes) {
        tela.findViewById(R.id.topClick).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> seletores = seletores(picker.getWindow().getDecorView(), new ArrayList<>());
        seletores.get(0).setValue(mes.get(Calendar.MONTH));
        seletores.get(1).setValue(mes.get(Calendar.YEAR));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<NumberPicker> seletores(View v, List<NumberPicker> lista) {
        if (v instanceof NumberPicker) lista.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) seletores(((ViewGroup) v).getChildAt(i), lista);
        return lista;
    }

    protected static <T extends Activity> T abre(Class<T> tela) {
        return abre(tela, new Intent(RuntimeEnvironment.getApplication(), tela));
    }

    protected static <T extends Activity> T abre(Class<T> tela, Intent intent) {
        T activity = Robolectric.buildActivity(tela, intent).setup().get();
        idle();
        return activity;
    }

    protected static Intent proxima() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of the visible TextViews (buttons included) under a view. */
    protected static List<String> textos(View raiz) {
        List<String> lista = new ArrayList<>();
        if (raiz.getVisibility() != View.VISIBLE) return lista;
        if (raiz instanceof TextView && ((TextView) raiz).getText().length() > 0) lista.add(((TextView) raiz).getText().toString());
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) lista.addAll(textos(((ViewGroup) raiz).getChildAt(i)));
        }
        return lista;
    }

    /** The view that takes the clicks for v: in Litho rows the click handler often sits on a parent of the text. */
    protected static View clicavel(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** The first visible view under raiz whose text is texto. */
    protected static View comTexto(View raiz, String texto) {
        if (raiz.getVisibility() != View.VISIBLE) return null;
        if (raiz instanceof TextView && texto.contentEquals(((TextView) raiz).getText())) return raiz;
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                View v = comTexto(((ViewGroup) raiz).getChildAt(i), texto);
                if (v != null) return v;
            }
        }
        return null;
    }
}
