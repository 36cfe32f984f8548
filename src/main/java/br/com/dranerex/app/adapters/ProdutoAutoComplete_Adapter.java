/*
 * Backs an autocomplete text field with ProdutoAutocompletar entries, showing each suggestion's
 * thumbnail, description, code, purchase price and sale price. The constructor keeps the caller's
 * list as the displayed data and copies it once into tempItems, which every search scans as the
 * full catalog. performFiltering runs on the Filter's worker thread and collects entries whose
 * accent-free description or code contains the accent-stripped query, sorted by description;
 * publishResults then replaces the displayed list with those matches. Since the displayed list is
 * the same object given to the superclass and to items, clear and addAll change the caller's list
 * as well.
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
import br.com.dranerex.app.objeto.ProdutoAutocompletar;
import br.com.dranerex.app.utilitario.Funcoes;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ProdutoAutoComplete_Adapter extends ArrayAdapter<ProdutoAutocompletar> {

    private Context context;
    /**
     * Same list object given to ArrayAdapter, so getView reads exactly what clear and addAll leave
     * in the adapter.
     */
    private List<ProdutoAutocompletar> items;
    /**
     * Snapshot taken at construction; searches always run over it, so entries added to the
     * caller's list later cannot be found.
     */
    private List<ProdutoAutocompletar> tempItems;
    /**
     * Replaced with a new list at the start of each filter run.
     */
    private List<ProdutoAutocompletar> suggestions;
    /**
     * Two-digit integer pattern for the weight/volume, so 50 prints "50" and 5 prints "05".
     */
    private NumberFormat nf = new DecimalFormat("00");
    /**
     * Used only for its currency symbol; the prices themselves are formatted with String.format.
     */
    private NumberFormat nfC = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

    public ProdutoAutoComplete_Adapter(Context contex, List<ProdutoAutocompletar> items){

        super(contex, 0, items);
        this.context = contex;
        this.items = items;
        this.tempItems = new ArrayList<ProdutoAutocompletar>(items);
        this.suggestions = new ArrayList<ProdutoAutocompletar>();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the recycled row when one is given, otherwise inflates a new one.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_item_produto_autocomplete, parent, false);

        }

        ProdutoAutocompletar item = items.get(position);

        if (item != null) {

            ImageView imgThumb = convertView.findViewById(R.id.imgThumb);
            TextView txtNome = convertView.findViewById(R.id.txtNome);
            TextView txtCodigo = convertView.findViewById(R.id.txtCodigo);
            TextView txtPrecoCompra = convertView.findViewById(R.id.txtPrecoCompra);
            TextView txtPrecoVenda = convertView.findViewById(R.id.txtPrecoVenda);
            TextView txtSimboloMoeda = convertView.findViewById(R.id.txtSimboloMoeda);

            // Only txtNome is checked; when it exists, the other views are expected in the same
            // layout.
            if (txtNome != null) {

                txtNome.setText(String.format("%s - %s",
                        item.getDescricao().toUpperCase(),
                        nf.format(item.getPesoVolume()) + item.getUnidadePesoVolume()));

                txtCodigo.setText(item.getCodigoHinode());
                // Purchase price in parentheses with two decimals, so 12.5 becomes "(12.50)"; the
                // decimal separator follows the device's default locale, not nfC.
                txtPrecoCompra.setText(String.format("(%.2f)", item.getPrecoCompra()));
                txtPrecoVenda.setText(String.format("%.2f", item.getPrecoVenda()));
                txtSimboloMoeda.setText(nfC.getCurrency().getSymbol());

                int[] parametros = new int[]{Funcoes.getPixels(1, 4.0F), 0};
                Funcoes.loadImageInto(context, item.getImgThumbUrl(), imgThumb, null, parametros);

            }

        }

        return convertView;
    }

    @Override
    public Filter getFilter() {

        // AutoCompleteTextView asks for this filter to build its suggestion list.
        return nameFilter;
    }

    Filter nameFilter = new Filter() {

        // Text placed in the field when a suggestion is picked: the stored description, keeping
        // its accents and case.
        @Override
        public CharSequence convertResultToString(Object resultValue) {

            String str = ((ProdutoAutocompletar) resultValue).getDescricao();
            return str;

        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();

            synchronized(filterResults) {

                // A null query yields empty results, which publishResults treats as no matches.
                if (constraint == null) {

                    return new FilterResults();}

                try {

                    // A fresh list on each run means results already published keep their own list
                    // object.
                    suggestions = new ArrayList<ProdutoAutocompletar>();
                    String busca = Funcoes.stripAccents(constraint.toString());

                    for (ProdutoAutocompletar it : tempItems) {

                        String descricao_sem_ascento = it.getDescricao_sem_ascento();
                        String codigo = it.getCodigoHinode();

                        // Add produto sempre que, inclusive, tenha parte da sequencia constraint
                        if (descricao_sem_ascento.toLowerCase().contains(busca)
                                ||
                                codigo.toLowerCase().contains(busca)) {

                            suggestions.add(it);

                        }

                    }

                    // Orders matches by the accented description with String.compareTo, which
                    // compares character codes, so uppercase letters sort before lowercase.
                    Collections.sort(suggestions, new Comparator<ProdutoAutocompletar>() {

                        @Override
                        public int compare(ProdutoAutocompletar p1, ProdutoAutocompletar p2) {

                            return p1.getDescricao().compareTo(p2.getDescricao());
                        }
                    });

                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();

                } catch (Exception e) {

                    return new FilterResults();
                }

                return filterResults;

            }

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            ArrayList<ProdutoAutocompletar> filterList = (ArrayList<ProdutoAutocompletar>) results.values;
            // Only a non-empty result replaces the shown list; with no matches the previous items
            // stay in the adapter and observers are told the data is invalid.
            if (results != null && results.count > 0) {

                // clear and addAll rewrite the list shared with the caller and with items, and
                // notifyDataSetChanged then redraws the dropdown.
                clear();
                addAll(filterList);
                notifyDataSetChanged();

            }
            else {

                notifyDataSetInvalidated();
            }

        }
    };

}
