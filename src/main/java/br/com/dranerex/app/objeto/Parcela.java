/*
 * Holds one instalment, with its date, number, amount and received flag, as a Firestore-mapped
 * object whose fields are public and also exposed through getters and setters.
 */
package br.com.dranerex.app.objeto;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;

@IgnoreExtraProperties
public class Parcela implements Serializable {
    public Long dataDaParcela;
    public Integer numParcelaAtual;
    public Double vlrParcela;
    public Boolean vlrRecebido;

    public Parcela(){}

    public Long getDataDaParcela() {
        return dataDaParcela;
    }

    public void setDataDaParcela(Long dataDaParcela) {
        this.dataDaParcela = dataDaParcela;
    }

    public Integer getNumParcelaAtual() {
        return numParcelaAtual;
    }

    public void setNumParcelaAtual(Integer numParcelaAtual) {
        this.numParcelaAtual = numParcelaAtual;
    }

    public Double getVlrParcela() {
        return vlrParcela;
    }

    public void setVlrParcela(Double vlrParcela) {
        this.vlrParcela = vlrParcela;
    }

    public Boolean getVlrRecebido() {
        // A missing received flag counts as false and is written back to the field, so after the
        // first call the object holds false instead of null.
        if(vlrRecebido == null){
            vlrRecebido = false;
        }
        return vlrRecebido;
    }

    public void setVlrRecebido(Boolean vlrRecebido) {
        this.vlrRecebido = vlrRecebido;
    }
}
