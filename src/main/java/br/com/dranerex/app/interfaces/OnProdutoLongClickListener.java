/*
 * Listener whose single method receives the Produto passed on a long click.
 */
package br.com.dranerex.app.interfaces;

import br.com.dranerex.app.objeto.Produto;

public interface OnProdutoLongClickListener {

    public void onLongClick(Produto produto);
}
