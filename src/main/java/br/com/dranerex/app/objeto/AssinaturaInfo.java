/*
 * Plain Firestore data holder for a purchase record, with getters and setters and no other logic.
 * It holds the SKU, order id, purchase token, signature, purchase time and the owning user's id.
 * Extra fields in a stored document are ignored when it is mapped into this class.
 */
package br.com.dranerex.app.objeto;

import com.google.firebase.firestore.IgnoreExtraProperties;

@IgnoreExtraProperties
public class AssinaturaInfo {

    private String SKU;
    private String OrderId;
    private String PurchaseToken;
    private String Signature;
    private String userOwnerId;
    /**
     * Primitive long, so it reads as 0 when never set.
     */
    private long purchaseTime;

    public String getSKU() {
        return SKU;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getPurchaseToken() {
        return PurchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        PurchaseToken = purchaseToken;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getUserOwnerId() {
        return userOwnerId;
    }

    public void setUserOwnerId(String userOwnerId) {
        this.userOwnerId = userOwnerId;
    }

}
