/*
 * Renders a rounded full-width card with a title from txtMes and three two-row groups for saldo,
 * receitas and despesas. Each group has a main line with its current amount and a smaller line
 * with the matching Prev amount. The six doubles are turned into Brazilian-Portuguese currency
 * strings before the tree is built. Each row puts a label at its start and the formatted value at
 * its end.
 */
package br.com.dranerex.app.layoutComponents;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.R;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Card;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Layout spec whose static onCreateLayout receives the props from CardSaldo.onCreateLayout in the
 * order declared here.
 */
@LayoutSpec
public class CardSaldoSpec {

    /**
     * Rebuilds the whole tree, formatter and font included, on every call. Nothing is cached
     * between layouts.
     */
    @OnCreateLayout
    static Component onCreateLayout(
            ComponentContext c,
            @Prop double saldo,
            @Prop double receitas,
            @Prop double despesas,
            @Prop double saldoPrev,
            @Prop double receitasPrev,
            @Prop double despesasPrev,
            @Prop String txtMes
    ) {
        // A currency formatter for Portuguese in Brazil, with a real sign, dot grouping and two
        // decimals after a comma. For example, 1234.5 is shown with the digits 1.234,50.
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        // val holds saldo and is shown in the large top row of the first group.
        String val = formatter.format(saldo);
        // val2 holds receitas and is shown on the main row of the second group.
        String val2 = formatter.format(receitas);
        // val3 holds despesas and is shown on the main row of the third group.
        String val3 = formatter.format(despesas);
        // val4 holds saldoPrev and is shown on the small second row of the first group.
        String val4 = formatter.format(saldoPrev);
        // val5 holds receitasPrev and is shown on the small row of the second group.
        String val5 = formatter.format(receitasPrev);
        // val6 holds despesasPrev and is shown on the last row of the card.
        String val6 = formatter.format(despesasPrev);
        // Looked up by resource name on each layout; getIdentifier gives 0 when the package has no
        // font resource of that name. The same typeface is applied to every text in the card.
        Typeface roboto = ResourcesCompat.getFont(c, c.getResources().getIdentifier("roboto_medium", "font", c.getPackageName()));
        // Main rows use 24dp text for the first group and 18dp for the other two, and every Prev
        // row uses 12dp. Each group shares one color for label and value. Top margins of 4, 8 and
        // 8 separate the groups, and only the last row adds 8dp bottom padding. SPACE_BETWEEN with
        // two children pushes them to opposite ends: in a 300dp row with a 60dp label and a 100dp
        // value, the 140dp left over sits between them. FLEX_END on a value aligns it to the
        // bottom of its row.
        return Column.create(c)
                .paddingDip(YogaEdge.ALL, 16)
                .child(
                        Card.create(c)
                                .widthPercent(100)
                                .cornerRadiusDip(24)
                                .cardBackgroundColorRes(R.color.corBranca)
                                .clippingColorRes(R.color.branco_bg)
                                .alignSelf(YogaAlign.CENTER)
                                .content(
                                        Column.create(c)
                                                .paddingDip(YogaEdge.ALL, 14)
                                                .widthPercent(100)
                                                .heightPercent(100)
                                                .child(Text.create(c).marginDip(YogaEdge.BOTTOM, 8).textSizeDip(14).typeface(roboto).textColorRes(R.color.filter_label_selected).text(txtMes))
                                                .child(
                                                        Column.create(c)
                                                                .child(
                                                                        Row.create(c)
                                                                                .marginDip(YogaEdge.TOP, 4)
                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .textSizeDip(24)
                                                                                                .textColorRes(R.color.cor_tipo_rede)
                                                                                                .typeface(roboto)
                                                                                                .text("Saldo")
                                                                                )
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .textSizeDip(24)
                                                                                                .textColorRes(R.color.cor_tipo_rede)
                                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                                                .typeface(roboto)
                                                                                                .text(val)
                                                                                )

                                                                )
                                                                .child(Row.create(c)
                                                                        .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                        .child(
                                                                                Text.create(c)
                                                                                        .textSizeDip(12)
                                                                                        .textColorRes(R.color.cor_tipo_rede)
                                                                                        .typeface(roboto)
                                                                                        .text("Saldo Previsto")
                                                                        )
                                                                        .child(Text.create(c)
                                                                                .textSizeDip(12)
                                                                                .textColorRes(R.color.cor_tipo_rede)
                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                                .typeface(roboto)
                                                                                .text(val4)
                                                                        )
                                                                )
                                                )
                                                .child(
                                                        Column.create(c)
                                                                .child(
                                                                        Row.create(c)
                                                                                .marginDip(YogaEdge.TOP, 8)
                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .textSizeDip(18)
                                                                                                .textColorRes(R.color.corVerde)
                                                                                                .typeface(roboto)
                                                                                                .text("Receitas")
                                                                                )
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .textSizeDip(18)
                                                                                                .textColorRes(R.color.corVerde)
                                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                                                .typeface(roboto)
                                                                                                .text(val2)
                                                                                )

                                                                )
                                                                .child(Row.create(c)
                                                                        .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                        .child(Text.create(c)
                                                                                .textSizeDip(12)
                                                                                .textColorRes(R.color.corVerde)
                                                                                .typeface(roboto)
                                                                                .text("Receitas Previstas")
                                                                        )
                                                                        .child(Text.create(c)
                                                                                .textSizeDip(12)
                                                                                .textColorRes(R.color.corVerde)
                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                                .typeface(roboto)
                                                                                .text(val5)
                                                                        )
                                                                )
                                                )
                                                .child(
                                                        Column.create(c)
                                                                .child(
                                                                        Row.create(c)
                                                                                .marginDip(YogaEdge.TOP, 8)
                                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .textSizeDip(18)
                                                                                                .textColorRes(R.color.colorNegative)
                                                                                                .typeface(roboto)
                                                                                                .text("Despesas")
                                                                                )
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .textSizeDip(18)
                                                                                                .textColorRes(R.color.colorNegative)
                                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                                                .typeface(roboto)
                                                                                                .text(val3)
                                                                                )

                                                                )
                                                                .child(Row.create(c)
                                                                        .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                        .paddingDip(YogaEdge.BOTTOM, 8)
                                                                        .child(Text.create(c)
                                                                                .textSizeDip(12)
                                                                                .textColorRes(R.color.colorNegative)
                                                                                .typeface(roboto)
                                                                                .text("Despesas Previstas")
                                                                        )
                                                                        .child(Text.create(c)
                                                                                .textSizeDip(12)
                                                                                .textColorRes(R.color.colorNegative)
                                                                                .alignSelf(YogaAlign.FLEX_END)
                                                                                .typeface(roboto)
                                                                                .text(val6)
                                                                        )
                                                                )
                                                )
                                )
                )

                .build();
    }
}
