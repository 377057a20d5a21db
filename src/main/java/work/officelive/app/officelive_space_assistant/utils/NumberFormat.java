/*
 * Formats numbers as text with exactly two decimals, either as given or after dividing by 100,
 * through one shared DecimalFormat.
 */
package work.officelive.app.officelive_space_assistant.utils;

import java.text.DecimalFormat;

public class NumberFormat {
    private static final DecimalFormat moneyFormat = new DecimalFormat("0.00");

    public static String moneyFormat(long fen) {
        // The value is not scaled, so 5 becomes "5.00".
        return moneyFormat.format(fen);
    }

    public static String fenMoneyFormat(long fen) {
        // Dividing by 100.0 keeps the fraction: 12345 becomes "123.45" and 5 becomes "0.05".
        return moneyFormat.format(fen / 100.0);
    }

    public static String fenMoneyFormat(double fen) {
        return moneyFormat.format(fen / 100.0);
    }
}
