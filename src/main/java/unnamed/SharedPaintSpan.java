package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Emoji span that draws its optional indicator background with a single shared paint.
 */
public final class SharedPaintSpan extends EmojiSpanBase {
    /**
     * One paint shared by every instance. Its colour is taken once at first creation, so later
     * colour changes are not picked up.
     */
    private static Paint sharedPaint;

    public SharedPaintSpan(androidx.emoji2.text.EmojiMetadata metadata) {
        super(metadata);
    }

    private static Paint getBackgroundPaint() {
        if (sharedPaint == null) {
            sharedPaint = new TextPaint();
            sharedPaint.setColor(androidx.emoji2.text.EmojiCompat.get().getEmojiSpanIndicatorColor());
            sharedPaint.setStyle(Paint.Style.FILL);
        }
        return sharedPaint;
    }

    @Override
    public void draw(Canvas canvas, @SuppressLint("UnknownNullness") CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The background rectangle is drawn only when the indicator is enabled, and before the emoji so
        // it sits underneath, spanning getWidth() from x and top to bottom.
        if (androidx.emoji2.text.EmojiCompat.get().isEmojiSpanIndicatorEnabled()) {
            canvas.drawRect(x, top, x + getWidth(), bottom, getBackgroundPaint());
        }
        getMetadata().draw(canvas, x, y, paint);
    }
}
