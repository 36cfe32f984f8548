/*
 * Shows one shared stock group passed in the Intent extra "groupEstoque". It lists the group's
 * members in a Litho list, lists the products whose estoqueGroupId array holds the group's push
 * key, and offers invite, leave and delete actions. onCreate builds both lists and the buttons
 * once, and onStart attaches two Firestore snapshot listeners scoped to the activity, so they
 * detach at onStop. Member changes go through addMembro, changeMembro and deleteMembro, which keep
 * listMembrosNaTela and the RecyclerBinder in the same order. Each product snapshot rebuilds the
 * whole product list. convidar builds a dynamic link carrying the group id, the inviter name and a
 * per-invite control value, then shares its short form.
 */
package br.com.dranerex.app.activity.rede;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranerex.app.R;
import br.com.dranerex.app.adapters.ProdutoAdapterEstoqueGrupo;
import br.com.dranerex.app.init;
import br.com.dranerex.app.objeto.GroupEstoque;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.utilitario.DividerItemDecoration;
import br.com.dranerex.app.utilitario.Funcoes;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.LithoView;
import com.facebook.litho.widget.ChangeSetCompleteCallback;
import com.facebook.litho.widget.LinearLayoutInfo;
import com.facebook.litho.widget.Recycler;
import com.facebook.litho.widget.RecyclerBinder;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Um estoque em grupo (extra "groupEstoque"): os membros (MEMBROS), os produtos de estoque que
 * trazem o id do grupo em estoqueGroupId, o convite por link e as ações de sair (membro) ou
 * excluir (dono).
 */
public class EstoqueGrupoDetail extends AppCompatActivity {

