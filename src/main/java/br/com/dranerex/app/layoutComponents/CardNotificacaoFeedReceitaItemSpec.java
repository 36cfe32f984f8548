/*
 * Renders a Litho card for a feed notification about income to receive or an expense falling due,
 * and carries out the follow-up the user picks. The front face shows the entry, and its buttons
 * slide absolutely positioned panels over it by changing boolean state. onCreateTransition
 * animates those moves. Panel handlers update V2_0_LANCAMENTOS and V2_0_FEED_NOTIFICATIONS
 * documents keyed by entry ids, then on success flip the confirmation state and enqueue
 * UpdateResumoSaldoWorker. Amounts typed in showDiagSetPreco's keypad land in static fields that
 * the layout and later handlers read, so the partial, overpaid and next-installment choices act
 * only after an amount is confirmed there.
 */
package br.com.dranerex.app.layoutComponents;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.com.dranerex.app.R;
import br.com.dranerex.app.interfaces.OnClickCallback;
import br.com.dranerex.app.objeto.FeedNotification;
import br.com.dranerex.app.objeto.Lancamento;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.workers.UpdateResumoSaldoWorker;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.EventHandler;
import com.facebook.litho.Row;
import com.facebook.litho.StateValue;
import com.facebook.litho.Transition;
import com.facebook.litho.animation.AnimatedProperties;
import com.facebook.litho.annotations.FromEvent;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateInitialState;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.OnCreateTransition;
import com.facebook.litho.annotations.OnEvent;
import com.facebook.litho.annotations.OnUpdateState;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.State;
import com.facebook.litho.widget.Card;
import com.facebook.litho.widget.Image;
import com.facebook.litho.widget.Text;
import com.facebook.litho.widget.VerticalGravity;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static android.graphics.Typeface.BOLD;
import static com.facebook.yoga.YogaEdge.ALL;
import static com.facebook.yoga.YogaEdge.BOTTOM;
import static com.facebook.yoga.YogaEdge.END;
import static com.facebook.yoga.YogaEdge.LEFT;
import static com.facebook.yoga.YogaEdge.RIGHT;
import static com.facebook.yoga.YogaEdge.START;
import static com.facebook.yoga.YogaEdge.TOP;
import static com.facebook.yoga.YogaJustify.CENTER;
import static com.facebook.yoga.YogaJustify.FLEX_END;
import static com.facebook.yoga.YogaJustify.SPACE_BETWEEN;

/**
 * Litho builds the CardNotificacaoFeedReceitaItem component from this spec, and the layout reaches
 * every handler and state update through that class's static methods. For example,
 * CardNotificacaoFeedReceitaItem.onClickSIM(c) yields an EventHandler bound to this spec's
 * onClickSIM for the card whose context is c. For that reason every method here is static and
 * takes its data from props, state or the static fields below.
 */
@LayoutSpec
public class CardNotificacaoFeedReceitaItemSpec {
    /**
     * One slot serves every card built from this spec, because the field is static; whichever card
     * ran onCreateLayout or onClickP last owns it.
     */
    private static ComponentContext ccon;
    /**
     * txtTitulo, txtBtn1, txtBtn2, txtLembrar, corBase and trandingSimbol are chosen from the
     * notification type at the start of onCreateLayout and read later in that same call. Because
     * they are static, they hold the values of the most recently laid out card between layouts.
     */
    private static String txtTitulo;
    private static String txtBtn1;
    private static String txtBtn2;
    /**
     * Assigned in the same layout pass that reads it, so each card's main front button is bound to
     * the handler made from that card's own context c.
     */
    private static EventHandler<ClickEvent> evtHand;
    private static String txtLembrar;
    /**
     * Holds a color resource id, not a color value. It goes to cardBackgroundColorRes for the card
     * and to textColorRes for the headings and amounts in panels A, B, Over, C and D.
     */
    private static int corBase;
    /**
     * Drawable resource id for the 40dp icon at the left of the front face.
     */
    private static int trandingSimbol;

    /**
     * Keypad working values. dispString is the typed amount as a string of cents digits, and ppp
     * and pRest are pt-BR formatted texts. pDD is the amount entered. pppDouble is the
     * notification value minus the entered amount: positive when short, negative when over.
     * pppDoubleRest is its absolute value. Example: value 100.00 and entry 60.00 give pDD 60.0,
     * pppDouble 40.0 and pppDoubleRest 40.0. pppLancamentoId is the entry they were typed for;
     * the handlers that write them act only for that entry.
     */
    private static String dispString;
    /**
     * Currency formatter for pt-BR, recreated on each layout. The front face, panel A, the
     * overpaid panel text and onClickData's confirm message format with it. Inside
     * showDiagSetPreco a local formatter of the same name takes its place.
     */
    private static NumberFormat nf;
    private static String ppp;
    /**
     * Sign rules read by the handlers: onClickNada, onClickData, onClickProxima and onClickC act
     * only when it is above 0, and updateIsOverPaid flags it when below 0. An exact amount gives 0
     * and meets neither, so value 100.00 with entry 100.00 is neither short nor over.
     */
    private static double pppDouble;
    /**
     * This is the amount that gets moved. onClickDescontar subtracts it from the next installment,
     * onClickProxima adds it, and onClickData saves it as a new income entry.
     */
    private static double pppDoubleRest;
    /**
     * Written as the entry's new valor, with matching precoInfo, by onClickNada, onClickNada2,
     * onClickProxima and onClickData. onClickSIM and onClickDescontar leave valor as stored.
     */
    private static double pDD;
    /**
     * Copied into the lancamentoNome state by updateDisplayValue, so panel C asks about the
     * missing amount. With value 100.00 and entry 60.00 it reads "O que fazer com R$ 40,00 que
     * falta?".
     */
    private static String pRest;
    /**
     * Null until the first keypad OK. Since a String never equals null, the handlers that compare
     * it with n.getLancamentoId() return early until an amount has been confirmed on that card.
     */
    private static String pppLancamentoId;

    /**
     * True only when the notification carries a next due date that is neither null nor 0;
     * onCreateLayout recomputes it for each card before building the tree.
     */
    private static boolean hasNextParcel;

    /**
     * Epoch milliseconds at local midnight of the day picked in onClickData. The confirm callback
     * reads it as the new entry's due date, and updateNovaData copies it into state.
     */
    private static Long pppNovaData;

