/*
 * Listener whose single method receives the Produto passed on a click.
 */
package br.com.dranerex.app.interfaces;

import br.com.dranerex.app.objeto.Produto;

public interface OnProdutoClickListener {

    public void onClick(Produto produto);
}
