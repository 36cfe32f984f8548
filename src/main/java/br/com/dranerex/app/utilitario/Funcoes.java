/*
 * Static helpers used across the app's screens. They cover a currency keypad dialog, preset alert
 * and list dialogs, and letter avatars that are rendered to WEBP, uploaded to Firebase Storage and
 * linked back to the client or profile. They also load images through Picasso, cache product lists
 * as Gson JSON in Hawk, and regroup products under category headers. The remaining helpers build
 * relative-time labels, abbreviations and bitmap adjustments. The keypad keeps its digits in one
 * static buffer, and each product getter reads the same Hawk key that its matching setter writes.
 */
package br.com.dranerex.app.utilitario;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import br.com.dranerex.app.R;
import br.com.dranerex.app.interfaces.OnClickCallback;
import br.com.dranerex.app.interfaces.OnNavProfileSaveCallback;
import br.com.dranerex.app.interfaces.OnNumberPadClose;
import br.com.dranerex.app.interfaces.OnObjectSaveCallback;
import br.com.dranerex.app.objeto.Cliente;
import br.com.dranerex.app.objeto.ItemMenuIconeTexto;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.ProdutoAutocompletar;
import br.com.dranerex.app.objeto.Profile;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Every member is static, so the class is used without instances; the only stored state is the
 * keypad's digit buffer.
 */
public class Funcoes {

    /**
     * Digit buffer of the open number pad, holding the price in centavos as decimal text. It is
     * shared by every pad, and each showNumberPad call resets it, so two pads open at once would
     * edit the same value.
     */
    private static String dispString;

/**
 * It takes a number and a unit, and returns the number of pixels that number of units represents.
 * 
 * @param unit The unit of measurement.
 * @param size The value in the given unit.
 * 
 * @return The value converted to pixels.
 */
    public static int getPixels(int unit, float size) {
        // Uses the system display metrics rather than a context's, and the cast truncates: 280 dip
        // at density 2.0 gives 560 px, and 10.5 px becomes 10.
        return (int) TypedValue.applyDimension(unit,size , Resources.getSystem().getDisplayMetrics());
    }

