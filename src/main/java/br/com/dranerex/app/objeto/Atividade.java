/*
 * Feed activity entry stored in Cloud Firestore, with a numeric tipo matching one of the TIPO_
 * constants. getTitulo and getDescricao derive display strings from tipo. Three methods write the
 * whole object as one document. save creates a new document in V2_0_NOTICIAS and fills in the
 * time, order and ids. upDate overwrites the FEED document named by pushId. duplicar writes a copy
 * owned by the current user into FEED_GLOBAL under uniqueKey.
 */
package br.com.dranerex.app.objeto;

import android.content.Context;

import br.com.dranerex.app.R;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.Calendar;

@IgnoreExtraProperties
public class Atividade implements Serializable {
    public static final String CHILD_ROOT_UPDATES = "ATIVIDADE_UPDATES";

    /**
     * upDate writes to CHILD_ROOT, duplicar to CHILD_ROOT_GLOBAL and save to CHILD_ROOT_NOTICIAS,
     * so where the object lives depends on which method wrote it.
     */
    public static final String CHILD_ROOT = "FEED";
    public static final String CHILD_ROOT_GLOBAL = "FEED_GLOBAL";
    public static final String CHILD_ROOT_NOTICIAS = "V2_0_NOTICIAS";
    private String creatorId;
    private String equipeNome;
    private String equipeThumb;
    private String userOwnerId;
    private String pushId;
    private String uniqueKey;
    private String quemConvId;
    private String groupId;
    private String nomeUser;
    private String mensagem;
    private String userThumbUrl;
    private String imagemFullUrl;
    /**
     * save sets this to the negated creation time, so sorting ascending by order lists the newest
     * entries first.
     */
    private long order;
    private String linkUrl;

    private String graduacao;

    private long alcance;
    private long dtCriacao;
    private boolean duplicada;
    private TextoDuplicar textoDuplicar;

    private String width;
    private String height;

    /**
     * Stored as a long, but cast to int before being matched against the int TIPO_ constants in
     * getTitulo and getDescricao.
     */
    private long tipo;

    private long duplicarNum;
    private long chatNum;

    private boolean hasHashTag;

    /**
     * Only TIPO_VENDA and TIPO_MODELO_1 get a title or description in this class; every other
     * value yields an empty string.
     */
    public static final int TIPO_VENDA = 2010;
    public static final int TIPO_ADS = 2011;
    public static final int TIPO_MODELO_1 = 2012;
    public static final int TIPO_NOVO_MEMBRO_EQUIPE = 2013;
    public static final int TIPO_DUPLICAR_TEXTO = 2014;
    public static final int TIPO_DUPLICAR_IMAGEM = 2015;
    public static final int TIPO_LINK_EXTERNO = 2016;
    public static final int TIPO_VIA_INSTAGRAM = 2017;


    /**
     * Public no-argument constructor, which Firestore's object mapping needs to rebuild an
     * instance from a document.
     */
    public Atividade() {
    }

    public long getTipo() {
        return tipo;
    }

    public void setTipo(long tipo) {
        this.tipo = tipo;
    }

    public String getUserOwnerId() {
        return userOwnerId;
    }

    public void setUserOwnerId(String userOwnerId) {
        this.userOwnerId = userOwnerId;
    }

    public long getDtCriacao() {
        return dtCriacao;
    }

    public void setDtCriacao(long dtCriacao) {
        this.dtCriacao = dtCriacao;
    }



    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getUserThumbUrl() {
        return userThumbUrl;
    }

    public void setUserThumbUrl(String userThumbUrl) {
        this.userThumbUrl = userThumbUrl;
    }

    public String getNomeUser() {
        return nomeUser;
    }

    public void setNomeUser(String nomeUser) {
        this.nomeUser = nomeUser;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getTitulo(Context context){


        // Example: tipo 2010 returns the localized realizouvenda string from context, and tipo
        // 2012 returns the message. Any other tipo, such as 2016, returns "" without using
        // context.
        switch ((int) tipo){
            case TIPO_VENDA:
                return context.getString(R.string.realizouvenda);
            case TIPO_MODELO_1:
                return getMensagem();
                default:
                    return "";
        }


    }

    public String getDescricao(){
        // Both handled kinds describe the entry by the user's name; all other kinds fall through
        // to the empty string.
        switch ((int) tipo) {
            case TIPO_VENDA:
                return getNomeUser();

            case TIPO_MODELO_1:
                return getNomeUser();



        }
        return "";
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getEquipeNome() {
        return equipeNome;
    }

    public void setEquipeNome(String equipeNome) {
        this.equipeNome = equipeNome;
    }

    public String getEquipeThumb() {
        return equipeThumb;
    }

    public void setEquipeThumb(String equipeThumb) {
        this.equipeThumb = equipeThumb;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getQuemConvId() {
        return quemConvId;
    }

    public void setQuemConvId(String quemConvId) {
        this.quemConvId = quemConvId;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public TextoDuplicar getTextoDuplicar() {
        return textoDuplicar;
    }

    public void setTextoDuplicar(TextoDuplicar textoDuplicar) {
        this.textoDuplicar = textoDuplicar;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public long getAlcance() {
        return alcance;
    }

    public void setAlcance(long alcance) {
        this.alcance = alcance;
    }

    public String getImagemFullUrl() {
        return imagemFullUrl;
    }

    public void setImagemFullUrl(String imagemFullUrl) {
        this.imagemFullUrl = imagemFullUrl;
    }

    public boolean isDuplicada() {
        return duplicada;
    }

    public void setDuplicada(boolean duplicada) {
        this.duplicada = duplicada;
    }

    public String getGraduacao() {
        return graduacao;
    }

    public void setGraduacao(String graduacao) {
        this.graduacao = graduacao;
    }

    public boolean isHasHashTag() {
        return hasHashTag;
    }

    public void setHasHashTag(boolean hasHashTag) {
        this.hasHashTag = hasHashTag;
    }

    public long getDuplicarNum() {
        return duplicarNum;
    }

    public void setDuplicarNum(long duplicarNum) {
        this.duplicarNum = duplicarNum;
    }

    public long getChatNum() {
        return chatNum;
    }

    public void setChatNum(long chatNum) {
        this.chatNum = chatNum;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void upDate() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // pushId names the document, so it must already be set, as save does. set replaces the
        // whole document with this object's current fields.
        DocumentReference reference = db.collection(Atividade.CHILD_ROOT).document(getPushId());
        reference.set(this);
    }

    public void duplicar(){
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The copy is marked not duplicated and assigned to the signed-in user before the write,
        // and this changes the in-memory instance too.
        setDuplicada(false);
        setUserOwnerId(FirebaseAuth.getInstance().getUid());

        // Keyed by uniqueKey, so duplicating the same entry again overwrites the same global
        // document rather than adding a new one.
        DocumentReference reference = db.collection(Atividade.CHILD_ROOT_GLOBAL).document(getUniqueKey());
        reference.set(this);


    }



    public void save() {
        // Reads the clock twice, once for dtCriacao and once for order. Example: a save at time
        // 1000 gets order -1000, and a later save at 2000 gets -2000, which sorts ahead of it.
        setDtCriacao(Calendar.getInstance().getTimeInMillis());
        setOrder(Calendar.getInstance().getTimeInMillis() * -1);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference reference = db.collection(Atividade.CHILD_ROOT_NOTICIAS).document();
        setPushId(reference.getId());
        setUniqueKey(reference.getId());
        reference.set(this);

    }


}
