/*
 * Models a user profile as a Firestore document in CHILD_ROOT and builds a Litho row for it. save
 * writes the document under the signed-in user's uid and copies that id into pushKey, while upDate
 * rewrites the document named by pushKey, so upDate relies on a prior save or on a pushKey loaded
 * from the store. The callback overloads report success with this same object and failure with the
 * error's localized message. setToken has a side effect: it also writes the token to a separate
 * TOKENS collection.
 */
package br.com.dranerex.app.objeto;

import br.com.dranerex.app.interfaces.OnNavProfileSaveCallback;
import br.com.dranerex.app.layoutComponents.ProfileItemRow;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.ComponentRenderInfo;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class Profile implements Serializable {

    public static final String CHILD_ROOT = "NAV_PROFILE";

    private String uid;
    private String nome;
    private String email;
    private String imgThumbUrl;
    private Long publicacoesNum;
    private Long seguidoresNum;
    private String token;
    private String pushKey;
    private Long version;
    /**
     * Firestore stores Graduacao as a nested map inside the profile document.
     */
    private Graduacao graduacao;
    private String versionName;
    private String instagramId;
    private String facebookId;

    private String telefone;
    private String background;
    private String cidade;
    private String estado;
    private String pais;
    private Long endPromotionVip;
    /**
     * Primitive boolean exposed through isVip, so Firestore maps it as the property vip and a
     * missing field reads as false.
     */
    private boolean vip;

    private Long installTime;

    public Profile() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImgThumbUrl() {
        return imgThumbUrl;
    }

    public void setImgThumbUrl(String imgThumbUrl) {
        this.imgThumbUrl = imgThumbUrl;
    }

    public Long getPublicacoesNum() {
        return publicacoesNum;
    }

    public void setPublicacoesNum(Long publicacoesNum) {
        this.publicacoesNum = publicacoesNum;
    }

    public Long getSeguidoresNum() {
        return seguidoresNum;
    }

    public void setSeguidoresNum(Long seguidoresNum) {
        this.seguidoresNum = seguidoresNum;
    }

    public String getToken() {
        return token;
    }

    /**
     * Besides storing the token, replaces the TOKENS document named by uid with a map holding only
     * uid and token; the write only happens if uid is already set, so callers must call setUid
     * before setToken or the token stays local.
     */
    public void setToken(String token) {
        this.token = token;
        if (getUid() != null) {
            Map<String, Object> docXYZ = new HashMap<>();
            docXYZ.put("uid", getUid());
            docXYZ.put("token", token);

            FirebaseFirestore.getInstance().collection("TOKENS").document(getUid()).set(docXYZ);
        }
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public Graduacao getGraduacao() {
        return graduacao;
    }

    public void setGraduacao(Graduacao graduacao) {
        this.graduacao = graduacao;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getInstagramId() {
        return instagramId;
    }

    public void setInstagramId(String instagramId) {
        this.instagramId = instagramId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public Long getEndPromotionVip() {
        return endPromotionVip;
    }

    public void setEndPromotionVip(Long endPromotionVip) {
        this.endPromotionVip = endPromotionVip;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public Long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(Long installTime) {
        this.installTime = installTime;
    }

    public void save() {

        // The id comes from the signed-in Firebase user, so each user has one profile document and
        // repeated saves overwrite it; a signed-in user is required.
        String uid = FirebaseAuth.getInstance().getUid();

        DocumentReference docRef = FirebaseFirestore.getInstance().collection(CHILD_ROOT).document(uid);

        // pushKey ends up equal to the uid, and it is set before the write so the stored document
        // carries it for later upDate calls.
        setPushKey(docRef.getId());
        docRef.set(this);
    }

    public void save(OnNavProfileSaveCallback saveCallback) {

        String uid = FirebaseAuth.getInstance().getUid();

        DocumentReference docRef = FirebaseFirestore.getInstance().collection(CHILD_ROOT).document(uid);

        setPushKey(docRef.getId());
        // On success the callback receives this instance with pushKey already filled in; on
        // failure it gets only the localized message text.
        docRef.set(this)
                .addOnSuccessListener(aVoid -> saveCallback.onSucess(Profile.this))
                .addOnFailureListener(e -> saveCallback.onError(e.getLocalizedMessage()));
    }

    /**
     * Unlike save, the document id comes from pushKey, not from the current auth user, so the
     * object must have been saved or loaded with pushKey first; set replaces the whole document
     * with this object's fields.
     */
    public void upDate() {

        String uid = getPushKey();

        FirebaseFirestore.getInstance().collection(CHILD_ROOT)
                .document(uid)
                .set(this);

    }

    public void upDate(OnNavProfileSaveCallback saveCallback) {

        String uid = getPushKey();

        FirebaseFirestore.getInstance().collection(CHILD_ROOT)
                .document(uid)
                .set(this)
                .addOnSuccessListener(aVoid -> saveCallback.onSucess(Profile.this))
                .addOnFailureListener(e -> saveCallback.onError(e.getLocalizedMessage()));

    }

    /**
     * Passes groupId and ownerId through unchanged to the ProfileItemRow along with name,
     * thumbnail and uid; taking parameters keeps Firestore from mapping it as a property.
     */
    public ComponentRenderInfo getComponent(ComponentContext componentContext, String groupId, String ownerId) {

        return ComponentRenderInfo.create()
                .component(ProfileItemRow.create(componentContext)
                        .nome(getNome())
                        .thumbUrl(getImgThumbUrl())
                        .uid(getUid())
                        .groupId(groupId)
                        .ownerId(ownerId)
                        .build())
                .build();
    }
}
