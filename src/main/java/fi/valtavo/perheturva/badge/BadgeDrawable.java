/*
 * Drawable that shows a count as a bubble near the top-right corner of its bounds. setCount stores
 * the capped text and the visibility, then invalidates. draw picks one of three bubble bitmaps by
 * text length and centers the bold text on it. Alpha and color filters are ignored.
 */
package fi.valtavo.perheturva.badge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import fi.valtavo.perheturva.R;

/**
 * Draws a bubble with a number inside as a badge
 */
public class BadgeDrawable extends Drawable {
    private Bitmap oneDigitBubble;
    private Bitmap twoDigitBubble;
    private Bitmap threeDigitBubble;
    private Paint textPaint;
    private Rect textBounds = new Rect();
    private String text = "";
    private boolean visible = false;
    /**
     * Read from a dimension resource, so it is already in pixels.
     */
    private float textSize;

    public BadgeDrawable(Context context) {
        textSize = context.getResources().getDimension(R.dimen.notification_icon_text_size);
        oneDigitBubble = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notification_bubble_1digit);
        twoDigitBubble = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notification_bubble_2digit);
        threeDigitBubble = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notification_bubble_3digit);
        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(R.color.primaryDarkColor));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void drawBubble(Canvas canvas, float x, float y){
        // Lengths outside 1 to 3 keep the one-digit bubble; setCount caps values at 999, so only
        // negative counts reach four characters, and those are never drawn.
        Bitmap bitmap = oneDigitBubble;
        switch (text.length()){
            case 1:
                bitmap = oneDigitBubble;
                break;
            case 2:
                bitmap = twoDigitBubble;
                break;
            case 3:
                bitmap = threeDigitBubble;
                break;
        }
        canvas.drawBitmap(bitmap, x-bitmap.getWidth()/2f, y-bitmap.getHeight()/2f, new Paint());
    }

    @Override
    public void draw(Canvas canvas) {
        if (visible) {
            Rect bounds = this.getBounds();
            float width = bounds.right - bounds.left;
            float height = bounds.bottom - bounds.top;
            // Example: 48 by 48 bounds give (24 - 1) / 2 = 11.5, so the bubble center is x = 35.5,
            // y = 12.5, 12.5 pixels in from the right and top edges; only the bounds' size is
            // used, measured from the canvas origin.
            float radius = (Math.min(width, height) / 2f - 1f) / 2f;
            float x = width - radius - 1f;
            float y = radius + 1f;

            drawBubble(canvas, x, y);

            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            float textHeight = textBounds.bottom - textBounds.top;

            // Paint.Align.CENTER handles horizontal centering; moving the baseline down by half
            // the text height centers the glyphs vertically on the bubble.
            float textY = y + (textHeight / 2f);

            canvas.drawText(text, x, textY, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public void setCount(int count) {
        // Example: 1500 becomes "999"; 0 or any negative count hides the badge.
        text = Integer.toString(count > 999 ? 999 : count);

        visible = count > 0;

        invalidateSelf();
    }
}
