/*
 * Shows a Picasso-loaded image inside an ImageView mounted by Litho. Measuring squares the view
 * whenever a side is not fixed. Mounting picks one load source, applies the optional props that
 * are set, and sends the request into the ImageView or into a Target. Unmounting cancels the
 * view's request and clears its drawable. Mount and unmount both use the picasso prop, or
 * Picasso.with(c) when it is null, so the cancel reaches the instance that made the request.
 */
package br.com.dranerex.app.layoutComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.Size;
import com.facebook.litho.annotations.MountSpec;
import com.facebook.litho.annotations.OnCreateMountContent;
import com.facebook.litho.annotations.OnMeasure;
import com.facebook.litho.annotations.OnMount;
import com.facebook.litho.annotations.OnUnmount;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.List;

/**
 * Imagem carregada pelo Picasso num ImageView montado pelo Litho. A origem é imageUrl, file, uri
 * ou resourceId (nessa ordem); sem nenhuma, mostra só o placeholder (ou nada).
 */
@MountSpec
public class PicassoImageSpec {

    /**
     * Sem tamanho exato num dos lados, a imagem fica quadrada com o menor lado conhecido.
     */
    @OnMeasure
    static void onMeasureLayout(ComponentContext c, ComponentLayout layout, int widthSpec, int heightSpec, Size size) {
        int modoLargura = View.MeasureSpec.getMode(widthSpec);
        int modoAltura = View.MeasureSpec.getMode(heightSpec);
        int largura = View.MeasureSpec.getSize(widthSpec);
        int altura = View.MeasureSpec.getSize(heightSpec);

        // Worked cases: width AT_MOST 300 with height UNSPECIFIED gives side 300. Width EXACTLY
        // 200 with height AT_MOST 500 gives side min(200, 500) = 200. Both UNSPECIFIED gives 0.
        int lado;
        if (modoLargura == View.MeasureSpec.UNSPECIFIED) {
            lado = modoAltura == View.MeasureSpec.UNSPECIFIED ? 0 : altura;
        } else {
            lado = modoAltura == View.MeasureSpec.UNSPECIFIED ? largura : Math.min(largura, altura);
        }
        // A side whose mode is EXACTLY keeps its spec size, so EXACTLY 100 by EXACTLY 50 measures
        // 100x50, not a square. For the AT_MOST 300 and UNSPECIFIED case above, both sides become
        // 300.
        size.width = modoLargura == View.MeasureSpec.EXACTLY ? largura : lado;
        size.height = modoAltura == View.MeasureSpec.EXACTLY ? altura : lado;
    }

    @OnCreateMountContent
    static Object onCreateMountContent(Context c) {
        // A plain ImageView that Litho may mount again for other content. This is why mount and
        // unmount reset it.
        return new ImageView(c);
    }

