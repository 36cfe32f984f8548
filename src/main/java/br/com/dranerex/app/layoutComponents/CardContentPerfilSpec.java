/*
 * Builds a business-card component from a Profile prop and lets the user share it or edit it. A
 * tap on the card copies the view into a shared bitmap and slides an action panel in or out. The
 * share action hands that bitmap to the hosting MainActivity. The edit action opens a dialog that
 * writes the typed fields back onto the same Profile, saves it, caches it with Hawk and queues a
 * background worker. Two boolean states, loading and showPanel, are only ever flipped, never set
 * directly, so every flip must be matched by a later one. The static fields isVip, bm and
 * currentBG are shared by every card and dialog.
 */
package br.com.dranerex.app.layoutComponents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.EscolherGraduacao;
import br.com.dranerex.app.activity.MainActivity;
import br.com.dranerex.app.interfaces.OnNavProfileSaveCallback;
import br.com.dranerex.app.interfaces.OnUploadImageSaveCallback;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.RoundCornersTransformation;
import br.com.dranerex.app.utilitario.TelefoneMaskUtil;
import br.com.dranerex.app.utilitario.workers.UpdatePerfilInProdutoWorker;

import com.facebook.litho.Border;
import com.facebook.litho.ClickEvent;
import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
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
import com.facebook.litho.widget.Image;
import com.facebook.litho.widget.Progress;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.hawk.Hawk;

import java.util.Calendar;

/**
 * Litho layout spec for the card. Litho generates the CardContentPerfil class from it, and the
 * CardContentPerfil.onClick, onClickEditar, onClickCompartilhar, updateState and
 * updateShowingPanel calls below are that class's entry points for the handlers and state updates
 * declared here.
 */
@LayoutSpec
public class CardContentPerfilSpec {

    /**
     * VIP flag read from Hawk on each layout pass. Because it is static, the value is shared by
     * all cards, and a change in storage shows up at the next layout.
     */
    private static Boolean isVip;
    /**
     * Bitmap copied from the card view by onClick and later passed to MainActivity.shareBitmap. It
     * is null until the first tap. Because it is static, a share uses the most recent capture from
     * any card.
     */
    private static Bitmap bm;
    /**
     * Background name chosen in the open edit dialog. showEditDialog clears it and seeds it, the
     * background tap listener advances it, and the Salvar handler writes it onto the profile.
     * Because it is static, only one dialog's choice is held at a time.
     */
    private static String currentBG;


    /**
     * Returns true only when the background name is exactly bg_bus_card_03 or bg_bus_card_05, and
     * onCreateLayout then uses the wider variant with a centered title. The null check comes first
     * so that a profile without a background returns false instead of throwing. For example,
     * "bg_bus_card_04" or null gives false and the compact variant.
     */
    static boolean isFullLayout(Profile profile) {
        return profile.getBackground() != null && !profile.getBackground().equals("")
                && (profile.getBackground().equals("bg_bus_card_03") || profile.getBackground().equals("bg_bus_card_05"));
    }

