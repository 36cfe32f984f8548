/*
 * Lists products with their quantity and line total, grouped under section headers in one
 * RecyclerView. Entries whose getType() is 1030 use the product layout, and every other entry is a
 * header titled by getNome(). A tap on a product row goes to the click listener and a long press
 * to the long-click listener, each with the bound Produto.
 */
package br.com.dranerex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class ProdutoAdapter_APedir extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<Produto> produtos;
    private OnProdutoClickListener onClickListener;
    private OnProdutoLongClickListener onLongClickListener;
    /**
     * Pads to at least two digits: quantity 2 shows as "02".
     */
    private NumberFormat nf = new DecimalFormat("00");
    /**
     * Formats the line total as Brazilian currency.
     */
    private NumberFormat nfC = NumberFormat.getCurrencyInstance(new Locale("pt","BR"));

    public ProdutoAdapter_APedir(Context context, List<Produto> produtos, OnProdutoClickListener onItemClickListener,
                                 OnProdutoLongClickListener onItemLongClickListener){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.produtos = produtos;
        onClickListener = onItemClickListener;
        onLongClickListener = onItemLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // 1030 is a to-order product row; any other type is a section header
        if (viewType == 1030) {
            view = inflater.inflate(R.layout.row_item_produto_mostruario_preco_sem_estoque, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.row_header_lista, parent, false);
            holder = new HeaderViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Produto produto = produtos.get(position);


        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            String imgUrl = produto.getImgThumbUrl();
            // Loads the thumbnail with no fixed size and a margin from getPixels(1,3).
            int[] imgMargin = new int[]{Funcoes.getPixels(1,3), 0};
            Funcoes.loadImageInto(context, imgUrl, itemHolder.imgThumb, null, imgMargin);

            // Puts the code first, so code "A1", name "creme", 50 and "ml" give "A1 -
            // CREME\n50ml".
            String nome = String.format("%s - %s\n%s", produto.getCodigoHinode(), produto.getNome().toUpperCase(),
                    nf.format(produto.getPesoVolume()) + produto.getUnidadePesoVolume());
            itemHolder.txtNome.setText(nome);
            itemHolder.txtQuantidade.setText(nf.format(produto.getQuantidade()));
            // The line total is the sale price times the quantity: 10.5 × 3 = 31.5 shows as R$
            // 31,50, and a quantity of 0 shows R$ 0,00.
            itemHolder.txtPreco.setText(nfC.format(produto.getPrecoVenda() * produto.getQuantidade()));

            // The whole row is the only tap target; there is no separate quantity listener.
            itemHolder.itemView.setOnClickListener(view -> onClickListener.onClick(produto));
            // Returning true consumes the long press, so no click follows it.
            itemHolder.itemView.setOnLongClickListener(view -> {
                onLongClickListener.onLongClick(produto);
                return true;
            });
        }

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.txtNome.setText(produto.getNome());
        }
    }

    @Override
    public int getItemCount(){
        return produtos.size();
    }

    /**
     * Binds four views; txtPreco is found by the txtPrecoVenda id and shows the line total, not
     * the unit price.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView txtCodigoHinode;
        public ImageView imgThumb;
        public TextView txtNome;
        public TextView txtQuantidade;
        public TextView txtPreco;



        public ItemViewHolder(View view) {
            super(view);
            imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
            txtNome = (TextView) view.findViewById(R.id.txtNome);
            txtQuantidade = (TextView) view.findViewById(R.id.txtQuantidade);
            txtPreco = (TextView) view.findViewById(R.id.txtPrecoVenda);

        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView txtNome;

        public HeaderViewHolder(View view) {
            super(view);
            txtNome = (TextView) view.findViewById(R.id.txtview_header);
        }
    }

    @Override
    public int getItemViewType(int position){
        // Only type 1030 selects the product row layout; all other values become headers.
        return produtos.get(position).getType();
    }
}
