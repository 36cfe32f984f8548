package br.com.dranerex.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.com.dranerex.app.Configuracoes;
import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.financas.CategoriasLancamento;
import br.com.dranerex.app.activity.financas.FluxoCaixa;
import br.com.dranerex.app.activity.rede.EstoqueGrupo;
import br.com.dranerex.app.activity.rede.Prospectos;
import br.com.dranerex.app.activity.revenda.Clientes;
import br.com.dranerex.app.activity.revenda.MapaOlfativo;
import br.com.dranerex.app.activity.revenda.MeuEstoque;
import br.com.dranerex.app.activity.revenda.MeuMostruario;
import br.com.dranerex.app.activity.revenda.Vendas;
import br.com.dranerex.app.init;
import br.com.dranerex.app.interfaces.OnClickCallback;
import br.com.dranerex.app.interfaces.OnNavProfileSaveCallback;
import br.com.dranerex.app.interfaces.OnObjectSaveCallback;
import br.com.dranerex.app.interfaces.OnSaveComplete;
import br.com.dranerex.app.interfaces.OnUploadImageSaveCallback;
import br.com.dranerex.app.layoutComponents.MainActivityLayout;
import br.com.dranerex.app.objeto.AssinaturaInfo;
import br.com.dranerex.app.objeto.GroupEstoque;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.objeto.Resumo;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.OfertaCompraApp;
import br.com.dranerex.app.utilitario.workers.BaixaProdutosWorker;
import br.com.dranerex.app.utilitario.workers.BaixaUserCategoriasWorker;
import br.com.dranerex.app.utilitario.workers.CalculaResumoWorker;
import br.com.dranerex.app.utilitario.workers.SetupInstallV53;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.aviadmini.quickimagepick.PickCallback;
import com.aviadmini.quickimagepick.PickSource;
import com.aviadmini.quickimagepick.QiPick;
import com.crashlytics.android.Crashlytics;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.LithoView;
import com.facebook.litho.widget.ChangeSetCompleteCallback;
import com.facebook.litho.widget.LinearLayoutInfo;
import com.facebook.litho.widget.Recycler;
import com.facebook.litho.widget.RecyclerBinder;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.morsebyte.shailesh.twostagerating.TwoStageRate;
import com.orhanobut.hawk.Hawk;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PurchasesUpdatedListener {
    /**
     * Litho context created once in onCreate; the Recycler, the RecyclerBinder and every
     * MainActivityLayout component built in fetchResumo share it, so components must be built with
     * this same context to be bound by recyclerBinder.
     */
    private ComponentContext ccont;
    private LinearLayout headerpanel;
    /**
     * progressGroup stays visible until fetchResumo inserts the first Resumo item; lstAtividades
     * is the container that receives the LithoView wrapping the recycler.
     */
    private RelativeLayout progressGroup, lstAtividades;
    /**
     * Header views are looked up only in the signed-in branch of onCreate; fetchResumo and the
     * checkRealVIP callback write to them, and both run only on that path, so in the sign-in
     * instance these stay null.
     */
    private ImageView userImage, userImagePin, btnPerfilMore;
    private TextView userName, userEmail, vipsign;
    /**
     * Holds this activity, assigned in onCreate; anonymous listeners use it as their Context and
     * cast it back to Activity for QiPick, the cropper and permission requests.
     */
    Context context;
    /**
     * Its click listener is set twice: a default one in onCreate and a replacement in checkRealVIP
     * once the VIP profile lookup returns, which also decides whether the button is shown.
     */
    private RelativeLayout btnAnunciar;

    /**
     * Built in checkRealVIP with this activity as purchase listener; queryPurchases is only called
     * on it inside onBillingSetupFinished, after the connection is ready.
     */
    private BillingClient mBillingClient;

    //imageAdapter
    private ImageView imageViewEdtUserThumb;
    /**
     * Mutable ARGB_8888 copy made by loadImage and handed to uploadImageCapaPagina.
     */
    private Bitmap finalImage;
    /**
     * Picker mode of the last image request. It stays 0 until editUserThumbnail starts the gallery
     * picker, and later decides whether a crop is rescaled for upload, which Storage folder is
     * used and whether the profile thumbnail is updated.
     */
    private int lastTAKECode;

    /**
     * Set true when the sign-in result arrives. From then on fetchResumo and the profile check in
     * onResume do nothing in this instance, because onCreate took the sign-in branch and never
     * built the header views or recyclerBinder.
     */
    private boolean retornoSignIn;
    /**
     * RC_SIGN_IN and SHARE_REQUEST are matched in onActivityResult, the two permission codes in
     * onRequestPermissionsResult; TAKE_GALLERY_TYPE is both the QiPick request type and the value
     * stored in lastTAKECode.
     */
    private static final int RC_SIGN_IN = 50123;
    private static final int SHARE_REQUEST = 1010;
    private static final int PERMISSION_REQUEST_CAMERA_E_STORAGE = 9910;
    private static final int PERMISSION_REQUEST_STORAGE = 9912;
    private static final int TAKE_GALLERY_TYPE = 8011;

    /**
     * Holds at most one item, at position 0, rebuilt from each Resumo snapshot; fetchResumo
     * inserts it only while the binder is empty and updates it afterwards.
     */
    public RecyclerBinder recyclerBinder;
    private Toolbar toolbar;
    /**
     * Content URI string returned by MediaStore in shareBitmap; onActivityResult deletes that
     * image when the SHARE_REQUEST chooser returns, whatever its result.
     */
    private String pathShareCard;
    /**
     * Registration of the current Resumo snapshot listener; fetchResumo removes it before
     * registering a new one, so repeated calls from onResume and after uploads leave a single
     * listener.
     */
    private ListenerRegistration resumoListener;
    /**
     * Bitmap and title kept only when storage permission has to be requested;
     * onRequestPermissionsResult replays shareBitmap with them after the grant.
     */
    private Bitmap pendingShareBmp;
    private String pendingShareVip;
    /**
     * The 520x520 rescaled crop waiting for confirmaUploadThumb. It is cleared only after the
     * profile save succeeds, so a failed upload or save keeps it for another attempt.
     */
    private Bitmap tmpBmpToLoadToPerfilThumb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the inflated layout
        // and toolbar use it.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        ccont = new ComponentContext(this);

        // Hawk must be built before any get, put or contains below and before checkRealVIP and
        // fetchResumo read the cached profile and VIP flag.
        Hawk.init(context).build();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final Window window = getWindow();
        Funcoes.statusBarColor(window, context);

        // With no signed-in user only the title is set and FirebaseUI is launched; the drawer,
        // header, list, billing check and rating prompt are left unbuilt, and the result comes
        // back to onActivityResult under RC_SIGN_IN.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            setTitle("Iniciando...");

            // Sign-in offers Google, Facebook and email providers with Smart Lock turned off,
            // using the app logo and the dedicated FirebaseAuth theme.
            startActivityForResult(
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setIsSmartLockEnabled(false)
                            .setLogo(R.mipmap.play_store)
                            .setTheme(R.style.AppThemeFirebaseAuth)
                            .setAvailableProviders(Arrays.asList(new AuthUI.IdpConfig.GoogleBuilder().build(),
                                    new AuthUI.IdpConfig.FacebookBuilder().build(), new AuthUI.IdpConfig.EmailBuilder().build()))
                            .build(), RC_SIGN_IN);
        } else {
            setTitle(R.string.resumo);

            // Restores the cached profile so the header and fetchResumo can work before any
            // network read; when nothing is cached, fetchResumo loads the profile from Firestore
            // itself.
            if (Hawk.contains("NAV_PROFILE")) {
                init.perfil = Hawk.get("NAV_PROFILE");
            }

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // The toggle ties the drawer to the toolbar's navigation icon; syncState makes the
            // icon match whether the drawer is currently open.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            View headerView = navigationView.getHeaderView(0);
            userName = headerView.findViewById(R.id.userName);
            userEmail = headerView.findViewById(R.id.userEmail);
            userImagePin = headerView.findViewById(R.id.imagePin);
            userImage = headerView.findViewById(R.id.userImage);
            btnPerfilMore = headerView.findViewById(R.id.btnPerfilMore);
            vipsign = headerView.findViewById(R.id.vipsign);
            btnAnunciar = headerView.findViewById(R.id.btnAnunciar);
            // Default listener opening OfertaApp with fromBtnAnunciar; checkRealVIP later swaps it
            // for one that may pass is14days instead.
            btnAnunciar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    context.startActivity(new Intent(context, OfertaApp.class).putExtra("fromBtnAnunciar", true));
                }
            });

            // Vertical, non-reversed linear layout for the Litho list; the binder starts empty and
            // is filled only by fetchResumo.
            final LinearLayoutInfo lInfo = new LinearLayoutInfo(context, OrientationHelper.VERTICAL, false);
            recyclerBinder = new RecyclerBinder.Builder()
                    .layoutInfo(lInfo)
                    .build(ccont);

            final Recycler recycler = Recycler.create(ccont)
                    .binder(recyclerBinder)
                    .hasFixedSize(true)
                    .itemAnimator(new DefaultItemAnimator())
                    .build();

            progressGroup = findViewById(R.id.progressGroup);
            lstAtividades = findViewById(R.id.lstAtividades);
            // The recycler is wrapped in a LithoView and added to lstAtividades; it shows nothing
            // until the first Resumo snapshot arrives.
            lstAtividades.addView(LithoView.create(context, recycler));

            //********************************* RATING DIALOG  ***************************
            checkRealVIP();

            // The prompt is configured here and shown only when showIfMeetsConditions finds the
            // install-day and launch-count settings met.
            TwoStageRate twoStageRate = TwoStageRate.with(this);
            twoStageRate.setInstallDays(2)
                    .setLaunchTimes(8)
                    .resetOnDismiss(true)
                    .resetOnFeedBackDeclined(false)
                    .resetOnRatingDeclined(false)
                    .setShowAppIcon(true)
                    .setRatePromptTitle("O que achou do Dranerex?")
                    .setRatePromptLaterText("DEPOIS")
                    .setRatePromptNeverText("Não Mostrar Mais")
                    .setRatePromptDismissible(true)
                    .setConfirmRateDialogTitle("Obrigado!")
                    .setConfirmRateDialogDescription("Poderia nos avaliar na PlayStore para nos ajudar a crescer?")
                    .setConfirmRateDialogPositiveText("SIM")
                    .setConfirmRateDialogNegativeText("NÃO :(")
                    .setConfirmRateDialogDismissible(true)
                    .setFeedbackDialogTitle("ENVIAR SUGESTÃO")
                    .setFeedbackDialogDescription("Nossa! Por favor, nos conte em podemos melhorar?")
                    .setFeedbackDialogPositiveText("ENVIAR")
                    .setFeedbackDialogNegativeText("CANCELAR")
                    .setFeedbackDialogDismissible(true)
                    .setThresholdRating(3.5f)
                    .setFeedbackWithRatingReceivedListener((rating, feedback) -> {
                        // Each submitted rating and feedback text is stored as a new auto-ID
                        // document in FEEDBACKS along with the user id, the rating converted to a
                        // string; the snackbar appears only when the write succeeds.
                        Map<String, String> feedbacks = new HashMap<>();
                        feedbacks.put("Rating", String.valueOf(rating));
                        feedbacks.put("Feedback", feedback);
                        feedbacks.put("userId", FirebaseAuth.getInstance().getUid());

                        FirebaseFirestore.getInstance().collection("FEEDBACKS")
                                .document().set(feedbacks)
                                .addOnSuccessListener(aVoid -> Snackbar.make(toolbar, "Obrigado! Sua opinião é muito importante.", Snackbar.LENGTH_SHORT).show());
                    })
                    .showIfMeetsConditions();

            // When the UPDATE_PRODUTOS flag is set the activity hands control to SetupInicial and
            // finishes; the billing check and rating prompt have already started, but the topic
            // subscription below is skipped.
            if (Hawk.get("UPDATE_PRODUTOS", false)) {
                startActivity(new Intent(context, SetupInicial.class).putExtra("update_produtos", true));
                finish();
                return;
            }

            FirebaseMessaging.getInstance().subscribeToTopic("UPDATES_v2_0");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Crashlytics keys are set only for a signed-in user; the name is set as returned, while
        // the email key is written only when the account has one.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            Crashlytics.setUserIdentifier(FirebaseAuth.getInstance().getUid());
            Crashlytics.setString("Lang", FirebaseAuth.getInstance().getLanguageCode());
            Crashlytics.setString("Nome", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
            if (FirebaseAuth.getInstance().getCurrentUser().getEmail() != null)
                Crashlytics.setString("Email", FirebaseAuth.getInstance().getCurrentUser().getEmail());

            // Runs on every onStart against the intent that launched the activity, so the same
            // link can be seen again; the Hawk flag below stops a repeated invite dialog.
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(this, pendingDynamicLinkData -> {
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }

                        // Only links without an indique parameter are treated as group invites;
                        // indiqueOApp always adds indique, so referral links never reach this
                        // dialog. init.perfil is required because it becomes the member document.
                        if (deepLink != null && init.perfil != null && deepLink.getQueryParameter("indique") == null) {
                            final String egId = deepLink.getQueryParameter("egId");
                            String egNomeInviter = deepLink.getQueryParameter("egNomeInviter");
                            final String controle = deepLink.getQueryParameter("controle");
                            // A missing inviter name becomes empty so the dialog text still
                            // builds, reading just "te convidou...".
                            if (egNomeInviter == null) egNomeInviter = "";

                            // One flag per controle value marks an invite as accepted; a link with
                            // no controle uses the key invite_controlenull, so only the first such
                            // invite is ever offered.
                            if (!Hawk.get("invite_controle" + controle, false)) {
                                Funcoes.showSimpleAlert(context, "Participar de Estoque em Grupo?",
                                        egNomeInviter.trim() + " te convidou para participar do Estoque em Grupo dele. Aceita?",
                                        "Aceitar", "Agora Não", false, false, new OnClickCallback() {
                                    @Override
                                    public void onClicked(View view, DialogInterface dialogInterface) {
                                        // Accepting writes the whole profile to
                                        // V2_0_ESTOQUEGROUP/egId/MEMBROS/uid; every later step
                                        // waits for this write to succeed.
                                        FirebaseFirestore.getInstance().collection("V2_0_ESTOQUEGROUP")
                                                .document(egId).collection("MEMBROS").document(FirebaseAuth.getInstance().getUid())
                                                .set(init.perfil)
                                                .addOnSuccessListener(aVoid -> {
                                                    // The flag is stored only after the membership write
                                                    // succeeds, so a failed write lets the same invite
                                                    // be offered on the next start.
                                                    Hawk.put("invite_controle" + controle, true);

                                                    // EstoqueGrupo e MeuEstoque acham os grupos do usuário por usersId
                                                    FirebaseFirestore.getInstance().collection("V2_0_ESTOQUEGROUP").document(egId).get()
                                                            .addOnSuccessListener(documentSnapshot -> {
                                                                // Read-modify-write of usersId: the uid is appended
                                                                // only when missing and the whole array is written
                                                                // back, e.g. ["a"] becomes ["a", uid], while a
                                                                // repeated accept leaves it unchanged.
                                                                final GroupEstoque groupEstoque = documentSnapshot.toObject(GroupEstoque.class);
                                                                if (groupEstoque != null && !groupEstoque.getUsersId().contains(FirebaseAuth.getInstance().getUid())) {
                                                                    groupEstoque.getUsersId().add(FirebaseAuth.getInstance().getUid());
                                                                    documentSnapshot.getReference().update("usersId", groupEstoque.getUsersId());
                                                                }
                                                            });

                                                    // Tags every ESTOQUE product owned by this user with
                                                    // the new group id so it appears in the group's
                                                    // stock.
                                                    final Thread thread = new Thread(() -> FirebaseFirestore.getInstance().collection("ESTOQUE")
                                                            .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                                                            .get()
                                                            .addOnSuccessListener(documentSnapshots -> {
                                                                // With no owned products nothing is changed.
                                                                if (!documentSnapshots.isEmpty()) {
                                                                    // Single list holding just egId, assigned to
                                                                    // products that had no group list yet.
                                                                    final List<String> newEgs = new ArrayList<>();
                                                                    newEgs.add(egId);

                                                                    for (DocumentSnapshot ds : documentSnapshots) {
                                                                        final Produto produto = ds.toObject(Produto.class);
                                                                        // A null group list becomes [egId]; an existing one
                                                                        // gets egId appended without a duplicate check, e.g.
                                                                        // ["g1"] becomes ["g1", egId]; upDate then persists
                                                                        // each product.
                                                                        if (produto.getEstoqueGroupId() == null) {
                                                                            produto.setEstoqueGroupId(newEgs);
                                                                        } else {
                                                                            produto.getEstoqueGroupId().add(egId);
                                                                        }
                                                                        produto.upDate();
                                                                    }
                                                                }
                                                            }));
                                                    thread.run();
                                                });
                                    }
                                });
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first; only a second back press with the drawer closed leaves
        // the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated main menu visible in the toolbar.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Navigation waits 280 ms: the timer has one interval equal to its duration, so onTick
        // does nothing and onFinish fires once, while closeDrawer below runs right away and the
        // drawer starts closing before the new screen opens.
        new CountDownTimer(280, 280) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Each drawer id opens one screen, except indiqueoapp, which builds and shares an
                // invite link; ids not listed do nothing.
                switch (id) {
                    case R.id.categorias:
                        startActivity(new Intent(context, CategoriasLancamento.class));
                        break;
                    case R.id.movimentacao:
                        startActivity(new Intent(context, FluxoCaixa.class));
                        break;
                    case R.id.estoqueemgrupo:
                        startActivity(new Intent(context, EstoqueGrupo.class));
                        break;
                    case R.id.indiqueoapp:
                        indiqueOApp();
                        break;
                    case R.id.prospectos:
                        startActivity(new Intent(context, Prospectos.class));
                        break;
                    case R.id.clientes:
                        startActivity(new Intent(context, Clientes.class));
                        break;
                    case R.id.configuracoes:
                        startActivity(new Intent(context, Configuracoes.class));
                        break;
                    case R.id.mostruario:
                        startActivity(new Intent(context, MeuMostruario.class));
                        break;
                    case R.id.vendas:
                        startActivity(new Intent(context, Vendas.class));
                        break;
                    case R.id.mapaolfativo:
                        startActivity(new Intent(context, MapaOlfativo.class));
                        break;
                    case R.id.meuestoque:
                        startActivity(new Intent(context, MeuEstoque.class));
                        break;
                }
            }
        }.start();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled, so the navigation view shows it as selected.
        return true;
    }

    //|----------------------------------------------------------------------------------|
    //|                                  Indicação |-->                                  |
    //|----------------------------------------------------------------------------------|


    private void indiqueOApp() {
        final String times = String.valueOf(Calendar.getInstance().getTimeInMillis());
        // Falls back to the cached profile; init.perfil stays null if none is cached, which the
        // link building below does not depend on.
        if (init.perfil == null)
            init.perfil = Hawk.get("NAV_PROFILE");

        // The deep link carries indique=true, the marker onStart uses to skip group-invite
        // handling for referral links.
        final Uri deepLink = Uri.parse("https://convite.example/")
                .buildUpon()
                .appendQueryParameter("indique", String.valueOf(true))
                .build();

        // Long dynamic link with the Android package and the title, description and image shown in
        // social previews.
        final DynamicLink dynamicLinkIndique = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(deepLink)
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("br.com.dranerex.app").build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle("Dranerex")
                        .setDescription("Feito por Consultores para Consultores.")
                        .setImageUrl(Uri.parse("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ipoipo.png?alt=media&token=YOUR_TOKEN"))
                        .build()
                ).buildDynamicLink();

        // The long link is shortened; only a successful result is shared, and a failed shortening
        // shows nothing to the user.
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLongLink(dynamicLinkIndique.getUri())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        final Uri shortLink = task.getResult().getShortLink();
                        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                        sendIntent.setType("text/plain");
                        // Request code 1020 lets onActivityResult log the indicou_o_app analytics
                        // event when the chooser returns, whatever the user picked.
                        startActivityForResult(Intent.createChooser(sendIntent, "Convidar usando..."), 1020);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first offered to QiPick, which calls mCallback for its own picker
        // results; the request-code checks below still run afterwards.
        QiPick.handleActivityResult(getApplicationContext(), requestCode, resultCode, data, mCallback);
        // The shared image is deleted whether or not the share went through; pathShareCard is null
        // when nothing was inserted.
        if (requestCode == SHARE_REQUEST) {
            if (pathShareCard != null) {
                getContentResolver().delete(Uri.parse(pathShareCard), null, null);
            }
        }

        if (requestCode == 1020) {
            FirebaseAnalytics.getInstance(context).logEvent("indicou_o_app", null);
        }

        // Results under 203 are read as crop results; CropImage.getActivityResult gives null when
        // the intent carries none, and then nothing happens.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null) {
                Uri resultUri = result.getUri();
                // cr and br are the pixel counts for 60 dp and 2 dp, passed as an int array to
                // loadImageInto together with the preview view.
                int cr = Funcoes.getPixels(TypedValue.COMPLEX_UNIT_DIP, 60), br = Funcoes.getPixels(TypedValue.COMPLEX_UNIT_DIP, 2);
                Funcoes.loadImageInto(context, resultUri, imageViewEdtUserThumb, null, new int[]{cr, br});

                // Only gallery-mode crops are rescaled to 520x520 and kept for
                // confirmaUploadThumb; the bitmap is assigned from a new thread once the rescale
                // succeeds.
                if (lastTAKECode == TAKE_GALLERY_TYPE) {
                    Funcoes.rescaleBitmap(context, resultUri, 520, 520, new OnObjectSaveCallback() {
                        @Override
                        public void onSucess(Object o) {
                            new Thread(() -> tmpBmpToLoadToPerfilThumb = (Bitmap) o).start();
                        }

                        @Override
                        public void onError(String s) {
                            Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }

        // retornoSignIn is set before the result code is checked, so even a cancelled or failed
        // sign-in leaves fetchResumo disabled in this instance.
        if (requestCode == RC_SIGN_IN) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            retornoSignIn = true;
            if (resultCode == RESULT_OK) {
                final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

                // The user-categories worker is queued on every successful sign-in, before and
                // independently of the profile read.
                final OneTimeWorkRequest category = new OneTimeWorkRequest.Builder(BaixaUserCategoriasWorker.class).build();
                WorkManager.getInstance().enqueue(category);

                // Loads NAV_PROFILE/uid; an existing profile is cached in Hawk and init.perfil, a
                // missing one is built below from the provider account.
                FirebaseFirestore.getInstance().collection("NAV_PROFILE")
                        .document(firebaseUser.getUid()).get()
                        .addOnSuccessListener(this, documentSnapshot -> {
                            if (documentSnapshot.exists()) {
                                init.perfil = documentSnapshot.toObject(Profile.class);
                                Hawk.put("NAV_PROFILE", init.perfil);

                                // The stored install time feeds OfertaCompraApp; when the profile
                                // has none, the current time is set on the in-memory profile and
                                // given to OfertaCompraApp.
                                if (init.perfil.getInstallTime() != null)
                                    OfertaCompraApp.getInstance().setContext(context).setInstallation(init.perfil.getInstallTime());
                                else {
                                    init.perfil.setInstallTime(Calendar.getInstance().getTimeInMillis());
                                    OfertaCompraApp.getInstance().setContext(context).setInstallation(Calendar.getInstance().getTimeInMillis());
                                }

                                // Three cases for a missing thumbnail: a provider photo URL is
                                // saved first, no photo means criaUserThumbnail generates one, and
                                // an existing thumbnail goes straight on; each successful case
                                // opens EscolherGraduacao with fromLogin and CLEAR_TOP plus
                                // NEW_TASK.
                                if (init.perfil != null && init.perfil.getImgThumbUrl() == null && firebaseUser.getPhotoUrl() != null) {
                                    init.perfil.setImgThumbUrl(firebaseUser.getPhotoUrl().toString());
                                    init.perfil.save(new OnNavProfileSaveCallback() {
                                        @Override
                                        public void onSucess(Profile perfil) {
                                            Log.d("sena", "Escolher 01");
                                            startActivity(new Intent(context, EscolherGraduacao.class)
                                                    .putExtra("fromLogin", true)
                                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                            );
                                        }

                                        @Override
                                        public void onError(String s) {
                                            // On a save error only a toast appears and the user
                                            // stays on this screen with no further navigation.
                                            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else if (init.perfil != null && init.perfil.getImgThumbUrl() == null && firebaseUser.getPhotoUrl() == null) {
                                    Funcoes.criaUserThumbnail(context, init.perfil, new OnObjectSaveCallback() {
                                        @Override
                                        public void onSucess(Object o) {
                                            Log.d("sena", "Escolher 02");
                                            startActivity(new Intent(context, EscolherGraduacao.class)
                                                    .putExtra("fromLogin", true)
                                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                            );
                                        }

                                        @Override
                                        public void onError(String s) {
                                            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    Log.d("sena", "Escolher 03");
                                    startActivity(new Intent(context, EscolherGraduacao.class)
                                            .putExtra("fromLogin", true)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            } else {
                                // New profile: uid and current install time always, email and
                                // display name only when the provider supplies them.
                                final Profile perfil = new Profile();
                                perfil.setUid(firebaseUser.getUid());
                                perfil.setInstallTime(Calendar.getInstance().getTimeInMillis());
                                OfertaCompraApp.getInstance().setContext(context).setInstallation(Calendar.getInstance().getTimeInMillis());

                                if (firebaseUser.getEmail() != null)
                                    perfil.setEmail(firebaseUser.getEmail());
                                if (firebaseUser.getDisplayName() != null)
                                    perfil.setNome(firebaseUser.getDisplayName());

                                // With a provider photo the saved profile returned by the callback
                                // is cached; without one, criaUserThumbnail returns the profile
                                // object that gets cached.
                                if (firebaseUser.getPhotoUrl() != null) {
                                    perfil.setImgThumbUrl(firebaseUser.getPhotoUrl().toString());
                                    perfil.save(new OnNavProfileSaveCallback() {
                                        @Override
                                        public void onSucess(Profile perfilUpdate) {
                                            init.perfil = perfilUpdate;
                                            Hawk.put("NAV_PROFILE", init.perfil);
                                            Log.d("sena", "Escolher 04");
                                            startActivity(new Intent(context, EscolherGraduacao.class)
                                                    .putExtra("fromLogin", true)
                                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                                        }

                                        @Override
                                        public void onError(String msgErro) {
                                            // A failed save is only logged, so the user remains on
                                            // this screen without being sent to EscolherGraduacao.
                                            Log.d("sena", msgErro);
                                        }
                                    });
                                } else {
                                    Funcoes.criaUserThumbnail(context, perfil, new OnObjectSaveCallback() {
                                        @Override
                                        public void onSucess(Object o) {
                                            init.perfil = (Profile) o;
                                            Hawk.put("NAV_PROFILE", init.perfil);
                                            Log.d("sena", "Escolher 05");
                                            startActivity(new Intent(context, EscolherGraduacao.class)
                                                    .putExtra("fromLogin", true)
                                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                                        }

                                        @Override
                                        public void onError(String s) {
                                            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });

            } else if (response == null) {
                // A null response finishes the activity; NO_NETWORK and UNKNOWN_ERROR show a
                // toast, and any other error code leaves the title-only screen as it is.
                finish();
            } else if (response.getError().getErrorCode() == ErrorCodes.NO_NETWORK) {
                Toast.makeText(context, "Sem Conexão", Toast.LENGTH_LONG).show();
            } else if (response.getError().getErrorCode() == ErrorCodes.UNKNOWN_ERROR) {
                Toast.makeText(context, "Ocorreu um erro", Toast.LENGTH_LONG).show();
            }
        }
    }

    //|----------------------------------------------------------------------------------|
    //|                                    Upload Image |-->                             |
    //|----------------------------------------------------------------------------------|
    private final PickCallback mCallback = new PickCallback() {
        @Override
        public void onImagePicked(PickSource source, int requestType, Uri imageUri) {
            // Only gallery requests go to the cropper, fixed at a 1:1 rectangle; its result comes
            // back through onActivityResult.
            if (requestType == TAKE_GALLERY_TYPE) {
                CropImage.activity(imageUri)
                        .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                        .setAspectRatio(1, 1)
                        .setFixAspectRatio(true)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .start((Activity) context);
            }
        }

        @Override
        public void onMultipleImagesPicked(int requestType, List<Uri> imagesUri) {
            // Only the first URI is used and reported as a DOCUMENTS pick, so the list must not be
            // empty.
            onImagePicked(PickSource.DOCUMENTS, requestType, imagesUri.get(0));
        }

        @Override
        public void onError(PickSource pickSource, int i, String s) {
            // Picker errors and cancellations are only reported as toasts; lastTAKECode and the
            // pending bitmap are left unchanged.
            Toast.makeText(context, "Err: " + s, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(PickSource pickSource, int i) {
            Toast.makeText(context, "Cancel: " + pickSource.name(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Entry point for saving a new profile picture; it needs onActivityResult to have stored the
     * rescaled crop, otherwise it reports "Sem alteração na imagem" through onError and uploads
     * nothing.
     */
    public void confirmaUploadThumb(final OnUploadImageSaveCallback onUploadCallback) {
        if (tmpBmpToLoadToPerfilThumb != null) {
            loadImage(tmpBmpToLoadToPerfilThumb, onUploadCallback);
        } else {
            onUploadCallback.onError("Sem alteração na imagem");
        }
    }

    private void loadImage(Bitmap bm, final OnUploadImageSaveCallback onUploadCallback) {
        // Mutable ARGB_8888 copy of the bitmap
        this.finalImage = bm.copy(Bitmap.Config.ARGB_8888, true);

        // Upload bitmap to Firebase Storage
        uploadImageCapaPagina(FirebaseAuth.getInstance().getUid(), finalImage, new OnUploadImageSaveCallback() {
            @Override
            public void onSucess(String imgUrl, String imgStoragePath, boolean addNew) {
                // uploadImageCapaPagina always passes addNew as true on success, so the caller is
                // notified, the last camera picture is removed and, in gallery mode, the profile
                // thumbnail URL is saved.
                if (addNew) {
                    onUploadCallback.onSucess(imgUrl, imgStoragePath, addNew);
                    QiPick.deleteLastCameraPic(context);

                    if (lastTAKECode == TAKE_GALLERY_TYPE) {
                        init.perfil.setImgThumbUrl(imgUrl);
                        init.perfil.save(new OnNavProfileSaveCallback() {
                            @Override
                            public void onSucess(Profile perfil) {
                                // After the profile save, fetchResumo re-registers the listener so
                                // the header reloads the new image URL; the pending bitmap is
                                // cleared only at this point.
                                fetchResumo();
                                Toast.makeText(context, "Upload da foto completo!", Toast.LENGTH_SHORT).show();
                                tmpBmpToLoadToPerfilThumb = null;
                            }

                            @Override
                            public void onError(String msgErro) {
                                Toast.makeText(context, msgErro, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String s) {
                // Upload failures reach both the caller's callback and a toast.
                onUploadCallback.onError(s);
                Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void uploadImageCapaPagina(final String uid, final Bitmap bmp, final OnUploadImageSaveCallback onUploadImageSaveCallback) {
        // Gallery mode uploads to ImgsLogoPagina, anything else to ImgsCapaPagina; the object is
        // named by uid, so each upload replaces the user's previous file in that folder.
        final String folderStorage = lastTAKECode == TAKE_GALLERY_TYPE ? "ImgsLogoPagina" : "ImgsCapaPagina";
        final StorageReference storageRef = FirebaseStorage.getInstance()
                .getReference()
                .child(folderStorage)
                .child(uid);

        // A null bitmap starts no upload and the callback is never called.
        if (bmp != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encoded as WEBP at quality 75 fully in memory before putBytes.
            bmp.compress(Bitmap.CompressFormat.WEBP, 75, baos);
            byte[] data = baos.toByteArray();

            UploadTask uploadTask = storageRef.putBytes(data);

            // The continuation rethrows an upload failure, which skips getDownloadUrl and lets
            // onComplete see the task as failed.
            Task<Uri> urlTask = uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(Task<UploadTask.TaskSnapshot> taskSnapshotTask) throws Exception {
                    if (!taskSnapshotTask.isSuccessful()) {
                        throw taskSnapshotTask.getException();
                    }

                    return storageRef.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> taskSnapshotTask) {

                    if (taskSnapshotTask.isSuccessful()) {
                        final Uri downloadUri = taskSnapshotTask.getResult();
                        String storageFilePath = "gs://"
                                + taskSnapshotTask.getResult().getPathSegments().get(2) + "/"
                                + taskSnapshotTask.getResult().getPathSegments().get(4);

                        onUploadImageSaveCallback.onSucess(downloadUri.toString(), storageFilePath, true);
                    } else {
                        // The failure's localized message is passed on as the error text.
                        onUploadImageSaveCallback.onError(taskSnapshotTask.getException().getLocalizedMessage());
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume; its own guards skip it before sign-in and in the instance that
        // handled sign-in.
        fetchResumo();

        // The profile check below runs only for a signed-in user in an instance that did not just
        // return from sign-in.
        if (FirebaseAuth.getInstance().getUid() != null && !retornoSignIn) {
            FirebaseFirestore.getInstance().collection("NAV_PROFILE")
                    .document(FirebaseAuth.getInstance().getUid()).get()
                    .addOnSuccessListener(MainActivity.this, documentSnapshot -> {
                        if (documentSnapshot.exists()) {
                            final Profile perfil = documentSnapshot.toObject(Profile.class);
                            // Backfills a missing install time from the INITIAL_INSTALLATION_TIME
                            // Hawk key: the profile is updated and ADMIN_INSTALLTIME/uid receives
                            // {installTime: it}.
                            if (perfil != null && (perfil.getInstallTime() == null) && Hawk.contains("INITIAL_INSTALLATION_TIME")) {
                                final long it = Hawk.get("INITIAL_INSTALLATION_TIME");
                                perfil.setInstallTime(it);
                                perfil.upDate();
                                final Map<String, Object> timestamp = new HashMap<>();
                                timestamp.put("installTime", it);
                                if (FirebaseAuth.getInstance().getUid() != null)
                                    FirebaseFirestore.getInstance().collection("ADMIN_INSTALLTIME")
                                            .document(FirebaseAuth.getInstance().getUid()).set(timestamp);
                            }

                            // Waits one second (the 3 ms ticks do nothing) and queues
                            // BaixaProdutosWorker when Funcoes finds no product for code "100";
                            // this only runs when the profile document exists.
                            new CountDownTimer(1000, 3) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    if (Funcoes.getProdutoCompletoByHinodeCode(context, "100") == null) {
                                        final OneTimeWorkRequest productRequest = new OneTimeWorkRequest.Builder(BaixaProdutosWorker.class).build();
                                        WorkManager.getInstance().enqueue(productRequest);
                                    }
                                }
                            }.start();
                        }
                    });

            // The SetupInstallV53 worker is queued on every qualifying resume for as long as Hawk
            // holds no SetupInstallV53 key.
            if (!Hawk.contains("SetupInstallV53")) {
                final OneTimeWorkRequest setupV53 = new OneTimeWorkRequest.Builder(SetupInstallV53.class).build();
                WorkManager.getInstance().enqueue(setupV53);
            }
        }
    }

    private void checkRealVIP() {
        // ------------ Checa se é VIP de verdade? ------------------//
        mBillingClient = BillingClient.newBuilder(context).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                // Only a setup response of 0 runs the check; other codes and disconnections leave
                // the cached IS_VIP value as it was.
                if (billingResponseCode == 0) {
                    // IS_VIP and the profile's vip flag are first reset to false, building Hawk
                    // from the application context if needed, so a user with no matching
                    // subscription ends as non-VIP.
                    if (Hawk.isBuilt())
                        Hawk.put("IS_VIP", false);
                    else {
                        Hawk.init(getApplicationContext()).build();
                        Hawk.put("IS_VIP", false);
                    }
                    if (init.perfil != null) init.perfil.setVip(false);

                    // Reads the subscriptions the billing client currently knows for this account;
                    // a null list skips the loop.
                    Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    if (result.getPurchasesList() != null) {
                        for (Purchase p : result.getPurchasesList()) {
                            // Each purchase is written in one batch to
                            // NAV_PROFILE/uid/ASSINATURAS/orderId and to V2_0_ASSINATURAS/uid; the
                            // second document is overwritten per purchase and ends with the last
                            // one in the list.
                            if (FirebaseAuth.getInstance().getUid() != null) {
                                final AssinaturaInfo ai = new AssinaturaInfo();
                                ai.setSKU(p.getSku());
                                ai.setOrderId(p.getOrderId());
                                ai.setPurchaseToken(p.getPurchaseToken());
                                ai.setSignature(p.getSignature());
                                ai.setPurchaseTime(p.getPurchaseTime());
                                ai.setUserOwnerId(FirebaseAuth.getInstance().getUid());

                                final DocumentReference docRefOld = FirebaseFirestore.getInstance().collection("NAV_PROFILE")
                                        .document(FirebaseAuth.getInstance().getUid()).collection("ASSINATURAS")
                                        .document(p.getOrderId());

                                final DocumentReference docRef = FirebaseFirestore.getInstance().collection("V2_0_ASSINATURAS")
                                        .document(FirebaseAuth.getInstance().getUid());

                                FirebaseFirestore.getInstance().batch()
                                        .set(docRefOld, ai)
                                        .set(docRef, ai)
                                        .commit();
                            }

                            // Either of these two SKUs turns VIP back on; other subscriptions are
                            // recorded but leave the flag false.
                            if (p.getSku().equals("hnd_vip_mensal") || p.getSku().equals("hnd_vip_anual")) {
                                Hawk.put("IS_VIP", true);
                                if (init.perfil != null) init.perfil.setVip(true);
                            }
                        }
                    }

                    // pushKey is used as the NAV_PROFILE document id; the vip field is written
                    // with the purchase-based value before the promotion check, so a promotion
                    // only changes local state.
                    if (init.perfil != null && init.perfil.getPushKey() != null) {
                        FirebaseFirestore.getInstance().collection("NAV_PROFILE").document(init.perfil.getPushKey())
                                .update("vip", init.perfil.isVip());

                        FirebaseFirestore.getInstance().collection("NAV_PROFILE").document(init.perfil.getPushKey()).get()
                                .addOnSuccessListener(MainActivity.this, new OnSuccessListener<DocumentSnapshot>() {
                                    @Override
                                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                                        if (documentSnapshot.exists()) {
                                            final Profile perfil = documentSnapshot.toObject(Profile.class);
                                            // A promotion end time later than now in milliseconds
                                            // makes the user VIP, e.g. an end one day ahead sets
                                            // VIP, an end yesterday leaves the purchase result.
                                            if (perfil != null && perfil.getEndPromotionVip() != null && perfil.getEndPromotionVip() > Calendar.getInstance().getTimeInMillis()) {
                                                Hawk.put("IS_VIP", true);
                                                init.perfil.setVip(true);

                                                // Asks the Litho list to re-render so the visible
                                                // item reflects the VIP change.
                                                recyclerBinder.notifyChangeSetComplete(true, new ChangeSetCompleteCallback() {
                                                    @Override
                                                    public void onDataRendered(boolean b, long l) {
                                                    }

                                                    @Override
                                                    public void onDataBound() {
                                                    }
                                                });
                                            }
                                        }

                                        // Runs whether or not the profile document exists, so the
                                        // button listener and header badge are always set once
                                        // this lookup returns.
                                        OfertaCompraApp.getInstance().setContext(context).canShowMain();
                                        // Replaces the onCreate listener: more than 15 days from
                                        // getDiasLong opens OfertaApp with is14days, e.g. 16 days
                                        // gives is14days and exactly 15 gives fromBtnAnunciar.
                                        btnAnunciar.setOnClickListener(v -> {
                                            if (OfertaCompraApp.getInstance().setContext(context).getDiasLong() > 15L) {
                                                context.startActivity(new Intent(context, OfertaApp.class).putExtra("is14days", true));
                                            } else {
                                                context.startActivity(new Intent(context, OfertaApp.class).putExtra("fromBtnAnunciar", true));
                                            }
                                        });

                                        // init.perfil may be null by the time this asynchronous
                                        // callback runs, so the cached profile is used instead; a
                                        // VIP profile hides the button and shows the badge, a
                                        // non-VIP one does the opposite.
                                        if (init.perfil == null) {
                                            if (Hawk.isBuilt() && Hawk.contains("NAV_PROFILE")) {
                                                init.perfil = Hawk.get("NAV_PROFILE");
                                                if (init.perfil.isVip()) {
                                                    btnAnunciar.setVisibility(View.GONE);
                                                    vipsign.setVisibility(View.VISIBLE);
                                                } else {
                                                    btnAnunciar.setVisibility(View.VISIBLE);
                                                    vipsign.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            if (init.perfil.isVip()) {
                                                btnAnunciar.setVisibility(View.GONE);
                                                vipsign.setVisibility(View.VISIBLE);
                                            } else {
                                                btnAnunciar.setVisibility(View.VISIBLE);
                                                vipsign.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
    }


    // |----------------------------------------------------------------------------------|
    // |                                  Resumo de Vendas  |-->                           |
    // |----------------------------------------------------------------------------------|

    public void fetchResumo() {
        // Nothing runs before sign-in or in the sign-in instance, since the header views and
        // recyclerBinder only exist in the signed-in branch of onCreate.
        if (FirebaseAuth.getInstance().getUid() != null && !retornoSignIn) {
            if (init.perfil != null) {
                // A profile without graduacao is sent to EscolherGraduacao instead of listening
                // for the summary.
                if (init.perfil.getGraduacao() != null) {
                    // Removing the previous registration keeps one active listener however often
                    // fetchResumo is called.
                    if (resumoListener != null) resumoListener.remove();
                    // The listener is scoped to this activity, so Firestore detaches it when the
                    // activity stops; the call from onResume attaches a fresh one.
                    resumoListener = FirebaseFirestore.getInstance().collection("V2_0_RESUMOS")
                            .document(FirebaseAuth.getInstance().getUid())
                            .addSnapshotListener(this, (documentSnapshot, e) -> new Thread(() -> {
                                // A listen error shows an indefinite snackbar and skips the list
                                // and header updates for that event.
                                if (e != null) {
                                    Log.w("sena", "Listen failed.", e);
                                    Snackbar.make(toolbar, "Erro: " + e.getLocalizedMessage(), Snackbar.LENGTH_INDEFINITE).show();
                                    return;
                                }

                                if (documentSnapshot.exists()) {
                                    final Resumo resumo = documentSnapshot.toObject(Resumo.class);

                                    // The first snapshot inserts the component at 0 and hides the
                                    // progress group; later snapshots rebuild item 0 in place and
                                    // notify the binder.
                                    if (recyclerBinder.getItemCount() < 1) {
                                        recyclerBinder.insertItemAt(0, MainActivityLayout.create(ccont)
                                                .resumo(resumo).perfil(init.perfil)
                                                .fragManager(getFragmentManager())
                                                .build());

                                        // Visibility is changed through runOnUiThread so the view
                                        // is touched on the main thread.
                                        runOnUiThread(() -> progressGroup.setVisibility(View.GONE));
                                    } else {
                                        if (recyclerBinder.isValidPosition(0)) {
                                            recyclerBinder.updateItemAt(0, MainActivityLayout.create(ccont)
                                                    .resumo(resumo).perfil(init.perfil)
                                                    .fragManager(getFragmentManager())
                                                    .build());

                                            recyclerBinder.notifyChangeSetComplete(true, new ChangeSetCompleteCallback() {
                                                @Override
                                                public void onDataRendered(boolean b, long l) {
                                                }

                                                @Override
                                                public void onDataBound() {
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    // When no summary exists, a zeroed Resumo with empty maps and
                                    // the current month name in Brazilian Portuguese, upper-cased
                                    // (March gives MARÇO), is saved; CalculaResumoWorker is queued
                                    // after the save, and the write fires this listener again with
                                    // an existing document.
                                    final Resumo resumo = new Resumo();
                                    resumo.setDespesas(0.0);
                                    resumo.setListNoticias(new HashMap<>());
                                    resumo.setListLinks(new HashMap<>());
                                    resumo.setListProdutosMaisVendidos(new HashMap<>());
                                    resumo.setNomeDoMes(Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("pt", "BR")).toUpperCase());
                                    resumo.setPontosEmEstoque(0.0);
                                    resumo.setReceitas(0.0);
                                    resumo.setSaldo(0.0);
                                    resumo.setValorEmEstoque(0.0);
                                    resumo.save(new OnSaveComplete() {
                                        @Override
                                        public void onSucess() {
                                            final OneTimeWorkRequest resumoRequest = new OneTimeWorkRequest.Builder(CalculaResumoWorker.class).build();
                                            WorkManager.getInstance().enqueue(resumoRequest);
                                        }

                                        @Override
                                        public void onError(String msgErro) {
                                            Log.d("sena", msgErro);
                                        }
                                    });
                                }

                                // The header is rebound on every snapshot, including the
                                // missing-document case, from the current init.perfil.
                                btnPerfilMore.setOnClickListener(v -> startActivity(new Intent(context, Perfil.class)));
                                userName.setText(init.perfil.getNome());

                                // The email line falls back to the graduacao title when the email
                                // is null or empty.
                                if (init.perfil.getEmail() != null && !init.perfil.getEmail().isEmpty())
                                    userEmail.setText(init.perfil.getEmail());
                                else userEmail.setText(init.perfil.getGraduacao().getTitulo());

                                if (init.perfil.getGraduacao() != null) {
                                    // The graduacao pin is shown when present; if graduacao has
                                    // become null since the outer check, the user is sent to
                                    // EscolherGraduacao instead.
                                    userImagePin.setImageResource(init.perfil.getGraduacao().getPinThumb(context));
                                } else {
                                    Log.d("sena", "Escolher 06");
                                    startActivity(new Intent(context, EscolherGraduacao.class)
                                            .putExtra("fromLogin", true)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                                }

                                // Same 60 dp and 2 dp sizes as the crop preview in
                                // onActivityResult, so both images are drawn alike.
                                int cr = Funcoes.getPixels(TypedValue.COMPLEX_UNIT_DIP, 60), br = Funcoes.getPixels(TypedValue.COMPLEX_UNIT_DIP, 2);
                                Funcoes.loadImageInto(context, init.perfil.getImgThumbUrl(), userImage, null, new int[]{cr, br});

                            }).run());
                } else {
                    Log.d("sena", "Escolher 07");
                    startActivity(new Intent(context, EscolherGraduacao.class)
                            .putExtra("fromLogin", true)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else {
                // With no profile in memory it is loaded and cached, then fetchResumo runs again
                // and re-checks every guard; if the document does not exist nothing further
                // happens.
                FirebaseFirestore.getInstance().collection("NAV_PROFILE")
                        .document(FirebaseAuth.getInstance().getUid()).get().addOnSuccessListener(MainActivity.this, new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (documentSnapshot.exists()) {
                            init.perfil = documentSnapshot.toObject(Profile.class);
                            Hawk.put("NAV_PROFILE", init.perfil);
                            fetchResumo();
                        }
                    }
                });
            }
        }
    }

    //Camera Galeria Permission
    public void editUserThumbnail(ImageView infoIV) {
        // The view is stored first so onRequestPermissionsResult can call this method again with
        // it after a grant.
        imageViewEdtUserThumb = infoIV;

        // Camera and storage are requested at runtime only from Android M; earlier versions hold
        // them from install and go straight to the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final int camera = context.checkSelfPermission(Manifest.permission.CAMERA);
            final int storage = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // If either permission is missing an explanation dialog appears, and only its positive
            // button requests both together.
            if (camera != PackageManager.PERMISSION_GRANTED || storage != PackageManager.PERMISSION_GRANTED) {

                Funcoes.showDialogView(context, R.layout.dialog_camera_permission, "CONTINUAR", "AGORA NÃO", new OnClickCallback() {
                    @Override
                    public void onClicked(View view, DialogInterface dialogInterface) {
                        final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                        // The grant arrives in onRequestPermissionsResult under
                        // PERMISSION_REQUEST_CAMERA_E_STORAGE, which restarts this method.
                        ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, PERMISSION_REQUEST_CAMERA_E_STORAGE);
                    }
                });
            } else {
                QiPick.in((Activity) context)
                        .allowOnlyLocalContent(true)
                        .withRequestType(TAKE_GALLERY_TYPE)
                        .fromGallery();
                // lastTAKECode is set right after launching the picker; onActivityResult and the
                // upload path read it when the results come back.
                lastTAKECode = TAKE_GALLERY_TYPE;
            }
        } else {
            QiPick.in((Activity) context)
                    .allowOnlyLocalContent(true)
                    .withRequestType(TAKE_GALLERY_TYPE)
                    .fromGallery();
            lastTAKECode = TAKE_GALLERY_TYPE;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant counts only if the result is non-empty and every entry is granted, e.g.
        // [GRANTED, DENIED] or an empty array returns without retrying.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) if (r != PackageManager.PERMISSION_GRANTED) granted = false;
        if (!granted) return;
        if (requestCode == PERMISSION_REQUEST_CAMERA_E_STORAGE) {
            editUserThumbnail(imageViewEdtUserThumb);
        } else if (requestCode == PERMISSION_REQUEST_STORAGE && pendingShareBmp != null) {
            shareBitmap(pendingShareBmp, pendingShareVip);
        }
    }

    //Galeria Permission
    public void shareBitmap(final Bitmap bmp, final String shareVip) {
        // From Android M the write permission is checked first; without it the request goes
        // through the dialog and the share is retried after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final int storage = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (storage != PackageManager.PERMISSION_GRANTED) {

                Funcoes.showDialogView(context, R.layout.dialog_galeria_permission, "CONTINUAR", "AGORA NÃO", new OnClickCallback() {
                    @Override
                    public void onClicked(View view, DialogInterface dialogInterface) {
                        // The pending bitmap and title are saved only when the user continues in
                        // the dialog, so onRequestPermissionsResult has something to replay.
                        pendingShareBmp = bmp;
                        pendingShareVip = shareVip;
                        final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, PERMISSION_REQUEST_STORAGE);
                    }
                });
            } else {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

                    // insertImage stores the bitmap in MediaStore with shareVip as its title and
                    // returns a content URI string, kept in pathShareCard so onActivityResult can
                    // delete it after sharing.
                    pathShareCard = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, shareVip, null);
                    Uri bmpUri = Uri.parse(pathShareCard);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/jpeg");

                    // SHARE_REQUEST routes the chooser's return to the cleanup in
                    // onActivityResult.
                    startActivityForResult(Intent.createChooser(shareIntent, "Enviar usando..."), SHARE_REQUEST);
                } catch (Exception e) {
                    Log.e("Error on sharing", e + " ");
                    Toast.makeText(context, "Sem permissão para gravar imagem na memória", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Before Android M the permission is granted at install, so the bitmap is inserted and
            // shared directly with the same steps as above.
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

                pathShareCard = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, shareVip, null);
                Uri bmpUri = Uri.parse(pathShareCard);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.setType("image/jpeg");

                startActivityForResult(Intent.createChooser(shareIntent, "Enviar usando..."), SHARE_REQUEST);
            } catch (Exception e) {
                Log.e("Error on sharing", e + " ");
                Toast.makeText(context, "Sem permissão para gravar imagem na memória", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