    /**
     * Builds the card from the profile and the two flags as three layers of absolute, full-size
     * children in a root column that fills its parent. The root background is the profile's
     * background drawable, or bg_bus_card_01 when the name is null or empty. Later children draw
     * over earlier ones: first the card content, then the action panel, then the loading overlay.
     * The panel is never removed. showPanel puts its top at 0% or 100% and sets its alpha, and the
     * "panel" transition animates that change. When loading is false, an empty Row fills the
     * overlay slot so the ternary still yields a component.
     */
    @OnCreateLayout
    static Component onCreateLayout(
            ComponentContext c,
            @Prop final Profile profile,
            @State boolean loading,
            @State boolean showPanel){

        // Each typeface is looked up by name on every layout pass. A name with no font resource
        // gives id 0, and getFont then throws. roboto_light is used for the graduation subtitle,
        // the phone and the email.
        Typeface roboto_light = ResourcesCompat.getFont(c, c.getResources().getIdentifier("roboto_light", "font", c.getPackageName()));
        // Used only for the nickname line, at 28 dip.
        Typeface caveat_bold = ResourcesCompat.getFont(c, c.getResources().getIdentifier("caveat_bold", "font", c.getPackageName()));
        // Used only for the Instagram and Facebook handle texts.
        Typeface allerta = ResourcesCompat.getFont(c, c.getResources().getIdentifier("allerta", "font", c.getPackageName()));
        // Used for the title line and for both panel buttons.
        Typeface basic = ResourcesCompat.getFont(c, c.getResources().getIdentifier("basic", "font", c.getPackageName()));
        // Defaults to false when the key is absent. When true, the graduation title gets a "\nVIP"
        // suffix and a 24 dip prize badge is laid over the pin, in both variants.
        isVip = Hawk.get("IS_VIP", false);

        // Both variants put the nickname (Funcoes.createNickName plus a trailing space) above the
        // graduation title, then the 80 dip photo with a 2 dip border and a 40 dip graduation pin.
        // The pin's negative margin of -20 makes it overlap the photo. Below these come the title
        // line, then phone, email and optional social rows beside a logo. An empty phone shows
        // "(00) 00000-0000" and a null email shows nothing. The logo is 60 dip wide when the email
        // is longer than 25 characters and 100 dip otherwise. The compact variant's bottom margin
        // is 90 dip if either social handle is set, or 120 dip if neither is.
        return
                Column.create(c)
                        .justifyContent(YogaJustify.FLEX_START)
                        .background(getImgBgInt(c, profile.getBackground() != null && !profile.getBackground().equals("") ? profile.getBackground() : "bg_bus_card_01"))
                        .widthPercent(100)
                        .heightPercent(100)
                        .clickHandler(CardContentPerfil.onClick(c))
                        .child(
                                isFullLayout(profile) ?

                                        Column.create(c)
                                                .heightPercent(100)
                                                .widthPercent(100)
                                                .positionType(YogaPositionType.ABSOLUTE)
                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                .paddingDip(YogaEdge.ALL, 21)
                                                .child(
                                                        Row.create(c)
                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                .child(
                                                                        Column.create(c)
                                                                                .marginDip(YogaEdge.TOP, 5)
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .paddingDip(YogaEdge.END, 8)
                                                                                                .paddingDip(YogaEdge.RIGHT, 8)
                                                                                                .text(Funcoes.createNickName(profile.getNome())+" ")
                                                                                                .textSizeDip(28)
                                                                                                .typeface(caveat_bold)
                                                                                )
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .paddingDip(YogaEdge.START, 4)
                                                                                                .paddingDip(YogaEdge.LEFT, 4)
                                                                                                .paddingDip(YogaEdge.TOP, -15)
                                                                                                .text(isVip ? profile.getGraduacao().getTitulo() + "\nVIP" : profile.getGraduacao().getTitulo())
                                                                                                .textSizeDip(12)
                                                                                                .typeface(roboto_light)
                                                                                )
                                                                )
                                                                .child(
                                                                        Row.create(c)
                                                                                .marginDip(YogaEdge.TOP,-10)
                                                                                .alignItems(YogaAlign.BASELINE)
                                                                                .child(
                                                                                        PicassoImage.create(c)
                                                                                                .imageUrl(profile.getImgThumbUrl())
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
                                                                                )
                                                                                .child(
                                                                                        Image.create(c)
                                                                                                .widthDip(40)
                                                                                                .heightDip(40)
                                                                                                .positionType(YogaPositionType.RELATIVE)
                                                                                                .drawableRes(profile.getGraduacao().getPinThumb(c))
                                                                                )
                                                                                .child(
                                                                                        isVip ?
                                                                                                Image.create(c)
                                                                                                .widthDip(24)
                                                                                                .heightDip(24)
                                                                                                .positionType(YogaPositionType.ABSOLUTE)
                                                                                                .drawableRes(R.drawable.ic_prize_48)
                                                                                                .marginDip(YogaEdge.BOTTOM, 4)
                                                                                                .alignSelf(YogaAlign.FLEX_END).build() : Row.create(c).build()

                                                                                )
                                                                )
                                                )
                                                .child(
                                                        Text.create(c)
                                                                .widthPercent(100)
                                                                .textAlignment(Layout.Alignment.ALIGN_CENTER)
                                                                .text("CONSULTOR HINODE")
                                                                .textSizeDip(21)
                                                                .typeface(basic)
                                                )
                                                .child(
                                                        Row.create(c)
                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                .alignItems(YogaAlign.CENTER)
                                                                .child(
                                                                        Column.create(c)
                                                                                .child(
                                                                                        profile.getTelefone() != null && !profile.getTelefone().equals("") ?
                                                                                                Text.create(c)
                                                                                                        .text(profile.getTelefone())
                                                                                                        .textSizeDip(18)
                                                                                                        .typeface(roboto_light) :
                                                                                                Text.create(c)
                                                                                                        .text("(00) 00000-0000")
                                                                                                        .textSizeDip(18)
                                                                                                        .typeface(roboto_light)
                                                                                )
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .text(profile.getEmail() != null ? profile.getEmail() : "")
                                                                                                .textSizeDip(14)
                                                                                                .typeface(roboto_light)
                                                                                )
                                                                                .child(
                                                                                        profile.getInstagramId() != null && !profile.getInstagramId().equals("") ?
                                                                                                Row.create(c)
                                                                                                        .child(Image.create(c).drawableRes(R.drawable.ic_icons8_instagram).widthDip(16).build())
                                                                                                        .child(Text.create(c).text(profile.getInstagramId()).textSizeDip(12).typeface(allerta))
                                                                                                        .build()
                                                                                                : Row.create(c).build()
                                                                                )
                                                                                .child(
                                                                                        profile.getFacebookId() != null && !profile.getFacebookId().equals("") ?
                                                                                                Row.create(c)
                                                                                                        .child(Image.create(c).drawableRes(R.drawable.ic_icons8_facebook).widthDip(16).build())
                                                                                                        .child(Text.create(c).text(profile.getFacebookId()).textSizeDip(12).typeface(allerta))
                                                                                                        .build()
                                                                                                : Row.create(c).build()
                                                                                )
                                                                )
                                                                .child(
                                                                        Image.create(c)
                                                                                .drawableRes(R.drawable.ic_grupo_hinode_logo)
                                                                                .widthDip( (profile.getEmail() != null ? (profile.getEmail().length() > 25 ? 60 : 100) : 100 ) )
                                                                )
                                                )

                                                .build() : Column.create(c)
                                                .heightPercent(100)
                                                .widthPercent(100)
                                                .positionType(YogaPositionType.ABSOLUTE)
                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                .paddingDip(YogaEdge.ALL, 21)
                                                .child(
                                                        Row.create(c)
                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                .child(
                                                                        Column.create(c)
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .paddingDip(YogaEdge.END, 4)
                                                                                                .paddingDip(YogaEdge.RIGHT, 4)
                                                                                                .text(Funcoes.createNickName(profile.getNome())+" ")
                                                                                                .textSizeDip(28)
                                                                                                .typeface(caveat_bold)
                                                                                )
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .paddingDip(YogaEdge.START, 8)
                                                                                                .paddingDip(YogaEdge.LEFT, 8)
                                                                                                .text(isVip ? profile.getGraduacao().getTitulo() + "\nVIP" : profile.getGraduacao().getTitulo())
                                                                                                .textSizeDip(12)
                                                                                                .typeface(roboto_light)
                                                                                )
                                                                                .build()
                                                                )
                                                                .child(
                                                                        Row.create(c)
                                                                        .alignItems(YogaAlign.BASELINE)
                                                                        .marginDip(YogaEdge.TOP,-5)
                                                                        .child(
                                                                                PicassoImage.create(c)
                                                                                        .imageUrl(profile.getImgThumbUrl())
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
                                                                        )
                                                                        .child(
                                                                                Image.create(c)
                                                                                        .widthDip(40)
                                                                                        .heightDip(40)
                                                                                        .positionType(YogaPositionType.RELATIVE)
                                                                                        .drawableRes(profile.getGraduacao().getPinThumb(c))
                                                                        )
                                                                        .child(
                                                                                isVip ?
                                                                                        Image.create(c)
                                                                                                .widthDip(24)
                                                                                                .heightDip(24)
                                                                                                .positionType(YogaPositionType.ABSOLUTE)
                                                                                                .drawableRes(R.drawable.ic_prize_48)
                                                                                                .marginDip(YogaEdge.BOTTOM, 4)
                                                                                                .alignSelf(YogaAlign.FLEX_END).build() : Row.create(c).build()

                                                                        )
                                                                        .build()
                                                        )
                                                )
                                                .child(
                                                        Text.create(c)
                                                                .text("CONSULTOR HINODE")
                                                                .textSizeDip(16)
                                                                .typeface(basic)
                                                )
                                                .child(
                                                        Row.create(c)
                                                                .justifyContent(YogaJustify.SPACE_BETWEEN)
                                                                .alignItems(YogaAlign.BASELINE)
                                                                .child(
                                                                        Column.create(c)
                                                                                .marginDip(YogaEdge.BOTTOM, (profile.getInstagramId() != null && !profile.getInstagramId().equals("") || profile.getFacebookId() != null && !profile.getFacebookId().equals("")) ? 90 : 120)
                                                                                .child(
                                                                                        profile.getTelefone() != null && !profile.getTelefone().equals("") ?
                                                                                                Text.create(c)
                                                                                                .text(profile.getTelefone())
                                                                                                .textSizeDip(18)
                                                                                                .typeface(roboto_light) :
                                                                                                Text.create(c)
                                                                                                        .text("(00) 00000-0000")
                                                                                                        .textSizeDip(18)
                                                                                                        .typeface(roboto_light)
                                                                                )
                                                                                .child(
                                                                                        Text.create(c)
                                                                                                .text(profile.getEmail() != null ? profile.getEmail() : "")
                                                                                                .textSizeDip(14)
                                                                                                .typeface(roboto_light)
                                                                                )
                                                                                .child(
                                                                                        profile.getInstagramId() != null && !profile.getInstagramId().equals("") ?
                                                                                                Row.create(c)
                                                                                                        .child(Image.create(c).drawableRes(R.drawable.ic_icons8_instagram).widthDip(16).build())
                                                                                                        .child(Text.create(c).text(profile.getInstagramId()).textSizeDip(12).typeface(allerta))
                                                                                                        .build()
                                                                                                : Row.create(c).build()
                                                                                )
                                                                                .child(
                                                                                        profile.getFacebookId() != null && !profile.getFacebookId().equals("") ?
                                                                                                Row.create(c)
                                                                                                        .child(Image.create(c).drawableRes(R.drawable.ic_icons8_facebook).widthDip(16).build())
                                                                                                        .child(Text.create(c).text(profile.getFacebookId()).textSizeDip(12).typeface(allerta))
                                                                                                        .build()
                                                                                                : Row.create(c).build()
                                                                                )
                                                                )
                                                                .child(
                                                                        Image.create(c)
                                                                                .drawableRes(R.drawable.ic_grupo_hinode_logo)
                                                                                .widthDip( (profile.getEmail() != null ? (profile.getEmail().length() > 25 ? 60 : 100) : 100 ) )
                                                                )
                                                )
                                                .build()

                        )

                        .child(
                                Row.create(c)
                                        .transitionKey("panel")
                                        .positionType(YogaPositionType.ABSOLUTE)
                                        .widthPercent(100)
                                        .heightPercent(100)
                                        .positionPercent(YogaEdge.TOP, showPanel ? 0 : 100)
                                        .alpha(showPanel ? 100 : 0)
                                        .justifyContent(YogaJustify.CENTER)
                                        .alignItems(YogaAlign.CENTER)
                                        .backgroundRes(R.color.branco_bg)
                                        .paddingDip(YogaEdge.ALL, 21)
                                        .child(
                                                Row.create(c)
                                                        .widthPercent(100)
                                                        .heightPercent(100)
                                                        .justifyContent(YogaJustify.CENTER)
                                                        .alignItems(YogaAlign.CENTER)
                                                        .child(
                                                                Column.create(c)
                                                                        .justifyContent(YogaJustify.SPACE_EVENLY)
                                                                        .alignItems(YogaAlign.CENTER)
                                                                        .child(
                                                                                Text.create(c)
                                                                                        .widthPercent(100)
                                                                                        .paddingDip(YogaEdge.TOP, 16)
                                                                                        .paddingDip(YogaEdge.BOTTOM, 12)
                                                                                        .paddingDip(YogaEdge.START, 12)
                                                                                        .paddingDip(YogaEdge.END, 12)
                                                                                        .paddingDip(YogaEdge.LEFT, 12)
                                                                                        .paddingDip(YogaEdge.RIGHT, 12)
                                                                                        .text("EDITAR DADOS")
                                                                                        .textSizeDip(18)
                                                                                        .typeface(basic)
                                                                                        .textAlignment(Layout.Alignment.ALIGN_CENTER)
                                                                                        .textColorRes(R.color.colorLista07)
                                                                                        .clickHandler(CardContentPerfil.onClickEditar(c))
                                                                                        .build()
                                                                        )
                                                                        .child(
                                                                                Row.create(c)
                                                                                        .heightDip(21)
                                                                                        .justifyContent(YogaJustify.CENTER)
                                                                                        .alignItems(YogaAlign.CENTER)
                                                                                        .child(
                                                                                                Row.create(c)
                                                                                                        .backgroundRes(R.color.borderColor)
                                                                                                        .heightDip(1)
                                                                                                        .widthPercent(71)
                                                                                                        .build()
                                                                                        )
                                                                                        .build()
                                                                        )
                                                                        .child(
                                                                                Text.create(c)
                                                                                        .widthPercent(100)
                                                                                        .paddingDip(YogaEdge.TOP, 16)
                                                                                        .paddingDip(YogaEdge.BOTTOM, 12)
                                                                                        .paddingDip(YogaEdge.START, 12)
                                                                                        .paddingDip(YogaEdge.END, 12)
                                                                                        .paddingDip(YogaEdge.LEFT, 12)
                                                                                        .paddingDip(YogaEdge.RIGHT, 12)
                                                                                        .text("COMPARTILHAR")
                                                                                        .textSizeDip(18)
                                                                                        .typeface(basic)
                                                                                        .textAlignment(Layout.Alignment.ALIGN_CENTER)
                                                                                        .textColorRes(R.color.colorLista07)
                                                                                        .clickHandler(CardContentPerfil.onClickCompartilhar(c))
                                                                                        .build()
                                                                        )
                                                                        .build()
                                                        )
                                                        .build()
                                        )
                                        .build()
                        )

                        .child(
                                loading ?
                                        Row.create(c)
                                                .positionType(YogaPositionType.ABSOLUTE)
                                                .widthPercent(100)
                                                .heightPercent(100)
                                                .backgroundRes(R.color.branco_bg_semi)
                                                .justifyContent(YogaJustify.CENTER)
                                                .alignItems(YogaAlign.CENTER)
                                                .child(Progress.create(c).widthDip(150).heightDip(150))
                                                .build()
                                : Row.create(c).build()
                        )
                        .build();

    }

    /**
     * Click handler of the root column. It copies the view into bm before flipping showPanel, so
     * the copy shows the card as drawn at the moment of the tap. The first tap opens the panel and
     * the next one closes it.
     */
    @OnEvent(ClickEvent.class)
    static void onClick(final ComponentContext c, final View view){
        // Marks the view for redrawing before its cache is built.
        view.invalidate();
        // The cache flag stays off, so the bitmap read on the next lines comes only from the
        // explicit buildDrawingCache call.
        view.setDrawingCacheEnabled(false);
        view.buildDrawingCache();
        // The reference is kept in the static bm until the next tap on any card replaces it.
        bm = view.getDrawingCache();
        // Toggles the panel flag instead of setting it, so the same tap opens a closed panel and
        // closes an open one.
        CardContentPerfil.updateShowingPanel(c);
    }

    /**
     * Share button on the panel. It shows the loading overlay and closes the panel. With a phone
     * number set, it shares bm and clears the overlay after two seconds. Without one, it clears
     * the overlay at once and offers a snackbar that leads to the edit dialog.
     */
    @OnEvent(ClickEvent.class)
    static void onClickCompartilhar(final ComponentContext c, @Prop final Profile profile, final View view){
        // First flip of loading. From its initial false this turns the progress overlay on, and
        // each branch below flips it once more.
        CardContentPerfil.updateState(c);
        // The panel is open when this button is tapped, so this flip slides it away.
        CardContentPerfil.updateShowingPanel(c);

        // A phone number is required to share. A null or empty value goes to the snackbar branch.
        if (profile.getTelefone() != null && !profile.getTelefone().equals("")) {
            // The component's base context must be a MainActivity, or this cast throws
            // ClassCastException.
            MainActivity activity = (MainActivity) c.getBaseContext();
            Calendar calendar = Calendar.getInstance();
            // Milliseconds since the epoch make each shared file name distinct, such as
            // "cartao_de_visitas_" followed by the current millisecond count.
            long timestamp = calendar.getTimeInMillis();
            // bm holds the capture from the tap that opened the panel.
            activity.shareBitmap(bm, "cartao_de_visitas_" + timestamp);
            // The interval equals the total, so the only callback that matters is onFinish, about
            // 2000 ms later. The overlay stays up for that fixed time, whether or not the share
            // has finished.
            new CountDownTimer(2000, 2000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // Second flip of loading, matching the one at the start of this handler, which
                    // turns the overlay back off.
                    CardContentPerfil.updateState(c);
                }
            }.start();
        }
        else{

            // Matches the earlier flip right away, so the overlay does not stay up when there is
            // nothing to share.
            CardContentPerfil.updateState(c);
            // The snackbar is anchored to the tapped button's view and offers an EDITAR action
            // that opens the edit dialog for the same profile.
            Snackbar.make(view,
                    "Coloque o número do Telefone antes de Compartilhar seu cartão", Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.parseColor("#F7DC44"))
                    .setAction("EDITAR",
                            view1 -> {
                                // Flips the panel flag back to shown, undoing the hide at the
                                // start of this handler, before the dialog flips it again.
                                CardContentPerfil.updateShowingPanel(c);
                                showEditDialog(c, profile);
                            })
                    .show();
        }
    }

    /**
     * Edit button on the panel. It opens the dialog, and showEditDialog itself flips the flag that
     * hides the panel.
     */
    @OnEvent(ClickEvent.class)
    static void onClickEditar(final ComponentContext c, @Prop final Profile profile, final View view){
            showEditDialog(c, profile);
    }

    /**
     * Flips the loading flag, which Litho applies with a new layout. Callers pair these flips: a
     * flip with no match leaves the overlay in the opposite state from what the flow expects.
     */
    @OnUpdateState
    static void updateState(StateValue<Boolean> loading) {
        loading.set(!loading.get());
    }

    /**
     * Flips the panel flag. onClick, onClickCompartilhar, its snackbar action and showEditDialog
     * each call this, so the panel's visibility depends on how many flips have happened since the
     * last open.
     */
    @OnUpdateState
    static void updateShowingPanel(StateValue<Boolean> showPanel) {
        showPanel.set(!showPanel.get());
    }

    /**
     * Animates the Y position and alpha of the component keyed "panel" with a spring that settles
     * without passing its target. Only that keyed panel animates. The loading overlay and the card
     * content change without animation.
     */
    @OnCreateTransition
    static Transition onCreateTransition(ComponentContext c) {
        return
                Transition.create("panel")
                        .animate(
                                AnimatedProperties.Y,
                                AnimatedProperties.ALPHA)
                        .animator(
                                Transition.SPRING_WITHOUT_OVERSHOOT
                        );
    }

    /*
    Outras Funções
     */

    static void showEditDialog(final ComponentContext c, Profile profile){
        // Clears the shared background choice before seeding it from the profile, so a value left
        // by an earlier dialog is not carried over.
        currentBG = null;
        // Two pixel sizes computed by Funcoes.getPixels, passed to Funcoes.loadImageInto when the
        // photo is loaded.
        int[] size = {Funcoes.getPixels(1,60), Funcoes.getPixels(1,2)};
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        // The inflater comes from the component context's system service, so the dialog view uses
        // that context's resources and theme.
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated with no parent because AlertDialog attaches it through setView, and
        // the lint warning for that is suppressed.
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_edt_profile, null);

        // Back or an outside tap closes the dialog without running the Salvar handler, so nothing
        // is written to the profile.
        builder.setCancelable(true);

        // Each lookup expects that id in R.layout.dialog_edt_profile. A missing id gives null, and
        // the listener and setText calls below would then throw.
        ImageView userImage = (ImageView) dialogView.findViewById(R.id.userImage);
        ImageView imgBackground = (ImageView) dialogView.findViewById(R.id.imgBackground);
        ImageView userGraduacaoThumb = (ImageView) dialogView.findViewById(R.id.userGraduacaoThumb);
        EditText edtNome = (EditText) dialogView.findViewById(R.id.edtNome);
        EditText edtTelefone = (EditText) dialogView.findViewById(R.id.edtTelefone);
        EditText edtInstagram = (EditText) dialogView.findViewById(R.id.edtInstagram);
        EditText edtFacebook = (EditText) dialogView.findViewById(R.id.edtFacebook);

        // Tapping the photo hands the ImageView to MainActivity.editUserThumbnail. The base
        // context must again be a MainActivity for the cast.
        userImage.setOnClickListener(view3 -> {

            MainActivity activity = (MainActivity) c.getBaseContext();
            activity.editUserThumbnail(userImage);
        });

        // Seeds the preview and currentBG from the profile, using the same bg_bus_card_01 fallback
        // as the card layout, so the preview starts on the background the card shows.
        if (profile.getBackground() != null && !profile.getBackground().equals("")) {
            imgBackground.setImageDrawable(getImgBgInt(c, profile.getBackground()));
            currentBG = profile.getBackground();
        }
        else {
            imgBackground.setImageDrawable(getImgBgInt(c, "bg_bus_card_01"));
            currentBG = "bg_bus_card_01";
        }

        // Each tap cycles to the next card background
        imgBackground.setOnClickListener(view -> {
            // The cycle is 01, 02, 03, 04, 05, then back to 01. For example, starting from 04, two
            // taps give 05 and then 01. A background name outside these five matches no branch, so
            // tapping leaves the preview and currentBG unchanged.
            if (currentBG.equals("bg_bus_card_01")){
                currentBG = "bg_bus_card_02";
                imgBackground.setImageDrawable(getImgBgInt(c, "bg_bus_card_02"));
            }
            else if (currentBG.equals("bg_bus_card_02")){
                currentBG = "bg_bus_card_03";
                imgBackground.setImageDrawable(getImgBgInt(c, "bg_bus_card_03"));
            }
            else if (currentBG.equals("bg_bus_card_03")){
                currentBG = "bg_bus_card_04";
                imgBackground.setImageDrawable(getImgBgInt(c, "bg_bus_card_04"));
            }
            else if (currentBG.equals("bg_bus_card_04")){
                currentBG = "bg_bus_card_05";
                imgBackground.setImageDrawable(getImgBgInt(c, "bg_bus_card_05"));
            }
            else if (currentBG.equals("bg_bus_card_05")){
                currentBG = "bg_bus_card_01";
                imgBackground.setImageDrawable(getImgBgInt(c, "bg_bus_card_01"));
            }

        });

        // Opens the graduation chooser with fromNullGraduation set to true. The dialog stays on
        // screen underneath.
        userGraduacaoThumb.setOnClickListener(view -> {
            c.startActivity(new Intent(c, EscolherGraduacao.class).putExtra("fromNullGraduation", true));
        });

        // The mask watcher is attached before the stored phone is filled in below, so that text
        // passes through the mask as well.
        edtTelefone.addTextChangedListener(TelefoneMaskUtil.insert(edtTelefone));

        // Loads the profile photo URL into the dialog's photo view at the sizes computed above.
        Funcoes.loadImageInto(c, profile.getImgThumbUrl(), userImage, null, size);
        // getGraduacao must not be null here, as in the card layout, because its pin resource is
        // read unconditionally.
        userGraduacaoThumb.setImageResource(profile.getGraduacao().getPinThumb(c));

        // Null profile fields are skipped, and their fields keep whatever text the inflated layout
        // gives them.
        if (profile.getNome() != null)
            edtNome.setText(profile.getNome());
        if (profile.getTelefone() != null)
            edtTelefone.setText(profile.getTelefone());
        if (profile.getInstagramId() != null)
            edtInstagram.setText(profile.getInstagramId());
        if (profile.getFacebookId() != null)
            edtFacebook.setText(profile.getFacebookId());

        // Salvar handler. It logs an analytics event, starts the photo upload confirmation, shows
        // the overlay, copies the fields onto the profile and saves it. Only a successful save
        // updates the cache and queues the worker.
        builder.setPositiveButton("Salvar", (dialogInterface, i) -> {
            // Logs the event named compartilhou_cartao, with no parameters, on every save tap.
            FirebaseAnalytics.getInstance(c).logEvent("compartilhou_cartao", null);
            MainActivity mainActivity = (MainActivity) c.getBaseContext();
            // Each of the upload callback's two outcomes flips loading once, matching the flip
            // made just after this call.
            mainActivity.confirmaUploadThumb(
                    new OnUploadImageSaveCallback() {
                        @Override
                        public void onSucess(String url, String bucket, boolean fromStorage) {
                            CardContentPerfil.updateState(c);
                        }

                        @Override
                        public void onError(String message) {
                            CardContentPerfil.updateState(c);
                        }
                    }
            );
            // Turns the overlay on while the upload runs. Because loading is toggled, this flip
            // and one callback flip cancel out, whichever runs first.
            CardContentPerfil.updateState(c);
            // The values are written onto the prop's own Profile before save runs, so they stay on
            // that object even if the save reports an error. Name and social handles are trimmed.
            // The phone keeps the masked text as typed.
            profile.setNome(edtNome.getText().toString().trim());
            profile.setTelefone(edtTelefone.getText().toString());
            profile.setInstagramId(edtInstagram.getText().toString().trim());
            profile.setFacebookId(edtFacebook.getText().toString().trim());
            // The chosen name is stored as it is, and isFullLayout uses it at the next layout to
            // pick the variant.
            profile.setBackground(currentBG);
            // Success dismisses the dialog, caches the returned profile, refreshes the summary and
            // queues the worker. Error only shows a toast.
            profile.save(new OnNavProfileSaveCallback() {
                @Override
                public void onSucess(Profile profile) {
                    // Runs only after the save succeeds. The error callback below tells the user.
                    dialogInterface.dismiss();
                    // Hawk is initialized with the context before the put below.
                    Hawk.init(c).build();
                    // Caches the Profile passed to the success callback under NAV_PROFILE, not the
                    // edited prop object.
                    Hawk.put("NAV_PROFILE", profile);

                    // Asks MainActivity to reload its summary after the saved profile is cached.
                    mainActivity.fetchResumo();

                    // A one-time request with no constraints and no input data, so the worker gets
                    // no arguments from here.
                    OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(UpdatePerfilInProdutoWorker.class)
                            .build();
                    // Queued on the default WorkManager instance, which runs the worker on its own
                    // schedule after this handler returns.
                    WorkManager.getInstance().enqueue(workRequest);
                }

                @Override
                public void onError(String message) {
                    // Shown for a failed save. The dialog callbacks do not touch loading, so the
                    // overlay depends only on the upload callbacks.
                    Toast.makeText(c, "Não foi possível salvar o perfil", Toast.LENGTH_LONG).show();
                }
            });

        });

        // Cancelling dismisses without writing anything, and the next dialog resets currentBG, so
        // the discarded choice is not reused.
        builder.setNegativeButton("Cancelar", (dialogInterface, i) -> dialogInterface.dismiss());

        // The inflated view, with its listeners and prefilled text, becomes the dialog body.
        builder.setView(dialogView);
        // show returns at once, so the panel flip below runs while the dialog is already open.
        builder.show();
        // Flips the panel flag again after the dialog opens. Reached from the panel's EDITAR DADOS
        // button, this hides the panel that was showing. Reached from the snackbar action, that
        // action flips the flag first, so the panel stays hidden.
        CardContentPerfil.updateShowingPanel(c);
    }

    /**
     * Starting state: the card face is shown, the panel sits out of view at 100% with alpha 0, and
     * there is no loading overlay.
     */
    @OnCreateInitialState
    static void createInitialState(
            ComponentContext c,
            StateValue<Boolean> loading,
            StateValue<Boolean> showPanel) {
        loading.set(false);
        showPanel.set(false);
    }

    /**
     * Resolves a drawable by resource name. A name with no drawable gives id 0, and
     * ContextCompat.getDrawable then throws Resources.NotFoundException. The card background and
     * the dialog preview both use this, so they resolve the same resources.
     */
    static Drawable getImgBgInt(ComponentContext c, String name) {
        return ContextCompat.getDrawable(c, c.getResources().getIdentifier(name, "drawable", c.getPackageName()));
    }
}
