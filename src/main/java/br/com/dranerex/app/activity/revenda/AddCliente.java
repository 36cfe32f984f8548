/*
 * Form screen that collects a client's name, e-mail and phone and saves them through the Cliente
 * passed in the CLIENTE extra. A TextWatcher shared by all three fields marks the form as changed
 * on any edit. The save button runs confirmarCadastro, which validates the fields and then calls
 * salvaDados. salvaDados saves, plays a check-mark animation, clears the form and turns the button
 * into a green 'Pronto' button that finishes the screen; the next edit turns it back into a save
 * button. Toolbar up and back both go through checkAlteracao, which asks before discarding edits.
 */
package br.com.dranerex.app.activity.revenda;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dranerex.app.R;
import br.com.dranerex.app.interfaces.OnClickCallback;
import br.com.dranerex.app.objeto.Cliente;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.TelefoneMaskUtil;

import com.appolica.flubber.Flubber;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.hawk.Hawk;

public class AddCliente extends AppCompatActivity {

    private RelativeLayout mProgressBar;
    private ImageView mChecker;

    private Toolbar toolbar;
    private Context context;

    /**
     * Read from the CLIENTE extra and reused for each save; salvaDados overwrites its name, e-mail
     * and phone before saving.
     */
    private Cliente clienteAtual;

    private EditText tvNome, tvEmail, tvTelefone;
    private Button btnAtualizar;
    /**
     * Becomes true on any field edit. It is reset after the prefill and after each save, so
     * leaving at those points needs no confirmation.
     */
    private boolean isAlteracao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cliente);

        context = this;

        Funcoes.statusBarColor(getWindow(), context);

        Hawk.init(context).build();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final Bundle bundle = getIntent().getExtras();

        if (getIntent().getExtras() != null) {
            clienteAtual = (Cliente) bundle.get("CLIENTE");
        }

        tvNome = findViewById(R.id.nome);
        tvEmail = findViewById(R.id.email);
        tvTelefone = findViewById(R.id.telefone);
        mProgressBar = findViewById(R.id.progressGroup);
        mChecker = findViewById(R.id.checker);
        btnAtualizar = findViewById(R.id.btnAtualizar);

        isAlteracao = false;

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isAlteracao = true;
                // Green text marks the state after a save. An edit in that state restores the save
                // label, the black colour and the validating click handler, so the next tap saves
                // again instead of finishing.
                if (btnAtualizar.getCurrentTextColor() == getResources().getColor(R.color.corVerde)) {
                    btnAtualizar.setText("Salvar Cliente");
                    btnAtualizar.setTextColor(getResources().getColor(R.color.colorBlack));
                    btnAtualizar.setOnClickListener(view -> confirmarCadastro());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        tvNome.addTextChangedListener(textWatcher);
        tvEmail.addTextChangedListener(textWatcher);
        tvTelefone.addTextChangedListener(textWatcher);
        // The phone field has both watchers; the shared change watcher was added first and is
        // called first.
        tvTelefone.addTextChangedListener(TelefoneMaskUtil.insert(tvTelefone));

        // Setting text here fires the change watcher, so isAlteracao is reset after the prefill.
        if (clienteAtual.getNome() != null) {
            tvNome.setText(clienteAtual.getNome());
            tvEmail.setText(clienteAtual.getEmail());
            tvTelefone.setText(clienteAtual.getTelefone());
        }
        isAlteracao = false;

        setTitle("Novo Cliente");

        btnAtualizar.setOnClickListener(view -> confirmarCadastro());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up navigation uses the same discard check as the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    checkAlteracao();
            }
        });
    }

    /**
     * Salva o cliente com os dados digitados
     */
    public void salvaDados() {
        // The progress overlay stays visible until the timer that follows the animation ends.
        mProgressBar.setVisibility(View.VISIBLE);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        clienteAtual.setNome(tvNome.getText().toString().trim());
        clienteAtual.setEmail(tvEmail.getText().toString().trim());
        clienteAtual.setTelefone(tvTelefone.getText().toString().trim());
        // Each save writes ultimaCompra as 0, whatever value the object held before.
        clienteAtual.setUltimaCompra(0L);
        clienteAtual.save();

        mChecker.setVisibility(View.VISIBLE);
        // Confirmation is chained in time: an 800 ms spring fade-in of the check mark, then on
        // animation end a 1000 ms CountDownTimer whose ticks are ignored, then onFinish resets the
        // form. In total this takes about 1.8 s after save() is called.
        Flubber.with().animation(Flubber.AnimationPreset.FADE_IN) // Animation
                .interpolator(Flubber.Curve.SPRING).duration(800)           // Properties
                .autoStart(true).createFor(mChecker)             // Auto-start
                .addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long l) {
                            }

                            @Override
                            public void onFinish() {
                                mProgressBar.setVisibility(View.GONE);

                                // The fields are cleared so another client can be typed straight
                                // away. Clearing fires the watcher, so it comes before the button
                                // turns green, or the watcher would turn it back at once.
                                tvNome.setText("");
                                tvEmail.setText("");
                                tvTelefone.setText("");
                                tvNome.requestFocus();

                                btnAtualizar.setText("Pronto");
                                btnAtualizar.setTextColor(getResources().getColor(R.color.corVerde));
                                btnAtualizar.setOnClickListener(view -> finish());
                                Snackbar.make(tvNome, "Cliente Salvo com Sucesso", Snackbar.LENGTH_LONG).show();

                                // Reset last, because clearing the fields above set the flag to
                                // true through the watcher. The empty form then counts as
                                // unchanged.
                                isAlteracao = false;
                            }
                        }.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
    }

    /**
     * Confirm that all inputs are correct or not.
     */
    private void confirmarCadastro() {

        // Every check runs even when an earlier one fails, so all field errors show at once.
        // Example: name 'Jo' (2 chars) and phone '1234567' (7 chars) both get errors, while an
        // empty e-mail passes.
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

        // Errors are cleared only when all three checks pass. On any failure the shown errors stay
        // and nothing is saved.
        if (valid && validEmail && validTelefone) {
            tvNome.setError(null);
            tvTelefone.setError(null);
            tvEmail.setError(null);
            salvaDados();
        }
    }

    private void checkAlteracao() {
        // With unsaved edits a Sim/Não dialog is shown and its callback finishes the activity;
        // otherwise the activity finishes at once.
        if (isAlteracao) {
            Funcoes.showSimpleAlert(context, "Sair?", "Todas as informações serão descartadas.", "Sim", "Não", true, true, new OnClickCallback() {
                @Override
                public void onClicked(View view, DialogInterface dialogInterface) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        checkAlteracao();
    }
}
