package br.com.dranerex.app.objeto;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;

@IgnoreExtraProperties
public class ImageLink implements Serializable {

    public static final String CHILD_ROOT = "V2_0_LINKS_CURSOS";

    /**
     * The fields are package-private, so Firestore reads and writes them through the public
     * getters and setters.
     */
    String imgUrl;
    String link;
    String uniqueKey;
    long importancia;


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public long getImportancia() {
        return importancia;
    }

    public void setImportancia(long importancia) {
        this.importancia = importancia;
    }

    public void save() {

        DocumentReference docRef = FirebaseFirestore.getInstance().collection(CHILD_ROOT).document();
        setUniqueKey(docRef.getId());

        docRef.set(this);
    }
}
