package unnamed;

import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.emoji2.text.EmojiMetadata;

/**
 * A span that stands for one emoji: it is as tall as the text's font and as wide as the emoji's
 * metadata, scaled by the same ratio.
 */
public abstract class EmojiSpanBase extends ReplacementSpan {

    private final EmojiMetadata metadata;
    private final Paint.FontMetricsInt tmpMetrics = new Paint.FontMetricsInt();
    private int width = -1;

    EmojiSpanBase(EmojiMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.getFontMetricsInt(tmpMetrics);
        int fontHeight = Math.abs(tmpMetrics.descent - tmpMetrics.ascent);
        float ratio = fontHeight * 1.0f / metadata.getHeight();
        width = (int) (metadata.getWidth() * ratio);
        if (fm != null) {
            fm.ascent = tmpMetrics.ascent;
            fm.descent = tmpMetrics.descent;
            fm.top = tmpMetrics.top;
            fm.bottom = tmpMetrics.bottom;
        }
        return width;
    }

    public final EmojiMetadata getMetadata() {
        return metadata;
    }

    /** The width given by the last getSize call. */
    final int getWidth() {
        return width;
    }
}
