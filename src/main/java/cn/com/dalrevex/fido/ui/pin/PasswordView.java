/*
 * Builds a PIN pad view in code and keeps the typed digits in a buffer. Each key press goes
 * through press, which edits the buffer, redraws the dots and, on reaching six digits, calls the
 * finish listener. The caller reads the PIN with getStrPassword and attaches its own handler to
 * the cancel icon, which this view leaves without one.
 */
package cn.com.dalrevex.fido.ui.pin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The PIN pad: a cancel icon, the transaction text when there is one, a row of dots for the
 * digits entered, and the keys 0-9 with a delete key. After the sixth digit it calls
 * OnPasswordInputFinish.
 */
public class PasswordView extends LinearLayout {

    private static final int PIN_LENGTH = 6;

    /**
     * Holds only the digits typed so far, at most PIN_LENGTH of them.
     */
    private final StringBuilder password = new StringBuilder();
    private final ImageView cancelImageView;
    private final TextView transactionView;
    private final TextView dotsView;
    private OnPasswordInputFinish onFinishInput;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        cancelImageView = new ImageView(context);
        cancelImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(cancelImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setText("请输入口令");
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        addView(title);

        transactionView = new TextView(context);
        transactionView.setTextColor(Color.DKGRAY);
        transactionView.setVisibility(GONE);
        addView(transactionView);

        dotsView = new TextView(context);
        dotsView.setTextColor(Color.BLACK);
        dotsView.setTextSize(24);
        dotsView.setGravity(Gravity.CENTER);
        addView(dotsView);

        // Twelve labels laid out row by row as a 4 by 3 grid. Index 9 is empty, so that slot gets
        // a disabled button, and the last label is the delete key.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                final String key = keys[row * 3 + col];
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(key.length() > 0);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(key);
                    }
                });
                // Width 0 with weight 1 gives the three buttons of a row equal widths.
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
        showDots();
    }

    /**
     * A digit past the sixth returns early with no redraw or callback, while delete on an empty
     * buffer still redraws. The listener fires each time the length reaches six, so deleting a
     * digit and typing another calls it again.
     */
    private void press(String key) {
        if ("删除".equals(key)) {
            if (password.length() > 0) password.deleteCharAt(password.length() - 1);
        } else if (password.length() < PIN_LENGTH) {
            password.append(key);
        } else {
            return;
        }
        showDots();
        if (password.length() == PIN_LENGTH && onFinishInput != null) {
            onFinishInput.inputFinish();
        }
    }

    private void showDots() {
        // One symbol per PIN position, filled for entered digits: with two digits typed it shows ●
        // ● ○ ○ ○ ○, with the trailing space trimmed.
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) dots.append(i < password.length() ? "● " : "○ ");
        dotsView.setText(dots.toString().trim());
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinishInput) {
        this.onFinishInput = onFinishInput;
    }

    public String getStrPassword() {
        return password.toString();
    }

    /**
     * The transaction line stays hidden until this is first called.
     */
    public void setTransactionContent(String content) {
        transactionView.setText(content);
        transactionView.setVisibility(VISIBLE);
    }

    public ImageView getCancelImageView() {
        return cancelImageView;
    }
}
