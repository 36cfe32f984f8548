/*
 * Builds the row layout from the props and runs the two click actions, each of which opens an
 * AlertDialog made of plain Android views. The status dialog shows one CardView per entry of
 * CODIGOS_STATUS, tagged with its code. showSetStatusClick marks at most one card, and Salvar
 * writes the marked code into the prospecto and calls update. The notes dialog lists the
 * prospecto's logs through a Litho Recycler and, on Adicionar, appends a new ProspectoLog.
 * NOMES_STATUS and CODIGOS_STATUS are read in pairs by index throughout.
 */
package br.com.dranerex.app.layoutComponents;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranerex.app.R;
import br.com.dranerex.app.init;
import br.com.dranerex.app.objeto.Prospecto;
import br.com.dranerex.app.objeto.ProspectoLog;
import br.com.dranerex.app.utilitario.Funcoes;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.LithoView;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.OnEvent;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.sections.SectionContext;
import com.facebook.litho.widget.LinearLayoutInfo;
import com.facebook.litho.widget.Recycler;
import com.facebook.litho.widget.RecyclerBinder;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

/**
 * Linha da lista de prospectos: nome, status, telefone, e-mail e quantas notas tem. O toque no
 * status abre a escolha de status (cinco cartões); o toque na linha mostra as notas e deixa
 * acrescentar uma.
 */
@LayoutSpec(events = {ClickEvent.class})
public class ProspectoItemRowSpec {

    // These are parallel arrays: the label at index i belongs to the code at index i. Both must
    // hold exactly five entries because the status dialog indexes cards[0] to cards[4] directly.
    private static final String[] NOMES_STATUS = {"Agendado", "Visitar", "Retornar", "Cadastrado", "Cancelado"};
    private static final int[] CODIGOS_STATUS = {Prospecto.STATUS_AGENDADO, Prospecto.STATUS_VISITAR,
            Prospecto.STATUS_RETORNAR, Prospecto.STATUS_CADASTRADO, Prospecto.STATUS_CANCELADO};

    @OnCreateLayout
    static Component onCreateLayout(
            ComponentContext c,
            @Prop String nome,
            @Prop(optional = true) String telefone,
            @Prop(optional = true) String email,
            @Prop int status,
            @Prop Prospecto prospecto) {

        // The font is found by its resource name "asap" on every layout pass, and again in the
        // status dialog.
        Typeface font = ResourcesCompat.getFont(c, c.getResources().getIdentifier("asap", "font", c.getPackageName()));

        String txtStatus = "DEFINIR STATUS";
        // The label of the matching code is used, upper-cased, so the code at index 1 gives
        // "VISITAR". A code not in the array keeps "DEFINIR STATUS".
        for (int i = 0; i < CODIGOS_STATUS.length; i++) {
            if (CODIGOS_STATUS[i] == status) txtStatus = NOMES_STATUS[i].toUpperCase();
        }
        // Checked in this order: green for cadastrado, the negative colour for cancelado,
        // secondary text for 0, and colorLista07 for any other value, including codes not in
        // CODIGOS_STATUS.
        int corStatus = status == Prospecto.STATUS_CADASTRADO ? R.color.corVerde
                : status == Prospecto.STATUS_CANCELADO ? R.color.colorNegative
                : status == 0 ? R.color.colorSecundaryText : R.color.colorLista07;

        // A prospecto with null logs counts as zero notes and shows "Sem notas". One log gives "1
        // nota" and three give "3 notas".
        List<ProspectoLog> logs = prospecto.getLogs();
        int qtdNotas = logs == null ? 0 : logs.size();

        // LEFT and START both replace the 12 dip from ALL with 16, so the leading edge gets wider
        // padding. A tap anywhere on the row opens the notes dialog, but the status text has its
        // own click handler, so a tap on it opens the status dialog instead.
        return Column.create(c)
                .widthPercent(100)
                .paddingDip(YogaEdge.ALL, 12)
                .paddingDip(YogaEdge.LEFT, 16)
                .paddingDip(YogaEdge.START, 16)
                .backgroundRes(R.color.corBranca)
                .clickHandler(ProspectoItemRow.onClickProspecto(c))
                .child(Row.create(c)
                        .widthPercent(100)
                        .alignItems(YogaAlign.CENTER)
                        .justifyContent(YogaJustify.SPACE_BETWEEN)
                        .child(Text.create(c)
                                .typeface(font)
                                .textSizeDip(16)
                                .textColorRes(R.color.colorBlackGray)
                                .text(nome))
                        .child(Text.create(c)
                                .paddingDip(YogaEdge.ALL, 6)
                                .typeface(font)
                                .textSizeDip(11)
                                .textStyle(Typeface.BOLD)
                                .textColorRes(corStatus)
                                .text(txtStatus)
                                .clickHandler(ProspectoItemRow.onClickStatus(c))))
                .child(Text.create(c)
                        .typeface(font)
                        .textSizeDip(13)
                        .textColorRes(R.color.colorSecundaryText)
                        .text(telefone))
                .child(Text.create(c)
                        .typeface(font)
                        .textSizeDip(12)
                        .textColorRes(R.color.colorSecundaryText)
                        .text(email))
                .child(Text.create(c)
                        .typeface(font)
                        .textSizeDip(11)
                        .textStyle(Typeface.ITALIC)
                        .textColorRes(R.color.colorSecundaryText)
                        .text(qtdNotas == 0 ? "Sem notas" : qtdNotas == 1 ? "1 nota" : qtdNotas + " notas"))
                .build();
    }

