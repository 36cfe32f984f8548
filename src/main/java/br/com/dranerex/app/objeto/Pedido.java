/*
 * Pedido is a sales order that Firestore maps to and from documents in the PEDIDO collection, and
 * it also builds the Litho card that lists the order. create() assigns the document id, owner,
 * open status, zero total and creation time, so it has to run before save() or delete(), which
 * both use that id. save() writes the order and then lowers the matching ESTOQUE quantities, using
 * the shared init.LIST_PRODUTOS_ESTOQUE list as a cache it clears and refills. delete() removes
 * the order and, once that succeeds, its V2_0_LANCAMENTOS, feed and A_PEDIR documents, and
 * separately adds the order's item quantities back into ESTOQUE.
 */
package br.com.dranerex.app.objeto;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.com.dranerex.app.init;
import br.com.dranerex.app.layoutComponents.CardVenda;
import br.com.dranerex.app.utilitario.workers.UpdateResumoEstoqueWorker;
import br.com.dranerex.app.utilitario.workers.UpdateResumoSaldoWorker;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.ComponentRenderInfo;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Firestore skips document fields that have no matching property on this class instead of failing
 * the mapping, and Serializable lets the whole order, with its lists and nested objects, go
 * through Java serialization.
 */
@IgnoreExtraProperties
public class Pedido implements Serializable {
    /**
     * Name of the Firestore collection that holds orders. create(), save() and delete() all
     * address the order's document inside it by pushKey.
     */
    public static final String CHILD_ROOT = "PEDIDO";
    /**
     * Status codes are stored as plain ints; create() always starts an order at STATUS_EM_ABERTO.
     */
    public static final int STATUS_EM_ABERTO = 2010;
    public static final int STATUS_CONCLUIDO = 2020;

    /**
     * Sale-type codes read by getComponent; only TIPO_VENDA_SUMUP_TOP makes the card receive
     * transacaoInfo.
     */
    public static final int TIPO_VENDA_AVISTA = 3010;
    public static final int TIPO_VENDA_PARCELADO = 3020;
    public static final int TIPO_VENDA_SUMUP_TOP = 3030;
    private long numeroPedido;
    /**
     * Firestore document id of the order, generated in create() and used as the key by save() and
     * delete().
     */
    private String pushKey;
    private String userOwnerId;
    /**
     * May be null after deserialization; getListaDeItens() guards this, but save() reads the field
     * directly.
     */
    private List<Produto> listaDeItens;
    private Double totalDoPedido;
    private int status;
    private Cliente cliente;
    private int tipoVenda;
    private Double desconto;
    private Double entrada;
    private long qtdParcelas;
    /**
     * Creation time in epoch milliseconds, taken from Calendar in create().
     */
    private long dtCriacao;
    private Double valorParcela;
    private List<Parcela> listParcelas;
    private String userThumbUrl;
    private String nomeUser;
    private TransacaoInfo transacaoInfo;
    private String idFatura;


    /**
     * Firestore needs a public no-argument constructor to build the object in toObject and similar
     * mapping calls.
     */
    public Pedido() {
    }

    public long getNumeroPedido() {
        return numeroPedido;
    }

