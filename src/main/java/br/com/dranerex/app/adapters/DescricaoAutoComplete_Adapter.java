/*
 * Feeds an autocomplete dropdown with description entries. The filter searches an unfiltered copy
 * of the entries, and publishResults replaces the adapter's contents with the sorted matches,
 * which getView then draws as one row per match. ArrayAdapter keeps the constructor's list as its
 * backing store, so items and the adapter's contents are the same list, and clear() and addAll()
 * also change the caller's list. As with Android's Filter, matching runs on a worker thread and
 * publishing runs on the main thread.
 */
package br.com.dranerex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dranerex.app.R;
import br.com.dranerex.app.objeto.DescricaoAutocompletar;
import br.com.dranerex.app.utilitario.Funcoes;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DescricaoAutoComplete_Adapter extends ArrayAdapter<DescricaoAutocompletar> {

    private Context context;
    /**
     * items is the live list read by getView; tempItems is the snapshot that every search reads,
     * and it is needed because publishing a result clears items; suggestions is replaced on each
     * filter run.
     */
    private List<DescricaoAutocompletar> items, tempItems, suggestions;
    /**
     * Pads whole numbers to at least two digits: 5 becomes "05", while 50 and 123 print unchanged.
     */
    private NumberFormat nf = new DecimalFormat("00");
    /**
     * Used only for its currency; the symbol shown is whatever Currency.getSymbol() gives for that
     * currency in the device's display locale.
     */
    private NumberFormat nfC = NumberFormat.getCurrencyInstance(new Locale("pt","BR"));


    public DescricaoAutoComplete_Adapter(Context context, List<DescricaoAutocompletar> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        tempItems = new ArrayList<>(items); // unfiltered copy searched by the filter
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates only when convertView is
        // null.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_item_produto_autocomplete, parent, false);
        }

        // Reads from items, which after a search holds the published matches, so position indexes
        // the filtered list.
        final DescricaoAutocompletar descricao = items.get(position);
        if (descricao != null) {
            ImageView imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
            TextView txtNome = (TextView) view.findViewById(R.id.txtNome);
            TextView txtCodigo = (TextView) view.findViewById(R.id.txtCodigo);
            TextView txtPrecoCompra = (TextView) view.findViewById(R.id.txtPrecoCompra);
            TextView txtPrecoVenda = (TextView) view.findViewById(R.id.txtPrecoVenda);
            TextView txtSimboloMoeda  = (TextView) view.findViewById(R.id.txtSimboloMoeda);


            // Only txtNome is null-checked; the other views are then used as found, so the row
            // layout must provide all of them.
            if (txtNome != null) {
                // Description "creme" with weight/volume 50 and unit "ml" gives "CREME - 50ml".
                String nome = String.format("%s - %s", descricao.getDescricao().toUpperCase(), nf.format(descricao.getPesoVolume())
                        + descricao.getUnidadePesoVolume());
                txtNome.setText(nome);
                txtCodigo.setText(descricao.getCodigoHinode());
                // %.2f without a Locale follows the device default, so 12.5 shows as "(12.50)" or
                // "(12,50)"; the purchase price is in parentheses and the sale price is bare.
                txtPrecoCompra.setText(String.format("(%.2f)", descricao.getPrecoCompra()));
                txtPrecoVenda.setText(String.format("%.2f", descricao.getPrecoVenda()));
                txtSimboloMoeda.setText(nfC.getCurrency().getSymbol());

                String imgUrl = descricao.getImgThumbUrl();
                int[] imgMargin = new int[]{Funcoes.getPixels(1,4), 0};
                Funcoes.loadImageInto(context, imgUrl, imgThumb, null, imgMargin);
            }
        }
        return view;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String str = ((DescricaoAutocompletar) resultValue).getDescricao();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            synchronized(filterResults) {
                // A null constraint yields an empty result, which publishResults treats as no
                // match.
                if (constraint == null) {
                    return new FilterResults();
                }
                try {
                    // A fresh suggestions list is built on every run and handed on as the result
                    // list itself.
                    suggestions = new ArrayList<>();
                    // A row matches when the lowercased constraint is a substring of the
                    // lowercased getDescricao_sem_ascento() or of the lowercased code; "cre"
                    // matches "Creme". The constraint itself is only lowercased.
                    for (DescricaoAutocompletar descricaoAutocompletar : tempItems) {
                        String descricao = descricaoAutocompletar.getDescricao_sem_ascento();
                        String codigo = descricaoAutocompletar.getCodigoHinode();
                        if (descricao.toLowerCase().contains(constraint.toString().toLowerCase())
                                ||codigo.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(descricaoAutocompletar);
                        }
                    }
                    // Sorts by getDescricao() with String.compareTo, which is case-sensitive, so
                    // "Zeta" sorts before "alfa".
                    Collections.sort(suggestions, new Comparator<DescricaoAutocompletar>() {

                        @Override
                        public int compare(DescricaoAutocompletar mobj1, DescricaoAutocompletar mobj2) {
                            String obj1 = mobj1.getDescricao();
                            String obj2 = mobj2.getDescricao();
                            return obj1.compareTo(obj2);
                        }
                    });

                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                } catch (Exception e) {
                    return new FilterResults();
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<DescricaoAutocompletar> tempValues = (ArrayList<DescricaoAutocompletar>) results.values;
            // With no matches the current rows stay and the list is only invalidated; otherwise
            // the matches replace every entry in items.
            if (results != null && results.count > 0) {
                clear();
                addAll(tempValues);
                notifyDataSetChanged();
            }
            else {
                notifyDataSetInvalidated();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }


}
