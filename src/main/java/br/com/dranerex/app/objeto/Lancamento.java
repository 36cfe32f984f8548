/*
 * Models one financial entry (an income or an expense) that is stored as a Firestore document, or
 * a header row in a list when tipo holds a header value. Each save variant stamps the entry with
 * ids taken from its target document. When the entry is not yet marked received, the save also
 * writes a feed notification under the same id, in one batch with the entry. Once the write
 * succeeds, a save enqueues UpdateResumoSaldoWorker. saveFixa writes a per-month copy keyed by
 * uniqueKey, and only if that copy does not exist yet. getComponent turns the same object into the
 * Litho row that matches its tipo.
 */
package br.com.dranerex.app.objeto;

import android.app.FragmentManager;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.com.dranerex.app.layoutComponents.LancamentoHeader;
import br.com.dranerex.app.layoutComponents.LancamentoHeaderCategoria;
import br.com.dranerex.app.layoutComponents.LancamentoHeaderToday;
import br.com.dranerex.app.layoutComponents.LancamentoReceita;
import br.com.dranerex.app.utilitario.workers.UpdateResumoSaldoWorker;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.ComponentRenderInfo;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;

@IgnoreExtraProperties
public class Lancamento implements Serializable {

    /**
     * Name of the Firestore collection that holds entries; every save, saveEdited and saveFixa
     * builds its document reference from it.
     */
    public static final String CHILD_ROOT = "V2_0_LANCAMENTOS";

    /**
     * Values for tipo that mark a real entry; getTipoNotification, the notification title and
     * getComponent each branch on them.
     */
    public static final int TIPO_RECEITA = 1010;
    public static final int TIPO_DESPESA = 1020;

    public static final int ORDEM_DATA = 4010;
    public static final int ORDEM_CATEGORIA = 4020;

    /**
     * Values for tipo that turn the object into a list header; getComponent then renders only
     * descricao, as the header text.
     */
    public static final int TIPO_HEADER = 9900;
    public static final int TIPO_HEADER_TODAY = 9905;
    public static final int TIPO_HEADER_CATEGORIA = 9910;

    /**
     * Set from FirebaseAuth's current uid by the three save overloads, just before writing;
     * saveEdited and saveFixa leave it as it is.
     */
    private String userOwnerId;
    private Long dtVencimento;
    /**
     * Id of the Firestore document this entry lives in; the matching notification document uses
     * the same id, which is how geraNotifications finds it again.
     */
    private String movimentacaoId;

    private String descricao;
    private String categoria;
    private String iniciaisCat;
    private Double valor;
    private Long parcTotal;
    private Long parcAtual;

    private Boolean fixa;
    private Boolean original;
    private Boolean recebido;
    /**
     * Read and written only through its accessors here; no method in this class derives anything
     * from it.
     */
    private Long qtdRepetir;
    private Long tipoRepetir;

    /**
     * Passed unchanged into the row component for income and expense rows.
     */
    private Map<String, Object> precoInfo;

    /**
     * Primitive, so an entry with no value set reads as 0, which matches no constant and falls to
     * the default branch in getComponent.
     */
    private int tipo;
    /**
     * save() and save(reference) set this to the document id, so it equals movimentacaoId.
     * saveFixa keeps it and appends a month suffix to build the copy's id, so every monthly copy
     * of one entry shares the same uniqueKey.
     */
    private String uniqueKey;

    private String pedidoId;
    private String proxLancamentoId;
    /**
     * Copied onto the feed notification only together with proxLancamentoId, and only when both
     * are non-null.
     */
    private Long proxDtVencimento;

    /**
     * Carried only into the rendered component; nothing in this class sorts by it.
     */
    private int sortOrder;
    private Cliente cliente;

