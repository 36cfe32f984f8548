/*
 * Pairs a menu label with an icon int; toString returns the label, and a null icon fails when
 * unboxed.
 */
package br.com.dranerex.app.objeto;

public class ItemMenuIconeTexto {

    public String text;
    public int icon;
    public ItemMenuIconeTexto(String text, Integer icon) {
        this.text = text;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return text;
    }
}
