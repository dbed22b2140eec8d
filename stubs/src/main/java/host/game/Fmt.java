/* Part of the stand-in host: how it prints numbers (three decimals at most, no trailing zeros). */
package host.game;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Fmt {
    private Fmt() {
    }

    public static String num(double value) {
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros();
        if (rounded.signum() == 0) return "0.0";
        String text = rounded.toPlainString();
        return text.contains(".") ? text : text + ".0";
    }

    public static String vec(double x, double y, double z) {
        return "(" + num(x) + ", " + num(y) + ", " + num(z) + ")";
    }
}
