package br.com.dranerex.app.objeto;

import br.com.dranerex.app.layoutComponents.MostruarioItemRow;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.ComponentRenderInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.Serializable;

public class Mostruario implements Serializable {

    public static final String CHILD_ROOT = "V2_0_MOSTRUARIO";
    public static final String CHILD_ROOT_PRODUTOS = "PRODUTOS";

    private String userOwnerId;
    private String nome;
    private String pushKey;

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

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Mostruario(){
    }

    public void save(){
        // document() creates the id locally, so pushKey is known before the write is sent and can
        // be used right away.
        DocumentReference reference = FirebaseFirestore.getInstance().collection(Mostruario.CHILD_ROOT).document();
        this.setPushKey(reference.getId());
        this.setUserOwnerId(FirebaseAuth.getInstance().getUid());
        reference.set(this);
    }

    public void addProduto(Produto produto){
        // A null product, or one without a pushKey, is skipped without any signal. A product is
        // stored under its own pushKey, so adding it twice leaves a single document holding the
        // latest data.
        if(produto!=null) {
            if(produto.getPushKey()!=null) {
                FirebaseFirestore.getInstance().collection(Mostruario.CHILD_ROOT).document(this.getPushKey())
                        .collection(Mostruario.CHILD_ROOT_PRODUTOS).document(produto.getPushKey()).set(produto);
            }
        }
    }

    public ComponentRenderInfo getComponent(ComponentContext mComponentContext) {
        return ComponentRenderInfo.create().component(
               MostruarioItemRow.create(mComponentContext)
                       .nome(this.getNome())
                       .mostruario(this)
                       .build()).build();
    }

    /**
     * Firestore does not delete subcollections together with their parent, so the PRODUTOS
     * documents are deleted first. The listener runs only if the delete of the showcase succeeds.
     */
    public void excluirMostruario(OnSuccessListener listener) {
        DocumentReference ref = FirebaseFirestore.getInstance().collection(Mostruario.CHILD_ROOT).document(this.getPushKey());
        // The product deletes are fired without waiting for them, and the parent delete is issued
        // straight after. If reading the subcollection fails, nothing is deleted and the listener
        // never runs.
        ref.collection(CHILD_ROOT_PRODUTOS).get().addOnSuccessListener(query -> {
            for (DocumentSnapshot d : query.getDocuments()) {
                d.getReference().delete();
            }
            ref.delete().addOnSuccessListener(task -> listener.onSuccess(task));
        });
    }

    /**
     * update changes only the nome field on the stored document; the local nome field keeps its
     * old value until it is set separately.
     */
    public void rename(String novoNome) {
        FirebaseFirestore.getInstance().collection(Mostruario.CHILD_ROOT).document(this.getPushKey())
                .update("nome", novoNome);
    }
}
