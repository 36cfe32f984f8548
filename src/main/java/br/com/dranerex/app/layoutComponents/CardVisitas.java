/*
 * Wraps CardVisitasSpec as a component with a single optional prop, perfil. The builder stores
 * perfil on a fresh instance, and onCreateLayout forwards it to the spec. There are no required
 * props, so build runs no argument check, and a perfil that was never set stays null.
 */
package br.com.dranerex.app.layoutComponents;

import br.com.dranerex.app.objeto.Profile;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;

/**
 * Componente Litho de CardVisitasSpec, com um prop opcional, perfil, que fica nulo se o setter
 * não for chamado.
 */
public final class CardVisitas extends Component {

  @Prop(optional = true, resType = ResType.NONE) Profile perfil;

  private CardVisitas() {
    super("CardVisitas");
  }

  @Override
  public boolean isEquivalentTo(Component other) {
    // With the flag on, the base class decides. Otherwise two instances match when they share an
    // id, or when both perfil values are null or equal.
    if (ComponentsConfiguration.useNewIsEquivalentTo) {
      return super.isEquivalentTo(other);
    }

    if (this == other) {
      return true;
    }
    if (other == null || getClass() != other.getClass()) {
      return false;
    }

    CardVisitas cardVisitas = (CardVisitas) other;

    if (this.getId() == cardVisitas.getId()) {
      return true;
    }
    if (perfil != null
        ? !perfil.equals(cardVisitas.perfil)
        : cardVisitas.perfil != null) {
      return false;
    }
    return true;
  }

  @Override
  protected Component onCreateLayout(ComponentContext context) {
    return CardVisitasSpec.onCreateLayout(context, perfil);
  }

  public static Builder create(ComponentContext context) {
    return create(context, 0, 0);
  }

  public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
    Builder builder = new Builder();
    // Each builder owns a new instance, so separate cards never share a perfil field.
    builder.init(context, defStyleAttr, defStyleRes, new CardVisitas());
    return builder;
  }

  public static class Builder extends Component.Builder<Builder> {

    CardVisitas mCardVisitas;
    ComponentContext mContext;

    private void init(ComponentContext context, int defStyleAttr, int defStyleRes,
        CardVisitas cardVisitas) {
      super.init(context, defStyleAttr, defStyleRes, cardVisitas);
      mCardVisitas = cardVisitas;
      mContext = context;
    }

    public Builder perfil(Profile perfil) {
      this.mCardVisitas.perfil = perfil;
      return this;
    }

    @Override
    public Builder getThis() {
      return this;
    }

    @Override
    public CardVisitas build() {
      CardVisitas cardVisitasRef = mCardVisitas;
      // release nulls the stored references, so each builder serves exactly one build.
      release();
      return cardVisitasRef;
    }

    @Override
    protected void release() {
      super.release();
      mCardVisitas = null;
      mContext = null;
    }
  }
}
