/*
 * Completion callback with a no-argument success path and a String error path.
 */
package br.com.dranerex.app.interfaces;

public interface OnSaveComplete {

    public void onSucess();
    public void onError(String error);

}