    /// dialog style number pad to set price given user input
    /**
     * It shows a dialog with a number pad, and when the user presses a number, it updates the display
     * of the total price.
     * 
     * @param context The context of the activity.
     * @param callback This is the callback interface that you will implement in the class that is
     * calling the function.
     */
    public static void showNumberPad(Context context, OnNumberPadClose callback) {
        // Reset before any listener is attached, so the digit listeners below always start from
        // zero centavos.
        dispString = "0";

        LayoutInflater myLayout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = myLayout.inflate(R.layout.dialog_set_preco, null);

        NumberFormat nf;
        // Brazilian currency format with exactly two decimals, so 1234 centavos shows as R$ 12,34
        // with a comma decimal and a dot grouping separator.
        nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        TextView dig7 = dialogView.findViewById(R.id.dig7);
        TextView dig8 = dialogView.findViewById(R.id.dig8);
        TextView dig9 = dialogView.findViewById(R.id.dig9);

        TextView dig4 = dialogView.findViewById(R.id.dig4);
        TextView dig5 = dialogView.findViewById(R.id.dig5);
        TextView dig6 = dialogView.findViewById(R.id.dig6);

        TextView dig1 = dialogView.findViewById(R.id.dig1);
        TextView dig2 = dialogView.findViewById(R.id.dig2);
        TextView dig3 = dialogView.findViewById(R.id.dig3);
        TextView dig0 = dialogView.findViewById(R.id.dig0);

        RelativeLayout dispBackspace = dialogView.findViewById(R.id.backspace);

        TextView dispPreco = dialogView.findViewById(R.id.dispPreco);

        // Array index matches the digit shown, but each listener appends the key's own text, not
        // its index.
        TextView[] digitos = {dig0, dig1, dig2, dig3, dig4, dig5, dig6, dig7, dig8, dig9};


        for (TextView txtView : digitos) {
            txtView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View vw) {
                    // A digit is appended only while the current value is below 1,000,000
                    // centavos, so the largest reachable value is 9,999,999 centavos, shown as R$
                    // 99.999,99, well inside int range. Example: "0", then press 1 gives "01" (R$
                    // 0,01), then press 2 gives "012" (R$ 0,12).
                    if (Integer.valueOf(dispString) < 1000000) {
                        dispString += txtView.getText().toString().trim();
                        dispPreco.setText(nf.format(((float) Integer.valueOf(dispString)) / 100));
                    }
                }
            });
        }


        dispBackspace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vw) {
                // Backspace acts only while the value is above zero and drops the last character.
                // Example: "0125" becomes "012", shown as R$ 0,12.
                if (Integer.valueOf(dispString) > 0 && !dispString.equals("")) {
                    dispString = dispString.substring(0, dispString.length() - 1);
                    dispPreco.setText(nf.format(((float) Integer.valueOf(dispString)) / 100));
                }
            }
        });


        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        // Passing null here and attaching a listener to the button after show() means a click no
        // longer dismisses automatically; the listener below dismisses explicitly in both
        // branches.
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();

        // Sized only after show(), once the dialog's window exists: 280 × 420 dip, converted with
        // getPixels.
        dialog.getWindow().setLayout(getPixels(TypedValue.COMPLEX_UNIT_DIP, 280), getPixels(TypedValue.COMPLEX_UNIT_DIP, 420));

        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the buffer is still exactly "0", the dialog closes without calling back.
                if (!dispString.equals("0")) {
                    // Rebuilds the amount from the displayed text by stripping every non-digit:
                    // "R$ 1.234,56" becomes "123456", then divided by 100 gives 1234.56. The
                    // callback receives both the formatted text and this double.
                    String s = dispPreco.getText().toString().replaceAll("\\D+", "");
                    Double dPreco = Double.valueOf(s) / 100;
                    String stringPreco = dispPreco.getText().toString();
                    callback.onSuccess(stringPreco, dPreco);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    public static void statusBarColor(Window window, Context context) {

        // The status bar colour setters exist only from API 21; below that the window is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // setStatusBarColor takes effect only with this flag set and the translucent-status
            // flag cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorBlack));
        }
    }

    /**
     * Two-letter uppercase initials. Three or more words: first letter of the first word plus
     * first letter of the longest later word, where the first of equal-length words wins
     * ("Cuidados com o Cabelo" gives "CC"). Two words: both first letters ("Bem Estar" gives
     * "BE"). One word: its first two letters ("Perfumaria" gives "PE"). Text of two characters or
     * fewer is only uppercased.
     */
    public static String iniciaisCatName(String nomeCat) {

        if (nomeCat.length() > 2) {
            // Splits on single spaces only, so every word used below must be non-empty.
            String[] splited = nomeCat.split(" ");
            if (splited.length > 1) {
                nomeCat = "";
                if (splited.length > 2) {

                    nomeCat = nomeCat + splited[0].charAt(0);
                    String maior = "";
                    for (int t = 1; t < splited.length; t++) {
                        if (splited[t].length() > maior.length()) {
                            maior = splited[t];
                        }
                    }
                    nomeCat = nomeCat + maior.charAt(0);
                } else {
                    nomeCat = nomeCat + splited[0].charAt(0);
                    nomeCat = nomeCat + splited[1].charAt(0);
                }
            } else {
                nomeCat = "";
                nomeCat = nomeCat + splited[0].charAt(0);
                nomeCat = nomeCat + splited[0].charAt(1);
            }
        }
        nomeCat = nomeCat.toUpperCase();
        return nomeCat;
    }

    /**
     * Three-letter version of iniciaisCatName. Three or more words: first letter of the first word
     * plus first two letters of the longest later word ("Cuidados com o Cabelo" gives "CCA"); that
     * longest word needs at least two letters. Two words: first letter of each plus the second
     * letter of the second word when it has one ("Bem Estar" gives "BES", "Vitamina C" gives
     * "VC"). One word: first three letters ("Maquiagem" gives "MAQ"). Text of three characters or
     * fewer is only uppercased.
     */
    public static String abreviacaoTresLetras(String nomeCat) {

        if (nomeCat.length() > 3) {
            String[] splited = nomeCat.split(" ");
            if (splited.length > 1) {
                nomeCat = "";
                if (splited.length > 2) {

                    nomeCat = nomeCat + splited[0].charAt(0);
                    String maior = "";
                    for (int t = 1; t < splited.length; t++) {
                        if (splited[t].length() > maior.length()) {
                            maior = splited[t];
                        }
                    }
                    nomeCat = nomeCat + maior.charAt(0);
                    nomeCat = nomeCat + maior.charAt(1);
                } else {
                    nomeCat = nomeCat + splited[0].charAt(0);
                    nomeCat = nomeCat + splited[1].charAt(0);

                    if (splited[1].length() > 1) {
                        nomeCat = nomeCat + splited[1].charAt(1);
                    }
                }
            } else {
                nomeCat = "";
                nomeCat = nomeCat + splited[0].charAt(0);
                nomeCat = nomeCat + splited[0].charAt(1);
                nomeCat = nomeCat + splited[0].charAt(2);
            }
        }
        nomeCat = nomeCat.toUpperCase();
        return nomeCat;
    }


    /**
     * cancelable and isCrytical are unboxed, so neither may be null. Builder.show() creates and
     * shows a new dialog; the returned builder is not that dialog, and calling show() on it again
     * opens another one.
     */
    public static AlertDialog.Builder showSimpleAlert(Context c, String titulo, String message, String positiveTxt, String negativeTxt, Boolean cancelable, Boolean isCrytical, OnClickCallback callback) {


        final AlertDialog.Builder dialog = new AlertDialog.Builder(c);

        LayoutInflater myLayout = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView;
        // isCrytical only chooses between the two layouts; both must contain txtTitulo and
        // txtMensagem.
        if (isCrytical) dialogView = myLayout.inflate(R.layout.dialog_simple_alert_titulo_msg_critico, null);
        else dialogView = myLayout.inflate(R.layout.dialog_simple_alert_titulo_msg, null);

        TextView txtTitulo = dialogView.findViewById(R.id.txtTitulo);
        TextView txtMsg = dialogView.findViewById(R.id.txtMensagem);

        txtTitulo.setText(titulo);
        txtMsg.setText(message);

        dialog.setView(dialogView);
        dialog.setCancelable(cancelable);
        // The callback receives the inflated view so the caller can read widgets in the layout.
        // The dialog closes by itself after the click.
        dialog.setPositiveButton(positiveTxt, (dialog1, which) -> callback.onClicked(dialogView, dialog1));

        // With a null negativeTxt only the positive button appears.
        if (negativeTxt != null) {
            dialog.setNegativeButton(negativeTxt, (dialog12, which) -> dialog12.dismiss());
        }
        dialog.show();

        return dialog;
    }

    /**
     * Same as the overload above, except the negative button runs onClickNeg with the inflated
     * view instead of only dismissing. onClickNeg is needed only when negativeTxt is non-null.
     */
    public static AlertDialog.Builder showSimpleAlert(Context c, String titulo, String message, String positiveTxt, String negativeTxt, Boolean cancelable, Boolean isCrytical, OnClickCallback onClickCallback, OnClickCallback onClickNeg) {


        AlertDialog.Builder dialog = new AlertDialog.Builder(c);

        LayoutInflater myLayout = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView;
        if (isCrytical) dialogView = myLayout.inflate(R.layout.dialog_simple_alert_titulo_msg_critico, null);
        else dialogView = myLayout.inflate(R.layout.dialog_simple_alert_titulo_msg, null);

        TextView txtTitulo = dialogView.findViewById(R.id.txtTitulo);
        TextView txtMsg = dialogView.findViewById(R.id.txtMensagem);

        txtTitulo.setText(titulo);
        txtMsg.setText(message);

        dialog.setView(dialogView);
        dialog.setCancelable(cancelable);
        dialog.setPositiveButton(positiveTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClickCallback.onClicked(dialogView, dialog);
            }
        });
        if (negativeTxt != null) {
            dialog.setNegativeButton(negativeTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onClickNeg.onClicked(dialogView, dialog);
                }
            });
        }
        dialog.show();


        return dialog;
    }

    /**
     * Builds a grey square avatar from the first letter of the client's name, or uses the
     * placeholder asset when the name is null or empty. It saves the image as WEBP at quality 75, uploads
     * it, and then stores the download URL on the client.
     */
    public static void criaClienteThumbnail(Context context, Cliente c, OnObjectSaveCallback onSaveCb) {

        FirebaseStorage storage = FirebaseStorage.getInstance();
        // Client thumbnails are stored under this ClientesThumb reference of the default bucket.
        StorageReference storageRef = storage.getReference().child("ClientesThumb");

        //Pega primeira letra para criar o avatar
        Bitmap bmp;
        // A null or empty name falls back to the bundled placeholder asset instead of a letter
        // avatar.
        if ((c.getNome() != null) && (c.getNome().length() > 0)) {

            bmp = Funcoes.drawableToBitmap(TextDrawable.builder()
                    .buildRect(c.getNome().substring(0, 1).toUpperCase(), Color.parseColor("#727272")));
        } else {

            bmp = Funcoes.drawableToBitmap(Funcoes.drawableFromAssetFilename(context, "ic_image_placeholder.png"));
        }


        // Convertendo...

        try {
            // The cache file is named after the signed-in user's uid plus a random suffix, so
            // each call writes its own file. The storage object comes from that name, which puts
            // each client thumbnail at ClientesThumb/ClientesThumb/<uid>_<suffix>.webp.
            File f = new File(context.getCacheDir(), FirebaseAuth.getInstance().getUid() + "_" + UUID.randomUUID() + ".webp");
            // The WEBP is written to the cache file first, because putFile below uploads from a
            // local file Uri.
            FileOutputStream stream = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.WEBP, 75, stream);
            stream.flush();
            stream.close();

            /*------------------------------------------------------------------------------------------*/
            //FAZ UPLOAD DO AVATAR NO FIREBASE STORAGE
            Uri file = Uri.fromFile(f);

            StorageReference thumbRef = storageRef.child("/ClientesThumb/" + file.getLastPathSegment());
            UploadTask uploadTask = thumbRef.putFile(file);

            // Register observers to listen for when the upload is done or if it fails
            uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                    // Rethrowing makes the chained task fail with the upload's own exception, so
                    // the completion listener below reports it; the download URL is requested only
                    // after a successful upload.
                    if (!task.isSuccessful()) {
                        throw task.getException();
                    }

                    // Continue with the task to get the download URL
                    return thumbRef.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    // If the upload or URL lookup fails, onError receives the task's exception
                    // message.
                    if (task.isSuccessful()) {
                        Uri downloadUri = task.getResult();
                        // The URL is stored on the Cliente in memory only; saving the client is
                        // left to whoever handles onSucess.
                        c.setImgThumbUrl(downloadUri.toString());
                        onSaveCb.onSucess(c);
                    } else {
                        onSaveCb.onError(task.getException() != null ? task.getException().getLocalizedMessage() : null);
                    }
                }
            });
        } catch (Exception e) {
            onSaveCb.onError(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Splits a price into the parts a price label needs. Example: 1234.5 formats as "1.234,50" (8
     * characters, so isMilhar is true), pPrinc "1.234", pDec "50", simbolo "R$ " and strPreco "R$
     * 1.234,50". For 12.0, "12,00" has 5 characters, so isMilhar is false; 1000 is the first whole
     * value whose text exceeds 6 characters.
     */
    public static Map<String,Object> generatePrecoInfo(double vlPreco){
        NumberFormat nf = NumberFormat.getInstance(new Locale("pt","BR"));
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        DecimalFormat df = (DecimalFormat)nf;
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        // For the pt-BR locale this is a comma, which is also the character used to split the
        // formatted price below.
        char decimalSeparator = dfs.getMonetaryDecimalSeparator();
        char groupingSeparator = dfs.getGroupingSeparator();

        // cria objeto m para armazenar os valores
        Map<String,Object> m = new HashMap<String,Object>();
        String simbolo = String.format("%s ",       Currency.getInstance(new Locale("pt", "BR")).getSymbol() );
        String preco = String.valueOf(nf.format(vlPreco));

        String precoPrinc = "";
        String precoDecimal = "";


        boolean isMilhar = false;

        if(preco.length() > 6) isMilhar = true;

        // String.split takes a regex; a comma has no special meaning there. Without a decimal part
        // both pieces stay empty.
        if(preco.split(String.valueOf(decimalSeparator)).length > 1) {
            precoPrinc = preco.split(String.valueOf(decimalSeparator))[0];
            precoDecimal =  preco.split(String.valueOf(decimalSeparator))[1];
        }

        if(precoDecimal.length() < 2) precoDecimal = precoDecimal + "0";

        m.put("pPrinc",precoPrinc);
        m.put("pDec",precoDecimal);
        m.put("isMilhar",isMilhar);
        m.put("simbolo",simbolo);
        // The comma is written literally here rather than taken from decimalSeparator.
        m.put("strPreco",simbolo+precoPrinc+","+precoDecimal);

        return m;
    }

    /**
     * Builds a round avatar from the first two letters of the profile name, uploads it and saves
     * the profile with the new URL. The name must be non-null with at least two characters, since
     * substring(0, 2) runs before the branch below.
     */
    public static void criaUserThumbnail(Context context, Profile p, OnObjectSaveCallback onSaveCb) {

        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com");

        //Pega primeira letra para criar o avatar
        Bitmap bmp;
        String c1 = p.getNome().substring(0, 1).toUpperCase();
        String c2 = p.getNome().substring(0, 2).toUpperCase();

        // A random Material palette colour, so the same profile gets a different background on
        // every call.
        int color = ColorGenerator.MATERIAL.getRandomColor();

        if (c1.length() > 0) {
            // Styled round TextDrawable: semi-transparent white bold-italic text at 18 dip with a
            // 4 dip border, both converted through getPixels.
            bmp = Funcoes.drawableToBitmap(TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.parseColor("#c2ffffff"))
                    .fontSize(getPixels(TypedValue.COMPLEX_UNIT_DIP,18))
                    .useFont(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC))
                    .toUpperCase()
                    .withBorder(getPixels(TypedValue.COMPLEX_UNIT_DIP,4))
                    .endConfig()
                    .buildRound(c2, color));
        } else {
            bmp = Funcoes.drawableToBitmap(Funcoes.drawableFromAssetFilename(context, "ic_image_placeholder.png"));
        }
        try {
            // Named by profile uid alone, so repeated calls for one profile overwrite the same
            // cache file and the same storage object.
            File f = new File(context.getCacheDir(), p.getUid() + ".webp");
            FileOutputStream stream = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.WEBP, 75, stream);
            stream.flush();
            stream.close();

            /*------------------------------------------------------------------------------------------*/
            //FAZ UPLOAD DO AVATAR NO FIREBASE STORAGE
            Uri file = Uri.fromFile(f);

            // Avatar path inside the bucket: userProfile/userPics/<uid>.webp.
            final StorageReference thumbRef = storageRef.child("/userProfile/userPics/" + file.getLastPathSegment());
            UploadTask uploadTask = thumbRef.putFile(file);

            uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                    if (!task.isSuccessful()) {
                        throw task.getException();
                    }
                    return thumbRef.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    if (task.isSuccessful()) {
                        // The URL is set on the profile before saving, so the saved profile
                        // carries the new thumbnail link.
                        String r = task.getResult().toString();
                        p.setImgThumbUrl(r);
                        // onSucess runs only after the profile save succeeds. A failed save
                        // reports its message to onError.
                        p.save(new OnNavProfileSaveCallback() {
                            @Override
                            public void onSucess(Profile profile) {
                                onSaveCb.onSucess(p);
                            }

                            @Override
                            public void onError(String message) {
                                onSaveCb.onError(message);
                            }
                        });
                    } else {
                        onSaveCb.onError(task.getException() != null ? task.getException().getLocalizedMessage() : null);
                    }
                }
            });
        } catch (Exception e) {
            onSaveCb.onError(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * A BitmapDrawable returns its own backing bitmap. Any other drawable is drawn onto a new
     * ARGB_8888 bitmap at its intrinsic size, and a dimension that is 0 or -1 (no intrinsic size)
     * becomes 128; a letter avatar with no set size is drawn at 128 × 128.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        width = width > 0 ? width : 128;
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 128;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }


    /**
     * Loads an image from the app's assets folder by file name. If opening fails the IOException
     * is only printed, decoding proceeds with a null stream, and close() is skipped.
     */
    public static Drawable drawableFromAssetFilename(Context context, String filename) {

        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * imgViewSize holds width then height in pixels; null means 150 × 150. edgeCurves values are
     * passed in order to RoundCornersTransformation.
     */
    public static void loadImageInto(Context context, String url, ImageView imgTarget, int[] imgViewSize, int[] edgeCurves) {
        int vWidth, vHeight;

        if (imgViewSize != null) {
            vWidth = imgViewSize[0];
            vHeight = imgViewSize[1];
        } else {
            vWidth = 150;
            vHeight = 150;
        }
        // The first load reads only from Picasso's cache. On a miss, onError reloads from the
        // network at a fixed 150 x 150, ignoring imgViewSize. edgeCurves must hold at least two
        // values, and imgViewSize may be null.
        // Sem imagem (url vazia): o Picasso recusa um caminho vazio, mas aceita null.
        Picasso.with(context).load("".equals(url) ? null : url).resize(vWidth, vHeight).centerCrop().
                networkPolicy(NetworkPolicy.OFFLINE).
                transform(new RoundCornersTransformation(edgeCurves[0], edgeCurves[1])).
                into(imgTarget, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // Forces a redraw once Picasso has placed the bitmap.
                        imgTarget.invalidate();
                    }

                    @Override
                    public void onError() {
                        // The network retry passes url without the empty-string mapping and drops
                        // the OFFLINE policy, so Picasso may fetch it; a second failure leaves the
                        // view unchanged.
                        Picasso.with(context).load(url).resize(150, 150).centerCrop().
                                transform(new RoundCornersTransformation(edgeCurves[0], edgeCurves[1])).
                                into(imgTarget, new com.squareup.picasso.Callback() {

                                    @Override
                                    public void onSuccess() {
                                        imgTarget.invalidate();
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });
                    }
                });
    }

    /**
     * Same cache-first, then network-at-150 × 150 sequence as the String overload, with the Uri
     * handed to Picasso directly in both attempts.
     */
    public static void loadImageInto(Context context, Uri uri, ImageView imgTarget, int[] imgViewSize, int[] edgeCurves) {
        int vWidth, vHeight;

        if (imgViewSize != null) {
            vWidth = imgViewSize[0];
            vHeight = imgViewSize[1];
        } else {
            vWidth = 150;
            vHeight = 150;
        }
        Picasso.with(context).load(uri).resize(vWidth, vHeight).centerCrop().
                networkPolicy(NetworkPolicy.OFFLINE).
                transform(new RoundCornersTransformation(edgeCurves[0], edgeCurves[1])).
                into(imgTarget, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        imgTarget.invalidate();
                    }

                    @Override
                    public void onError() {
                        Picasso.with(context).load(uri).resize(150, 150).centerCrop().
                                transform(new RoundCornersTransformation(edgeCurves[0], edgeCurves[1])).
                                into(imgTarget, new com.squareup.picasso.Callback() {

                                    @Override
                                    public void onSuccess() {
                                        imgTarget.invalidate();
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });
                    }
                });
    }


    /**
     * Returns the autocomplete list stored by setProdutosAutoComplete, or an empty list when the
     * key is absent. Hawk is initialised on every call here, unlike the other Hawk helpers, which
     * check isBuilt first.
     */
    public static List<ProdutoAutocompletar> getPaList(Context c) {

        Hawk.init(c).build();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ProdutoAutocompletar objects instead of maps.
        Type type = new TypeToken<List<ProdutoAutocompletar>>() {
        }.getType();
        // Always a new mutable list, filled from the stored one only when that has entries.
        List<ProdutoAutocompletar> myobjects = new ArrayList<>();
        if (Hawk.contains("LIST_PRODUTOS_AUTOCOMPLETAR")) {
            String json = Hawk.get("LIST_PRODUTOS_AUTOCOMPLETAR", "");
            List<ProdutoAutocompletar> stored = gson.fromJson(json, type);
            if(stored.size() > 0) myobjects.addAll(stored);
        }
        return myobjects;
    }
    /**
     * Parses the whole product map stored by setProdutosCompletos on every call, then looks up one
     * code. A missing key gives "" to Gson, which yields null; the lookup then throws and the
     * catch returns null, as it does for an unknown code or any parse error.
     */
    public static Produto getProdutoCompletoByHinodeCode(Context c, String codigoHinode) {
        try{
            //retira objeto do Hawk
            if (!Hawk.isBuilt()) Hawk.init(c).build();
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String,Produto>>() {}.getType();
            HashMap<String,Produto> prdm = gson.fromJson(Hawk.get("LIST_PRODUTOS_COMPLETOS", ""), type);

            return prdm.get(codigoHinode);

        }catch (Exception e){
            return null;
        }

    }

    /**
     * dataArr and iconsRes must be non-null here, with iconsRes at least as long as dataArr,
     * because the items are built before the checks further down. Each item shows its toString()
     * in text1, with the icon of the same position.
     */
    public static void showDialogMultiOptionsIcons(Context context, String title, CharSequence[] dataArr, int[] iconsRes, DialogInterface.OnClickListener clk) {

        List<ItemMenuIconeTexto> Items = new ArrayList<ItemMenuIconeTexto>();

        for (int i = 0; i < dataArr.length; i++) {
            ItemMenuIconeTexto item = new ItemMenuIconeTexto((String) dataArr[i], iconsRes[i]);
            Items.add(item);
        }

        ArrayAdapter<ItemMenuIconeTexto> adapter = new ArrayAdapter<ItemMenuIconeTexto>(context, android.R.layout.select_dialog_item, android.R.id.text1, Items) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView t = v.findViewById(android.R.id.text1);
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                t.setTextColor(Color.parseColor("#FF646464"));
                t.setCompoundDrawablesWithIntrinsicBounds(iconsRes[position], 0, 0, 0);
                // 16 dip padding converted with rounding: at density 2.0, 16 × 2.0 + 0.5 = 32.5,
                // truncated to 32 px.
                t.setCompoundDrawablePadding(
                        (int) (context.getResources().getDisplayMetrics().density * 16 + 0.5f));
                return v;
            }

        };

        if (context == null) return;
        if (title == null) title = "";

        if (dataArr == null || dataArr.length < 1) {
            dataArr = new String[1];
            dataArr[0] = "";
        }

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setCancelable(true);

        // Tapping a row calls clk with the row index, and the dialog is dismissed by the adapter
        // dialog itself.
        alertDialog.setAdapter(adapter, clk);
        alertDialog.show();
    }

    /**
     * Flattens products into one list of category headers, each followed by its products.
     * Categories come out in TreeMap order of their raw keys ("bem_estar", "cosmeticos",
     * "emporio", ...), and each header is a new Produto carrying the display name and TYPE_HEADER.
     * Every unknown key gets its own "OUTROS" header.
     */
    public static List<Produto> getListaComCabecalho(List<Produto> prds) {

        Map<String, List<Produto>> groupByCategoriaMap = new HashMap<>();

        for (Produto p : prds) {
            if (groupByCategoriaMap.get(p.getCategoria()) != null) {
                groupByCategoriaMap.get(p.getCategoria()).add(p);
                // The group is re-sorted after each addition to an existing group. Codes compare
                // as strings, so "10" sorts before "9"; a group of one is never sorted, which
                // changes nothing.
                Collections.sort(groupByCategoriaMap.get(p.getCategoria()),
                        (p1, p2) -> (p1.getCodigoHinode().compareTo(p2.getCodigoHinode())));

            } else {
                List<Produto> l = new ArrayList<Produto>();
                l.add(p);
                groupByCategoriaMap.put(p.getCategoria(), l);
            }
        }

        // TreeMap sorts the category keys in natural String order, which fixes the header order.
        TreeMap<String, List<Produto>> sortedMap =
                new TreeMap<>(groupByCategoriaMap);

        List<Produto> li2 = new ArrayList<>();

        for (Map.Entry<String, List<Produto>> entry : sortedMap.entrySet()) {
            Produto catHeader;
            catHeader = new Produto();

            String nomeCategoria;

            switch (entry.getKey()) {
                case "perfumaria":
                    nomeCategoria = "PERFUMARIA";
                    break;
                case "maquiagem":
                    nomeCategoria = "MAQUIAGEM";
                    break;
                case "higiene_pessoal":
                    nomeCategoria = "HIGIENE PESSOAL";
                    break;
                case "bem_estar":
                    nomeCategoria = "BEM-ESTAR";
                    break;
                case "infantil":
                    nomeCategoria = "INFANTIL";
                    break;
                case "emporio":
                    nomeCategoria = "EMPÓRIO";
                    break;
                case "cosmeticos":
                    nomeCategoria = "COSMÉTICOS";
                    break;
                default:
                    nomeCategoria = "OUTROS";
            }


            catHeader.setNome(nomeCategoria);
            catHeader.setType(Produto.TYPE_HEADER);

            li2.add(catHeader);
            li2.addAll(entry.getValue());
        }
        return li2;
    }

    /**
     * First merges products sharing a code, keeping the first occurrence and adding later
     * quantities to it. That mutates the first Produto of the input list: codes A(2), B(1), A(3)
     * leave A with quantity 5 and B with 1. The merged list is then grouped and headed like
     * getListaComCabecalho, but products keep first-seen order within each category.
     */
    public static List<Produto> getListaComCabecalhoGroupByCode(List<Produto> prds) {

        List<Produto> nodup = new ArrayList<>();
        List<String> codigos = new ArrayList<>();

        // codigos stays index-aligned with nodup, so indexOf on a code also locates its merged
        // product.
        for (Produto p : prds) {
            if(codigos.contains(p.getCodigoHinode())){

                int idx = codigos.indexOf(p.getCodigoHinode());
                Produto ann =  nodup.get(idx);
                ann.setQuantidade(ann.getQuantidade() + p.getQuantidade());
                nodup.set(idx,ann);
            }else{
                nodup.add(p);
                codigos.add(p.getCodigoHinode());
            }
        }

        Map<String, List<Produto>> groupByCategoriaMap = new HashMap<>();

        for (Produto p : nodup) {
            if (groupByCategoriaMap.get(p.getCategoria()) != null) {
                groupByCategoriaMap.get(p.getCategoria()).add(p);

            } else {
                List<Produto> l = new ArrayList<Produto>();
                l.add(p);
                groupByCategoriaMap.put(p.getCategoria(), l);
            }
        }
        TreeMap<String, List<Produto>> sortedMap =
                new TreeMap<>(groupByCategoriaMap);

        List<Produto> li2 = new ArrayList<>();

        for (Map.Entry<String, List<Produto>> entry : sortedMap.entrySet()) {
            Produto catHeader;
            catHeader = new Produto();

            String nomeCategoria;

            switch (entry.getKey()) {
                case "perfumaria":
                    nomeCategoria = "PERFUMARIA";
                    break;
                case "maquiagem":
                    nomeCategoria = "MAQUIAGEM";
                    break;
                case "higiene_pessoal":
                    nomeCategoria = "HIGIENE PESSOAL";
                    break;
                case "bem_estar":
                    nomeCategoria = "BEM-ESTAR";
                    break;
                case "infantil":
                    nomeCategoria = "INFANTIL";
                    break;
                case "emporio":
                    nomeCategoria = "EMPÓRIO";
                    break;
                case "cosmeticos":
                    nomeCategoria = "COSMÉTICOS";
                    break;
                default:
                    nomeCategoria = "OUTROS";
            }


            catHeader.setNome(nomeCategoria);
            catHeader.setType(Produto.TYPE_HEADER);

            li2.add(catHeader);
            li2.addAll(entry.getValue());
        }
        return li2;
    }

    /**
     * Stores the whole code-to-product map as one JSON string under the key that
     * getProdutoCompletoByHinodeCode reads.
     */
    public static void setProdutosCompletos(Context c, HashMap<String, Produto> prdm) {
        if (!Hawk.isBuilt()) Hawk.init(c).build();
        Gson gg = new Gson();
        String producss = gg.toJson(prdm, new TypeToken<HashMap<String, Produto>>() {
        }.getType());
        Hawk.put("LIST_PRODUTOS_COMPLETOS", producss);
    }
    /**
     * Stores the list as one JSON string under the key getPaList reads, replacing any previous
     * list.
     */
    public static void setProdutosAutoComplete(Context c, List<ProdutoAutocompletar> autoCompletes) {
        if (!Hawk.isBuilt()) Hawk.init(c).build();
        Gson gg = new Gson();
        String autocomp = gg.toJson(autoCompletes, new TypeToken<List<ProdutoAutocompletar>>() {
        }.getType());
        Hawk.put("LIST_PRODUTOS_AUTOCOMPLETAR", autocomp);
    }


    /**
     * Today at 12:00, the time the entry screens give a due date, so comparing with it decides by
     * the day alone.
     */
    public static long hojeAoMeioDia() {
        Calendar hoje = Calendar.getInstance();
        hoje.set(Calendar.AM_PM, Calendar.PM);
        // HOUR counts 0 to 11 within the AM or PM half, so HOUR 0 with PM set above is 12:00 in
        // the default time zone.
        hoje.set(Calendar.HOUR, 0);
        hoje.set(Calendar.MINUTE, 0);
        hoje.set(Calendar.SECOND, 0);
        hoje.set(Calendar.MILLISECOND, 0);
        return hoje.getTimeInMillis();
    }

    /**
     * A repetition count must be 1 to 31. Otherwise the field shows the error and false is
     * returned.
     */
    public static boolean qtdRepetirValida(TextView edtQtdRepetir) {
        // Empty text counts as 0. Non-empty text must be all digits, since Long.valueOf throws
        // otherwise. Examples: "" and "0" fail, "31" passes, "32" fails.
        long qtd = edtQtdRepetir.getText().length() > 0 ? Long.valueOf(edtQtdRepetir.getText().toString()) : 0L;
        if (qtd < 1 || qtd > 31) {
            edtQtdRepetir.setError("De 1 a 31 Vezes");
            return false;
        }
        return true;
    }

    /**
     * Lowercases, then NFD splits each accented letter into a base letter plus combining marks,
     * which the regex deletes: "São Paulo" gives "sao paulo".
     */
    public static String stripAccents(String s) {
        s = Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD);
        s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
        return s;
    }

    /**
     * Relative label for a past time in epoch milliseconds; 0 means no time and gives "". Examples
     * of diff: 70 days gives the date "Em dd/MM/yyyy"; 45 days gives "Há 45 dias"; 30 hours gives
     * "Ontem"; 90 minutes gives the clock time such as "14h05"; 5 hours gives "Há 5 horas"; 1
     * minute gives "Há 1 minuto"; under a minute, or a time in the future, gives "agora".
     */
    public static String tempoDesde(long postTime) {
        String timeString = "";

        if (postTime == 0) {
            return "";
        }

        Calendar now = Calendar.getInstance(new Locale("pt", "BR"));
        long diff = now.getTimeInMillis() - postTime;
        // The month length is computed in long, since 1000 × 60 × 60 × 24 × 30 = 2,592,000,000
        // exceeds int range. The smaller factors fit in int and are promoted when dividing the
        // long diff. Integer division > 1 means at least 60 days, so 30 to 59 days still take the
        // day branch.
        if (diff / (1000L * 60 * 60 * 24 * 30) > 1) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(postTime);

            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

            timeString = "Em " + formatter.format(cal.getTime());

        } else if ((diff / (1000 * 60 * 60 * 24)) >= 1) {

            // "Ontem" means 24 to 47 elapsed hours, not the previous calendar day.
            if ((diff / (1000 * 60 * 60 * 24)) == 1) {
                timeString = "Ontem";
            } else {
                timeString = "Há " + (diff / (1000 * 60 * 60 * 24)) + " dias";
            }
        } else if ((diff / (1000 * 60 * 60)) >= 1) {

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(postTime);
            // One and two whole hours show the clock time of postTime in the default zone instead
            // of a count.
            if ((diff / (1000 * 60 * 60)) <= 2) {
                timeString = new SimpleDateFormat("HH'h'mm").format(cal.getTime());
            } else {
                timeString = "Há " + (diff / (1000 * 60 * 60)) + " horas";
            }

        } else if ((diff / (1000 * 60)) >= 1) {
            if ((diff / (1000 * 60)) == 1) {
                timeString = "Há " + (diff / (1000 * 60)) + " minuto";
            } else {
                timeString = "Há " + (diff / (1000 * 60)) + " minutos";
            }
        } else if (diff / (1000 * 60) < 1) {
            timeString = "agora";
        }
        return timeString;
    }

    /**
     * Lowercase variant of tempoDesde for notifications. It differs only below one day: 1 to 2
     * hours show the clock time, 3 to 23 hours show "Hoje", and under one hour (or a future time)
     * returns "".
     */
    public static String tempoDesdeNotif(long postTime) {
        String timeString = "";

        if (postTime == 0) {
            return "";
        }

        Calendar now = Calendar.getInstance(new Locale("pt", "BR"));
        long diff = now.getTimeInMillis() - postTime;
        if (diff / (1000L * 60 * 60 * 24 * 30) > 1) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(postTime);

            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

            timeString = "em " + formatter.format(cal.getTime());

        } else if ((diff / (1000 * 60 * 60 * 24)) >= 1) {

            if ((diff / (1000 * 60 * 60 * 24)) == 1) {
                timeString = "ontem";
            } else {
                timeString = "há " + (diff / (1000 * 60 * 60 * 24)) + " dias";
            }
        } else if ((diff / (1000 * 60 * 60)) >= 1) {

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(postTime);
            if ((diff / (1000 * 60 * 60)) <= 2) {
                timeString = new SimpleDateFormat("HH'h'mm").format(cal.getTime());
            } else {
                timeString = "Hoje";
            }

        }
        return timeString;
    }

    /**
     * Keeps only the first and last words: "first middle last" gives "first last". A single word,
     * or text without spaces, is returned unchanged.
     */
    public static String createNickName(String nameUser) {
        String[] nomes = nameUser.split(" ");
        //Tratamento de nickname para exibição
        String nickname = nameUser;
        if (nomes.length > 1)
            nickname = String.format("%s %s", nomes[0], nomes[nomes.length - 1]);
        return nickname;
    }

    public static void hideStatusBar(Activity act) {
        View decorView = act.getWindow().getDecorView();
        // Hides the status bar both through the decor view's UI flag and through the window flag.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Inflates an arbitrary layout as the dialog body. The positive callback gets that view so the
     * caller can read its fields. Either button is left out when its text is null, and the dialog
     * is always cancelable.
     */
    public static void showDialogView(Context context, int viewId, final String positiveButtonString, final String negativeButtonString, final OnClickCallback clk) {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        LayoutInflater myLayout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = myLayout.inflate(viewId, null);
        alertDialog.setCancelable(true);

        if (positiveButtonString != null)
            alertDialog.setPositiveButton(positiveButtonString,
                    (dialog, which) -> clk.onClicked(dialogView, dialog));

        if (negativeButtonString != null)
            alertDialog.setNegativeButton(negativeButtonString,
                    (dialog, which) -> dialog.dismiss());
        alertDialog.setView(dialogView);
        alertDialog.show();

    }

    public static String getActualQuadrantYearLabel() {
        String q = "RANKING";

        Calendar now = Calendar.getInstance();

        // Calendar.MONTH is zero-based (January is 0): indexes 9 to 11 give Q4, 6 to 8 Q3, 3 to 5
        // Q2 and 0 to 2 Q1. May of year Y yields "RANKING_Q2_Y".
        if (now.get(Calendar.MONTH) > 8) {
            q = q + "_Q4_" ;
        } else if (now.get(Calendar.MONTH) > 5) {
            q = q + "_Q3_";
        } else if (now.get(Calendar.MONTH) > 2) {
            q = q + "_Q2_";
        } else {
            q = q + "_Q1_";
        }

        q = q + now.get(Calendar.YEAR);

        return q;
    }

    /**
     * editTextum sets whether back or an outside tap can cancel the dialog. A null or empty
     * dataArr shows a single blank row, and a null listener becomes a no-op so setItems still gets
     * one; choosing a row dismisses the dialog.
     */
    public static void showDialogMultiOptions(Context context, final String title, CharSequence[] dataArr, Boolean editTextum, final DialogInterface.OnClickListener context1) {

        if (context == null) return;
        String t = title;
        if (title == null) t = "";

        CharSequence[] dArr = dataArr;
        if (dataArr == null || dataArr.length < 1) {
            dArr = new String[]{""};
        }
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(t);

        alertDialog.setCancelable(editTextum);
        final DialogInterface.OnClickListener cont1 = context1 == null ? (dialog, which) -> {

        } : context1;
        alertDialog.setItems(dArr, cont1);

        Dialog dialog = alertDialog.create();
        // Asks for the soft keyboard to be shown with the dialog; it is set on the created
        // dialog's window before show().
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Loads the full image behind the Uri, then scales it to exactly Width × Height with
     * filtering, so the aspect ratio changes when the proportions differ. onSucess receives the
     * Bitmap. Only IOException reaches onError; other exceptions propagate to the caller.
     */
    public static void rescaleBitmap(Context context, Uri sourcePath, int Width, int Height, OnObjectSaveCallback osc) {


        Bitmap source;
        Bitmap result;
        try {
            source = MediaStore.Images.Media.getBitmap(context.getContentResolver(), sourcePath);
            result = Bitmap.createScaledBitmap(source, Width, Height, true);

            // With opacity 255 the alpha values stay as they were; the call yields a mutable
            // ARGB_8888 copy.
            result = adjustOpacity(result,255);
            osc.onSucess(result);

        } catch (IOException e) {
            osc.onError(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns a mutable ARGB_8888 copy whose every pixel alpha is multiplied by opacity / 255,
     * because DST_IN keeps the destination scaled by the source alpha and the colour has zero RGB.
     * 255 leaves alpha unchanged and 128 roughly halves it; only the low 8 bits count, so 300 acts
     * as 44.
     */
    public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Six-character short code: the first three characters, the middle one at index length/2, and
     * the last two. "ABCDEFGH" gives "ABCEGH". Null gives ""; otherwise at least three characters
     * are needed, and "ABC" gives "ABCBBC".
     */
    public static String codShort(String _codHinode) {
        String codHinodeShort = "";
        if(_codHinode != null){
            char[] chHinode = _codHinode.toCharArray();
            codHinodeShort = codHinodeShort + chHinode[0];
            codHinodeShort = codHinodeShort + chHinode[1];
            codHinodeShort = codHinodeShort + chHinode[2];
            codHinodeShort = codHinodeShort + chHinode[chHinode.length / 2];
            codHinodeShort = codHinodeShort + chHinode[chHinode.length - 2];
            codHinodeShort = codHinodeShort + chHinode[chHinode.length - 1];
        }

        return codHinodeShort;
    }
}
