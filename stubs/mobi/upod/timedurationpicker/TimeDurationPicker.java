/*
 * Stand-in for the duration picker library's view, which no registry here serves. The user types
 * digits, read from the right as seconds, minutes and hours (130 is 1 min 30 s, 10000 is 1 h), and
 * each change is reported in milliseconds.
 */
package mobi.upod.timedurationpicker;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class TimeDurationPicker extends EditText {

    public interface OnDurationChangedListener {
        void onDurationChanged(TimeDurationPicker view, long duration);
    }

    private OnDurationChangedListener listener;

    public TimeDurationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onDurationChanged(TimeDurationPicker.this, getDuration());
                }
            }
        });
    }

    public void setOnDurationChangeListener(OnDurationChangedListener listener) {
        this.listener = listener;
    }

    public long getDuration() {
        String digits = getText().toString().replaceAll("\\D", "");
        int length = digits.length();
        return 1000 * (part(digits, length - 2, length) + 60 * part(digits, length - 4, length - 2)
                + 3600 * part(digits, 0, length - 4));
    }

    private static long part(String digits, int start, int end) {
        start = Math.max(0, start);
        return end > start ? Long.parseLong(digits.substring(start, end)) : 0;
    }
}
