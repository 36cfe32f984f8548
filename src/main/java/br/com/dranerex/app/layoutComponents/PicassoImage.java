/*
 * Declares a Litho component that shows an image in an ImageView, with the loading done through
 * Picasso. Callers get a Builder from create, set any of the optional props and call build. Each
 * setter writes straight into one PicassoImage instance, which build then hands over. Litho drives
 * the lifecycle: canMeasure turns on onMeasure, the mount content is made or reused, onMount
 * receives every prop, and onUnmount receives the content back with the picasso prop. All
 * measuring and mounting work goes to PicassoImageSpec, and isEquivalentTo decides prop by prop
 * whether two instances count as the same.
 */
package br.com.dranerex.app.layoutComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.ComponentLifecycle;
import com.facebook.litho.Size;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.facebook.litho.config.ComponentsConfiguration;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.List;

/**
 * Instances come only from create, because the constructor is private. Each field is a
 * package-private prop that keeps its Java default (0, false or null) when no builder setter sets
 * it.
 */
public final class PicassoImage extends Component {

  /**
   * The explicit 0 default matches Java's own default, so an unset pivot and a pivot set to 0
   * compare as equal in isEquivalentTo.
   */
  @Prop(resType = ResType.NONE, optional = true) int pivotX = 0;

  @Prop(resType = ResType.NONE, optional = true) int pivotY = 0;

  @Prop(resType = ResType.NONE, optional = true) int resizeTargetHeight = 0;

  /**
   * ResType.INT pairs this prop with the Res and Attr builder setters, which resolve an integer
   * resource or theme attribute. The plain setter stores its value unchanged.
   */
  @Prop(resType = ResType.INT, optional = true) int resizeTargetHeightResId = 0;

  @Prop(resType = ResType.NONE, optional = true) int resizeTargetWidth = 0;

  @Prop(resType = ResType.INT, optional = true) int resizeTargetWidthResId = 0;

  @Prop(resType = ResType.NONE, optional = true) Callback callback;

  @Prop(resType = ResType.NONE, optional = true) boolean centerCrop;

  @Prop(resType = ResType.NONE, optional = true) boolean centerInside;

  @Prop(resType = ResType.NONE, optional = true) Bitmap.Config config;

  /**
   * ResType.DRAWABLE pairs this prop with errorDrawableRes and errorDrawableAttr, which resolve a
   * Drawable when the setter runs.
   */
  @Prop(resType = ResType.DRAWABLE, optional = true) Drawable errorDrawable;

  @Prop(resType = ResType.NONE, optional = true) File file;

  @Prop(resType = ResType.NONE, optional = true) boolean fit;

  @Prop(resType = ResType.NONE, optional = true) String imageUrl;

  @Prop(resType = ResType.NONE, optional = true) MemoryPolicy memoryPolicy;

  @Prop(resType = ResType.NONE, optional = true) NetworkPolicy networkPolicy;

  @Prop(resType = ResType.NONE, optional = true) boolean noFade;

  @Prop(resType = ResType.NONE, optional = true) boolean noPlaceholder;

  @Prop(resType = ResType.NONE, optional = true) boolean onlyScaleDown;

  @Prop(resType = ResType.NONE, optional = true) Picasso picasso;

  @Prop(resType = ResType.DRAWABLE, optional = true) Drawable placeholderImage;

  @Prop(resType = ResType.NONE, optional = true) Picasso.Priority priority;

  /**
   * This is boxed, so null means unset and stays distinct from 0.
   */
  @Prop(resType = ResType.NONE, optional = true) Integer resourceId;

  @Prop(resType = ResType.NONE, optional = true) float rotateDegrees;

  @Prop(resType = ResType.NONE, optional = true) String stableKey;

  @Prop(resType = ResType.NONE, optional = true) Object tag;

  @Prop(resType = ResType.NONE, optional = true) Target target;

  @Prop(resType = ResType.NONE, optional = true) Transformation transformation;

