/*
 * An installment row view that inflates its layout into itself and keeps the views for payment
 * date, installment number and installment value. setClick attaches one listener to all three
 * texts. The String overload of setTxtNumParcela changes the text; the TextView overload replaces
 * the stored view reference.
 */
package br.com.dranerex.app.utilitario;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dranerex.app.R;

public class ParcelaView extends LinearLayout {

    private TextView txtPagarHoje;
    private TextView txtNumParcela;
    private TextView txtVlrParcela;

    public ParcelaView(Context context) {
        super(context);
        // Inflating into this layout must happen before the findViewById lookups that follow.
        View.inflate(context, R.layout.row_item_parcela, this);
        txtPagarHoje = findViewById(R.id.txtPagarHoje);
        txtNumParcela = findViewById(R.id.txtNumParcela);
        txtVlrParcela = findViewById(R.id.txtVlrParcela);
    }

    /**
     * Writes the date into txtPagarHoje.
     */
    public void setTxtData(String data) {
        txtPagarHoje.setText(data);
    }

    public void setTxtNumParcela(String numParcela) {
        txtNumParcela.setText(numParcela);
    }

    public void setTxtVlrParcela(String valor) {
        txtVlrParcela.setText(valor);
    }

    /**
     * The listener goes on the three child TextViews, not on this layout, so taps on the row
     * outside those texts do not trigger it.
     */
    public void setClick(View.OnClickListener onClickListener) {

        txtPagarHoje.setOnClickListener(onClickListener);
        txtNumParcela.setOnClickListener(onClickListener);
        txtVlrParcela.setOnClickListener(onClickListener);
    }

    public TextView getTxtNumParcela() {
        return txtNumParcela;
    }

    /**
     * Only the field changes; the layout is untouched, and later text updates go to the given
     * view.
     */
    public void setTxtNumParcela(TextView txtNumParcela) {
        this.txtNumParcela = txtNumParcela;
    }
}
