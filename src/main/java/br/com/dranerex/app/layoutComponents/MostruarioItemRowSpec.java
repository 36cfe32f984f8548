/*
 * Builds one tappable list row for a Mostruario with Litho: a white padded row showing the given
 * text in the asap font, plus two event methods. A tap opens MeuMostruarioDetail with the
 * Mostruario as an Intent extra. A long press offers rename and delete. Rename edits the name in a
 * dialog, and delete asks for confirmation first. The label and the Mostruario arrive as separate
 * props, so the caller must keep them in step.
 */
package br.com.dranerex.app.layoutComponents;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.revenda.MeuMostruarioDetail;
import br.com.dranerex.app.interfaces.OnClickCallback;
import br.com.dranerex.app.objeto.Mostruario;
import br.com.dranerex.app.utilitario.Funcoes;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.LongClickEvent;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.OnEvent;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaEdge;

@LayoutSpec
public class MostruarioItemRowSpec {
    @OnCreateLayout
    static Component onCreateLayout(
            ComponentContext c,
            @Prop String text
    ) {

        // The font is found by name at run time in the app's font resources rather than through
        // R.font, so a font resource named asap has to exist.
        Typeface font= ResourcesCompat.getFont(c,c.getResources().getIdentifier("asap","font",c.getPackageName()));

        // The click and long-click handlers sit on the outer row and reach onClick and onLongClick
        // below through the MostruarioItemRow handler factories, so the whole padded area
        // responds, not just the text.
        return Row.create(c)
                .paddingDip(YogaEdge.LEFT, 12)
                .paddingDip(YogaEdge.START, 12)
                .paddingDip(YogaEdge.TOP, 12)
                .paddingDip(YogaEdge.BOTTOM, 12)
                .backgroundRes(R.color.corBranca)
                .child(
                        Column.create(c)
                                .paddingDip(YogaEdge.LEFT, 18)
                                .paddingDip(YogaEdge.START, 18)
                                .child(
                                        Row.create(c)
                                                .child(
                                                        Text.create(c)
                                                                .textColorRes(R.color.colorBlackGray)
                                                                .text(text)
                                                                .textStyle(Typeface.NORMAL)
                                                                .textSizeSp(18)
                                                                .typeface(font)
                                                                .build())
                                                .build())
                                .flexBasisPercent(60)
                                .build())
                .clickHandler(MostruarioItemRow.onClick(c))
                .longClickHandler(MostruarioItemRow.onLongClick(c))
                .build();
    }

    @OnEvent(ClickEvent.class)
    static void onClick(ComponentContext context, View v, @Prop Mostruario mostruario){

        // Mostruario must be Serializable or Parcelable for putExtra to accept it, and the detail
        // screen has to read it back under the same "mostruario" key.
        Intent detailIntent = new Intent( (context), MeuMostruarioDetail.class);
        detailIntent.putExtra("mostruario", mostruario);
        context.startActivity(detailIntent);
    }

    @OnEvent(LongClickEvent.class)
    static boolean onLongClick(ComponentContext context, View v, @Prop Mostruario mostruario){
        // Labels and icons are paired by index, and that index is the which value the switch
        // receives: 0 renames, 1 deletes.
        String[] easy_ops = {"Renomear", "Apagar"};
        int[] easy_icon = new int[2];
        easy_icon[0] = R.drawable.ic_edit_black_24dp;
        easy_icon[1] = R.drawable.ic_delete_real_black_24dp;
        Funcoes.showDialogMultiOptionsIcons(context, null, easy_ops, easy_icon, (dialogInterface, which) -> {
            switch (which) {
                case 0:
                    AlertDialog.Builder dlg = new AlertDialog.Builder(context);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.dialog_rename_mostruario, null);
                    dlg.setView(dialogView);
                    EditText b_text = (EditText) dialogView.findViewById(R.id.edtNome);

                    b_text.setText(mostruario.getNome());
                    // The positive button gets a null listener here and its real one after show().
                    // AlertDialog dismisses itself after a button's own listener runs, so
                    // replacing the View listener keeps the dialog open while the name is invalid.
                    // getButton returns the button only once the dialog has been shown.
                    dlg.setPositiveButton("Renomear",null);
                    AlertDialog dialog = dlg.create();
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    dialog.show();
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setOnClickListener(v1 -> {
                        boolean wantToCloseDialog = false;

                        // names need more than two characters
                        if(b_text.length() <= 2) {
                            b_text.setError("Digite o nome para o Mostruário");
                        } else {
                            wantToCloseDialog = true;
                        }

                        if(wantToCloseDialog) {
                            // Only an accepted name reaches rename, and the dialog closes right
                            // after.
                            mostruario.rename(b_text.getText().toString());
                            dialog.dismiss();
                        }
                    });
                    break;
                case 1:
                    // Deletion runs only from the confirmation callback, and its completion
                    // callback is empty, so this row reacts in no way of its own once deletion
                    // finishes.
                    Funcoes.showSimpleAlert(context, "Escluir este mostruário?", "Este é um procedimento irreversível. Tem certeza que deseja apagar " + mostruario.getNome() + "?", "Sim", null, true, true, new OnClickCallback() {
                        @Override
                        public void onClicked(View v, DialogInterface pView) {
                            mostruario.excluirMostruario(aVoid -> {
                            });
                        }
                    });
                    break;
                default:
                    break;
            }
        });
        // Returning true marks the long press as handled, so it is not also delivered as a click.
        return true;
    }

}
