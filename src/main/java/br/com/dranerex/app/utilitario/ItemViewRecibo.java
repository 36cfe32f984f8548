/*
 * A receipt row view that inflates its layout into itself and keeps the three TextViews for item
 * code, item name and value. Each setter only replaces the text of its view.
 */
package br.com.dranerex.app.utilitario;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dranerex.app.R;

public class ItemViewRecibo extends LinearLayout {

    private TextView txtCodItem;
    private TextView txtNomeItem;
    private TextView txtValor;

    public ItemViewRecibo(Context context) {
        super(context);
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // findViewById calls below can find them; inflation must come first.
        View.inflate(context, R.layout.row_item_view_recibo, this);
        txtCodItem = findViewById(R.id.txtCodItem);
        txtNomeItem = findViewById(R.id.txtNomeItem);
        txtValor = findViewById(R.id.txtValor);
    }

    public void setTxtCodItem(String data) {
        txtCodItem.setText(data);
    }

    public void setTxtNomeItem(String nomeItem) {
        txtNomeItem.setText(nomeItem);
    }

    public void setTxtValor(String valor) {
        txtValor.setText(valor);
    }
}
