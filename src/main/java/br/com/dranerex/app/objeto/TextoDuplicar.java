/*
 * Plain data holder for a styled text: the text itself, an author name, font and background names,
 * a font size and a font color. Firestore fills and reads it through the getter/setter pairs,
 * skipping any stored field that has no matching property.
 */
package br.com.dranerex.app.objeto;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;

@IgnoreExtraProperties
public class TextoDuplicar implements Serializable {

    private String texto;
    private String nomeAutor;
    private String nomeFonte;
    private String nomeBg;
    /**
     * A long matches the way Firestore returns whole numbers, so a stored size maps here without
     * conversion.
     */
    private long tamFonte;
    /**
     * Stored as a String; no color format is checked or parsed in this class.
     */
    private String corFonte;

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getNomeAutor() {
        return nomeAutor;
    }

    public void setNomeAutor(String nomeAutor) {
        this.nomeAutor = nomeAutor;
    }

    public String getNomeFonte() {
        return nomeFonte;
    }

    public void setNomeFonte(String nomeFonte) {
        this.nomeFonte = nomeFonte;
    }

    public String getNomeBg() {
        return nomeBg;
    }

    public void setNomeBg(String nomeBg) {
        this.nomeBg = nomeBg;
    }

    public long getTamFonte() {
        return tamFonte;
    }

    public void setTamFonte(long tamFonte) {
        this.tamFonte = tamFonte;
    }

    public String getCorFonte() {
        return corFonte;
    }

    public void setCorFonte(String corFonte) {
        this.corFonte = corFonte;
    }
}
