package br.com.dranerex.app.objeto;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

/**
 * Fields in a stored document that have no matching property here are ignored silently when
 * Firestore maps it into this class.
 */
@IgnoreExtraProperties
public class EventoCalendario {

    public static final int TIPO_RECEITA = 5055;
    public static final int TIPO_GENERICO = 5056;
    public static final int TIPO_MANUAL = 5057;

    private int tipo;
    private long dtEvento;
    private String userOwnerId;
    private String titulo;
    private String descricao;
    private String pushKey;
    private String pKey_Pedido;

    private boolean diaTodo;

    public static final String CHILD_ROOT = "EVENTO";

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public long getDtEvento() {
        return dtEvento;
    }

    public void setDtEvento(long dtEvento) {
        this.dtEvento = dtEvento;
    }

    public String getUserOwnerId() {
        return userOwnerId;
    }

    public void setUserOwnerId(String userOwnerId) {
        this.userOwnerId = userOwnerId;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public String getpKey_Pedido() {
        return pKey_Pedido;
    }

    public void setpKey_Pedido(String pKey_Pedido) {
        this.pKey_Pedido = pKey_Pedido;
    }

    public boolean isDiaTodo() {
        return diaTodo;
    }

    public void setDiaTodo(boolean diaTodo) {
        this.diaTodo = diaTodo;
    }

    public void create() {

    }

    public void save() {
        // getUid() is null when nobody is signed in, and the event is then stored with a null
        // owner.
        setUserOwnerId(FirebaseAuth.getInstance().getUid());

        // document() with no argument makes a fresh random id on every call, so saving the same
        // object twice writes two separate events instead of updating one.
        DocumentReference docRef = FirebaseFirestore.getInstance().collection("EVENTO").document();
        // pushKey is set before set(this) so that the id is among the fields written.
        setPushKey(docRef.getId());

        docRef.set(this);
    }
}
