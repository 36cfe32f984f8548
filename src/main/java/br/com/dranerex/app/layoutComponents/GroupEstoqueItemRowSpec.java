/*
 * Lays out one tappable row for a stock group and opens EstoqueGrupoDetail when it is tapped.
 * onCreateLayout shows nome in 16dp text. Below it, a 12dp line reads "Você é o administrador"
 * when the group's owner id equals the signed-in Firebase user's id, and "Membro" otherwise. The
 * row's click handler comes from GroupEstoqueItemRow.onClickGrupo, which routes the tap back to
 * onClickGrupo here with that row's groupEstoque.
 */
package br.com.dranerex.app.layoutComponents;

import android.content.Intent;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.rede.EstoqueGrupoDetail;
import br.com.dranerex.app.objeto.GroupEstoque;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.OnEvent;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaEdge;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Linha da lista de estoques em grupo: nome do grupo e se o usuário é o administrador. O toque
 * abre o EstoqueGrupoDetail do grupo.
 */
@LayoutSpec(events = {ClickEvent.class})
public class GroupEstoqueItemRowSpec {

    @OnCreateLayout
    static Component onCreateLayout(
            ComponentContext c,
            @Prop String nome,
            @Prop GroupEstoque groupEstoque) {

        // Looks up the font by name among the app's font resources on every layout pass. Both text
        // lines use it.
        Typeface font = ResourcesCompat.getFont(c, c.getResources().getIdentifier("asap", "font", c.getPackageName()));

        // groupEstoque must be non-null here. A missing owner id short-circuits to false, so the
        // row shows "Membro".
        boolean admin = groupEstoque.getUserOwnerId() != null && groupEstoque.getUserOwnerId().equals(FirebaseAuth.getInstance().getUid());

        // Builds a full-width white row with 16dp padding all round. The whole row, not just the
        // text, receives the tap.
        return Row.create(c)
                .widthPercent(100)
                .paddingDip(YogaEdge.ALL, 16)
                .backgroundRes(R.color.corBranca)
                .clickHandler(GroupEstoqueItemRow.onClickGrupo(c))
                .child(
                        Column.create(c)
                                .paddingDip(YogaEdge.LEFT, 12)
                                .paddingDip(YogaEdge.START, 12)
                                .child(Text.create(c)
                                        .typeface(font)
                                        .textSizeDip(16)
                                        .textColorRes(R.color.colorBlackGray)
                                        .text(nome))
                                .child(Text.create(c)
                                        .typeface(font)
                                        .textSizeDip(12)
                                        .textColorRes(R.color.colorSecundaryText)
                                        .text(admin ? "Você é o administrador" : "Membro")))
                .build();
    }

    @OnEvent(ClickEvent.class)
    static void onClickGrupo(ComponentContext c, @Prop GroupEstoque groupEstoque) {
        // Starts EstoqueGrupoDetail from the component's context, carrying the tapped row's group.
        Intent intent = new Intent(c, EstoqueGrupoDetail.class);
        // The group travels under the extra key "groupEstoque". Any screen that reads it must use
        // this same key.
        intent.putExtra("groupEstoque", groupEstoque);
        c.startActivity(intent);
    }
}
