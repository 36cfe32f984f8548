/*
 * Litho component for ProfileItemRowSpec. It has five String props, and only uid is required.
 * create() hands out a Builder that writes props onto a fresh instance, marks uid in a one-bit
 * BitSet, and refuses build() when uid was never set. isEquivalentTo compares all five props,
 * unless the global flag sends it to the base class.
 */
package br.com.dranerex.app.layoutComponents;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

import java.util.BitSet;

/**
 * Componente Litho de ProfileItemRowSpec: um membro (uid) do estoque em grupo groupId, cujo dono é
 * ownerId.
 */
public final class ProfileItemRow extends Component {

    /**
     * Optional props stay null when their setter is never called.
     */
    @Prop(resType = ResType.NONE, optional = true) String nome;
    @Prop(resType = ResType.NONE, optional = true) String thumbUrl;
    @Prop(resType = ResType.NONE) String uid;
    @Prop(resType = ResType.NONE, optional = true) String groupId;
    @Prop(resType = ResType.NONE, optional = true) String ownerId;

    private ProfileItemRow() {
        super("ProfileItemRow");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        if (ComponentsConfiguration.useNewIsEquivalentTo) {
            return super.isEquivalentTo(other);
        }
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        ProfileItemRow row = (ProfileItemRow) other;
        // Two components with the same id count as equivalent without comparing props.
        if (getId() == row.getId()) return true;
        // Each check is null-safe: two nulls match, and null against non-null does not.
        if (nome != null ? !nome.equals(row.nome) : row.nome != null) return false;
        if (thumbUrl != null ? !thumbUrl.equals(row.thumbUrl) : row.thumbUrl != null) return false;
        if (uid != null ? !uid.equals(row.uid) : row.uid != null) return false;
        if (groupId != null ? !groupId.equals(row.groupId) : row.groupId != null) return false;
        if (ownerId != null ? !ownerId.equals(row.ownerId) : row.ownerId != null) return false;
        return true;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        // All arguments are Strings, so the order must match the spec's parameters (nome,
        // thumbUrl, uid, ownerId); a swap would still compile.
        return ProfileItemRowSpec.onCreateLayout(c, nome, thumbUrl, uid, ownerId);
    }

    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    /**
     * Each call wraps a new component, so builders never share prop values.
     */
    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        Builder builder = new Builder();
        builder.init(context, defStyleAttr, defStyleRes, new ProfileItemRow());
        return builder;
    }

    public static class Builder extends Component.Builder<Builder> {
        ProfileItemRow mProfileItemRow;
        ComponentContext mContext;
        // bit 0 = uid
        private final String[] REQUIRED_PROPS_NAMES = {"uid"};
        private final int REQUIRED_PROPS_COUNT = 1;
        /**
         * Bit 0 stands for uid. It records that the setter was called, so uid(null) still counts
         * as set.
         */
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, ProfileItemRow row) {
            super.init(context, defStyleAttr, defStyleRes, row);
            mProfileItemRow = row;
            mContext = context;
            // Starts with uid unmarked.
            mRequired.clear();
        }

        /**
         * The optional setters leave mRequired untouched.
         */
        public Builder nome(String nome) {
            mProfileItemRow.nome = nome;
            return this;
        }

        public Builder thumbUrl(String thumbUrl) {
            mProfileItemRow.thumbUrl = thumbUrl;
            return this;
        }

        public Builder uid(String uid) {
            mProfileItemRow.uid = uid;
            mRequired.set(0);
            return this;
        }

        public Builder groupId(String groupId) {
            mProfileItemRow.groupId = groupId;
            return this;
        }

        public Builder ownerId(String ownerId) {
            mProfileItemRow.ownerId = ownerId;
            return this;
        }

        @Override
        public ProfileItemRow build() {
            // Refuses the build, naming uid, when its bit is unset.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            ProfileItemRow row = mProfileItemRow;
            // release nulls the component reference, so the builder cannot be used again after
            // build().
            release();
            return row;
        }

        @Override
        protected void release() {
            super.release();
            mProfileItemRow = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