    private Context context;
    private Toolbar toolbar;
    /**
     * Litho context shared by the Recycler and by every member component built in addMembro and
     * changeMembro.
     */
    private ComponentContext ccont;
    /**
     * Holds one row per member. Its positions must match listMembrosNaTela, because every lookup
     * turns a document id into a binder index through that list.
     */
    private RecyclerBinder recyclerBinder;
    /**
     * Espelha o binder dos membros: a entrada i é o id do documento do membro na linha i.
     */
    private List<String> listMembrosNaTela;
    /**
     * Backing list of produtosAdapter. It is cleared and refilled in place on each snapshot, so
     * the adapter keeps the same reference.
     */
    private List<Produto> listProdutos;
    private ProdutoAdapterEstoqueGrupo produtosAdapter;
    private TextView txtEmptyState;
    private GroupEstoque groupEstoque;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estoque_grupo_detail);
        context = this;
        Funcoes.statusBarColor(getWindow(), context);
        Hawk.init(context).build();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The extra is required: every later step uses this object's push key, name and owner id,
        // starting with the title on the next line.
        groupEstoque = (GroupEstoque) getIntent().getSerializableExtra("groupEstoque");
        setTitle(groupEstoque.getNome());

        // Membros: lista Litho, como a do EstoqueGrupo
        ccont = new ComponentContext(context);
        listMembrosNaTela = new ArrayList<>();

        LinearLayoutInfo layoutInfo = new LinearLayoutInfo(context, RecyclerView.VERTICAL, false);
        recyclerBinder = new RecyclerBinder.Builder().layoutInfo(layoutInfo).build(ccont);

        // The RecyclerBinder supplies the rows, and the divider decoration separates them
        // vertically.
        Recycler recycler = Recycler.create(ccont)
                .binder(recyclerBinder)
                .itemDecoration(new DividerItemDecoration(context, RecyclerView.VERTICAL))
                .hasFixedSize(true)
                .build();
        RelativeLayout rcyMembros = findViewById(R.id.rcyMembros);
        rcyMembros.addView(LithoView.create(context, recycler));

        // Produtos do grupo, agrupados por categoria, com o dono em cada item de outro membro
        listProdutos = new ArrayList<>();
        // All three product callbacks are empty, so tapping or long-pressing a product here does
        // nothing.
        produtosAdapter = new ProdutoAdapterEstoqueGrupo(context, listProdutos,
                produto -> { }, produto -> { }, produto -> { });
        RecyclerView rcyview = findViewById(R.id.rcyview);
        rcyview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcyview.setAdapter(produtosAdapter);
        txtEmptyState = findViewById(R.id.emptyState);

        findViewById(R.id.btnConvidar).setOnClickListener(v -> convidar());

        // Só o dono exclui o grupo; os demais membros podem sair dele.
        boolean isDono = groupEstoque.getUserOwnerId() != null
                && groupEstoque.getUserOwnerId().equals(FirebaseAuth.getInstance().getUid());

        // isDono is false when the group has no owner id or the signed-in uid differs. In that
        // case Sair is shown and Excluir is hidden.
        View btnSair = findViewById(R.id.btnSair);
        View btnExcluir = findViewById(R.id.btnExcluir);
        btnSair.setVisibility(isDono ? View.GONE : View.VISIBLE);
        btnExcluir.setVisibility(isDono ? View.VISIBLE : View.GONE);

        // Confirming asks the group to remove the current user. The screen closes from the
        // callback passed to sairDoGrupo, not right after the tap.
        btnSair.setOnClickListener(v -> Funcoes.showSimpleAlert(context,
                "Sair do Grupo?",
                "Você deixará de participar do Estoque em Grupo " + groupEstoque.getNome() + ".",
                "Sair",
                "Não",
                true,
                false,
                (view, dialog) -> groupEstoque.sairDoGrupo(aVoid -> finish())));

        // Same dialog flow as leaving, except that the sixth alert argument is true here. The
        // screen closes from the callback passed to excluirGrupo.
        btnExcluir.setOnClickListener(v -> Funcoes.showSimpleAlert(context,
                "Excluir este grupo?",
                "Este é um procedimento irreversível. Tem certeza que deseja apagar " + groupEstoque.getNome() + "?",
                "Excluir",
                "Não",
                true,
                true,
                (view, dialog) -> groupEstoque.excluirGrupo(aVoid -> finish())));

        //VOLTAR
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Os listeners são da activity e saem no onStop; o primeiro retorno traz tudo como ADDED
        // de novo, então a lista de membros recomeça vazia.
        listMembrosNaTela.clear();
        // Clears both structures together so ids and rows stay index-aligned before the ADDED
        // replay fills them again.
        recyclerBinder.removeRangeAt(0, recyclerBinder.getItemCount());

        // Listens to the members subcollection of this group. Each change is applied by document
        // id instead of rebuilding the whole list.
        FirebaseFirestore.getInstance().collection(GroupEstoque.CHILD_ROOT)
                .document(groupEstoque.getPushKey())
                .collection(GroupEstoque.CHILD_ROOT_MEMBROS)
                .addSnapshotListener(EstoqueGrupoDetail.this, (snapshots, e) -> {
                    // On a listener error the rows already shown stay, and the Snackbar stays
                    // until it is dismissed.
                    if (e != null) {
                        Log.w("sena", "Listen failed.", e);
                        Snackbar.make(toolbar, "Erro: " + e.getLocalizedMessage(), Snackbar.LENGTH_INDEFINITE).show();
                        return;
                    }

                    for (DocumentChange dc : snapshots.getDocumentChanges()) {
                        String id = dc.getDocument().getId();
                        // Deserialized for every change type, including REMOVED, although
                        // deleteMembro only needs the id.
                        Profile membro = dc.getDocument().toObject(Profile.class);

                        switch (dc.getType()) {
                            case ADDED:
                                addMembro(id, membro);
                                break;
                            case MODIFIED:
                                changeMembro(id, membro);
                                break;
                            case REMOVED:
                                deleteMembro(id);
                                break;
                            default:
                                break;
                        }
                    }
                });

        // Matches products of any member whose estoqueGroupId array contains this group's push
        // key, not only the current user's products.
        FirebaseFirestore.getInstance().collection(Produto.CHILD_ROOT)
                .whereArrayContains("estoqueGroupId", groupEstoque.getPushKey())
                .addSnapshotListener(EstoqueGrupoDetail.this, (snapshots, e) -> {
                    if (e != null) {
                        Log.w("sena", "Listen failed.", e);
                        Snackbar.make(toolbar, "Erro: " + e.getLocalizedMessage(), Snackbar.LENGTH_INDEFINITE).show();
                        return;
                    }

                    // A lista inteira é refeita a cada retorno, com os cabeçalhos de categoria.
                    List<Produto> produtos = new ArrayList<>();
                    for (DocumentSnapshot documento : snapshots) {
                        produtos.add(documento.toObject(Produto.class));
                    }

                    listProdutos.clear();
                    // getListaComCabecalho adds category header entries between the products, so
                    // listProdutos can be longer than produtos.
                    listProdutos.addAll(Funcoes.getListaComCabecalho(produtos));
                    produtosAdapter.notifyDataSetChanged();

                    // The empty state follows the raw product count, not the list with headers
                    // added.
                    txtEmptyState.setVisibility(produtos.isEmpty() ? View.VISIBLE : View.GONE);
                });
    }

    /**
     * A repeated ADDED for an id already on screen is handled as an update, so a member never
     * shows twice.
     */
    private void addMembro(String id, Profile membro) {
        if (!listMembrosNaTela.contains(id)) {
            listMembrosNaTela.add(id);
            // Appends at the end, so row order follows arrival order. The id was added to the list
            // first, keeping both at the same index.
            recyclerBinder.insertItemAt(recyclerBinder.getItemCount(),
                    membro.getComponent(ccont, groupEstoque.getPushKey(), groupEstoque.getUserOwnerId()));
        } else {
            changeMembro(id, membro);
        }
    }

    private void changeMembro(String id, Profile membro) {
        // indexOf gives -1 for an unknown id, and isValidPosition rejects it, so a change for a
        // member not on screen is ignored.
        int index = listMembrosNaTela.indexOf(id);
        if (recyclerBinder.isValidPosition(index)) {
            recyclerBinder.updateItemAt(index,
                    membro.getComponent(ccont, groupEstoque.getPushKey(), groupEstoque.getUserOwnerId()));
            // Commits the pending update to the binder. Both callback methods are empty, so
            // nothing waits on rendering.
            recyclerBinder.notifyChangeSetComplete(true, new ChangeSetCompleteCallback() {
                @Override
                public void onDataRendered(boolean isMounted, long uptimeMillis) { }

                @Override
                public void onDataBound() { }
            });
        }
    }

    private void deleteMembro(String id) {
        int index = listMembrosNaTela.indexOf(id);
        if (recyclerBinder.isValidPosition(index)) {
            // Removes from the binder and from the id list at the same index, keeping later rows
            // aligned. remove(int) drops by position, not by value.
            recyclerBinder.removeItemAt(index);
            listMembrosNaTela.remove(index);
        }
    }

    /**
     * Convite como o MainActivity.indiqueOApp, com os parâmetros que o MainActivity.onStart lê:
     * egId, egNomeInviter e controle (único por convite; quem aceita guarda
     * invite_controle&lt;controle&gt; e não vê o mesmo convite de novo).
     */
    private void convidar() {
        // Uses the in-memory profile when set, otherwise the one saved under NAV_PROFILE. With
        // neither, or with no name, the inviter name is empty.
        Profile perfil = init.perfil != null ? init.perfil : Hawk.get("NAV_PROFILE");
        String nomeInviter = (perfil != null && perfil.getNome() != null) ? perfil.getNome() : "";

        // controle is the current time in milliseconds, so each new invite carries a different
        // value from earlier ones.
        final Uri deepLink = Uri.parse("https://convite.example/")
                .buildUpon()
                .appendQueryParameter("egId", groupEstoque.getPushKey())
                .appendQueryParameter("egNomeInviter", nomeInviter)
                .appendQueryParameter("controle", String.valueOf(Calendar.getInstance().getTimeInMillis()))
                .build();

        // First builds a long link holding the deep link, the Android package and a preview whose
        // title and description use the group name and the trimmed inviter name.
        final DynamicLink dynamicLinkConvite = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(deepLink)
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("br.com.dranerex.app").build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle("Estoque em Grupo " + groupEstoque.getNome())
                        .setDescription(nomeInviter.trim() + " te convidou para participar do Estoque em Grupo.")
                        .build()
                ).buildDynamicLink();

        // The long link is then shortened by the Dynamic Links service. The completion listener is
        // bound to this activity, so it is removed when the activity stops.
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLongLink(dynamicLinkConvite.getUri())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, task -> {
                    // On success only the short link is shared, as plain text, through the system
                    // chooser. On failure only a Snackbar appears.
                    if (task.isSuccessful()) {
                        final Uri shortLink = task.getResult().getShortLink();
                        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Convidar usando..."));
                    } else {
                        Snackbar.make(toolbar, "Não foi possível criar o convite", Snackbar.LENGTH_LONG).show();
                    }
                });
    }
}
