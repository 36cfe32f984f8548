/*
 * Builds a Litho card for one feed notification about a lancamento: a front face with title,
 * message and amount, and six full-size panels stacked over it that slide into view as boolean
 * state flags change. Taps move between panels through the generated state updates, and the
 * settling taps write to V2_0_LANCAMENTOS and V2_0_FEED_NOTIFICATIONS, where a notification
 * document shares its id with its lancamento. A numeric keypad dialog stores the typed amount and
 * its difference from the expected value in static fields, which the partial-payment handlers
 * read, so the keypad's OK must come before CONFIRMA on panel B. A successful write shows the
 * confirmation panel and enqueues an UpdateResumoSaldoWorker job.
 */
package br.com.dranerex.app.layoutComponents;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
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
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.facebook.yoga.YogaEdge.ALL;
import static com.facebook.yoga.YogaEdge.BOTTOM;
import static com.facebook.yoga.YogaEdge.END;
import static com.facebook.yoga.YogaEdge.LEFT;
import static com.facebook.yoga.YogaEdge.RIGHT;
import static com.facebook.yoga.YogaEdge.START;
import static com.facebook.yoga.YogaEdge.TOP;
import static com.facebook.yoga.YogaPositionType.ABSOLUTE;

@LayoutSpec
public class CardNotificacaoFeedReceitaItemHalfSpec {

    /**
     * These fields are static, so every card built from this spec shares one copy. The keypad
     * dialog overwrites the amount fields, so they hold the most recent OK in the keypad, on
     * whichever card; pppLancamentoId names the entry they were typed for, and the handlers that
     * write them act only for that entry.
     */
    private static String dispString;
    /**
     * Formatted typed amount, such as R$ 350,00 after the keypad digits 3, 5, 0, 0, 0. Only
     * updateDisplayValue reads it. It copies the value into the txtPreco state, and the amount
     * field on panel B shows that state.
     */
    private static String ppp;
    /**
     * Formatted size of the gap between the expected value and the typed amount, never negative
     * because the keypad OK flips a negative gap before formatting. updateDisplayValue copies it
     * into txtRest for panel C's question.
     */
    private static String pRest;
    /**
     * Expected value minus typed amount. Positive means a shortfall, negative an overpayment, zero
     * an exact amount: valor 500 with 350 typed gives 150, and with 600 typed gives -100.
     * onClickNada, onClickData, onClickProxima and onClickC test whether it is above zero, and
     * updateIsOverPaid tests whether it is below.
     */
    private static double pppDouble;
    /**
     * Absolute value of pppDouble, so 150 for valor 500 with 350 typed, and 100 with 600 typed.
     * onClickProxima adds it to the next installment, onClickDescontar subtracts it, onClickData
     * turns it into a new lancamento, and the overpaid panel prints it when the layout runs.
     */
    private static double pppDoubleRest;
    /**
     * Epoch milliseconds of local midnight on the day picked in onClickData's date picker. It
     * becomes the new lancamento's dtVencimento and is copied into the novaData state by
     * updateNovaData.
     */
    private static Long pppNovaData;
    /**
     * Typed amount in currency units, for example 350.0 for the keypad string 035000. onClickNada,
     * onClickNada2, onClickData and onClickProxima write it as the lancamento's new valor and
     * build precoInfo from it.
     */
    private static double pDD;
    /**
     * Stays null until the first keypad OK. Every comparison calls equals on the notification's
     * own id with this field as the argument, so a null here just makes the check fail and the
     * handler does nothing.
     */
    private static String pppLancamentoId;

    /**
     * Context of the card whose amount field was tapped last. showDiagSetPreco builds its dialog
     * and inflater from it, and fires updateDisplayValue and updateIsOverPaid on it, so the typed
     * amount lands in that card's state.
     */
    private static ComponentContext ccon;
    /**
     * Currency formatter for pt-BR. It is rebuilt on every layout and is also read later by the
     * confirmation text in onClickData. showDiagSetPreco uses its own local formatter with two
     * fraction digits fixed instead of this one.
     */
    private static NumberFormat nf;

