/*
 * Process-wide singleton that carries a progress string from background work to UI observers.
 * Producers call updatePercentage, and consumers observe the LiveData from observePercentage.
 */
package br.com.dranerex.app.utilitario;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public class LiveDataBaixaProdutosHelper {

    private static LiveDataBaixaProdutosHelper liveDataHelper;
    private MediatorLiveData<String> _percent = new MediatorLiveData<>();

    private LiveDataBaixaProdutosHelper() {
    }

    /**
     * synchronized makes the lazy creation happen once, even when several threads ask at the same
     * time.
     */
    public static synchronized LiveDataBaixaProdutosHelper getInstance() {
        if (liveDataHelper == null) {
            liveDataHelper = new LiveDataBaixaProdutosHelper();
        }
        return liveDataHelper;
    }

    public void updatePercentage(String circularProgressBar) {
        // postValue can be called from any thread and delivers on the main thread; if several
        // posts arrive before delivery, observers get only the latest one.
        _percent.postValue(circularProgressBar);
    }

    /**
     * Returned as LiveData, so callers can observe the value but have no setter on this type.
     */
    public LiveData<String> observePercentage() {
        return _percent;
    }

}
