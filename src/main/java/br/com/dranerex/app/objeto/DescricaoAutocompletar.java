/*
 * Plain data holder for an autocompletion entry, with only getters and setters. It holds a
 * description and its unaccented copy, a thumbnail, a key, a code, a stock flag, a unit and three
 * numeric values. It is Serializable, and extra fields are ignored when it is mapped from
 * Firestore.
 */
package br.com.dranerex.app.objeto;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;

@IgnoreExtraProperties
public class DescricaoAutocompletar implements Serializable{

    private String descricao;
    /**
     * Kept as a separate field that nothing here derives from descricao, so code that sets
     * descricao must set this too.
     */
    private String descricao_sem_ascento;
    private String imgThumbUrl;
    private String pushKey;
    private String codigoHinode;
    /**
     * Boxed Boolean, so a missing value stays null instead of false. Unboxing it without a null
     * check throws NullPointerException.
     */
    private Boolean temNoEstoque;

    private String unidadePesoVolume;
    /**
     * Boxed Doubles, so an absent value stays null rather than 0.0 and can be told apart from a
     * real zero.
     */
    private Double precoCompra;
    private Double precoVenda;
    private Double pesoVolume;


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