    /**
     * Lays out the front face and the panels from the state flags. Each pane flag chooses between
     * positionPercent TOP 0, which covers the card, and TOP 100, which moves the panel a full card
     * height down. Litho runs a new layout after each queued state update, so every panel change
     * and every keypad OK rebuilds this tree. The overpaid panel's sentence reads the static
     * pppDoubleRest at that moment, not a state value.
     */
    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c,
                                    @Prop FeedNotification notification,
                                    @State boolean paneA,
                                    @State boolean paneB,
                                    @State boolean paneC,
                                    @State boolean paneD,
                                    @State boolean paneOver,
                                    @State boolean extra,
                                    @State String txtPreco,
                                    @State Long novaData,
                                    @State String txtRest,
                                    @State boolean paneConfirm,
                                    @State boolean isOverPaid) {

        // The amount field on panel B shows the txtPreco state, not ppp. Resetting ppp here
        // therefore does not clear what the card displays, and the value typed last stays visible
        // until another keypad OK replaces it.
        ppp = "0";

        // There is a next installment only when getProxDtVencimento is both non-null and non-zero.
        // A null or 0 value hides ADICIONAR À PRÓXIMA PARCELA. It also routes an overpaid CONFIRMA
        // straight to onClickNada2 instead of to the overpaid panel, which offers to discount the
        // next installment. This and the labels, colour and handler below are locals, so cards
        // laid out at the same time on different threads each keep their own.
        final boolean hasNextParcel;
        if (notification.getProxDtVencimento() != null && notification.getProxDtVencimento() != 0) {
            // With a next installment, panel B's CONFIRMA sends an overpayment to the overpaid
            // panel through onClickOver, and an exact or short amount to panel C through
            // backToPanelC. Panel C then also offers ADICIONAR À PRÓXIMA PARCELA.
            hasNextParcel = true;
        } else {
            // Without a next installment, panel C still opens for an exact or short amount, but
            // its bottom row shows an empty Row beside the back arrow. In that case only IGNORAR
            // and RECEBER EM OUTRA DATA remain.
            hasNextParcel = false;
        }

        // Fonts are looked up by resource name at run time. A name with no matching font resource
        // gives id 0, which ResourcesCompat.getFont rejects, and the compiler cannot catch a
        // renamed font file here.
        Typeface typefaceAsapMedium = ResourcesCompat.getFont(c, c.getResources().getIdentifier("asap", "font", c.getPackageName()));
        Typeface typefaceAsapBasic = ResourcesCompat.getFont(c, c.getResources().getIdentifier("basic", "font", c.getPackageName()));
        Typeface typefaceAsapRobotoMedium = ResourcesCompat.getFont(c, c.getResources().getIdentifier("roboto_medium", "font", c.getPackageName()));

        // Recreated on each layout with the pt-BR locale, so 500.0 renders with the real symbol, a
        // dot for thousands and a comma for cents, as in R$ 1.500,00 for 1500.0.
        nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        // The title, button labels, colour, icon and the front face's main handler depend only on
        // the notification's tipo. They are recomputed on each layout but stay the same as long as
        // that prop does.
        final String txtTitulo, txtBtn1, txtBtn2, txtLembrar;
        final int corBase, trandingSimbol;
        // Handler for the front face's main button. For a receita it opens panel A, which asks
        // whether the exact amount came in. For a despesa it settles the entry at once through
        // onClickSIM and skips the amount questions.
        final EventHandler<ClickEvent> evtHand;
        // A tipo of exactly 8820 takes this branch. Every other tipo gets the despesa texts, the
        // red colour and the handler that settles directly.
        if (notification.getTipo() == 8820) { // Receita
            // Funcoes.tempoDesdeNotif of the due date is appended to the title in lower case,
            // which is why this string ends in a space.
            txtTitulo = "Receita a receber ";
            // corBase fills the card behind the front face. It is also the text colour of the
            // questions on the white panels, so the panels match the type of entry.
            corBase = R.color.corVerde;
            trandingSimbol = R.drawable.ic_trending_up_white_24dp;
            txtBtn1 = "RECEBIDO";
            // Whatever the tipo, the secondary button calls onClickPanelD, which toggles paneD to
            // show the reminder panel over the front face.
            txtBtn2 = "NÃO RECEBI";
            // backToPanelA sets paneA and clears the other pane flags except paneConfirm, so panel
            // A slides up over the front face.
            evtHand = CardNotificacaoFeedReceitaItemHalf.backToPanelA(c);
            // txtLembrar heads panel D. Its options are NÃO, which closes the notification,
            // LEMBRE-ME AMANHÃ and LEMBRE-ME EM OUTRA DATA, which move the notification's date,
            // and a back arrow that returns to the front through backToFront.
            txtLembrar = "Avisar novamente deste recebimento?";
        } else {
            txtTitulo = "Despesa vencendo ";
            corBase = R.color.colorNegative;
            trandingSimbol = R.drawable.ic_trending_down_white_24dp;
            txtBtn1 = "PAGO";
            txtBtn2 = "NÃO PAGUEI";
            // onClickSIM marks the lancamento recebido and closes its notification in one batch.
            // PAGO on a despesa therefore never reaches the keypad or panels B, C and Over, and
            // the recorded valor stays the expected one.
            evtHand = CardNotificacaoFeedReceitaItemHalf.onClickSIM(c);
            txtLembrar = "Avisar novamente deste pagamento?";
        }

        // The inner column holds the front face followed by six absolutely positioned, full-size
        // rows in the order A, B, Over, C, D, Confirm. Later siblings draw over earlier ones, so
        // when several flags are true the panel latest in that order is the one seen. The toggle
        // updates flip one flag and leave the rest, and they rely on this order. From panel B, a
        // short-amount CONFIRMA toggles paneC, and C covers B while paneB stays true. C's back
        // arrow then calls backToPanelB, which clears paneC.
        return Column.create(c)
                .paddingDip(TOP, 16)
                .paddingDip(LEFT, 16)
                .paddingDip(START, 16)
                .child(
                        Card.create(c)
                                .cornerRadiusDip(24f)
                                .cardBackgroundColorRes(corBase)
                                .clippingColorRes(R.color.branco_bg)
                                .alignSelf(YogaAlign.CENTER)
                                .content(
                                        Column.create(c)
                                                .justifyContent(YogaJustify.FLEX_START)
                                                .widthPercent(100)
                                                .heightPercent(100)
                                                .child(
                                                        Column.create(c)
                                                                .widthDip(300)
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
                                                                                                .widthDip(40f)
                                                                                                .heightDip(40f)
                                                                                                .alignSelf(YogaAlign.CENTER)
                                                                                                .build()
                                                                                )
                                                                                .child(
                                                                                        Column.create(c)
                                                                                                .child(
                                                                                                        Text.create(c)
                                                                                                                .paddingDip(LEFT, 18)
                                                                                                                .paddingDip(START, 18)
                                                                                                                .text(txtTitulo + Funcoes.tempoDesdeNotif(notification.getDtVencimento()).toLowerCase())
                                                                                                                .textSizeDip(11f)
                                                                                                                .textColorRes(R.color.branco_bg)
                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                .alpha(.7f)
                                                                                                                .build()
                                                                                                )
                                                                                                .child(
                                                                                                        Text.create(c)
                                                                                                                .paddingDip(LEFT, 18)
                                                                                                                .paddingDip(START, 18)
                                                                                                                .text(notification.getMensagem())
                                                                                                                .textSizeDip(16f)
                                                                                                                .textColorRes(R.color.branco_bg)
                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                .textStyle(Typeface.BOLD)
                                                                                                                .build()
                                                                                                )
                                                                                                .child(
                                                                                                        Text.create(c)
                                                                                                                .paddingDip(LEFT, 18)
                                                                                                                .paddingDip(START, 18)
                                                                                                                .text(nf.format(notification.getValor()))
                                                                                                                .textSizeDip(13f)
                                                                                                                .textColorRes(R.color.branco_bg)
                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                .alpha(.85f)
                                                                                                                .build()
                                                                                                )
                                                                                                .build()
                                                                                )
                                                                                .build()
                                                                )
                                                                .child(
                                                                        Row.create(c)
                                                                                .widthPercent(100)
                                                                                .justifyContent(YogaJustify.FLEX_END)
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.onClickPanelD(c))
                                                                                                .clickableSpanExpandedOffsetDip(8)
                                                                                                .paddingDip(TOP, 24)
                                                                                                .paddingDip(RIGHT, 16)
                                                                                                .paddingDip(END, 16)
                                                                                                .text(txtBtn2)
                                                                                                .alpha(.8f)
                                                                                                .textSizeDip(14)
                                                                                                .textColorRes(R.color.branco_bg)
                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                .build()
                                                                                )
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .clickHandler(evtHand)
                                                                                                .clickableSpanExpandedOffsetDip(8)
                                                                                                .paddingDip(TOP, 24)
                                                                                                .paddingDip(RIGHT, 16)
                                                                                                .paddingDip(END, 16)
                                                                                                .text(txtBtn1)
                                                                                                .textSizeDip(14)
                                                                                                .textColorRes(R.color.branco_bg)
                                                                                                .typeface(typefaceAsapRobotoMedium)

                                                                                                .build()
                                                                                )
                                                                                .build()
                                                                )
                                                                .build()
                                                )
                                                .child(
                                                        Row.create(c)
                                                                .transitionKey("panelA")
                                                                .positionType(ABSOLUTE)
                                                                .widthPercent(100)
                                                                .heightPercent(100)
                                                                .positionPercent(YogaEdge.TOP, paneA ? 0 : 100)
                                                                .alpha(paneA ? 1.0f : 0f)
                                                                .justifyContent(YogaJustify.CENTER)
                                                                .alignItems(YogaAlign.CENTER)
                                                                .backgroundRes(R.color.branco_bg)
                                                                .child(
                                                                        Column.create(c)
                                                                                .widthPercent(100)
                                                                                .heightPercent(100)
                                                                                .child(
                                                                                        Row.create(c)
                                                                                                .widthPercent(100)
                                                                                                .heightPercent(100)
                                                                                                .child(
                                                                                                        Column.create(c)
                                                                                                                .paddingDip(ALL, 18)
                                                                                                                .child(
                                                                                                                        Text.create(c)
                                                                                                                                .text("Recebeu o valor EXATO?")
                                                                                                                                .textSizeDip(16f)
                                                                                                                                .textColorRes(corBase)
                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                .textStyle(Typeface.BOLD)
                                                                                                                                .build()
                                                                                                                )
                                                                                                                .child(
                                                                                                                        Text.create(c)
                                                                                                                                .text(nf.format(notification.getValor()))
                                                                                                                                .textSizeDip(18f)
                                                                                                                                .textColorRes(corBase)
                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                .alpha(.85f)
                                                                                                                                .build()
                                                                                                                )
                                                                                                                .build()
                                                                                                )
                                                                                                .build()
                                                                                )
                                                                                .child(
                                                                                        Row.create(c)
                                                                                                .widthPercent(100)
                                                                                                .heightPercent(50)
                                                                                                .marginDip(BOTTOM, 8)
                                                                                                .child(
                                                                                                        Row.create(c)
                                                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                                                .child(
                                                                                                                        Image.create(c)
                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.backToFront(c))
                                                                                                                                .touchExpansionDip(YogaEdge.ALL, 4f)
                                                                                                                                .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                                                                                                .alignSelf(YogaAlign.FLEX_START)
                                                                                                                                .widthDip(24)
                                                                                                                                .marginDip(TOP, 14)
                                                                                                                                .marginDip(LEFT, 24)
                                                                                                                                .marginDip(START, 24)
                                                                                                                                .heightDip(24)
                                                                                                                                .alpha(.7f)
                                                                                                                                .build()
                                                                                                                )
                                                                                                                .child(
                                                                                                                        Row.create(c)
                                                                                                                                .widthPercent(100)
                                                                                                                                .justifyContent(YogaJustify.FLEX_END)
                                                                                                                                .child(
                                                                                                                                        Text.create(c)
                                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.backToPanelB(c))
                                                                                                                                                .paddingDip(TOP, 16)
                                                                                                                                                .paddingDip(RIGHT, 24)
                                                                                                                                                .paddingDip(END, 24)
                                                                                                                                                .text("NÃO")
                                                                                                                                                .textSizeDip(14)
                                                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                                .alpha(.7f)
                                                                                                                                                .build()
                                                                                                                                )
                                                                                                                                .child(
                                                                                                                                        Text.create(c)
                                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.onClickSIM(c))
                                                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                                                .paddingDip(TOP, 16)
                                                                                                                                                .paddingDip(RIGHT, 24)
                                                                                                                                                .paddingDip(END, 24)
                                                                                                                                                .text("SIM")
                                                                                                                                                .textSizeDip(14)
                                                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                                .build()
                                                                                                                                )
                                                                                                                                .build()
                                                                                                                )
                                                                                                                .build()
                                                                                                )
                                                                                                .build()
                                                                                )
                                                                                .build()
                                                                )
                                                )
                                                .child(
                                                        Row.create(c)
                                                                .transitionKey("panelB")
                                                                .positionType(ABSOLUTE)
                                                                .widthPercent(100)
                                                                .heightPercent(100)
                                                                .positionPercent(YogaEdge.TOP, paneB ? 0 : 100)
                                                                .alpha(paneB ? 100f : 0f)
                                                                .justifyContent(YogaJustify.CENTER)
                                                                .alignItems(YogaAlign.CENTER)
                                                                .backgroundRes(R.color.branco_bg)
                                                                .child(
                                                                        Column.create(c)
                                                                                .widthPercent(100)
                                                                                .heightPercent(100)
                                                                                .child(
                                                                                        Row.create(c)
                                                                                                .widthPercent(100)
                                                                                                .heightPercent(100)
                                                                                                .child(
                                                                                                        Column.create(c)
                                                                                                                .marginDip(TOP, 16)
                                                                                                                .marginDip(LEFT, 16)
                                                                                                                .marginDip(START, 16)
                                                                                                                .child(
                                                                                                                        Text.create(c)
                                                                                                                                .marginDip(LEFT, 16)
                                                                                                                                .marginDip(START, 16)
                                                                                                                                .text("Quanto você Recebeu?")
                                                                                                                                .textSizeDip(16f)
                                                                                                                                .textColorRes(corBase)
                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                .textStyle(Typeface.BOLD)
                                                                                                                                .build()
                                                                                                                )
                                                                                                                .child(
                                                                                                                        Text.create(c)
                                                                                                                                .verticalGravity(VerticalGravity.CENTER)
                                                                                                                                .alignSelf(YogaAlign.FLEX_START)
                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.onClickP(c))
                                                                                                                                .paddingDip(LEFT, 16)
                                                                                                                                .paddingDip(START, 16)
                                                                                                                                .paddingDip(RIGHT, 9)
                                                                                                                                .paddingDip(END, 9)
                                                                                                                                .heightDip(48)
                                                                                                                                .textSizeDip(22f)
                                                                                                                                .textColorRes(corBase)
                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                .linkColorRes(corBase)
                                                                                                                                .backgroundRes(R.drawable.round_fields2_bg)
                                                                                                                                .text(txtPreco)
                                                                                                                                .build()
                                                                                                                )
                                                                                                                .build()
                                                                                                )
                                                                                                .build()
                                                                                )
                                                                                .child(
                                                                                        Row.create(c)
                                                                                                .widthPercent(100)
                                                                                                .heightPercent(50)
                                                                                                .marginDip(BOTTOM, 8)
                                                                                                .child(
                                                                                                        Row.create(c)
                                                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                                                .child(
                                                                                                                        Image.create(c)
                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.backToPanelA(c))
                                                                                                                                .touchExpansionDip(YogaEdge.ALL, 4f)
                                                                                                                                .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                                                                                                .alignSelf(YogaAlign.FLEX_START)
                                                                                                                                .widthDip(24)
                                                                                                                                .marginDip(TOP, 14)
                                                                                                                                .marginDip(LEFT, 24)
                                                                                                                                .marginDip(START, 24)
                                                                                                                                .heightDip(24)
                                                                                                                                .alpha(.7f)
                                                                                                                                .build()
                                                                                                                )

                                                                                                                .child(
                                                                                                                        Row.create(c)
                                                                                                                                .widthPercent(100)
                                                                                                                                .justifyContent(YogaJustify.FLEX_END)
                                                                                                                                .child(
                                                                                                                                        hasNextParcel ?
                                                                                                                                                isOverPaid ?
                                                                                                                                                        Text.create(c)
                                                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.onClickOver(c))
                                                                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                                                                .paddingDip(TOP, 16)
                                                                                                                                                                .paddingDip(RIGHT, 24)
                                                                                                                                                                .paddingDip(END, 24)
                                                                                                                                                                .text("CONFIRMA")
                                                                                                                                                                .textSizeDip(14)
                                                                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                                                .build()
                                                                                                                                                        :
                                                                                                                                                        Text.create(c)
                                                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.backToPanelC(c))
                                                                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                                                                .paddingDip(TOP, 16)
                                                                                                                                                                .paddingDip(RIGHT, 24)
                                                                                                                                                                .paddingDip(END, 24)
                                                                                                                                                                .text("CONFIRMA")
                                                                                                                                                                .textSizeDip(14)
                                                                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                                                .build()

                                                                                                                                                :

                                                                                                                                                isOverPaid ?

                                                                                                                                                        Text.create(c)
                                                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.onClickNada2(c))
                                                                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                                                                .paddingDip(TOP, 16)
                                                                                                                                                                .paddingDip(RIGHT, 24)
                                                                                                                                                                .paddingDip(END, 24)
                                                                                                                                                                .text("CONFIRMA")
                                                                                                                                                                .textSizeDip(14)
                                                                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                                                .build()
                                                                                                                                                        :
                                                                                                                                                        Text.create(c)
                                                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.backToPanelC(c))
                                                                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                                                                .paddingDip(TOP, 16)
                                                                                                                                                                .paddingDip(RIGHT, 24)
                                                                                                                                                                .paddingDip(END, 24)
                                                                                                                                                                .text("CONFIRMA")
                                                                                                                                                                .textSizeDip(14)
                                                                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                                                .build()
                                                                                                                                )
                                                                                                                                .build()
                                                                                                                )
                                                                                                                .build()
                                                                                                )
                                                                                                .build()
                                                                                )
                                                                                .build()
                                                                )
                                                )
                                                .child(
                                                        Row.create(c)
                                                                .transitionKey("panelOver")
                                                                .positionType(ABSOLUTE)
                                                                .widthPercent(100)
                                                                .heightPercent(100)
                                                                .positionPercent(YogaEdge.TOP, paneOver ? 0 : 100)
                                                                .alpha(paneOver ? 100f : 0f)
                                                                .justifyContent(YogaJustify.CENTER)
                                                                .alignItems(YogaAlign.CENTER)
                                                                .backgroundRes(R.color.branco_bg)
                                                                .child(
                                                                        Column.create(c)
                                                                                .widthPercent(100)
                                                                                .heightPercent(100)
                                                                                .child(
                                                                                        Row.create(c)
                                                                                                .widthPercent(100)
                                                                                                .heightPercent(100)
                                                                                                .child(
                                                                                                        Column.create(c)
                                                                                                                .paddingDip(TOP, 18)
                                                                                                                .paddingDip(LEFT, 18)
                                                                                                                .paddingDip(RIGHT, 18)
                                                                                                                .paddingDip(START, 18)
                                                                                                                .paddingDip(END, 18)
                                                                                                                .child(
                                                                                                                        Text.create(c)
                                                                                                                                .text("Foi pago " + nf.format(pppDoubleRest) + " a mais. Deseja descontar este valor da próxima parcela?")
                                                                                                                                .textSizeDip(16f)
                                                                                                                                .textColorRes(corBase)
                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                .textStyle(Typeface.BOLD)
                                                                                                                                .build()
                                                                                                                )
                                                                                                                .build()
                                                                                                )
                                                                                                .build()
                                                                                )
                                                                                .child(
                                                                                        Row.create(c)
                                                                                                .widthPercent(100)
                                                                                                .heightPercent(50)
                                                                                                .marginDip(BOTTOM, 8)
                                                                                                .child(
                                                                                                        Row.create(c)
                                                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                                                .child(
                                                                                                                        Image.create(c)
                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.backToPanelB(c))
                                                                                                                                .touchExpansionDip(YogaEdge.ALL, 4f)
                                                                                                                                .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                                                                                                .alignSelf(YogaAlign.FLEX_START)
                                                                                                                                .widthDip(24)
                                                                                                                                .marginDip(TOP, 14)
                                                                                                                                .marginDip(LEFT, 24)
                                                                                                                                .marginDip(START, 24)
                                                                                                                                .heightDip(24)
                                                                                                                                .alpha(.7f)

                                                                                                                                .build()
                                                                                                                )
                                                                                                                .child(
                                                                                                                        Row.create(c)
                                                                                                                                .widthPercent(100)
                                                                                                                                .justifyContent(YogaJustify.FLEX_END)
                                                                                                                                .child(
                                                                                                                                        Text.create(c)
                                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.onClickNada2(c))
                                                                                                                                                .paddingDip(TOP, 16)
                                                                                                                                                .paddingDip(RIGHT, 24)
                                                                                                                                                .paddingDip(END, 24)
                                                                                                                                                .text("NÃO")
                                                                                                                                                .textSizeDip(14)
                                                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                                .alpha(.7f)
                                                                                                                                                .build()
                                                                                                                                )
                                                                                                                                .child(
                                                                                                                                        Text.create(c)
                                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.onClickDescontar(c))
                                                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                                                .paddingDip(TOP, 16)
                                                                                                                                                .paddingDip(RIGHT, 24)
                                                                                                                                                .paddingDip(END, 24)
                                                                                                                                                .text("SIM")
                                                                                                                                                .textSizeDip(14)
                                                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                                .build()
                                                                                                                                )
                                                                                                                                .build()
                                                                                                                )
                                                                                                                .build()
                                                                                                )
                                                                                                .build()
                                                                                )
                                                                                .build()
                                                                )
                                                )
                                                .child(
                                                        Row.create(c)
                                                                .transitionKey("panelC")
                                                                .paddingDip(START, 12)
                                                                .paddingDip(LEFT, 12)
                                                                .positionType(ABSOLUTE)
                                                                .widthPercent(100)
                                                                .heightPercent(100)
                                                                .positionPercent(YogaEdge.TOP, paneC ? 0 : 100)
                                                                .alpha(paneC ? 100f : 0f)
                                                                .justifyContent(YogaJustify.CENTER)
                                                                .alignItems(YogaAlign.CENTER)
                                                                .backgroundRes(R.color.corBranca)
                                                                .child(
                                                                        Column.create(c)
                                                                                .widthPercent(100)
                                                                                .paddingDip(LEFT, 8)
                                                                                .paddingDip(START, 8)
                                                                                .paddingDip(RIGHT, 8)
                                                                                .paddingDip(END, 8)
                                                                                .paddingDip(BOTTOM, 8)
                                                                                .paddingDip(TOP, 8)
                                                                                .child(
                                                                                        Row.create(c)
                                                                                                .child(
                                                                                                        Column.create(c)
                                                                                                                .child(
                                                                                                                        Text.create(c)
                                                                                                                                .paddingDip(END, 12)
                                                                                                                                .paddingDip(LEFT, 12)
                                                                                                                                .text("O que fazer com " + txtRest + "\nque falta?")
                                                                                                                                .textSizeDip(16f)
                                                                                                                                .textColorRes(corBase)
                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                .textStyle(Typeface.BOLD)
                                                                                                                                .build()
                                                                                                                )
                                                                                                                .build()
                                                                                                )
                                                                                                .build()
                                                                                )
                                                                                .child(
                                                                                        Column.create(c)
                                                                                                .widthPercent(100)
                                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                                .alignContent(YogaAlign.CENTER)
                                                                                                .child(
                                                                                                        Text.create(c)
                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.onClickNada(c))
                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                .paddingDip(TOP, 4)
                                                                                                                .paddingDip(RIGHT, 8)
                                                                                                                .paddingDip(END, 8)
                                                                                                                .text("IGNORAR")
                                                                                                                .textSizeDip(12)
                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                                                                .build()
                                                                                                )
                                                                                                .child(
                                                                                                        Text.create(c)
                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.onClickData(c))
                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                .paddingDip(TOP, 6)
                                                                                                                .paddingDip(RIGHT, 8)
                                                                                                                .paddingDip(END, 8)
                                                                                                                .text("RECEBER EM OUTRA DATA")
                                                                                                                .textSizeDip(12)
                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                                                                .build()
                                                                                                )
                                                                                                .child(
                                                                                                        Row.create(c)
                                                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                                                .child(
                                                                                                                        Image.create(c)
                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.backToPanelB(c))
                                                                                                                                .touchExpansionDip(YogaEdge.ALL, 4f)
                                                                                                                                .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                                                                                                .alignSelf(YogaAlign.FLEX_START)
                                                                                                                                .widthDip(24)
                                                                                                                                .heightDip(24)
                                                                                                                                .alpha(.7f)
                                                                                                                                .build()
                                                                                                                )
                                                                                                                .child(

                                                                                                                        hasNextParcel ?
                                                                                                                                Text.create(c)
                                                                                                                                        .clickHandler(CardNotificacaoFeedReceitaItemHalf.onClickProxima(c))
                                                                                                                                        .clickableSpanExpandedOffsetDip(4)
                                                                                                                                        .paddingDip(RIGHT, 8)
                                                                                                                                        .paddingDip(END, 8)
                                                                                                                                        .text("ADICIONAR À PRÓXIMA PARCELA")
                                                                                                                                        .textSizeDip(12)
                                                                                                                                        .textColorRes(R.color.colorLista07)
                                                                                                                                        .typeface(typefaceAsapRobotoMedium)
                                                                                                                                        .alignSelf(YogaAlign.FLEX_END)
                                                                                                                                        .build()
                                                                                                                                :
                                                                                                                                Row.create(c).build()

                                                                                                                )
                                                                                                                .build()
                                                                                                )
                                                                                                .build()
                                                                                )
                                                                                .build()
                                                                )
                                                )
                                                .child(
                                                        Row.create(c)
                                                                .transitionKey("panelD")
                                                                .paddingDip(START, 12)
                                                                .paddingDip(LEFT, 12)
                                                                .positionType(ABSOLUTE)
                                                                .widthPercent(100)
                                                                .heightPercent(100)
                                                                .positionPercent(YogaEdge.TOP, paneD ? 0 : 100)
                                                                .alpha(paneD ? 100f : 0f)
                                                                .justifyContent(YogaJustify.CENTER)
                                                                .alignItems(YogaAlign.CENTER)
                                                                .backgroundRes(R.color.corBranca)
                                                                .child(
                                                                        Column.create(c)
                                                                                .widthPercent(100)
                                                                                .paddingDip(LEFT, 8)
                                                                                .paddingDip(START, 8)
                                                                                .paddingDip(RIGHT, 8)
                                                                                .paddingDip(END, 8)
                                                                                .paddingDip(BOTTOM, 8)
                                                                                .paddingDip(TOP, 8)
                                                                                .child(
                                                                                        Row.create(c)
                                                                                                .child(
                                                                                                        Column.create(c)
                                                                                                                .child(
                                                                                                                        Text.create(c)
                                                                                                                                .paddingDip(END, 12)
                                                                                                                                .paddingDip(LEFT, 12)
                                                                                                                                .text(txtLembrar)
                                                                                                                                .textSizeDip(16f)
                                                                                                                                .textColorRes(corBase)
                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                .textStyle(Typeface.BOLD)
                                                                                                                                .build()
                                                                                                                )
                                                                                                                .build()
                                                                                                )
                                                                                                .build()
                                                                                )
                                                                                .child(
                                                                                        Column.create(c)
                                                                                                .widthPercent(100)
                                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                                .alignContent(YogaAlign.CENTER)
                                                                                                .child(
                                                                                                        Text.create(c)
                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.onClickRecebNao(c))
                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                .paddingDip(TOP, 4)
                                                                                                                .paddingDip(RIGHT, 8)
                                                                                                                .paddingDip(END, 8)
                                                                                                                .text("NÃO")
                                                                                                                .textSizeDip(12)
                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                                                                .build()
                                                                                                )
                                                                                                .child(

                                                                                                        Text.create(c)
                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.onClickRecebAmanha(c))
                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                .paddingDip(TOP, 6)
                                                                                                                .paddingDip(RIGHT, 8)
                                                                                                                .paddingDip(END, 8)
                                                                                                                .text("LEMBRE-ME AMANHÃ")
                                                                                                                .textSizeDip(12)
                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                                                                .build()

                                                                                                )
                                                                                                .child(
                                                                                                        Row.create(c)
                                                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                                                .child(
                                                                                                                        Image.create(c)
                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.backToFront(c))
                                                                                                                                .touchExpansionDip(YogaEdge.ALL, 4f)
                                                                                                                                .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                                                                                                .alignSelf(YogaAlign.FLEX_START)
                                                                                                                                .widthDip(24)
                                                                                                                                .heightDip(24)
                                                                                                                                .alpha(.7f)
                                                                                                                                .build()
                                                                                                                )
                                                                                                                .child(
                                                                                                                        Text.create(c)
                                                                                                                                .clickHandler(CardNotificacaoFeedReceitaItemHalf.onClickRecebData(c))
                                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                                .paddingDip(RIGHT, 8)
                                                                                                                                .paddingDip(END, 8)
                                                                                                                                .text("LEMBRE-ME EM OUTRA DATA")
                                                                                                                                .textSizeDip(12)
                                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                                .typeface(typefaceAsapRobotoMedium)
                                                                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                                                                                .build()
                                                                                                                )
                                                                                                                .build()
                                                                                                )
                                                                                                .build()
                                                                                )
                                                                                .build()
                                                                )
                                                )
                                                .child(
                                                        Row.create(c)
                                                                .transitionKey("panelConfirm")
                                                                .positionType(ABSOLUTE)
                                                                .widthPercent(100)
                                                                .heightPercent(100)
                                                                .positionPercent(YogaEdge.TOP, paneConfirm ? 0 : 100)
                                                                .alpha(paneConfirm ? 1.0f : 0f)
                                                                .justifyContent(YogaJustify.CENTER)
                                                                .alignItems(YogaAlign.CENTER)
                                                                .backgroundRes(R.color.corBranca)
                                                                .paddingDip(ALL, 21)
                                                                .child(
                                                                        Image.create(c)
                                                                                .drawableRes(R.drawable.ic_check_black_24dp)
                                                                                .widthDip(100)
                                                                                .heightDip(100)
                                                                                .alignSelf(YogaAlign.CENTER)
                                                                                .build()
                                                                )
                                                                .build()
                                                )
                                                .build()
                                )
                )
                .build();
    }

    /**
     * Answers NÃO on panel D by setting closed on the feed notification only. The lancamento
     * document is not written, so its recebido flag keeps whatever value it had. The confirmation
     * panel and the worker job follow only when the update succeeds. On failure no listener runs
     * and the card stays on panel D.
     */
    @OnEvent(ClickEvent.class)
    static void onClickRecebNao(ComponentContext c,
                                View v,
                                @Prop FeedNotification notification) {

        FirebaseFirestore.getInstance()
                .collection("V2_0_FEED_NOTIFICATIONS")
                .document(notification.getLancamentoId())
                .update("closed", true)
                .addOnSuccessListener(aVoid -> {
                    // The listener runs later, when Firestore reports the write, and uses the c
                    // captured from the tap, so the toggle lands on this card's paneConfirm. The
                    // confirm panel is the last sibling, so it covers whichever panel was showing.
                    CardNotificacaoFeedReceitaItemHalf.updateShowingConfirm(c);
                    // A new one-time request is built for each success, and every settling handler
                    // in this spec enqueues the same worker class this way after its own write.
                    OneTimeWorkRequest updateResumoSaldo = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                    WorkManager.getInstance().enqueue(updateResumoSaldo);
                });

    }

    /**
     * Pushes the reminder to tomorrow by rewriting dtVencimento on the feed notification only. The
     * lancamento's own date is not written.
     */
    @OnEvent(ClickEvent.class)
    static void onClickRecebAmanha(ComponentContext c,
                                   View v,
                                   @Prop FeedNotification notification) {

        // Calendar.getInstance uses the device's default time zone, so the midnight computed below
        // is local midnight, not UTC midnight.
        Calendar c2 = Calendar.getInstance();
        // The hour of day is cleared together with the minute, second and millisecond fields
        // before the day is added. Adding to DATE rolls over month and year, so 31 January becomes
        // 1 February, and 31 December becomes 1 January.
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);
        c2.add(Calendar.DATE, 1);

        // Whatever the time of the tap, the value written is the epoch milliseconds of the local
        // midnight that starts the next day. The success path matches onClickRecebNao.
        FirebaseFirestore.getInstance()
                .collection("V2_0_FEED_NOTIFICATIONS")
                .document(notification.getLancamentoId())
                .update("dtVencimento", c2.getTimeInMillis())
                .addOnSuccessListener(aVoid -> {
                    CardNotificacaoFeedReceitaItemHalf.updateShowingConfirm(c);
                    OneTimeWorkRequest updateResumoSaldo = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                    WorkManager.getInstance().enqueue(updateResumoSaldo);
                });

    }

    /**
     * Works like onClickRecebAmanha, but the user picks the day. It writes the chosen day's local
     * midnight to the notification's dtVencimento and leaves the lancamento untouched.
     */
    @OnEvent(ClickEvent.class)
    static void onClickRecebData(ComponentContext c,
                                 View v,
                                 @Prop FeedNotification notification,
                                 @Prop(optional = true) FragmentManager fm) {

        // The picker opens on today's year, month and day, taken from this Calendar.
        Calendar now = Calendar.getInstance();
        long hoje = now.getTimeInMillis();
        Calendar amaha = Calendar.getInstance();
        // Tomorrow at the current time of day. It is used only as the picker's lower bound, so
        // today and earlier days cannot be chosen.
        amaha.add(Calendar.DATE, 1);


        // The callback runs only when the user confirms a date in the picker. Dismissing the
        // picker writes nothing and leaves the card on panel D.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    Calendar c3 = Calendar.getInstance();
                    // The time fields are cleared first. The date fields are then set from the
                    // picker, so the result is local midnight of the picked day, whatever the time
                    // of the tap.
                    c3.set(Calendar.HOUR_OF_DAY, 0);
                    c3.set(Calendar.MINUTE, 0);
                    c3.set(Calendar.SECOND, 0);
                    c3.set(Calendar.MILLISECOND, 0);
                    c3.set(Calendar.YEAR, year);
                    // The picker's monthOfYear counts from 0, as Calendar.MONTH does, so it is
                    // passed through unchanged: March arrives as 2 and is stored as 2.
                    c3.set(Calendar.MONTH, monthOfYear);
                    c3.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // The notification id is the lancamento id, so this targets the notification
                    // of the same entry whose card was tapped.
                    FirebaseFirestore.getInstance()
                            .collection("V2_0_FEED_NOTIFICATIONS")
                            .document(notification.getLancamentoId())
                            .update("dtVencimento", c3.getTimeInMillis())
                            .addOnSuccessListener(aVoid -> {
                                CardNotificacaoFeedReceitaItemHalf.updateShowingConfirm(c);
                                OneTimeWorkRequest updateResumoSaldo = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                                WorkManager.getInstance().enqueue(updateResumoSaldo);
                            });

                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)
        );
        // This must be set before show, so the bound is in place when the picker first draws.
        datePickerDialog.setMinDate(amaha);
        // The picker is shown as a dialog fragment through the fm prop, with this string as its
        // fragment tag.
        datePickerDialog.show(fm, "Lembre-me em");

    }


    /**
     * Handles IGNORAR on panel C. The entry is marked received with the smaller typed amount as
     * its valor, and the missing part is dropped. This only acts on a shortfall (pppDouble > 0)
     * typed for this entry. If the amount was exact, the tap does nothing.
     */
    @OnEvent(ClickEvent.class)
    static void onClickNada(ComponentContext c,
                            View v,
                            @Prop FeedNotification notification) {

        // For example, valor 500 with 350 typed gives pppDouble 150 and passes. 500 typed gives 0
        // and 600 typed gives -100, and both fail, so no write happens.
        if (pppDouble > 0 && notification.getLancamentoId().equals(pppLancamentoId)) {

            DocumentReference lancamento = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(notification.getLancamentoId());
            DocumentReference notificacao = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(notification.getLancamentoId());

            // Both updates go in one batch, so the lancamento and its notification change together
            // or not at all. With valor 500 and 350 typed, the lancamento's valor becomes 350 with
            // a matching precoInfo and recebido true. The missing 150 is not written anywhere.
            FirebaseFirestore.getInstance().batch()
                    .update(lancamento, "recebido", true, "valor", pDD, "precoInfo", Funcoes.generatePrecoInfo(pDD))
                    .update(notificacao, "closed", true)
                    .commit().addOnSuccessListener(aVoid -> {
                CardNotificacaoFeedReceitaItemHalf.updateShowingConfirm(c);
                OneTimeWorkRequest updateResumoSaldo = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                WorkManager.getInstance().enqueue(updateResumoSaldo);
            });

        }
    }

    /**
     * Records the typed amount as the lancamento's valor and closes its notification. It has no
     * sign check, so it accepts an overpaid, short or exact amount, provided the last keypad OK
     * was for this entry. It is reached from panel B's CONFIRMA for an overpayment with no next
     * installment, and from NÃO on the overpaid panel. With valor 500 and 600 typed, the
     * lancamento ends with valor 600 and recebido true.
     */
    @OnEvent(ClickEvent.class)
    static void onClickNada2(ComponentContext c,
                             View v,
                             @Prop FeedNotification notification) {

        // Without this check, a keypad OK on another card would write that card's amount into this
        // lancamento, because pDD is shared by every card.
        if (!notification.getLancamentoId().equals(pppLancamentoId)) return;

        DocumentReference lancamento = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(notification.getLancamentoId());
        DocumentReference notificacao = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(notification.getLancamentoId());

        // It is one batch, so the valor, precoInfo and recebido changes and the closing of the
        // notification succeed or fail as a unit.
        FirebaseFirestore.getInstance().batch()
                .update(lancamento, "recebido", true, "valor", pDD, "precoInfo", Funcoes.generatePrecoInfo(pDD))
                .update(notificacao, "closed", true)
                .commit().addOnSuccessListener(aVoid -> {
            CardNotificacaoFeedReceitaItemHalf.updateShowingConfirm(c);
            OneTimeWorkRequest updateResumoSaldo = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
            WorkManager.getInstance().enqueue(updateResumoSaldo);
        });

    }

    /**
     * Moves an overpayment onto the next installment. This lancamento keeps its original valor and
     * is only marked recebido, while the next lancamento and its notification have their valor
     * lowered by the excess. With valor 500, 600 typed and a next installment of 500, this entry
     * stays 500 and the next becomes 400. The two entries then total 900, and the 100 paid in
     * excess is what makes up the difference.
     */
    @OnEvent(ClickEvent.class)
    static void onClickDescontar(ComponentContext c,
                                 View v,
                                 @Prop FeedNotification notification) {

        if (!notification.getLancamentoId().equals(pppLancamentoId)) return;

        // The next installment is read first, because the new valor depends on its current one.
        // The four writes go out in a batch only after this read succeeds.
        FirebaseFirestore.getInstance()
                .collection("V2_0_LANCAMENTOS")
                .document(notification.getProxLancamentoId())
                .get()
                .addOnSuccessListener(documentSnapshot -> {
                    // For a document that does not exist, toObject returns null. proximo is only
                    // dereferenced inside the exists branch below.
                    Lancamento proximo = documentSnapshot.toObject(Lancamento.class);

                    // If the next installment's document is missing, nothing is written, the
                    // confirm panel does not appear and the card stays on the overpaid panel.
                    if (documentSnapshot.exists()) {

                        // pppDoubleRest is the overpaid amount as a positive number. It was set by
                        // the keypad OK for this entry.
                        double novoValor = proximo.getValor() - pppDoubleRest;

                        DocumentReference lancamento = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(notification.getLancamentoId());
                        DocumentReference notificacao = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(notification.getLancamentoId());

                        // The next installment's lancamento and notification share
                        // getProxLancamentoId as their id, just as the current pair shares
                        // getLancamentoId.
                        DocumentReference proximoLancamento = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(notification.getProxLancamentoId());
                        DocumentReference proximaNotificacao = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(notification.getProxLancamentoId());

                        // All four writes are in one batch, so the next installment cannot be
                        // lowered unless this one is also marked recebido and its notification
                        // closed. The next notification's valor is kept equal to the next
                        // lancamento's valor.
                        FirebaseFirestore.getInstance().batch()
                                .update(lancamento, "recebido", true)
                                .update(notificacao, "closed", true)
                                .update(proximoLancamento, "valor", novoValor, "precoInfo", Funcoes.generatePrecoInfo(novoValor))
                                .update(proximaNotificacao, "valor", novoValor)
                                .commit()
                                .addOnSuccessListener(aVoid -> {
                                    CardNotificacaoFeedReceitaItemHalf.updateShowingConfirm(c);
                                    OneTimeWorkRequest updateResumoSaldo = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                                    WorkManager.getInstance().enqueue(updateResumoSaldo);
                                });

                    }
                });

    }


    /**
     * Handles RECEBER EM OUTRA DATA on panel C. It first asks for a date, then for confirmation,
     * then creates a new receita lancamento for the missing amount on that date. It also records
     * the typed amount as this lancamento's valor and closes the notification. Like onClickNada,
     * it acts only on a shortfall typed for this card.
     */
    @OnEvent(ClickEvent.class)
    static void onClickData(ComponentContext c,
                            View v,
                            @Prop FeedNotification notification,
                            @Prop(optional = true) FragmentManager fm) {

        // Valor 500 with 350 typed passes, and the remainder 150 becomes the new entry below. An
        // exact or overpaid amount, or an amount typed on another card, makes the tap do nothing.
        if (pppDouble > 0 && notification.getLancamentoId().equals(pppLancamentoId)) {

            // Both formatters use the device's default locale. formatador gives the weekday and
            // month names in the confirmation text, and fd gives the numeric day-month-year in the
            // new entry's categoria.
            SimpleDateFormat formatador = new SimpleDateFormat("E, dd MMM yyyy");
            SimpleDateFormat fd = new SimpleDateFormat("dd-MM-yyyy");

            Calendar now = Calendar.getInstance();
            long hoje = now.getTimeInMillis();
            Calendar amaha = Calendar.getInstance();
            // Tomorrow is the earliest day the picker allows, so the remainder cannot be scheduled
            // for today or the past.
            amaha.add(Calendar.DATE, 1);


            // The picker opens on today. Nothing is saved until both the date and the confirmation
            // alert are accepted, and cancelling either step writes nothing.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                    (view, year, monthOfYear, dayOfMonth) -> {
                        Calendar c3 = Calendar.getInstance();
                        c3.set(Calendar.HOUR_OF_DAY, 0);
                        c3.set(Calendar.MINUTE, 0);
                        c3.set(Calendar.SECOND, 0);
                        c3.set(Calendar.MILLISECOND, 0);
                        c3.set(Calendar.YEAR, year);
                        c3.set(Calendar.MONTH, monthOfYear);
                        c3.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // The picked day is kept in the static, not in a local variable. The alert
                        // text and the new lancamento both read pppNovaData, so they use the same
                        // instant.
                        pppNovaData = c3.getTimeInMillis();
                        // updateNovaData copies pppNovaData into this card's novaData state and
                        // queues a new layout. It must follow the assignment above, or the state
                        // would get the previous pick.
                        CardNotificacaoFeedReceitaItemHalf.updateNovaData(c);

                        // The alert reads, for example, "Receber R$ 150,00" followed by the picked
                        // date formatted with formatador. The callback below runs only for the
                        // CONFIRMA answer.
                        Funcoes.showSimpleAlert(c, "Confirma?", "Receber " + nf.format(pppDoubleRest) + " " + formatador.format(pppNovaData), "CONFIRMA", "CANCELA", true, false, new OnClickCallback() {
                            @Override
                            public void onClicked(View v, DialogInterface dialog) {


                                // The new lancamento carries the remainder, pppDoubleRest, as its
                                // valor and the picked date as its dtVencimento. It is unpaid, not
                                // fixed, not marked original and not repeating, so it stands alone
                                // for the user to settle later.
                                Lancamento proximoLancamento = new Lancamento();
                                // The categoria states the date the remainder was split off, as fd
                                // formats it, and the original entry's category in upper case. The
                                // description repeats the notification's message.
                                proximoLancamento.setCategoria("Valor restante de recebimento em " + fd.format(hoje) + " (" + notification.getCategoriaLancamento().toUpperCase() + ")");
                                proximoLancamento.setDescricao(notification.getMensagem());
                                proximoLancamento.setDtVencimento(pppNovaData);
                                proximoLancamento.setPrecoInfo(Funcoes.generatePrecoInfo(pppDoubleRest));
                                proximoLancamento.setValor(pppDoubleRest);
                                // The tipo is always TIPO_RECEITA here, whatever the tipo of the
                                // notification that led to this panel.
                                proximoLancamento.setTipo(Lancamento.TIPO_RECEITA);
                                proximoLancamento.setRecebido(false);
                                proximoLancamento.setFixa(false);
                                proximoLancamento.setOriginal(false);
                                proximoLancamento.setQtdRepetir(0L);
                                proximoLancamento.setTipoRepetir(0L);
                                // save is called before the batch and is not part of it. Whether
                                // it succeeds has no bearing on the batch below.
                                proximoLancamento.save();

                                DocumentReference lancamento = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(notification.getLancamentoId());
                                DocumentReference notificacao = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(notification.getLancamentoId());
                                // The three updates to the same lancamento are applied in order
                                // within one atomic batch. With 350 typed, the entry ends with
                                // valor 350, the matching precoInfo and recebido true, and its
                                // notification is closed.
                                FirebaseFirestore.getInstance().batch()
                                        .update(lancamento, "recebido", true)
                                        .update(lancamento, "valor", pDD)
                                        .update(lancamento, "precoInfo", Funcoes.generatePrecoInfo(pDD))
                                        .update(notificacao, "closed", true)
                                        .commit().addOnSuccessListener(aVoid -> {
                                    CardNotificacaoFeedReceitaItemHalf.updateShowingConfirm(c);
                                    OneTimeWorkRequest updateResumoSaldo = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                                    WorkManager.getInstance().enqueue(updateResumoSaldo);
                                });

                            }
                        });


                    }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)
            );

            // The lower bound is set before show, so it applies from the picker's first display.
            datePickerDialog.setMinDate(amaha);

            datePickerDialog.show(fm, "Data da Parcela");

        }


    }

    /**
     * Handles ADICIONAR À PRÓXIMA PARCELA on panel C. It records the typed amount as this
     * lancamento's valor and adds the shortfall to the next installment. With valor 500, 350 typed
     * and a next installment of 500, this entry becomes 350 and the next becomes 650. The two
     * together still total 1000.
     */
    @OnEvent(ClickEvent.class)
    static void onClickProxima(ComponentContext c,
                               View v,
                               @Prop FeedNotification notification) {

        // The same guard as onClickData: only a shortfall typed on this card is moved forward. An
        // exact amount would add zero, and an overpayment would use its absolute value as if it
        // were missing.
        if (pppDouble > 0 && notification.getLancamentoId().equals(pppLancamentoId)) {

            // The next installment is read first, so its current valor can be increased. The
            // writes follow in the success listener.
            FirebaseFirestore.getInstance()
                    .collection("V2_0_LANCAMENTOS")
                    .document(notification.getProxLancamentoId())
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {
                        // toObject is null for a missing document. proximo is used only after
                        // exists confirms the read found one.
                        Lancamento proximo = documentSnapshot.toObject(Lancamento.class);

                        // When the next installment cannot be read or is gone, nothing is written
                        // and the card stays on panel C.
                        if (documentSnapshot.exists()) {

                            double novoValor = proximo.getValor() + pppDoubleRest;

                            DocumentReference lancamento = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(notification.getLancamentoId());
                            DocumentReference notificacao = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(notification.getLancamentoId());

                            DocumentReference proximoLancamento = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(notification.getProxLancamentoId());
                            DocumentReference proximaNotificacao = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(notification.getProxLancamentoId());

                            // One batch updates this lancamento, closes its notification, and
                            // raises the next lancamento and its notification to the same new
                            // valor, so they cannot disagree.
                            FirebaseFirestore.getInstance().batch()
                                    .update(lancamento, "valor", pDD, "precoInfo", Funcoes.generatePrecoInfo(pDD), "recebido", true)
                                    .update(notificacao, "closed", true)
                                    .update(proximoLancamento, "valor", novoValor, "precoInfo", Funcoes.generatePrecoInfo(novoValor))
                                    .update(proximaNotificacao, "valor", novoValor)
                                    .commit()
                                    .addOnSuccessListener(aVoid -> {
                                        CardNotificacaoFeedReceitaItemHalf.updateShowingConfirm(c);
                                        OneTimeWorkRequest updateResumoSaldo = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                                        WorkManager.getInstance().enqueue(updateResumoSaldo);
                                    });

                        }
                    });

        }

    }

    /**
     * Toggles panel C only while a shortfall is held, that is, while pppDouble is above zero. An
     * exact, overpaid or untyped amount leaves the panels as they are. The sign it tests may come
     * from a keypad OK on any card.
     */
    @OnEvent(ClickEvent.class)
    static void onClickC(ComponentContext c,
                         View v) {

        if (pppDouble > 0) {
            CardNotificacaoFeedReceitaItemHalf.updateShowingPanelC(c);
        }

    }

    /**
     * Flips the confirmation flag without any write. The confirm panel is the topmost sibling, so
     * setting it covers everything else.
     */
    @OnEvent(ClickEvent.class)
    static void onClickD(ComponentContext c,
                         View v) {

        CardNotificacaoFeedReceitaItemHalf.updateShowingConfirm(c);

    }

    /**
     * Flips paneOver. Panel B's CONFIRMA routes here for an overpayment when a next installment
     * exists, so the overpaid panel slides over B while paneB stays true underneath.
     */
    @OnEvent(ClickEvent.class)
    static void onClickOver(ComponentContext c,
                         View v) {

        CardNotificacaoFeedReceitaItemHalf.updateShowingPanelOver(c);

    }

    /**
     * Flips paneD only. From the front face this raises the reminder panel, and its back arrow
     * clears every flag through backToFront.
     */
    @OnEvent(ClickEvent.class)
    static void onClickPanelD(ComponentContext c,
                              View v) {

        CardNotificacaoFeedReceitaItemHalf.updateShowingPanelD(c);

    }

    /**
     * This has no View parameter. The keypad is opened through ccon, set here to the tapped card's
     * context, instead of through the tapped view.
     */
    @OnEvent(ClickEvent.class)
    static void onClickP(ComponentContext c,
                         @Prop FeedNotification notification) {

        // ccon must be set before showDiagSetPreco runs, because the dialog, its inflater and the
        // state updates fired by its OK button all go through it.
        ccon = c;
        showDiagSetPreco(notification);

    }

    /**
     * Flips paneB without touching the other pane flags.
     */
    @OnEvent(ClickEvent.class)
    static void onClickN(ComponentContext c,
                         View v,
                         @Prop FeedNotification notification) {

        CardNotificacaoFeedReceitaItemHalf.updateShowingPanelB(c);

    }

    /**
     * Flips paneA without touching the other pane flags.
     */
    @OnEvent(ClickEvent.class)
    static void onClick(ComponentContext c,
                        View v,
                        @Prop FeedNotification notification) {

        CardNotificacaoFeedReceitaItemHalf.updateShowingPanelA(c);

    }

    /**
     * Settles the entry at its expected value. recebido is set and the notification closed in one
     * batch, and the lancamento's valor is not written. Panel A's SIM reaches it, and so does a
     * despesa's main front-face button.
     */
    @OnEvent(ClickEvent.class)
    static void onClickSIM(ComponentContext c,
                           View v,
                           @Prop FeedNotification notification) {

        DocumentReference lancamento = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(notification.getLancamentoId());
        DocumentReference notificacao = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(notification.getLancamentoId());
        FirebaseFirestore.getInstance().batch()
                .update(lancamento, "recebido", true)
                .update(notificacao, "closed", true)
                .commit().addOnSuccessListener(aVoid -> {
            CardNotificacaoFeedReceitaItemHalf.updateShowingConfirm(c);
            OneTimeWorkRequest updateResumoSaldo = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
            WorkManager.getInstance().enqueue(updateResumoSaldo);
        });

    }

    /**
     * Clears every pane flag and paneConfirm, which returns the card to its front face from any
     * panel.
     */
    @OnEvent(ClickEvent.class)
    static void backToFront(ComponentContext c,
                            View v) {
        CardNotificacaoFeedReceitaItemHalf.updateBackToFront(c);
    }

    /**
     * Shows panel A alone among A, B, C, D and Over. It is used by the receita main button and by
     * panel B's back arrow.
     */
    @OnEvent(ClickEvent.class)
    static void backToPanelA(ComponentContext c,
                             View v) {

        CardNotificacaoFeedReceitaItemHalf.updateBackToPanelA(c);

    }

    /**
     * Shows panel B alone among A, B, C, D and Over. It is used by panel A's NÃO and by the back
     * arrows of panel C and the overpaid panel.
     */
    @OnEvent(ClickEvent.class)
    static void backToPanelB(ComponentContext c,
                             View v) {

        CardNotificacaoFeedReceitaItemHalf.updateBackToPanelB(c);

    }

    /**
     * Despite its name, this flips paneC through updateShowingPanelC rather than calling
     * updateBackToPanelC. paneB stays true, and panel C is drawn over it because C comes later in
     * the layout.
     */
    @OnEvent(ClickEvent.class)
    static void backToPanelC(ComponentContext c,
                             View v) {

        CardNotificacaoFeedReceitaItemHalf.updateShowingPanelC(c);

    }


    /**
     * Every pane flag starts false, so a new card shows its front face with all six panels moved
     * down and out of the way.
     */
    @OnCreateInitialState
    static void createInitialState(ComponentContext c,
                                   StateValue<Boolean> paneA,
                                   StateValue<Boolean> paneB,
                                   StateValue<Boolean> paneC,
                                   StateValue<Boolean> paneD,
                                   StateValue<Boolean> paneOver,
                                   StateValue<String> txtPreco,
                                   StateValue<Long> novaData,
                                   StateValue<String> txtRest,
                                   StateValue<Boolean> paneConfirm) {

        paneA.set(false);
        paneB.set(false);
        paneC.set(false);
        paneD.set(false);
        paneOver.set(false);
        paneConfirm.set(false);

        // Placeholder shown in panel B's amount field and in panel C's question until the first
        // keypad OK on this card replaces them through updateDisplayValue.
        txtPreco.set("R$0,00");
        // Zero until the user picks a date in onClickData, after which updateNovaData writes the
        // picked midnight here.
        novaData.set(0L);
        txtRest.set("R$0,00");

    }


    /**
     * Among the update methods, only this one clears paneConfirm. After a confirmed write, the
     * front face comes back only through a back arrow that calls backToFront.
     */
    @OnUpdateState
    static void updateBackToFront(StateValue<Boolean> paneA,
                                  StateValue<Boolean> paneB,
                                  StateValue<Boolean> paneC,
                                  StateValue<Boolean> paneD,
                                  StateValue<Boolean> paneOver,
                                  StateValue<Boolean> extra,
                                  StateValue<Boolean> paneConfirm) {

        paneA.set(false);
        paneB.set(false);
        paneC.set(false);
        paneD.set(false);
        extra.set(false);
        paneOver.set(false);
        paneConfirm.set(false);

    }

    /**
     * Sets exactly one pane flag and clears the rest, along with extra. paneConfirm is not a
     * parameter here, so it keeps its current value.
     */
    @OnUpdateState
    static void updateBackToPanelA(StateValue<Boolean> paneA,
                                   StateValue<Boolean> paneB,
                                   StateValue<Boolean> paneC,
                                   StateValue<Boolean> paneD,
                                   StateValue<Boolean> paneOver,
                                   StateValue<Boolean> extra) {

        paneA.set(true);
        paneB.set(false);
        paneC.set(false);
        paneD.set(false);
        extra.set(false);
        paneOver.set(false);

    }

    /**
     * Same pattern as updateBackToPanelA, with paneB set. It also clears paneC and paneOver, which
     * had been drawn over B.
     */
    @OnUpdateState
    static void updateBackToPanelB(StateValue<Boolean> paneA,
                                   StateValue<Boolean> paneB,
                                   StateValue<Boolean> paneC,
                                   StateValue<Boolean> paneD,
                                   StateValue<Boolean> paneOver,
                                   StateValue<Boolean> extra) {

        paneA.set(false);
        paneB.set(true);
        paneC.set(false);
        paneD.set(false);
        extra.set(false);
        paneOver.set(false);

    }

    /**
     * Sets paneC alone and clears the other pane flags and extra, leaving paneConfirm unchanged.
     */
    @OnUpdateState
    static void updateBackToPanelC(StateValue<Boolean> paneA,
                                   StateValue<Boolean> paneB,
                                   StateValue<Boolean> paneC,
                                   StateValue<Boolean> paneD,
                                   StateValue<Boolean> paneOver,
                                   StateValue<Boolean> extra) {

        paneA.set(false);
        paneB.set(false);
        paneC.set(true);
        paneD.set(false);
        extra.set(false);
        paneOver.set(false);

    }

    /**
     * Sets paneOver alone and clears the other pane flags and extra, leaving paneConfirm
     * unchanged.
     */
    @OnUpdateState
    static void updateBackToPanelOver(StateValue<Boolean> paneA,
                                      StateValue<Boolean> paneB,
                                      StateValue<Boolean> paneC,
                                      StateValue<Boolean> paneD,
                                      StateValue<Boolean> paneOver,
                                      StateValue<Boolean> extra) {

        paneA.set(false);
        paneB.set(false);
        paneC.set(false);
        paneD.set(false);
        paneOver.set(true);
        extra.set(false);

    }


    /**
     * Each toggle below reads the flag's current value and flips it. Because no other flag is
     * cleared, the panel shown depends on the draw order of the panels in the layout.
     */
    @OnUpdateState
    static void updateShowingPanelA(StateValue<Boolean> paneA) {
        paneA.set(!paneA.get());
    }

    @OnUpdateState
    static void updateShowingPanelB(StateValue<Boolean> paneB) {
        paneB.set(!paneB.get());
    }

    @OnUpdateState
    static void updateShowingPanelC(StateValue<Boolean> paneC) {
        paneC.set(!paneC.get());
    }

    @OnUpdateState
    static void updateShowingPanelD(StateValue<Boolean> paneD) {
        paneD.set(!paneD.get());
    }

    @OnUpdateState
    static void updateShowingPanelOver(StateValue<Boolean> paneOver) {
        paneOver.set(!paneOver.get());
    }

    /**
     * Called by every success listener and by onClickD. A call while the confirm panel is already
     * up flips it back down.
     */
    @OnUpdateState
    static void updateShowingConfirm(StateValue<Boolean> paneConfirm) {
        paneConfirm.set(!paneConfirm.get());
    }

    @OnUpdateState
    static void updateState(StateValue<Boolean> state) {
        state.set(!state.get());
    }

    /**
     * Copies the statics set by the keypad OK into this card's state. Both strings are replaced
     * together, so panel B's amount and panel C's remainder always come from the same OK.
     */
    @OnUpdateState
    static void updateDisplayValue(StateValue<String> txtPreco, StateValue<String> txtRest) {
        txtPreco.set(ppp);
        txtRest.set(pRest);
    }

    /**
     * Sets the flag from the sign of pppDouble, so it must run after that is assigned. The
     * back-navigation updates leave it unchanged.
     */
    @OnUpdateState
    static void updateIsOverPaid(StateValue<Boolean> isOverPaid) {
        isOverPaid.set(pppDouble < 0);
    }

    /**
     * pppNovaData is boxed into the Long state as it is. This runs only from onClickData's picker
     * callback, just after pppNovaData is assigned.
     */
    @OnUpdateState
    static void updateNovaData(StateValue<Long> novaData) {
        novaData.set(pppNovaData);
    }


    /**
     * The names listed here must match the transitionKey values in the layout. A panel whose key
     * is missing here changes position without animating. Each keyed panel's layout properties are
     * animated with a spring that does not overshoot, so moving between TOP 100% and 0% plays as a
     * slide.
     */
    @OnCreateTransition
    static Transition onCreateTransition(ComponentContext c) {
        return Transition.create("panelA", "panelB", "panelC", "panelD", "panelConfirm", "panelOver")
                .animate(AnimatedProperties.AUTO_LAYOUT_PROPERTIES)
                .animator(Transition.SPRING_WITHOUT_OVERSHOOT);
    }

    /**
     * Opens the numeric keypad dialog for the amount actually received. It is called from
     * onClickP, which has no View to anchor on, so it uses the ComponentContext kept in ccon. That
     * context is the tapped card's, and the dialog, the inflater and the state updates fired from
     * OK all go through it.
     */
    static void showDiagSetPreco(FeedNotification notification) {

        // Valor digitado no teclado numérico, em centavos
        dispString = "0";

        // ccon is a Litho ComponentContext, which serves as an Android Context here, so the system
        // inflater and the dialog builder below can take it.
        LayoutInflater factory = (LayoutInflater) ccon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The keypad layout is inflated with no parent, because the dialog takes it through
        // setView further down.
        View view = factory.inflate(R.layout.dialog_set_preco, null);

        // This local formatter hides the static nf inside this method. It always shows two decimal
        // places, so 1250 cents displays as R$ 12,50 and never as R$ 12,5.
        final NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        // Each digit key is found by id in dialog_set_preco. The loop below appends each key's own
        // text, so the label in the layout decides which digit a key adds.
        final TextView dig7 = (TextView) view.findViewById(R.id.dig7);
        final TextView dig8 = (TextView) view.findViewById(R.id.dig8);
        final TextView dig9 = (TextView) view.findViewById(R.id.dig9);
        final TextView dig4 = (TextView) view.findViewById(R.id.dig4);
        final TextView dig5 = (TextView) view.findViewById(R.id.dig5);
        final TextView dig6 = (TextView) view.findViewById(R.id.dig6);
        final TextView dig1 = (TextView) view.findViewById(R.id.dig1);
        final TextView dig2 = (TextView) view.findViewById(R.id.dig2);
        final TextView dig3 = (TextView) view.findViewById(R.id.dig3);
        final TextView dig0 = (TextView) view.findViewById(R.id.dig0);
        final RelativeLayout back = (RelativeLayout) view.findViewById(R.id.backspace);
        final TextView dispPreco = (TextView) view.findViewById(R.id.dispPreco);

        // One listener per key, each capturing its own TextView. All keys share dispString and the
        // display.
        for (TextView txtView : new TextView[]{dig0, dig1, dig2, dig3, dig4, dig5, dig6, dig7, dig8, dig9}) {
            txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs before the digit is added, so the value can reach seven
                    // digits. From 999999, shown as R$ 9.999,99, one more tap gives 9999999, or R$
                    // 99.999,99, and later taps are ignored. This also keeps Integer.valueOf
                    // within int range.
                    if (Integer.valueOf(dispString) < 1000000) {
                        // Digits are appended to the right, so the amount fills in from the cents:
                        // 0, then 01, 012, 0125 and 01250 show R$ 0,01, R$ 0,12, R$ 1,25 and R$
                        // 12,50.
                        dispString = dispString + txtView.getText().toString().trim();
                        dispPreco.setText(nf.format(Integer.valueOf(dispString) / 100f));
                    }
                }
            });
        }

        // Backspace removes the last digit, so 01250 becomes 0125 and the display goes from R$
        // 12,50 to R$ 1,25.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key acts only while the value is above zero, so it stops at 0 and the string
                // never becomes empty. 01 becomes 0, and a further tap on 0 does nothing.
                if (Integer.valueOf(dispString) > 0 && !dispString.equals("")) {
                    dispString = dispString.substring(0, dispString.length() - 1);
                    dispPreco.setText(nf.format(Integer.valueOf(dispString) / 100f));
                }
            }
        });

        // The dialog is built on the tapped card's context kept in ccon, not on a View, so it can
        // open from a click handler that receives no View.
        AlertDialog.Builder builder = new AlertDialog.Builder(ccon);
        builder.setView(view);
        // Passing a null listener here and attaching one to the button after show keeps the dialog
        // from closing on its own. The custom listener below then chooses when to dismiss it.
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // create and show must come before getButton, which has no button to return until the
        // dialog is built and shown.
        final AlertDialog dialog = builder.create();
        dialog.show();

        // The window size is set after show, so the dialog's own sizing at show time does not
        // override it.
        dialog.getWindow().setLayout(Funcoes.getPixels(1, 280), Funcoes.getPixels(1, 420));

        Button nb = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        nb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the display was never changed from the starting 0, OK only closes the dialog.
                // The statics and the card's state keep whatever the previous OK left.
                if (!dispString.equals("0")) {

                    // The typed string is read as cents: 035000 becomes 350.0, ppp becomes R$
                    // 350,00 and pDD becomes 350.0.
                    ppp = nf.format(Double.valueOf(dispString) / 100f);
                    pDD = Double.valueOf(dispString) / 100f;
                    pppDouble = Double.valueOf(dispString) / 100f;

                    // The difference replaces the typed amount in pppDouble. With valor 500 and
                    // 350 typed it is 150, which sends CONFIRMA to panel C. With 600 typed it is
                    // -100, which makes isOverPaid true.
                    pppDouble = notification.getValor() - pppDouble;
                    double sr = Double.valueOf(pppDouble);

                    // A negative difference is an overpayment. Its size is kept in sr. With valor
                    // 500 and 600 typed, sr becomes 100 and the panel reads "Foi pago R$ 100,00 a
                    // mais".
                    if (sr < 0) {
                        sr = sr * -1;
                    }
                    // pRest is built after the sign is dropped, so panel C's question reads R$
                    // 150,00 for a 150 shortfall, never a negative amount.
                    pRest = nf.format(Double.valueOf(sr));

                    // pppDoubleRest and pppLancamentoId are written together. The handlers that
                    // later move or split the remainder use pppLancamentoId to check that the
                    // remainder belongs to their own card.
                    pppDoubleRest = sr;
                    // After this, a keypad OK on any other card overwrites the id and the amounts,
                    // and the handlers on this card stop acting until its amount is typed again.
                    pppLancamentoId = notification.getLancamentoId();

                    // This must run after ppp and pRest are assigned, because updateDisplayValue
                    // copies those two statics into the txtPreco and txtRest state. Reordering
                    // would show the previous entry's amounts. It also runs before any other
                    // update, whose new layout resets ppp to "0".
                    CardNotificacaoFeedReceitaItemHalf.updateDisplayValue(ccon);
                    // isOverPaid follows the sign on every amount, so that panel B's CONFIRMA
                    // takes the overpaid branch only while the latest amount is above the value.
                    CardNotificacaoFeedReceitaItemHalf.updateIsOverPaid(ccon);
                    // The dialog closes only after both state updates have been queued on ccon.
                    // Panel B then shows the new amount on the next layout, with CONFIRMA already
                    // routed by the new sign.
                    dialog.dismiss();

                } else {
                    // A cancelled or untouched keypad leaves ppp, pDD, pppDouble, pppDoubleRest
                    // and pppLancamentoId as they were.
                    dialog.dismiss();
                }
            }
        });

    }


}
