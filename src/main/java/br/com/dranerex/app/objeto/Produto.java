/*
 * Holds one stock product as a Firestore document and as a Litho catalog row, and carries its own
 * persistence calls. Each method picks a collection: save, delete, upDate and upDateOwnerInfo use
 * CHILD_ROOT, the A_PEDIR methods use CHILD_ROOT_A_PEDIR, deleteFromMostruario uses
 * CHILD_ROOT_MOSTRUARIO and transmigrar uses CHILD_ROOT_TRANS. Except for transmigrar, each write
 * addresses its document through pushKey, which save and saveToAPedir fill with the generated
 * document id, so an object must be saved or loaded with that field before it can be updated or
 * deleted. Successful writes to CHILD_ROOT through save, delete and upDate enqueue
 * UpdateResumoEstoqueWorker through WorkManager, and the compare methods give four orderings for
 * sorting.
 */
package br.com.dranerex.app.objeto;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.com.dranerex.app.layoutComponents.ProdutoCatalogoItem;
import br.com.dranerex.app.utilitario.workers.UpdateResumoEstoqueWorker;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.ComponentRenderInfo;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Lets Firestore map a document into this class even when the document carries fields that have no
 * matching property here.
 */
@IgnoreExtraProperties
public class Produto implements Serializable, Cloneable, Comparable<Produto> {

    /**
     * Firestore collection names; each persistence method below picks one of these as its target.
     */
    public static final String CHILD_ROOT = "ESTOQUE";
    public static final String CHILD_ROOT_MOSTRUARIO = "MOSTRUARIO";
    public static final String CHILD_ROOT_TOP_VENDAS = "V2_0_ESTOQUE_TOP_VENDAS";
    public static final String CHILD_ROOT_TRANS = "V2_0_PRODUTOS";
    public static final String CHILD_ROOT_A_PEDIR = "A_PEDIR";
    public static final String CHILD_ROOT_PEDIDO = "PEDIDO_ITEM";
    /**
     * Values meant for the type field; this class only stores and copies type and never branches
     * on it.
     */
    public static final int TYPE_ITEM = 1010;
    public static final int TYPE_HEADER = 1020;
    public static final int TYPE_ITEM_SEM_ESTOQUE = 1030;

    /**
     * generoOlfativo is a Long, so callers compare it against these int values after unboxing.
     */
    public static final int GENERO_OLFATIVO_MASCULINO = 4030;
    public static final int GENERO_OLFATIVO_FEMININO = 4040;

    private Long dataCadastro;
    private String codigoHinode;
    private String codigoDeBarras;
    private String nome;
    private String descricao;
    private Double precoCompra;
    private Double precoVenda;
    private String categoria;
    private String lote;
    private String validade;
    private String imgThumbUrl;
    private String unidadePesoVolume;
    private Double pesoVolume;
    /**
     * Firestore document id in the collection the product was saved to; set by save and
     * saveToAPedir and used as the key by the update and delete methods.
     */
    private String pushKey;
    private String userOwnerId;
    private String ownerNome;
    private String ownerImgThumbUrl;
    private Double pontos;
    private int type;
    /**
     * Primitive int, so a document without a quantidade field leaves it at 0; it is also the sort
     * key for compareTo and one of the two fields upDate writes.
     */
    private int quantidade;
    private Boolean selecionado;
    private String pedidoId;

    private String grupoOlfativo;
    private String subGrupoOlfativo;
    private Long generoOlfativo;

    /**
     * Stored as a Firestore array; upDate writes the whole list, replacing the stored array.
     */
    private List<String> estoqueGroupId;

    public Produto() {
    }

    public Long getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Long dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public String getCodigoHinode() {
        return codigoHinode;
    }

    public void setCodigoHinode(String codigoHinode) {
        this.codigoHinode = codigoHinode;
    }

    public String getCodigoDeBarras() {
        return codigoDeBarras;
    }

