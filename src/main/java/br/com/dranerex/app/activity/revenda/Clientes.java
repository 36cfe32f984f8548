/*
 * Shows the signed-in user's client records from the Firestore CLIENTE collection as a Litho list,
 * and opens AddCliente to create one. onCreate builds the RecyclerBinder and its LithoView once.
 * onResume clears the screen and attaches a snapshot listener filtered by userOwnerId, and onPause
 * removes it again. Each document change goes to an add, change or delete helper. These helpers
 * keep listClientesNaTela aligned position by position with the binder's items, keyed by push key,
 * and then refresh the empty-state view.
 */
package br.com.dranerex.app.activity.revenda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranerex.app.R;
import br.com.dranerex.app.objeto.Cliente;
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
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

public class Clientes extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Push keys of the rows on screen, in the same order as the binder items, so indexOf(pushKey)
     * gives the binder position to update or remove.
     */
    private List<String> listClientesNaTela;
    private RecyclerBinder recyclerBinder;
    private ComponentContext ccont;
    private RelativeLayout rcyView, txtEmptyState;
    private Context context;
    /**
     * Held so onPause can detach the Firestore listener; it is set back to null while the activity
     * is paused.
     */
    private ListenerRegistration clientesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout is
        // styled with it.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientes);
        context = this;
        Funcoes.statusBarColor(getWindow(), context);

        ccont = new ComponentContext(context);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        listClientesNaTela = new ArrayList<>();

        rcyView = findViewById(R.id.rcyViewEqp);
        txtEmptyState = findViewById(R.id.emptyState);

        LinearLayoutInfo _linearLayoutInfo = new LinearLayoutInfo(context,
                RecyclerView.VERTICAL, false);
        // One vertical binder backs the whole screen; rows are inserted, updated and removed
        // through it by position.
        recyclerBinder = new RecyclerBinder.Builder()
                .layoutInfo(_linearLayoutInfo)
                .build(ccont);

        Recycler componentTree = Recycler.create(ccont)
                .binder(recyclerBinder)
                .itemDecoration(new DividerItemDecoration(context, 1))
                .hasFixedSize(true)
                .build();
        rcyView.addView(LithoView.create(context, componentTree));

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            // Opens AddCliente with a blank Cliente in the CLIENTE extra only when OfertaCompraApp
            // reports it is not locked; otherwise the tap does nothing here.
            if (!OfertaCompraApp.getInstance()
                    .setContext(context)
                    .isLocked())
                startActivity(new Intent(context, AddCliente.class)
                        .putExtra("CLIENTE", new Cliente()));
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is bound to this activity and detaches on pause, so the first snapshot after
        // each resume resends every document as ADDED. Clearing first keeps rows from doubling.
        listClientesNaTela.clear();
        recyclerBinder.removeRangeAt(0, recyclerBinder.getItemCount());

        // Only documents whose userOwnerId equals the current FirebaseAuth uid are delivered,
        // ordered by nome descending. Because every new row is inserted at position 0, that order
        // ends up reversed on screen: documents arriving as C, B, A are shown A, B, C from the
        // top.
        clientesListener = FirebaseFirestore.getInstance()
                .collection("CLIENTE")
                .whereEqualTo("userOwnerId",
                        FirebaseAuth.getInstance().getUid())
                .orderBy("nome", Query.Direction.DESCENDING)
                .addSnapshotListener(Clientes.this, (value, error) -> {
                    // On a listener error the list is left as it is and an indefinite Snackbar
                    // shows the message; value is not read in this case.
                    if (error != null) {
                        Log.w("sena", "Listen failed.", error);
                        Snackbar.make(toolbar, "Erro: " + error.getLocalizedMessage(),
                                Snackbar.LENGTH_INDEFINITE).show();
                        return;
                    }

                    // run() executes the loop on the current thread, the one delivering the
                    // snapshot, so the binder changes are applied in change order before the
                    // callback returns.
                    new Thread(() -> {
                        for (DocumentChange dc : value.getDocumentChanges()) {
                            Cliente feedItem = dc.getDocument().toObject(Cliente.class);
                            switch (dc.getType()) {
                                case ADDED:
                                    addClienteItem(feedItem);
                                    break;
                                case MODIFIED:
                                    changeClientItem(feedItem);
                                    break;
                                case REMOVED:
                                    deleteFeedItem(feedItem);
                                    break;
                            }
                        }
                    }).run();
                });
    }

    @Override
    protected void onPause() {
        if (clientesListener != null) {
            clientesListener.remove();
            clientesListener = null;
        }
        super.onPause();
    }

    private void addClienteItem(Cliente feedItem) {
        // A push key already on screen is handled as a modification, so a repeated ADDED for the
        // same document never creates a second row.
        if (!listClientesNaTela.contains(feedItem.getPushKey())) {
            listClientesNaTela.add(0, feedItem.getPushKey());
            // Inserting at 0 here, together with add(0, key) on the list, keeps both structures
            // aligned; the new top row is then scrolled into view.
            recyclerBinder.insertItemAt(0, feedItem.getComponent(ccont));
            recyclerBinder.scrollSmoothToPosition(0, 0, SmoothScrollAlignmentType.DEFAULT);
            checkEmptyState();
        } else {
            changeClientItem(feedItem);
        }
    }

    private void checkEmptyState() {
        if (recyclerBinder.getItemCount() > 0)
            txtEmptyState.setVisibility(View.INVISIBLE);
        else
            txtEmptyState.setVisibility(View.VISIBLE);
    }

    private void changeClientItem(Cliente feedItem) {
        // indexOf returns -1 for a push key not on screen; isValidPosition rejects it, so changes
        // for unknown rows are ignored.
        int index = listClientesNaTela.indexOf(feedItem.getPushKey());
        if (recyclerBinder.isValidPosition(index)) {
            recyclerBinder.updateItemAt(index, feedItem.getComponent(ccont));
            // Commits the pending update; both callbacks are empty, so nothing runs after the data
            // is bound or rendered.
            recyclerBinder.notifyChangeSetComplete(true, new ChangeSetCompleteCallback() {
                @Override
                public void onDataRendered(boolean isMoreDataAvailable, long addedItemCount) {

                }

                @Override
                public void onDataBound() {

                }
            });
            checkEmptyState();
        }
    }

    private void deleteFeedItem(Cliente feedItem) {
        int index = listClientesNaTela.indexOf(feedItem.getPushKey());
        if (recyclerBinder.isValidPosition(index)) {
            // The binder item and its key are removed at the same index; remove(int) removes by
            // position, not by the String value.
            recyclerBinder.removeItemAt(index);
            listClientesNaTela.remove(index);
            checkEmptyState();
        }
    }


}