  @Prop(resType = ResType.NONE, optional = true) List<? extends Transformation> transformations;

  @Prop(resType = ResType.NONE, optional = true) Uri uri;

  @Override
  protected void onMeasure(ComponentContext c, ComponentLayout layout, int widthSpec, int heightSpec, Size size) {
    // Litho calls this only because canMeasure returns true, and the measured result goes back
    // through size.
    PicassoImageSpec.onMeasureLayout(c, layout, widthSpec, heightSpec, size);
  }

  @Override
  protected Object onCreateMountContent(Context c) {
    // onMount and onUnmount cast whatever this returns to ImageView, so it must be an ImageView or
    // those casts throw ClassCastException.
    return PicassoImageSpec.onCreateMountContent(c);
  }

  @Override
  protected void onMount(ComponentContext c, Object mountedContent) {
    // The arguments are positional and must match the spec method's parameter order. Several
    // neighbouring ints share one type (the resize sizes, the resize resource ids, the pivots), so
    // a swapped pair would still compile but would pass the wrong values.
    PicassoImageSpec.onMount(c, (ImageView) mountedContent, imageUrl, file, uri, resourceId, picasso, errorDrawable, placeholderImage, noPlaceholder, networkPolicy, memoryPolicy, config, fit, centerCrop, centerInside, noFade, onlyScaleDown, priority, resizeTargetWidth, resizeTargetHeight, resizeTargetWidthResId, resizeTargetHeightResId, rotateDegrees, pivotX, pivotY, stableKey, tag, transformation, transformations, target, callback);
  }

  @Override
  protected void onUnmount(ComponentContext c, Object mountedContent) {
    // Only the picasso prop goes along here, so the teardown step sees none of the other load
    // settings.
    PicassoImageSpec.onUnmount(c, (ImageView) mountedContent, picasso);
  }

  private PicassoImage() {
    super("PicassoImage");
  }

  @Override
  public ComponentLifecycle.MountType getMountType() {
    // VIEW makes the mount content an Android View rather than a Drawable, which is what the
    // ImageView cast relies on.
    return ComponentLifecycle.MountType.VIEW;
  }

  public static Builder create(ComponentContext context) {
    // Both specs are 0, which as an Android MeasureSpec decodes to UNSPECIFIED mode with size 0.
    return create(context, 0, 0);
  }

  public static Builder create(ComponentContext context, int widthSpec, int heightSpec) {
    Builder builder = new Builder();
    // Each builder gets a fresh component. init binds the builder to it, so every later setter
    // changes this one instance.
    builder.init(context, widthSpec, heightSpec, new PicassoImage());
    return builder;
  }

