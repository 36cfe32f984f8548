/*
 * Save result callback: onSucess receives a Profile, and onError receives an error message string.
 */
package br.com.dranerex.app.interfaces;

import br.com.dranerex.app.objeto.Profile;

public interface OnNavProfileSaveCallback {
    void onSucess(Profile profile);
    void onError (String error);
}
