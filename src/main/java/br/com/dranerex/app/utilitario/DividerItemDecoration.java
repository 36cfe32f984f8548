package br.com.dranerex.app.utilitario;

import android.content.Context;

/**
 * Linha divisória entre as linhas das listas (Clientes, MeuMostruario, EstoqueGrupo). Usa o
 * divisor do tema (android:listDivider) do DividerItemDecoration do androidx.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    /**
     * @param orientation RecyclerView.VERTICAL (1) ou HORIZONTAL (0)
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
