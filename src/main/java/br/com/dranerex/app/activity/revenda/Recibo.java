/*
 * Shows a receipt for a sale order passed in through the intent and lets the seller share a
 * picture of it. onCreate reads the serialized order and restores the seller profile from Hawk
 * storage when the shared static field is still empty. It then fills the header, client,
 * installment and item views once and wires the floating button. A tap renders the receipt layout
 * into a bitmap, inserts it into the media store and opens a share chooser with request code 1010,
 * and onActivityResult hides the progress overlay when that chooser returns. On Android 6.0 and
 * later, sharing first needs write-storage permission and otherwise shows a dialog that asks for
 * it.
 */
package br.com.dranerex.app.activity.revenda;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;

import br.com.dranerex.app.R;
import br.com.dranerex.app.init;
import br.com.dranerex.app.interfaces.OnClickCallback;
import br.com.dranerex.app.objeto.Parcela;
import br.com.dranerex.app.objeto.Pedido;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.ItemViewRecibo;
import br.com.dranerex.app.utilitario.ParcelaViewRecibo;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.storage.UploadTask;
import com.orhanobut.hawk.Hawk;

import java.io.ByteArrayOutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * View references are looked up once in onCreate and then only read, except for the text and
 * visibility changes made while filling the receipt.
 */
