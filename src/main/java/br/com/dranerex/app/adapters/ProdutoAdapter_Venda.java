/*
 * Binds the products of a sales order into a RecyclerView, with three row kinds chosen by each
 * entry's getType: products in stock, products without stock, and headers. Both product kinds
 * share ItemViewHolder and differ only in the inflated layout, so onBindViewHolder fills them the
 * same way and adds a line total of unit price times quantity. Header rows stay in the list but
 * are hidden. When the pedidoExistente flag given to the constructor is true, no click or
 * long-click listeners are attached, so rows of an existing order only display data.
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
import java.util.Locale;

public class ProdutoAdapter_Venda extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed at construction; true stops onBindViewHolder from attaching row listeners.
     */
    private boolean pedidoExistente;
    private LayoutInflater inflater;
    private Context context;
    private List<Produto> produtos;
    private OnProdutoClickListener onClickListener;
    private OnProdutoLongClickListener onLongClickListener;
    /**
     * Two-digit integer pattern, so a quantity of 4 prints "04".
     */
    private NumberFormat nf = new DecimalFormat("00");
    /**
     * Brazilian real formatter, used for the line total.
     */
    private NumberFormat nfC = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView txtNome;

        public HeaderViewHolder(View view) {
            super(view);
            txtNome = view.findViewById(R.id.txtview_header);
        }
    }

    /**
     * Used for both stock layouts, so each of those layouts needs views with the ids looked up
     * here.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgThumb;
        public TextView txtNome;
        public TextView txtQuantidade;
        public TextView txtPreco;
        public TextView txtCodigoHinode;

        public ItemViewHolder(View view) {
            super(view);
            imgThumb = view.findViewById(R.id.imgThumb);
            txtNome = view.findViewById(R.id.txtNome);
            txtQuantidade = view.findViewById(R.id.txtQuantidade);
            txtPreco = view.findViewById(R.id.txtPrecoVenda);
        }
    }

    /**
     * The listeners are never called when pedidoExistente is true, since binding then attaches
     * nothing.
     */
    public ProdutoAdapter_Venda(Context context, boolean pedidoExistente, List<Produto> produtos, OnProdutoClickListener listener, OnProdutoLongClickListener longClickListener) {

        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.produtos = produtos;
        this.onClickListener = listener;
        this.onLongClickListener = longClickListener;
        this.pedidoExistente = pedidoExistente;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {

        View view;
        RecyclerView.ViewHolder holder;

        // 1010: produto com estoque; 1030: produto sem estoque; demais tipos são cabeçalhos
        if (type == Produto.TYPE_ITEM) {

            view = inflater.inflate(R.layout.row_item_produto_mostruario_preco, parent, false);
            holder = new ItemViewHolder(view);

        } else {

            // Reached only for types other than TYPE_ITEM; 1030 reuses ItemViewHolder with the
            // out-of-stock layout, so both product layouts bind identically.
            if (type == 1030) {

                view = inflater.inflate(R.layout.row_item_produto_mostruario_preco_sem_estoque, parent, false);
                holder = new ItemViewHolder(view);

            } else {

                view = inflater.inflate(R.layout.row_header_lista, parent, false);
                holder = new HeaderViewHolder(view);

            }

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i)
    {
        final Produto item = produtos.get(i);

        if (viewHolder instanceof ItemViewHolder) {

            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // A new parameter array is built per bind and handed with a null fourth argument to
            // Funcoes.loadImageInto to fill the thumbnail.
            int[] parametros = new int[]{Funcoes.getPixels(1, 3.0F), 0};
            Funcoes.loadImageInto(context, item.getImgThumbUrl(), holder.imgThumb, null, parametros);

            // Name and weight/volume share one line here, for example "CREME 50g".
            holder.txtNome.setText(String.format("%s %s",
                    item.getNome().toUpperCase(),
                    nf.format(item.getPesoVolume()) + item.getUnidadePesoVolume()));

            holder.txtQuantidade.setText(nf.format(item.getQuantidade()));
            // Line total: a unit price of 12.5 with quantity 3 gives 37.5, shown as R$ 37,50.
            holder.txtPreco.setText(nfC.format(item.getPrecoVenda() * item.getQuantidade()));

            // Listeners are attached only while the order is still being built.
            if (!this.pedidoExistente) {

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

                        // Returning true consumes the long press so no click follows it.
                        return true;
                    }
                });

            }

        }

        if (viewHolder instanceof HeaderViewHolder) {

            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            // Header views are inflated but hidden, and their text is never set, so section titles
            // do not appear in this list.
            holder.txtNome.setVisibility(View.GONE);

        }

    }

    @Override
    public int getItemCount() {
        return produtos.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Returns the raw type, which onCreateViewHolder maps to one of its three layouts.
        return produtos.get(position).getType();
    }
}