    public void setCodigoDeBarras(String codigoDeBarras) {
        this.codigoDeBarras = codigoDeBarras;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getUserOwnerId() {
        return userOwnerId;
    }

    public void setUserOwnerId(String userOwnerId) {
        this.userOwnerId = userOwnerId;
    }

    public String getUnidadePesoVolume() {
        return unidadePesoVolume;
    }

    public void setUnidadePesoVolume(String unidadePesoVolume) {
        this.unidadePesoVolume = unidadePesoVolume;
    }

    public String getImgThumbUrl() {
        return imgThumbUrl;
    }

    public void setImgThumbUrl(String imgThumbUrl) {
        this.imgThumbUrl = imgThumbUrl;
    }

    public String getLote() {
        return lote;
    }

    public void setLote(String lote) {
        this.lote = lote;
    }

    public String getValidade() {
        return validade;
    }

    public void setValidade(String validade) {
        this.validade = validade;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public Double getPrecoCompra() {
        return precoCompra;
    }

    public void setPrecoCompra(Double precoCompra) {
        this.precoCompra = precoCompra;
    }

    public Double getPrecoVenda() {
        return precoVenda;
    }

    public void setPrecoVenda(Double precoVenda) {
        this.precoVenda = precoVenda;
    }

    public Double getPesoVolume() {
        return pesoVolume;
    }

    public void setPesoVolume(Double pesoVolume) {
        this.pesoVolume = pesoVolume;
    }

    public Double getPontos() {
        return pontos;
    }

    public void setPontos(Double pontos) {
        this.pontos = pontos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public Boolean getSelecionado() {
        return selecionado;
    }

    public void setSelecionado(Boolean selecionado) {
        this.selecionado = selecionado;
    }

    public String getPedidoId() {
        return pedidoId;
    }

    public void setPedidoId(String pedidoId) {
        this.pedidoId = pedidoId;
    }

    public List<String> getEstoqueGroupId() {
        return estoqueGroupId;
    }

    public void setEstoqueGroupId(List<String> estoqueGroupId) {
        this.estoqueGroupId = estoqueGroupId;
    }

    public String getOwnerImgThumbUrl() {
        return ownerImgThumbUrl;
    }

    public void setOwnerImgThumbUrl(String ownerImgThumbUrl) {
        this.ownerImgThumbUrl = ownerImgThumbUrl;
    }

    public String getOwnerNome() {
        return ownerNome;
    }

    public void setOwnerNome(String ownerNome) {
        this.ownerNome = ownerNome;
    }

    public String getGrupoOlfativo() {
        return grupoOlfativo;
    }

    public void setGrupoOlfativo(String grupoOlfativo) {
        this.grupoOlfativo = grupoOlfativo;
    }

    public String getSubGrupoOlfativo() {
        return subGrupoOlfativo;
    }

    public void setSubGrupoOlfativo(String subGrupoOlfativo) {
        this.subGrupoOlfativo = subGrupoOlfativo;
    }

    public Long getGeneroOlfativo() {
        return generoOlfativo;
    }

    public void setGeneroOlfativo(Long generoOlfativo) {
        this.generoOlfativo = generoOlfativo;
    }

    /**
     * Wraps this product in a ProdutoCatalogoItem render info for a Litho section; because it
     * takes a parameter, Firestore does not treat it as a property getter.
     */
    public ComponentRenderInfo getComponentCatalog(ComponentContext componentContext) {

        return ComponentRenderInfo.create()
                .component(ProdutoCatalogoItem.create(componentContext)
                        .produto(this)
                        .build())
                .build();
    }

    public void save() {


        // document() with no path creates a reference with a new random id on the device, before
        // anything is written, so the id is known up front.
        DocumentReference docRef = FirebaseFirestore.getInstance().collection(CHILD_ROOT).document();

        // The id is copied into pushKey before set(this), so the stored document contains its own
        // key; swapping these two lines would store a null pushKey, and objects later loaded from
        // it could not be updated or deleted.
        setPushKey(docRef.getId());
        docRef.set(this).addOnSuccessListener(aVoid -> {

            // Runs only after the write succeeds, so the stock summary worker sees the new
            // product; a failed write schedules nothing.
            OneTimeWorkRequest resumoEstoqueWork = new OneTimeWorkRequest.Builder(UpdateResumoEstoqueWorker.class).build();
            WorkManager.getInstance().enqueue(resumoEstoqueWork);

        });
    }

    public void saveToPedido() {
    }

    /**
     * Same id-then-write order as save but into CHILD_ROOT_A_PEDIR, with no listener attached, so
     * the caller gets no completion signal and no worker is queued.
     */
    public void saveToAPedir() {

        DocumentReference docRef = FirebaseFirestore.getInstance().collection(CHILD_ROOT_A_PEDIR).document();

        setPushKey(docRef.getId());
        docRef.set(this);
    }

    /**
     * Deletes the CHILD_ROOT document keyed by pushKey, so the product must have been saved or
     * loaded with that field first; the summary worker is queued only on success.
     */
    public void delete() {

        FirebaseFirestore.getInstance().collection(CHILD_ROOT)
                .document(getPushKey())
                .delete()
                .addOnSuccessListener(aVoid -> {

                    OneTimeWorkRequest resumoEstoqueWork = new OneTimeWorkRequest.Builder(UpdateResumoEstoqueWorker.class).build();
                    WorkManager.getInstance().enqueue(resumoEstoqueWork);

                });
    }

    public void deleteFromPedido() {
    }

    /**
     * Removes the document with this pushKey from CHILD_ROOT_MOSTRUARIO, so the object must carry
     * the key of the document stored in that collection.
     */
    public void deleteFromMostruario() {

        FirebaseFirestore.getInstance().collection(CHILD_ROOT_MOSTRUARIO)
                .document(getPushKey())
                .delete();
    }

    public void deleteFromAPedir() {

        FirebaseFirestore.getInstance().collection(CHILD_ROOT_A_PEDIR)
                .document(getPushKey())
                .delete();
    }

    /**
     * Sends two separate field updates to the same CHILD_ROOT document instead of one; each
     * success enqueues its own worker, so a full success schedules two summary runs, and one
     * update can succeed while the other fails. update only changes an existing document, so the
     * document must already exist.
     */
    public void upDate() {


        FirebaseFirestore.getInstance().collection(CHILD_ROOT)
                .document(getPushKey())
                .update("quantidade", getQuantidade())
                .addOnSuccessListener(aVoid -> {

                    OneTimeWorkRequest resumoEstoqueWork = new OneTimeWorkRequest.Builder(UpdateResumoEstoqueWorker.class).build();
                    WorkManager.getInstance().enqueue(resumoEstoqueWork);

                });

        FirebaseFirestore.getInstance().collection(CHILD_ROOT)
                .document(getPushKey())
                .update("estoqueGroupId", getEstoqueGroupId())
                .addOnSuccessListener(aVoid -> {

                    OneTimeWorkRequest resumoEstoqueWork = new OneTimeWorkRequest.Builder(UpdateResumoEstoqueWorker.class).build();
                    WorkManager.getInstance().enqueue(resumoEstoqueWork);

                });
    }

    /**
     * Updates only the two owner display fields in one call, leaving quantity and the other fields
     * untouched; no worker is queued.
     */
    public void upDateOwnerInfo() {

        FirebaseFirestore.getInstance().collection(CHILD_ROOT)
                .document(getPushKey())
                .update("ownerNome", getOwnerNome(), "ownerImgThumbUrl", getOwnerImgThumbUrl());

    }

    /**
     * Uses set rather than update, so the whole A_PEDIR document is replaced by this object's
     * current fields and is created if absent.
     */
    public void upDateToAPedir() {

        FirebaseFirestore.getInstance().collection(CHILD_ROOT_A_PEDIR)
                .document(getPushKey())
                .set(this);
    }

    public void upDateToPedido() {
    }

    /**
     * Keyed by codigoHinode instead of a generated id, so products sharing a code land on one
     * document in CHILD_ROOT_TRANS and the last write wins; codigoHinode must be non-null.
     */
    public void transmigrar() {

        FirebaseFirestore.getInstance().collection(CHILD_ROOT_TRANS)
                .document(getCodigoHinode())
                .set(this);
    }

    /**
     * Builds a new Produto by copying values through the accessors; pushKey is copied too, so
     * persistence calls on the copy hit the same stored document as the original.
     */
    public Produto makeCopy() {

        Produto newProduto = new Produto();

        newProduto.setDataCadastro(this.getDataCadastro());
        newProduto.setCodigoHinode(this.getCodigoHinode());
        newProduto.setCodigoDeBarras(this.getCodigoDeBarras());
        newProduto.setNome(this.getNome());
        newProduto.setDescricao(this.getDescricao());
        newProduto.setUserOwnerId(this.getUserOwnerId());
        newProduto.setUnidadePesoVolume(this.getUnidadePesoVolume());
        newProduto.setImgThumbUrl(this.getImgThumbUrl());
        newProduto.setLote(this.getLote());
        newProduto.setValidade(this.getValidade());
        newProduto.setCategoria(this.getCategoria());
        newProduto.setPushKey(this.getPushKey());
        newProduto.setPrecoCompra(this.getPrecoCompra());
        newProduto.setPrecoVenda(this.getPrecoVenda());
        newProduto.setPesoVolume(this.getPesoVolume());
        newProduto.setPontos(this.getPontos());
        newProduto.setType(this.getType());
        newProduto.setQuantidade(this.getQuantidade());
        newProduto.setSelecionado(this.getSelecionado());
        newProduto.setPedidoId(this.getPedidoId());
        newProduto.setGrupoOlfativo(this.getGrupoOlfativo());
        newProduto.setSubGrupoOlfativo(this.getSubGrupoOlfativo());
        newProduto.setGeneroOlfativo(this.getGeneroOlfativo());

        return newProduto;

    }

    /**
     * Orders by quantity from highest to lowest: with this at 3 and i at 5 the result is 5 - 3 =
     * 2, so this sorts after i.
     */
    @Override
    public int compareTo(Produto i) {

        return (i.getQuantidade() - getQuantidade());

    }

    /**
     * Orders by subGrupoOlfativo in reverse alphabetical order because i is the receiver; both
     * products need a non-null value.
     */
    public int compareToS(Produto i) {

        return (i.getSubGrupoOlfativo().compareTo(getSubGrupoOlfativo()));

    }

    /**
     * Orders by nome from A to Z with String.compareTo, which is case-sensitive, so "Zeta" sorts
     * before "alfa"; this product's nome must be non-null.
     */
    public int compareToAZ(Produto i) {

        return getNome().compareTo(i.getNome());

    }

    /**
     * Orders by codigoHinode as text, not as a number: "10" sorts before "9" because '1' is less
     * than '9'.
     */
    public int compareTo12(Produto i) {

        return getCodigoHinode().compareTo(i.getCodigoHinode());

    }
}
