/*
 * Draws one Litho card for a receita or despesa entry, lets the user settle it through panels that
 * slide over the card, and writes the outcome to Firestore. onCreateLayout reads only props and
 * @State flags. Tapping the row or its action texts calls generated update methods that flip those
 * flags, and the next layout moves the chosen panel into view. The amount typed in the keypad
 * dialog lives in shared static fields, which the settling handlers read only when pppLancamentoId
 * matches their own movimentacaoId. Each saving handler toggles the confirm overlay and waits 200
 * ms; most then commit a WriteBatch to V2_0_LANCAMENTOS and V2_0_FEED_NOTIFICATIONS and collapse
 * the card, and all enqueue UpdateResumoSaldoWorker on success.
 */
package br.com.dranerex.app.layoutComponents;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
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
import br.com.dranerex.app.activity.financas.NovaDespesa;
import br.com.dranerex.app.activity.financas.NovaReceita;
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
import com.facebook.litho.TouchEvent;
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
import java.util.Map;

import static com.facebook.yoga.YogaEdge.ALL;
import static com.facebook.yoga.YogaEdge.BOTTOM;
import static com.facebook.yoga.YogaEdge.END;
import static com.facebook.yoga.YogaEdge.LEFT;
import static com.facebook.yoga.YogaEdge.RIGHT;
import static com.facebook.yoga.YogaEdge.START;
import static com.facebook.yoga.YogaEdge.TOP;

/*
>  tipo = 1010 => RECEITA
>  tipo = 1020 => DESPESA
>
*/

@LayoutSpec
public class LancamentoReceitaSpec {

    /**
     * Layout spec for one receita/despesa entry card. Every static field below is shared by all
     * cards built from this spec, not held per instance. The keypad dialog writes the amounts and
     * the layout and click handlers read them, so they hold the values of whichever card
     * confirmed the keypad last; pppLancamentoId names that card's entry, and the handlers that
     * write the amounts act only for it.
     */
    private static String strPreco;
    private static boolean shouldOpen;
    /**
     * The context of the card whose keypad was opened last, set by onClickP. The keypad dialog is
     * inflated and shown through it, and its state updates are sent to it.
     */
    private static ComponentContext ccon;
    /**
     * The typed amount in the pt-BR currency format, which updateDisplayValue copies into
     * valorAtual. Every layout of any card resets it to "0", so it holds the typed text only
     * between a keypad OK and the next layout.
     */
    private static String ppp;
    /**
     * The typed amount in reais, the cents string divided by 100. The IGNORAR, NÃO, other-date and
     * next-parcel paths write it as the entry's new valor and as the source of its precoInfo;
     * panel A's SIM and the overpayment deduction leave valor unchanged.
     */
    private static double pDD;
    /**
     * valor minus the typed amount. A positive value is a shortfall, a negative one an
     * overpayment, and zero an exact amount. Example: valor 150.00 with 120.00 typed gives 30.00,
     * and 180.00 typed gives -30.00. onClickNada, onClickData, onClickProxima, onClickC and
     * backToPanelC act only while it is above zero. It starts at 0 until the first keypad OK.
     */
    private static double pppDouble;
    /**
     * The magnitude of pppDouble, always zero or more. It is the amount panel C offers to ignore,
     * defer or move to the next parcel, and the amount panel Over offers to deduct from it.
     */
    private static double pppDoubleRest;
    /**
     * pppDoubleRest formatted as currency. updateDisplayValue copies it into itemAtual, which
     * panel C's question shows.
     */
    private static String pRest;
    /**
     * The movimentacaoId of the card whose keypad OK set the amounts above.
     */
    private static String pppLancamentoId;
    private static String txtTitulo;
    private static String txtBtn1;
    private static String txtBtn2;
    /**
     * The pt-BR currency format, rebuilt on every layout. Panel A, panel Over and the messages
     * built in onClickOK and onClickData format with it, so those messages use whatever instance
     * the last layout of any card left here.
     */
    private static NumberFormat nf;
    private static EventHandler<ClickEvent> evtHand;
    /**
     * The digits typed in the keypad, read as cents and always beginning with "0". Each
     * showDiagSetPreco resets it, so an amount never carries over from one opening to the next.
     */
    private static String dispString;
    private static int trandingSimbol;
    /**
     * The picked day at 00:00 in epoch milliseconds, set in onClickData. It becomes the due date
     * of the remainder entry and is mirrored into this card's dataNova state.
     */
    private static Long pppNovaData;

