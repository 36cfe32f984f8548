/*
 * Lets the user pick a graduation from a fixed grid of eighteen entries and saves that choice onto
 * the shared profile held in init.perfil. onCreate wires the views and an adapter whose selection
 * callback stores the pick in graduacaoSelecionada and shows it in the header. onResume seeds that
 * field from the saved profile or a default, and rebuilds the list. When the activity is opened
 * from login, onResume also saves a zeroed Resumo and queues CalculaResumoWorker. The confirm menu
 * item calls setNavProfileGraduacao, which saves the profile, loading it from Firestore first if
 * init.perfil is null. It then opens SetupInicial or MainActivity, or finishes, depending on the
 * intent flags.
 */
package br.com.dranerex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.com.dranerex.app.R;
import br.com.dranerex.app.adapters.GraduacaoAdapter;
import br.com.dranerex.app.init;
import br.com.dranerex.app.interfaces.OnNavProfileSaveCallback;
import br.com.dranerex.app.interfaces.OnSaveComplete;
import br.com.dranerex.app.objeto.Graduacao;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.objeto.Resumo;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.workers.CalculaResumoWorker;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class EscolherGraduacao extends AppCompatActivity {

    private RecyclerView rcyview;
    private List<Graduacao> listGraduacao;
    private GraduacaoAdapter adapter;
    private TextView username, usergraduacao;
    private ImageView userimage;
    EscolherGraduacao context;
    private StaggeredGridLayoutManager lmanager;
    private Toolbar toolbar;
    boolean fromNullGraduation;
    boolean fromTelaPerfil;
    private boolean fromLogin;
    private Graduacao graduacaoSelecionada;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the no-action-bar theme is in place when the
        // window is built, leaving room for the toolbar to become the action bar below.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_escolhe_pin);
        setTitle("Qual a sua Graduação");

        context = EscolherGraduacao.this;
        // Hawk must be built before the first-login save callback writes the profile with
        // Hawk.put.
        Hawk.init(context).build();

        Funcoes.statusBarColor(getWindow(), context);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        userimage = findViewById(R.id.userImage);
        username = findViewById(R.id.userName);
        usergraduacao = findViewById(R.id.userGraduacao);

        // These three extras decide where confirming navigates afterwards. A missing extra counts
        // as false.
        fromNullGraduation = getIntent().getBooleanExtra("fromNullGraduation", false);
        fromTelaPerfil = getIntent().getBooleanExtra("fromTelaPerfil", false);
        fromLogin = getIntent().getBooleanExtra("fromLogin", false);


        rcyview = findViewById(R.id.rcyview);
        // Four columns, filled vertically.
        lmanager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

        listGraduacao = new ArrayList<>();
        // The adapter keeps this same list instance, and onResume refills it in place, so the
        // field must not be reassigned. The callback sets graduacaoSelecionada, which stops
        // onResume from overwriting the pick when the screen comes back.
        adapter = new GraduacaoAdapter(context, listGraduacao, selecionada -> {
            graduacaoSelecionada = selecionada;
            userimage.setImageResource(graduacaoSelecionada.getPinThumb(context));
            usergraduacao.setText(graduacaoSelecionada.getTitulo());
        });
        rcyview.setAdapter(adapter);
        rcyview.setHasFixedSize(true);
        rcyview.setLayoutManager(lmanager);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // With no profile in memory nothing is seeded here, and the header stays as it is until
        // the user taps an item.
        if (init.perfil != null) {
            init.perfil.setVersionName("2.2.4");

            // The default background is only set in memory. It is stored when the profile is saved
            // on confirm.
            if (init.perfil.getBackground() == null) {
                init.perfil.setBackground("bg_bus_card_01");
            }
            // The null check means a pick made before the activity paused survives a later resume
            // instead of being reset to the saved graduation.
            if (init.perfil.getGraduacao() != null && graduacaoSelecionada == null) {
                //tem um perfil já salvo.
                graduacaoSelecionada = init.perfil.getGraduacao();
                userimage.setImageResource(graduacaoSelecionada.getPinThumb(context));
                username.setText(getIntent().getStringExtra("username"));
                usergraduacao.setText(init.perfil.getGraduacao().getTitulo());

            } else if (graduacaoSelecionada == null) {
                // Falls back to code 9010, the same code as the first grid entry, but shows the
                // fixed title "Consultor" instead of the entry's own title.
                Graduacao graduacao = new Graduacao();
                graduacao.setCod(9010L);
                graduacao.setVars(context, 9010);
                graduacaoSelecionada = graduacao;
                userimage.setImageResource(graduacaoSelecionada.getPinThumb(context));
                username.setText(getIntent().getStringExtra("username"));
                usergraduacao.setText("Consultor");
            }
        }

        // This runs on every resume of an activity started with fromLogin true, not only the first
        // one.
        if (fromLogin){
            //Criamos um novo Resumo caso seja um novo User
            Resumo resumo = new Resumo();
            resumo.setDespesas(0.0);
            resumo.setListNoticias(new HashMap<>());
            resumo.setListProdutosMaisVendidos(new HashMap<>());
            // The month name is given in Brazilian Portuguese and uppercased. For example, a March
            // date gives "MARÇO".
            resumo.setNomeDoMes(Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("pt", "BR")).toUpperCase());
            resumo.setPontosEmEstoque(0d);
            resumo.setReceitas(0d);
            resumo.setSaldo(0d);
            resumo.setValorEmEstoque(0d);
            // The worker is queued only after the save succeeds, so it runs against the stored
            // zero record. A failed save is only logged.
            resumo.save(new OnSaveComplete() {
                @Override
                public void onSucess() {
                    OneTimeWorkRequest calculaResumoWork = new OneTimeWorkRequest.Builder(CalculaResumoWorker.class).build();
                    WorkManager.getInstance().enqueue(calculaResumoWork);
                }

                @Override
                public void onError(String error) {
                    Log.d("sena", error);
                }
            });

        }

        // onResume runs on the main thread, so runOnUiThread executes this block at once. Clearing
        // the list first keeps repeated resumes from duplicating entries, and the insert indexes 0
        // to 17 fix the grid order.
        runOnUiThread(() -> {
            Graduacao bronze = new Graduacao();
            listGraduacao.clear();
            bronze.setCod(9010L);
            bronze.setVars(context, 9010);
            listGraduacao.add(0, bronze);

            Graduacao afiliado = new Graduacao();
            afiliado.setCod(9020L);
            afiliado.setVars(context, 9020);
            listGraduacao.add(1, afiliado);

            Graduacao diamanteInativo = new Graduacao();
            diamanteInativo.setCod(9040L);
            diamanteInativo.setVars(context, 9040);
            listGraduacao.add(2, diamanteInativo);

            Graduacao ambassador = new Graduacao();
            ambassador.setCod(9050L);
            ambassador.setVars(context, 9050);
            listGraduacao.add(3, ambassador);

            Graduacao mentor = new Graduacao();
            mentor.setCod(9055L);
            mentor.setVars(context, 9055);
            listGraduacao.add(4, mentor);

            Graduacao promoterBasic = new Graduacao();
            promoterBasic.setCod(9060L);
            promoterBasic.setVars(context, 9060);
            listGraduacao.add(5, promoterBasic);

            Graduacao promoterExperience = new Graduacao();
            promoterExperience.setCod(9070L);
            promoterExperience.setVars(context, 9070);
            listGraduacao.add(6, promoterExperience);

            Graduacao preLeader = new Graduacao();
            preLeader.setCod(9075L);
            preLeader.setVars(context, 9075);
            listGraduacao.add(7, preLeader);

            Graduacao leader = new Graduacao();
            leader.setCod(9080L);
            leader.setVars(context, 9080);
            listGraduacao.add(8, leader);

            Graduacao masterLeader = new Graduacao();
            masterLeader.setCod(9085L);
            masterLeader.setVars(context, 9085);
            listGraduacao.add(9, masterLeader);

            Graduacao diretor = new Graduacao();
            diretor.setCod(9090L);
            diretor.setVars(context, 9090);
            listGraduacao.add(10, diretor);

            Graduacao diretorMaster = new Graduacao();
            diretorMaster.setCod(9100L);
            diretorMaster.setVars(context, 9100);
            listGraduacao.add(11, diretorMaster);

            Graduacao lider = new Graduacao();
            lider.setCod(9105L);
            lider.setVars(context, 9105);
            listGraduacao.add(12, lider);

            Graduacao ouro = new Graduacao();
            ouro.setCod(9110L);
            ouro.setVars(context, 9110);
            listGraduacao.add(13, ouro);

            Graduacao diamanteAtivo = new Graduacao();
            diamanteAtivo.setCod(9120L);
            diamanteAtivo.setVars(context, 9120);
            listGraduacao.add(14, diamanteAtivo);

            Graduacao diamanteCoroaBlack = new Graduacao();
            diamanteCoroaBlack.setCod(9125L);
            diamanteCoroaBlack.setVars(context, 9125);
            listGraduacao.add(15, diamanteCoroaBlack);

            Graduacao presidente = new Graduacao();
            presidente.setCod(9130L);
            presidente.setVars(context, 9130);
            listGraduacao.add(16, presidente);

            Graduacao blueDiamond = new Graduacao();
            blueDiamond.setCod(9135L);
            blueDiamond.setVars(context, 9135);
            listGraduacao.add(17, blueDiamond);

            // Already on the UI thread, so the refresh also runs immediately after the list is
            // rebuilt.
            runOnUiThread(() -> adapter.notifyDataSetChanged());
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.escolher_graduacao, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_confirma) {

            // Saves the current pick; the screen stays open until a save callback navigates away.
            setNavProfileGraduacao();

            return true;
        }


        // Any other item, such as the toolbar's home button, gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes graduacaoSelecionada into the profile and saves it. If init.perfil is null, it first
     * loads the signed-in user's NAV_PROFILE document from Firestore. Success navigates onward;
     * save or load errors are shown as a toast.
     */
    private void setNavProfileGraduacao() {


        if (init.perfil != null) {
            init.perfil.setGraduacao(graduacaoSelecionada);
            init.perfil.setVersionName("2.2.4");
            init.perfil.save(new OnNavProfileSaveCallback() {
                @Override
                public void onSucess(Profile perfil) {
                    // fromNullGraduation false is handled as a first login. The profile returned
                    // by the save is kept in init.perfil and cached in Hawk under "NAV_PROFILE",
                    // then SetupInicial opens. Otherwise MainActivity opens with NEW_TASK and
                    // CLEAR_TOP.
                    if (!fromNullGraduation) {
                        init.perfil = perfil;
                        Hawk.put("NAV_PROFILE", init.perfil);
                        //deve ser 1º login
                        startActivity(new Intent(context, SetupInicial.class));
                    } else {
                        startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // With no signed-in user, confirming does nothing.
            if (FirebaseAuth.getInstance().getUid() != null) {
                FirebaseFirestore.getInstance()
                        .collection("NAV_PROFILE")
                        .document(FirebaseAuth.getInstance().getUid())
                        .get()
                        .addOnSuccessListener(documentSnapshot -> {
                            // If the document does not exist, nothing is saved and the screen
                            // stays open.
                            if (documentSnapshot.exists()) {

                                init.perfil = documentSnapshot.toObject(Profile.class);
                                init.perfil.setGraduacao(graduacaoSelecionada);
                                init.perfil.setVersionName("2.2.4");
                                // Only this path, where the profile had to be fetched, stamps the
                                // install time with the current time.
                                init.perfil.setInstallTime(Calendar.getInstance().getTimeInMillis());
                                init.perfil.save(new OnNavProfileSaveCallback() {
                                    @Override
                                    public void onSucess(Profile perfil) {
                                        if (!fromNullGraduation) {
                                            //deve ser 1º login
                                            init.perfil = perfil;
                                            startActivity(new Intent(context, SetupInicial.class));
                                        } else {
                                            // When opened from the profile screen, finishing
                                            // returns to that screen instead of starting
                                            // MainActivity.
                                            if (fromTelaPerfil) {
                                                finish();
                                            } else {
                                                startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {
                                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }).addOnFailureListener(e -> Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
            }
        }
    }

}
