// Stand-in for the JumpingBeans library (not served): the characters from start to end of a
// TextView jump one after another in a loop, until stopJumping puts the text back as it was.
package net.frakbot.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

/**
 * Builder only records the character range and loop length, and build hands them to the
 * constructor, which wraps each character of the range in its own span and starts one endlessly
 * repeating animator that sets each span's baseline shift and redraws the TextView. An empty range
 * starts no animator. stopJumping cancels the animator and restores the text captured at
 * construction.
 */
public final class JumpingBeans {
    private final TextView textView;
    private final CharSequence text;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public static final class Builder {
        private final TextView textView;
        private int start, end, loopDuration = 1300;

        private Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder makeTextJump(int start, int end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setLoopDuration(int loopDuration) {
            this.loopDuration = loopDuration;
            return this;
        }

        public JumpingBeans build() {
            return new JumpingBeans(textView, start, end, loopDuration);
        }
    }

    private JumpingBeans(TextView textView, int start, int end, int loopDuration) {
        this.textView = textView;
        text = textView.getText();
        SpannableString jumping = new SpannableString(text);
        Bean[] beans = new Bean[end - start];
        for (int i = 0; i < beans.length; i++) {
            beans[i] = new Bean();
            jumping.setSpan(beans[i], start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(jumping);
        animator.setDuration(loopDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            // Each character rises and falls in its own slice of the first half of the loop.
            float time = animation.getAnimatedFraction() * 2 * beans.length;
            for (int i = 0; i < beans.length; i++) {
                float phase = time - i;
                beans[i].shift = phase > 0 && phase < 1
                        ? -(int) (textView.getTextSize() / 3 * Math.sin(Math.PI * phase)) : 0;
            }
            textView.invalidate();
        });
        if (beans.length > 0) animator.start();
    }

    public void stopJumping() {
        animator.cancel();
        textView.setText(text);
    }

    private static final class Bean extends SuperscriptSpan {
        int shift;

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.baselineShift += shift;
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.baselineShift += shift;
        }
    }
}