    /**
     * Stacks the children in this order: the entry row, the FQ1 action row, then panels A, B,
     * Over, C, D and the confirm mask, each panel positioned absolutely over the card. A panel
     * sits at TOP 100% with alpha 0 until its showing flag moves it to 0, and the transition
     * animates the move. The method also writes the shared statics nf, strPreco, shouldOpen and
     * ppp, so laying out any card changes what the dialogs and handlers of every card read.
     */
    @OnCreateLayout
    static Component onCreateLayout(ComponentContext cn, @Prop int tipo,
                                    @Prop int subTipo, @Prop(optional = true) String titulo,
                                    @Prop double valor, @Prop(optional = true) long data,
                                    @Prop(optional = true) String subTitulo,
                                    @Prop boolean PG, @Prop(optional = true) boolean parcelada,
                                    @Prop(optional = true) Map<String, Object> mapa_preco,
                                    @Prop String iniciais, @Prop(optional = true) Long parcela, @Prop(optional = true) Long qtd_parcelas,
                                    @Prop(optional = true) String proxLancamentoId, @Prop String movimentacaoId,
                                    @State boolean touched,
                                    @State boolean showOnlyFQ1,
                                    @State boolean showOnlyFQ2,
                                    @State boolean showOnlyFQ3,
                                    @State String valorAtual,
                                    @State String itemAtual,
                                    @State boolean isOverPaid,
                                    @State Long dataNova,
                                    @State boolean showingPanelA,
                                    @State boolean showingPanelB,
                                    @State boolean showingPanelC,
                                    @State boolean showingPanelD,
                                    @State boolean showingOver,
                                    @State boolean onBackB,
                                    @State boolean showingConfirm,
                                    @State boolean isConfirm) {

        // Both fonts are looked up by resource name with getIdentifier on every layout, not
        // through a compiled R.font id; a name that is not found yields id 0.
        Typeface tX = ResourcesCompat.getFont(cn, cn.getResources().getIdentifier("asap", "font", cn.getPackageName()));
        Typeface tY = ResourcesCompat.getFont(cn, cn.getResources().getIdentifier("roboto_medium", "font", cn.getPackageName()));


        // Reassigned here because the click handlers and dialogs are static and cannot read layout
        // locals; any card's layout replaces the instance for all of them.
        nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

        /*
        HASHMAP COM OS DADOS DE PREÇO
         */
        String currency_simbol = (String) mapa_preco.get("simbolo");
        // The price arrives already split: pPrinc is the integer part and pDec the decimals, which
        // the layout shows after a literal comma, so pDec must not carry its own separator. When
        // isMilhar is true, the integer part is drawn in a smaller font with extra top padding.
        // It, hasNextParcel, the colour and the reminder question are locals, so cards laid out
        // at the same time on different threads each keep their own.
        String pPrinc = (String) mapa_preco.get("pPrinc");
        String pDec = (String) mapa_preco.get("pDec");
        // The cast unboxes, so mapa_preco must hold a Boolean under "isMilhar"; a missing key
        // throws a NullPointerException during layout.
        final boolean isMilhar = (Boolean) mapa_preco.get("isMilhar");
        // A shared static, so it holds the strPreco of whichever card was laid out last.
        strPreco = (String) mapa_preco.get("strPreco");

        // Each layout clears shouldOpen and ppp. ppp is rebuilt only by a keypad OK, and the value
        // the card shows reaches it through the valorAtual state, not through this field.
        shouldOpen = false;
        ppp = "0";
        // Set before the tree is built, because panel B's CONFIRMA button and panel C's
        // next-parcel option read it during this same layout. The last parcel carries "" as its
        // next id.
        final boolean hasNextParcel = proxLancamentoId != null && !proxLancamentoId.isEmpty();

        // The panels take their colour and reminder question from tipo, as the dashboard's card does.
        final int corBase;
        final String txtLembrar;
        if (tipo == Lancamento.TIPO_RECEITA) {
            corBase = R.color.corVerde;
            txtLembrar = "Avisar novamente deste recebimento?";
        } else {
            corBase = R.color.colorNegative;
            txtLembrar = "Avisar novamente deste pagamento?";
        }

        // Height cases: untouched gives 69 dip, enough for the entry row alone; touched with a
        // panel opened through an updateBackToPanel method (isConfirm true) gives 168 dip; touched
        // otherwise gives 89 dip, which leaves room for the FQ1 row. Each panel is
        // heightPercent(100), so it takes whichever of these heights applies.
        Column.Builder colOfCols = Column.create(cn)
                .transitionKey("panel1")
                .widthPercent(100f)
                .heightDip(
                        !touched ? 69 : isConfirm ? 168 : 89);

        // The weekday name and the day of the month, both in the device's default locale. The
        // layout keeps only the text before the first hyphen of the weekday, so a name such as
        // "segunda-feira" shows as "segunda, 05"; names without a hyphen stay whole.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        SimpleDateFormat sdf_ = new SimpleDateFormat("dd");


        // Child order matters: absolute children added later are drawn over earlier ones, so panel
        // C covers panel B when both flags are true, and the confirm mask covers everything. Empty
        // Row.create(cn) children fill every ternary branch that has nothing to show. The entry
        // row's alpha is 1 when untouched, 0.3 when touched, and 0 once isConfirm is set, and
        // tapping the row runs onClickIni.
        return colOfCols
                .child(
                        Row.create(cn)
                                .transitionKey("panel2")
                                .clickHandler(LancamentoReceita.onClickIni(cn))
                                .alpha(!touched ? 1 : isConfirm ? 0 : .3f)
                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                .child(
                                        Row.create(cn)
                                                .justifyContent(YogaJustify.FLEX_START)
                                                .child(
                                                        Row.create(cn)
                                                                .minWidthDip(69)
                                                                .child(
                                                                        Card.create(cn)
                                                                                .widthDip(45)
                                                                                .heightDip(45)
                                                                                .marginDip(START, 16)
                                                                                .marginDip(END, 8)
                                                                                .marginDip(LEFT, 16)
                                                                                .marginDip(RIGHT, 8)
                                                                                .marginDip(TOP, 10)
                                                                                .cardBackgroundColorRes(R.color.cor_tipo_rede)
                                                                                .clippingColorRes(R.color.branco_bg)
                                                                                .cornerRadiusDip(20)
                                                                                .content(CardIconCategory.create(cn).inicialCat(Funcoes.abreviacaoTresLetras(titulo.toUpperCase())).tipo(tipo).build())
                                                                                .build()
                                                                )
                                                                .child(
                                                                        parcelada ?
                                                                                Image.create(cn)
                                                                                        .positionType(YogaPositionType.ABSOLUTE)
                                                                                        .marginDip(TOP, 8).marginDip(START, 12).marginDip(LEFT, 12)
                                                                                        .drawable(
                                                                                                tipo == Lancamento.TIPO_RECEITA ?
                                                                                                        cn.getResources().getDrawable(R.drawable.ic_autorenew_green_24dp) :
                                                                                                        cn.getResources().getDrawable(R.drawable.ic_autorenew_red_24dp)
                                                                                        ).widthDip(18).heightDip(18) : Row.create(cn)
                                                                )
                                                )
                                                .child(
                                                        Column.create(cn)
                                                                .marginDip(TOP, 14)
                                                                .child(
                                                                        Text.create(cn)
                                                                                .typeface(tX)
                                                                                .textColorRes(R.color.colorBlackGray)
                                                                                .textSizeDip(16)
                                                                                .maxLines(2)
                                                                                .ellipsize(TextUtils.TruncateAt.END)
                                                                                .text(parcela == null ? titulo : titulo + " (" + parcela + "/" + qtd_parcelas + ")")
                                                                )
                                                                .child(
                                                                        subTipo == Lancamento.ORDEM_DATA ? Text.create(cn).typeface(tX).textColorRes(iniciais != null ? R.color.borderColorDark : R.color.colorBlackGray).textSizeDip(iniciais != null ? 10 : 12)
                                                                                .text(iniciais != null ? "#" + iniciais.toUpperCase() : subTitulo)
                                                                                : Row.create(cn)
                                                                )
                                                                .child(
                                                                        subTipo == Lancamento.ORDEM_CATEGORIA ? Text.create(cn).typeface(tX).textColorRes(R.color.colorBlackGray).textSizeDip(12)
                                                                                .text(sdf.format(data).split("-")[0] + ", " + sdf_.format(data))
                                                                                : Row.create(cn)
                                                                )

                                                )

                                )
                                        // VALOR GANHO
                                .child(
                                        Column.create(cn)
                                                .heightPercent(100).widthPercent(40)
                                                .child(
                                                        Row.create(cn)
                                                                .marginDip(LEFT, 8).marginDip(START, 8)
                                                                .marginDip(RIGHT, 16).marginDip(END, 16)
                                                                .justifyContent(YogaJustify.FLEX_END)
                                                                .child(
                                                                        Row.create(cn)
                                                                                .heightPercent(100)
                                                                                .child(
                                                                                        Text.create(cn)
                                                                                                .alignSelf(YogaAlign.BASELINE)
                                                                                                .paddingDip(TOP, 23)
                                                                                                .textSizeDip(11)
                                                                                                .typeface(tY)
                                                                                                .textColorRes(tipo == Lancamento.TIPO_RECEITA ? R.color.corVerde : R.color.colorNegative)
                                                                                                .text(currency_simbol)
                                                                                )
                                                                )
                                                                .child(
                                                                        Row.create(cn)
                                                                                .heightPercent(100)
                                                                                .child(
                                                                                        Text.create(cn)
                                                                                                .alignSelf(YogaAlign.BASELINE)
                                                                                                .paddingDip(TOP, isMilhar ? 19 : 16)
                                                                                                .textSizeDip(isMilhar ? 15 : 18)
                                                                                                .textStyle(Typeface.BOLD)
                                                                                                .typeface(tY)
                                                                                                .textColorRes(tipo == Lancamento.TIPO_RECEITA ? R.color.corVerde : R.color.colorNegative)
                                                                                                .text(pPrinc)
                                                                                )
                                                                )
                                                                .child(
                                                                        Row.create(cn)
                                                                                .heightPercent(100)
                                                                                .child(
                                                                                        Text.create(cn)
                                                                                                .alignSelf(YogaAlign.BASELINE)
                                                                                                .paddingDip(TOP, 22)
                                                                                                .textSizeDip(12)
                                                                                                .textStyle(Typeface.BOLD)
                                                                                                .typeface(tY)
                                                                                                .textColorRes(tipo == Lancamento.TIPO_RECEITA ? R.color.corVerde : R.color.colorNegative)
                                                                                                .text(String.format(",%s", pDec))
                                                                                )
                                                                )
                                                )
                                                .child(
                                                        Row.create(cn)
                                                                .marginDip(LEFT, 16).marginDip(START, 16)
                                                                .marginDip(RIGHT, 16).marginDip(END, 16)
                                                                .marginDip(TOP, -4)
                                                                .justifyContent(YogaJustify.FLEX_END)
                                                                .child(
                                                                        tipo == Lancamento.TIPO_RECEITA ? Text.create(cn)
                                                                                .alignSelf(YogaAlign.BASELINE)
                                                                                .textSizeDip(10)
                                                                                .textStyle(Typeface.BOLD)
                                                                                .typeface(tY)
                                                                                .textColorRes(PG ? R.color.corVerde : R.color.colorNegative)
                                                                                .text(PG ? "RECEBIDO" : "A RECEBER")
                                                                                : Text.create(cn)
                                                                                .alignSelf(YogaAlign.BASELINE)
                                                                                .textSizeDip(10)
                                                                                .textStyle(Typeface.BOLD)
                                                                                .typeface(tY)
                                                                                .textColorRes(PG ? R.color.corVerde : R.color.colorNegative)
                                                                                .text(PG ? "PAGO" : "A VENCER")
                                                                )

                                                )
                                )
                )
                        //END FIRST ROW OF LAYOUT


                        // FQ1 GROUP OF ACTIONS
                .child(
                        touched ?
                                Row.create(cn)
                                        .widthPercent(100).marginDip(START, 35).marginDip(LEFT, 35).marginDip(TOP, 8)
                                        .child(
                                                Row.create(cn)
                                                        .transitionKey("FQ1")
                                                        .justifyContent(YogaJustify.FLEX_START)
                                                        .positionPercent(LEFT, showOnlyFQ1 ? 0f : -100f)
                                                        .positionPercent(START, showOnlyFQ1 ? 0f : -100f)
                                                        .alpha(showOnlyFQ1 ? 1 : 0)
                                                        .positionType(YogaPositionType.ABSOLUTE)
                                                        .child(
                                                                Text.create(cn)
                                                                        .clickHandler(LancamentoReceita.onClickEdit(cn))
                                                                        .clickableSpanExpandedOffsetDip(16)
                                                                        .paddingDip(RIGHT, 24).paddingDip(END, 24)
                                                                        .text("EDITAR").textSizeDip(12).textColorRes(R.color.colorLista07)
                                                                        .typeface(tY)
                                                        )
                                                        .child(
                                                                !parcelada ?
                                                                        !PG ?
                                                                                Text.create(cn)
                                                                                        .clickHandler(tipo == Lancamento.TIPO_RECEITA ? LancamentoReceita.backToPanelA(cn) : LancamentoReceita.onClickSIM(cn))
                                                                                        .clickableSpanExpandedOffsetDip(16)
                                                                                        .paddingDip(RIGHT, 24).paddingDip(END, 24)
                                                                                        .text(tipo == Lancamento.TIPO_RECEITA ? "RECEBIDO" : "PAGO").textSizeDip(12).textColorRes(R.color.colorLista07)
                                                                                        .typeface(tY)
                                                                                : Row.create(cn) :
                                                                        Text.create(cn)
                                                                                .clickHandler(!PG ? LancamentoReceita.onClickSIM(cn) : LancamentoReceita.onClickEdit(cn))
                                                                                .clickableSpanExpandedOffsetDip(16)
                                                                                .paddingDip(RIGHT, 24).paddingDip(END, 24)
                                                                                .text(tipo == Lancamento.TIPO_RECEITA ? "RECEBIDO" : "PAGO").textSizeDip(12).textColorRes(R.color.colorLista07)
                                                                                .typeface(tY)
                                                        )
                                                        .child(
                                                                !PG ?
                                                                        Text.create(cn)
                                                                                .clickHandler(LancamentoReceita.onClickPanelD(cn))
                                                                                .clickableSpanExpandedOffsetDip(16)
                                                                                .paddingDip(RIGHT, 24).paddingDip(END, 24)
                                                                                .text(tipo == Lancamento.TIPO_RECEITA ? "NÃO RECEBI" : "NÃO PAGUEI").textSizeDip(12).textColorRes(R.color.colorLista07)
                                                                                .typeface(tY)
                                                                        : Row.create(cn)
                                                        )

                                        )
                                : Row.create(cn)
                )
                        // SCREEN A
                .child(
                        Row.create(cn)
                                .transitionKey("panelA")
                                .positionType(YogaPositionType.ABSOLUTE)
                                .widthPercent(100)
                                .heightPercent(100)
                                .positionPercent(TOP, showingPanelA ? 0 : 100)
                                .alpha(showingPanelA ? 100 : 0)
                                .justifyContent(YogaJustify.CENTER)
                                .alignItems(YogaAlign.CENTER)
                                .backgroundRes(R.color.branco_bg)
                                .child(
                                        Column.create(cn)
                                                .widthPercent(100).heightPercent(100)
                                                .child(
                                                        Row.create(cn)
                                                                .widthPercent(100).heightPercent(100)
                                                                .child(
                                                                        Column.create(cn)
                                                                                .paddingDip(ALL, 18)
                                                                                .child(
                                                                                        Text.create(cn)
                                                                                                .text("Recebeu o valor EXATO?")
                                                                                                .textSizeDip(16)
                                                                                                .textColorRes(corBase)
                                                                                                .typeface(tY)
                                                                                                .textStyle(Typeface.BOLD)
                                                                                )
                                                                                .child(
                                                                                        Text.create(cn)
                                                                                                .text(nf.format(valor))
                                                                                                .textSizeDip(18)
                                                                                                .textColorRes(corBase)
                                                                                                .typeface(tY)
                                                                                                .alpha(.85f)
                                                                                )

                                                                )
                                                )
                                                .child(
                                                        Row.create(cn)
                                                                .widthPercent(100).heightPercent(50)
                                                                .marginDip(BOTTOM, 8)
                                                                .child(
                                                                        Row.create(cn)
                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                .child(
                                                                                        Image.create(cn)
                                                                                                .clickHandler(LancamentoReceita.backToFront(cn))
                                                                                                .touchExpansionDip(ALL, 4)
                                                                                                .marginDip(TOP, 14)
                                                                                                .marginDip(LEFT, 24).marginDip(START, 24)
                                                                                                .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                                                                .alignSelf(YogaAlign.FLEX_START)
                                                                                                .widthDip(24).heightDip(24)
                                                                                                .alpha(.7f)
                                                                                )
                                                                                .child(
                                                                                        Row.create(cn)
                                                                                                .widthPercent(100)
                                                                                                .justifyContent(YogaJustify.FLEX_END)
                                                                                                .child(
                                                                                                        Text.create(cn)
                                                                                                                .clickHandler(LancamentoReceita.backToPanelB(cn))
                                                                                                                .paddingDip(TOP, 16).paddingDip(RIGHT, 24).paddingDip(END, 24)
                                                                                                                .text("NÃO")
                                                                                                                .textSizeDip(14)
                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                .typeface(tY)
                                                                                                                .alpha(.7f)
                                                                                                )
                                                                                                .child(
                                                                                                        Text.create(cn)
                                                                                                                .clickHandler(LancamentoReceita.onClickSIM(cn))
                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                .paddingDip(TOP, 16).paddingDip(RIGHT, 24).paddingDip(END, 24)
                                                                                                                .text("SIM")
                                                                                                                .textSizeDip(14)
                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                .typeface(tY)
                                                                                                )

                                                                                )
                                                                )

                                                )
                                )
                )

                        // SCREEN  B
                .child(
                        Row.create(cn)
                                .transitionKey("panelB")
                                .positionType(YogaPositionType.ABSOLUTE)
                                .widthPercent(100)
                                .heightPercent(100)
                                .positionPercent(TOP, showingPanelB ? 0 : 100)
                                .alpha(showingPanelB ? 100 : 0)
                                .justifyContent(YogaJustify.CENTER)
                                .alignItems(YogaAlign.CENTER)
                                .backgroundRes(R.color.branco_bg)

                                .child(
                                        Column.create(cn)
                                                .widthPercent(100).heightPercent(100)
                                                .child(
                                                        Row.create(cn)
                                                                .widthPercent(100).heightPercent(100)
                                                                .child(
                                                                        Column.create(cn)
                                                                                .marginDip(TOP, 16).marginDip(LEFT, 16).marginDip(START, 16)
                                                                                .child(
                                                                                        Text.create(cn)
                                                                                                .marginDip(LEFT, 16).marginDip(START, 16)
                                                                                                .text("Quanto você Recebeu?")
                                                                                                .textSizeDip(16)
                                                                                                .textColorRes(corBase)
                                                                                                .typeface(tY)
                                                                                                .textStyle(Typeface.BOLD)
                                                                                )
                                                                                .child(
                                                                                        Text.create(cn)
                                                                                                .verticalGravity(VerticalGravity.CENTER)
                                                                                                .alignSelf(YogaAlign.FLEX_START)
                                                                                                .clickHandler(LancamentoReceita.onClickP(cn))
                                                                                                .paddingDip(YogaEdge.LEFT, 16f)
                                                                                                .paddingDip(YogaEdge.START, 16f)
                                                                                                .paddingDip(YogaEdge.RIGHT, 9f)
                                                                                                .paddingDip(YogaEdge.END, 9f)
                                                                                                .heightDip(48)
                                                                                                .textSizeDip(22)
                                                                                                .textColorRes(corBase)
                                                                                                .typeface(tY)
                                                                                                .linkColorRes(corBase)
                                                                                                .backgroundRes(R.drawable.round_fields2_bg)
                                                                                                .text(valorAtual)
                                                                                )
                                                                )
                                                )
                                                .child(
                                                        Row.create(cn)
                                                                .widthPercent(100).heightPercent(50)
                                                                .marginDip(BOTTOM, 8)
                                                                .child(
                                                                        Row.create(cn)
                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                .child(
                                                                                        Image.create(cn)
                                                                                                .clickHandler(LancamentoReceita.backToPanelA(cn))
                                                                                                .touchExpansionDip(ALL, 4)
                                                                                                .marginDip(TOP, 14)
                                                                                                .marginDip(LEFT, 24).marginDip(START, 24)
                                                                                                .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                                                                .alignSelf(YogaAlign.FLEX_START)
                                                                                                .widthDip(24).heightDip(24)
                                                                                                .alpha(.7f)
                                                                                )
                                                                                .child(
                                                                                        Row.create(cn)
                                                                                                .widthPercent(100)
                                                                                                .justifyContent(YogaJustify.FLEX_END)
                                                                                                .child(
                                                                                                        hasNextParcel ?
                                                                                                                isOverPaid ?
                                                                                                                        Text.create(cn)
                                                                                                                                .clickHandler(LancamentoReceita.onClickOver(cn))
                                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                                .paddingDip(TOP, 16).paddingDip(RIGHT, 24).paddingDip(END, 24)
                                                                                                                                .text("CONFIRMA")
                                                                                                                                .textSizeDip(14)
                                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                                .typeface(tY)
                                                                                                                        :
                                                                                                                        Text.create(cn)
                                                                                                                                .clickHandler(LancamentoReceita.backToPanelC(cn))
                                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                                .paddingDip(TOP, 16).paddingDip(RIGHT, 24).paddingDip(END, 24)
                                                                                                                                .text("CONFIRMA")
                                                                                                                                .textSizeDip(14)
                                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                                .typeface(tY)
                                                                                                                : isOverPaid ?
                                                                                                                Text.create(cn)
                                                                                                                        .clickHandler(LancamentoReceita.onClickNada2(cn))
                                                                                                                        .clickableSpanExpandedOffsetDip(4)
                                                                                                                        .paddingDip(TOP, 16).paddingDip(RIGHT, 24).paddingDip(END, 24)
                                                                                                                        .text("CONFIRMA")
                                                                                                                        .textSizeDip(14)
                                                                                                                        .textColorRes(R.color.colorLista07)
                                                                                                                        .typeface(tY)
                                                                                                                :
                                                                                                                Text.create(cn)
                                                                                                                        .clickHandler(LancamentoReceita.backToPanelC(cn))
                                                                                                                        .clickableSpanExpandedOffsetDip(4)
                                                                                                                        .paddingDip(TOP, 16).paddingDip(RIGHT, 24).paddingDip(END, 24)
                                                                                                                        .text("CONFIRMA")
                                                                                                                        .textSizeDip(14)
                                                                                                                        .textColorRes(R.color.colorLista07)
                                                                                                                        .typeface(tY)

                                                                                                )

                                                                                )
                                                                )

                                                )
                                )
                )

                        //SCREEN Extra
                .child(
                        Row.create(cn)
                                .transitionKey("panelOver")
                                .positionType(YogaPositionType.ABSOLUTE)
                                .widthPercent(100)
                                .heightPercent(100)
                                .positionPercent(TOP, showingOver ? 0 : 100)
                                .alpha(showingOver ? 100 : 0)
                                .justifyContent(YogaJustify.CENTER)
                                .alignItems(YogaAlign.CENTER)
                                .backgroundRes(R.color.branco_bg)
                                .child(
                                        Column.create(cn)
                                                .widthPercent(100).heightPercent(100)
                                                .child(
                                                        Row.create(cn)
                                                                .widthPercent(100).heightPercent(100)
                                                                .child(
                                                                        Column.create(cn)
                                                                                .paddingDip(TOP, 18).paddingDip(LEFT, 18)
                                                                                .paddingDip(RIGHT, 18).paddingDip(START, 18)
                                                                                .paddingDip(END, 18)
                                                                                .child(
                                                                                        Text.create(cn)
                                                                                                .text("Foi pago " + nf.format(pppDoubleRest) + " a mais. Deseja descontar este valor da próxima parcela?")
                                                                                                .textSizeDip(16)
                                                                                                .textColorRes(corBase)
                                                                                                .typeface(tY)
                                                                                                .textStyle(Typeface.BOLD)
                                                                                )

                                                                )
                                                )
                                                .child(
                                                        Row.create(cn)
                                                                .widthPercent(100).heightPercent(50)
                                                                .marginDip(BOTTOM, 8)
                                                                .child(
                                                                        Row.create(cn)
                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                .child(
                                                                                        Image.create(cn)
                                                                                                .clickHandler(LancamentoReceita.backToPanelB(cn))
                                                                                                .touchExpansionDip(ALL, 4)
                                                                                                .marginDip(TOP, 14)
                                                                                                .marginDip(LEFT, 24).marginDip(START, 24)
                                                                                                .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                                                                .alignSelf(YogaAlign.FLEX_START)
                                                                                                .widthDip(24).heightDip(24)
                                                                                                .alpha(.7f)
                                                                                )
                                                                                .child(
                                                                                        Row.create(cn)
                                                                                                .widthPercent(100)
                                                                                                .justifyContent(YogaJustify.FLEX_END)
                                                                                                .child(
                                                                                                        Text.create(cn)
                                                                                                                .clickHandler(LancamentoReceita.onClickNada2(cn))
                                                                                                                .paddingDip(TOP, 16).paddingDip(RIGHT, 24).paddingDip(END, 24)
                                                                                                                .text("NÃO")
                                                                                                                .textSizeDip(14)
                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                .typeface(tY)
                                                                                                                .alpha(.7f)
                                                                                                )
                                                                                                .child(
                                                                                                        Text.create(cn)
                                                                                                                .clickHandler(LancamentoReceita.onClickDescontar(cn))
                                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                                .paddingDip(TOP, 16).paddingDip(RIGHT, 24).paddingDip(END, 24)
                                                                                                                .text("SIM")
                                                                                                                .textSizeDip(14)
                                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                                .typeface(tY)
                                                                                                )

                                                                                )
                                                                )

                                                )
                                )
                )

                        // SCREEN C
                .child(
                        Row.create(cn)
                                .transitionKey("panelC")
                                .paddingDip(START, 12)
                                .paddingDip(LEFT, 12)
                                .positionType(YogaPositionType.ABSOLUTE)
                                .widthPercent(100)
                                .heightPercent(100)
                                .positionPercent(TOP, showingPanelC ? 0 : 100)
                                .alpha(showingPanelC ? 100 : 0)
                                .justifyContent(YogaJustify.CENTER)
                                .alignItems(YogaAlign.CENTER)
                                .backgroundRes(R.color.branco_bg)
                                .child(
                                        Column.create(cn)
                                                .widthPercent(100)
                                                .paddingDip(LEFT, 8).paddingDip(START, 8).paddingDip(RIGHT, 8).paddingDip(END, 8)
                                                .paddingDip(BOTTOM, 8)
                                                .paddingDip(TOP, 8)
                                                .child(
                                                        Row.create(cn)
                                                                .child(
                                                                        Column.create(cn)
                                                                                .child(
                                                                                        Text.create(cn)
                                                                                                .text("O que fazer com " + itemAtual + "\n" +
                                                                                                        "que falta?")
                                                                                                .paddingDip(END, 12)
                                                                                                .paddingDip(LEFT, 12)
                                                                                                .textSizeDip(16)
                                                                                                .textColorRes(corBase)
                                                                                                .typeface(tY)
                                                                                                .textStyle(Typeface.BOLD)
                                                                                )
                                                                )
                                                )
                                                .child(
                                                        Column.create(cn)
                                                                .widthPercent(100)
                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                .alignContent(YogaAlign.CENTER)
                                                                .child(
                                                                        Text.create(cn)
                                                                                .clickHandler(LancamentoReceita.onClickNada(cn))
                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                .paddingDip(TOP, 4)
                                                                                .paddingDip(RIGHT, 8).paddingDip(END, 8)
                                                                                .text("IGNORAR").textSizeDip(12)
                                                                                .textColorRes(R.color.colorLista07)
                                                                                .typeface(tY)
                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                )
                                                                .child(
                                                                        Text.create(cn)
                                                                                .clickHandler(LancamentoReceita.onClickData(cn))
                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                .paddingDip(TOP, 6)
                                                                                .paddingDip(RIGHT, 8).paddingDip(END, 8)
                                                                                .text("RECEBER EM OUTRA DATA").textSizeDip(12)
                                                                                .textColorRes(R.color.colorLista07)
                                                                                .typeface(tY)
                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                )
                                                                .child(
                                                                        Row.create(cn)
                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                .child(
                                                                                        Image.create(cn)
                                                                                                .clickHandler(LancamentoReceita.backToPanelB(cn))
                                                                                                .touchExpansionDip(ALL, 4)
                                                                                                .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                                                                .alignSelf(YogaAlign.FLEX_START)
                                                                                                .widthDip(24).heightDip(24)
                                                                                                .alpha(.7f)
                                                                                )
                                                                                .child(
                                                                                        hasNextParcel ?
                                                                                                Text.create(cn)
                                                                                                        .clickHandler(LancamentoReceita.onClickProxima(cn))
                                                                                                        .clickableSpanExpandedOffsetDip(4)
                                                                                                        .paddingDip(RIGHT, 8).paddingDip(END, 8)
                                                                                                        .text("ADICIONAR À PRÓXIMA PARCELA").textSizeDip(12)
                                                                                                        .textColorRes(R.color.colorLista07)
                                                                                                        .typeface(tY)
                                                                                                        .alignSelf(YogaAlign.FLEX_END)
                                                                                                :
                                                                                                Row.create(cn)
                                                                                )
                                                                )
                                                )
                                )
                )

                        //SCREEN D
                .child(
                        Row.create(cn)
                                .transitionKey("panelD")
                                .paddingDip(START, 12)
                                .paddingDip(LEFT, 12)
                                .positionType(YogaPositionType.ABSOLUTE)
                                .widthPercent(100)
                                .heightPercent(100)
                                .positionPercent(TOP, showingPanelD ? 0 : 100)
                                .alpha(showingPanelD ? 100 : 0)
                                .justifyContent(YogaJustify.CENTER)
                                .alignItems(YogaAlign.CENTER)
                                .backgroundRes(R.color.corBranca)
                                .child(
                                        Column.create(cn)
                                                .widthPercent(100)
                                                .paddingDip(LEFT, 8).paddingDip(START, 8).paddingDip(RIGHT, 8).paddingDip(END, 8)
                                                .paddingDip(BOTTOM, 8)
                                                .paddingDip(TOP, 8)
                                                .child(
                                                        Row.create(cn)
                                                                .child(
                                                                        Column.create(cn)
                                                                                .child(
                                                                                        Text.create(cn)
                                                                                                .text(txtLembrar)
                                                                                                .paddingDip(END, 12)
                                                                                                .paddingDip(LEFT, 12)
                                                                                                .textSizeDip(16)
                                                                                                .textColorRes(corBase)
                                                                                                .typeface(tY)
                                                                                                .textStyle(Typeface.BOLD)
                                                                                )
                                                                )
                                                )
                                                .child(
                                                        Column.create(cn)
                                                                .widthPercent(100)
                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                .alignContent(YogaAlign.CENTER)
                                                                .child(
                                                                        Text.create(cn)
                                                                                .clickHandler(LancamentoReceita.onClickRecebNao(cn))
                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                .paddingDip(TOP, 4)
                                                                                .paddingDip(RIGHT, 8).paddingDip(END, 8)
                                                                                .text("NÃO").textSizeDip(12)
                                                                                .textColorRes(R.color.colorLista07)
                                                                                .typeface(tY)
                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                )
                                                                .child(
                                                                        Text.create(cn)
                                                                                .clickHandler(LancamentoReceita.onClickRecebAmanha(cn))
                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                .paddingDip(TOP, 6)
                                                                                .paddingDip(RIGHT, 8).paddingDip(END, 8)
                                                                                .text("LEMBRE-ME AMANHÃ").textSizeDip(12)
                                                                                .textColorRes(R.color.colorLista07)
                                                                                .typeface(tY)
                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                )
                                                                .child(
                                                                        Row.create(cn)
                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                .child(
                                                                                        Image.create(cn)
                                                                                                .clickHandler(LancamentoReceita.backToFront(cn))
                                                                                                .touchExpansionDip(ALL, 4)
                                                                                                .drawableRes(R.drawable.ic_arrow_back_black_24dp)
                                                                                                .alignSelf(YogaAlign.FLEX_START)
                                                                                                .widthDip(24).heightDip(24)
                                                                                                .alpha(.7f)
                                                                                )
                                                                                .child(
                                                                                        Text.create(cn)
                                                                                                .clickHandler(LancamentoReceita.onClickRecebData(cn))
                                                                                                .clickableSpanExpandedOffsetDip(4)
                                                                                                .paddingDip(RIGHT, 8).paddingDip(END, 8)
                                                                                                .text("LEMBRE-ME EM OUTRA DATA").textSizeDip(12)
                                                                                                .textColorRes(R.color.colorLista07)
                                                                                                .typeface(tY)
                                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                                )

                                                                )
                                                )
                                )
                )
                        //MASK VIEW CONFIRM ORIGIN
                .child(
                        isConfirm ?
                                Row.create(cn)
                                        .transitionKey("panelConfirm")
                                        .positionType(YogaPositionType.ABSOLUTE)
                                        .widthPercent(100)
                                        .heightPercent(100)
                                        .positionPercent(TOP, showingConfirm ? 0 : 100)
                                        .alpha(showingConfirm ? 1 : 0)
                                        .justifyContent(YogaJustify.CENTER)
                                        .alignItems(YogaAlign.CENTER)
                                        .backgroundRes(R.color.corBranca)
                                        .paddingDip(ALL, 21)
                                        .child(
                                                Image.create(cn)
                                                        .drawableRes(R.drawable.ic_check_black_24dp)
                                                        .widthDip(100).heightDip(100)
                                                        .alignSelf(YogaAlign.CENTER)
                                        )
                                : Row.create(cn)
                )
                .build();
    }