  @Override
  public boolean isEquivalentTo(Component other) {
    // With this global flag set, the Component superclass does the comparison and none of the
    // checks below run.
    if (ComponentsConfiguration.useNewIsEquivalentTo) {
      return super.isEquivalentTo(other);
    }
    if (this == other) {
      return true;
    }
    if (other == null || getClass() != other.getClass()) {
      return false;
    }
    PicassoImage picassoImage = (PicassoImage) other;
    // Matching ids end the check early without looking at any prop, so two instances with the same
    // id are equivalent even when their props differ.
    if (getId() == picassoImage.getId()) {
      return true;
    }
    // Each reference prop uses this null-safe pattern: two nulls count as equal, a single null
    // counts as different, and otherwise equals decides. For a type that doesn't override equals,
    // only the same object matches.
    if (callback != null ? !callback.equals(picassoImage.callback) : picassoImage.callback != null) {
      return false;
    }
    // Primitive boolean and int props are compared directly with !=.
    if (centerCrop != picassoImage.centerCrop) {
      return false;
    }
    if (centerInside != picassoImage.centerInside) {
      return false;
    }
    if (config != null ? !config.equals(picassoImage.config) : picassoImage.config != null) {
      return false;
    }
    if (errorDrawable != null ? !errorDrawable.equals(picassoImage.errorDrawable) : picassoImage.errorDrawable != null) {
      return false;
    }
    if (file != null ? !file.equals(picassoImage.file) : picassoImage.file != null) {
      return false;
    }
    if (fit != picassoImage.fit) {
      return false;
    }
    if (imageUrl != null ? !imageUrl.equals(picassoImage.imageUrl) : picassoImage.imageUrl != null) {
      return false;
    }
    if (memoryPolicy != null ? !memoryPolicy.equals(picassoImage.memoryPolicy) : picassoImage.memoryPolicy != null) {
      return false;
    }
    if (networkPolicy != null ? !networkPolicy.equals(picassoImage.networkPolicy) : picassoImage.networkPolicy != null) {
      return false;
    }
    if (noFade != picassoImage.noFade) {
      return false;
    }
    if (noPlaceholder != picassoImage.noPlaceholder) {
      return false;
    }
    if (onlyScaleDown != picassoImage.onlyScaleDown) {
      return false;
    }
    if (picasso != null ? !picasso.equals(picassoImage.picasso) : picassoImage.picasso != null) {
      return false;
    }
    if (pivotX != picassoImage.pivotX) {
      return false;
    }
    if (pivotY != picassoImage.pivotY) {
      return false;
    }
    if (placeholderImage != null ? !placeholderImage.equals(picassoImage.placeholderImage) : picassoImage.placeholderImage != null) {
      return false;
    }
    if (priority != null ? !priority.equals(picassoImage.priority) : picassoImage.priority != null) {
      return false;
    }
    if (resizeTargetHeight != picassoImage.resizeTargetHeight) {
      return false;
    }
    if (resizeTargetHeightResId != picassoImage.resizeTargetHeightResId) {
      return false;
    }
    if (resizeTargetWidth != picassoImage.resizeTargetWidth) {
      return false;
    }
    if (resizeTargetWidthResId != picassoImage.resizeTargetWidthResId) {
      return false;
    }
    if (resourceId != null ? !resourceId.equals(picassoImage.resourceId) : picassoImage.resourceId != null) {
      return false;
    }
    // Float.compare treats NaN as equal to NaN, but it separates 0.0f from -0.0f. For example,
    // rotateDegrees of 0.0f against -0.0f returns nonzero, so the two instances are not
    // equivalent.
    if (Float.compare(rotateDegrees, picassoImage.rotateDegrees) != 0) {
      return false;
    }
    if (stableKey != null ? !stableKey.equals(picassoImage.stableKey) : picassoImage.stableKey != null) {
      return false;
    }
    if (tag != null ? !tag.equals(picassoImage.tag) : picassoImage.tag != null) {
      return false;
    }
    if (target != null ? !target.equals(picassoImage.target) : picassoImage.target != null) {
      return false;
    }
    if (transformation != null ? !transformation.equals(picassoImage.transformation) : picassoImage.transformation != null) {
      return false;
    }
    // List.equals compares elements one by one in order, so the same transformations in a
    // different order are not equivalent.
    if (transformations != null ? !transformations.equals(picassoImage.transformations) : picassoImage.transformations != null) {
      return false;
    }
    if (uri != null ? !uri.equals(picassoImage.uri) : picassoImage.uri != null) {
      return false;
    }
    // Every prop field is checked above. A new prop needs its own check here, or a change to that
    // prop alone won't make two instances differ.
    return true;
  }

  @Override
  protected boolean canMeasure() {
    // Returning true makes Litho call onMeasure for this component.
    return true;
  }

  @Override
  protected boolean canPreallocate() {
    // Returning true lets Litho create ImageView mount content ahead of mounting.
    return true;
  }

  @Override
  protected int poolSize() {
    // This caps how many recycled ImageView instances Litho keeps pooled for this component type.
    return 3;
  }

  /**
   * A builder holds a single component and can be used once. build hands that component over and
   * release clears the reference, so any setter called after build throws NullPointerException on
   * mPicassoImage.
   */
  public static class Builder extends Component.Builder<Builder> {
    PicassoImage mPicassoImage;

