package br.com.dranerex.app.utilitario.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.com.dranerex.app.objeto.Categoria;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Depois do login, traz as categorias do usuário (V2_0_CONFIGURACAO/{uid}/CATEGORIAS) para o Hawk,
 * em CATEGORIAS_RECEITA e CATEGORIAS_DESPESA, como o CategoriasLancamento as guarda: nomes em
 * maiúsculas, em ordem. A NovaReceita e a NovaDespesa montam o seletor de categoria com elas.
 */
public class BaixaUserCategoriasWorker extends Worker {

    private final Context context;

    /**
     * @param appContext   The application {@link Context}
     * @param workerParams Parameters to setup the internal state of this worker
     */
    public BaixaUserCategoriasWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.context = appContext;
    }

    @NonNull
    @Override
    public Result doWork() {

        String uid = FirebaseAuth.getInstance().getUid();
        if (uid == null) {
            return Result.failure();
        }

        if (!Hawk.isBuilt()) Hawk.init(context).build();

        QuerySnapshot snapshot;
        try {
            Task<QuerySnapshot> consulta = FirebaseFirestore.getInstance()
                    .collection(Categoria.CHILD_ROOT_COLLECTION)
                    .document(uid)
                    .collection(Categoria.CHILD_ROOT_BASE)
                    .get();
            // Espera na thread do worker.
            snapshot = Tasks.await(consulta, 2, TimeUnit.MINUTES);
        } catch (Exception e) {
            Log.d("sena", "Falha ao baixar as categorias: " + e.getLocalizedMessage());
            return Result.failure();
        }

        List<String> receitas = new ArrayList<>();
        List<String> despesas = new ArrayList<>();

        for (DocumentSnapshot documento : snapshot.getDocuments()) {
            Categoria categoria = documento.toObject(Categoria.class);
            if (categoria == null || categoria.getNome() == null) continue;

            String nome = categoria.getNome().trim().toUpperCase();
            if (categoria.getTipo() == Categoria.TIPO_RECEITA) {
                receitas.add(nome);
            } else if (categoria.getTipo() == Categoria.TIPO_DESPESA) {
                despesas.add(nome);
            }
        }

        Collections.sort(receitas);
        Collections.sort(despesas);

        Hawk.put("CATEGORIAS_RECEITA", receitas);
        Hawk.put("CATEGORIAS_DESPESA", despesas);

        return Result.success();
    }
}
