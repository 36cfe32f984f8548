/*
 * Binds a mixed list of Produto entries into a RecyclerView, where each entry's getType picks
 * either a product row or a section header. getItemViewType passes that type to
 * onCreateViewHolder, which inflates the matching layout, and onBindViewHolder then fills the
 * holder by checking its class. Product rows show a thumbnail, the upper-cased name with its
 * formatted weight/volume, and the quantity, and they forward taps and long presses to the two
 * listeners given to the constructor. The list passed in is kept by reference and read on every
 * call, so whoever changes it must notify the adapter.
 */
package br.com.dranerex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranerex.app.R;
import br.com.dranerex.app.interfaces.OnProdutoClickListener;
import br.com.dranerex.app.interfaces.OnProdutoLongClickListener;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.utilitario.Funcoes;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class ProdutoAdapter_Mostruario extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<Produto> produtos;
    private OnProdutoClickListener onClickListener;
    private OnProdutoLongClickListener onLongClickListener;
    /**
     * Pattern "00" pads to at least two integer digits and keeps no decimals, so a quantity of 3
     * shows "03" and 125 shows "125"; any fractional part is rounded away.
     */
    private NumberFormat nf = new DecimalFormat("00");

    /**
     * Holder for header rows; only the header's text view is looked up.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView txtNome;

        public HeaderViewHolder(View view) {
            super(view);
            txtNome = view.findViewById(R.id.txtview_header);
        }
    }

    /**
     * Caches the thumbnail, name and quantity views so binding a recycled row does not repeat
     * findViewById.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgThumb;
        public TextView txtNome;
        public TextView txtQuantidade;

        public ItemViewHolder(View view) {
            super(view);
            imgThumb = view.findViewById(R.id.imgThumb);
            txtNome = view.findViewById(R.id.txtNome);
            txtQuantidade = view.findViewById(R.id.txtQuantidade);
        }
    }

    /**
     * The inflater is kept for onCreateViewHolder and the context for image loading; both
     * listeners are called from row events without a null check, so they must be non-null whenever
     * product rows can be touched.
     */
    public ProdutoAdapter_Mostruario(Context context, List<Produto> produtos, OnProdutoClickListener listener, OnProdutoLongClickListener longClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.produtos = produtos;
        this.onClickListener = listener;
        this.onLongClickListener = longClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {

        View view;
        RecyclerView.ViewHolder holder;

        // 1010: tipo de linha de produto; demais tipos são cabeçalhos
        if (type == Produto.TYPE_ITEM) {

            view = inflater.inflate(R.layout.row_item_produto_mostruario, parent, false);
            holder = new ItemViewHolder(view);

        } else {

            view = inflater.inflate(R.layout.row_header_lista, parent, false);
            holder = new HeaderViewHolder(view);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i)
    {
        // The same lookup serves both row kinds, so headers are Produto objects too and their
        // getNome supplies the header text.
        final Produto item = produtos.get(i);

        if (viewHolder instanceof ItemViewHolder) {

            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // A new parameter array is built on each bind and passed with a null fourth argument
            // to Funcoes.loadImageInto, which puts the thumbnail URL into the recycled image view.
            int[] parametros = new int[]{Funcoes.getPixels(2, 3.0F), 0};
            Funcoes.loadImageInto(context, item.getImgThumbUrl(), holder.imgThumb, null, parametros);

            // Name and weight/volume go on two lines; a name "creme" with weight 50 and unit "g"
            // becomes "CREME" above "50g".
            holder.txtNome.setText(String.format("%s\n%s",
                    item.getNome().toUpperCase(),
                    nf.format(item.getPesoVolume()) + item.getUnidadePesoVolume()));

            holder.txtQuantidade.setText(nf.format(item.getQuantidade()));

            // The listeners capture this bind's final item, so a recycled view reports the product
            // it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onClickListener.onClick(item);

                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    onLongClickListener.onLongClick(item);

                    // Returning true consumes the long press, so the normal click does not also
                    // fire.
                    return true;
                }
            });

        }

        // Header rows skip the product setup above and only show the name.
        if (viewHolder instanceof HeaderViewHolder) {

            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            holder.txtNome.setText(item.getNome());

        }

    }

    @Override
    public int getItemCount() {
        return produtos.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Any type other than Produto.TYPE_ITEM makes onCreateViewHolder build a header holder.
        return produtos.get(position).getType();
    }
}
