/*
 * Upload result callback: success receives a URL, a storage path and a queued flag.
 */
package br.com.dranerex.app.interfaces;

public interface OnUploadImageSaveCallback {
    void onSucess(String url, String storagePath, boolean queued);
    void onError (String error);
}
