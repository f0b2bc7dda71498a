/*
 * Draws the letters A to Z evenly down its height and maps each touch to one letter. While the
 * finger is down or moving, it shows that letter in the overlay TextView and asks the list's
 * SectionIndexer adapter for the letter's first row. Any other action hides the overlay. The list
 * and the overlay are both optional.
 */
package com.le.xuanyuantong.view.zcityproject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * The A-Z index beside the city list: touching a letter shows it in the overlay text and scrolls
 * the list to the first row of that initial (the list's adapter is a SectionIndexer keyed by the
 * letter's character).
 */
public class Sidebar extends View {
    private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private ListView listView;
    private TextView textView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slice of the height. With height 520, cell is 20 and A's
        // baseline sits at 20 - 5 = 15.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, cell * (i + 1) - cell / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With height 520, a touch at y 130 gives 130 / 520 * 26 = 6.5, which truncates to 6, the
        // letter G.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamped because a moving finger can leave the view, giving a negative y or a y beyond
        // the height.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.valueOf(LETTERS[index]));
                }
                if (listView != null) {
                    ListAdapter adapter = listView.getAdapter();
                    if (adapter instanceof SectionIndexer) {
                        // The char is widened to its code, so the adapter receives 65 for A and
                        // must key its sections by that value.
                        int position = ((SectionIndexer) adapter).getPositionForSection(LETTERS[index]);
                        // A negative position means the letter has no row, and the list stays
                        // where it is.
                        if (position >= 0) {
                            listView.setSelection(position);
                        }
                    }
                }
                // Returning true for every action keeps the gesture's later move and up events
                // coming to this view.
                return true;
            default:
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
                return true;
        }
    }
}
