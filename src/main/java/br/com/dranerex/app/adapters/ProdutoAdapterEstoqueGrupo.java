/*
 * Renders a grouped stock list of section headers and product rows, where each product row can
 * also show who owns the item. getItemViewType takes each Produto's getType(), onCreateViewHolder
 * inflates the stock-group row or the header layout, and onBindViewHolder fills in prices,
 * quantity and an owner strip. On every bind, the owner strip compares the item's owner id with
 * the signed-in user's uid from FirebaseAuth.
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

import com.google.firebase.auth.FirebaseAuth;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ProdutoAdapterEstoqueGrupo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<Produto> produtos;
    private OnProdutoClickListener onClickListener;
    private OnProdutoClickListener onClickListenerQtd;
    private OnProdutoLongClickListener onLongClickListener;

    /**
     * Pads to at least two digits for weight/volume and quantity: 7 becomes "07".
     */
    private NumberFormat nf = new DecimalFormat("00");
    /**
     * Used only for its currency symbol, shown beside the prices.
     */
    private NumberFormat nfC = NumberFormat.getCurrencyInstance(new Locale("pt","BR"));

    public ProdutoAdapterEstoqueGrupo(Context context, List<Produto> produtos,
                                      OnProdutoClickListener onItemClickListener,
                                      OnProdutoClickListener onItemClickListenerQtd,
                                      OnProdutoLongClickListener onItemLongClickListener){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.produtos = produtos;
        onClickListener = onItemClickListener;
        onClickListenerQtd = onItemClickListenerQtd;
        onLongClickListener = onItemLongClickListener;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView txtNome;
        public HeaderViewHolder(View view) {
            super(view);
            txtNome = (TextView) view.findViewById(R.id.txtview_header);
        }
    }

    /**
     * Besides the product views, holds the owner thumbnail, the owner name and the showUserInfo
     * container that each bind shows or hides.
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
        public ImageView imgThumbUO;
        public TextView txtNomeUO;
        public RelativeLayout showUserInfo;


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
            imgThumbUO = (ImageView) view.findViewById(R.id.imgThumbUO);
            txtNomeUO = (TextView) view.findViewById(R.id.txtNomeUO);
            showUserInfo = (RelativeLayout) view.findViewById(R.id.showUserInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // 1010 is a product row; any other type is a section header
        if (viewType == Produto.TYPE_ITEM) {
            view = inflater.inflate(R.layout.row_item_produto_estoque_grupo, parent, false);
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
        // Dispatches on the holder's class, so the layout chosen in onCreateViewHolder decides
        // which branch runs.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            String imgUrl = produto.getImgThumbUrl();
            int[] imgMargin = new int[]{Funcoes.getPixels(1,4), 0};
            int[] imageSize = new int[]{Funcoes.getPixels(1,100), Funcoes.getPixels(1,100)};
            // Loads the product thumbnail as a square with both sides from getPixels(1,100).
            Funcoes.loadImageInto(context, imgUrl, itemHolder.imgThumb, imageSize, imgMargin);

            itemHolder.txtCodigoHinode.setText(produto.getCodigoHinode());

            // Builds a two-line title such as "CREME\n50ml" from name "creme", weight/volume 50
            // and unit "ml".
            String nome = String.format("%s\n%s", produto.getNome().toUpperCase(), nf.format(produto.getPesoVolume()) + produto.getUnidadePesoVolume());
            itemHolder.txtNome.setText(nome);
            // %.2f follows the device's default locale, so 9.9 shows as "(9.90)" or "(9,90)".
            itemHolder.txtPrecoCompra.setText(String.format("(%.2f)", produto.getPrecoCompra()));
            itemHolder.txtPrecoVenda.setText(String.format("%.2f", produto.getPrecoVenda()));
            itemHolder.txtQuantidade.setText(nf.format(produto.getQuantidade()));
            itemHolder.txtSimboloMoeda.setText(nfC.getCurrency().getSymbol());

            // The quantity view reports to the constructor's third argument and the rest of the
            // row to its fourth. A tap on the quantity view is handled by its own listener and
            // does not reach the row listener.
            itemHolder.txtQuantidade.setOnClickListener(view -> onClickListener.onClick(produto));
            itemHolder.itemView.setOnClickListener(view -> onClickListenerQtd.onClick(produto));
            // Returning true consumes the long press, so no click follows it.
            itemHolder.itemView.setOnLongClickListener(view -> {
                onLongClickListener.onLongClick(produto);
                return true;
            });

            // owner info is shown only for items belonging to another user
            if (produto.getOwnerImgThumbUrl() != null &&
                    !produto.getUserOwnerId().equals(FirebaseAuth.getInstance().getUid())){
                // Reached when the owner thumbnail URL is set and the owner id differs from
                // getUid(). With nobody signed in, getUid() is null and equals(null) is false, so
                // the strip then shows for every item that has an owner image.
                String imgUrlUO = produto.getOwnerImgThumbUrl();
                int[] imgMarginUO = new int[]{Funcoes.getPixels(1, 11), 0};
                // Owner thumbnail is a smaller square, with both sides from getPixels(1, 22) and a
                // margin from getPixels(1, 11).
                int[] imageSizeUO = new int[]{Funcoes.getPixels(1, 22), Funcoes.getPixels(1, 22)};
                Funcoes.loadImageInto(context, imgUrlUO, itemHolder.imgThumbUO, imageSizeUO, imgMarginUO);

                itemHolder.txtNomeUO.setText(produto.getOwnerNome());
                itemHolder.showUserInfo.setVisibility(View.VISIBLE);
            } else {
                // Hiding is required because holders are recycled; without it, a row reused from
                // another user's item would keep showing that owner.
                itemHolder.showUserInfo.setVisibility(View.GONE);
            }
        }
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // A header shows only getNome() of its entry.
            headerHolder.txtNome.setText(produto.getNome());
        }
    }

    @Override
    public int getItemCount(){
        return produtos.size();
    }

    @Override
    public int getItemViewType(int position){
        // Produto.TYPE_ITEM selects the product row, and every other type selects the header
        // layout.
        return produtos.get(position).getType();
    }
}
