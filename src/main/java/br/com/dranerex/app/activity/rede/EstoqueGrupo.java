/*
 * Lists the stock groups whose usersId contains the current user, keeping a Litho RecyclerBinder
 * in step with a Firestore snapshot listener, and lets the user create a new group.
 * listGruposNaTela holds push keys in the same order as the binder rows, so the change and delete
 * helpers find a document's row by index, and every insert or removal touches both together.
 * onStart clears both and registers the listener, and each document change is sent by type to the
 * add, change or delete helper. The floating button, unless OfertaCompraApp reports locked, shows
 * a notice until it is first accepted, then a dialog that saves a new GroupEstoque and opens its
 * detail screen.
 */
package br.com.dranerex.app.activity.rede;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranerex.app.R;
import br.com.dranerex.app.interfaces.OnClickCallback;
import br.com.dranerex.app.objeto.GroupEstoque;
import br.com.dranerex.app.utilitario.DividerItemDecoration;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.OfertaCompraApp;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.LithoView;
import com.facebook.litho.widget.ChangeSetCompleteCallback;
import com.facebook.litho.widget.LinearLayoutInfo;
import com.facebook.litho.widget.Recycler;
import com.facebook.litho.widget.RecyclerBinder;
import com.facebook.litho.widget.SmoothScrollAlignmentType;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class EstoqueGrupo extends AppCompatActivity {

    Context context;
    private Toolbar toolbar;
    private ComponentContext ccont;
    private RecyclerBinder recyclerBinder;
    /**
     * Push keys parallel to the binder rows, with index 0 as the top row; the lookups by index
     * depend on both keeping the same order.
     */
    private List<String> listGruposNaTela;
    private RelativeLayout rcyView,txtEmptyState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estoque_grupo);
        context = this;
        Funcoes.statusBarColor(getWindow(),context);
        Hawk.init(context).build();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ccont = new ComponentContext(context);
        listGruposNaTela = new ArrayList<>();
        rcyView = findViewById(R.id.rcyViewEqp);
        txtEmptyState = findViewById(R.id.emptyState);


        LinearLayoutInfo layoutManager = new LinearLayoutInfo(context, RecyclerView.VERTICAL, false);
        recyclerBinder = new RecyclerBinder.Builder().layoutInfo(layoutManager).build(ccont);

        Recycler recycler = Recycler.create(ccont)
                .binder(recyclerBinder)
                .itemDecoration(new DividerItemDecoration(context, RecyclerView.VERTICAL))
                .hasFixedSize(true)
                .build();
        // The Litho recycler is hosted as a LithoView inside the plain rcyView container.
        rcyView.addView(LithoView.create(context, recycler));


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            // While OfertaCompraApp reports locked, tapping the button does nothing.
            if (!OfertaCompraApp.getInstance().setContext(context).isLocked()) {
                // The Hawk flag defaults to false and is set true in the notice's callback, so the
                // notice appears on each tap until the user accepts it once.
                if (!Hawk.get("ESTOQUE_DIAG_AVISO", false)) {
                    Funcoes.showDialogView(context, R.layout.dialog_add_estoque_grupo_aviso, "Entendi", null, new OnClickCallback() {
                        @Override
                        public void onClicked(View view, DialogInterface v) {
                            Hawk.put("ESTOQUE_DIAG_AVISO", true);
                            showDialogEstoqueGrupo();
                        }
                    });
                } else {
                    showDialogEstoqueGrupo();
                }
            }
        });


        //VOLTAR
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void showDialogEstoqueGrupo() {
        //Cria uma interface Dinamica
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View customLayout = inflater.inflate(R.layout.dialog_add_estoque_grupo, null);
        alertDialog.setView(customLayout);

        EditText edtNome = customLayout.findViewById(R.id.edtNome);

        // A null listener here, replaced after show(), stops the default auto-dismiss, so the
        // dialog stays open when the name is rejected. getButton only returns the button once the
        // dialog has been shown.
        alertDialog.setPositiveButton("Adicionar", null);

        final AlertDialog dialog = alertDialog.create();
        // Opens the soft keyboard together with the dialog so the name can be typed straight away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // Needs at least 3 characters: "ab" gets the error, "abc" creates the group.
            if (edtNome.length() > 2){
                if (true){
                    GroupEstoque estoque = new GroupEstoque().create();
                    estoque.setNome(edtNome.getText().toString());
                    // Adding the current user to usersId makes the new group match the listener's
                    // whereArrayContains query, so it also shows up in this list.
                    estoque.getUsersId().add(FirebaseAuth.getInstance().getUid());
                    estoque.save();
                    
                    // The dialog is dismissed immediately; the detail screen opens 200 ms later
                    // with the new group passed as the "groupEstoque" extra.
                    new CountDownTimer(200, 200) {
                        public void onTick(long millisUntilFinished) {}
                        public void onFinish() {
                            startActivity(new Intent(context, EstoqueGrupoDetail.class).putExtra("groupEstoque", estoque));
                        }
                    }.start();

                    dialog.dismiss();
                }
            }else{
                edtNome.setError("Digite um nome para o Novo Grupo");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the screen so the new listener's first snapshot, where every document arrives as
        // ADDED, rebuilds the list. The activity-scoped listener is removed when the activity
        // stops, so each start registers a fresh one.
        listGruposNaTela.clear();
        recyclerBinder.removeRangeAt(0,recyclerBinder.getItemCount());

        // Results come in descending nome order, but addGroupEstoqueItem inserts each new row at
        // index 0, so the first snapshot ends up reversed on screen: documents arriving C, B, A
        // display as A, B, C from top to bottom.
        FirebaseFirestore.getInstance().collection("V2_0_ESTOQUEGROUP")
                .whereArrayContains("usersId",FirebaseAuth.getInstance().getUid())
                .orderBy("nome", Query.Direction.DESCENDING)
                .addSnapshotListener(EstoqueGrupo.this,(snapshots, e) -> {
                    // When e is set there is no usable snapshot, so the error stays on screen
                    // until dismissed and this callback changes nothing.
                    if (e != null) {
                        Log.w("sena", "Listen failed.", e);
                        Snackbar.make(toolbar,"Erro: "+e.getLocalizedMessage(), Snackbar.LENGTH_INDEFINITE).show();
                        return;
                    }


                    new Thread(() -> {
                        for (DocumentChange dc : snapshots.getDocumentChanges()) {
                            GroupEstoque estoqueGrupo = dc.getDocument().toObject(GroupEstoque.class);

                            // MODIFIED and REMOVED find their row through the push key in
                            // listGruposNaTela; ADDED may fall through to an update when the key
                            // is already listed.
                            switch (dc.getType()) {
                                case ADDED:
                                    addGroupEstoqueItem(estoqueGrupo);
                                    break;
                                case MODIFIED:
                                    changeGroupEstoqueItem(estoqueGrupo);
                                    break;
                                case REMOVED:
                                    deleteGroupEstoqueItem(estoqueGrupo);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // The empty view is checked once more after the whole batch, on the UI
                        // thread.
                        runOnUiThread(EstoqueGrupo.this::checkEmptyState);
                    }).run();

                });
    }

    private void addGroupEstoqueItem(GroupEstoque estoqueGrupo){
        // A key already on screen is treated as an update, so a repeated ADDED for the same group
        // never creates a second row.
        if (!listGruposNaTela.contains(estoqueGrupo.getPushKey())){
            listGruposNaTela.add(0, estoqueGrupo.getPushKey());
            recyclerBinder.insertItemAt(0, estoqueGrupo.getComponent(ccont));
            // Scrolls to the top so the row just inserted at index 0 is visible.
            recyclerBinder.scrollSmoothToPosition(0, 0, SmoothScrollAlignmentType.DEFAULT);
            checkEmptyState();
        }else{
            changeGroupEstoqueItem(estoqueGrupo);
        }
    }
    private void changeGroupEstoqueItem(GroupEstoque estoqueGrupo){
        // indexOf gives -1 for a key not on screen, which isValidPosition rejects, so changes for
        // unseen groups are ignored.
        int index = listGruposNaTela.indexOf(estoqueGrupo.getPushKey());
        if (recyclerBinder.isValidPosition(index)){
            recyclerBinder.updateItemAt(index, estoqueGrupo.getComponent(ccont));
            // Applies the queued update; both callbacks are empty.
            recyclerBinder.notifyChangeSetComplete(true, new ChangeSetCompleteCallback() {
                @Override
                public void onDataRendered(boolean isMounted, long uptimeMillis) { }

                @Override
                public void onDataBound() { }
            });
            checkEmptyState();
        }
    }
    private void deleteGroupEstoqueItem(GroupEstoque estoqueGrupo){
        int index = listGruposNaTela.indexOf(estoqueGrupo.getPushKey());
        if (recyclerBinder.isValidPosition(index)){
            // The binder row and the key are removed at the same index to keep the two lists
            // aligned.
            recyclerBinder.removeItemAt(index);
            listGruposNaTela.remove(index);
            checkEmptyState();
        }
    }

    /**
     * Verifica se existe algum objeto a ser mostrado...
     * Muda o estado da tela...
     */
    private void checkEmptyState(){
        // The check uses the binder's row count, not listGruposNaTela, so it reflects what the
        // recycler actually holds.
        if (recyclerBinder.getItemCount() > 0) {
            txtEmptyState.setVisibility(View.INVISIBLE);
        }else{
            txtEmptyState.setVisibility(View.VISIBLE);
        }
    }
}
