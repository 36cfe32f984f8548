/*
 * Litho group section with one required prop, a list of ProspectoLog, which it hands to
 * ProspectoListLogsSectionSpec.onCreateChildren to build its children. Callers get a Builder from
 * create, set logs on it, then call build. build checks that logs was set before returning the
 * section. isEquivalentTo compares the logs lists so the framework can tell whether a new instance
 * differs from the previous one.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.ProspectoLog;

import com.facebook.litho.EventHandler;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;
import com.facebook.litho.sections.Children;
import com.facebook.litho.sections.LoadingEvent;
import com.facebook.litho.sections.Section;
import com.facebook.litho.sections.SectionContext;

import java.util.BitSet;
import java.util.List;

public final  class ProspectoListLogsSection extends Section {

    @Prop(resType = ResType.NONE)
    List<ProspectoLog> logs;


    private ProspectoListLogsSection() {
        super("ProspectoListLogsSection");
    }


    @Override
    public  boolean isEquivalentTo(Section other) {
  // When this global flag is on, equivalence is left entirely to the base class and the logs
  // comparison below is skipped.
  if (ComponentsConfiguration.useNewIsEquivalentTo) {
      return super.isEquivalentTo(other);
  }
  if (this == other) {
      return true;
  }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        ProspectoListLogsSection otherSection = (ProspectoListLogsSection) other;
// Returns true when both lists are null or logs.equals holds; one null list and one non-null list
// gives false.
return !(logs != null ? !logs.equals(otherSection.logs) : otherSection.logs != null);
}

public static Builder create(SectionContext context) {
    Builder builder = new Builder();
    builder.init(context, new ProspectoListLogsSection());
    return builder;
  }

    @Override
    protected Children createChildren(SectionContext c) {
        return ProspectoListLogsSectionSpec.onCreateChildren(c, logs
        );
    }

    public static class Builder extends Section.Builder<Builder> {

        ProspectoListLogsSection mProspectoListLogsSection;

        private final String[] REQUIRED_PROPS_NAMES = new String[]{
                "logs"
        };

        private final int REQUIRED_PROPS_COUNT = 1;
        /**
         * Bit 0 records that logs was given; init clears it so each new builder starts with no
         * required props marked.
         */
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        SectionContext mContext;

        private void init(SectionContext context, ProspectoListLogsSection p) {
            super.init(context, p);
            mProspectoListLogsSection = p;
            mContext = context;
            mRequired.clear();
    }

    public Builder logs(List<ProspectoLog> logs) {
        mProspectoListLogsSection.logs = logs;
        mRequired.set(0);
        return this;
    }

    @Override
    public ProspectoListLogsSection.Builder key(String key) {
      return super.key(key);
    }

    @Override
    public Builder loadingEventHandler(EventHandler<LoadingEvent> loadingEventHandler) {
      return super.loadingEventHandler(loadingEventHandler);
    }

    @Override
    public ProspectoListLogsSection build() {
            // Rejects the build, naming the unset required props, when logs was never called.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            ProspectoListLogsSection p = mProspectoListLogsSection;
            release();
      return p;
    }

    @Override
        protected void release() {
      super.release();
            // After release the builder holds no section, so build must be the last call made on a
            // builder.
            mProspectoListLogsSection = null;
            mContext = null;
        }

    @Override
    public Builder getThis() {
      return this;
    }
}

}
