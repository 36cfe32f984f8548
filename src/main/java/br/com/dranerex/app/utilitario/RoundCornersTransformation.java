package br.com.dranerex.app.utilitario;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Transformação do Picasso que arredonda os cantos da imagem. radius e margin em pixels; a margem
 * fica transparente em volta. Um raio maior que metade do lado dá um círculo.
 */
public class RoundCornersTransformation implements Transformation {

    private final int radius;
    private final int margin;

    public RoundCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {

        int largura = source.getWidth();
        int altura = source.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Canvas canvas = new Canvas(bitmap);
        canvas.drawRoundRect(new RectF(margin, margin, largura - margin, altura - margin), radius, radius, paint);

        // O Picasso exige que a origem seja reciclada quando se devolve um bitmap novo.
        if (source != bitmap) {
            source.recycle();
        }

        return bitmap;
    }

    /**
     * A chave entra no cache do Picasso, então muda com raio e margem.
     */
    @Override
    public String key() {
        return "RoundCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
