package br.com.dranerex.app.objeto;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;

/**
 * Uma anotação no histórico de um prospecto (Prospecto.logs). Gravada dentro do documento do
 * prospecto, então os nomes dos getters são os nomes dos campos.
 */
@IgnoreExtraProperties
public class ProspectoLog implements Serializable {

    private long dtCriacao;
    private String userId;
    private String userName;
    private String text;

    public ProspectoLog() {
    }

    public long getDtCriacao() {
        return dtCriacao;
    }

    public void setDtCriacao(long dtCriacao) {
        this.dtCriacao = dtCriacao;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