    public void setNumeroPedido(long numeroPedido) {
        this.numeroPedido = numeroPedido;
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

    public Double getTotalDoPedido() {
        return totalDoPedido;
    }

    public void setTotalDoPedido(Double totalDoPedido) {
        this.totalDoPedido = totalDoPedido;
    }

    /**
     * When the list is null this returns a new empty list each call, so items added to that result
     * are not stored on the order.
     */
    public List<Produto> getListaDeItens() {
        if (listaDeItens != null) {
            return listaDeItens;
        }
        return new ArrayList<>();
    }

    public void setListaDeItens(List<Produto> listaDeItens) {
        this.listaDeItens = listaDeItens;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public int getTipoVenda() {
        return tipoVenda;
    }

    public void setTipoVenda(int tipoVenda) {
        this.tipoVenda = tipoVenda;
    }

    public Double getDesconto() {
        return desconto;
    }

    public void setDesconto(Double desconto) {
        this.desconto = desconto;
    }

    public Double getEntrada() {
        return entrada;
    }

    public void setEntrada(Double entrada) {
        this.entrada = entrada;
    }

    public long getQtdParcelas() {
        return qtdParcelas;
    }

    public void setQtdParcelas(long qtdParcelas) {
        this.qtdParcelas = qtdParcelas;
    }

    public long getDtCriacao() {
        return dtCriacao;
    }

    public void setDtCriacao(long dtCriacao) {
        this.dtCriacao = dtCriacao;
    }

    public Double getValorParcela() {
        return valorParcela;
    }

    public void setValorParcela(Double valorParcela) {
        this.valorParcela = valorParcela;
    }

    public List<Parcela> getListParcelas() {
        return listParcelas;
    }

    public void setListParcelas(List<Parcela> listParcelas) {
        this.listParcelas = listParcelas;
    }

    public String getUserThumbUrl() {
        return userThumbUrl;
    }

    public void setUserThumbUrl(String userThumbUrl) {
        this.userThumbUrl = userThumbUrl;
    }

    public String getNomeUser() {
        return nomeUser;
    }

    public void setNomeUser(String nomeUser) {
        this.nomeUser = nomeUser;
    }

    public TransacaoInfo getTransacaoInfo() {
        return transacaoInfo;
    }

    public void setTransacaoInfo(TransacaoInfo transacaoInfo) {
        this.transacaoInfo = transacaoInfo;
    }

    /**
     * document().getId() only generates a new random id on the client and writes nothing. getUid()
     * gives null when no user is signed in, so userOwnerId would then be null.
     */
    public void create() {
        Calendar calendar = Calendar.getInstance();
        FirebaseFirestore firebaseFirebaseDatabase = FirebaseFirestore.getInstance();
        String pushKey = firebaseFirebaseDatabase.collection(CHILD_ROOT).document().getId();

        setPushKey(pushKey);
        setUserOwnerId(FirebaseAuth.getInstance().getUid());
        setStatus(STATUS_EM_ABERTO);
        setTotalDoPedido(0.0);
        setDtCriacao(calendar.getTimeInMillis());
    }

    /**
     * Matches by codigoHinode with equals, calling it on the list element's code, and returns true
     * at the first hit.
     */
    private Boolean contemItem(Produto produto, List<Produto> produtoList) {
        Boolean contem = false;
        for (Produto produto1 : produtoList) {
            if (produto1.getCodigoHinode().equals(produto.getCodigoHinode())) {
                contem = true;
                break;
            }
        }
        return contem;
    }

    /**
     * Returns the first list entry with the same codigoHinode, or null when there is none.
     */
    private Produto pegaItemDaLista(Produto produto, List<Produto> produtoList) {
        Produto produto1 = null;
        for (Produto produtoReturn : produtoList) {
            if (produtoReturn.getCodigoHinode().equals(produto.getCodigoHinode())) {
                 produto1 = produtoReturn;
                 break;
            }
        }
        return produto1;
    }

    /**
     * The extra type test looks at the argument produto, not the list entry, so a non-TYPE_ITEM
     * argument always yields null.
     */
    private Produto pegaItemDaListaEstoque(Produto produto, List<Produto> produtoList) {
        Produto produto1 = null;
        for (Produto produtoReturn : produtoList) {
            if (produtoReturn.getCodigoHinode().equals(produto.getCodigoHinode()) && produto.getType() == Produto.TYPE_ITEM) {
                produto1 = produtoReturn;
                break;
            }
        }
        return produto1;
    }

    /**
     * Sets the quantity on the first entry with the same code and does nothing when no entry
     * matches.
     */
    private void updateItemDaLista(Produto produto, List<Produto> produtoList, int quantidade) {

        for (Produto produtoReturn : produtoList) {
            if (produtoReturn.getCodigoHinode().equals(produto.getCodigoHinode())) {
                produtoReturn.setQuantidade(quantidade);
                break;
            }
        }
    }

    /**
     * List.remove(Object) drops the first element equal to produto. save() passes an instance
     * taken from the list itself, so that element is found.
     */
    private void deleteItemDaLista(Produto produto, List<Produto> produtoList) {
        produtoList.remove(produto);
    }

    /**
     * set(this) replaces the whole order document. The worker is enqueued only after that write
     * succeeds, while the stock query below is started at once and does not wait for it.
     */
    public void save() {
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        firebaseFirestore.collection(CHILD_ROOT).document(getPushKey()).set(this).addOnSuccessListener(task -> {
            OneTimeWorkRequest updateResumoEstoqueWorok = new OneTimeWorkRequest.Builder(UpdateResumoEstoqueWorker.class)
                    .build();
            WorkManager.getInstance().enqueue(updateResumoEstoqueWorok);
        });
        // Deduct sold stock items; items without stock go to the "to order" list
        firebaseFirestore.collection("ESTOQUE")
                .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                .get().addOnSuccessListener(queryDocumentSnapshots -> {
            // An empty result skips the cache rebuild, so init.LIST_PRODUTOS_ESTOQUE keeps
            // whatever it held before.
            if (!queryDocumentSnapshots.isEmpty()) {
                new Thread(() -> {
                    // The shared cache is cleared and reloaded on a background thread, so other
                    // readers of init.LIST_PRODUTOS_ESTOQUE may see it empty or partly filled
                    // meanwhile.
                    init.LIST_PRODUTOS_ESTOQUE.clear();
                    for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                        Produto item = documentSnapshot.toObject(Produto.class);
                        init.LIST_PRODUTOS_ESTOQUE.add(item);
                    }
                    for (Produto produto : listaDeItens) {
                        if (produto.getType() == Produto.TYPE_ITEM) {
                            int quantidade = produto.getQuantidade();
                            Produto itemEstoque = pegaItemDaListaEstoque(produto, init.LIST_PRODUTOS_ESTOQUE);
                            // Worked cases: with stock 5 and sold 3, 5-3=2 > 0, so stock drops to
                            // 2. With stock 3 and sold 3 the result is 0, so the stock document
                            // and cache entry are deleted. With stock 2 and sold 3 the result is
                            // -1, and nothing is written. With no stock entry, nothing is written
                            // either.
                            if (itemEstoque != null && itemEstoque.getQuantidade() - quantidade > 0) {
                                // This lookup returns the same cached object as itemEstoque, so
                                // setQuantidade already updates the cache, and upDate() persists
                                // that new quantity.
                                Produto produto1 = pegaItemDaListaEstoque(produto, init.LIST_PRODUTOS_ESTOQUE);
                                produto1.setQuantidade(itemEstoque.getQuantidade() - quantidade);
                                produto1.upDate();
                                // Writes the item's own, already reduced quantity back onto the
                                // first cached entry with the same code.
                                updateItemDaLista(itemEstoque, init.LIST_PRODUTOS_ESTOQUE, itemEstoque.getQuantidade());
                            } else {
                                if (itemEstoque != null && itemEstoque.getQuantidade() - quantidade == 0) {
                                    itemEstoque.delete();
                                    deleteItemDaLista(itemEstoque, init.LIST_PRODUTOS_ESTOQUE);
                                }
                            }
                        } else {
                            // Only type 1030 entries go to saveToAPedir; TYPE_ITEM entries never
                            // reach this call, whatever their stock.
                            if (produto.getType() == 1030) {
                                produto.saveToAPedir();
                            }
                        }
                    }

                }).start();
            } else {
                // With no stock documents at all, no quantity changes happen and only type 1030
                // entries are forwarded.
                new Thread(() -> {
                    for (Produto produto : listaDeItens) {
                        if (produto.getType() == 1030) {
                            produto.saveToAPedir();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * The cleanup queries run only after the order document is deleted. Both look up related
     * records by pedidoId equal to this order's pushKey.
     */
    public void delete() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.collection(CHILD_ROOT).document(getPushKey()).delete().addOnSuccessListener(aVoid -> {
            // Each matching lancamento is deleted, together with the V2_0_FEED_NOTIFICATIONS
            // document that has the same id.
            firestore.collection("V2_0_LANCAMENTOS")
                    .whereEqualTo("pedidoId", getPushKey())
                    .get()
                    .addOnSuccessListener(queryDocumentSnapshots -> {
                        if (!queryDocumentSnapshots.isEmpty()) {
                            // Calling run() rather than start() executes the loop on the
                            // callback's own thread; no new thread is started.
                            new Thread(() -> {
                                    for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                        documentSnapshot.getReference().delete();
                                        firestore.collection("V2_0_FEED_NOTIFICATIONS").document(documentSnapshot.getId()).delete();
                                    }
                                // The balance summary worker is enqueued only when at least one
                                // lancamento was found and deleted.
                                OneTimeWorkRequest updateResumoSaldoWorker = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class)
                                        .build();
                                WorkManager.getInstance().enqueue(updateResumoSaldoWorker);

                            }).run();
                        }
                    });
            // Removes the A_PEDIR entries that were created for this order.
            firestore.collection("A_PEDIR")
                    .whereEqualTo("pedidoId", getPushKey())
                    .get()
                    .addOnSuccessListener(queryDocumentSnapshots -> {
                        if (!queryDocumentSnapshots.isEmpty()) {
                            new Thread(() -> {
                                    for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                        documentSnapshot.getReference().delete();
                                    }

                            }).run();
                        }
                    });
        });
        // Return the order's stock items to the stock collection
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        // This stock restore is started right away and is not chained to the order delete, so it
        // runs whatever the outcome of that delete.
        firebaseFirestore.collection("ESTOQUE")
                .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                .orderBy("categoria")
                .get().addOnSuccessListener(queryDocumentSnapshots -> {
            new Thread(() -> {
                // Index the user's stock by codigoHinode: estoqueAux maps to quantity and pushAux
                // maps to document id. With duplicate codes the later document in categoria order
                // replaces the earlier one.
                Map<String, Integer> estoqueAux = new HashMap<>();
                Map<String, String> pushAux = new HashMap<>();
                for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                    Produto produto = documentSnapshot.toObject(Produto.class);
                    estoqueAux.put(produto.getCodigoHinode(), produto.getQuantidade());
                    pushAux.put(produto.getCodigoHinode(), produto.getPushKey());
                }
                // Uses the null-safe getter, so an order without items restores nothing but still
                // enqueues the summary worker.
                for (Produto produto : getListaDeItens()) {
                    if (produto.getType() == Produto.TYPE_ITEM) {
                        if (estoqueAux.containsKey(produto.getCodigoHinode())) {
                            // Example: stock 4 plus order quantity 2 gives 6. The order's Produto,
                            // now holding 6 and the stock's pushKey, overwrites the whole stock
                            // document.
                            produto.setQuantidade(produto.getQuantidade() + estoqueAux.get(produto.getCodigoHinode()));
                            String push = pushAux.get(produto.getCodigoHinode());
                            produto.setPushKey(push);
                            firebaseFirestore.collection("ESTOQUE").document(push).set(produto);
                        } else {
                            // With no stock entry for the code, an item without a pushKey gets a
                            // newly generated ESTOQUE document. Otherwise it is written under its
                            // existing pushKey.
                            if (produto.getPushKey() == null) {
                                DocumentReference documentReference = firebaseFirestore.collection("ESTOQUE").document();
                                produto.setPushKey(documentReference.getId());
                                documentReference.set(produto);
                            } else {
                                firebaseFirestore.collection("ESTOQUE").document(produto.getPushKey()).set(produto);
                            }
                        }
                    }
                }
                // Enqueued after every restore run, even when no stock document or item matched.
                OneTimeWorkRequest upateEstoqueResumoWorker = new OneTimeWorkRequest.Builder(UpdateResumoEstoqueWorker.class)
                        .build();
                WorkManager.getInstance().enqueue(upateEstoqueResumoWorker);
            }).run();
        });
    }


    /**
     * Every branch fills the card from getCliente(), so an order without a client cannot be
     * rendered. Only TIPO_VENDA_SUMUP_TOP also passes transacaoInfo.
     */
    public ComponentRenderInfo getComponent(ComponentContext c) {
        switch (getTipoVenda()) {
            case TIPO_VENDA_AVISTA:
                return ComponentRenderInfo.create()
                        .component(CardVenda.create(c)
                                .profileUrl(getCliente().getImgThumbUrl())
                                .codigo(getPushKey())
                                .nome(getCliente().getNome())
                                .email(getCliente().getEmail())
                                .phone(getCliente().getTelefone())
                                .dtCriacao(getDtCriacao())
                                .preco(getTotalDoPedido())
                                .tipo(getTipoVenda())
                                .pedido(this)
                                .build())
                        .build();
            case TIPO_VENDA_PARCELADO:
                return ComponentRenderInfo.create()
                        .component(CardVenda.create(c)
                                .profileUrl(getCliente().getImgThumbUrl())
                                .codigo(getPushKey())
                                .nome(getCliente().getNome())
                                .email(getCliente().getEmail())
                                .phone(getCliente().getTelefone())
                                .dtCriacao(getDtCriacao())
                                .preco(getTotalDoPedido())
                                .tipo(getTipoVenda())
                                .pedido(this)
                                .build())
                        .build();
            case TIPO_VENDA_SUMUP_TOP:
                return ComponentRenderInfo.create()
                        .component(CardVenda.create(c)
                                .profileUrl(getCliente().getImgThumbUrl())
                                .codigo(getPushKey())
                                .nome(getCliente().getNome())
                                .email(getCliente().getEmail())
                                .phone(getCliente().getTelefone())
                                .dtCriacao(getDtCriacao())
                                .preco(getTotalDoPedido())
                                .tipo(getTipoVenda())
                                .pedido(this)
                                .transacao(transacaoInfo)
                                .build())
                        .build();
            // Covers any unrecognised tipoVenda, including 0 for an order whose type was never
            // set, and renders it like a cash sale.
            default:
                return ComponentRenderInfo.create()
                        .component(CardVenda.create(c)
                                .profileUrl(getCliente().getImgThumbUrl())
                                .codigo(getPushKey())
                                .nome(getCliente().getNome())
                                .email(getCliente().getEmail())
                                .phone(getCliente().getTelefone())
                                .dtCriacao(getDtCriacao())
                                .preco(getTotalDoPedido())
                                .tipo(getTipoVenda())
                                .pedido(this)
                                .build())
                        .build();
        }
    }


}
