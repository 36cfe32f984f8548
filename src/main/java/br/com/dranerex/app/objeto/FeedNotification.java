/*
 * Describes a feed notification tied to one lancamento and stored in the CHILD_ROOT collection.
 * Firestore fills and reads it through the getters and setters, and save() is the only write path.
 * Unlike models that ask Firestore for a random id, save() uses lancamentoId both as the document
 * id and as pushKey. Each lancamento therefore has at most one notification document, and saving
 * again replaces it.
 */
package br.com.dranerex.app.objeto;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;

/**
 * Unknown fields in a stored document are ignored silently when mapping into this class.
 */
@IgnoreExtraProperties
public class FeedNotification implements Serializable {

    public static final String CHILD_ROOT = "V2_0_FEED_NOTIFICATIONS";

    public static final int TIPO_DESPESA_VENCENDO = 8810;
    public static final int TIPO_RECEITA_VENCENDO = 8820;
    public static final int TIPO_RECEITA_AVISO = 8830;

    private String titulo;
    private String mensagem;
    /**
     * tipo is a plain int; the TIPO_ constants above are the values declared for it in this class.
     */
    private int tipo;
    private String userOwnerId;
    private String pushKey;

    private String lancamentoId;

    /**
     * dtVencimento is a boxed Long, so a document without the field reads back as null, while
     * valor falls back to 0.0.
     */
    private Long dtVencimento;
    private double valor;
    private String categoriaLancamento;

    /**
     * proxDtVencimento is boxed for the same reason and reads back as null when absent.
     */
    private Long proxDtVencimento;

    private String proxLancamentoId;
    /**
     * closed is a primitive boolean, so a document without it reads back as false.
     */
    private boolean closed;

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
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

    public double getValor() {
        return this.valor;
    }

    public void setValor(double v) {
        this.valor = v;
    }

    public String getLancamentoId() {
        return lancamentoId;
    }

    public void setLancamentoId(String lancamentoId) {
        this.lancamentoId = lancamentoId;
    }

    public Long getDtVencimento() {
        return dtVencimento;
    }

    public void setDtVencimento(Long dtVencimento) {
        this.dtVencimento = dtVencimento;
    }

    public Long getProxDtVencimento() {
        return proxDtVencimento;
    }

    public void setProxDtVencimento(Long proxDtVencimento) {
        this.proxDtVencimento = proxDtVencimento;
    }

    public String getProxLancamentoId() {
        return proxLancamentoId;
    }

    public void setProxLancamentoId(String proxLancamentoId) {
        this.proxLancamentoId = proxLancamentoId;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public String getCategoriaLancamento() {
        return categoriaLancamento;
    }

    public void setCategoriaLancamento(String categoriaLancamento) {
        this.categoriaLancamento = categoriaLancamento;
    }



    public void save() {
        // With no signed-in user, the owner is written as null.
        setUserOwnerId(FirebaseAuth.getInstance().getUid());

        // lancamentoId must be set and non-null before save(), because it becomes the document id
        // inside CHILD_ROOT.
        DocumentReference docRef = FirebaseFirestore.getInstance().collection(CHILD_ROOT).document(getLancamentoId());
        setPushKey(getLancamentoId());

        // set() replaces any existing document with the same id, so an earlier notification for
        // this lancamento, including its closed flag, is overwritten.
        docRef.set(this);
    }
}
