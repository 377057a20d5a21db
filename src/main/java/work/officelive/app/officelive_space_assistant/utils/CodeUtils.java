package work.officelive.app.officelive_space_assistant.utils;

import java.security.SecureRandom;

/**
 * Random codes, e.g. the suffix of an upload key.
 */
public class CodeUtils {

    /**
     * URL-safe characters only, so the code can sit in an object key.
     */
    private static final String MIX_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static final SecureRandom random = new SecureRandom();

    /**
     * Returns length random characters of digits and upper- and lower-case letters.
     */
    public static String getMixCode(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(MIX_CHARS.charAt(random.nextInt(MIX_CHARS.length())));
        }
        return builder.toString();
    }
}
