/*
 * Builds one row of the A-to-Z product list. It is a white, full-width column that may start with
 * a letter header, followed by a row with a 56dp rounded thumbnail and a text column for name,
 * olfactory family and code. The header depends on the uppercased initials of the product name and
 * of lastLetra, so the caller must pass the previous product's initial. Fonts are looked up by
 * resource name on every layout. produto must not be null, because its getters are called without
 * checks.
 */
package br.com.dranerex.app.layoutComponents;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.R;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.RoundCornersTransformation;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;

/**
 * Linha de produto do mapa olfativo de A a Z: foto, nome, família olfativa e código. Quando a
 * primeira letra do nome muda em relação a lastLetra, a letra aparece como cabeçalho.
 */
@LayoutSpec
public class ProdutoListItemMiniMapaOlfativoAZSpec {

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c, @Prop String lastLetra, @Prop Produto produto) {

        // getIdentifier returns 0 for a missing name, so resources named asap and allerta must
        // exist in the font folder for getFont to find them.
        Typeface font = ResourcesCompat.getFont(c, c.getResources().getIdentifier("asap", "font", c.getPackageName()));
        Typeface fontLetra = ResourcesCompat.getFont(c, c.getResources().getIdentifier("allerta", "font", c.getPackageName()));

        String letra = primeiraLetra(produto.getNome());
        // Example: lastLetra "a" with name "Amor" gives "A" equal to "A", so no header. Name
        // "Brisa" gives "B", so the header shows "B". The first item's lastLetra "" never matches
        // a letter. A null or empty name gives "" and never shows a header. Case does not matter,
        // because both sides are uppercased.
        boolean novaLetra = !letra.isEmpty() && !letra.equals(primeiraLetra(lastLetra));

        // Group "Floral" with subgroup "Frutado" gives "Floral · Frutado". A null group with
        // subgroup "Frutado" gives "Frutado". Both null give "".
        String familia = produto.getGrupoOlfativo() == null ? "" : produto.getGrupoOlfativo();
        if (produto.getSubGrupoOlfativo() != null) {
            familia = familia.isEmpty() ? produto.getSubGrupoOlfativo() : familia + " · " + produto.getSubGrupoOlfativo();
        }

        Column.Builder coluna = Column.create(c)
                .widthPercent(100)
                .backgroundRes(R.color.corBranca);
        // The header shows the uppercased initial, not the raw lastLetra.
        if (novaLetra) {
            coluna.child(Text.create(c)
                    .paddingDip(YogaEdge.TOP, 16)
                    .paddingDip(YogaEdge.LEFT, 16)
                    .paddingDip(YogaEdge.START, 16)
                    .typeface(fontLetra)
                    .textSizeDip(22)
                    .textColorRes(R.color.colorSecundaryText)
                    .text(letra));
        }

        // The corner radius is 8dp converted to pixels. The name can use two lines, then ends with
        // an ellipsis. The code text is passed to Text as returned.
        return coluna
                .child(Row.create(c)
                        .paddingDip(YogaEdge.ALL, 8)
                        .paddingDip(YogaEdge.LEFT, 16)
                        .paddingDip(YogaEdge.START, 16)
                        .alignItems(YogaAlign.CENTER)
                        .child(PicassoImage.create(c)
                                .widthDip(56)
                                .heightDip(56)
                                .transformation(new RoundCornersTransformation(Funcoes.getPixels(TypedValue.COMPLEX_UNIT_DIP, 8f), 2))
                                .imageUrl(produto.getImgThumbUrl())
                                .build())
                        .child(Column.create(c)
                                .paddingDip(YogaEdge.LEFT, 12)
                                .paddingDip(YogaEdge.START, 12)
                                .paddingDip(YogaEdge.RIGHT, 16)
                                .paddingDip(YogaEdge.END, 16)
                                .child(Text.create(c)
                                        .typeface(font)
                                        .textSizeDip(14)
                                        .maxLines(2)
                                        .ellipsize(TextUtils.TruncateAt.END)
                                        .textColorRes(R.color.colorBlackGray)
                                        .text(produto.getNome()))
                                .child(Text.create(c)
                                        .typeface(font)
                                        .textSizeDip(11)
                                        .textColorRes(R.color.colorSecundaryText)
                                        .text(familia))
                                .child(Text.create(c)
                                        .typeface(font)
                                        .textSizeDip(11)
                                        .textColorRes(R.color.borderColorDark)
                                        .text(produto.getCodigoHinode()))))
                .build();
    }

    /** Primeira letra em maiúscula, ou "" para texto nulo ou vazio. */
    private static String primeiraLetra(String texto) {
        // Upper-casing uses the default locale, so "ébano" gives "É". The whole result is one
        // UTF-16 char.
        return texto == null || texto.isEmpty() ? "" : texto.substring(0, 1).toUpperCase();
    }
}
