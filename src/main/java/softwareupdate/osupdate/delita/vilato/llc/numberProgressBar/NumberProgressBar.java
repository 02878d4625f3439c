/*
 * Custom view that draws a progress bar split around a percentage label. The reached part runs
 * from the left padding to a point set by progress over max, and the label sits right after it.
 * The unreached part fills the rest, so the total width is the bar plus the label width. setMax
 * and setProgress only store the value and call invalidate, and onDraw recomputes everything.
 */
package softwareupdate.osupdate.delita.vilato.llc.numberProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with the percentage written at the end of its reached part.
 */
public class NumberProgressBar extends View {
    private int max = 100;
    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedPaint.setColor(Color.rgb(0x15, 0x65, 0xC0));
        unreachedPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        textPaint.setColor(Color.BLACK);
        // 12 is multiplied by scaledDensity, so the label follows the user's font size like 12sp.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division truncates: progress 1 of max 3 shows "33%". A max of 0 or below shows
        // "0%" and avoids dividing by zero.
        String text = (max > 0 ? progress * 100 / max : 0) + "%";
        float textWidth = textPaint.measureText(text);
        // The label width is taken out of the bar, so the two never overlap. For example, width
        // 200 with no padding and a label 30 wide gives a bar of 170.
        float barWidth = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        // progress is clamped to max for the bar but not for the label, so 150 of 100 fills the
        // bar and reads "150%". With a bar of 170 and progress 50 of 100, the end is at 85.
        float reachedEnd = getPaddingLeft() + (max > 0 ? barWidth * Math.min(progress, max) / max : 0);
        float middle = getHeight() / 2f;
        canvas.drawRect(getPaddingLeft(), middle - 2, reachedEnd, middle + 2, reachedPaint);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text is centred on the bar's middle line.
        canvas.drawText(text, reachedEnd, middle - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        // Starts after the label; in the example above, the label runs from 85 to 115 and the grey
        // part from 115 to 200.
        canvas.drawRect(reachedEnd + textWidth, middle - 2, getPaddingLeft() + barWidth + textWidth, middle + 2, unreachedPaint);
    }
}
