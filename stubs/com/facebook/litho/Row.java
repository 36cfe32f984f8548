// Stand-in for Litho (old API not served): children side by side (a horizontal FlexLayout).
package com.facebook.litho;

/**
 * A container whose children sit side by side. Its builder hands out its Row once: after build, a
 * second build returns null.
 */
public final class Row extends Component.Container {
    private Row() {
        super("Row", true);
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, new Row());
        return builder;
    }

    public static class Builder extends Component.ContainerBuilder<Builder> {
        private Row mRow;

        void init(ComponentContext c, Row row) {
            super.init(c, row);
            mRow = row;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public Row build() {
            Row row = mRow;
            release();
            mRow = null;
            return row;
        }
    }
}
