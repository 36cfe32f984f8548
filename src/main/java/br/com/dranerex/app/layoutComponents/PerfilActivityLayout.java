/*
 * Component with one optional Profile prop that builds its layout by passing perfil to
 * PerfilActivityLayoutSpec.OnCreateLayout. create() returns a Builder bound to a fresh instance,
 * perfil() writes the prop into it, and build() returns that instance and clears the builder.
 * build() makes no required-prop check, since perfil is optional.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Profile;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

public final class PerfilActivityLayout extends Component {

  @Prop(optional = true, resType = ResType.NONE) Profile perfil;

  private PerfilActivityLayout() {
    super("PerfilActivityLayout");
  }

  @Override
  public boolean isEquivalentTo(Component other) {
    if (ComponentsConfiguration.useNewIsEquivalentTo) {
      return super.isEquivalentTo(other);
    }

    if (this == other) {
      return true;
    }
    if (other == null || getClass() != other.getClass()) {
      return false;
    }

    PerfilActivityLayout perfilActivityLayout = (PerfilActivityLayout) other;

    // Instances with the same id count as equivalent before perfil is looked at. Otherwise perfil
    // decides by equals, with null matching only null.
    if (this.getId() == perfilActivityLayout.getId()) {
      return true;
    }
    if (perfil != null
        ? !perfil.equals(perfilActivityLayout.perfil)
        : perfilActivityLayout.perfil != null) {
      return false;
    }
    return true;
  }

  @Override
  protected Component onCreateLayout(ComponentContext context) {
    return PerfilActivityLayoutSpec.OnCreateLayout(context, perfil);
  }

  public static Builder create(ComponentContext context) {
    // Passing 0 for both the style attribute and the style resource means no default style is
    // applied.
    return create(context, 0, 0);
  }

  public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
    Builder builder = new Builder();
    builder.init(context, defStyleAttr, defStyleRes, new PerfilActivityLayout());
    return builder;
  }

  public static class Builder extends Component.Builder<Builder> {

    PerfilActivityLayout mPerfilActivityLayout;
    ComponentContext mContext;

    private void init(ComponentContext context, int defStyleAttr, int defStyleRes,
        PerfilActivityLayout perfilActivityLayout) {
      super.init(context, defStyleAttr, defStyleRes, perfilActivityLayout);
      mPerfilActivityLayout = perfilActivityLayout;
      mContext = context;
    }

    public Builder perfil(Profile perfil) {
      this.mPerfilActivityLayout.perfil = perfil;
      return this;
    }

    @Override
    public Builder getThis() {
      return this;
    }

    @Override
    public PerfilActivityLayout build() {
      PerfilActivityLayout perfilActivityLayoutRef = mPerfilActivityLayout;
      // Once release has run the builder no longer points at the component, so it must not be
      // reused after build returns.
      release();
      return perfilActivityLayoutRef;
    }

    @Override
    protected void release() {
      super.release();
      mPerfilActivityLayout = null;
      mContext = null;
    }
  }
}
