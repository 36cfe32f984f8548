/*
 * Section that turns a list of FeedNotification objects, plus an optional FragmentManager, into
 * children by passing both props to NotificacaoFeedSectionSpec.onCreateChildren. Instances come
 * from create(), which pairs a fresh section with a Builder. The Builder writes props straight
 * into that section, and build() hands it over after checking that notificacoes was set.
 * isEquivalentTo decides whether a new instance counts as the same as the old one when the feed
 * updates.
 */
package br.com.dranerex.app.layoutComponents;

import android.app.FragmentManager;

import br.com.dranerex.app.objeto.FeedNotification;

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

public final class NotificacaoFeedSection extends Section {

  @Prop(optional = false, resType = ResType.NONE) List<FeedNotification> notificacoes;
  @Prop(optional = true, resType = ResType.NONE) FragmentManager fragManager;

  private NotificacaoFeedSection() {
    super("NotificacaoFeedSection");
  }

  @Override
  protected Children createChildren(SectionContext c) {
    return NotificacaoFeedSectionSpec.onCreateChildren(c, notificacoes, fragManager);
  }

  @Override
  public boolean isEquivalentTo(Section other) {
    // With the library-wide flag on, comparison is left to the base class and the field checks
    // below are skipped.
    if (ComponentsConfiguration.useNewIsEquivalentTo) {
      return super.isEquivalentTo(other);
    }

    if (this == other) {
      return true;
    }
    if (other == null || getClass() != other.getClass()) {
      return false;
    }

    NotificacaoFeedSection notificacaoFeedSection = (NotificacaoFeedSection) other;

    // Both props are compared with equals, so equal lists and the same FragmentManager make two
    // sections equivalent even when the list objects differ; null matches only null.
    if (fragManager != null
        ? !fragManager.equals(notificacaoFeedSection.fragManager)
        : notificacaoFeedSection.fragManager != null) {
      return false;
    }
    if (notificacoes != null
        ? !notificacoes.equals(notificacaoFeedSection.notificacoes)
        : notificacaoFeedSection.notificacoes != null) {
      return false;
    }
    return true;
  }

  public static Builder create(SectionContext context) {
    Builder builder = new Builder();
    builder.init(context, new NotificacaoFeedSection());
    return builder;
  }

  public static class Builder extends Section.Builder<Builder> {

    private final String[] REQUIRED_PROPS_NAMES = new String[] {"notificacoes"};
    private final int REQUIRED_PROPS_COUNT = 1;
    /**
     * One bit per required prop; bit 0 stands for notificacoes, the only entry in
     * REQUIRED_PROPS_NAMES.
     */
    private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

    NotificacaoFeedSection mNotificacaoFeedSection;
    SectionContext mContext;

    private void init(SectionContext context, NotificacaoFeedSection notificacaoFeedSection) {
      super.init(context, notificacaoFeedSection);
      mNotificacaoFeedSection = notificacaoFeedSection;
      mContext = context;
      mRequired.clear();
    }

    public Builder notificacoes(List<FeedNotification> notificacoes) {
      this.mNotificacaoFeedSection.notificacoes = notificacoes;
      // The bit is set even for null, so notificacoes(null) passes the check, and the spec then
      // yields no children.
      mRequired.set(0);
      return this;
    }

    public Builder fragManager(FragmentManager fragManager) {
      this.mNotificacaoFeedSection.fragManager = fragManager;
      return this;
    }

    @Override
    public Builder loadingEventHandler(EventHandler<LoadingEvent> eventHandler) {
      return super.loadingEventHandler(eventHandler);
    }

    @Override
    public Builder key(String key) {
      return super.key(key);
    }

    @Override
    public Builder getThis() {
      return this;
    }

    @Override
    public NotificacaoFeedSection build() {
      // checkArgs fails the build when bit 0 was never set and names notificacoes as the missing
      // prop.
      checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
      NotificacaoFeedSection sectionRef = mNotificacaoFeedSection;
      // release drops the builder's references, so the builder must not be reused after build; a
      // later setter would find no section to write into.
      release();
      return sectionRef;
    }

    @Override
    protected void release() {
      super.release();
      mNotificacaoFeedSection = null;
      mContext = null;
    }
  }
}
