/*
 * Callback that hands back a number both as a String and as a double.
 */
package br.com.dranerex.app.interfaces;

public interface OnNumberPadClose {
    void onSuccess(String numero, double valor);
}
