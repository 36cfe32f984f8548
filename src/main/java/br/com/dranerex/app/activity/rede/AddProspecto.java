/*
 * Collects a prospect's name, e-mail and phone, checks them and saves them as a Prospecto owned by
 * the signed-in Firebase user. onCreate creates that Prospecto and puts one shared TextWatcher on
 * all three fields, which sets isAlteracao. The button calls confirmarCadastro, and only when
 * every check passes does it call salvaDados. salvaDados saves, fades in the checker, then after a
 * one-second timer resets the form and closes the screen. The back key and the toolbar arrow both
 * go through checkAlteracao, which asks for confirmation only while isAlteracao is true.
 */
package br.com.dranerex.app.activity.rede;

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
import br.com.dranerex.app.objeto.Prospecto;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.TelefoneMaskUtil;

import com.appolica.flubber.Flubber;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.orhanobut.hawk.Hawk;

public class AddProspecto extends AppCompatActivity {

    /**
     * Single record for this screen; its owner id is set once in onCreate, and salvaDados copies
     * the field texts into it just before save().
     */
    private Prospecto prospectoAtual;
    private EditText tvNome,tvEmail,tvTelefone;
    private Button btnAtualizar;
    private Context context;
    private RelativeLayout mProgressBar;
    private ImageView mChecker;
    /**
     * Becomes true on any text change in any of the three fields and is reset to false at the end
     * of the save sequence; it decides whether leaving the screen shows the discard dialog.
     */
    private boolean isAlteracao;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_prospecto);
        context = this;
        Funcoes.statusBarColor(getWindow(),context);
        Hawk.init(context).build();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        prospectoAtual = new Prospecto();
        // FirebaseAuth.getUid() returns null when no user is signed in, so the owner id can be
        // null here.
        prospectoAtual.setUserOwnerId(FirebaseAuth.getInstance().getUid());

        tvNome = findViewById(R.id.nome);
        tvEmail = findViewById(R.id.email);
        tvTelefone = findViewById(R.id.telefone);
        mProgressBar = findViewById(R.id.progressGroup);
        mChecker = findViewById(R.id.checker);
        btnAtualizar = findViewById(R.id.btnAtualizar);
        isAlteracao = false;

        //Adiciona um textChangeListener que dispara a troca de nome do botão de efetivação pra que salve novamente
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isAlteracao = true;
                // Green text marks the "Pronto" state that salvaDados sets after a save. Only in
                // that state is the label, colour and save click restored, so ordinary typing
                // never reassigns the listener.
                if(btnAtualizar.getCurrentTextColor() == getResources().getColor(R.color.corVerde)){
                    btnAtualizar.setText("Salvar Prospecto");
                    btnAtualizar.setTextColor(getResources().getColor(R.color.colorBlack));
                    btnAtualizar.setOnClickListener(v -> confirmarCadastro());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        tvNome.addTextChangedListener(textWatcher);
        tvEmail.addTextChangedListener(textWatcher);
        tvTelefone.addTextChangedListener(textWatcher);
        // The phone mask watcher is added after the shared watcher and is registered on the phone
        // field only.
        tvTelefone.addTextChangedListener(TelefoneMaskUtil.insert(tvTelefone));

        setTitle("Novo Prospecto");
        btnAtualizar.setOnClickListener(v -> confirmarCadastro());

        //VOLTAR
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's up arrow uses the same unsaved-changes check as the back key.
                checkAlteracao();
            }
        });
    }

    public void salvaDados(){
        mProgressBar.setVisibility(View.VISIBLE);

        //Faz o fechamento do Teclado
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        prospectoAtual.setNome(tvNome.getText().toString().trim());
        prospectoAtual.setEmail(tvEmail.getText().toString().trim());
        prospectoAtual.setTelefone(tvTelefone.getText().toString().trim());
        prospectoAtual.save();
        mChecker.setVisibility(View.VISIBLE);

        // Fades the checker in over 800 ms on a spring curve; only onAnimationEnd does any work.
        Flubber.with()
                .animation(Flubber.AnimationPreset.FADE_IN)
                .interpolator(Flubber.Curve.SPRING)
                .duration(800)
                .autoStart(true)
                .createFor(mChecker)
                .addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) { }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A single 1000 ms interval, so onFinish runs about one second after the
                        // 800 ms animation ends.
                        new CountDownTimer(1000, 1000) {
                            public void onTick(long millisUntilFinished) { }
                            public void onFinish() {
                                // The analytics event is logged only once the animation and the
                                // delay have both finished, not at the moment save() is called.
                                FirebaseAnalytics.getInstance(context).logEvent("adicionou_um_prospecto", null);
                                mProgressBar.setVisibility(View.GONE);
                                btnAtualizar.setText("Pronto");
                                btnAtualizar.setTextColor(getResources().getColor(R.color.corVerde));
                                btnAtualizar.setOnClickListener(v -> finish());
                                Snackbar.make(tvNome, "Prospecto Salvo com Sucesso", Snackbar.LENGTH_LONG).show();
                                tvNome.setText("");
                                tvEmail.setText("");
                                tvTelefone.setText("");
                                tvNome.requestFocus();
                                // Clearing the fields fires the shared TextWatcher, which sets
                                // isAlteracao and, because the button is green by then, switches
                                // it back to "Salvar Prospecto". isAlteracao is reset after the
                                // clearing so the empty form counts as unchanged.
                                isAlteracao = false;

                                finish();
                            }
                        }.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) { }

                    @Override
                    public void onAnimationRepeat(Animator animation) { }

                });
    }

    /**
     * All three checks run on every tap, so each failing field shows its own error at once. Name
     * needs at least 3 characters. Phone needs at least 8, counting every character in the field,
     * including any the mask inserts. E-mail is optional but must match Patterns.EMAIL_ADDRESS
     * when filled. Errors are cleared only when all three pass.
     */
    private void confirmarCadastro(){

        boolean nomeOK = false;
        boolean telefoneOK = false;
        // Starts true because an empty e-mail is accepted; only a non-empty, non-matching address
        // sets it false.
        boolean emailOK = true;


        if(tvNome.length() >= 3) {
            nomeOK = true;
        }else{
            tvNome.setError("Digite o nome do prospecto!");
        }

        if(tvTelefone.length() >= 8) {
            telefoneOK = true;
        }else{
            tvTelefone.setError("Digite o telefone do prospecto!");
        }

        if (!TextUtils.isEmpty(tvEmail.getText())){
            if (!Patterns.EMAIL_ADDRESS.matcher(tvEmail.getText()).matches()) {
                tvEmail.setError("Verifique o e-mail digitado!");
                emailOK = false;
            }
        }


        if (nomeOK && telefoneOK && emailOK){
            tvNome.setError(null);
            tvTelefone.setError(null);
            tvEmail.setError(null);
            salvaDados();
        }

    }

    /**
     * With no edits the screen closes at once. Otherwise the activity finishes only through the
     * alert's callback.
     */
    private void checkAlteracao(){
        if(isAlteracao){
            Funcoes.showSimpleAlert(context,"Sair?", "Todas as informações serão descartadas.", "Sim", "Não", true, true, new OnClickCallback() {
                @Override
                public void onClicked(View view, DialogInterface v) {
                    finish();
                }
            });
        }else{
            finish();
        }
    }
    /**
     * Overridden so the back key runs the discard check instead of closing directly.
     */
    @Override
    public void onBackPressed() {
        checkAlteracao();
    }
}
