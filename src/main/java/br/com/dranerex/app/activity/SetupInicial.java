/*
 * Also schedules a daily background check on unpaid entries that needs a network connection, and
 * subscribes the device to a messaging topic once per create. At each resume the screen enqueues a
 * download worker and observes two LiveData sources with this activity as the lifecycle owner. One
 * observer copies the progress text published by LiveDataBaixaProdutosHelper into txtDisplay. The
 * other watches the WorkInfo of that specific request id.
 */
package br.com.dranerex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import br.com.dranerex.app.R;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.LiveDataBaixaProdutosHelper;
import br.com.dranerex.app.utilitario.workers.BaixaProdutosWorker;
import br.com.dranerex.app.utilitario.workers.CheckLancamentosVencendoWorker;

import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.TimeUnit;

/**
 * Downloads the product catalogue each time the screen resumes and opens MainActivity once that
 * work stops, closing itself.
 */
public class SetupInicial extends AppCompatActivity {

    private TextView txtDisplay;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_inicial);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Atualizando Catálogo...");
        context = this;
        // Hawk is initialised here, before any worker or later screen is started from onResume.
        Hawk.init(context).build();
        Funcoes.statusBarColor(getWindow(), context);

        txtDisplay = findViewById(R.id.txtDisplay);

        // Subscribing on every create repeats the same topic subscription. The call is not
        // awaited, so the screen does not wait for the subscription to complete.
        FirebaseMessaging.getInstance().subscribeToTopic("UPDATES_v2_0");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume builds a new request with its own id, and the WorkInfo observer below
        // follows only that id.
        OneTimeWorkRequest baixaProdutosRequest = new OneTimeWorkRequest.Builder(BaixaProdutosWorker.class)
                .build();
        WorkManager
                .getInstance()
                .enqueue(baixaProdutosRequest);

        // The helper is a shared instance, so the text shown is whatever it last published, with
        // no tie to a particular request.
        LiveData<String> baixaProdutosLive = LiveDataBaixaProdutosHelper.getInstance().observePercentage();
        // Because the owner is this activity, the observer stops delivering once the activity is
        // destroyed, and no manual removal is needed.
        baixaProdutosLive.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                txtDisplay.setText(s);
            }
        });

       WorkManager.getInstance().getWorkInfoByIdLiveData(baixaProdutosRequest.getId()).observe(this, new Observer<WorkInfo>() {
           @Override
           public void onChanged(WorkInfo workInfo) {
            // isFinished is true for SUCCEEDED, FAILED and CANCELLED alike. The app therefore
            // moves on to MainActivity even when the download did not succeed.
            if(workInfo.getState().isFinished()) {
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task and the
                // activities above it are cleared rather than a second copy being stacked.
                startActivity(
                        new Intent(context, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                );
                // finish removes the setup screen, so Back from MainActivity does not return here.
                finish();
            }
           }
       });


        /**
         * WORK DE FUNDO PRA CHECAR LANÇAMENTOS NÃO PAGOS E VENCIDOS PELA NOTIFICAÇÃO DE TRAS DO APP
         */
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Runs about once a day, and only while a network connection is available. Enqueued as
        // unique work, so a later resume keeps the job already scheduled instead of adding one.
        PeriodicWorkRequest checkLancamentosWorkRequest =
                new PeriodicWorkRequest.Builder(CheckLancamentosVencendoWorker.class, 1, TimeUnit.DAYS)
                .addTag("checklancamentos")
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance().enqueueUniquePeriodicWork("checklancamentos", ExistingPeriodicWorkPolicy.KEEP, checkLancamentosWorkRequest);


    }

}
