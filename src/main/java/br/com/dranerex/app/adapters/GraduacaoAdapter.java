/*
 * Shows a list of Graduacao entries, each row an image and a title, and reports the Graduacao of a
 * tapped row through the callback given to the constructor.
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
import br.com.dranerex.app.interfaces.OnGraduacaoSelectCallback;
import br.com.dranerex.app.objeto.Graduacao;

import java.util.List;

public class GraduacaoAdapter extends RecyclerView.Adapter<GraduacaoAdapter.ItemViewHolder>{

    private List<Graduacao> graduacoes;
    private OnGraduacaoSelectCallback onClickCallback;
    private Context context;


    public GraduacaoAdapter(Context context, List<Graduacao> graduacoes, OnGraduacaoSelectCallback onClickCallback){
        this.graduacoes = graduacoes;
        this.onClickCallback = onClickCallback;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_graduacao, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position){
        final Graduacao graduacao = graduacoes.get(position);

        // getPinThumb(context) must return a drawable resource id, since the result goes to
        // setImageResource.
        holder.pinThumb.setImageResource(graduacao.getPinThumb(context));
        holder.titulo.setText(graduacao.getTitulo());

        // The listener is set again on every bind and captures this position's Graduacao, so a
        // recycled holder reports the item it currently shows.
        holder.itemView.setOnClickListener(v -> onClickCallback.onSelected(graduacao));
    }

    @Override
    public int getItemCount(){
        // Reads the caller's list directly, so changes to it appear only after the caller notifies
        // the adapter.
        return graduacoes.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView pinThumb;
        public TextView titulo;

        public ItemViewHolder(View view){
            super(view);

            pinThumb = (ImageView) view.findViewById(R.id.pinThumb);
            titulo = (TextView) view.findViewById(R.id.txtTitulo);
        }
    }
}
