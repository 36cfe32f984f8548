// Stand-in for FirebaseUI Auth's sign-in screen (not served): signs in the one local user and returns RESULT_OK.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

/** Voltar cancela: o Activity termina com RESULT_CANCELED e sem Intent de resultado. */
public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout tela = new LinearLayout(this);
        tela.setOrientation(LinearLayout.VERTICAL);
        tela.setGravity(Gravity.CENTER);

        TextView texto = new TextView(this);
        texto.setText("Entrar com o usuário local");
        tela.addView(texto);

        Button entrar = new Button(this);
        entrar.setText("Entrar");
        entrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAuth.getInstance().entrarUsuarioLocal();
                setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA, new IdpResponse(null)));
                finish();
            }
        });
        tela.addView(entrar);
        setContentView(tela);
    }
}