    ComponentContext mContext;

    private void init(ComponentContext context, int widthSpec, int heightSpec, PicassoImage picassoImage) {
      super.init(context, widthSpec, heightSpec, picassoImage);
      // The component is kept here as well as in the base builder so the setters can write its
      // fields directly.
      mPicassoImage = picassoImage;
      mContext = context;
    }

    public Builder callback(Callback callback) {
      mPicassoImage.callback = callback;
      return this;
    }

    public Builder centerCrop(boolean centerCrop) {
      mPicassoImage.centerCrop = centerCrop;
      return this;
    }

    public Builder centerInside(boolean centerInside) {
      mPicassoImage.centerInside = centerInside;
      return this;
    }

    public Builder config(Bitmap.Config config) {
      mPicassoImage.config = config;
      return this;
    }

    public Builder errorDrawable(Drawable errorDrawable) {
      mPicassoImage.errorDrawable = errorDrawable;
      return this;
    }

    public Builder errorDrawableRes(int resId) {
      // The resolver runs at once and the Drawable is stored rather than the id, so isEquivalentTo
      // compares Drawable objects.
      mPicassoImage.errorDrawable = mResourceResolver.resolveDrawableRes(resId);
      return this;
    }

    public Builder errorDrawableAttr(int resId, int defaultResId) {
      mPicassoImage.errorDrawable = mResourceResolver.resolveDrawableAttr(resId, defaultResId);
      return this;
    }

    public Builder errorDrawableAttr(int resId) {
      // The single-argument form passes 0 as the default resource id for when the theme lacks the
      // attribute.
      mPicassoImage.errorDrawable = mResourceResolver.resolveDrawableAttr(resId, 0);
      return this;
    }

    public Builder file(File file) {
      mPicassoImage.file = file;
      return this;
    }

    public Builder fit(boolean fit) {
      mPicassoImage.fit = fit;
      return this;
    }

    public Builder imageUrl(String imageUrl) {
      mPicassoImage.imageUrl = imageUrl;
      return this;
    }

    public Builder memoryPolicy(MemoryPolicy memoryPolicy) {
      mPicassoImage.memoryPolicy = memoryPolicy;
      return this;
    }

    public Builder networkPolicy(NetworkPolicy networkPolicy) {
      mPicassoImage.networkPolicy = networkPolicy;
      return this;
    }

    public Builder noFade(boolean noFade) {
      mPicassoImage.noFade = noFade;
      return this;
    }

    public Builder noPlaceholder(boolean noPlaceholder) {
      mPicassoImage.noPlaceholder = noPlaceholder;
      return this;
    }

    public Builder onlyScaleDown(boolean onlyScaleDown) {
      mPicassoImage.onlyScaleDown = onlyScaleDown;
      return this;
    }

    public Builder picasso(Picasso picasso) {
      mPicassoImage.picasso = picasso;
      return this;
    }

    public Builder pivotX(int pivotX) {
      mPicassoImage.pivotX = pivotX;
      return this;
    }

    public Builder pivotY(int pivotY) {
      mPicassoImage.pivotY = pivotY;
      return this;
    }

    public Builder placeholderImage(Drawable placeholderImage) {
      mPicassoImage.placeholderImage = placeholderImage;
      return this;
    }

    public Builder placeholderImageRes(int resId) {
      mPicassoImage.placeholderImage = mResourceResolver.resolveDrawableRes(resId);
      return this;
    }

    public Builder placeholderImageAttr(int resId, int defaultResId) {
      mPicassoImage.placeholderImage = mResourceResolver.resolveDrawableAttr(resId, defaultResId);
      return this;
    }

    public Builder placeholderImageAttr(int resId) {
      mPicassoImage.placeholderImage = mResourceResolver.resolveDrawableAttr(resId, 0);
      return this;
    }