    // AREA  DOS ON CLICK
/////////////////////////////////////////////////////////////////////// ///////////////////////////////////////////////////////////////////////

    @OnEvent(ClickEvent.class)
    static void onClickOK(ComponentContext c,
                          @Prop(optional = true) String proxLancamentoId
    ) {

        // Builds a list dialog offering three ways to handle a shortfall. The message reads the
        // shared nf and pppDouble, so it shows the difference from the keypad last confirmed on
        // any card, not necessarily on this one.
        String[] options;

        // The third option is added whenever proxLancamentoId is non-null, so an empty id still
        // gets it. The layout's hasNextParcel also rejects "".
        if (proxLancamentoId != null) {
            options = new String[]{"Ignorar",
                    "Receber em outra data",
                    "Adicionar à próxima parcela"
            };
        } else {
            options = new String[]{"Ignorar", "Receber em outra data"};
        }

        // The fourth argument is passed as true; its meaning lies inside
        // Funcoes.showDialogMultiOptions.
        Funcoes.showDialogMultiOptions(
                c, "O que fazer com " + nf.format(pppDouble) + "\n" + "que falta?", options, true,
                (dialog, which) -> {
                    // which is the index of the tapped option in options, so 2 can arrive only
                    // when the three-item list was shown.
                    if (which == 0) {
                        LancamentoReceita.onClickNada(c);
                        LancamentoReceita.onClickTeste(c);
                    } else if (which == 1) {
                        LancamentoReceita.onClickData(c);
                    } else if (which == 2) {
                        LancamentoReceita.onClickProxima(c);
                    }
                }
        );
    }




/////////////////////////-------------UPDATE STATE-----------////////////
///////////////////////////////////////////////////////////////////////////////////////



