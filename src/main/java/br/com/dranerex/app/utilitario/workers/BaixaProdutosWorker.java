package br.com.dranerex.app.utilitario.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.com.dranerex.app.objeto.MapaOlfativoRow;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.ProdutoAutocompletar;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.LiveDataBaixaProdutosHelper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Baixa o catálogo (V2_0_PRODUTOS, um documento por codigoHinode) e guarda no Hawk o que as telas
 * leem: a lista completa por código, a lista do autocompletar e os mapas olfativos feminino e
 * masculino. Diferente dos outros workers, espera a consulta terminar, porque a SetupInicial abre a
 * MainActivity quando este trabalho acaba.
 */
public class BaixaProdutosWorker extends Worker {

    private final Context context;

    /**
     * @param appContext   The application {@link Context}
     * @param workerParams Parameters to setup the internal state of this worker
     */
    public BaixaProdutosWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.context = appContext;
    }

    @NonNull
    @Override
    public Result doWork() {

        if (!Hawk.isBuilt()) Hawk.init(context).build();
        LiveDataBaixaProdutosHelper progresso = LiveDataBaixaProdutosHelper.getInstance();
        progresso.updatePercentage("Baixando catálogo...");

        List<DocumentSnapshot> documentos;
        try {
            Task<QuerySnapshot> consulta = FirebaseFirestore.getInstance()
                    .collection(Produto.CHILD_ROOT_TRANS)
                    .get();
            // Roda na thread do worker, então pode bloquear esperando o Firestore.
            QuerySnapshot snapshot = Tasks.await(consulta, 5, TimeUnit.MINUTES);
            documentos = snapshot.getDocuments();
        } catch (Exception e) {
            Log.d("sena", "Falha ao baixar o catálogo: " + e.getLocalizedMessage());
            // Sem a marca, a MainActivity não volta para a SetupInicial em ciclo.
            Hawk.put("UPDATE_PRODUTOS", false);
            return Result.failure();
        }

        // Um catálogo vazio (ex.: sem conexão e sem cache) não apaga o que já está guardado.
        if (documentos.isEmpty()) {
            Hawk.put("UPDATE_PRODUTOS", false);
            return Result.failure();
        }

        HashMap<String, Produto> produtosCompletos = new HashMap<>();
        List<ProdutoAutocompletar> autoCompletar = new ArrayList<>();
        // Família olfativa → perfumes; o TreeMap deixa as linhas em ordem alfabética.
        Map<String, List<Produto>> mapaFeminino = new TreeMap<>();
        Map<String, List<Produto>> mapaMasculino = new TreeMap<>();

        int total = documentos.size();
        int ultimoPercentual = -1;

        for (int i = 0; i < total; i++) {

            Produto produto = documentos.get(i).toObject(Produto.class);

            // Sem código ou nome o produto não pode ser achado nem mostrado.
            if (produto != null && produto.getCodigoHinode() != null && produto.getNome() != null) {

                produtosCompletos.put(produto.getCodigoHinode(), produto);
                autoCompletar.add(paraAutoCompletar(produto));

                if (produto.getGeneroOlfativo() != null && produto.getGrupoOlfativo() != null
                        && !produto.getGrupoOlfativo().trim().isEmpty()) {
                    long genero = produto.getGeneroOlfativo().longValue();
                    if (genero == Produto.GENERO_OLFATIVO_FEMININO) {
                        adicionaAoMapa(mapaFeminino, produto);
                    } else if (genero == Produto.GENERO_OLFATIVO_MASCULINO) {
                        adicionaAoMapa(mapaMasculino, produto);
                    }
                }
            }

            int percentual = (i + 1) * 100 / total;
            if (percentual != ultimoPercentual) {
                ultimoPercentual = percentual;
                progresso.updatePercentage(percentual + "%");
            }
        }

        Funcoes.setProdutosCompletos(context, produtosCompletos);
        Funcoes.setProdutosAutoComplete(context, autoCompletar);
        Hawk.put("MAPA_OLFATIVO_F", linhasDoMapa(mapaFeminino));
        Hawk.put("MAPA_OLFATIVO_M", linhasDoMapa(mapaMasculino));
        // Pedido de atualização (Configurações) atendido.
        Hawk.put("UPDATE_PRODUTOS", false);

        return Result.success();
    }

    /**
     * O nome sem acentos (e em minúsculas) é o que o ProdutoAutoComplete_Adapter compara com o
     * texto digitado; a descrição é o nome mostrado e posto no campo.
     */
    private ProdutoAutocompletar paraAutoCompletar(Produto produto) {

        ProdutoAutocompletar item = new ProdutoAutocompletar();
        item.setDescricao(produto.getNome());
        item.setDescricao_sem_ascento(Funcoes.stripAccents(produto.getNome()));
        item.setCodigoHinode(produto.getCodigoHinode());
        item.setImgThumbUrl(produto.getImgThumbUrl());
        item.setPushKey(produto.getPushKey());
        item.setUnidadePesoVolume(produto.getUnidadePesoVolume());
        item.setPesoVolume(produto.getPesoVolume());
        item.setPrecoCompra(produto.getPrecoCompra());
        item.setPrecoVenda(produto.getPrecoVenda());

        return item;
    }

    /**
     * O título da linha é a família em maiúsculas ("cítrico" → "CÍTRICO"), como o
     * CardMapaOlfativoEachRow compara. Cópia com subgrupo não nulo, porque o card ordena por ele.
     */
    private void adicionaAoMapa(Map<String, List<Produto>> mapa, Produto produto) {

        String titulo = produto.getGrupoOlfativo().trim().toUpperCase(new Locale("pt", "BR"));

        Produto copia = produto.makeCopy();
        if (copia.getSubGrupoOlfativo() == null) {
            copia.setSubGrupoOlfativo("");
        }

        if (!mapa.containsKey(titulo)) {
            mapa.put(titulo, new ArrayList<>());
        }
        mapa.get(titulo).add(copia);
    }

    private List<MapaOlfativoRow> linhasDoMapa(Map<String, List<Produto>> mapa) {

        List<MapaOlfativoRow> linhas = new ArrayList<>();

        for (Map.Entry<String, List<Produto>> familia : mapa.entrySet()) {
            MapaOlfativoRow linha = new MapaOlfativoRow();
            linha.setTitulo(familia.getKey());
            linha.setListProduto(familia.getValue());
            linhas.add(linha);
        }

        return linhas;
    }
}
