/*
 * Lists the signed-in user's prospects from the Firestore PROSPECTOS collection in a Litho
 * recycler and keeps that list in step with live snapshot changes. onCreate builds a vertical
 * RecyclerBinder, mounts it inside the rcyViewEqp layout and wires the add button. onStart clears
 * the screen and registers a snapshot listener scoped to this activity. Each document change goes
 * to an add, update or remove helper, and these keep listClientesNaTela in the same order as the
 * binder's rows, so an id's index is its row position. checkEmptyState then shows the empty-state
 * panel only when the binder has no rows.
 */
package br.com.dranerex.app.activity.rede;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.dranerex.app.R;
import br.com.dranerex.app.objeto.Prospecto;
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

import java.util.ArrayList;
import java.util.List;

public class Prospectos extends AppCompatActivity {

    private Toolbar toolbar;
    private RelativeLayout rcyView;
    private RecyclerBinder recyclerBinder;
    private ComponentContext ccont;
    private Context context;
    private RelativeLayout txtEmptyState;

    /**
     * Push ids of the rows on screen, index-aligned with recyclerBinder. Every insert and removal
     * is applied to both at the same position.
     */
    private List<String> listClientesNaTela;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prospectos);

        context = this;

        Funcoes.statusBarColor(getWindow(), context);

        ccont = new ComponentContext(context);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        listClientesNaTela = new ArrayList<>();

        rcyView = (RelativeLayout) findViewById(R.id.rcyViewEqp);
        txtEmptyState = (RelativeLayout)findViewById(R.id.emptyState);
        LinearLayoutInfo info = new LinearLayoutInfo(context, LinearLayoutManager.VERTICAL, false);

        recyclerBinder = new RecyclerBinder.Builder()
                .layoutInfo(info)
                .build(ccont);

        Recycler recycler = Recycler.create(ccont)
                .binder(recyclerBinder)
                .hasFixedSize(true)
                .build();

        rcyView.addView(
                LithoView.create(context, recycler));

        FloatingActionButton fab = findViewById(R.id.fab);
        // The add screen opens only when OfertaCompraApp reports it is not locked; otherwise the
        // tap does nothing.
        fab.setOnClickListener(view -> {
            if(!OfertaCompraApp.getInstance().setContext(context).isLocked()) {
                startActivity(new Intent(context, AddProspecto.class));
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The listener is registered again on every start, and its first snapshot delivers every
        // document as ADDED. Clearing the ids and rows first keeps that first snapshot from being
        // matched against rows left over from before.
        listClientesNaTela.clear();
        recyclerBinder.removeRangeAt(0, recyclerBinder.getItemCount());
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Only documents whose userOwnerId equals the current Firebase uid are received, sorted by
        // nome descending. Passing this activity as the first argument ties the listener to the
        // activity, so Firestore detaches it when the activity stops.
        db.collection("PROSPECTOS").whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                .orderBy("nome", Query.Direction.DESCENDING)
                .addSnapshotListener(Prospectos.this, (snapshot, e) -> {
                    // On error the snapshot is not read; the message is logged and shown in a
                    // Snackbar that stays until dismissed.
                    if (e != null) {
                        Log.w("sena", "Listen failed.", e);
                        Snackbar.make(toolbar, "Erro: " + e.getLocalizedMessage(), Snackbar.LENGTH_INDEFINITE).show();
                        return;
                    }
                    // run() is called rather than start(), so the body executes directly on the
                    // thread that delivered the snapshot, and all changes are applied before the
                    // listener returns.
                    Thread threadItem = new Thread(() -> {
                        for (DocumentChange dc : snapshot.getDocumentChanges() ) {
                            Prospecto prospecto = dc.getDocument().toObject(Prospecto.class);
                            switch (dc.getType()) {
                                // The first snapshot lists its ADDED changes in query order, nome
                                // descending. Because each one is inserted at row 0, they appear
                                // on screen ascending by nome.
                                case ADDED:
                                    addClienteItem(prospecto);
                                    break;
                                case MODIFIED:
                                    changeClientItem(prospecto);
                                    break;
                                case REMOVED:
                                    deleteFeedItem(prospecto);
                                    break;
                            }
                        }
                        checkEmptyState();
                    });
                    threadItem.run();
                });
    }

    private void addClienteItem(Prospecto cliente) {
        // A push id that is already listed is handled as an update, so a repeated ADDED never
        // creates a second row. Example: with ids [b, a], adding c gives [c, b, a], and row 0
        // shows c.
        if (!listClientesNaTela.contains(cliente.getPushId())) {
            listClientesNaTela.add(0, cliente.getPushId());
            recyclerBinder.insertItemAt(0, cliente.getComponent(ccont));
            recyclerBinder.scrollSmoothToPosition(0, 0, SmoothScrollAlignmentType.DEFAULT);
            checkEmptyState();
        } else {
            changeClientItem(cliente);
        }
    }

    private void changeClientItem(Prospecto clienteTP) {
        // indexOf returns -1 for an id that is not listed, and isValidPosition rejects it, so
        // changes to rows not on screen are ignored.
        int index = listClientesNaTela.indexOf(clienteTP.getPushId());

        if (recyclerBinder.isValidPosition(index)) {
            recyclerBinder.updateItemAt(index, clienteTP.getComponent(ccont));
            // The callback bodies are empty; the call only marks the pending update as a complete
            // change set for the binder.
            recyclerBinder.notifyChangeSetComplete(true, new ChangeSetCompleteCallback() {
                @Override
                public void onDataRendered(boolean isMounted, long uptimeMillis) {

                }

                @Override
                public void onDataBound() {

                }
            });
            checkEmptyState();
        }
    }

    private void deleteFeedItem(Prospecto clienteTP) {
        int index = listClientesNaTela.indexOf(clienteTP.getPushId());
        // The row and the id are removed at the same index so the two stay aligned. Example: ids
        // [c, b, a] with b removed drops row 1 and leaves [c, a].
        if (recyclerBinder.isValidPosition(index)) {
            recyclerBinder.removeItemAt(index);
            listClientesNaTela.remove(index);
            checkEmptyState();
        }
    }

    private void checkEmptyState() {
        // Visibility follows the binder's row count, not the id list. INVISIBLE keeps the panel's
        // space in the layout.
        if (recyclerBinder.getItemCount() > 0) {
            txtEmptyState.setVisibility(View.INVISIBLE);
        } else {
            txtEmptyState.setVisibility(View.VISIBLE);
        }
    }
}
