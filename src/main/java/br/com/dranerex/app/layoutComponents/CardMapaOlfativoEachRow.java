/*
 * Wraps one olfactive-family row as a Litho component with two required props: a product list and
 * a title string. Rendering is handed to CardMapaOlfativoEachRowSpec.onCreateLayout. Callers set
 * both props on the Builder from create, then build. build checks that both BitSet marks are set
 * and then releases the builder's references. isEquivalentTo compares the list and then the title.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Produto;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;
import java.util.List;

public final class CardMapaOlfativoEachRow extends Component {

    /**
     * The list is held by reference. The spec reads its first element and then sorts it in place,
     * so the caller's list is reordered.
     */
    @Prop(resType = ResType.NONE, optional = false) List<Produto> produtoList;
    @Prop(resType = ResType.NONE, optional = false) String titulo;

    private CardMapaOlfativoEachRow() {
        super("CardMapaOlfativoEachRow");
    }

    @Override
    public boolean isEquivalentTo(Component component) {
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            // When this global flag is on, the base class does the comparison and the field checks
            // are skipped.
            return super.isEquivalentTo(component);
        }
        if (this == component) {
            return true;
        }
        if (component != null && getClass() == component.getClass()) {
            CardMapaOlfativoEachRow row = (CardMapaOlfativoEachRow) component;
            // Matching ids count as equivalent without comparing props.
            if (getId() == row.getId()) {
                return true;
            }
            List<Produto> produtoList = this.produtoList;
            // Two null lists match, and a null list never matches a non-null one. Otherwise
            // List.equals compares the elements pairwise in order.
            if (produtoList != null ? !produtoList.equals(row.produtoList) : row.produtoList != null) {
                return false;
            }
            String titulo = this.titulo;
            String outroTitulo = row.titulo;
            // Two null titles match. Otherwise the comparison is a case-sensitive String.equals.
            if (titulo != null ? !titulo.equals(outroTitulo) : outroTitulo != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        // Passes titulo before produtoList, which matches the spec's parameter order rather than
        // the order the fields are declared in.
        return CardMapaOlfativoEachRowSpec.onCreateLayout(c, titulo, produtoList);
    }

    public static CardMapaOlfativoEachRow.Builder create(ComponentContext c) {
        return create(c, 0, 0);
    }

    public static CardMapaOlfativoEachRow.Builder create(ComponentContext c, int defStyleAttr, int defStyleRes) {
        CardMapaOlfativoEachRow.Builder builder = new CardMapaOlfativoEachRow.Builder();
        builder.init(c, defStyleAttr, defStyleRes, new CardMapaOlfativoEachRow());
        return builder;
    }

    public static class Builder extends Component.Builder<CardMapaOlfativoEachRow.Builder> {
        CardMapaOlfativoEachRow mCardMapaOlfativoEachRow;
        ComponentContext mContext;
        /**
         * Bit 0 stands for produtoList and bit 1 for titulo. checkArgs reports any unset prop by
         * these names.
         */
        private final String[] REQUIRED_PROPS_NAMES = {"produtoList", "titulo"};
        private final int REQUIRED_PROPS_COUNT;
        private final BitSet mRequired;

        public Builder() {
            REQUIRED_PROPS_COUNT = 2;
            mRequired = new BitSet(2);
        }

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, CardMapaOlfativoEachRow cardMapaOlfativoEachRow) {
            super.init(context, defStyleAttr, defStyleRes, cardMapaOlfativoEachRow);
            this.mCardMapaOlfativoEachRow = cardMapaOlfativoEachRow;
            this.mContext = context;
            // Clears the marks, so a reused builder needs both props set again.
            mRequired.clear();
        }

        public CardMapaOlfativoEachRow.Builder produtoList(List<Produto> produtoList) {
            mCardMapaOlfativoEachRow.produtoList = produtoList;
            mRequired.set(0);
            return this;
        }

        public CardMapaOlfativoEachRow.Builder titulo(String titulo) {
            mCardMapaOlfativoEachRow.titulo = titulo;
            mRequired.set(1);
            return this;
        }

        @Override
        public CardMapaOlfativoEachRow build() {
            // Passes only when both bits are set. A builder given only titulo fails here.
            checkArgs(2, mRequired, REQUIRED_PROPS_NAMES);
            CardMapaOlfativoEachRow cardMapaOlfativoEachRow = this.mCardMapaOlfativoEachRow;
            // release nulls mCardMapaOlfativoEachRow, so setters called after build throw
            // NullPointerException.
            release();
            return cardMapaOlfativoEachRow;
        }

        @Override
        protected void release() {
            super.release();
            mCardMapaOlfativoEachRow = null;
            mContext = null;
        }

        @Override
        public CardMapaOlfativoEachRow.Builder getThis() {
            return this;
        }
    }
}
