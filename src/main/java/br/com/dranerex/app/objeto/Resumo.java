/*
 * Holds one user's monthly summary and writes it to the Firestore collection CHILD_ROOT. The data
 * is the month name, current and "Prev" balance, income and expense totals, stock value and
 * points, and four string-keyed maps of related objects. Firestore maps the document to and from
 * this class through the getter/setter pairs. Both save() variants use the signed-in user's uid as
 * the document id and copy it into pushKey. update() writes back to the document named by pushKey,
 * so pushKey must already hold that id, either from a save() call or from a loaded document.
 */
package br.com.dranerex.app.objeto;

import br.com.dranerex.app.interfaces.OnSaveComplete;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.Map;

/**
 * When a stored document is read into this class, fields that have no matching property are
 * skipped without a warning.
 */
@IgnoreExtraProperties
public class Resumo implements Serializable {



    /**
     * Collection name shared by save() and update(), so both always target the same set of
     * per-user documents.
     */
    public static final String CHILD_ROOT = "V2_0_RESUMOS";

    private String nomeDoMes;
    private String userOwnerId;
    /**
     * Document id of this summary, the owner's uid, which update() relies on.
     */
    private String pushKey;
    private double saldo;
    private double receitas;
    private double despesas;
    private double saldoPrev;
    private double receitasPrev;
    private double despesasPrev;
    private double valorEmEstoque;
    private double pontosEmEstoque;
    /**
     * Firestore stores each of these maps as a nested map under its field name, with the String
     * keys becoming the nested field names.
     */
    private Map<String, Atividade> listNoticias;
    private Map<String,Produto> listProdutosMaisVendidos;
    private Map<String, ImageLink> listLinks;
    private Map<String, FeedNotification> listNotifications;


    public String getNomeDoMes() {
        return nomeDoMes;
    }

    public void setNomeDoMes(String nomeDoMes) {
        this.nomeDoMes = nomeDoMes;
    }

    public double getSaldo() {
        return saldo;
    }

    public void setSaldo(double saldo) {
        this.saldo = saldo;
    }

    public double getReceitas() {
        return receitas;
    }

    public void setReceitas(double receitas) {
        this.receitas = receitas;
    }

    public double getDespesas() {
        return despesas;
    }

    public void setDespesas(double despesas) {
        this.despesas = despesas;
    }

    public double getValorEmEstoque() {
        return valorEmEstoque;
    }

    public void setValorEmEstoque(double valorEmEstoque) {
        this.valorEmEstoque = valorEmEstoque;
    }

    public double getPontosEmEstoque() {
        return pontosEmEstoque;
    }

    public void setPontosEmEstoque(double pontosEmEstoque) {
        this.pontosEmEstoque = pontosEmEstoque;
    }

    public Map<String, Produto> getListProdutosMaisVendidos() {
        return listProdutosMaisVendidos;
    }

    public void setListProdutosMaisVendidos(Map<String, Produto> listProdutosMaisVendidos) {
        this.listProdutosMaisVendidos = listProdutosMaisVendidos;
    }

    public Map<String, Atividade> getListNoticias() {
        return listNoticias;
    }

    public void setListNoticias(Map<String, Atividade> listNoticias) {
        this.listNoticias = listNoticias;
    }

    public Map<String, ImageLink> getListLinks() {
        return listLinks;
    }

    public void setListLinks(Map<String, ImageLink> listLinks) {
        this.listLinks = listLinks;
    }

    public Map<String, FeedNotification> getListNotifications() {
        return listNotifications;
    }

    public void setListNotifications(Map<String, FeedNotification> listNotifications) {
        this.listNotifications = listNotifications;
    }

    public String getUserOwnerId() {
        return userOwnerId;
    }

    public void setUserOwnerId(String userOwnerId) {
        this.userOwnerId = userOwnerId;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public double getSaldoPrev() {
        return saldoPrev;
    }

    public void setSaldoPrev(double saldoPrev) {
        this.saldoPrev = saldoPrev;
    }

    public double getReceitasPrev() {
        return receitasPrev;
    }

    public void setReceitasPrev(double receitasPrev) {
        this.receitasPrev = receitasPrev;
    }

    public double getDespesasPrev() {
        return despesasPrev;
    }

    public void setDespesasPrev(double despesasPrev) {
        this.despesasPrev = despesasPrev;
    }


    public void save(){

        // getUid() is null when nobody is signed in; pushKey is then set to null and the write
        // below is skipped.
        String userId = FirebaseAuth.getInstance().getUid();
        setPushKey(userId);
        FirebaseFirestore fbFirestore = FirebaseFirestore.getInstance();
        // set() replaces the whole document with this object's current properties; this variant
        // doesn't wait for or report the result.
        if (userId != null)
            fbFirestore.collection(CHILD_ROOT).document(userId).set(this);

    }

    public void save(final OnSaveComplete complete){

        // Same write as save(), but the outcome reaches the callback: onSucess on success, onError
        // with the exception's localized message on failure. With no signed-in user, neither
        // callback is invoked.
        String userId = FirebaseAuth.getInstance().getUid();
        setPushKey(userId);
        FirebaseFirestore fbFirestore = FirebaseFirestore.getInstance();
        if (userId != null)
            fbFirestore.collection(CHILD_ROOT).document(userId).set(this)
                    .addOnSuccessListener(aVoid -> complete.onSucess())
                    .addOnFailureListener(e -> complete.onError(e.getLocalizedMessage()));

    }

    public void update(){
        // Unlike save(), this does not read the current uid; the target document comes only from
        // pushKey.
        FirebaseFirestore.getInstance().collection(CHILD_ROOT).document(getPushKey()).set(this);
    }


}