public class Recibo extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions when the user accepts the storage permission
     * dialog in shareBitmap.
     */
    private static final int PERMISSION_REQUEST_STORAGE= 9912;
    private Toolbar toolbar;
    private TextView tipoVenda, codigo, qtdItens, dataVenda, horario, txtValor;
    private TextView txtValorParcelado, txtParcelamento;
    private TextView txtNomeCli, txtTelCli, txtEmailCli;
    /**
     * Order read from the "pedido" extra; every value shown on the receipt comes from it, so
     * onCreate needs that extra to be present.
     */
    private Pedido pedidoAtual;
    private LinearLayout rlParcelas, rlItens;
    private ImageView userImagePin, userImage;
    private TextView userName;
    private TextView userTitulo;
    private RelativeLayout reciboLayout, rltvValorParcelas;
    private RelativeLayout progressBar;

    private ProgressDialog dProgress;
    private UploadTask uploadTask;

    /**
     * Holds this activity so that the anonymous listener and callback classes can pass it as a
     * context.
     */
    private Recibo contexto;

    /**
     * Brazilian real currency format fixed at two decimals, so 1234.5 is shown as "R$ 1.234,50".
     */
    private NumberFormat nf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        setTheme(R.style.AppTheme_NoActionBar);
        // setTheme runs before super.onCreate and setContentView so that the theme without an
        // action bar applies to the inflated layout and the toolbar can take the action bar role.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recibo);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        contexto = this;
        // Sets color of status bar to match action bar
        Funcoes.statusBarColor(getWindow(),contexto);

        nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        //Inicia objeto de Persitencia local dos dados
        Hawk.init(contexto).build();

        // Verifica se há dados disponíveis
        if ((init.perfil == null) && Hawk.contains("NAV_PROFILE")){
            // The stored profile is used only when no profile is loaded yet; the code below reads
            // init.perfil without a null check.
            init.perfil = Hawk.get("NAV_PROFILE");
        }

        reciboLayout = findViewById(R.id.recibo);
        userName = findViewById(R.id.txtUserName);
        userTitulo = findViewById(R.id.txtUserTitulo);
        userImagePin = findViewById(R.id.imagePin);
        userImage = findViewById(R.id.userImage);
        userImage.setDrawingCacheEnabled(true);

        Intent i = getIntent();

        // The extra is cast straight to Pedido, so it must have been stored as a Serializable
        // Pedido.
        pedidoAtual = (Pedido) i.getSerializableExtra("pedido");

        tipoVenda = findViewById(R.id.txtTipoVenda);
        codigo = findViewById(R.id.txtCodigoVenda);
        qtdItens = findViewById(R.id.txtQtdItens);
        dataVenda = findViewById(R.id.txtDataVenda);
        horario = findViewById(R.id.txtHorarioVenda);
        txtValor = findViewById(R.id.txtValor);

        txtNomeCli = findViewById(R.id.txtNomeCli);
        txtTelCli = findViewById(R.id.txtTelCli);
        txtEmailCli = findViewById(R.id.txtEmailCli);

        rltvValorParcelas = findViewById(R.id.rltvValorParcelas);
        txtValorParcelado = findViewById(R.id.txtValorParcelado);

        rlParcelas = findViewById(R.id.rlParcelas);
        rlItens = findViewById(R.id.rlItens);

        txtParcelamento = findViewById(R.id.textView23);

        progressBar = findViewById(R.id.progressGroup);

        // Installment dates use a four-digit year, while the sale date below uses two digits.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        // Sale type codes: 3010 is cash, 3020 is installments and 3030 is card, as the comment
        // below says; any other code leaves the sale type text and the installment panel at their
        // layout defaults.
        if (pedidoAtual.getTipoVenda() == 3010) {
            tipoVenda.setText("\u00e0 vista");

            rltvValorParcelas.setVisibility(View.GONE);

        } else if (pedidoAtual.getTipoVenda() == 3020){
            tipoVenda.setText("a prazo");

            // A down payment is added in parentheses; for example 3 installments of 50 with 20
            // down gives "3xR$ 50,00 (+R$ 20,00)".
            if (pedidoAtual.getEntrada() > 0){
                txtValorParcelado.setText( String.format("%dx%s (+%s)",
                        pedidoAtual.getQtdParcelas(),
                        nf.format(pedidoAtual.getValorParcela()),
                        nf.format(pedidoAtual.getEntrada())) );
            } else {
                txtValorParcelado.setText( String.format("%dx%s",
                        pedidoAtual.getQtdParcelas(),
                        nf.format(pedidoAtual.getValorParcela())) );
            }

            rltvValorParcelas.setVisibility(View.VISIBLE);

        } else if (pedidoAtual.getTipoVenda() == 3030) { // Cartao de Credito
            // The card label depends on the installment count in the transaction info: above 1 it
            // reads credit, 1 or less reads cash, and no info reads just card.
            if (pedidoAtual.getTransacaoInfo() != null) {
                if (pedidoAtual.getTransacaoInfo().getParcelas() > 1)
                    tipoVenda.setText("Cart\u00e3o / Cr\u00e9dito");
                else
                    tipoVenda.setText("Cart\u00e3o / \u00c0 Vista");
            } else
                tipoVenda.setText("Cart\u00e3o");

            if (pedidoAtual.getTransacaoInfo() != null) {
                if (pedidoAtual.getTransacaoInfo().getParcelas() > 1) {
                    // The per-installment value is derived as total divided by count, so a total
                    // of 300 over 3 installments shows "3xR$ 100,00".
                    txtValorParcelado.setText(String.format("%dx%s",
                            pedidoAtual.getTransacaoInfo().getParcelas(),
                            nf.format(pedidoAtual.getTransacaoInfo().getTotal() / pedidoAtual.getTransacaoInfo().getParcelas())));

                    rltvValorParcelas.setVisibility(View.VISIBLE);
                } else {
                    rltvValorParcelas.setVisibility(View.GONE);
                }
            } else
                txtParcelamento.setVisibility(View.GONE);
        }

        // The sale code is the order's push key stripped of separators, with "#" put in front for
        // display.
        codigo.setText(String.format("#%s", getCodigoVenda()));

        // The count sums item quantities rather than lines, so quantities 2 and 1 give "03 ITENS",
        // while 1 gives "01 ITEM" and 0 gives "00 ITEM".
        if (calcQtdItens() > 1)
            qtdItens.setText(String.format(new Locale("pt", "BR"), "%1$02d ITENS", calcQtdItens()));
        else
            qtdItens.setText(String.format(new Locale("pt", "BR"), "%1$02d ITEM", calcQtdItens()));

        Calendar calendarToStore = Calendar.getInstance();
        // The creation time is an epoch value in milliseconds.
        calendarToStore.setTimeInMillis(pedidoAtual.getDtCriacao());

        SimpleDateFormat data = new SimpleDateFormat("dd/MM/yy");
        // The "H" pattern counts hours from 0 to 23, so a sale made just after midnight shows
        // "0:05".
        SimpleDateFormat hora = new SimpleDateFormat("H:mm");

        dataVenda.setText(data.format(calendarToStore.getTime()));
        horario.setText(hora.format(calendarToStore.getTime()));
        // The total shown adds the down payment to the order total, so an order of 150 with 20
        // down shows R$ 170,00.
        txtValor.setText(nf.format(pedidoAtual.getTotalDoPedido().doubleValue() +
                pedidoAtual.getEntrada().doubleValue()));

        // The seller thumbnail is loaded only when the URL is not empty; otherwise the image keeps
        // its layout drawable.
        if (init.perfil.getImgThumbUrl().length() > 0) {
            int[] wh = {Funcoes.getPixels(1,60), Funcoes.getPixels(1,2)};

            Funcoes.loadImageInto(contexto, init.perfil.getImgThumbUrl(),userImage, null, wh);
        }
        userName.setText(init.perfil.getNome());

        txtNomeCli.setText(pedidoAtual.getCliente().getNome());
        txtTelCli.setText(pedidoAtual.getCliente().getTelefone());

        // An empty client email hides its field rather than leaving a blank line.
        if (!pedidoAtual.getCliente().getEmail().equals(""))
            txtEmailCli.setText(pedidoAtual.getCliente().getEmail());
        else
            txtEmailCli.setVisibility(View.GONE);

        // Installment rows are listed only for installment sales, one row per Parcela, after
        // clearing any child views the layout holds.
        if (pedidoAtual.getTipoVenda() == 3020) {
            rlParcelas.removeAllViews();
            for (Parcela parcela : pedidoAtual.getListParcelas()) {
                ParcelaViewRecibo pView = new ParcelaViewRecibo(contexto);
                pView.setTxtVlrParcela(NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(parcela.getVlrParcela()));
                pView.setTxtNumParcela(String.valueOf(parcela.getNumParcelaAtual()));
                pView.setTxtData(sdf.format(parcela.getDataDaParcela()));

                rlParcelas.addView(pView);
            }
        }

        rlItens.removeAllViews();
        // Adds one row per product, showing the quantity, then the product code and name separated
        // by two spaces, then the sale price in nf's format.
        for (Produto produto : pedidoAtual.getListaDeItens()) {
            ItemViewRecibo iView = new ItemViewRecibo(contexto);
            iView.setTxtCodItem(String.valueOf(produto.getQuantidade()));
            iView.setTxtNomeItem(produto.getCodigoHinode() + "  " + produto.getNome());
            iView.setTxtValor(nf.format(produto.getPrecoVenda()));

            rlItens.addView(iView);
        }

        // The title line is the graduation title with the seller phone added on a new line;
        // without a graduation, the phone is appended to whatever text the view already holds.
        if (init.perfil.getGraduacao() != null)
            userTitulo.setText(init.perfil.getGraduacao().getTitulo());

        if ((init.perfil.getTelefone() != null) && (!init.perfil.getTelefone().equals("")))
            userTitulo.setText(String.format("%s\n%s", userTitulo.getText(), init.perfil.getTelefone()));

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is captured at tap time, so it uses the receipt layout's measured
                // size and current content.
                shareBitmap(getBitmapFromView(reciboLayout), getCodigoVenda());
            }
        });


        // Display a back arrow in the ActionBar, via the Toolbar,
        // indicating where the Up navigation will take the user.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Back navigates up to the parent activity.
    @Override
    public void onBackPressed() {
        // Back goes Up to the parent activity rather than just finishing this one.
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Verifica se há dados disponíveis
        if (Hawk.contains("NAV_PROFILE")){
            // The profile is reloaded on every resume when stored, but the views filled in
            // onCreate are not refreshed with it.
            init.perfil = Hawk.get("NAV_PROFILE");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1010 is the chooser request code from shareBitmap; the overlay is hidden whatever the
        // result code, since share targets need not return a result.
        if (requestCode == 1010) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sums getQuantidade over every item; an empty item list gives 0.
     */
    private int calcQtdItens() {
        int qtd = 0;
        for (Produto produto : pedidoAtual.getListaDeItens())
            qtd += produto.getQuantidade();

        return qtd;
    }

    /**
     * replaceAll takes regular expressions, but these four characters are literal there, so for
     * example "-Ab_c d#" becomes "Abcd".
     */
    private String getCodigoVenda() {
        return pedidoAtual.getPushKey().replaceAll("#", "")
                .replaceAll("_", "")
                .replaceAll("-", "")
                .replaceAll(" ", "");
    }

    /**
     * Stores the receipt image in the shared media store and offers it to any app that accepts
     * image/jpeg; errors while storing or launching are logged and shown in a toast.
     */
    public void shareBitmap (Bitmap bitmap, String keyPedido){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (contexto.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                // The overlay is shown before the slow insert and chooser launch, and
                // onActivityResult hides it.
                progressBar.setVisibility(View.VISIBLE);

                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                    // insertImage writes the bitmap into the device image collection with title
                    // "Recibo_" plus the sale code and returns the new entry's URI as a string.
                    String path = MediaStore.Images.Media.insertImage(contexto.getContentResolver(),
                            bitmap, "Recibo_" + keyPedido, null);
                    Uri imageUri = Uri.parse(path);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/jpeg");

                    // Launched for a result only so that request code 1010 reaches
                    // onActivityResult and the overlay is hidden.
                    contexto.startActivityForResult(Intent.createChooser(shareIntent, "Enviar usando..."), 1010);

                } catch (Exception e) {
                    Log.e("Error on sharing", e + " ");
                    Toast.makeText(contexto, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Only the positive button's callback asks for the permission; after a grant the
                // user has to tap share again.
                Funcoes.showDialogView(contexto, R.layout.dialog_galeria_permission, "CONTINUAR", "AGORA N\u00c3O", new OnClickCallback() {
                    @Override
                    public void onClicked(View view, DialogInterface dialog) {
                        ActivityCompat.requestPermissions(
                                contexto,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_STORAGE
                        );
                    }
                });
            }
        } else {
            // Before Android 6.0 the storage permission is granted at install time, so the image
            // is stored right away and no overlay is shown.
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                String path = MediaStore.Images.Media.insertImage(contexto.getContentResolver(),
                        bitmap, "Recibo_" + keyPedido, null);
                Uri imageUri = Uri.parse(path);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("image/jpeg");
                contexto.startActivityForResult(Intent.createChooser(shareIntent, "Enviar usando..."), 1010);

            } catch (Exception e) {
                Log.e("Error on sharing", e + " ");
                Toast.makeText(contexto, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its current size, background first and then the
     * view itself; the view must already be laid out, because createBitmap rejects a zero width or
     * height.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable !=null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }
}
