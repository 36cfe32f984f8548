/*
 * Edit screen for an existing client passed in the CLIENTE extra: it prefills the fields,
 * validates edits, updates the client and can delete it. The fields are filled before the change
 * watcher is attached, so the prefill does not mark the form as changed. The update button, when
 * OfertaCompraApp is not locked, runs confirmaCadastro, which validates and calls atualizaDados.
 * That method writes through Cliente.upDate only when something changed, then switches the button
 * to a green 'Pronto' state that finishes the screen. The menu's delete removes the CLIENTE
 * document, and back or up go through the discard check.
 */
package br.com.dranerex.app.activity.revenda;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dranerex.app.R;
import br.com.dranerex.app.objeto.Cliente;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.OfertaCompraApp;
import br.com.dranerex.app.utilitario.TelefoneMaskUtil;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.FirebaseFirestore;
import com.orhanobut.hawk.Hawk;

import java.util.Objects;

public class ClientDetail extends AppCompatActivity {

    private Toolbar toolbar;
    private Context context;

    private Cliente clienteAtual;

    private EditText tvNome, tvEmail, tvTelefone;
    private Button btnAtualizar;
    private RelativeLayout mProgressBar;

    /**
     * True once a field is edited after the prefill; reset after a successful update.
     */
    private boolean isAlteracao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;
        Funcoes.statusBarColor(getWindow(), context);

        Hawk.init(context).build();

        final Bundle bundle = getIntent().getExtras();

        if (getIntent().getExtras() != null) {
            clienteAtual = (Cliente) bundle.get("CLIENTE");
        }

        tvNome = findViewById(R.id.nome);
        tvEmail = findViewById(R.id.email);
        tvTelefone = findViewById(R.id.telefone);
        btnAtualizar = findViewById(R.id.btnAtualizar);
        mProgressBar = findViewById(R.id.progressGroup);

        isAlteracao = false;

        if (clienteAtual.getNome() != null) {
            tvNome.setText(clienteAtual.getNome());
            tvEmail.setText(clienteAtual.getEmail());
            tvTelefone.setText(clienteAtual.getTelefone());
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isAlteracao = true;
                // After an update the button is green. An edit restores 'Atualizar Dados' and a
                // handler that calls confirmaCadastro directly, without the lock check used by the
                // first handler.
                if (btnAtualizar.getCurrentTextColor() == getResources().getColor(R.color.corVerde)) {
                    btnAtualizar.setText("Atualizar Dados");
                    btnAtualizar.setTextColor(getResources().getColor(R.color.colorBlack));
                    btnAtualizar.setOnClickListener(view -> confirmaCadastro());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        tvNome.addTextChangedListener(textWatcher);
        tvEmail.addTextChangedListener(textWatcher);
        tvTelefone.addTextChangedListener(textWatcher);
        tvTelefone.addTextChangedListener(TelefoneMaskUtil.insert(tvTelefone));

        setTitle("Cliente");

        btnAtualizar.setOnClickListener(view -> {
            // Validation and update run only when OfertaCompraApp reports it is not locked.
            if(!OfertaCompraApp.getInstance().setContext(context).isLocked()) {
                confirmaCadastro();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> checkAlteracao());
    }

    /**
     * Atualiza os dados do cliente
     */
    public void atualizaDados() {

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);

        // Without edits nothing is written, and a short toast reports that nothing changed.
        if (isAlteracao) {
            clienteAtual.setNome(tvNome.getText().toString().trim());
            clienteAtual.setEmail(tvEmail.getText().toString().trim());
            clienteAtual.setTelefone(tvTelefone.getText().toString().trim());
            clienteAtual.upDate();

            // A 250 ms timer delays the switch to the green 'Pronto' state. The Snackbar's action
            // also finishes the screen.
            new CountDownTimer(250, 250) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    btnAtualizar.setText("Pronto");
                    btnAtualizar.setTextColor(getResources().getColor(R.color.corVerde));
                    btnAtualizar.setOnClickListener(view -> finish());

                    Snackbar.make(tvNome, "Cliente Atualizado com Sucesso", Snackbar.LENGTH_LONG).setAction("Pronto", view -> ClientDetail.this.finish()).setActionTextColor(getResources().getColor(R.color.corVerde)).show();
                    // Cleared so that leaving after an update needs no confirmation; a further
                    // edit sets it again.
                    isAlteracao = false;
                }
            }.start();
        } else {
            Toast.makeText(context, "Nada foi alterado", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (clienteAtual != null) {
            getMenuInflater().inflate(R.menu.menu_cliente_detail, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The delete item starts the removal, and the event is still passed to super.
        if (id == R.id.delete) {
            apagaCliente();
        }

        return super.onOptionsItemSelected(item);
    }

    private void apagaCliente() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Deletes the CLIENTE document keyed by the client's push key. The screen finishes only on
        // success; a failure is only logged.
        db.collection("CLIENTE").document(clienteAtual.getPushKey())
                .delete()
                .addOnSuccessListener(v -> finish())
                .addOnFailureListener(e -> Log.d("sena", e.getLocalizedMessage()));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Confirm that all inputs are correct or not.
     */
    private void confirmaCadastro() {

        // Same rules as the add form: name of at least 3 characters, phone of at least 8, and
        // e-mail optional but checked when present. All checks run, so every failing field shows
        // its error.
        boolean valid = false;
        boolean validEmail = true;
        boolean validTelefone = false;

        // nome Validation
        if (tvNome.length() >= 3) {
            valid = true;
        } else {
            valid = false;
            tvNome.setError("Digite o nome do cliente!");
        }

        // telefone Validation
        if (tvTelefone.length() >= 8) {
            validTelefone = true;
        } else {
            validTelefone = false;
            tvTelefone.setError("Digite o telefone do cliente!");
        }

        // Email Validation
        if (!TextUtils.isEmpty(tvEmail.getText()) && !Patterns.EMAIL_ADDRESS.matcher(tvEmail.getText()).matches()) {
            validEmail = false;
            tvEmail.setError("Verifique o e-mail digitado!");
        }

        if (valid && validEmail && validTelefone) {
            tvNome.setError(null);
            tvTelefone.setError(null);
            tvEmail.setError(null);
            atualizaDados();
        }
    }

    private void checkAlteracao() {
        if (isAlteracao) {
            // With unsaved edits the Sim/Não dialog decides; without edits the screen closes
            // directly.
            Funcoes.showSimpleAlert(context, "Sair?", "Todas as informações serão descartadas.", "Sim", "Não", true, true, (view, dialogInterface) -> finish());
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        checkAlteracao();
    }
}
