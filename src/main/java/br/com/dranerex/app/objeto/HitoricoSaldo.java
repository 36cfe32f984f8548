/*
 * Records one month's balance, income and expense totals for the signed-in user under
 * NAV_PROFILE/{uid}/HISTORICO_SALDO, with one document per month keyed month_year. save() files
 * the record under the current month, and save(long) files it under the month of a given
 * timestamp. Both overwrite any earlier record for that month.
 */
package br.com.dranerex.app.objeto;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.Calendar;

@IgnoreExtraProperties
public class HitoricoSaldo implements Serializable {

    public static final String CHILD_ROOT = "HISTORICO_SALDO";

    private double saldo;
    private double receitas;
    private double despesas;
    /**
     * mes and ano have no getters, so they reach Firestore only through the document id.
     */
    private long mes;
    private long ano;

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

    public void save() {

        // Calendar.MONTH counts from 0, hence the +1. Keys are not zero-padded, so month index 2
        // gives "3_" plus the year, and the keys do not sort by date as strings.
        mes = Calendar.getInstance().get(Calendar.MONTH) + 1;
        ano = Calendar.getInstance().get(Calendar.YEAR);

        // Needs a signed-in user, because the uid names the parent document.
        FirebaseFirestore.getInstance().collection("NAV_PROFILE")
                .document(FirebaseAuth.getInstance().getUid())
                .collection(CHILD_ROOT)
                .document(String.format("%s_%s", mes, ano))
                .set(this);
    }

    public void save(long data) {
        Calendar c = Calendar.getInstance();
        // Month and year come from the timestamp in the device's default time zone, so an instant
        // near a month boundary can land in either month depending on that zone.
        c.setTimeInMillis(data);
        mes = (long)c.get(Calendar.MONTH) + 1;
        ano = c.get(Calendar.YEAR);
        FirebaseFirestore.getInstance().collection("NAV_PROFILE")
                .document(FirebaseAuth.getInstance().getUid())
                .collection(CHILD_ROOT)
                .document(String.format("%s_%s", mes, ano))
                .set(this);
    }

}