    @OnEvent(TouchEvent.class)
    static void onTouch(ComponentContext c, @FromEvent View view) {
        // The generated updateTouch enqueues a toggle of touched, and the resulting layout applies
        // it.
        LancamentoReceita.updateTouch(c);
    }

    /**
     * Toggles rather than sets, so two calls applied in one batch cancel out; onClickIni relies on
     * each tap flipping it exactly once.
     */
    @OnUpdateState
    static void updateTouch(StateValue<Boolean> touched) {
        touched.set(!touched.get());
    }

    /**
     * Drives the FQ1 row's slide: false keeps the inner row at -100% on the left with alpha 0, and
     * true puts it at 0 with alpha 1.
     */
    @OnUpdateState
    static void toggleFQ1(StateValue<Boolean> showOnlyFQ1) {
        showOnlyFQ1.set(!showOnlyFQ1.get());
    }

    @OnUpdateState
    static void toggleFQ2(StateValue<Boolean> showOnlyFQ2) {
        showOnlyFQ2.set(!showOnlyFQ2.get());
    }

    /**
     * Makes FQ1 the only selected group by clearing FQ2 and FQ3; updateShowOnlyFQ2 and
     * updateShowOnlyFQ3 do the same for their own flags.
     */
    @OnUpdateState
    static void updateShowOnlyFQ1(StateValue<Boolean> showOnlyFQ1, StateValue<Boolean> showOnlyFQ2, StateValue<Boolean> showOnlyFQ3) {
        showOnlyFQ1.set(true);
        showOnlyFQ2.set(false);
        showOnlyFQ3.set(false);
    }

