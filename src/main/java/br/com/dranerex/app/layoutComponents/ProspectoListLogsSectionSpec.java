/*
 * Builds the children of the logs section: one SingleComponentSection per ProspectoLog. Each row
 * shows the author, a time text from Funcoes.tempoDesde, and the log's text. The author line reads
 * "Eu" when the log's user id equals the signed-in Firebase user's id, and the log's user name
 * otherwise. A null list yields an empty Children set.
 */
package br.com.dranerex.app.layoutComponents;

import android.graphics.Color;
import android.graphics.Typeface;

import br.com.dranerex.app.R;
import br.com.dranerex.app.objeto.ProspectoLog;
import br.com.dranerex.app.utilitario.Funcoes;

import com.facebook.litho.Column;
import com.facebook.litho.Row;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.sections.Children;
import com.facebook.litho.sections.SectionContext;
import com.facebook.litho.sections.annotations.GroupSectionSpec;
import com.facebook.litho.sections.annotations.OnCreateChildren;
import com.facebook.litho.sections.common.SingleComponentSection;
import com.facebook.litho.widget.Text;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

@GroupSectionSpec
public class ProspectoListLogsSectionSpec {

    @OnCreateChildren
    static Children onCreateChildren(SectionContext c, @Prop List<ProspectoLog> logs){

        Children.Builder children = Children.create();


        // Null logs skip the loop, so the section renders no rows.
        if(logs != null){
            // Used only for item keys: the first log gets key "0", the second "1", and so on. Keys
            // therefore follow list position, not log identity, so reordering the list reassigns
            // them.
            int i = 0;
            for (ProspectoLog log : logs){
                // Computed once per log before its row is built, and shown as the small grey line
                // under the author name.
                String tempo = Funcoes.tempoDesde(log.getDtCriacao());



                // Each row is a column with 16 dip padding. Inside it, a row holds the author
                // column: the name in bold italic at 12sp and the time at 10sp. Below that, the
                // log text sits in a fixed 220 by 80 dip box with 16 dip top padding.
                children.child(SingleComponentSection.create(c)
                        .key(String.valueOf(i))
                        .component
                                (Column.create(c)
                                        .justifyContent(YogaJustify.FLEX_START)
                                        .alignContent(YogaAlign.FLEX_START)
                                        .child(Column.create(c)
                                                .paddingDip(YogaEdge.ALL, 16)
                                                .child(Row.create(c)
                                                        .child(Column.create(c)
                                                                .paddingDip(YogaEdge.START, 8)
                                                                .paddingDip(YogaEdge.LEFT, 8)
                                                                .alignSelf(YogaAlign.CENTER)
                                                                .child(Column.create(c)
                                                                        .child(Text.create(c)
                                                                                .textColor(Color.parseColor("#4a484b"))
                                                                                .textStyle(Typeface.BOLD_ITALIC)
                                                                                .text(log.getUserId().equals(FirebaseAuth.getInstance().getUid()) ? "Eu" : log.getUserName())
                                                                                .textSizeSp(12))

                                                                        .child(Text.create(c)
                                                                                .textColor(Color.parseColor("#727272"))
                                                                                .text(tempo)
                                                                                .textSizeSp(10))))
                                                )
                                                .child(Text.create(c)
                                                        .paddingDip(YogaEdge.TOP, 16)
                                                        .textColorRes(R.color.colorBlackGray)
                                                        .textSizeDip(14)
                                                        .textStyle(Typeface.ITALIC)
                                                        .text(log.getText())
                                                        .widthDip(220)
                                                        .heightDip(80))))

                );
                // Incremented after each child so every key is unique within this section.
                i++;

            }
        }

        return children.build();
    }
}
