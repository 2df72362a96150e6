package talbevan.com.Utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an amount through as digits with at most one '.' and at most setDigits(n) decimals, the
 * form Double.parseDouble reads whatever the locale; any other edit is refused.
 */
public class MoneyValueFilter implements InputFilter {
    private int digits = 2;

    public void setDigits(int digits) {
        this.digits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return result.matches("\\d*(\\.\\d{0," + digits + "})?") ? null : "";
    }
}