    public Builder priority(Picasso.Priority priority) {
      mPicassoImage.priority = priority;
      return this;
    }

    public Builder resizeTargetHeight(int resizeTargetHeight) {
      mPicassoImage.resizeTargetHeight = resizeTargetHeight;
      return this;
    }

    public Builder resizeTargetHeightResId(int resizeTargetHeightResId) {
      mPicassoImage.resizeTargetHeightResId = resizeTargetHeightResId;
      return this;
    }

    public Builder resizeTargetHeightResIdRes(int resId) {
      // The resolved integer value is stored in the ResId field, not the resource id itself. For
      // example, an integer resource holding 200 leaves resizeTargetHeightResId at 200.
      mPicassoImage.resizeTargetHeightResId = mResourceResolver.resolveIntRes(resId);
      return this;
    }

    public Builder resizeTargetHeightResIdAttr(int resId, int defaultResId) {
      mPicassoImage.resizeTargetHeightResId = mResourceResolver.resolveIntAttr(resId, defaultResId);
      return this;
    }

    public Builder resizeTargetHeightResIdAttr(int resId) {
      // As with the other single-argument Attr setters, 0 is the fallback resource id.
      mPicassoImage.resizeTargetHeightResId = mResourceResolver.resolveIntAttr(resId, 0);
      return this;
    }

    public Builder resizeTargetWidth(int resizeTargetWidth) {
      mPicassoImage.resizeTargetWidth = resizeTargetWidth;
      return this;
    }

    public Builder resizeTargetWidthResId(int resizeTargetWidthResId) {
      mPicassoImage.resizeTargetWidthResId = resizeTargetWidthResId;
      return this;
    }

    public Builder resizeTargetWidthResIdRes(int resId) {
      mPicassoImage.resizeTargetWidthResId = mResourceResolver.resolveIntRes(resId);
      return this;
    }

    public Builder resizeTargetWidthResIdAttr(int resId, int defaultResId) {
      mPicassoImage.resizeTargetWidthResId = mResourceResolver.resolveIntAttr(resId, defaultResId);
      return this;
    }

    public Builder resizeTargetWidthResIdAttr(int resId) {
      mPicassoImage.resizeTargetWidthResId = mResourceResolver.resolveIntAttr(resId, 0);
      return this;
    }

    public Builder resourceId(Integer resourceId) {
      // Passing null clears the prop, while 0 is stored as a real value because the field is a
      // boxed Integer.
      mPicassoImage.resourceId = resourceId;
      return this;
    }

    public Builder rotateDegrees(float rotateDegrees) {
      mPicassoImage.rotateDegrees = rotateDegrees;
      return this;
    }

    public Builder stableKey(String stableKey) {
      mPicassoImage.stableKey = stableKey;
      return this;
    }

    public Builder tag(Object tag) {
      mPicassoImage.tag = tag;
      return this;
    }

    public Builder target(Target target) {
      mPicassoImage.target = target;
      return this;
    }

    public Builder transformation(Transformation transformation) {
      mPicassoImage.transformation = transformation;
      return this;
    }

    public Builder transformations(List<? extends Transformation> transformations) {
      // The list reference is stored as given, so if the caller changes the list afterward, the
      // component sees the change.
      mPicassoImage.transformations = transformations;
      return this;
    }

    public Builder uri(Uri uri) {
      mPicassoImage.uri = uri;
      return this;
    }

    @Override
    public PicassoImage build() {
      // The component is captured before release runs, because release sets mPicassoImage to null
      // and build would otherwise return null.
      PicassoImage picassoImage = mPicassoImage;
      release();
      return picassoImage;
    }

    @Override
    protected void release() {
      // Base release runs first, and then this builder drops its own references so it no longer
      // points at the component it handed over.
      super.release();
      mPicassoImage = null;
      mContext = null;
    }

    @Override
    public Builder getThis() {
      // This returns the builder typed as Builder, so setters inherited from Component.Builder
      // chain back into this class's setters.
      return this;
    }
  }
}
