/*
 * Customer record kept in the top-level CLIENTE collection of Cloud Firestore. save assigns the
 * current user as owner, creates a new document, and stores its generated id in pushKey before
 * writing. upDate later overwrites that same document, so pushKey must already be set.
 * getComponent renders the customer as a ClienteItemRow, with the last purchase shown through
 * Funcoes.tempoDesde.
 */
package br.com.dranerex.app.objeto;

import br.com.dranerex.app.layoutComponents.ClienteItemRow;
import br.com.dranerex.app.utilitario.Funcoes;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.ComponentRenderInfo;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;

@IgnoreExtraProperties
public class Cliente implements Serializable {

    public static final String CHILD_ROOT = "CLIENTE";

    /**
     * These fields are public and also have getters and setters; both name the same properties.
     */
    public String nome;
    public String telefone;

    public String userOwnerId;

    public String pushKey;

    public long ultimaCompra;

    public String imgThumbUrl;

    public String email, observacao;

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserOwnerId() {
        return userOwnerId;
    }

    public void setUserOwnerId(String userOwnerId) {
        this.userOwnerId = userOwnerId;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public String getImgThumbUrl() {
        return imgThumbUrl;
    }

    public void setImgThumbUrl(String imgThumbUrl) {
        this.imgThumbUrl = imgThumbUrl;
    }

    public long getUltimaCompra() {
        return ultimaCompra;
    }

    public void setUltimaCompra(long ultimaCompra) {
        this.ultimaCompra = ultimaCompra;
    }
    public void save() {
        // Takes whatever getUid returns, which is null when no user is signed in.
        setUserOwnerId(FirebaseAuth.getInstance().getUid());
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference reference = db.collection(CHILD_ROOT).document();
        // The generated id is set before set(this), so the stored document carries its own key in
        // pushKey.
        setPushKey(reference.getId());
        reference.set(this);
    }

    public void upDate() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Replaces the whole document at pushKey with this object's current fields.
        db.collection(Cliente.CHILD_ROOT).document(getPushKey()).set(this);


    }

    /**
     * Passes the object itself as well as the separate fields, so the row can reach the full
     * customer.
     */
    public ComponentRenderInfo getComponent(ComponentContext c) {

        return ComponentRenderInfo.create()
                .component(ClienteItemRow
                        .create(c)
                        .nome(getNome())
                        .telefone(getTelefone())
                        .url(getImgThumbUrl())
                        .ultimaCompra(Funcoes.tempoDesde(getUltimaCompra()))
                        .cliente(this)
                        .build()
                ).build();
    }

    @Override
    public String toString() {
        // The text form is just the name, or null if it is unset, so anything showing a Cliente as
        // text shows its name.
        return nome;
    }
}
