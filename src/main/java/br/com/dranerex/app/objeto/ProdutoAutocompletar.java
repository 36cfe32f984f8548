/*
 * Plain data holder mapped to and from Firestore through its no-argument constructor and
 * getter/setter pairs. It has no persistence methods or behaviour of its own, so the code that
 * reads it decides which collection it comes from.
 */
package br.com.dranerex.app.objeto;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;

@IgnoreExtraProperties
public class ProdutoAutocompletar implements Serializable {

    private String descricao;
    /**
     * The getter and setter keep the underscores, so the Firestore property name is exactly
     * descricao_sem_ascento; renaming them changes which stored field gets mapped.
     */
    private String descricao_sem_ascento;
    private String imgThumbUrl;

    private String pushKey;
    private String codigoHinode;
    /**
     * Boxed Boolean, so a document without this field yields null rather than false; check for
     * null before unboxing.
     */
    private Boolean temNoEstoque;
    private String unidadePesoVolume;
    /**
     * Prices and weight are boxed Doubles and stay null when the document lacks them.
     */
    private Double precoCompra;
    private Double precoVenda;
    private Double pesoVolume;

    public ProdutoAutocompletar() {
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao_sem_ascento() {
        return descricao_sem_ascento;
    }

    public void setDescricao_sem_ascento(String descricao_sem_ascento) {
        this.descricao_sem_ascento = descricao_sem_ascento;
    }

    public String getImgThumbUrl() {
        return imgThumbUrl;
    }

    public void setImgThumbUrl(String imgThumbUrl) {
        this.imgThumbUrl = imgThumbUrl;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public String getCodigoHinode() {
        return codigoHinode;
    }

    public void setCodigoHinode(String codigoHinode) {
        this.codigoHinode = codigoHinode;
    }

    public Boolean getTemNoEstoque() {
        return temNoEstoque;
    }

    public void setTemNoEstoque(Boolean temNoEstoque) {
        this.temNoEstoque = temNoEstoque;
    }

    public String getUnidadePesoVolume() {
        return unidadePesoVolume;
    }

    public void setUnidadePesoVolume(String unidadePesoVolume) {
        this.unidadePesoVolume = unidadePesoVolume;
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

}
