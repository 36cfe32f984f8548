/*
 * Lays out a square business card over a chosen background, inside a column with 16dp padding.
 * Without a perfil, only the empty background card is drawn. With one, three children are stacked
 * and spread over the height. At the top sit the name and optional graduation title beside the
 * photo and optional pin. In the middle is a fixed title line, and at the bottom the contacts
 * beside a logo. CardContentPerfilSpec.isFullLayout switches margins, alignment and the title size
 * between two variants.
 */
package br.com.dranerex.app.layoutComponents;

import android.graphics.Typeface;
import android.text.Layout;

import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.R;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.RoundCornersTransformation;

import com.facebook.litho.Border;
import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Image;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;

/**
 * Cartão de visitas da tela de Perfil: o mesmo desenho do CardContentPerfil, sem os botões de
 * editar e compartilhar (que dependem da MainActivity). Sem perfil mostra o cartão vazio.
 */
@LayoutSpec
public class CardVisitasSpec {

    @OnCreateLayout
    static Component onCreateLayout(ComponentContext c, @Prop(optional = true) Profile perfil) {

        // fontes
        Typeface roboto_light = ResourcesCompat.getFont(c, c.getResources().getIdentifier("roboto_light", "font", c.getPackageName()));
        Typeface caveat_bold = ResourcesCompat.getFont(c, c.getResources().getIdentifier("caveat_bold", "font", c.getPackageName()));
        Typeface allerta = ResourcesCompat.getFont(c, c.getResources().getIdentifier("allerta", "font", c.getPackageName()));
        Typeface basic = ResourcesCompat.getFont(c, c.getResources().getIdentifier("basic", "font", c.getPackageName()));

        // fundo escolhido pelo usuário, bg_bus_card_01 por padrão
        String fundo = perfil != null && perfil.getBackground() != null && !perfil.getBackground().equals("")
                ? perfil.getBackground() : "bg_bus_card_01";

        // cartão quadrado com a largura da tela
        Column.Builder cartao = Column.create(c)
                .widthPercent(100)
                .aspectRatio(1f)
                .background(CardContentPerfilSpec.getImgBgInt(c, fundo))
                .justifyContent(YogaJustify.SPACE_BETWEEN)
                .paddingDip(YogaEdge.ALL, 21);

        // Every child that depends on perfil is added inside this block, so a null perfil leaves
        // cartao with only its background and padding.
        if (perfil != null) {
            // full is computed once and drives four choices below: a contacts bottom margin of 0
            // or 90dp, a centred or normal title, a title size of 21 or 16dp, and centre or
            // baseline alignment for the bottom row.
            boolean full = CardContentPerfilSpec.isFullLayout(perfil);

            // nome e graduação à esquerda, foto e pin à direita
            Column.Builder nome = Column.create(c)
                    .child(
                            Text.create(c)
                                    .paddingDip(YogaEdge.END, 4)
                                    .paddingDip(YogaEdge.RIGHT, 4)
                                    .text(perfil.getNome() != null ? Funcoes.createNickName(perfil.getNome()) + " " : "")
                                    .textSizeDip(28)
                                    .typeface(caveat_bold)
                    );
            // The photo is 80dp, and its border radius of 40dp is half that side, which makes the
            // border round. The negative 20dp right and end margins let the photo extend into the
            // card's padding.
            Row.Builder foto = Row.create(c)
                    .alignItems(YogaAlign.BASELINE)
                    .child(
                            PicassoImage.create(c)
                                    .imageUrl(perfil.getImgThumbUrl())
                                    .widthDip(80)
                                    .heightDip(80)
                                    .marginDip(YogaEdge.RIGHT, -20)
                                    .marginDip(YogaEdge.END, -20)
                                    .transformation(new RoundCornersTransformation(Funcoes.getPixels(1, 160), 2))
                                    .border(Border.create(c)
                                            .widthDip(YogaEdge.ALL, 2)
                                            .colorRes(YogaEdge.ALL, R.color.branco_bg)
                                            .radiusDip(40)
                                            .build())
                    );
            // A graduation adds two children at once: its title under the name and its pin
            // drawable beside the photo. When there is no graduation, both are omitted.
            if (perfil.getGraduacao() != null) {
                nome.child(
                        Text.create(c)
                                .paddingDip(YogaEdge.START, 8)
                                .paddingDip(YogaEdge.LEFT, 8)
                                .text(perfil.getGraduacao().getTitulo())
                                .textSizeDip(12)
                                .typeface(roboto_light)
                );
                foto.child(
                        Image.create(c)
                                .widthDip(40)
                                .heightDip(40)
                                .drawableRes(perfil.getGraduacao().getPinThumb(c))
                );
            }

            // contatos
            Column.Builder contatos = Column.create(c)
                    .marginDip(YogaEdge.BOTTOM, full ? 0 : 90)
                    .child(
                            Text.create(c)
                                    .text(perfil.getTelefone() != null && !perfil.getTelefone().equals("") ? perfil.getTelefone() : "(00) 00000-0000")
                                    .textSizeDip(18)
                                    .typeface(roboto_light)
                    )
                    .child(
                            Text.create(c)
                                    .text(perfil.getEmail() != null ? perfil.getEmail() : "")
                                    .textSizeDip(14)
                                    .typeface(roboto_light)
                    );
            // The phone line above falls back to a placeholder number and the email to an empty
            // string. Social rows, by contrast, appear only for non-null, non-empty ids, each as a
            // 16dp icon with the id beside it.
            if (perfil.getInstagramId() != null && !perfil.getInstagramId().equals("")) {
                contatos.child(
                        Row.create(c)
                                .child(Image.create(c).drawableRes(R.drawable.ic_icons8_instagram).widthDip(16))
                                .child(Text.create(c).text(perfil.getInstagramId()).textSizeDip(12).typeface(allerta))
                );
            }
            if (perfil.getFacebookId() != null && !perfil.getFacebookId().equals("")) {
                contatos.child(
                        Row.create(c)
                                .child(Image.create(c).drawableRes(R.drawable.ic_icons8_facebook).widthDip(16))
                                .child(Text.create(c).text(perfil.getFacebookId()).textSizeDip(12).typeface(allerta))
                );
            }

            // With SPACE_BETWEEN on the card, the order of these three children sets their place:
            // the top row first, then the title, then the contacts row at the bottom. The logo
            // shrinks from 100dp to 60dp when the email is longer than 25 characters (a
            // 26-character email, for example), which leaves more room for the contacts.
            cartao.child(
                    Row.create(c)
                            .justifyContent(YogaJustify.SPACE_BETWEEN)
                            .child(nome)
                            .child(foto)
            )
                    .child(
                            Text.create(c)
                                    .widthPercent(100)
                                    .textAlignment(full ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL)
                                    .text("CONSULTOR HINODE")
                                    .textSizeDip(full ? 21 : 16)
                                    .typeface(basic)
                    )
                    .child(
                            Row.create(c)
                                    .justifyContent(YogaJustify.SPACE_BETWEEN)
                                    .alignItems(full ? YogaAlign.CENTER : YogaAlign.BASELINE)
                                    .child(contatos)
                                    .child(
                                            Image.create(c)
                                                    .drawableRes(R.drawable.ic_grupo_hinode_logo)
                                                    .widthDip(perfil.getEmail() != null && perfil.getEmail().length() > 25 ? 60 : 100)
                                    )
                    );
        }

        // The outer column adds 16dp of space around the card on every side.
        return Column.create(c)
                .paddingDip(YogaEdge.ALL, 16)
                .child(cartao)
                .build();
    }
}