    /**
     * Escolha do status: um cartão por status, o atual já marcado. Salvar grava o cartão marcado.
     */
    @OnEvent(ClickEvent.class)
    static void onClickStatus(ComponentContext c, @Prop Prospecto prospecto) {

        Typeface font = ResourcesCompat.getFont(c, c.getResources().getIdentifier("asap", "font", c.getPackageName()));
        // dp8 is the spacing unit for the dialog, the pixel value Funcoes.getPixels gives for 8
        // dip. The paddings below are multiples of it.
        int dp8 = Funcoes.getPixels(TypedValue.COMPLEX_UNIT_DIP, 8f);

        LinearLayout lista = new LinearLayout(c);
        lista.setOrientation(LinearLayout.VERTICAL);
        lista.setPadding(dp8 * 2, dp8, dp8 * 2, 0);

        CardView[] cards = new CardView[CODIGOS_STATUS.length];
        // atual ends as the card whose code equals the prospecto's current status, or null when
        // none matches; in that case no card starts marked.
        CardView atual = null;
        for (int i = 0; i < cards.length; i++) {
            CardView card = new CardView(c);
            card.setRadius(dp8);
            card.setUseCompatPadding(true);
            // The tag carries the status code as a boxed int, and Salvar casts it back to compare
            // and store it.
            card.setTag(CODIGOS_STATUS[i]);
            TextView txt = new TextView(c);
            txt.setPadding(dp8 * 2, dp8 + dp8 / 2, dp8 * 2, dp8 + dp8 / 2);
            txt.setTypeface(font);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            txt.setText(NOMES_STATUS[i]);
            card.addView(txt);
            lista.addView(card);
            cards[i] = card;
            if (CODIGOS_STATUS[i] == prospecto.getStatus()) atual = card;
        }

        // One listener instance serves all five cards and receives them in the same argument order
        // as showSetStatusClick. cards[0] to cards[4] assumes CODIGOS_STATUS has five codes.
        ProspectoItemRowClickListener listener = new ProspectoItemRowClickListener(cards[0], c, cards[1], cards[2], cards[3], cards[4]);
        for (CardView card : cards) {
            card.setOnClickListener(listener);
        }
        // Marks the current status before the dialog shows, so the selection that Salvar reads
        // starts from the stored value.
        showSetStatusClick(cards[0], c, cards[1], cards[2], cards[3], cards[4], atual);

        // Cancelar has no listener, so it only closes the dialog and leaves the prospecto
        // untouched.
        new AlertDialog.Builder(c)
                .setTitle("Status de " + prospecto.getNome())
                .setView(lista)
                .setPositiveButton("Salvar", (dialog, which) -> {
                    for (CardView card : cards) {
                        // Only a marked card whose code differs from the stored one triggers
                        // setStatus and update. Choosing the current status, or leaving no card
                        // marked, writes nothing.
                        if (card.isSelected() && (int) card.getTag() != prospecto.getStatus()) {
                            prospecto.setStatus((int) card.getTag());
                            prospecto.update();
                        }
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    /**
     * Marca o cartão tocado (clicked) e desmarca os outros quatro.
     */
    static void showSetStatusClick(CardView first, ComponentContext c, CardView second, CardView third, CardView fourth, CardView fifth, View clicked) {
        // The selection lives in each card's selected flag, which Salvar reads. Passing null, or a
        // view that is not one of the five, leaves every card unmarked. The text-colour step
        // assumes the TextView is the card's first child, as onClickStatus builds it.
        for (CardView card : new CardView[]{first, second, third, fourth, fifth}) {
            boolean marcado = card == clicked;
            card.setSelected(marcado);
            card.setCardBackgroundColor(ContextCompat.getColor(c, marcado ? R.color.corVerde : R.color.corBranca));
            ((TextView) card.getChildAt(0)).setTextColor(ContextCompat.getColor(c, marcado ? R.color.branco_bg : R.color.colorBlackGray));
        }
    }

    /**
     * Notas do prospecto (mais novas primeiro) e um campo para acrescentar uma nota.
     */
    @OnEvent(ClickEvent.class)
    static void onClickProspecto(ComponentContext c, @Prop Prospecto prospecto) {

        int dp8 = Funcoes.getPixels(TypedValue.COMPLEX_UNIT_DIP, 8f);

        LinearLayout layout = new LinearLayout(c);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dp8 * 2, dp8, dp8 * 2, 0);

        List<ProspectoLog> logs = prospecto.getLogs();
        // Null and empty logs both take the "Nenhuma nota ainda" branch.
        if (logs != null && !logs.isEmpty()) {
            // os componentes da seção de notas enchem uma lista rolável
            SectionContext sc = new SectionContext(c);
            // The section is built only to get its child components. Its children are then
            // inserted into the binder at positions 0, 1, 2 and so on, keeping the section's
            // order.
            List<Component> itens = ProspectoListLogsSection.create(sc).logs(logs).build().getChildComponents(sc);
            RecyclerBinder binder = new RecyclerBinder.Builder()
                    .layoutInfo(new LinearLayoutInfo(c, RecyclerView.VERTICAL, false))
                    .build(c);
            for (int i = 0; i < itens.size(); i++) {
                binder.insertItemAt(i, itens.get(i));
            }
            LithoView notas = LithoView.create(c, Recycler.create(c).binder(binder).build());
            // The list gets the full width and a fixed height of 32 times dp8 (256 dip when dp8 is
            // 8 dip), with the note field below it.
            layout.addView(notas, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp8 * 32));
        } else {
            TextView vazio = new TextView(c);
            vazio.setPadding(0, dp8, 0, dp8);
            vazio.setText("Nenhuma nota ainda");
            layout.addView(vazio);
        }

        EditText edtNota = new EditText(c);
        edtNota.setHint("Nova nota");
        layout.addView(edtNota);

        new AlertDialog.Builder(c)
                .setTitle(prospecto.getNome())
                .setView(layout)
                .setPositiveButton("Adicionar", (dialog, which) -> {
                    // The text is trimmed, so a note made only of spaces counts as empty.
                    String texto = edtNota.getText().toString().trim();
                    String uid = FirebaseAuth.getInstance().getUid();
                    // With empty text or no signed-in Firebase user, nothing is saved, and the
                    // button still closes the dialog.
                    if (texto.isEmpty() || uid == null) return;
                    ProspectoLog log = new ProspectoLog();
                    // dtCriacao is the current time in milliseconds since the epoch.
                    log.setDtCriacao(System.currentTimeMillis());
                    log.setUserId(uid);
                    // userName stays null when init.perfil is null.
                    log.setUserName(init.perfil != null ? init.perfil.getNome() : null);
                    log.setText(texto);
                    // The log is first appended to the prospecto in memory, then update is called
                    // on the whole prospecto.
                    prospecto.appendLog(log);
                    prospecto.update();
                })
                .setNegativeButton("Fechar", null)
                .show();
    }
}