    @OnUpdateState
    static void updateShowOnlyFQ2(StateValue<Boolean> showOnlyFQ1, StateValue<Boolean> showOnlyFQ2, StateValue<Boolean> showOnlyFQ3) {
        showOnlyFQ1.set(false);
        showOnlyFQ2.set(true);
        showOnlyFQ3.set(false);
    }

    @OnUpdateState
    static void updateShowOnlyFQ3(StateValue<Boolean> showOnlyFQ1, StateValue<Boolean> showOnlyFQ2, StateValue<Boolean> showOnlyFQ3) {
        showOnlyFQ1.set(false);
        showOnlyFQ2.set(false);
        showOnlyFQ3.set(true);
    }

    /**
     * showFQ1, showFQ2 and showFQ3 each select one exclusive group through the matching update
     * method.
     */
    @OnEvent(ClickEvent.class)
    static void showFQ1(ComponentContext c) {
        LancamentoReceita.updateShowOnlyFQ1(c);
    }

    @OnEvent(ClickEvent.class)
    static void showFQ2(ComponentContext c) {
        LancamentoReceita.updateShowOnlyFQ2(c);
    }

    @OnEvent(ClickEvent.class)
    static void showFQ3(ComponentContext c) {
        LancamentoReceita.updateShowOnlyFQ3(c);
    }

    @OnEvent(ClickEvent.class)
    static void onClickTeste(ComponentContext c) {
        Log.d("sena", "Foi");
    }

