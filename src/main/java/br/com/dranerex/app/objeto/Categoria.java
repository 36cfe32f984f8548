/*
 * Category whose tipo is TIPO_RECEITA or TIPO_DESPESA, stored per user in Cloud Firestore under
 * V2_0_CONFIGURACAO/{uid}/CATEGORIAS. The two save methods give the object a fresh document id and
 * stamp the signed-in user as owner. They derive inicialCat from the name through
 * Funcoes.iniciaisCatName, then write the object. delete removes a document by id from the same
 * path. getComponent turns the category into a CategoriaItem row for a Litho list.
 */
package br.com.dranerex.app.objeto;

import android.content.Context;
import android.widget.Toast;

import br.com.dranerex.app.layoutComponents.CategoriaItem;
import br.com.dranerex.app.utilitario.Funcoes;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.ComponentRenderInfo;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;

@IgnoreExtraProperties
public class Categoria implements Serializable {
    public static final String CHILD_ROOT_BASE = "CATEGORIAS";
    /**
     * Root collection; each user's categories sit in its CHILD_ROOT_BASE subcollection, under a
     * document named by the user's uid.
     */
    public static final String CHILD_ROOT_COLLECTION = "V2_0_CONFIGURACAO";
    public static final String CHILD_ROOT_COLLECTION_PADRAO = "V2_0_CATEGORIAS_PADRAO";
    /**
     * Values for tipo; getComponent passes tipo on to CategoriaItem unchanged.
     */
    public static final int TIPO_RECEITA = 1010;
    public static final int TIPO_DESPESA = 1020;


    private int tipo;
    private String id;
    private String userOwnerId;
    private String nome;

    private String inicialCat;
    private String colorName;

    public String getId() {
        return id;
    }

    /**
     * id, userOwnerId and inicialCat have private setters and are filled in by save, not by
     * callers.
     */
    private void setId(String documentId) {
        this.id = documentId;
    }

    public String getNome() {
        return nome;

    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getUserOwnerId() {
        return userOwnerId;
    }

    private void setUserOwnerId(String userOwnerId) {
        this.userOwnerId = userOwnerId;
    }

    public String getInicialCat() {
        return inicialCat;
    }

    private void setInicialCat(String inicialCat) {
        this.inicialCat = inicialCat;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public void save(final Context mContext) {
        // With no signed-in user nothing is written, and a short toast is shown on the given
        // context.
        if (FirebaseAuth.getInstance().getUid() != null) {
            final String uid = FirebaseAuth.getInstance().getUid();


            FirebaseFirestore db = FirebaseFirestore.getInstance();
            DocumentReference reference = db.collection(Categoria.CHILD_ROOT_COLLECTION)
                    .document(uid).collection(CHILD_ROOT_BASE).document();


            // The generated id is stored in the object before set, so the written document
            // contains its own id.
            setId(reference.getId());
            setUserOwnerId(uid);

            // Recomputed on every save, so inicialCat matches the name as it stands at write time.
            setInicialCat(Funcoes.iniciaisCatName(getNome()));


            reference.set(this);
        }else {
            Toast.makeText(mContext, "Não foi possível salvar", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same write path as save(Context), but with no signed-in user it does nothing and shows
     * nothing.
     */
    public void save() {
        if (FirebaseAuth.getInstance().getUid() != null) {
            final String uid = FirebaseAuth.getInstance().getUid();


            FirebaseFirestore db = FirebaseFirestore.getInstance();
            DocumentReference reference = db.collection(Categoria.CHILD_ROOT_COLLECTION)
                    .document(uid).collection(CHILD_ROOT_BASE).document();


            setId(reference.getId());
            setUserOwnerId(uid);

            setInicialCat(Funcoes.iniciaisCatName(getNome()));


            reference.set(this);
        }
    }

    /**
     * Static because it needs only the id. The path is rebuilt from the current uid, so it deletes
     * only from the signed-in user's categories.
     */
    public static void delete(Context mContext, String documentId) {
        if (FirebaseAuth.getInstance().getUid() != null) {
            FirebaseFirestore db = FirebaseFirestore.getInstance();

            db.collection(Categoria.CHILD_ROOT_COLLECTION)
                    .document(FirebaseAuth.getInstance().getUid()).collection(CHILD_ROOT_BASE).document(documentId).delete();



        } else {
            Toast.makeText(mContext, "Não foi possível apagar", Toast.LENGTH_SHORT).show();
        }
    }

    public ComponentRenderInfo getComponent(ComponentContext c) {

        return ComponentRenderInfo.create()
                .component(CategoriaItem
                        .create(c)
                        .id(getId())
                        .inicialCat(getInicialCat())
                        .tipo(getTipo())
                        .nome(getNome())

                        .build()
                ).build();
    }

}
