/*
 * Carries the details of one card payment: card type, last four digits, number of installments,
 * total, transaction code and VAT. The wrapper types (Integer, Double) let each value stay null
 * when unknown instead of defaulting to 0.
 */
package br.com.dranerex.app.objeto;

import java.io.Serializable;

public class TransacaoInfo implements Serializable {

    private String tipoCard;
    /**
     * Kept as a String so leading zeros, as in "0042", are preserved.
     */
    private String last4Digit;
    /**
     * Null means the installment count was not set, which is different from 0.
     */
    private Integer parcelas;
    private Double total;
    private String codTransacao;
    private Double vat;

    public String getTipoCard() {
        return tipoCard;
    }

    public void setTipoCard(String tipoCard) {
        this.tipoCard = tipoCard;
    }

    public String getLast4Digit() {
        return last4Digit;
    }

    public void setLast4Digit(String last4Digit) {
        this.last4Digit = last4Digit;
    }

    public Integer getParcelas() {
        return parcelas;
    }

    public void setParcelas(Integer parcelas) {
        this.parcelas = parcelas;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public String getCodTransacao() {
        return codTransacao;
    }

    public void setCodTransacao(String codTransacao) {
        this.codTransacao = codTransacao;
    }

    public Double getVat() {
        return vat;
    }

    public void setVat(Double vat) {
        this.vat = vat;
    }
}
