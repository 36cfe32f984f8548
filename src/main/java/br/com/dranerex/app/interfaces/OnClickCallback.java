/*
 * Callback that receives a clicked View and a DialogInterface in one call.
 */
package br.com.dranerex.app.interfaces;

import android.content.DialogInterface;
import android.view.View;

public interface OnClickCallback {
    void onClicked(View v, DialogInterface dialog);

}
