/*
 * One instalment line of a receipt. The constructor inflates row_item_parcela_recibo into this
 * LinearLayout and keeps its three TextViews, and each setter replaces the text of one of them.
 */
package br.com.dranerex.app.utilitario;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dranerex.app.R;

/**
 * Linha de parcela do recibo (número, data, valor), como a ParcelaView, com o layout do recibo.
 */
public class ParcelaViewRecibo extends LinearLayout {

    private TextView txtData;
    private TextView txtNumParcela;
    private TextView txtVlrParcela;

    public ParcelaViewRecibo(Context context) {
        super(context);
        // Inflating with this as the parent attaches the layout's views here, which lets the
        // findViewById calls below find them. So this must run before those lookups.
        View.inflate(context, R.layout.row_item_parcela_recibo, this);
        txtData = findViewById(R.id.txtData);
        txtNumParcela = findViewById(R.id.txtNumParcela);
        txtVlrParcela = findViewById(R.id.txtVlrParcela);
    }

    public void setTxtData(String data) {
        txtData.setText(data);
    }

    public void setTxtNumParcela(String numParcela) {
        txtNumParcela.setText(numParcela);
    }

    public void setTxtVlrParcela(String valor) {
        txtVlrParcela.setText(valor);
    }
}