    @OnMount
    static void onMount(
            ComponentContext c,
            ImageView imageView,
            @Prop(optional = true) String imageUrl,
            @Prop(optional = true) File file,
            @Prop(optional = true) Uri uri,
            @Prop(optional = true) Integer resourceId,
            @Prop(optional = true) Picasso picasso,
            @Prop(optional = true, resType = ResType.DRAWABLE) Drawable errorDrawable,
            @Prop(optional = true, resType = ResType.DRAWABLE) Drawable placeholderImage,
            @Prop(optional = true) boolean noPlaceholder,
            @Prop(optional = true) NetworkPolicy networkPolicy,
            @Prop(optional = true) MemoryPolicy memoryPolicy,
            @Prop(optional = true) Bitmap.Config config,
            @Prop(optional = true) boolean fit,
            @Prop(optional = true) boolean centerCrop,
            @Prop(optional = true) boolean centerInside,
            @Prop(optional = true) boolean noFade,
            @Prop(optional = true) boolean onlyScaleDown,
            @Prop(optional = true) Picasso.Priority priority,
            @Prop(optional = true) int resizeTargetWidth,
            @Prop(optional = true) int resizeTargetHeight,
            @Prop(optional = true, resType = ResType.INT) int resizeTargetWidthResId,
            @Prop(optional = true, resType = ResType.INT) int resizeTargetHeightResId,
            @Prop(optional = true) float rotateDegrees,
            @Prop(optional = true) int pivotX,
            @Prop(optional = true) int pivotY,
            @Prop(optional = true) String stableKey,
            @Prop(optional = true) Object tag,
            @Prop(optional = true) Transformation transformation,
            @Prop(optional = true) List<? extends Transformation> transformations,
            @Prop(optional = true) Target target,
            @Prop(optional = true) Callback callback) {

        // With no picasso prop, the shared instance for this context is used.
        Picasso p = picasso != null ? picasso : Picasso.with(c);

        RequestCreator pedido;
        // An empty imageUrl counts as absent, so a file, uri or resourceId is tried next.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            pedido = p.load(imageUrl);
        } else if (file != null) {
            pedido = p.load(file);
        } else if (uri != null) {
            pedido = p.load(uri);
        } else if (resourceId != null && resourceId != 0) {
            pedido = p.load(resourceId);
        } else {
            // sem imagem: nada a carregar
            p.cancelRequest(imageView);
            // With no source, the explicit cancel stops any earlier request on this view, since no
            // new into() call will replace it. noPlaceholder wins over placeholderImage.
            imageView.setImageDrawable(noPlaceholder ? null : placeholderImage);
            return;
        }

        // Only one of the two placeholder calls is ever made, and noPlaceholder takes precedence.
        if (noPlaceholder) {
            pedido.noPlaceholder();
        } else if (placeholderImage != null) {
            pedido.placeholder(placeholderImage);
        }
        // Each option is applied only when given. Boolean props default to false, so unset flags
        // add nothing. Picasso checks some combinations when the request is built; for example,
        // centerCrop needs a size from fit or resize.
        if (errorDrawable != null) pedido.error(errorDrawable);
        if (networkPolicy != null) pedido.networkPolicy(networkPolicy);
        if (memoryPolicy != null) pedido.memoryPolicy(memoryPolicy);
        if (config != null) pedido.config(config);
        if (fit) pedido.fit();
        if (centerCrop) pedido.centerCrop();
        if (centerInside) pedido.centerInside();
        if (noFade) pedido.noFade();
        if (onlyScaleDown) pedido.onlyScaleDown();
        if (priority != null) pedido.priority(priority);
        // Pixel sizes win over dimension ids, and each pair is used only when both values are set.
        // A width of 120 with a height of 0 skips to the id pair.
        if (resizeTargetWidth > 0 && resizeTargetHeight > 0) {
            pedido.resize(resizeTargetWidth, resizeTargetHeight);
        } else if (resizeTargetWidthResId != 0 && resizeTargetHeightResId != 0) {
            pedido.resizeDimen(resizeTargetWidthResId, resizeTargetHeightResId);
        }
        if (rotateDegrees != 0) {
            // A pivot of (0, 0) uses the center-rotation overload, so an explicit pivot at the
            // origin cannot be requested.
            if (pivotX != 0 || pivotY != 0) {
                pedido.rotate(rotateDegrees, pivotX, pivotY);
            } else {
                pedido.rotate(rotateDegrees);
            }
        }
        if (stableKey != null) pedido.stableKey(stableKey);
        if (tag != null) pedido.tag(tag);
        if (transformation != null) pedido.transform(transformation);
        // Both the single transformation and the list may apply; the single one is added first.
        if (transformations != null) pedido.transform(transformations);

        // When a Target is given, the ImageView is not loaded and callback is not used.
        if (target != null) {
            pedido.into(target);
        } else {
            pedido.into(imageView, callback);
        }
    }

    @OnUnmount
    static void onUnmount(ComponentContext c, ImageView imageView, @Prop(optional = true) Picasso picasso) {
        (picasso != null ? picasso : Picasso.with(c)).cancelRequest(imageView);
        // Clearing the drawable keeps a reused ImageView from showing the previous image.
        imageView.setImageDrawable(null);
    }
}