    public Lancamento() {
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Long getDtVencimento() {
        return dtVencimento;
    }

    public void setDtVencimento(Long dtVencimento) {
        this.dtVencimento = dtVencimento;
    }

    public Boolean getOriginal() {
        return original;
    }

    public void setOriginal(Boolean original) {
        this.original = original;
    }

    public Boolean getFixa() {
        return fixa;
    }

    public void setFixa(Boolean fixa) {
        this.fixa = fixa;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public Boolean getRecebido() {
        return recebido;
    }

    public void setRecebido(Boolean recebido) {
        this.recebido = recebido;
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

    private void setUserOwnerId(String userOwnerId) {
        this.userOwnerId = userOwnerId;
    }

    public String getMovimentacaoId() {
        return movimentacaoId;
    }

    private void setMovimentacaoId(String movimentacaoId) {
        this.movimentacaoId = movimentacaoId;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    private void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getIniciaisCat() {
        return iniciaisCat;
    }

    public void setIniciaisCat(String iniciaisCat) {
        this.iniciaisCat = iniciaisCat;
    }

    public Map<String, Object> getPrecoInfo() {
        return precoInfo;
    }

    public void setPrecoInfo(Map<String, Object> precoInfo) {
        this.precoInfo = precoInfo;
    }

    public Long getQtdRepetir() {
        return qtdRepetir;
    }

    public void setQtdRepetir(Long qtdRepetir) {
        this.qtdRepetir = qtdRepetir;
    }

    public Long getTipoRepetir() {
        return tipoRepetir;
    }

    public void setTipoRepetir(Long tipoRepetir) {
        this.tipoRepetir = tipoRepetir;
    }

    public Long getParcAtual() {
        return parcAtual;
    }

    public void setParcAtual(Long parcAtual) {
        this.parcAtual = parcAtual;
    }

    public Long getParcTotal() {
        return parcTotal;
    }

    public void setParcTotal(Long parcTotal) {
        this.parcTotal = parcTotal;
    }

    public String getPedidoId() {
        return pedidoId;
    }

    public void setPedidoId(String pedidoId) {
        this.pedidoId = pedidoId;
    }

    public String getProxLancamentoId() {
        return proxLancamentoId;
    }

    public void setProxLancamentoId(String proxLancamentoId) {
        this.proxLancamentoId = proxLancamentoId;
    }

    public Long getProxDtVencimento() {
        return proxDtVencimento;
    }

    public void setProxDtVencimento(Long proxDtVencimento) {
        this.proxDtVencimento = proxDtVencimento;
    }

    /**
     * Maps the entry type to the notification type code: income gives 8820, expense gives 8810,
     * and any other tipo (such as a header value) gives 1010.
     */
    private int getTipoNotification() {
        int tipo;
        if (getTipo() == Lancamento.TIPO_RECEITA) {
            tipo = 8820;
        } else if (getTipo() == Lancamento.TIPO_DESPESA) {
            tipo = 8810;
        } else {
            tipo = 1010;
        }
        return tipo;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public void save() {

        setUserOwnerId(FirebaseAuth.getInstance().getUid());
        DocumentReference reference = FirebaseFirestore.getInstance().collection(Lancamento.CHILD_ROOT).document();
        // The notification uses the entry's id as its own id, so the two documents are paired
        // one-to-one, and a later write to either id overwrites the same pair.
        DocumentReference notificationReference = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(reference.getId());

        // The ids must be set before the write below, because Firestore serializes this object
        // through its getters when set is called; set afterwards, they would be missing from the
        // stored document.
        this.setUniqueKey(reference.getId());
        this.setMovimentacaoId(reference.getId());

        // recebido must be non-null here, since the Boolean is unboxed. Only entries not yet
        // received get a notification, with the title chosen by tipo and the trimmed descricao as
        // its message, so descricao must be non-null too.
        if (!getRecebido()) {
            FeedNotification mFeedNotification;
            mFeedNotification = new FeedNotification();
            mFeedNotification.setDtVencimento(getDtVencimento());
            mFeedNotification.setValor(valor);
            mFeedNotification.setTipo(getTipoNotification());
            mFeedNotification.setTitulo(getTipo() == Lancamento.TIPO_DESPESA ? "Despesa a pagar" : "Receita a receber");
            mFeedNotification.setMensagem(getDescricao().trim());
            mFeedNotification.setPushKey(reference.getId());
            mFeedNotification.setUserOwnerId(FirebaseAuth.getInstance().getUid());
            mFeedNotification.setLancamentoId(this.getMovimentacaoId());
            mFeedNotification.setCategoriaLancamento(this.getCategoria());
            if (this.getProxLancamentoId() != null && this.getProxDtVencimento() != null) {
                mFeedNotification.setProxLancamentoId(this.getProxLancamentoId());
                mFeedNotification.setProxDtVencimento(this.getProxDtVencimento());
            }
            // The batch commits both documents atomically, so the entry is never stored without
            // its notification, or the reverse.
            FirebaseFirestore.getInstance().batch()
                    .set(reference, this)
                    .set(notificationReference, mFeedNotification)
                    .commit().addOnSuccessListener(aVoid -> {
                // The worker is enqueued only in the success listener; if the commit fails,
                // nothing is enqueued and the lambda never runs.
                OneTimeWorkRequest saveRequest = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                WorkManager.getInstance().enqueue(saveRequest);
            });
        } else {
            reference.set(this).addOnSuccessListener(documentReference -> {
                OneTimeWorkRequest saveRequest = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                WorkManager.getInstance().enqueue(saveRequest);
            });
        }
    }

    /**
     * Same flow as save(), but writes to a reference the caller chooses. Because set replaces the
     * whole document, calling this on an existing entry overwrites it, and if the entry is
     * unreceived it also overwrites its notification.
     */
    public void save(DocumentReference reference) {

        setUserOwnerId(FirebaseAuth.getInstance().getUid());
        DocumentReference notificationReference = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(reference.getId());

        this.setUniqueKey(reference.getId());
        this.setMovimentacaoId(reference.getId());

        if (!getRecebido()) {
            FeedNotification mFeedNotification;
            mFeedNotification = new FeedNotification();
            mFeedNotification.setDtVencimento(getDtVencimento());
            mFeedNotification.setValor(valor);
            mFeedNotification.setTipo(getTipoNotification());
            mFeedNotification.setTitulo(getTipo() == Lancamento.TIPO_DESPESA ? "Despesa a pagar" : "Receita a receber");
            mFeedNotification.setMensagem(getDescricao().trim());
            mFeedNotification.setPushKey(reference.getId());
            mFeedNotification.setUserOwnerId(FirebaseAuth.getInstance().getUid());
            mFeedNotification.setLancamentoId(this.getMovimentacaoId());
            mFeedNotification.setCategoriaLancamento(this.getCategoria());
            if (this.getProxLancamentoId() != null && this.getProxDtVencimento() != null) {
                mFeedNotification.setProxLancamentoId(this.getProxLancamentoId());
                mFeedNotification.setProxDtVencimento(this.getProxDtVencimento());
            }
            FirebaseFirestore.getInstance().batch()
                    .set(reference, this)
                    .set(notificationReference, mFeedNotification)
                    .commit().addOnSuccessListener(aVoid -> {
                OneTimeWorkRequest saveRequest = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                WorkManager.getInstance().enqueue(saveRequest);
            });
        } else {
            reference.set(this).addOnSuccessListener(documentReference -> {
                OneTimeWorkRequest saveRequest = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                WorkManager.getInstance().enqueue(saveRequest);
            });
        }
    }

    /**
     * Like save(reference), except for how uniqueKey is chosen. An empty argument makes uniqueKey
     * the reference id; any other argument only selects the else branch, which keeps the uniqueKey
     * already on this object. The argument must not be null, since equals is called on it.
     */
    public void save(DocumentReference reference, String uniqueKey) {

        setUserOwnerId(FirebaseAuth.getInstance().getUid());
        DocumentReference notificationReference = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(reference.getId());

        if (uniqueKey.equals("")) {
            this.setUniqueKey(reference.getId());
        } else {
            this.setUniqueKey(this.getUniqueKey());
        }
        this.setMovimentacaoId(reference.getId());

        if (!getRecebido()) {
            FeedNotification mFeedNotification;
            mFeedNotification = new FeedNotification();
            mFeedNotification.setDtVencimento(getDtVencimento());
            mFeedNotification.setValor(valor);
            mFeedNotification.setTipo(getTipoNotification());
            mFeedNotification.setTitulo(getTipo() == Lancamento.TIPO_DESPESA ? "Despesa a pagar" : "Receita a receber");
            mFeedNotification.setMensagem(getDescricao().trim());
            mFeedNotification.setPushKey(reference.getId());
            mFeedNotification.setUserOwnerId(FirebaseAuth.getInstance().getUid());
            mFeedNotification.setLancamentoId(this.getMovimentacaoId());
            mFeedNotification.setCategoriaLancamento(this.getCategoria());
            if (this.getProxLancamentoId() != null && this.getProxDtVencimento() != null) {
                mFeedNotification.setProxLancamentoId(this.getProxLancamentoId());
                mFeedNotification.setProxDtVencimento(this.getProxDtVencimento());
            }
            FirebaseFirestore.getInstance().batch()
                    .set(reference, this)
                    .set(notificationReference, mFeedNotification)
                    .commit().addOnSuccessListener(aVoid -> {
                OneTimeWorkRequest saveRequest = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                WorkManager.getInstance().enqueue(saveRequest);
            });
        } else {
            reference.set(this).addOnSuccessListener(documentReference -> {
                OneTimeWorkRequest saveRequest = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                WorkManager.getInstance().enqueue(saveRequest);
            });
        }
    }

    /**
     * Overwrites the stored entry at movimentacaoId with the current fields. It does not touch the
     * notification, ownership or the worker, so movimentacaoId must already be set by an earlier
     * save or by loading from Firestore.
     */
    public void saveEdited() {

        DocumentReference reference = FirebaseFirestore.getInstance().collection(Lancamento.CHILD_ROOT).document(this.getMovimentacaoId());
        reference.set(this);
    }

    /**
     * Writes the notification for an already stored entry, keyed by movimentacaoId, with pushKey
     * equal to that same id. Received entries get nothing. This is a single write: no batch, and
     * no worker is enqueued.
     */
    public void geraNotifications() {

        DocumentReference notificationReference = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(this.getMovimentacaoId());

        if (!this.getRecebido()) {
            FeedNotification mFeedNotification;
            mFeedNotification = new FeedNotification();
            mFeedNotification.setDtVencimento(this.getDtVencimento());
            mFeedNotification.setValor(valor);
            mFeedNotification.setTipo(this.getTipoNotification());
            mFeedNotification.setTitulo(getTipo() == Lancamento.TIPO_DESPESA ? "Despesa a pagar" : "Receita a receber");
            mFeedNotification.setMensagem(this.getDescricao().trim());
            mFeedNotification.setPushKey(notificationReference.getId());
            mFeedNotification.setUserOwnerId(FirebaseAuth.getInstance().getUid());
            mFeedNotification.setLancamentoId(this.getMovimentacaoId());
            mFeedNotification.setCategoriaLancamento(this.getCategoria());
            if (this.getProxLancamentoId() != null && this.getProxDtVencimento() != null) {
                mFeedNotification.setProxLancamentoId(this.getProxLancamentoId());
                mFeedNotification.setProxDtVencimento(this.getProxDtVencimento());
            }

            notificationReference.set(mFeedNotification);
        }
    }

    /**
     * Materialises one month's copy of a recurring entry. The copy id is uniqueKey plus "__" plus
     * year_month of dtVencimento, and it is written only if no document with that id exists, so
     * calling this again for the same month is a no-op.
     */
    public void saveFixa() {

        // Calendar.getInstance uses the device's default time zone, so a due date near a month
        // boundary can fall into a different month key on devices in other zones.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(this.getDtVencimento());
        // Calendar.MONTH counts from 0, so a due date in March gives a key ending in "_2" and one
        // in December gives "_11".
        String key = cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.MONTH);

        DocumentReference reference = FirebaseFirestore.getInstance().collection(Lancamento.CHILD_ROOT).document(this.getUniqueKey() + "__" + key);
        DocumentReference notificationReference = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(reference.getId());

        this.setUniqueKey(this.getUniqueKey());
        // Copies produced here are stored with original set to false; movimentacaoId becomes the
        // per-month id, so the notification is paired with the copy rather than with the source
        // entry.
        this.setOriginal(false);
        this.setMovimentacaoId(reference.getId());
        // The existence check and the write are two separate steps. Everything after them runs
        // asynchronously in the listener, so this method returns before anything is written.
        reference.get().addOnSuccessListener(documentSnapshot -> {

            // An existing copy for this month is left untouched, including any changes already
            // made to it, such as recebido.
            if (!documentSnapshot.exists()) {

                if (!this.getRecebido()) {
                    FeedNotification mFeedNotification;
                    mFeedNotification = new FeedNotification();
                    mFeedNotification.setDtVencimento(this.getDtVencimento());
                    mFeedNotification.setValor(valor);
                    mFeedNotification.setTipo(this.getTipoNotification());
                    mFeedNotification.setTitulo(getTipo() == Lancamento.TIPO_DESPESA ? "Despesa a pagar" : "Receita a receber");
                    mFeedNotification.setMensagem(this.getDescricao().trim());
                    mFeedNotification.setPushKey(reference.getId());
                    mFeedNotification.setUserOwnerId(FirebaseAuth.getInstance().getUid());
                    mFeedNotification.setLancamentoId(this.getMovimentacaoId());
                    mFeedNotification.setCategoriaLancamento(this.getCategoria());
                    if (this.getProxLancamentoId() != null && this.getProxDtVencimento() != null) {
                        mFeedNotification.setProxLancamentoId(this.getProxLancamentoId());
                        mFeedNotification.setProxDtVencimento(this.getProxDtVencimento());
                    }

                    // Same atomic entry-plus-notification write as in save(), followed by the same
                    // worker enqueue on success.
                    FirebaseFirestore.getInstance().batch()
                            .set(reference, this)
                            .set(notificationReference, mFeedNotification)
                            .commit().addOnSuccessListener(aVoid -> {
                        OneTimeWorkRequest saveRequest = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                        WorkManager.getInstance().enqueue(saveRequest);
                    });
                } else {
                    reference.set(this).addOnSuccessListener(documentReference -> {
                        OneTimeWorkRequest saveRequest = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                        WorkManager.getInstance().enqueue(saveRequest);
                    });
                }

            }

        });

    }

    /**
     * Builds the list row for this object. Income and expense rows get identical LancamentoReceita
     * props, so the component itself tells them apart through tipo.
     */
    public ComponentRenderInfo getComponent(ComponentContext mComponentContext, FragmentManager mFragmentManager) {

        ComponentRenderInfo mCri;
        switch (this.getTipo()) {
            case TIPO_RECEITA:
                mCri = ComponentRenderInfo.create().component(
                        LancamentoReceita.create(mComponentContext)
                                .categoria(this.getCategoria())
                                .descricao(this.getDescricao())
                                .dtVencimento(this.getDtVencimento())
                                .fixa(this.getFixa())
                                .recebido(this.getRecebido())
                                .tipo(this.getTipo())
                                .valor(this.getValor())
                                .precoInfo(this.getPrecoInfo())
                                .itemId(this.getUniqueKey())
                                .pedidoId(this.getPedidoId())
                                .parcAtual(this.getParcAtual())
                                .parcTotal(this.getParcTotal())
                                .movimentacaoId(this.getMovimentacaoId())
                                .proxLancamentoId(this.getProxLancamentoId())
                                .fragManager(mFragmentManager)
                                .sortOrder(this.getSortOrder())
                                .build()).build();
                break;
            case TIPO_DESPESA:
                mCri = ComponentRenderInfo.create().component(
                        LancamentoReceita.create(mComponentContext)
                                .categoria(this.getCategoria())
                                .descricao(this.getDescricao())
                                .dtVencimento(this.getDtVencimento())
                                .fixa(this.getFixa())
                                .recebido(this.getRecebido())
                                .tipo(this.getTipo())
                                .valor(this.getValor())
                                .precoInfo(this.getPrecoInfo())
                                .itemId(this.getUniqueKey())
                                .pedidoId(this.getPedidoId())
                                .parcAtual(this.getParcAtual())
                                .parcTotal(this.getParcTotal())
                                .movimentacaoId(this.getMovimentacaoId())
                                .proxLancamentoId(this.getProxLancamentoId())
                                .fragManager(mFragmentManager)
                                .sortOrder(this.getSortOrder())
                                .build()).build();
                break;
            // The three header types render only descricao as text, so header rows need no amount,
            // date or ids.
            case TIPO_HEADER:
                mCri = ComponentRenderInfo.create().component(
                        LancamentoHeader.create(mComponentContext)
                                .text(this.getDescricao()).build()).build();
                break;
            case TIPO_HEADER_TODAY:
                mCri = ComponentRenderInfo.create().component(
                        LancamentoHeaderToday.create(mComponentContext)
                                .text(this.getDescricao()).build()).build();
                break;
            case TIPO_HEADER_CATEGORIA:
                mCri = ComponentRenderInfo.create().component(
                        LancamentoHeaderCategoria.create(mComponentContext)
                                .text(this.getDescricao()).build()).build();
                break;
            // Any other tipo, including the 0 of an unset field, is also drawn as a
            // LancamentoReceita row. The props are the same except that precoInfo and itemId are
            // not passed.
            default:

                mCri = ComponentRenderInfo.create().component(
                        LancamentoReceita.create(mComponentContext)
                                .categoria(this.getCategoria())
                                .descricao(this.getDescricao())
                                .dtVencimento(this.getDtVencimento())
                                .fixa(this.getFixa())
                                .recebido(this.getRecebido())
                                .tipo(this.getTipo())
                                .valor(this.getValor())
                                .pedidoId(this.getPedidoId())
                                .parcAtual(this.getParcAtual())
                                .parcTotal(this.getParcTotal())
                                .movimentacaoId(this.getMovimentacaoId())
                                .proxLancamentoId(this.getProxLancamentoId())
                                .fragManager(mFragmentManager)
                                .sortOrder(this.getSortOrder())
                                .build()).build();
                break;
        }

        return mCri;
    }
}
