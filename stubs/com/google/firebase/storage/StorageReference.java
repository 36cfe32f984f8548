// Stand-in for Firebase Storage's StorageReference (not served): a path under files/firebase-storage of the app.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.AmbienteLocal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    /** Sem barras no começo, no fim nem repetidas, como o Storage normaliza. */
    private final String caminho;

    StorageReference(String caminho) {
        StringBuilder b = new StringBuilder();
        for (String parte : caminho.split("/")) {
            if (!parte.isEmpty()) {
                b.append(b.length() > 0 ? "/" : "").append(parte);
            }
        }
        this.caminho = b.toString();
    }

    public StorageReference child(String caminhoFilho) {
        return new StorageReference(caminho + "/" + caminhoFilho);
    }

    public UploadTask putBytes(byte[] bytes) {
        return guardar(new ByteArrayInputStream(bytes));
    }

    public UploadTask putFile(Uri uri) {
        try {
            return guardar(AmbienteLocal.contexto().getContentResolver().openInputStream(uri));
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    /** A Uri (file://) do arquivo guardado, que o Picasso abre. */
    public Task<Uri> getDownloadUrl() {
        File f = arquivo();
        return f.isFile() ? Tasks.forResult(Uri.fromFile(f))
                : Tasks.<Uri>forException(new FileNotFoundException("Object does not exist at location."));
    }

    private File arquivo() {
        return new File(new File(AmbienteLocal.contexto().getFilesDir(), "firebase-storage"), caminho);
    }

    private UploadTask guardar(InputStream entrada) {
        TaskCompletionSource<UploadTask.TaskSnapshot> fonte = new TaskCompletionSource<>();
        File f = arquivo();
        try {
            f.getParentFile().mkdirs();
            OutputStream saida = new FileOutputStream(f);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = entrada.read(buf)) > 0; ) {
                    saida.write(buf, 0, n);
                }
            } finally {
                saida.close();
                entrada.close();
            }
            // The whole copy runs on the calling thread, so the task is done before return, unlike
            // Firebase's background upload.
            fonte.setResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            fonte.setException(e);
        }
        return new UploadTask(fonte.getTask());
    }
}