    /**
     * Builds the front face and six overlay panels inside one column of a Card. Each panel is
     * absolutely positioned and fills that column. When its flag is true it sits at top 0% and is
     * opaque; when false it is pushed down 100% with alpha 0. Its transitionKey lets
     * onCreateTransition animate the move. Panels are declared in the order A, B, Over, C, D,
     * Confirm, so a later panel lies over an earlier one when both flags are on. This happens when
     * panel B's CONFIRMA toggles C while B stays shown.
     */
    @OnCreateLayout
    static Component onCreateLayout(
            ComponentContext c, @Prop FeedNotification n,
            @State boolean isVisibleA,
            @State boolean isVisibleB,
            @State boolean isVisibleC,
            @State boolean isVisibleD,
            @State boolean isVisibleOver,
            @State boolean isVisibleE,
            @State String toDisplay,
            @State Long toNovaData,
            @State String lancamentoNome,
            @State boolean isVisibleConfirm,
            @State boolean isParcelaConfirmada
    ){
        // Cached because showDiagSetPreco gets no context parameter and needs one to inflate its
        // dialog. onClickP sets it again to the tapped card's context before opening the dialog.
        ccon = c;
        // Reset on every layout. The amount shown in panel B survives because updateDisplayValue
        // copied it into the toDisplay state, which the layout reads instead of this field.
        ppp = "0";

        // Decides two branches in the tree. With a next installment, panel B's CONFIRMA opens the
        // overpaid panel when isParcelaConfirmada is true and panel C otherwise, and panel C
        // offers ADICIONAR À PRÓXIMA PARCELA. Without one, an overpayment is saved at once by
        // onClickNada2, and panel C shows an empty Row where that button would be.
        hasNextParcel = n.getProxDtVencimento() != null && n.getProxDtVencimento() != 0;

        ResourcesCompat.getFont(ccon, ccon.getResources().getIdentifier("asap", "font", ccon.getPackageName()));
        ResourcesCompat.getFont(ccon, ccon.getResources().getIdentifier("basic", "font", ccon.getPackageName()));
        // Resolves the font resource by its name at runtime. The resulting Typeface styles every
        // Text in the card.
        Typeface rbtm = ResourcesCompat.getFont(ccon, ccon.getResources().getIdentifier("roboto_medium", "font", ccon.getPackageName()));

        // Formats 1234.5 with Brazilian grouping and a comma decimal, as R$ 1.234,50.
        nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

        // Only the texts, the color, the icon and the main button's handler differ between the two
        // types; the component tree built below is the same for both.
        if (n.getTipo() == 8820) { // RECEITA
            // The front title is this text followed by the lowercased result of
            // Funcoes.tempoDesdeNotif on the due date.
            txtTitulo = "Receita a receber ";
            corBase = R.color.corVerde;
            trandingSimbol = R.drawable.ic_trending_up_white_24dp;
            txtBtn1 = "RECEBIDO";
            txtBtn2 = "NÃO RECEBI";
            // For income, the main button opens panel A to ask whether the exact value arrived.
            // updateBackToPanelA shows A and hides the other panels except Confirm.
            evtHand = CardNotificacaoFeedReceitaItem.backToPanelA(c);
            // Shown as the question at the top of panel D, which txtBtn2 opens on either card
            // type.
            txtLembrar = "Avisar novamente deste recebimento?";
        } else { // DESPESA
            txtTitulo = "Despesa vencendo ";
            corBase = R.color.colorNegative;
            trandingSimbol = R.drawable.ic_trending_down_white_24dp;
            txtBtn1 = "PAGO";
            txtBtn2 = "NÃO PAGUEI";
            // For an expense, the main button marks the entry paid at once through onClickSIM,
            // with no panels in between.
            evtHand = CardNotificacaoFeedReceitaItem.onClickSIM(c);
            txtLembrar = "Avisar novamente deste pagamento?";
        }

        // The outer column pads the card 16dp at the top and start. The front face is fixed at
        // 323dp wide with aspect ratio 2.4, so it is about 134.6dp tall (323 / 2.4). The content
        // column takes that size, and each overlay panel fills the column through its 100% width
        // and height. On the front face, txtBtn2 toggles panel D through onClickPanelD, and
        // txtBtn1 runs evtHand.
        return Column.create(c)
                .paddingDip(TOP, 16)
                .paddingDip(LEFT, 16)
                .paddingDip(START, 16)
                .child(Card.create(c)
                        .cornerRadiusDip(24)
                        .cardBackgroundColorRes(corBase)
                        .clippingColorRes(R.color.branco_bg)
                        .alignSelf(YogaAlign.CENTER)
                        .content(Column.create(c)
                                .justifyContent(YogaJustify.FLEX_START)
                                .widthPercent(100)
                                .heightPercent(100)
                                .child(
                                        Column.create(c)
                                                .widthDip(323)
                                                .aspectRatio(2.4f)
                                                .paddingDip(LEFT, 18)
                                                .paddingDip(START, 18)
                                                .paddingDip(RIGHT, 18)
                                                .paddingDip(END, 18)
                                                .paddingDip(BOTTOM, 18)
                                                .paddingDip(TOP, 18)
                                                .child(
                                                        Row.create(c)
                                                                .child(
                                                                        Image.create(c)
                                                                                .drawableRes(trandingSimbol)
                                                                                .widthDip(40)
                                                                                .heightDip(40)
                                                                                .alignSelf(YogaAlign.CENTER)
                                                                )
                                                                .child(
                                                                        Column.create(c)
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .paddingDip(LEFT, 18)
                                                                                                .paddingDip(START, 18)
                                                                                                .text(txtTitulo+Funcoes.tempoDesdeNotif(n.getDtVencimento()).toLowerCase())
                                                                                                .textSizeDip(11)
                                                                                                .textColorRes(R.color.branco_bg)
                                                                                                .typeface(rbtm)
                                                                                                .alpha(.7f)
                                                                                )
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .paddingDip(LEFT, 18)
                                                                                                .paddingDip(START, 18)
                                                                                                .text(n.getMensagem())
                                                                                                .textSizeDip(16)
                                                                                                .textColorRes(R.color.branco_bg)
                                                                                                .typeface(rbtm)
                                                                                                .textStyle(BOLD)
                                                                                )
                                                                                .child(Text.create(c)
                                                                                        .paddingDip(LEFT, 18)
                                                                                        .paddingDip(START, 18)
                                                                                        .text(nf.format(n.getValor()))
                                                                                        .textSizeDip(13)
                                                                                        .textColorRes(R.color.branco_bg)
                                                                                        .typeface(rbtm)
                                                                                        .alpha(.85f)
                                                                                )
                                                                )
                                                )
                                                .child(Row.create(c)
                                                        .widthPercent(100)
                                                        .justifyContent(FLEX_END)
                                                        .child(Text.create(c)
                                                                .clickHandler(CardNotificacaoFeedReceitaItem.onClickPanelD(c))
                                                                .clickableSpanExpandedOffsetDip(8)
                                                                .paddingDip(TOP, 24)
                                                                .paddingDip(RIGHT, 16)
                                                                .paddingDip(END, 16)
                                                                .text(txtBtn2)
                                                                .alpha(.8f)
                                                                .textSizeDip(14)
                                                                .textColorRes(R.color.branco_bg)
                                                                .typeface(rbtm)
                                                        )
                                                        .child(Text.create(c)
                                                                .clickHandler(evtHand)
                                                                .clickableSpanExpandedOffsetDip(8)
                                                                .paddingDip(TOP, 24)
                                                                .paddingDip(RIGHT, 16)
                                                                .paddingDip(END, 16)
                                                                .text(txtBtn1)
                                                                .textSizeDip(14)
                                                                .textColorRes(R.color.branco_bg)
                                                                .typeface(rbtm)
                                                        )
                                                )
                                )
                /** PANELA A - CONFIRMA VALOR **/
                .child(Row.create(c)
                        .justifyContent(CENTER)
                        .alignItems(YogaAlign.CENTER)
                        .positionType(YogaPositionType.ABSOLUTE)
                        .widthPercent(100)
                        .heightPercent(100)
                        .positionPercent(YogaEdge.TOP, isVisibleA ? 0f : 100f)
                        .alpha(isVisibleA ? 1f : 0f)
                        .transitionKey("panelA")
                        .backgroundRes(R.color.branco_bg)
                        .child(Column.create(c)
                                .widthPercent(100)
                                .heightPercent(100)
                                .child(Row.create(c)
                                        .widthPercent(100)
                                        .heightPercent(100)
                                        .child(Column.create(c)
                                                .paddingDip(ALL, 18)
                                                .child(Text.create(c)
                                                        .text("Recebeu o valor EXATO?")
                                                        .textSizeDip(16)
                                                        .textColorRes(corBase)
                                                        .typeface(rbtm)
                                                        .textStyle(BOLD)
                                                )
                                                .child(Text.create(c)
                                                        .text(nf.format(n.getValor()))
                                                        .textSizeDip(18)
                                                        .textColorRes(corBase)
                                                        .typeface(rbtm)
                                                        .alpha(.85f)
                                                )
                                        )
                                )
                                .child(Row.create(c)
                                        .marginDip(BOTTOM, 8)
                                        .widthPercent(100)
                                        .heightPercent(50)
                                        .child(Row.create(c)
                                                .justifyContent(SPACE_BETWEEN)
                                                .child(Image.create(c)
                                                        .clickHandler(CardNotificacaoFeedReceitaItem.backToFront(c))
                                                        .touchExpansionDip(ALL, 4)
                                                        .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                        .alignSelf(YogaAlign.FLEX_START)
                                                        .widthDip(24)
                                                        .heightDip(24)
                                                        .marginDip(TOP, 14)
                                                        .marginDip(LEFT, 24)
                                                        .marginDip(START, 24)
                                                        .alpha(.7f)
                                                )
                                                .child(Row.create(c)
                                                        .widthPercent(100)
                                                        .justifyContent(FLEX_END)
                                                        .child(Text.create(c)
                                                                .clickHandler(CardNotificacaoFeedReceitaItem.backToPanelB(c))
                                                                .paddingDip(TOP, 16)
                                                                .paddingDip(RIGHT, 24)
                                                                .paddingDip(END, 24)
                                                                .text("NÃO")
                                                                .alpha(.7f)
                                                                .textSizeDip(14)
                                                                .textColorRes(R.color.colorLista07)
                                                                .typeface(rbtm)
                                                        )
                                                        .child(Text.create(c)
                                                                .clickHandler(CardNotificacaoFeedReceitaItem.onClickSIM(c))
                                                                .clickableSpanExpandedOffsetDip(4)
                                                                .paddingDip(TOP, 16)
                                                                .paddingDip(RIGHT, 24)
                                                                .paddingDip(END, 24)
                                                                .text("SIM")
                                                                .textSizeDip(14)
                                                                .textColorRes(R.color.colorLista07)
                                                                .typeface(rbtm)
                                                        )
                                                )
                                        )
                                )
                        )
                )
                /** PANEL B - INFORMA VALOR RECEBIDO **/
                .child(Row.create(c)
                        .justifyContent(CENTER)
                        .alignItems(YogaAlign.CENTER)
                        .positionType(YogaPositionType.ABSOLUTE)
                        .widthPercent(100)
                        .heightPercent(100)
                        .positionPercent(YogaEdge.TOP, isVisibleB ? 0f : 100f)
                        .alpha(isVisibleB ? 100.0f : 0f)
                        .transitionKey("panelB")
                        .backgroundRes(R.color.branco_bg)
                        .child(Column.create(c)
                                .widthPercent(100)
                                .heightPercent(100)
                                .child(Row.create(c)
                                        .widthPercent(100)
                                        .heightPercent(100)
                                        .child(Column.create(c)
                                                .marginDip(TOP, 16)
                                                .marginDip(LEFT, 16)
                                                .marginDip(START, 16)
                                                .child(Text.create(c)
                                                        .marginDip(LEFT, 16)
                                                        .marginDip(START, 16)
                                                        .text("Quanto você Recebeu?")
                                                        .textSizeDip(16)
                                                        .textColorRes(corBase)
                                                        .typeface(rbtm)
                                                        .textStyle(BOLD)
                                                )
                                                .child(Text.create(c)
                                                        .alignSelf(YogaAlign.FLEX_START)
                                                        .heightDip(48)
                                                        .backgroundRes(R.drawable.round_fields2_bg)
                                                        .paddingDip(LEFT, 16)
                                                        .paddingDip(START, 16)
                                                        .paddingDip(RIGHT, 9)
                                                        .paddingDip(END, 9)
                                                        .text(toDisplay)
                                                        .verticalGravity(VerticalGravity.CENTER)
                                                        .textSizeDip(22)
                                                        .textColorRes(corBase)
                                                        .typeface(rbtm)
                                                        .linkColorRes(corBase)
                                                        .clickHandler(CardNotificacaoFeedReceitaItem.onClickP(c))
                                                )
                                        )
                                )
                                .child(Row.create(c)
                                        .widthPercent(100)
                                        .marginDip(BOTTOM, 8)
                                        .heightPercent(50)
                                        .child(Row.create(c)
                                                .justifyContent(SPACE_BETWEEN)
                                                .child(Image.create(c)
                                                        .clickHandler(CardNotificacaoFeedReceitaItem.backToPanelA(c))
                                                        .touchExpansionDip(ALL, 4)
                                                        .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                        .alignSelf(YogaAlign.FLEX_START)
                                                        .widthDip(24)
                                                        .heightDip(24)
                                                        .marginDip(TOP, 14)
                                                        .marginDip(LEFT, 24)
                                                        .marginDip(START, 24)
                                                        .alpha(.7f)
                                                )
                                                .child(Row.create(c)
                                                        .widthPercent(100)
                                                        .justifyContent(FLEX_END)
                                                        .child(hasNextParcel ?
                                                                isParcelaConfirmada?
                                                                Text.create(c)
                                                                        .clickHandler(CardNotificacaoFeedReceitaItem.onClickOver(c))
                                                                        .clickableSpanExpandedOffsetDip(4)
                                                                        .paddingDip(TOP, 16)
                                                                        .paddingDip(RIGHT, 24)
                                                                        .paddingDip(END, 24)
                                                                        .text("CONFIRMA")
                                                                        .textSizeDip(14)
                                                                        .textColorRes(R.color.colorLista07)
                                                                        .typeface(rbtm) :
                                                                Text.create(c)
                                                                        .clickHandler(CardNotificacaoFeedReceitaItem.backToPanelC(c))
                                                                        .clickableSpanExpandedOffsetDip(4)
                                                                        .paddingDip(TOP, 16)
                                                                        .paddingDip(RIGHT, 24)
                                                                        .paddingDip(END, 24)
                                                                        .text("CONFIRMA")
                                                                        .textSizeDip(14)
                                                                        .textColorRes(R.color.colorLista07)
                                                                        .typeface(rbtm) :
                                                                isParcelaConfirmada?
                                                                Text.create(c)
                                                                        .clickHandler(CardNotificacaoFeedReceitaItem.onClickNada2(c))
                                                                        .clickableSpanExpandedOffsetDip(4)
                                                                        .paddingDip(TOP, 16)
                                                                        .paddingDip(RIGHT, 24)
                                                                        .paddingDip(END, 24)
                                                                        .text("CONFIRMA")
                                                                        .textSizeDip(14)
                                                                        .textColorRes(R.color.colorLista07)
                                                                        .typeface(rbtm) :
                                                                Text.create(c)
                                                                        .clickHandler(CardNotificacaoFeedReceitaItem.backToPanelC(c))
                                                                        .clickableSpanExpandedOffsetDip(4)
                                                                        .paddingDip(TOP, 16)
                                                                        .paddingDip(RIGHT, 24)
                                                                        .paddingDip(END, 24)
                                                                        .text("CONFIRMA")
                                                                        .textSizeDip(14)
                                                                        .textColorRes(R.color.colorLista07)
                                                                        .typeface(rbtm)
                                                        )
                                                )
                                        )
                                )
                        )
                )
                /** PANEL OVERPAID - DESCONTAR EXCESSO DA PRÓXIMA PARCELA **/
                .child(Row.create(c)
                        .justifyContent(CENTER)
                        .alignItems(YogaAlign.CENTER)
                        .positionType(YogaPositionType.ABSOLUTE)
                        .widthPercent(100)
                        .heightPercent(100)
                        .positionPercent(YogaEdge.TOP, isVisibleOver ? 0f : 100f)
                        .alpha(isVisibleOver ? 100.0f : 0f)
                        .transitionKey("panelOver")
                        .backgroundRes(R.color.branco_bg)
                        .child(Column.create(c)
                                .widthPercent(100)
                                .heightPercent(100)
                                .child(Row.create(c)
                                        .widthPercent(100)
                                        .heightPercent(100)
                                        .child(Column.create(c)
                                                .paddingDip(TOP, 18)
                                                .paddingDip(LEFT, 18)
                                                .paddingDip(RIGHT, 18)
                                                .paddingDip(START, 18)
                                                .paddingDip(END, 18)
                                                .child(
                                                        Text.create(c)
                                                                .text("Foi pago "+nf.format(pppDoubleRest)+" a mais. Deseja descontar este valor da próxima parcela?")
                                                                .textSizeDip(16)
                                                                .textColorRes(corBase)
                                                                .typeface(rbtm)
                                                                .textStyle(BOLD)
                                                )
                                        )
                                )
                                .child(Row.create(c)
                                        .widthPercent(100)
                                        .marginDip(BOTTOM, 8)
                                        .heightPercent(50)
                                        .child(Row.create(c)
                                                .justifyContent(SPACE_BETWEEN)
                                                .child(Image.create(c)
                                                        .clickHandler(CardNotificacaoFeedReceitaItem.backToPanelB(c))
                                                        .touchExpansionDip(ALL, 4)
                                                        .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                        .alignSelf(YogaAlign.FLEX_START)
                                                        .widthDip(24)
                                                        .heightDip(24)
                                                        .marginDip(TOP, 14)
                                                        .marginDip(LEFT, 24)
                                                        .marginDip(START, 24)
                                                        .alpha(.7f)
                                                )
                                                .child(Row.create(c)
                                                        .widthPercent(100)
                                                        .justifyContent(FLEX_END)
                                                        .child(
                                                                Text.create(c)
                                                                        .clickHandler(CardNotificacaoFeedReceitaItem.onClickNada2(c))
                                                                        .paddingDip(TOP, 16)
                                                                        .paddingDip(RIGHT, 24)
                                                                        .paddingDip(END, 24)
                                                                        .text("NÃO")
                                                                        .alpha(.7f)
                                                                        .textSizeDip(14)
                                                                        .textColorRes(R.color.colorLista07)
                                                                        .typeface(rbtm)
                                                        )
                                                        .child(
                                                                Text.create(c)
                                                                        .clickHandler(CardNotificacaoFeedReceitaItem.onClickDescontar(c))
                                                                        .clickableSpanExpandedOffsetDip(4)
                                                                        .paddingDip(TOP, 16)
                                                                        .paddingDip(RIGHT, 24)
                                                                        .paddingDip(END, 24)
                                                                        .text("SIM")
                                                                        .textSizeDip(14)
                                                                        .textColorRes(R.color.colorLista07)
                                                                        .typeface(rbtm)
                                                        )
                                                )
                                        )
                                )
                        )
                )
                /** PANELA C - RECEBEU PARCIALMENTE **/
                .child(Row.create(c)
                        .justifyContent(CENTER)
                        .alignItems(YogaAlign.CENTER)
                        .positionType(YogaPositionType.ABSOLUTE)
                        .widthPercent(100)
                        .heightPercent(100)
                        .positionPercent(YogaEdge.TOP, isVisibleC ? 0f : 100f)
                        .alpha(isVisibleC ? 100.0f : 0f)
                        .transitionKey("panelC")
                        .paddingDip(START, 12)
                        .paddingDip(LEFT, 12)
                        .backgroundRes(R.color.corBranca)
                        .child(Column.create(c)
                                .widthPercent(100)
                                .paddingDip(TOP, 8)
                                .paddingDip(BOTTOM, 8)
                                .paddingDip(LEFT, 8)
                                .paddingDip(START, 8)
                                .paddingDip(RIGHT, 8)
                                .paddingDip(END, 8)
                                .child(Row.create(c)
                                        .child(Column.create(c)
                                                .child(Text.create(c)
                                                        .text("O que fazer com "+lancamentoNome+"\nque falta?")
                                                        .paddingDip(END, 12)
                                                        .paddingDip(LEFT, 12)
                                                        .textSizeDip(16)
                                                        .textColorRes(corBase)
                                                        .typeface(rbtm)
                                                        .textStyle(BOLD)
                                                )
                                        )
                                )
                                .child(Column.create(c)
                                        .widthPercent(100)
                                        .justifyContent(SPACE_BETWEEN)
                                        .alignContent(YogaAlign.CENTER)
                                        .child(Text.create(c)
                                                .clickHandler(CardNotificacaoFeedReceitaItem.onClickNada(c))
                                                .clickableSpanExpandedOffsetDip(4)
                                                .paddingDip(TOP, 4)
                                                .paddingDip(RIGHT, 8)
                                                .paddingDip(END, 8)
                                                .text("IGNORAR")
                                                .textSizeDip(12)
                                                .textColorRes(R.color.colorLista07)
                                                .typeface(rbtm)
                                                .alignSelf(YogaAlign.FLEX_END)
                                        )
                                        .child(Text.create(c)
                                                .clickHandler(CardNotificacaoFeedReceitaItem.onClickData(c))
                                                .clickableSpanExpandedOffsetDip(4)
                                                .paddingDip(TOP, 6)
                                                .paddingDip(RIGHT, 8)
                                                .paddingDip(END, 8)
                                                .text("RECEBER EM OUTRA DATA")
                                                .textSizeDip(12)
                                                .textColorRes(R.color.colorLista07)
                                                .typeface(rbtm)
                                                .alignSelf(YogaAlign.FLEX_END)
                                        )
                                        .child(Row.create(c)
                                                .justifyContent(SPACE_BETWEEN)
                                                .child(Image.create(c)
                                                        .clickHandler(CardNotificacaoFeedReceitaItem.backToPanelB(c))
                                                        .touchExpansionDip(ALL, 4)
                                                        .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                        .alignSelf(YogaAlign.FLEX_START)
                                                        .widthDip(24)
                                                        .heightDip(24)
                                                        .alpha(.7f)
                                                )
                                                .child(hasNextParcel?
                                                        Text.create(c)
                                                                .clickHandler(CardNotificacaoFeedReceitaItem.onClickProxima(c))
                                                                .clickableSpanExpandedOffsetDip(4)
                                                                .paddingDip(RIGHT, 8)
                                                                .paddingDip(END, 8)
                                                                .text("ADICIONAR À PRÓXIMA PARCELA")
                                                                .textSizeDip(12)
                                                                .textColorRes(R.color.colorLista07)
                                                                .typeface(rbtm)
                                                                .alignSelf(YogaAlign.FLEX_END) :
                                                        Row.create(c)
                                                )
                                        )
                                )
                        )
                )
                /** PANEL D - RELEMBRAR **/
                .child(Row.create(c)
                        .justifyContent(CENTER)
                        .alignItems(YogaAlign.CENTER)
                        .positionType(YogaPositionType.ABSOLUTE)
                        .widthPercent(100)
                        .heightPercent(100)
                        .positionPercent(YogaEdge.TOP, isVisibleD ? 0f : 100f)
                        .alpha(isVisibleD ? 100.0f : 0f)
                        .transitionKey("panelD")
                        .paddingDip(START, 12)
                        .paddingDip(LEFT, 12)
                        .backgroundRes(R.color.corBranca)
                        .child(Column.create(c)
                                .widthPercent(100)
                                .paddingDip(TOP, 8)
                                .paddingDip(BOTTOM, 8)
                                .paddingDip(LEFT, 8)
                                .paddingDip(START, 8)
                                .paddingDip(RIGHT, 8)
                                .paddingDip(END, 8)
                                .child(Row.create(c)
                                        .child(Column.create(c)
                                                .child(Text.create(c)
                                                        .text(txtLembrar)
                                                        .paddingDip(END, 12)
                                                        .paddingDip(LEFT, 12)
                                                        .textSizeDip(16)
                                                        .textColorRes(corBase)
                                                        .typeface(rbtm)
                                                        .textStyle(BOLD)
                                                )
                                        )
                                )
                                .child(Column.create(c)
                                        .widthPercent(100)
                                        .justifyContent(SPACE_BETWEEN)
                                        .alignContent(YogaAlign.CENTER)
                                                .child(Text.create(c)
                                                        .clickHandler(CardNotificacaoFeedReceitaItem.onClickRecebNao(c))
                                                        .clickableSpanExpandedOffsetDip(4)
                                                        .paddingDip(TOP, 4)
                                                        .paddingDip(RIGHT, 8)
                                                        .paddingDip(END, 8)
                                                        .text("NÃO")
                                                        .textSizeDip(12)
                                                        .textColorRes(R.color.colorLista07)
                                                        .typeface(rbtm)
                                                        .alignSelf(YogaAlign.FLEX_END)
                                                )
                                                .child(Text.create(c)
                                                        .clickHandler(CardNotificacaoFeedReceitaItem.onClickRecebAmanha(c))
                                                        .clickableSpanExpandedOffsetDip(4)
                                                        .paddingDip(TOP, 6)
                                                        .paddingDip(RIGHT, 8)
                                                        .paddingDip(END, 8)
                                                        .text("LEMBRE-ME AMANHÃ")
                                                        .textSizeDip(12)
                                                        .textColorRes(R.color.colorLista07)
                                                        .typeface(rbtm)
                                                        .alignSelf(YogaAlign.FLEX_END)
                                                )
                                                .child(Row.create(c)
                                                        .justifyContent(SPACE_BETWEEN)
                                                        .child(Image.create(c)
                                                                .clickHandler(CardNotificacaoFeedReceitaItem.backToFront(c))
                                                                .touchExpansionDip(ALL, 4)
                                                                .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                                .alignSelf(YogaAlign.FLEX_START)
                                                                .widthDip(24)
                                                                .heightDip(24)
                                                                .alpha(.7f)
                                                        )
                                                        .child(Text.create(c)
                                                                .clickHandler(CardNotificacaoFeedReceitaItem.onClickRecebData(c))
                                                                .clickableSpanExpandedOffsetDip(4)
                                                                .paddingDip(RIGHT, 8)
                                                                .paddingDip(END, 8)
                                                                .text("LEMBRE-ME EM OUTRA DATA")
                                                                .textSizeDip(12)
                                                                .textColorRes(R.color.colorLista07)
                                                                .typeface(rbtm)
                                                                .alignSelf(YogaAlign.FLEX_END)
                                                        )
                                                )
                                )
                        )
                )
                /** PANEL CONFIRMA - CONFIRMA VALOR **/
                .child(Row.create(c)
                        .justifyContent(CENTER)
                        .alignItems(YogaAlign.CENTER)
                        .positionType(YogaPositionType.ABSOLUTE)
                        .widthPercent(100)
                        .heightPercent(100)
                        .positionPercent(YogaEdge.TOP, isVisibleConfirm ? 0f : 100f)
                        .alpha(isVisibleConfirm ? 1f : 0f)
                        .transitionKey("panelConfirm")
                        .backgroundRes(R.color.corBranca)
                        .paddingDip(ALL, 21)
                        .child(Image.create(c)
                                .drawableRes(R.drawable.ic_check_black_24dp)
                                .widthDip(100)
                                .heightDip(100)
                                .alignSelf(YogaAlign.CENTER)
                        )
                )
                        )
                )
                .build();
    }

    /**
     * Handles panel D's NÃO. It stops the reminder by setting closed to true on the notification
     * document. The entry in V2_0_LANCAMENTOS keeps its recebido value and amount.
     */
    @OnEvent(ClickEvent.class)
    static void onClickRecebNao(final ComponentContext c,
                                @FromEvent View view,
                                @Prop FeedNotification n
    ){
        // The feed notification's document id is the entry's lancamentoId, here and in every
        // handler, so one id addresses both collections.
        FirebaseFirestore.getInstance()
                .collection("V2_0_FEED_NOTIFICATIONS")
                .document(n.getLancamentoId())
                .update("closed", true)
                .addOnSuccessListener(command -> {
                    // Runs only after Firestore reports the update as successful. On failure
                    // nothing here changes the card, so the user stays on panel D.
                    CardNotificacaoFeedReceitaItem.updateShowingConfirm(c);
                    // A one-time request with no constraints or input data. It asks
                    // UpdateResumoSaldoWorker to run in the background after the write has landed.
                    OneTimeWorkRequest updateResumoSaldoWork =
                            new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class)
                                    .build();
                    WorkManager.getInstance().enqueue(updateResumoSaldoWork);
                });
    }

    /**
     * Handles panel D's LEMBRE-ME AMANHÃ. It moves the notification's dtVencimento to the start of
     * tomorrow in the device time zone and leaves closed untouched.
     */
    @OnEvent(ClickEvent.class)
    static void onClickRecebAmanha(final ComponentContext c,
                                   @FromEvent View view,
                                   @Prop FeedNotification n
    ){
        // The time fields are cleared before the day is added, so the stored value is exactly
        // midnight. A tap at 15:30 stores 00:00:00.000 of the next day.
        Calendar c0 = Calendar.getInstance();
        c0.set(Calendar.HOUR_OF_DAY, 0);
        c0.set(Calendar.MINUTE, 0);
        c0.set(Calendar.SECOND, 0);
        c0.set(Calendar.MILLISECOND, 0);
        // add(DATE, 1) rolls over month and year boundaries, so the last day of a month becomes
        // the first day of the next.
        c0.add(Calendar.DATE, 1);

        // Only the due date changes, so the notification stays open, now under the new date.
        FirebaseFirestore.getInstance()
                .collection("V2_0_FEED_NOTIFICATIONS")
                .document(n.getLancamentoId())
                .update("dtVencimento", c0.getTimeInMillis())
                .addOnSuccessListener(command -> {
                    CardNotificacaoFeedReceitaItem.updateShowingConfirm(c);
                    OneTimeWorkRequest updateResumoSaldoWork =
                            new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class)
                                    .build();
                    WorkManager.getInstance().enqueue(updateResumoSaldoWork);
                });
    }

    /**
     * Handles panel D's LEMBRE-ME EM OUTRA DATA. The user picks a day, and its local midnight is
     * written as the notification's dtVencimento. The picker is shown through the optional
     * FragmentManager prop, so the parent has to supply it for this button.
     */
    @OnEvent(ClickEvent.class)
    static void onClickRecebData(final ComponentContext c,
                                 @FromEvent View view,
                                 @Prop FeedNotification n,
                                 @Prop(optional = true) FragmentManager fragment
    ){
        // Gives the picker its starting year, month and day, which are today's.
        Calendar cd = Calendar.getInstance();
        cd.setTimeInMillis(System.currentTimeMillis());
        // Now plus one day, passed to setMinDate below, so today and earlier days cannot be
        // chosen.
        Calendar c0 = Calendar.getInstance();
        c0.add(Calendar.DATE, 1);

        // The callback's month is zero-based, the same convention Calendar.MONTH uses, so it is
        // set without adjustment.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view1, year, monthOfYear, dayOfMonth) -> {
            // The time of day is cleared before the chosen day is set, so the stored value is
            // local midnight of that day whatever time the user confirms.
            Calendar nova = Calendar.getInstance();
            nova.set(Calendar.HOUR_OF_DAY, 0);
            nova.set(Calendar.MINUTE, 0);
            nova.set(Calendar.SECOND, 0);
            nova.set(Calendar.MILLISECOND, 0);

            nova.set(Calendar.YEAR, year);
            nova.set(Calendar.MONTH, monthOfYear);
            nova.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // The same single update and success path as onClickRecebAmanha, with the picked date
            // in place of tomorrow.
            FirebaseFirestore.getInstance()
                    .collection("V2_0_FEED_NOTIFICATIONS")
                    .document(n.getLancamentoId())
                    .update("dtVencimento", nova.getTimeInMillis())
                    .addOnSuccessListener(command -> {
                        CardNotificacaoFeedReceitaItem.updateShowingConfirm(c);
                        OneTimeWorkRequest updateResumoSaldoWork =
                                new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class)
                                        .build();
                        WorkManager.getInstance().enqueue(updateResumoSaldoWork);
                    });
        }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH));

        // Makes tomorrow the earliest selectable day.
        datePickerDialog.setMinDate(c0);
        // Shown on the fragment prop under the tag "Lembre-me em".
        datePickerDialog.show(fragment, "Lembre-me em");
    }

    /**
     * "IGNORAR" in panel C accepts the shortfall. The pppDouble > 0 guard makes it do nothing
     * unless the last amount typed, for this entry, was below the notification value. pppDouble
     * also stays 0 while nothing has been entered.
     */
    @OnEvent(ClickEvent.class)
    static void onClickNada(final ComponentContext c,
                            @FromEvent View view,
                            @Prop FeedNotification n
    ){
        // Example: value 100.00 and entry 60.00 give pppDouble 40.0. The tap then saves the entry
        // as received with valor 60.0 and lets the missing 40.00 go.
        if (pppDouble > 0 && n.getLancamentoId().equals(pppLancamentoId)) {
            // The entry document and its feed notification share the same id in their two
            // collections.
            DocumentReference sfDocRef = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(n.getLancamentoId());
            DocumentReference sfDocRef2 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(n.getLancamentoId());

            // A WriteBatch commits its updates atomically. Either the entry is marked received
            // with the new amount and the notification is closed, or neither change happens.
            WriteBatch batch = FirebaseFirestore.getInstance().batch();

            // Overwrites valor with the typed amount and regenerates precoInfo from that same
            // number with Funcoes.generatePrecoInfo, so the two fields keep agreeing.
            batch
                    .update(sfDocRef, "recebido", true, "valor", pDD, "precoInfo", Funcoes.generatePrecoInfo(pDD))
                    .update(sfDocRef2, "closed", true);

            // After the commit succeeds, the confirmation state is flipped and the balance summary
            // worker is queued. A failed commit leaves the card on panel C.
            batch.commit().addOnSuccessListener(command -> {
                CardNotificacaoFeedReceitaItem.updateShowingConfirm(c);
                OneTimeWorkRequest updateResumoSaldoWork =
                        new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class)
                                .build();
                WorkManager.getInstance().enqueue(updateResumoSaldoWork);
            });
        }
    }

    /**
     * Saves the typed amount as the received value and closes the notification, without looking at
     * the sign of the difference. It backs the overpaid panel's NÃO and panel B's CONFIRMA on an
     * overpaid card with no next installment. Value 100.00 with entry 120.00 stores valor 120.0.
     */
    @OnEvent(ClickEvent.class)
    static void onClickNada2(final ComponentContext c,
                            @FromEvent View view,
                            @Prop FeedNotification n
    ){
        // Returns before any write when no amount has been confirmed on this card, or when the
        // last one was confirmed on a different card.
        if (!n.getLancamentoId().equals(pppLancamentoId)) return;
        DocumentReference sfDocRef = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(n.getLancamentoId());
        DocumentReference sfDocRef2 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(n.getLancamentoId());

        WriteBatch batch = FirebaseFirestore.getInstance().batch();

        // Same pair of updates as onClickNada: the typed amount with its precoInfo on the entry,
        // and closed on the notification, in one atomic batch.
        batch
                .update(sfDocRef, "recebido", true, "valor", pDD, "precoInfo", Funcoes.generatePrecoInfo(pDD))
                .update(sfDocRef2, "closed", true);

        batch.commit().addOnSuccessListener(command -> {
            CardNotificacaoFeedReceitaItem.updateShowingConfirm(c);
            OneTimeWorkRequest updateResumoSaldoWork =
                    new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class)
                            .build();
            WorkManager.getInstance().enqueue(updateResumoSaldoWork);
        });
    }

    /**
     * Handles the overpaid panel's SIM. It marks this entry received and takes the excess off the
     * next installment. Example: value 100.00 and entry 120.00 give pppDoubleRest 20.0, so a next
     * installment of 100.00 becomes 80.00 in both its entry and its notification. This entry's own
     * valor is not rewritten here.
     */
    @OnEvent(ClickEvent.class)
    static void onClickDescontar(final ComponentContext c,
                                 @FromEvent View view,
                                 @Prop FeedNotification n){
        // Nothing is read or written unless the amount was confirmed on this very card.
        if (!n.getLancamentoId().equals(pppLancamentoId)) return;
        // The next installment is read first because its new value depends on its current valor.
        // All writes wait for that read's success callback.
        FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(n.getProxLancamentoId())
                .get()
                .addOnSuccessListener(documentSnapshot -> {

                    // l is used only inside the exists() branch, where the document has data to
                    // map.
                    Lancamento l = documentSnapshot.toObject(Lancamento.class);

                    // If the next installment's document does not exist, nothing is written and
                    // the card stays on the overpaid panel.
                    if (documentSnapshot.exists()) {

                        // An excess larger than the installment gives a negative result: 100.00 -
                        // 150.00 = -50.00 is written as is.
                        double novoValor = l.getValor() - pppDoubleRest;

                        DocumentReference sfDocRef = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(n.getLancamentoId());
                        DocumentReference sfDocRef2 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(n.getLancamentoId());
                        // The next installment's entry and its notification are both addressed by
                        // getProxLancamentoId.
                        DocumentReference sfDocRef3 = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(n.getProxLancamentoId());
                        DocumentReference sfDocRef4 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(n.getProxLancamentoId());

                        WriteBatch batch = FirebaseFirestore.getInstance().batch();

                        // Four updates in one batch: this entry becomes received, its notification
                        // closes, and the next installment's valor goes to both of its documents,
                        // with regenerated precoInfo only on the entry. They commit together or
                        // not at all.
                        batch
                                .update(sfDocRef, "recebido", true)
                                .update(sfDocRef2, "closed", true)
                                .update(sfDocRef3, "valor", novoValor, "precoInfo", Funcoes.generatePrecoInfo(novoValor))
                                .update(sfDocRef4, "valor", novoValor);

                        // The same success path as the other handlers, run only once the four
                        // updates have been committed.
                        batch.commit().addOnSuccessListener(command -> {
                            CardNotificacaoFeedReceitaItem.updateShowingConfirm(c);
                            OneTimeWorkRequest updateResumoSaldoWork =
                                    new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class)
                                            .build();
                            WorkManager.getInstance().enqueue(updateResumoSaldoWork);
                        });
                    }
        });
    }

    /**
     * Handles panel C's RECEBER EM OUTRA DATA. The typed amount stays on this entry, and the
     * missing part is booked as a new income entry due on a chosen date. The picker opens on the
     * fragment prop.
     */
    @OnEvent(ClickEvent.class)
    static void onClickData(final ComponentContext c,
                            @FromEvent View view,
                            @Prop FeedNotification n,
                            @Prop(optional = true) FragmentManager fragment
    ){
        // Acts only on a shortfall. With nothing typed, an exact amount or an overpayment, the tap
        // does nothing.
        if (pppDouble>0) {

            // df formats the chosen day for the confirm message in the default locale. df2 stamps
            // today in the new entry's category as day, month and year joined by hyphens.
            SimpleDateFormat df = new SimpleDateFormat("E, dd MMM yyyy");
            SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");

            Calendar cd = Calendar.getInstance();
            // hoje is captured at the moment of the tap, not when the dialog is confirmed, and
            // dates the partial receipt in the category text.
            long hoje = cd.getTimeInMillis();
            cd.setTimeInMillis(System.currentTimeMillis());
            // Now plus one day, used as the picker's minimum so the rest cannot fall on today or
            // earlier.
            Calendar c0 = Calendar.getInstance();
            c0.add(Calendar.DATE, 1);

            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view1, year, monthOfYear, dayOfMonth) -> {
                Calendar nova = Calendar.getInstance();
                nova.set(Calendar.HOUR_OF_DAY, 0);
                nova.set(Calendar.MINUTE, 0);
                nova.set(Calendar.SECOND, 0);
                nova.set(Calendar.MILLISECOND, 0);

                nova.set(Calendar.YEAR, year);
                nova.set(Calendar.MONTH, monthOfYear);
                nova.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Kept in a static field because the confirm callback below runs later and reads
                // it from there.
                pppNovaData = nova.getTimeInMillis();

                // Puts the chosen date into state before asking for confirmation, so it is stored
                // even if the user then cancels.
                CardNotificacaoFeedReceitaItem.updateNovaData(c);

                // Asks for confirmation with the missing amount and the chosen date, for example
                // "Receber R$ 40,00" followed by the formatted day. Choosing the date writes
                // nothing; only the CONFIRMA callback below saves.
                Funcoes.showSimpleAlert(c, "Confirma?", "Receber "+nf.format(pppDoubleRest)+" "+df.format(pppNovaData), "CONFIRMA", "CANCELA", true, false,
                        new OnClickCallback() {
                            @Override
                            public void onClicked(View view, DialogInterface dialog) {
                                // The new entry for the missing amount is income, not received,
                                // not fixed, not original, and does not repeat (qtdRepetir and
                                // tipoRepetir are 0).
                                Lancamento l = new Lancamento();
                                // The category text combines today's date in df2 form with the
                                // original entry's category in upper case inside parentheses.
                                l.setCategoria("Valor restante de recebimento em "+df2.format(hoje)+" ("+n.getCategoriaLancamento().toUpperCase()+")");
                                l.setDescricao(n.getMensagem());
                                l.setDtVencimento(pppNovaData);
                                l.setPrecoInfo(Funcoes.generatePrecoInfo(pppDoubleRest));
                                l.setValor(pppDoubleRest);
                                l.setTipo(Lancamento.TIPO_RECEITA);
                                l.setRecebido(false);
                                l.setFixa(false);
                                l.setOriginal(false);
                                l.setQtdRepetir(0L);
                                l.setTipoRepetir(0L);
                                // save() is a call separate from the batch below, so the new entry
                                // and the original entry's updates are not committed as one unit.
                                l.save();

                                // The original entry and its notification, addressed by the same
                                // id in their two collections.
                                DocumentReference sfDocRef = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(n.getLancamentoId());
                                DocumentReference sfDocRef2 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(n.getLancamentoId());

                                WriteBatch batch = FirebaseFirestore.getInstance().batch();

                                // Three updates to the same entry document in one batch, applied
                                // in order: it becomes received, takes the typed amount as valor,
                                // and gets precoInfo regenerated from that amount. The
                                // notification is closed in the same commit.
                                batch
                                        .update(sfDocRef, "recebido", true)
                                        .update(sfDocRef, "valor", pDD)
                                        .update(sfDocRef, "precoInfo", Funcoes.generatePrecoInfo(pDD))
                                        .update(sfDocRef2, "closed", true);

                                    // Runs only after the batch commits. The new entry's save is
                                    // not awaited here.
                                    batch.commit().addOnSuccessListener(command -> {
                                        CardNotificacaoFeedReceitaItem.updateShowingConfirm(c);
                                        OneTimeWorkRequest updateResumoSaldoWork =
                                                new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class)
                                                        .build();
                                        WorkManager.getInstance().enqueue(updateResumoSaldoWork);
                                    });

                            }});

            }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH));

            // The earliest selectable day is tomorrow.
            datePickerDialog.setMinDate(c0);

            // Shown on the fragment prop under the tag "Data da Parcela".
            datePickerDialog.show(fragment, "Data da Parcela");
        }
    }

    /**
     * Handles panel C's ADICIONAR À PRÓXIMA PARCELA. It saves the typed amount on this entry and
     * adds the shortfall to the next installment. Example: value 100.00, entry 60.00 and a next
     * installment of 100.00 leave this entry received at 60.00 and the next one at 140.00.
     */
    @OnEvent(ClickEvent.class)
    static void onClickProxima(final ComponentContext c,
                               @FromEvent View view,
                               @Prop FeedNotification n
    ){
        // Requires both a shortfall and an amount confirmed on this card; otherwise the tap does
        // nothing.
        if (pppDouble>0 && n.getLancamentoId().equals(pppLancamentoId)) {

            // The next installment's current valor is read first, since the new sum depends on it.
            FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(n.getProxLancamentoId())
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {

                            Lancamento l = documentSnapshot.toObject(Lancamento.class);

                            // If the next installment's document is missing, no write happens and
                            // the card stays on panel C.
                            if (documentSnapshot.exists()) {

                                // Adds the shortfall. This mirrors onClickDescontar, which
                                // subtracts an excess.
                                double novoValor = l.getValor() + pppDoubleRest;

                                DocumentReference sfDocRef = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(n.getLancamentoId());
                                DocumentReference sfDocRef2 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(n.getLancamentoId());
                                DocumentReference sfDocRef3 = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(n.getProxLancamentoId());
                                DocumentReference sfDocRef4 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(n.getProxLancamentoId());

                                WriteBatch batch = FirebaseFirestore.getInstance().batch();

                                // This entry's valor, precoInfo and recebido go in one update. The
                                // next installment's new valor goes to both of its documents, with
                                // precoInfo regenerated only on the entry.
                                batch
                                        .update(sfDocRef, "valor", pDD, "precoInfo", Funcoes.generatePrecoInfo(pDD), "recebido", true)
                                        .update(sfDocRef2, "closed", true)
                                        .update(sfDocRef3, "valor", novoValor, "precoInfo", Funcoes.generatePrecoInfo(novoValor))
                                        .update(sfDocRef4, "valor", novoValor);

                                // The confirmation state and the balance worker follow only a
                                // successful commit of all four updates.
                                batch.commit().addOnSuccessListener(command -> {
                                    CardNotificacaoFeedReceitaItem.updateShowingConfirm(c);
                                    OneTimeWorkRequest updateResumoSaldoWork =
                                            new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class)
                                                    .build();
                                    WorkManager.getInstance().enqueue(updateResumoSaldoWork);
                                });
                            }
                        });
        }
    }

    /**
     * Toggles panel C through updateShowingPanelC, but only while pppDouble is positive, that is,
     * while the last confirmed amount was below the notification value. It does not compare entry
     * ids.
     */
    @OnEvent(ClickEvent.class)
    static void onClickC(final ComponentContext c,
                            @FromEvent View view){
        if (pppDouble>0) {
            CardNotificacaoFeedReceitaItem.updateShowingPanelC(c);
        }
    }

    /**
     * Flips the confirmation state directly, with no Firestore write.
     */
    @OnEvent(ClickEvent.class)
    static void onClickD(final ComponentContext c,
                         @FromEvent View view){
            CardNotificacaoFeedReceitaItem.updateShowingConfirm(c);
    }

    /**
     * Handles panel B's CONFIRMA when the card is overpaid and has a next installment. It toggles
     * the overpaid panel, which is declared after B and so lies over it.
     */
    @OnEvent(ClickEvent.class)
    static void onClickOver(final ComponentContext c,
                         @FromEvent View view){
        CardNotificacaoFeedReceitaItem.updateShowingPanelOver(c);
    }

    /**
     * Handles the front face's txtBtn2. As a toggle, a second call hides panel D again.
     */
    @OnEvent(ClickEvent.class)
    static void onClickPanelD(final ComponentContext c,
                            @FromEvent View view){
        CardNotificacaoFeedReceitaItem.updateShowingPanelD(c);
    }

    /**
     * Handles panel B's amount field. It points ccon at this card's context, then opens the keypad
     * for this card's notification, so OK updates this card's state.
     */
    @OnEvent(ClickEvent.class)
    static void onClickP(final ComponentContext c,
                         @Prop FeedNotification n){
        ccon = c;
        showDiagSetPreco(n);
    }

    /**
     * Toggles panel B through updateShowingPanelB, with no other panel flag touched.
     */
    @OnEvent(ClickEvent.class)
    static void onClickN(final ComponentContext c,
                            @FromEvent View view,
                            @Prop FeedNotification n){
        CardNotificacaoFeedReceitaItem.updateShowingPanelB(c);
    }

    /**
     * Toggles panel A through updateShowingPanelA, with no other panel flag touched.
     */
    @OnEvent(ClickEvent.class)
    static void onClick(final ComponentContext c,
                        @FromEvent View view,
                        @Prop FeedNotification n){
            CardNotificacaoFeedReceitaItem.updateShowingPanelA(c);
    }

    /**
     * Marks the entry received and closes its notification without changing valor, so the stored
     * value counts as the amount. It backs panel A's SIM and, on expense cards, the front's main
     * button.
     */
    @OnEvent(ClickEvent.class)
    static void onClickSIM(final ComponentContext c,
                        @FromEvent View view,
                        @Prop FeedNotification n){

        // Entry and notification are addressed by the same lancamentoId in their two collections.
        DocumentReference sfDocRef = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(n.getLancamentoId());
        DocumentReference sfDocRef2 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(n.getLancamentoId());

        WriteBatch batch = FirebaseFirestore.getInstance().batch();

        // Two updates in one atomic batch: recebido on the entry and closed on the notification.
        batch
                .update(sfDocRef, "recebido", true)
                .update(sfDocRef2, "closed", true);

        // Only a successful commit flips the confirmation state and queues the balance worker.
        batch.commit().addOnSuccessListener(command -> {
            CardNotificacaoFeedReceitaItem.updateShowingConfirm(c);
            OneTimeWorkRequest updateResumoSaldoWork =
                    new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class)
                    .build();
            WorkManager.getInstance().enqueue(updateResumoSaldoWork);
        });
    }


    /**
     * Hides every panel, including Confirm, and returns to the front face. The back arrows on
     * panels A and D use it.
     */
    @OnEvent(ClickEvent.class)
    static void backToFront(final ComponentContext c,
                            @FromEvent View view){
        CardNotificacaoFeedReceitaItem.updateBackToFront(c);
    }

    /**
     * Shows panel A and hides the other panels except Confirm. The income front button and panel
     * B's back arrow use it.
     */
    @OnEvent(ClickEvent.class)
    static void backToPanelA(final ComponentContext c,
                            @FromEvent View view){
        CardNotificacaoFeedReceitaItem.updateBackToPanelA(c);
    }

    /**
     * Shows panel B and hides the others except Confirm. Panel A's NÃO and the back arrows on the
     * overpaid panel and panel C use it.
     */
    @OnEvent(ClickEvent.class)
    static void backToPanelB(final ComponentContext c,
                             @FromEvent View view){
        CardNotificacaoFeedReceitaItem.updateBackToPanelB(c);
    }

    /**
     * Toggles panel C through updateShowingPanelC and leaves B's flag on, so C shows over B. Panel
     * B's CONFIRMA uses it when the card is not overpaid.
     */
    @OnEvent(ClickEvent.class)
    static void backToPanelC(final ComponentContext c,
                            @FromEvent View view){
        CardNotificacaoFeedReceitaItem.updateShowingPanelC(c);
    }

    /**
     * Every panel starts hidden, so a new card shows only its front face. toDisplay starts as
     * "R$0,00" for panel B's field before any amount is typed, and lancamentoNome starts with the
     * same text.
     */
    @OnCreateInitialState
    static void createInitialState(
            ComponentContext c,
            StateValue<Boolean> isVisibleA,
            StateValue<Boolean> isVisibleB,
            StateValue<Boolean> isVisibleC,
            StateValue<Boolean> isVisibleD,
            StateValue<Boolean> isVisibleOver,
            StateValue<String> toDisplay,
            StateValue<Long> toNovaData,
            StateValue<String> lancamentoNome,
            StateValue<Boolean> isVisibleConfirm) {
        isVisibleA.set(false);
        isVisibleB.set(false);
        isVisibleC.set(false);
        isVisibleD.set(false);
        isVisibleOver.set(false);
        isVisibleConfirm.set(false);
        toDisplay.set("R$0,00");
        toNovaData.set(0L);
        lancamentoNome.set("R$0,00");
    }

    /**
     * Sets all seven flags to false. It is the only one of the back-to updates that also clears
     * isVisibleConfirm.
     */
    @OnUpdateState
    static void updateBackToFront(final StateValue<Boolean> isVisibleA,
                                  final StateValue<Boolean> isVisibleB,
                                  final StateValue<Boolean> isVisibleC,
                                  final StateValue<Boolean> isVisibleD,
                                  final StateValue<Boolean> isVisibleOver,
                                  final StateValue<Boolean> isVisibleE,
                                  final StateValue<Boolean> isVisibleConfirm) {
        isVisibleA.set(false);
        isVisibleB.set(false);
        isVisibleC.set(false);
        isVisibleD.set(false);
        isVisibleE.set(false);
        isVisibleOver.set(false);
        isVisibleConfirm.set(false);
    }

    /**
     * Exactly one of the six panel flags ends true. isVisibleConfirm is not among the parameters,
     * so it keeps whatever value it had.
     */
    @OnUpdateState
    static void updateBackToPanelA(StateValue<Boolean> isVisibleA,
                                   StateValue<Boolean> isVisibleB,
                                   StateValue<Boolean> isVisibleC,
                                   StateValue<Boolean> isVisibleD,
                                   StateValue<Boolean> isVisibleOver,
                                   StateValue<Boolean> isVisibleE) {
        isVisibleA.set(true);
        isVisibleB.set(false);
        isVisibleC.set(false);
        isVisibleD.set(false);
        isVisibleE.set(false);
        isVisibleOver.set(false);
    }

    /**
     * Same pattern as updateBackToPanelA, with B as the only flag set to true.
     */
    @OnUpdateState
    static void updateBackToPanelB(StateValue<Boolean> isVisibleA,
                                   StateValue<Boolean> isVisibleB,
                                   StateValue<Boolean> isVisibleC,
                                   StateValue<Boolean> isVisibleD,
                                   StateValue<Boolean> isVisibleOver,
                                   StateValue<Boolean> isVisibleE) {
        isVisibleA.set(false);
        isVisibleB.set(true);
        isVisibleC.set(false);
        isVisibleD.set(false);
        isVisibleE.set(false);
        isVisibleOver.set(false);
    }

    /**
     * Same pattern as updateBackToPanelA, with C as the only flag set to true.
     */
    @OnUpdateState
    static void updateBackToPanelC(final StateValue<Boolean> isVisibleA,
                                  final StateValue<Boolean> isVisibleB,
                                  final StateValue<Boolean> isVisibleC,
                                  final StateValue<Boolean> isVisibleD,
                                  final StateValue<Boolean> isVisibleOver,
                                  final StateValue<Boolean> isVisibleE) {
        isVisibleA.set(false);
        isVisibleB.set(false);
        isVisibleC.set(true);
        isVisibleD.set(false);
        isVisibleE.set(false);
        isVisibleOver.set(false);
    }

    /**
     * Same pattern as updateBackToPanelA, with the overpaid panel as the only flag set to true.
     */
    @OnUpdateState
    static void updateBackToPanelOver(final StateValue<Boolean> isVisibleA,
                                   final StateValue<Boolean> isVisibleB,
                                   final StateValue<Boolean> isVisibleC,
                                   final StateValue<Boolean> isVisibleD,
                                   final StateValue<Boolean> isVisibleOver,
                                   final StateValue<Boolean> isVisibleE) {
        isVisibleA.set(false);
        isVisibleB.set(false);
        isVisibleC.set(false);
        isVisibleD.set(false);
        isVisibleE.set(false);
        isVisibleOver.set(true);
    }

    /**
     * Flips the boolean it receives, so two calls in a row restore the original value. The same
     * holds for the other updateShowing methods and updateState below.
     */
    @OnUpdateState
    static void updateShowingPanelA(final StateValue<Boolean> toggleA) {
        toggleA.set(!toggleA.get());
    }

    @OnUpdateState
    static void updateShowingPanelB(final StateValue<Boolean> toggleB) {
        toggleB.set(!toggleB.get());
    }

    @OnUpdateState
    static void updateShowingPanelC(final StateValue<Boolean> toggleC) {
        toggleC.set(!toggleC.get());
    }

    @OnUpdateState
    static void updateShowingPanelD(final StateValue<Boolean> toggleD) {
        toggleD.set(!toggleD.get());
    }

    @OnUpdateState
    static void updateShowingPanelOver(final StateValue<Boolean> toggleOver) {
        toggleOver.set(!toggleOver.get());
    }

    /**
     * Called once after each successful write. Being a flip, a second success on the same card
     * would switch it back.
     */
    @OnUpdateState
    static void updateShowingConfirm(final StateValue<Boolean> toggle) {
        toggle.set(!toggle.get());
    }

    @OnUpdateState
    static void updateState(final StateValue<Boolean> toggle) {
        toggle.set(!toggle.get());
    }

    /**
     * Copies the keypad's static results into state, so they survive later layouts. Value 100.00
     * with entry 60.00 sets toDisplay to R$ 60,00 and lancamentoNome to R$ 40,00.
     */
    @OnUpdateState
    static void updateDisplayValue(final StateValue<String> toDisplay, final StateValue<String> lancamentoNome) {
        toDisplay.set(ppp);
        lancamentoNome.set(pRest);
    }

    /**
     * Sets the flag from the sign of pppDouble, so it must run after that is assigned.
     */
    @OnUpdateState
    static void updateIsOverPaid(final StateValue<Boolean> isParcelaConfirmada) {
        // An exact amount counts as not overpaid. Value 100.00 with entry 100.00 gives pppDouble 0
        // and false, while entry 120.00 gives -20.0 and true.
        isParcelaConfirmada.set(pppDouble < 0);
    }

    /**
     * Copies pppNovaData, which onClickData's picker callback assigns just before calling this.
     */
    @OnUpdateState
    static void updateNovaData(final StateValue<Long> data) {
        data.set(pppNovaData);
    }

    /**
     * Animates the layout properties of the six keyed panels with a spring that does not
     * overshoot, so a flag change slides a panel between top 100% and 0%. These keys must match
     * the transitionKey strings set in onCreateLayout.
     */
    @OnCreateTransition
    static Transition onCreateTransition(ComponentContext c) {
        return Transition.create("panelA","panelB","panelC","panelD","panelConfirm","panelOver")
                .animate(AnimatedProperties.AUTO_LAYOUT_PROPERTIES)
                .animator(Transition.SPRING_WITHOUT_OVERSHOOT);
    }

    /**
     * Keypad dialog for the amount received. The amount is kept as a digit string of cents. On OK,
     * it fills the static fields and triggers the state updates that redraw panel B. It relies on
     * ccon, which onClickP sets to the tapped card's context.
     */
    static void showDiagSetPreco(FeedNotification n){
        // Digits restart from "0" on every open, so a new entry never continues the digits typed
        // on an earlier card.
        dispString = "0";
        // Captured when the dialog opens, so OK updates the card that opened it even if ccon is
        // reassigned while the dialog is shown.
        final ComponentContext cardCon = ccon;

        LayoutInflater factory = LayoutInflater.from(ccon);
        final View view = factory.inflate(R.layout.dialog_set_preco, null);

        // Fixes exactly two decimals, so the display always shows cents: 5 cents reads R$ 0,05.
        final NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        final TextView dig7 = view.findViewById(R.id.dig7);
        final TextView dig8 = view.findViewById(R.id.dig8);
        final TextView dig9 = view.findViewById(R.id.dig9);
        final TextView dig4 = view.findViewById(R.id.dig4);
        final TextView dig5 = view.findViewById(R.id.dig5);
        final TextView dig6 = view.findViewById(R.id.dig6);
        final TextView dig1 = view.findViewById(R.id.dig1);
        final TextView dig2 = view.findViewById(R.id.dig2);
        final TextView dig3 = view.findViewById(R.id.dig3);
        final TextView dig0 = view.findViewById(R.id.dig0);
        RelativeLayout backspace = view.findViewById(R.id.backspace);
        final TextView dispPreco = view.findViewById(R.id.dispPreco);

        // Each button appends its own label text, so the order in this array does not matter.
        TextView[] buttons = new TextView[] {
                dig0, dig1, dig2,
                dig3, dig4, dig5,
                dig6, dig7, dig8,
                dig9
        };

        for(final TextView txtView : buttons) {
            txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Appends only while the value is under 1000000 cents. From 999999 (R$
                    // 9.999,99) one more digit can reach at most 9999999, that is R$ 99.999,99,
                    // and later taps are ignored. The leading "0" stays in the string: typing 5
                    // then 0 gives "050", which parses as 50 cents.
                    if (Integer.valueOf(dispString) < 1000000) {
                        dispString = dispString + txtView.getText().toString().trim();
                        // Shows the cents string as currency: "0250" parses to 250, and 250 / 100
                        // gives R$ 2,50.
                        dispPreco.setText(nf.format(Integer.valueOf(dispString) / 100f));
                    }
                }
            });
        }

        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Erases only while the value is above zero. "050" becomes "05" and then "0",
                // where the guard stops, so the string never becomes empty.
                if (Integer.valueOf(dispString) > 0) {
                    if (!dispString.equals("")) {
                        dispString = dispString.substring(0, dispString.length() - 1);
                        dispPreco.setText(nf.format(Integer.valueOf(dispString) / 100f));
                    }
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(ccon);
        builder.setView(view);
        // A null listener still creates the OK button; its real click behaviour is attached after
        // show().
        builder.setPositiveButton("OK",  null);
        builder.setNegativeButton("Cancelar",
                new  DialogInterface.OnClickListener()
                {
                    public void  onClick(DialogInterface dialog, int which)  {
                        dialog.dismiss();
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
        //On show, identify the button and override the button click event
        Window window = dialog.getWindow();
        // Sets a fixed 280 x 420 dp window, converted to pixels by Funcoes.getPixels. It is set
        // after show() so it applies to the window that has already been created.
        window.setLayout(Funcoes.getPixels(TypedValue.COMPLEX_UNIT_DIP, 280), Funcoes.getPixels(TypedValue.COMPLEX_UNIT_DIP, 420));

        // getButton returns the positive button only after the dialog has been shown. Its own
        // listener then replaces the default one that would close the dialog.
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "0" means nothing was typed or everything was erased. OK then just closes,
                // leaving the earlier statics and state unchanged.
                if (!dispString.equals("0")) {
                    // Converts cents to reais: "6000" parses to 6000, and 6000 / 100 gives 60.0. A
                    // double divided by a float gives a double.
                    ppp = nf.format(Double.valueOf(dispString) / 100f);
                    pDD = Double.valueOf(dispString) / 100f;
                    pppDouble = (Double.valueOf(dispString) / 100f);

                    // Difference from the notification value: 100.00 - 60.00 = 40.0 when short,
                    // and 100.00 - 120.00 = -20.0 when over.
                    pppDouble = n.getValor() - pppDouble;

                    double sabin = Double.valueOf(pppDouble);

                    // A negative difference means more than was due. Its size is kept as a positive
                    // number.
                    if (sabin<0){
                        sabin = sabin * -1;
                    }

                    // Formats the size of the difference, so both 40.0 and -40.0 appear as R$
                    // 40,00.
                    pRest = nf.format(sabin);
                    pppDoubleRest = sabin;
                    // Tags these values with this card's entry, so handlers on other cards ignore
                    // them.
                    pppLancamentoId = n.getLancamentoId();

                    // Runs after ppp and pRest are set, since the state update copies them, and
                    // before the overpaid flag, whose new layout resets ppp to "0".
                    CardNotificacaoFeedReceitaItem.updateDisplayValue(cardCon);
                    // The overpaid flag follows the sign on every amount, so a later lower amount
                    // clears it.
                    CardNotificacaoFeedReceitaItem.updateIsOverPaid(cardCon);

                    // Closes the dialog after the two state updates have been requested, so panel
                    // B redraws with the new amount.
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
