/*
 * The layout spec behind AtividadeListItemMini. It builds a padded column that holds a shadowed
 * row with a rounded image loaded from the ImageLink's image URL. A click on the column opens the
 * link's URL with an ACTION_VIEW intent.
 */
package br.com.dranerex.app.layoutComponents;

import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;

import br.com.dranerex.app.objeto.ImageLink;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.RoundCornersTransformation;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.OnEvent;
import com.facebook.litho.annotations.Prop;

import static com.facebook.yoga.YogaEdge.BOTTOM;
import static com.facebook.yoga.YogaEdge.END;
import static com.facebook.yoga.YogaEdge.LEFT;
import static com.facebook.yoga.YogaEdge.RIGHT;
import static com.facebook.yoga.YogaEdge.START;
import static com.facebook.yoga.YogaEdge.TOP;
import static com.facebook.yoga.YogaJustify.FLEX_START;

@LayoutSpec(events = { ClickEvent.class} )

public class AtividadeListItemMiniSpec {

    // Padding is 8 dip on every edge, set on both START/END and LEFT/RIGHT. The image is 220 dip
    // wide with aspect ratio 2.0, so it is 110 dip tall. The 10 dip corner radius is converted to
    // pixels before the transformation gets it. The click handler comes from the component class
    // so that clicks return through its dispatchOnEvent.
    @OnCreateLayout
    static Component onCreateLayout(ComponentContext context, @Prop ImageLink imageLink) {
        return Column.create(context)
                .clickHandler(AtividadeListItemMini.onClickLink(context))
                .paddingDip(TOP, 8)
                .paddingDip(START, 8)
                .paddingDip(LEFT, 8)
                .paddingDip(END,8)
                .paddingDip(RIGHT, 8)
                .paddingDip(BOTTOM,8)
                .justifyContent(FLEX_START)
                .child( Row.create(context) .shadowElevationDip(8)
                        .child(PicassoImage.create(context)
                        .aspectRatio(2.0f)
                        .widthDip(220)
                        .transformation(new RoundCornersTransformation(Funcoes.getPixels(TypedValue.COMPLEX_UNIT_DIP,10f),2))
                        .imageUrl(imageLink.getImgUrl())
                        .build()))
                .build();
    }

    // Litho injects the prop from the clicked component. getLink is parsed as a Uri and handed to
    // the system as a view intent, so the activity that opens it depends on the URL's scheme.
    @OnEvent(ClickEvent.class)
    static void onClickLink(ComponentContext c, @Prop ImageLink imageLink) {
        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( imageLink.getLink() )  ) );
    }



}
