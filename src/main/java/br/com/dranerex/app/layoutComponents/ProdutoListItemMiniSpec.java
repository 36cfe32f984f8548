/*
 * Builds a fixed-width product tile: a 104dp column with 6dp padding on every side, a 92dp square
 * thumbnail with 10dp rounded corners, then the name and the code in the asap font. The thumbnail
 * URL, name and code all come from the Produto prop, which must not be null because its getters
 * are called directly.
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
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaEdge;

/**
 * Miniatura de produto para o carrossel de mais vendidos: foto, nome (até duas linhas) e código.
 */
@LayoutSpec
public class ProdutoListItemMiniSpec {

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c, @Prop Produto produto) {

        // getIdentifier returns 0 when no font named asap exists, so that resource must be present
        // for getFont to succeed.
        Typeface font = ResourcesCompat.getFont(c, c.getResources().getIdentifier("asap", "font", c.getPackageName()));

        // 104dp minus 6dp on each side leaves 92dp, exactly the thumbnail width. The image fills
        // the inner width, and the name wraps within it, up to two lines and then an ellipsis.
        return Column.create(c)
                .widthDip(104)
                .paddingDip(YogaEdge.ALL, 6)
                .child(PicassoImage.create(c)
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
                        .textColorRes(R.color.colorSecundaryText)
                        .text(produto.getCodigoHinode()))
                .build();
    }
}
