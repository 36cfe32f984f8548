// Stand-in for Litho (old API not served): children one under another (a vertical FlexLayout).
package com.facebook.litho;

/**
 * Unlike Litho, a Column here is a real FlexLayout view holding one view per child.
 */
public final class Column extends Component.Container {
    private Column() {
        super("Column", false);
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, new Column());
        return builder;
    }

    public static class Builder extends Component.ContainerBuilder<Builder> {
        private Column mColumn;

        void init(ComponentContext c, Column column) {
            super.init(c, column);
            mColumn = column;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public Column build() {
            Column column = mColumn;
            release();
            mColumn = null;
            return column;
        }
    }
}
