/*
 * Callback that receives a single Graduacao through its one onSelected method.
 */
package br.com.dranerex.app.interfaces;

import br.com.dranerex.app.objeto.Graduacao;

public interface OnGraduacaoSelectCallback {
    void onSelected(Graduacao graduacao);
}
