/*
 * Models a prospect contact with a status code and a time-stamped log list, stored in Firestore
 * under CHILD_ROOT and shown as a Litho row. save stamps dtCadastro with the current time and
 * takes a newly generated document id as pushId before writing, so each call creates a new
 * document; update rewrites the document named by pushId. appendLog keeps the logs ordered newest
 * first.
 */
package br.com.dranerex.app.objeto;

import br.com.dranerex.app.interfaces.OnObjectSaveCallback;
import br.com.dranerex.app.layoutComponents.ProspectoItemRow;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.ComponentRenderInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@IgnoreExtraProperties
public class Prospecto {

    public static final String CHILD_ROOT = "PROSPECTOS";

    /**
     * Values stored in status; this class passes status to the row but never branches on it.
     */
    public static final int STATUS_AGENDADO = 2020;
    public static final int STATUS_VISITAR = 2021;
    public static final int STATUS_RETORNAR = 2022;
    public static final int STATUS_CADASTRADO = 2023;
    public static final int STATUS_CANCELADO = 2024;

    private String pushId;
    private String nome;
    private String telefone;
    private String email;
    private String userOwnerId;
    private String nomeOwner;
    private String thumbImgUrlOwner;
    private int status;
    private long dtCadastro;
    private String nota;

    private List<ProspectoLog> logs;

    public Prospecto() {
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserOwnerId() {
        return userOwnerId;
    }

    public void setUserOwnerId(String userOwnerId) {
        this.userOwnerId = userOwnerId;
    }

    public String getNomeOwner() {
        return nomeOwner;
    }

    public void setNomeOwner(String nomeOwner) {
        this.nomeOwner = nomeOwner;
    }

    public String getThumbImgUrlOwner() {
        return thumbImgUrlOwner;
    }

    public void setThumbImgUrlOwner(String thumbImgUrlOwner) {
        this.thumbImgUrlOwner = thumbImgUrlOwner;
    }

    public String getPushId() {
        return pushId;
    }

    /**
     * Private, so outside code cannot change the id; only the save methods assign it.
     */
    private void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDtCadastro() {
        return dtCadastro;
    }

    /**
     * Private for the same reason as setPushId: only the save methods stamp the creation time.
     */
    private void setDtCadastro(long dtCadastro) {
        this.dtCadastro = dtCadastro;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }

    public List<ProspectoLog> getLogs() {
        return logs;
    }

    public void setLogs(List<ProspectoLog> logs) {
        this.logs = logs;
    }

    /**
     * Adds the log to the current list, creating one if logs is null, then rebuilds a new list in
     * which each entry older than the one before it goes to the end and any other entry goes to
     * the front. From 100, 200, 300 this gives 300, 200, 100; from a stored 300, 200, 100 plus a
     * new 400 it gives 400, 300, 200, 100. Entries with equal times go to the front.
     */
    public void appendLog(ProspectoLog log) {

        List<ProspectoLog> prospectoLogs = getLogs();
        if (prospectoLogs == null) {
            prospectoLogs = new ArrayList<>();
        }
        // This adds to the list returned by getLogs in place, before the rebuilt list replaces it.
        prospectoLogs.add(log);

        List<ProspectoLog> logsTemp = new ArrayList<>();

        long posLog = 0;
        for (ProspectoLog plog : prospectoLogs) {

            if (posLog > plog.getDtCriacao()) {
                logsTemp.add(logsTemp.size(), plog);
            } else {
                logsTemp.add(0, plog);
            }

            posLog = plog.getDtCriacao();

        }

        setLogs(logsTemp);

    }

    public void save() {

        // Milliseconds since the epoch from the device clock; each save overwrites any earlier
        // value.
        setDtCadastro(Calendar.getInstance().getTimeInMillis());

        DocumentReference docRef = FirebaseFirestore.getInstance().collection(CHILD_ROOT).document();
        setPushId(docRef.getId());
        docRef.set(this);
    }

    public void save(OnObjectSaveCallback onSaveCallback) {

        // Captured because inside the anonymous OnSuccessListener below, this refers to the
        // listener, not the prospect.
        Prospecto prospecto = this;
        setDtCadastro(Calendar.getInstance().getTimeInMillis());

        DocumentReference docRef = FirebaseFirestore.getInstance().collection(CHILD_ROOT).document();
        setPushId(docRef.getId());

        docRef.set(this).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                onSaveCallback.onSucess(prospecto);
            }
        }).addOnFailureListener(e -> onSaveCallback.onError(e.getLocalizedMessage()));

    }

    /**
     * set replaces the whole document keyed by pushId with the current fields; pushId must come
     * from an earlier save or a loaded document.
     */
    public void update() {
        FirebaseFirestore.getInstance().collection(CHILD_ROOT).document(getPushId()).set(this);
    }

    /**
     * Hands the row both the separate fields and the whole object.
     */
    public ComponentRenderInfo getComponent(ComponentContext componentContext) {

        return ComponentRenderInfo.create()
                .component(ProspectoItemRow.create(componentContext)
                        .nome(getNome())
                        .telefone(getTelefone())
                        .email(getEmail())
                        .status(getStatus())
                        .pushId(getPushId())
                        .prospecto(this)
                        .build())
                .build();
    }

}
