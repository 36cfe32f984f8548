/*
 * Renders a product list that mixes section headers and product rows in one RecyclerView. Each
 * Produto's getType() picks its row type through getItemViewType, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. Header entries are also Produto objects, and
 * their name becomes the header text. Taps and long presses on product rows go to the three
 * listeners given to the constructor, and each listener receives the bound Produto.
 */
package br.com.dranerex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ProdutoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<Produto> produtos;
    private OnProdutoClickListener onClickListener;
    private OnProdutoClickListener onClickListenerQtd;
    private OnProdutoLongClickListener onLongClickListener;
    /**
     * Pads to at least two digits for weight/volume and quantity: 3 becomes "03".
     */
    private NumberFormat nf = new DecimalFormat("00");
    /**
     * Used only for its currency symbol, shown beside the prices.
     */
    private NumberFormat nfC = NumberFormat.getCurrencyInstance(new Locale("pt","BR"));

    public ProdutoAdapter(Context context, List<Produto> produtos, OnProdutoClickListener onItemClickListener,
                          OnProdutoClickListener onItemClickListenerQtd, OnProdutoLongClickListener onItemLongClickListener){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.produtos = produtos;
        onClickListener = onItemClickListener;
        onClickListenerQtd = onItemClickListenerQtd;
        onLongClickListener = onItemLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // 1010 is a product row; any other type is a section header
        if (viewType == Produto.TYPE_ITEM) {
            view = inflater.inflate(R.layout.row_item_produto, parent, false);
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
        // Dispatches on the holder's class, so the holder made in onCreateViewHolder decides how
        // the position is bound.
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            String imgUrl = produto.getImgThumbUrl();
            int[] imgMargin = new int[]{Funcoes.getPixels(1,4), 0};
            // Requests a square thumbnail with both sides from Funcoes.getPixels(1,100).
            int[] imageSize = new int[]{Funcoes.getPixels(1,100), Funcoes.getPixels(1,100)};
            Funcoes.loadImageInto(context, imgUrl, itemHolder.imgThumb, imageSize, imgMargin);

            itemHolder.txtCodigoHinode.setText(produto.getCodigoHinode());

            // Builds a two-line title: the uppercased name, then the padded weight/volume and its
            // unit, such as "CREME\n50ml".
            String nome = String.format("%s\n%s", produto.getNome().toUpperCase(), nf.format(produto.getPesoVolume()) + produto.getUnidadePesoVolume());
            itemHolder.txtNome.setText(nome);
            // %.2f uses the device's default locale; the purchase price is wrapped in parentheses.
            itemHolder.txtPrecoCompra.setText(String.format("(%.2f)", produto.getPrecoCompra()));
            itemHolder.txtPrecoVenda.setText(String.format("%.2f", produto.getPrecoVenda()));
            itemHolder.txtQuantidade.setText(nf.format(produto.getQuantidade()));
            itemHolder.txtSimboloMoeda.setText(nfC.getCurrency().getSymbol());

            // The quantity view reports to the constructor's third argument and the rest of the
            // row to its fourth. Because the quantity view sits inside the row and has its own
            // listener, a tap on it does not reach the row listener.
            itemHolder.txtQuantidade.setOnClickListener(view -> onClickListener.onClick(produto));
            itemHolder.itemView.setOnClickListener(view -> onClickListenerQtd.onClick(produto));
            // Returning true consumes the long press, so no ordinary click follows it.
            itemHolder.itemView.setOnLongClickListener(view -> {
                onLongClickListener.onLongClick(produto);
                return true;
            });
        }
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // A header shows only getNome(); the entry's other fields are ignored.
            headerHolder.txtNome.setText(produto.getNome());
        }
    }

    @Override
    public int getItemCount(){
        return produtos.size();
    }

    /**
     * Looks up each view once per inflated row, so binding does not repeat findViewById.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView txtCodigoHinode;
        public ImageView imgThumb;
        public TextView txtNome;
        public TextView txtPrecoCompra;
        public TextView txtPrecoVenda;
        public TextView txtQuantidade;
        public RelativeLayout itemBkg;
        public TextView txtSimboloMoeda;


        public ItemViewHolder(View view) {
            super(view);
            txtCodigoHinode = (TextView) view.findViewById(R.id.txtCodigo);
            imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
            txtNome = (TextView) view.findViewById(R.id.txtNome);
            txtPrecoCompra = (TextView) view.findViewById(R.id.txtPrecoCompra);
            txtPrecoVenda = (TextView) view.findViewById(R.id.txtPrecoVenda);
            txtQuantidade = (TextView) view.findViewById(R.id.txtQuantidade);
            itemBkg = (RelativeLayout) view.findViewById(R.id.itemBkg);
            txtSimboloMoeda = (TextView) view.findViewById(R.id.txtSimboloMoeda);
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
        // getType() must equal Produto.TYPE_ITEM for product rows; any other value is laid out as
        // a header.
        return produtos.get(position).getType();
    }
}
