/*
 * Builds a 104dp-wide product tile for a family card. It holds a one-line subgroup label, a 2dp
 * rule, a 92dp rounded thumbnail, the name and the code. The caller must give each tile the
 * subgroup of the tile before it as lastSubGrupo; comparing the two decides whether the label and
 * rule are drawn. secundaryColor is a color resource id, used for the label, the rule and the
 * code.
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
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.SolidColor;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaEdge;

/**
 * Miniatura de produto do mapa olfativo. Quando o sub-grupo olfativo muda em relação ao item
 * anterior (lastSubGrupo), o nome do sub-grupo aparece em cima, na cor secundária da família; nos
 * demais itens fica um espaço do mesmo tamanho, para as fotos ficarem alinhadas.
 */
@LayoutSpec
public class ProdutoListItemMiniMapaOlfativoSpec {

    @OnCreateLayout
    static Component onCreateLayout(
            ComponentContext c,
            @Prop Produto produto,
            @Prop int secundaryColor,
            @Prop String lastSubGrupo) {

        Typeface font = ResourcesCompat.getFont(c, c.getResources().getIdentifier("asap", "font", c.getPackageName()));

        String subGrupo = produto.getSubGrupoOlfativo();
        // The comparison is case-sensitive. With lastSubGrupo "Frutado", a subgroup of "Frutado"
        // gives false and "Cítrico" gives true. A null subgroup is always false, and a null
        // lastSubGrupo with a non-null subgroup is true.
        boolean novoSubGrupo = subGrupo != null && !subGrupo.equals(lastSubGrupo);

        // When hidden, the label becomes a single space and the rule is painted corBranca instead
        // of being removed, so every tile keeps the same height. The 104dp width minus 6dp padding
        // on each side leaves 92dp, which equals the thumbnail width.
        return Column.create(c)
                .widthDip(104)
                .paddingDip(YogaEdge.ALL, 6)
                .child(Text.create(c)
                        .typeface(font)
                        .textSizeDip(11)
                        .textStyle(Typeface.BOLD)
                        .maxLines(1)
                        .ellipsize(TextUtils.TruncateAt.END)
                        .textColorRes(secundaryColor)
                        .text(novoSubGrupo ? subGrupo.toUpperCase() : " "))
                .child(SolidColor.create(c)
                        .widthPercent(100)
                        .heightDip(2)
                        .colorRes(novoSubGrupo ? secundaryColor : R.color.corBranca))
                .child(PicassoImage.create(c)
                        .marginDip(YogaEdge.TOP, 6)
                        .widthDip(92)
                        .heightDip(92)
                        .transformation(new RoundCornersTransformation(Funcoes.getPixels(TypedValue.COMPLEX_UNIT_DIP, 10f), 2))
                        .imageUrl(produto.getImgThumbUrl())
                        .build())
                .child(Text.create(c)
                        .paddingDip(YogaEdge.TOP, 4)
                        .typeface(font)
                        .textSizeDip(11)
                        .maxLines(2)
                        .ellipsize(TextUtils.TruncateAt.END)
                        .textColorRes(R.color.colorBlackGray)
                        .text(produto.getNome()))
                .child(Text.create(c)
                        .typeface(font)
                        .textSizeDip(10)
                        .textColorRes(secundaryColor)
                        .text(produto.getCodigoHinode()))
                .build();
    }
}