    /**
     * Panel D's NÃO. It toggles the confirm overlay, then, after the countdown, sets closed on the
     * entry's feed notification, whose document id is movimentacaoId. The entry itself and the
     * card's state stay as they are; only the worker follows a successful write.
     */
    @OnEvent(ClickEvent.class)
    static void onClickRecebNao(ComponentContext c, @FromEvent View view, @Prop String movimentacaoId) {
        LancamentoReceita.updateShowingConfirm(c);
        // CountDownTimer(200, 200) calls onFinish once, 200 ms later, on the creating thread's
        // looper. The write waits for it, so the overlay toggle is processed first.
        new CountDownTimer(200, 200) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // Only a success listener is attached: if the update fails, no worker is enqueued
                // and the overlay stays toggled.
                FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(movimentacaoId).update("closed", true).addOnSuccessListener(aVoid -> {
                    OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                    WorkManager.getInstance().enqueue(work);
                });
            }
        }.start();
    }

    /**
     * Panel D's LEMBRE-ME AMANHÃ. It moves the notification's dtVencimento to the start of the
     * next day in local time and leaves the entry document untouched.
     */
    @OnEvent(ClickEvent.class)
    static void onClickRecebAmanha(ComponentContext c, @FromEvent View view, @Prop String movimentacaoId) {
        LancamentoReceita.updateShowingConfirm(c);
        new CountDownTimer(200, 200) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // The time fields are zeroed before a day is added, so the result is the start of
                // tomorrow, and add rolls months and years over. Example: a tap at 15:42 on the
                // last day of a month gives 00:00:00.000 on the first day of the next.
                Calendar cal_amanha = Calendar.getInstance();
                cal_amanha.set(Calendar.HOUR_OF_DAY, 0);
                cal_amanha.set(Calendar.MINUTE, 0);
                cal_amanha.set(Calendar.SECOND, 0);
                cal_amanha.set(Calendar.MILLISECOND, 0);
                cal_amanha.add(Calendar.DAY_OF_MONTH, 1);
                // On success the worker is enqueued, but the card is not collapsed here, unlike
                // onClickRecebData.
                FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(movimentacaoId).update("dtVencimento", cal_amanha.getTimeInMillis()).addOnSuccessListener(aVoid -> {
                    OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                    WorkManager.getInstance().enqueue(work);
                });
            }
        }.start();
    }

    /**
     * Panel D's LEMBRE-ME EM OUTRA DATA. After the countdown it opens a date picker that starts on
     * today and allows days from tomorrow on. The picked day at 00:00 becomes the notification's
     * dtVencimento, and on success the card collapses and the worker is enqueued. The picker is
     * shown through the fragManager prop, so the parent must supply it for this action.
     */
    @OnEvent(ClickEvent.class)
    static void onClickRecebData(ComponentContext c,
                                 @FromEvent View view,
                                 @Prop String movimentacaoId,
                                 @Prop(optional = true) FragmentManager fragManager) {
        LancamentoReceita.updateShowingConfirm(c);
        new CountDownTimer(200, 200) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Calendar now = Calendar.getInstance();
                now.getTimeInMillis();
                // min is exactly one day after now, so the earliest day the picker offers is
                // tomorrow.
                Calendar min = Calendar.getInstance();
                min.add(Calendar.DAY_OF_MONTH, 1);
                DatePickerDialog dpd = null;

                dpd = DatePickerDialog.newInstance(
                        (view_, year, monthOfYear, dayOfMonth) -> {
                            // The picker's monthOfYear is zero-based like Calendar.MONTH, so it is
                            // passed straight through. The time fields are zeroed so the stored
                            // value is the start of the chosen day.
                            Calendar now_ = Calendar.getInstance();
                            now_.set(Calendar.HOUR_OF_DAY, 0);
                            now_.set(Calendar.MINUTE, 0);
                            now_.set(Calendar.SECOND, 0);
                            now_.set(Calendar.MILLISECOND, 0);
                            now_.set(Calendar.YEAR, year);
                            now_.set(Calendar.MONTH, monthOfYear);
                            now_.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            // The card collapses only inside the success listener, so after a
                            // failed write the confirm overlay remains toggled.
                            FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(movimentacaoId).update("dtVencimento", now_.getTimeInMillis()).addOnSuccessListener(aVoid -> {
                                LancamentoReceita.updateBackToFront(c);
                                OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                                WorkManager.getInstance().enqueue(work);
                            });
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                // setMinDate takes effect before show, so days before tomorrow cannot be chosen in
                // the picker.
                dpd.setMinDate(min);
                dpd.show(fragManager, "Lembre-me em");
            }
        }.start();
    }

    /**
     * Panel C's IGNORAR. It keeps the typed amount as the entry's value and drops the shortfall.
     * Example: valor 100.00 with 80.00 typed stores valor 80.00, precoInfo rebuilt from 80.00 and
     * recebido true, and closes the notification; this handler writes the missing 20.00 nowhere.
     */
    @OnEvent(ClickEvent.class)
    static void onClickNada(ComponentContext c,
                            @FromEvent View view,
                            @Prop String movimentacaoId) {
        // Runs only while part of the value typed for this entry is still owed. With an exact or
        // overpaid amount (pppDouble <= 0), the tap does nothing, including the overlay.
        if (pppDouble > 0 && movimentacaoId.equals(pppLancamentoId)) {
            // Toggled first so the mask starts sliding in while the countdown runs; the mask
            // exists in the tree only because isConfirm was set when a panel was opened.
            LancamentoReceita.updateShowingConfirm(c);
            new CountDownTimer(200, 200) {
                public void onTick(long millisUntilFinished) {

                }
                public void onFinish() {
                    // The entry and its feed notification share the document id movimentacaoId
                    // across the two collections; the other saving handlers address them the same
                    // way.
                    DocumentReference r0 = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(movimentacaoId);
                    DocumentReference r1 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(movimentacaoId);
                    // A WriteBatch commits all its updates together or none of them, so the
                    // entry's new value and the closed notification are applied as one unit.
                    WriteBatch b0 = FirebaseFirestore.getInstance().batch();
                    b0
                            .update(r0, "recebido", true)
                            .update(r0, "valor", pDD)
                            .update(r0, "precoInfo", Funcoes.generatePrecoInfo(pDD))
                            .update(r1, "closed", true);
                    // On success the card collapses and UpdateResumoSaldoWorker is enqueued; on
                    // failure neither happens and the overlay stays.
                    b0.commit().addOnSuccessListener(aVoid -> {
                        LancamentoReceita.updateBackToFront(c);
                        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                        WorkManager.getInstance().enqueue(work);
                    });
                }
            }.start();


        }
    }


    /**
     * Settles at the typed amount even when it exceeds valor, because only the id is checked, not
     * pppDouble. It backs panel Over's NÃO and panel B's CONFIRMA when the amount is overpaid on
     * the last parcel. Example: valor 100.00 with 120.00 typed stores valor 120.00 and marks it
     * recebido.
     */
    @OnEvent(ClickEvent.class)
    static void onClickNada2(ComponentContext c,
                            @FromEvent View view,
                            @Prop String movimentacaoId) {
        // pppLancamentoId starts null and only a keypad OK sets it, so a card whose keypad was
        // never confirmed, or whose result was replaced by a later OK on another card, returns
        // here with no effect.
        if (!movimentacaoId.equals(pppLancamentoId)) return;
        LancamentoReceita.updateShowingConfirm(c);
        new CountDownTimer(200, 200) {
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                DocumentReference r0 = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(movimentacaoId);
                DocumentReference r1 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(movimentacaoId);
                WriteBatch b0 = FirebaseFirestore.getInstance().batch();
                // The varargs form sets recebido, valor and precoInfo on the entry in one update,
                // with the same result as onClickNada's chained calls.
                b0.update(r0, "recebido", true, "valor", pDD, "precoInfo", Funcoes.generatePrecoInfo(pDD))
                        .update(r1, "closed", true);
                b0.commit().addOnSuccessListener(aVoid -> {
                    LancamentoReceita.updateBackToFront(c);
                    OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                    WorkManager.getInstance().enqueue(work);
                });
            }
        }.start();


    }

    /**
     * Panel Over's SIM. It moves the overpayment onto the next parcel by lowering that parcel's
     * value. Example: current valor 100.00, 120.00 typed and next parcel 100.00 give pppDoubleRest
     * 20.00, so the next parcel and its notification become 80.00, while the current entry is
     * marked recebido and closed.
     */
    @OnEvent(ClickEvent.class)
    static void onClickDescontar(ComponentContext c,
                                 @FromEvent View view,
                                 @Prop(optional = true) String categoria,
                                 @Prop String movimentacaoId,
                                 @Prop(optional = true) String proxLancamentoId) {
        // Same id check as onClickNada2. pppDouble is not checked; panel Over, which calls this,
        // is wired only when isOverPaid was set by a negative difference.
        if (!movimentacaoId.equals(pppLancamentoId)) return;
        LancamentoReceita.updateShowingConfirm(c);
        new CountDownTimer(200, 200) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                // The next parcel is read first because the batch writes an absolute value
                // computed from its current valor. If that document does not exist, nothing is
                // written and the card is not collapsed.
                FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(proxLancamentoId).get().addOnSuccessListener(docSnapshot -> {
                    Lancamento documento = docSnapshot.toObject(Lancamento.class);
                    if (docSnapshot.exists()) {
                        double prox_valor = documento.getValor();
                        // Subtracting keeps the two-parcel total: 120.00 paid here plus 80.00 left
                        // equals 100.00 plus 100.00. The current entry's valor is not rewritten,
                        // so it still shows the original 100.00.
                        prox_valor = prox_valor - pppDoubleRest;
                        DocumentReference r0 = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(movimentacaoId);
                        DocumentReference r1 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(movimentacaoId);
                        DocumentReference r2 = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(proxLancamentoId);
                        DocumentReference r3 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(proxLancamentoId);
                        WriteBatch b0 = FirebaseFirestore.getInstance().batch();
                        // Both the next entry and its notification get the new valor, but only the
                        // entry gets a rebuilt precoInfo.
                        b0
                                .update(r0, "recebido", true)
                                .update(r1, "closed", true)
                                .update(r2, "valor", prox_valor, "precoInfo", Funcoes.generatePrecoInfo(prox_valor))
                                .update(r3, "valor", prox_valor);
                        b0.commit().addOnSuccessListener(aVoid -> {
                            LancamentoReceita.updateBackToFront(c);
                            OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                            WorkManager.getInstance().enqueue(work);
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * Panel C's RECEBER EM OUTRA DATA. The user picks a day from tomorrow on and confirms in an
     * alert; the shortfall becomes a new unpaid receita due that day, and the current entry is
     * settled at the typed amount. Example: valor 100.00 with 80.00 typed saves a 20.00 entry and
     * turns the current one into 80.00, recebido.
     */
    @OnEvent(ClickEvent.class)
    static void onClickData(ComponentContext c, @FromEvent View view,
                            @Prop String movimentacaoId,
                            @Prop(optional = true) String categoria,
                            @Prop(optional = true) FragmentManager manager) {
        // Acts only for the card whose keypad was confirmed last and only while a shortfall
        // remains; otherwise the tap does nothing and no picker opens.
        if (pppDouble > 0 && movimentacaoId.equals(pppLancamentoId)) {
            // sdf formats the picked day for the alert text and sdf_ formats today for the new
            // entry's description, both in the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM yyyy");
            SimpleDateFormat sdf_ = new SimpleDateFormat("dd-MM-yyyy");
            Calendar now = Calendar.getInstance();

            // dtNow is captured when the picker opens, so the description carries that day even if
            // the alert is confirmed after midnight.
            long dtNow = now.getTimeInMillis();

            Calendar min = Calendar.getInstance();
            min.add(Calendar.DAY_OF_MONTH, 1);
            DatePickerDialog dpd = null;

            dpd = DatePickerDialog.newInstance(
                    (view_, year, monthOfYear, dayOfMonth) -> {
                        Calendar now_ = Calendar.getInstance();
                        now_.set(Calendar.HOUR_OF_DAY, 0);
                        now_.set(Calendar.MINUTE, 0);
                        now_.set(Calendar.SECOND, 0);
                        now_.set(Calendar.MILLISECOND, 0);
                        now_.set(Calendar.YEAR, year);
                        now_.set(Calendar.MONTH, monthOfYear);
                        now_.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Kept in the shared static so the alert listener and the save below read
                        // it after the picker lambda returns; updateNovaData also mirrors it into
                        // this card's dataNova.
                        pppNovaData = now_.getTimeInMillis();
                        LancamentoReceita.updateNovaData(c);

                        // The listener passed to showSimpleAlert starts the save. The message
                        // shows pppDoubleRest and the picked day, read from the statics when the
                        // message is built.
                        Funcoes.showSimpleAlert(c, "Confirma?", "Receber " + nf.format(pppDoubleRest) + " " + sdf.format(pppNovaData), "CONFIRMA", "CANCELA", true, false, (dialog, result) -> {
                            // Here the overlay toggle and the countdown start only from the
                            // alert's listener, after the day has been picked and the alert
                            // answered, not at the first tap as in the other saving handlers.
                            LancamentoReceita.updateShowingConfirm(c);
                            new CountDownTimer(200, 200) {
                                public void onTick(long millisUntilFinished) {

                                }
                                public void onFinish() {
                                    // The remainder entry is always created with TIPO_RECEITA,
                                    // recebido false, fixa and original false, and qtdRepetir and
                                    // tipoRepetir 0. save() is called separately from the batch
                                    // below, so it is not part of that atomic commit.
                                    Lancamento entrada = new Lancamento();
                                    entrada.setCategoria(categoria);
                                    entrada.setDescricao("Restante  " + sdf_.format(dtNow));
                                    entrada.setDtVencimento(pppNovaData);
                                    entrada.setPrecoInfo(Funcoes.generatePrecoInfo(pppDoubleRest));
                                    entrada.setValor(pppDoubleRest);
                                    entrada.setTipo(Lancamento.TIPO_RECEITA);
                                    entrada.setRecebido(false);
                                    entrada.setFixa(false);
                                    entrada.setOriginal(false);
                                    entrada.setQtdRepetir(0L);
                                    entrada.setTipoRepetir(0L);
                                    entrada.save();

                                    DocumentReference r0 = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(movimentacaoId);
                                    DocumentReference r1 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(movimentacaoId);
                                    WriteBatch b0 = FirebaseFirestore.getInstance().batch();
                                    // The current entry is settled exactly as in onClickNada, at
                                    // pDD; the remainder now lives only in the new entry.
                                    b0
                                            .update(r0, "recebido", true)
                                            .update(r0, "valor", pDD)
                                            .update(r0, "precoInfo", Funcoes.generatePrecoInfo(pDD))
                                            .update(r1, "closed", true);
                                    b0.commit().addOnSuccessListener(aVoid -> {
                                        LancamentoReceita.updateBackToFront(c);
                                        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                                        WorkManager.getInstance().enqueue(work);
                                    });
                                }
                            }.start();
                        });
                    },
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );
            // The picker is shown through the manager prop, which this handler reads;
            // onClickRecebData reads fragManager instead, so a parent using both actions must pass
            // both props.
            dpd.setMinDate(min);
            dpd.show(manager, "Data da Parcela");
        }
    }


    /**
     * Panel C's ADICIONAR À PRÓXIMA PARCELA. It settles the current entry at the typed amount and
     * adds the shortfall to the next parcel. Example: current valor 100.00, 80.00 typed and next
     * parcel 100.00 give a current entry of 80.00, recebido, and a next parcel and notification of
     * 120.00.
     */
    @OnEvent(ClickEvent.class)
    static void onClickProxima(ComponentContext c,
                               @FromEvent View view,
                               @Prop String movimentacaoId,
                               @Prop(optional = true) String proxLancamentoId) {
        if (pppDouble > 0 && movimentacaoId.equals(pppLancamentoId)) {
            LancamentoReceita.updateShowingConfirm(c);
            new CountDownTimer(200, 200) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    // Needs proxLancamentoId; the layout shows this option only when hasNextParcel
                    // is true. If the next document does not exist, nothing is written and the
                    // card stays as it is.
                    FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(proxLancamentoId).get().addOnSuccessListener(docSnapshot -> {
                        Lancamento documento = docSnapshot.toObject(Lancamento.class);
                        if (docSnapshot.exists()) {
                            double prox_valor = documento.getValor();
                            // Adding keeps the two-parcel total: 80.00 here plus 120.00 there
                            // equals the original 100.00 plus 100.00.
                            prox_valor = prox_valor + pppDoubleRest;
                            DocumentReference r0 = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(movimentacaoId);
                            DocumentReference r1 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(movimentacaoId);
                            DocumentReference r2 = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(proxLancamentoId);
                            DocumentReference r3 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(proxLancamentoId);
                            WriteBatch b0 = FirebaseFirestore.getInstance().batch();
                            // One varargs update writes valor, precoInfo and recebido on the
                            // current entry; the next entry and its notification follow in the
                            // same batch.
                            b0.update(r0, "valor", pDD, "precoInfo", Funcoes.generatePrecoInfo(pDD), "recebido", true)
                                    .update(r1, "closed", true)
                                    .update(r2, "valor", prox_valor, "precoInfo", Funcoes.generatePrecoInfo(prox_valor))
                                    .update(r3, "valor", prox_valor);
                            b0.commit().addOnSuccessListener(aVoid -> {
                                LancamentoReceita.updateBackToFront(c);
                                OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                                WorkManager.getInstance().enqueue(work);
                            });
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Handles a tap on the entry row. For an unpaid entry (PG false) it flips touched and
     * showOnlyFQ1 together, so one tap opens the card with the FQ1 row slid in and the next tap
     * closes both. A paid entry opens NovaDespesa or NovaReceita by tipo, passing itemId and pago;
     * any other tipo does nothing.
     */
    @OnEvent(ClickEvent.class)
    static void onClickIni(ComponentContext c, @FromEvent View view,
                           @Prop(optional = true) String itemId, @Prop int tipo, @Prop boolean PG) {
        if (!PG) {
            LancamentoReceita.updateTouch(c);
            // In the FQ1 row, EDITAR always opens the editor. The second text is hidden only for a
            // paid entry that is not parcelada: unpaid and not parcelada, a receita goes to panel
            // A and a despesa is marked paid at once, while parcelada marks paid if unpaid and
            // edits if paid. NÃO RECEBI or NÃO PAGUEI appears only while unpaid and toggles panel
            // D.
            LancamentoReceita.toggleFQ1(c);
        } else {
            if (tipo == Lancamento.TIPO_DESPESA) {
                Intent intent = new Intent(c, NovaDespesa.class);
                intent.putExtra("itemId", itemId);
                intent.putExtra("pago", PG);
                c.startActivity(intent);
            } else if (tipo == Lancamento.TIPO_RECEITA) {
                Intent intent = new Intent(c, NovaReceita.class);
                intent.putExtra("itemId", itemId);
                intent.putExtra("pago", PG);
                c.startActivity(intent);
            }
        }
    }

    /**
     * Opens the editor for tipo whatever PG is, passing itemId and pago; itemId is an optional
     * prop, so the extra can be null.
     */
    @OnEvent(ClickEvent.class)
    static void onClickEdit(ComponentContext c, @FromEvent View view,
                            @Prop(optional = true) String itemId,
                            @Prop int tipo,
                            @Prop boolean PG) {
        if (tipo == Lancamento.TIPO_DESPESA) {
            Intent intent = new Intent(c, NovaDespesa.class);
            intent.putExtra("itemId", itemId);
            intent.putExtra("pago", PG);
            c.startActivity(intent);
        } else if (tipo == Lancamento.TIPO_RECEITA) {
            Intent intent = new Intent(c, NovaReceita.class);
            intent.putExtra("itemId", itemId);
            intent.putExtra("pago", PG);
            c.startActivity(intent);
        }
    }

    /**
     * Same gate as backToPanelC: panel C toggles only while the shared pppDouble shows a
     * shortfall.
     */
    @OnEvent(ClickEvent.class)
    static void onClickC(ComponentContext c, @FromEvent View view) {
        if (pppDouble > 0) {
            LancamentoReceita.updateShowingPanelC(c);
        }
    }

    /**
     * Toggles only showingConfirm; unless isConfirm is already true, the mask is not in the tree
     * and nothing slides in.
     */
    @OnEvent(ClickEvent.class)
    static void onClickD(ComponentContext c, @FromEvent View view) {
        LancamentoReceita.updateShowingConfirm(c);
    }

    /**
     * Panel B's CONFIRMA has four routes: with a next parcel and isOverPaid it comes here and
     * toggles panel Over, which is drawn after B and covers it; with a next parcel and no
     * overpayment it goes to backToPanelC; overpaid on the last parcel it goes to onClickNada2;
     * otherwise to backToPanelC.
     */
    @OnEvent(ClickEvent.class)
    static void onClickOver(ComponentContext c, @FromEvent View view) {
        LancamentoReceita.updateShowingPanelOver(c);
    }

    /**
     * Toggles panel D from the FQ1 row. Unlike the updateBackToPanel methods it leaves isConfirm
     * unchanged, so the card stays at 89 dip.
     */
    @OnEvent(ClickEvent.class)
    static void onClickPanelD(ComponentContext c,
                              @FromEvent View view) {
        LancamentoReceita.updateShowingPanelD(c);
    }

    /**
     * valor is passed so the difference is computed against this card's full value, and
     * movimentacaoId tags the result so only this card's saving handlers accept it.
     */
    @OnEvent(ClickEvent.class)
    static void onClickP(ComponentContext c,
                         @Prop String movimentacaoId,
                         @Prop double valor) {
        ccon = c;
        showDiagSetPreco(movimentacaoId, valor);
    }

    @OnEvent(ClickEvent.class)
    static void onClickN(ComponentContext c,
                         @FromEvent View view,
                         @Prop String movimentacaoId) {
        LancamentoReceita.updateShowingPanelB(c);
    }

    @OnEvent(ClickEvent.class)
    static void onClick(ComponentContext c,
                        @FromEvent View view,
                        @Prop String movimentacaoId) {
        LancamentoReceita.updateShowingPanelA(c);
    }

    /**
     * Marks the entry recebido and closes its notification without touching valor or precoInfo, so
     * the stored amount stays as it was. It backs panel A's SIM and the FQ1 shortcut, so despesa
     * cards reach it too and get the same recebido field.
     */
    @OnEvent(ClickEvent.class)
    static void onClickSIM(ComponentContext c,
                           @FromEvent View view,
                           @Prop String movimentacaoId) {
        LancamentoReceita.updateShowingConfirm(c);
        new CountDownTimer(200, 200) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() {
                DocumentReference r0 = FirebaseFirestore.getInstance().collection("V2_0_LANCAMENTOS").document(movimentacaoId);
                DocumentReference r1 = FirebaseFirestore.getInstance().collection("V2_0_FEED_NOTIFICATIONS").document(movimentacaoId);
                WriteBatch b0 = FirebaseFirestore.getInstance().batch();
                b0.update(r0, "recebido", true)
                        .update(r1, "closed", true);

                b0.commit().addOnSuccessListener(aVoid -> {
                    LancamentoReceita.updateBackToFront(c);
                    OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(UpdateResumoSaldoWorker.class).build();
                    WorkManager.getInstance().enqueue(work);
                });

            }
        }.start();
    }


    /**
     * Used by the back arrows of panels A and D to collapse the card through updateBackToFront.
     */
    @OnEvent(ClickEvent.class)
    static void backToFront(ComponentContext c, @FromEvent View view) {
        LancamentoReceita.updateBackToFront(c);
    }
    /**
     * Used by the RECEBIDO shortcut in the FQ1 row and by panel B's back arrow; it leaves panel A
     * as the only panel shown.
     */
    @OnEvent(ClickEvent.class)
    static void backToPanelA(ComponentContext c, @FromEvent View view) {
        LancamentoReceita.updateBackToPanelA(c);
    }
    /**
     * Used by panel A's NÃO and by the back arrows of panels Over and C, so each of them returns
     * to panel B alone.
     */
    @OnEvent(ClickEvent.class)
    static void backToPanelB(ComponentContext c, @FromEvent View view) {
        LancamentoReceita.updateBackToPanelB(c);
    }
    /**
     * Panel B's CONFIRMA when no overpayment is pending. A shortfall toggles panel C, which covers
     * B; with pppDouble at 0 (an exact amount, or no keypad OK since start) the tap does nothing.
     * It reads the shared value, not this card's. Example: valor 100.00 with 80.00 typed opens C,
     * asking about R$ 20,00.
     */
    @OnEvent(ClickEvent.class)
    static void backToPanelC(ComponentContext c, @FromEvent View view) {
        if (pppDouble > 0) {
            LancamentoReceita.updateShowingPanelC(c);
        }
    }



//////////////////////-------------ON CREATE STATE----------//////////////
///////////////////////////////////////////////////////////////////////////////////////

    @OnCreateInitialState
    static void createInitialState(
            ComponentContext c,
            StateValue<Boolean> showOnlyFQ1,
            StateValue<Boolean> showOnlyFQ2,
            StateValue<Boolean> showOnlyFQ3,
            StateValue<Boolean> touched,
            StateValue<Boolean> isOverPaid,
            StateValue<String> valorAtual,
            StateValue<Long> dataNova,
            StateValue<String> itemAtual,
            StateValue<Boolean> onBackB,
            StateValue<Boolean> isConfirm) {
        // valorAtual and itemAtual start as "R$0,00", the text panels B and C show before any
        // keypad OK. The showingPanel and showingConfirm flags are not among the values set here.
        showOnlyFQ1.set(false);
        showOnlyFQ2.set(false);
        showOnlyFQ3.set(false);
        touched.set(false);
        isOverPaid.set(false);
        onBackB.set(false);
        isConfirm.set(false);
        valorAtual.set("R$0,00");
        dataNova.set(0l);
        itemAtual.set("R$0,00");
    }

    /**
     * Returns the card to its collapsed state: no panel, no FQ1 row and touched false, so the
     * height falls back to 69 dip and the mask leaves the tree. Most saving handlers call it after
     * a successful write, and so do the back arrows of panels A and D.
     */
    @OnUpdateState
    static void updateBackToFront(
            StateValue<Boolean> showingPanelD,
            StateValue<Boolean> showingPanelC,
            StateValue<Boolean> showingPanelA,
            StateValue<Boolean> showOnlyFQ1,
            StateValue<Boolean> showOnlyFQ2,
            StateValue<Boolean> touched,
            StateValue<Boolean> showingPanelB,
            StateValue<Boolean> showingConfirm,
            StateValue<Boolean> isConfirm,
            StateValue<Boolean> showingOver) {
        showingPanelA.set(false);
        showingPanelC.set(false);
        showingPanelD.set(false);
        showingPanelB.set(false);

        showOnlyFQ1.set(false);
        showOnlyFQ2.set(false);
        touched.set(false);

        showingConfirm.set(false);
        isConfirm.set(false);
        showingOver.set(false);
    }


    /**
     * Shows only panel A and sets isConfirm, which raises the card to 168 dip and builds the
     * confirm mask, hidden below, ready for a later showingConfirm toggle.
     */
    @OnUpdateState
    static void updateBackToPanelA(
            StateValue<Boolean> showingPanelA,
            StateValue<Boolean> showingPanelB,
            StateValue<Boolean> showingPanelC,
            StateValue<Boolean> showingPanelD,
            StateValue<Boolean> showingOver,
            StateValue<Boolean> showingConfirm,
            StateValue<Boolean> isConfirm) {
        showingPanelA.set(true);
        showingPanelB.set(false);
        showingPanelC.set(false);
        showingPanelD.set(false);
        showingOver.set(false);
        showingConfirm.set(false);
        isConfirm.set(true);
    }

    /**
     * Same pattern as updateBackToPanelA, with panel B as the only panel shown.
     */
    @OnUpdateState
    static void updateBackToPanelB(
            StateValue<Boolean> showingPanelA,
            StateValue<Boolean> showingPanelB,
            StateValue<Boolean> showingPanelC,
            StateValue<Boolean> showingPanelD,
            StateValue<Boolean> showingOver,
            StateValue<Boolean> showingConfirm,
            StateValue<Boolean> isConfirm) {
        showingPanelA.set(false);
        showingPanelB.set(true);
        showingPanelC.set(false);
        showingPanelD.set(false);
        showingOver.set(false);
        showingConfirm.set(false);
        isConfirm.set(true);
    }


    /**
     * Same pattern as updateBackToPanelA, with panel C as the only panel shown.
     */
    @OnUpdateState
    static void updateBackToPanelC(
            StateValue<Boolean> showingPanelA,
            StateValue<Boolean> showingPanelB,
            StateValue<Boolean> showingPanelC,
            StateValue<Boolean> showingPanelD,
            StateValue<Boolean> showingOver,
            StateValue<Boolean> showingConfirm,
            StateValue<Boolean> isConfirm) {
        showingPanelA.set(false);
        showingPanelB.set(false);
        showingPanelC.set(true);
        showingPanelD.set(false);
        showingOver.set(false);
        showingConfirm.set(false);
        isConfirm.set(true);
    }

    /**
     * Same pattern as updateBackToPanelA, with panel Over as the only panel shown.
     */
    @OnUpdateState
    static void updateBackToPanelOver(
            StateValue<Boolean> showingPanelA,
            StateValue<Boolean> showingPanelB,
            StateValue<Boolean> showingPanelC,
            StateValue<Boolean> showingPanelD,
            StateValue<Boolean> showingOver,
            StateValue<Boolean> showingConfirm,
            StateValue<Boolean> isConfirm) {
        showingPanelA.set(false);
        showingPanelB.set(false);
        showingPanelC.set(false);
        showingPanelD.set(false);
        showingOver.set(true);
        showingConfirm.set(false);
        isConfirm.set(true);
    }


    /**
     * The single-flag toggles below flip one flag and leave the other panels and isConfirm as they
     * are, so the panel they open layers over others by child order.
     */
    @OnUpdateState
    static void updateShowingPanelA(
            StateValue<Boolean> showingPanelA) {

        showingPanelA.set(!showingPanelA.get());
    }

    @OnUpdateState
    static void updateShowingPanelB(
            StateValue<Boolean> showingPanelB) {

        showingPanelB.set(!showingPanelB.get());
    }

    @OnUpdateState
    static void updateShowingPanelC(
            StateValue<Boolean> showingPanelC) {

        showingPanelC.set(!showingPanelC.get());
    }

    @OnUpdateState
    static void updateShowingPanelD(
            StateValue<Boolean> showingPanelD) {

        showingPanelD.set(!showingPanelD.get());
    }

    @OnUpdateState
    static void updateShowingPanelOver(
            StateValue<Boolean> showingOver) {

        showingOver.set(!showingOver.get());
    }

    /**
     * The saving handlers toggle this once to slide the mask in, and updateBackToFront clears it
     * later. The mask exists only while isConfirm is true.
     */
    @OnUpdateState
    static void updateShowingConfirm(
            StateValue<Boolean> showingConfirm) {

        showingConfirm.set(!showingConfirm.get());
    }

    /**
     * Toggles panel B, with the same effect as updateShowingPanelB.
     */
    @OnUpdateState
    static void updateState(
            StateValue<Boolean> showingPanelB) {

        showingPanelB.set(!showingPanelB.get());
    }


    /**
     * The statics are read when Litho applies the queued update, so the card shows the values ppp
     * and pRest hold at that moment.
     */
    @OnUpdateState
    static void updateDisplayValue(
            StateValue<String> valorAtual,
            StateValue<String> itemAtual) {
        valorAtual.set(ppp);
        itemAtual.set(pRest);
    }

    @OnUpdateState
    static void updateShowingRecPGTO(
            StateValue<Boolean> showingPanelA) {
        showingPanelA.set(!showingPanelA.get());
    }

    /**
     * Sets the flag from the sign of pppDouble, so it must run after that is assigned.
     */
    @OnUpdateState
    static void updateIsOverPaid(
            StateValue<Boolean> isOverPaid) {
        // Example: valor 100.00 with 120.00 typed gives pppDouble -20.00, so isOverPaid becomes
        // true and panel B's CONFIRMA takes an overpayment route.
        isOverPaid.set(pppDouble < 0);
    }

    @OnUpdateState
    static void updateNovaData(
            StateValue<Long> dataNova
    ) {
        // Only mirrors the static; onClickData reads pppNovaData itself when it saves.
        dataNova.set(pppNovaData);
    }

    /**
     * Lists every transitionKey used in the layout, so the entry row, the FQ1 group, each panel
     * and the mask animate their layout properties with a spring that does not overshoot whenever
     * a flag moves them between TOP 100% and 0.
     */
    @OnCreateTransition
    static Transition onCreateTransition(ComponentContext c) {

        return Transition.create("panel1", "panel2", "FQ1",
                "panelA", "panelB", "panelC", "panelD", "panelConfirm", "panelOver")
                .animate(
                        AnimatedProperties.AUTO_LAYOUT_PROPERTIES
                )
                .animator(Transition.SPRING_WITHOUT_OVERSHOOT);
    }


    /**
     * Keypad dialog for the amount actually received for the entry movimentacaoId; valorAtual is
     * the entry's full value. On OK, the typed amount, its difference from valorAtual and their
     * formatted forms are written to the shared static fields and pushed into state. onClickP must
     * have set ccon first, because the dialog is inflated and shown through it.
     */
    private static void showDiagSetPreco(String movimentacaoId, double valorAtual) {
        // Each opening starts from zero cents. The leading "0" stays while the dialog is open,
        // because backspace stops once the value is 0.
        dispString = "0";

        LayoutInflater inflater = (LayoutInflater) ccon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View setPrecoLayout = inflater.inflate(R.layout.dialog_set_preco, null);
        // A local format with exactly two decimals, separate from the shared static nf, so the
        // dialog's display does not depend on the last layout.
        NumberFormat nf = NumberFormat.getCurrencyInstance(new java.util.Locale("pt", "BR"));
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        TextView dig7 = setPrecoLayout.findViewById(R.id.dig7);
        TextView dig8 = setPrecoLayout.findViewById(R.id.dig8);
        TextView dig9 = setPrecoLayout.findViewById(R.id.dig9);
        TextView dig4 = setPrecoLayout.findViewById(R.id.dig4);
        TextView dig5 = setPrecoLayout.findViewById(R.id.dig5);
        TextView dig6 = setPrecoLayout.findViewById(R.id.dig6);
        TextView dig1 = setPrecoLayout.findViewById(R.id.dig1);
        TextView dig2 = setPrecoLayout.findViewById(R.id.dig2);
        TextView dig3 = setPrecoLayout.findViewById(R.id.dig3);
        TextView dig0 = setPrecoLayout.findViewById(R.id.dig0);
        RelativeLayout backspace = setPrecoLayout.findViewById(R.id.backspace);
        final TextView dispPreco = setPrecoLayout.findViewById(R.id.dispPreco);

        // Each digit key appends its own trimmed label text, so every key's label must be a single
        // digit for the value to stay correct.
        for (TextView tempV : new TextView[]{dig0, dig1, dig2, dig3, dig4, dig5, dig6, dig7, dig8, dig9}) {
            tempV.setOnClickListener(v -> {
                // Input stops once the cents value reaches 1,000,000, so the largest amount is
                // 9,999,999 cents, R$ 99.999,99. Example: keys 1, 2, 5 and 0 make "01250", shown
                // as R$ 12,50.
                if (Integer.valueOf(dispString) < 1000000) {
                    dispString += tempV.getText().toString().trim();
                    dispPreco.setText(nf.format((float) Integer.valueOf(dispString) / 100));
                }
            });
        }

        backspace.setOnClickListener(v -> {
            // Removes the last digit only while the value is above zero: "01250" becomes "0125"
            // (R$ 1,25) and "01" becomes "0". A zero key pressed first gives "00", which backspace
            // cannot shorten because its value is 0.
            if (Integer.valueOf(dispString) > 0 && !dispString.equals("")) {
                dispString = dispString.substring(0, dispString.length() - 1);
                dispPreco.setText(nf.format((float) Integer.valueOf(dispString) / 100));
            }
        });

        AlertDialog.Builder adb = new AlertDialog.Builder(ccon);
        adb.setView(setPrecoLayout);
        // The positive button gets a null listener here and its real one after show(), because
        // getButton returns the button only once the dialog is shown. A listener set this way does
        // not dismiss the dialog by itself, so each branch calls ad.dismiss().
        adb.setPositiveButton("OK", null);
        adb.setNegativeButton("Cancelar", (dialog, which) -> dialog.dismiss());
        AlertDialog ad = adb.create();
        ad.show();
        ad.getWindow().setLayout(Funcoes.getPixels(1, 280), Funcoes.getPixels(1, 420));

        Button button = ad.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(view -> {
            // OK with the untouched "0" only closes, leaving every static from the previous
            // confirmation in place, as Cancel does. "00", a typed zero, passes and records an
            // amount of 0.
            if (!dispString.equals("0")) {
                // ppp, pDD and pppDouble all come from the same cents string. Example: valorAtual
                // 150.00 with "012000" typed gives ppp "R$ 120,00", pDD 120.00 and pppDouble
                // 30.00, while "018000" gives pppDouble -30.00.
                ppp = nf.format(Double.valueOf(dispString) / 100);

                pDD = Double.valueOf(dispString) / 100;
                pppDouble = Double.valueOf(dispString) / 100;
                // The difference uses this call's valorAtual parameter, the card's valor when the
                // keypad opened, not any state.
                pppDouble = valorAtual - pppDouble;
                double showOn = Double.valueOf(pppDouble);
                // A negative difference is an overpayment: its magnitude is kept for display
                // (-20.00 becomes 20.00).
                if (showOn < 0) {
                    showOn = showOn * -1;
                }
                pRest = nf.format(showOn);
                pppDoubleRest = showOn;
                // Until a first OK runs here, pppLancamentoId is null, and no card's id check in
                // the saving handlers passes.
                pppLancamentoId = movimentacaoId;

                // Copies ppp and pRest into the valorAtual and itemAtual state that panels B and C
                // display. This goes through ccon, so it reaches the card whose keypad was opened.
                // It runs before updateIsOverPaid, whose new layout resets ppp to "0".
                LancamentoReceita.updateDisplayValue(ccon);
                // isOverPaid is set from the sign on every amount, so a later lower amount clears
                // it.
                LancamentoReceita.updateIsOverPaid(ccon);
                ad.dismiss();
            } else ad.dismiss();
        });
    }
}
