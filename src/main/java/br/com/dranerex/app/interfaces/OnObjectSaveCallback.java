/*
 * Two-path result callback: an untyped Object on success, a String on error.
 */
package br.com.dranerex.app.interfaces;

public interface OnObjectSaveCallback {
    void onSucess(Object data);
    void onError (String error);

}
