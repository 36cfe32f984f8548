/*
 * Singleton that controls the subscription offer. It records the first install time in Hawk
 * storage and decides when to open the OfertaApp offer screen. After 15 days it locks the app for
 * non-VIP users, and it starts a Play Billing subscription purchase. The static context must be
 * set through setContext before the other methods run, because most of them build Hawk from it and
 * start activities with it. A typical order is getInstance().setContext(ctx).setInstallation(now).
 * VIP status is read from the Hawk key "IS_VIP", which is never written in this class.
 */
package br.com.dranerex.app.utilitario;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.dranerex.app.activity.OfertaApp;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class OfertaCompraApp implements Serializable {

    /**
     * Product ids to pass to buy() as skuType.
     */
    public static final String SKU_HND_ANUAL = "hnd_vip_anual";
    public static final String SKU_HND_MENSAL = "hnd_vip_mensal";
    /**
     * Hawk key for the first recorded install time, in epoch milliseconds.
     */
    private static final String INITIAL_INSTALLATION_TIME = "INITIAL_INSTALLATION_TIME";
    public static final String LAST_DAY_MSG_SHOW = "LAST_DAY_MSG_SHOW";
    private static final String LAST_SHOW_TIME = "LAST_SHOW_TIME";
    /**
     * Static, so each setContext call replaces the context for every caller; buy() casts it to
     * Activity.
     */
    private static Context context;
    private PurchasesUpdatedListener mListener;
    private BillingClient mBillingClient;
    private static volatile OfertaCompraApp ourInstance;
    private static boolean onlyVip = false;
    public static final String base64EncondedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private boolean bottomSheetDialogIsShowing;

    /**
     * Throws when an instance already exists, so reflection cannot create a second one.
     */
    private OfertaCompraApp() {
        // Impede a quebra do singleton usando reflection.
        if (ourInstance != null) {
            throw new RuntimeException("Use getInstance() para obter uma instância desta classe");
        }
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static OfertaCompraApp getInstance() {

        if (ourInstance == null) {

            //synchronized block to remove overhead
            synchronized (OfertaCompraApp.class) {
                if (ourInstance == null) {
                    ourInstance = new OfertaCompraApp();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Deserialization returns the existing singleton instead of a new copy.
     */
    protected OfertaCompraApp readResolve() {
        // impede a quebra do singleton usando serialização.
        return getInstance();
    }

    public OfertaCompraApp setContext(Context context) {
        OfertaCompraApp.context = context;
        return ourInstance;
    }

    public static boolean isOnlyVip() {
        return onlyVip;
    }

    /**
     * Sets a static flag through an instance method and returns the singleton for chaining; the
     * flag is only stored and read here.
     */
    public OfertaCompraApp setOnlyVip(boolean onlyVip) {
        OfertaCompraApp.onlyVip = onlyVip;
        return getInstance();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Stores the time only when the key is absent, so the first call wins and later calls never
     * reset it. Hawk is built from getContext(), so setContext must come first.
     */
    public OfertaCompraApp setInstallation(long time) {
        if (!Hawk.isBuilt())
            Hawk.init(getContext()).build();

        if (!Hawk.contains(INITIAL_INSTALLATION_TIME)) {
            Hawk.put(INITIAL_INSTALLATION_TIME, time);
        }

        return ourInstance;
    }

    /**
     * Records the current time, which canShowMain uses to space out offers; Hawk is rebuilt on
     * every call.
     */
    public void setLastShowTime(){
        Hawk.init(context).build();
        Hawk.put(LAST_SHOW_TIME, Calendar.getInstance().getTimeInMillis());
    }

    private static long getLastShowTime(){
        Hawk.init(context).build();
        // Returns 0 when the offer has never been shown.
        return Hawk.contains(LAST_SHOW_TIME) ? (long) Hawk.get(LAST_SHOW_TIME) : 0;
    }

    public PurchasesUpdatedListener getmListener() {
        return mListener;
    }

    public void setmListener(PurchasesUpdatedListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Opens the offer only when the user is not VIP and more than 6 minutes have passed since
     * install. It also needs the user to be at most 15 days past install, and either the offer
     * never shown or at least 3 hours since the last showing. Example: installed 10 minutes ago
     * and never shown, so it opens; shown 2 hours ago, hourDiff is 2, so it does not open.
     */
    public void canShowMain() {
        if (!Hawk.isBuilt())
            Hawk.init(context).build();
        boolean vip = Hawk.get("IS_VIP", false);
        if (Hawk.contains(INITIAL_INSTALLATION_TIME)) {
            long time = Hawk.get(INITIAL_INSTALLATION_TIME);
            Calendar calendar = Calendar.getInstance();
            long timeDiff = calendar.getTimeInMillis() - time;
            // convert truncates, so 6 min 59 s gives 6, which fails "> 6"; at least 7 whole
            // minutes are needed.
            long minutDiff = TimeUnit.MINUTES.convert(timeDiff, TimeUnit.MILLISECONDS);

            // Checar se passou tempo suficiente desde a instalação.
            if (minutDiff > 6 && !vip) {

                long lastShowTimeDiff = calendar.getTimeInMillis() - getLastShowTime();
                long hourDiff = TimeUnit.HOURS.convert(lastShowTimeDiff, TimeUnit.MILLISECONDS);

                if (getLastShowTime() == 0 && getDiasLong() <= 15){

                    show();

                }else if (hourDiff >= 3 && getDiasLong() <= 15) {

                        show();

                    }
            }
        }
    }

    /**
     * Returns false for VIP users. Otherwise, once more than 15 whole days have passed since
     * install, it starts OfertaApp with is14days=true and returns true, so calling it launches the
     * screen as a side effect. With no install time stored it returns false.
     */
    public boolean isLocked() {

        if (!Hawk.isBuilt())
            Hawk.init(context).build();

        if (Hawk.get("IS_VIP", false)){
            return false;
        }else if (Hawk.contains(INITIAL_INSTALLATION_TIME)) {
            long time = Hawk.get(INITIAL_INSTALLATION_TIME);
            Calendar calendar = Calendar.getInstance();
            long timeDiff = calendar.getTimeInMillis() - time;
            // Truncated to whole days, so 15 days and 23 hours gives 15, and the lock starts on
            // day 16.
            long dayDiff = TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS);

            if (dayDiff > 15 ){
                // This intent has no new-task flag, unlike show(), so the context is expected to
                // be an Activity here.
                context.startActivity(new Intent(context, OfertaApp.class).putExtra("is14days", true));
                return true;
            }
        }
        return false;
    }

    public void show(){
        // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP brings an existing
        // OfertaApp to the top of its task instead of stacking another.
        context.startActivity(new Intent(context, OfertaApp.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Saving the show time makes canShowMain wait 3 hours before the next offer.
        setLastShowTime();
    }

    /**
     * Builds a new BillingClient on each call and registers the listener, which then receives
     * purchase results. Once setup reports OK, it launches a subscription flow for skuType. Any
     * other response code, or a disconnect, ends the call without opening the flow.
     */
    public void buy(final String skuType, PurchasesUpdatedListener listener){
        setmListener(listener);
        mBillingClient = BillingClient.newBuilder(context).setListener(listener)
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Se o retorno for um Play Billing 'ok'
                if (responseCode == BillingClient.BillingResponse.OK) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSku(skuType)
                            .setType(BillingClient.SkuType.SUBS) // Tipo de assinatura
                            .build();
                    // The cast needs the stored context to be an Activity.
                    mBillingClient.launchBillingFlow((Activity) context, flowParams);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Expects Hawk to be built and the install time already stored, as after setInstallation. It
     * returns whole days as text: 3 days 20 hours gives "3".
     */
    public String getDias(){
        long time = Hawk.get(INITIAL_INSTALLATION_TIME);
        Calendar calendar = Calendar.getInstance();
        long timeDiff = calendar.getTimeInMillis() - time;
        long dayDiff = TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS);
        return String.valueOf(dayDiff);
    }

    /**
     * When no install time exists yet, it stores the current time for later calls but uses 0 for
     * this one. This call then returns the days since the epoch, and later calls count from now.
     */
    public Long getDiasLong(){

        long time;
        Calendar calendar = Calendar.getInstance();
        if (!Hawk.isBuilt())
            Hawk.init(context).build();

        if (Hawk.contains(INITIAL_INSTALLATION_TIME)){
            time = Hawk.get(INITIAL_INSTALLATION_TIME);
        }else {
            Hawk.put(INITIAL_INSTALLATION_TIME, calendar.getTimeInMillis());
            time = 0;
        }

        long timeDiff = calendar.getTimeInMillis() - time;
        return TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS);
    }
}
