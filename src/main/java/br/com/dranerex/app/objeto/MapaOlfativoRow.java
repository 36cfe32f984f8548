package br.com.dranerex.app.objeto;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Uma família olfativa do mapa (ex.: "FLORAL") com os seus perfumes. As listas de linhas ficam no
 * Hawk em MAPA_OLFATIVO_F e MAPA_OLFATIVO_M, gravadas pelo BaixaProdutosWorker.
 */
@IgnoreExtraProperties
public class MapaOlfativoRow implements Serializable {

    /**
     * Nome da família em maiúsculas, como o CardMapaOlfativoEachRow compara: FLORAL, ORIENTAL,
     * CHIPRE, AMADEIRADO, FRUTAL, CÍTRICO, FOUGÈRE.
     */
    private String titulo;
    private List<Produto> listProduto;

    public MapaOlfativoRow() {
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public List<Produto> getListProduto() {
        return listProduto;
    }

    public void setListProduto(List<Produto> listProduto) {
        this.listProduto = listProduto;
    }
}
