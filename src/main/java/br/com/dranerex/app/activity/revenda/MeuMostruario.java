/*
 * Lists the signed-in user's mostruários from the Firestore V2_0_MOSTRUARIO collection and lets
 * the user create a new one through a name dialog. onCreate builds the Litho list and the floating
 * button. Each onResume empties the list, replaces any previous snapshot registration and listens
 * again. ADDED, MODIFIED and REMOVED changes go to helpers that keep listMostruariosNaTela aligned
 * with the binder positions by push key. Creating a mostruário saves it and, after a short timer,
 * opens MeuMostruarioDetail with the new object.
 */
package br.com.dranerex.app.activity.revenda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import br.com.dranerex.app.objeto.Mostruario;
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
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class MeuMostruario extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Push keys in the same order as the binder items, so a key's index is its row position.
     */
    private List<String> listMostruariosNaTela;
    private RecyclerBinder recyclerBinder;
    private ComponentContext ccont;
    Context context;
    private RelativeLayout rcyView, txtEmptyState;
    /**
     * Kept so the next onResume can remove the old registration before attaching a new listener.
     */
    private ListenerRegistration mostruarioRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mostruario);
        context = this;
        Funcoes.statusBarColor(getWindow(), context);
        Hawk.init(context).build();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ccont = new ComponentContext(context);

        listMostruariosNaTela = new ArrayList<>();

        rcyView = findViewById(R.id.rcyViewEqp);
        txtEmptyState = findViewById(R.id.emptyState);

        LinearLayoutInfo _linearLayoutInfo = new LinearLayoutInfo(context,
                RecyclerView.VERTICAL, false);
        recyclerBinder = new RecyclerBinder.Builder()
                .layoutInfo(_linearLayoutInfo)
                .build(ccont);

        Recycler componentTree = Recycler.create(ccont)
                .binder(recyclerBinder)
                .itemDecoration(new DividerItemDecoration(context,1))
                .hasFixedSize(true)
                .build();
        rcyView.addView(LithoView.create(context, componentTree));

        FloatingActionButton fab = findViewById(R.id.fab);
        // The create dialog opens only when OfertaCompraApp reports it is not locked.
        fab.setOnClickListener(view -> {
            if (!OfertaCompraApp.getInstance()
                    .setContext(context)
                    .isLocked())
                showDialogMostruario();
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The positive button is registered with a null listener, and its real OnClickListener is
     * attached only after show(). getButton returns the button once the dialog is shown, and a
     * listener set this way does not dismiss the dialog by itself. Invalid input therefore keeps
     * the dialog open and shows an error.
     */
    public void showDialogMostruario() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_add_mostruario, null);
        builder.setView(view);

        EditText edtNome = view.findViewById(R.id.edtNome);

        builder.setPositiveButton("Adicionar", null);

        AlertDialog dialogo = builder.create();
        // Asks for the soft keyboard to appear together with the dialog, so the name field can be
        // typed into at once.
        dialogo.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialogo.show();

        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).
                setOnClickListener(view1 -> {

                    // A name needs at least 3 characters: "ab" puts the error on the field, while
                    // "abc" is accepted.
                    if (edtNome.length() > 2) {
                        boolean wantToCloseDialog = true;
                        if (wantToCloseDialog) {
                            Mostruario mostruario = new Mostruario();
                            mostruario.setNome(edtNome.getText().toString());
                            // save() is called before the timer starts, and the same Mostruario
                            // object is passed to the detail screen.
                            mostruario.save();
                            // A single 200 ms countdown (the interval equals the total) delays
                            // opening MeuMostruarioDetail; onTick does nothing, and only onFinish
                            // acts. The dialog is dismissed right away, before the timer fires.
                            CountDownTimer countDownTimer = new CountDownTimer(200, 200) {
                                @Override
                                public void onTick(long l) {

                                }

                                @Override
                                public void onFinish() {
                                    Intent i = new Intent(context, MeuMostruarioDetail.class);
                                    i.putExtra("mostruario", mostruario);
                                    startActivity(i);
                                }
                            };
                            countDownTimer.start();
                            dialogo.dismiss();
                        }
                    } else {
                        edtNome.setError("Digite um nome para o Novo Mostruário");
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        listMostruariosNaTela.clear();
        recyclerBinder.removeRangeAt(0, recyclerBinder.getItemCount());

        // Firestore's activity-scoped listener stops at onStop; removing the old registration here
        // also prevents a second listener when onResume runs again without a stop.
        if (mostruarioRegistration != null)
            mostruarioRegistration.remove();
        // Same user filter and nome-descending order as the client list; because items are
        // inserted at 0, the screen shows them in ascending nome order.
        mostruarioRegistration = FirebaseFirestore.getInstance()
                .collection("V2_0_MOSTRUARIO")
                .whereEqualTo("userOwnerId",
                        FirebaseAuth.getInstance().getUid())
                .orderBy("nome", Query.Direction.DESCENDING)
                .addSnapshotListener(MeuMostruario.this, (value, error) -> {
                    if (error != null) {
                        Log.w("sena", "Listen failed.", error);
                        Snackbar.make(toolbar, "Erro: " + error.getLocalizedMessage(), Snackbar.LENGTH_INDEFINITE).show();
                        return;
                    }

                    // run() executes on the delivering thread, so every change is applied before
                    // checkEmptyState is posted.
                    new Thread(() -> {
                        for (DocumentChange dc : value.getDocumentChanges()) {
                            Mostruario feedItem = dc.getDocument().toObject(Mostruario.class);
                            switch (dc.getType()) {
                                case ADDED:
                                    addMostruarioItem(feedItem);
                                    break;
                                case MODIFIED:
                                    changeMostruarioItem(feedItem);
                                    break;
                                case REMOVED:
                                    deleteMostruarioItem(feedItem);
                                    break;
                            }
                        }
                        // Runs once after the loop, even when the snapshot has no changes, so an
                        // empty collection still shows the empty-state view.
                        runOnUiThread(MeuMostruario.this::checkEmptyState);
                    }).run();
                });
    }

    private void addMostruarioItem(Mostruario feedItem) {
        // A key already on screen is routed to the change path, so a repeated ADDED updates the
        // row instead of duplicating it.
        if (!listMostruariosNaTela.contains(feedItem.getPushKey())) {
            listMostruariosNaTela.add(0, feedItem.getPushKey());
            recyclerBinder.insertItemAt(0, feedItem.getComponent(ccont));
            recyclerBinder.scrollSmoothToPosition(0, 0, SmoothScrollAlignmentType.DEFAULT);
            checkEmptyState();
        } else {
            changeMostruarioItem(feedItem);
        }
    }

    private void changeMostruarioItem(Mostruario feedItem) {
        // An unknown key gives -1, which isValidPosition rejects, so the change is ignored.
        int index = listMostruariosNaTela.indexOf(feedItem.getPushKey());
        if (recyclerBinder.isValidPosition(index)) {
            recyclerBinder.updateItemAt(index, feedItem.getComponent(ccont));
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

    private void deleteMostruarioItem(Mostruario feedItem) {
        int index = listMostruariosNaTela.indexOf(feedItem.getPushKey());
        if (recyclerBinder.isValidPosition(index)) {
            // The row and its key are removed at the same index; remove(int) removes by position.
            recyclerBinder.removeItemAt(index);
            listMostruariosNaTela.remove(index);
            checkEmptyState();
        }
    }

    private void checkEmptyState() {
        // INVISIBLE hides the empty-state view but keeps its space in the layout.
        if (recyclerBinder.getItemCount() > 0)
            txtEmptyState.setVisibility(View.INVISIBLE);
        else
            txtEmptyState.setVisibility(View.VISIBLE);
    }
}
