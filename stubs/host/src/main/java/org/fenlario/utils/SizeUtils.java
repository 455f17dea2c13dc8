// Stand-in for the host: parses sizes written with a unit.
package org.fenlario.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.utils.data.SizeUnit;

public class SizeUtils {
    private static final Pattern SIZE = Pattern.compile("\\s*(\\d+)\\s*([BKMGT]?)B?\\s*");

    /** "1G" (or "1GB") gives 1073741824; a bare number is bytes; units are powers of 1024. */
    public static long sizeStringToBytes(String size) {
        Matcher m = SIZE.matcher(size.toUpperCase(Locale.ROOT));
        if (!m.matches()) {
            throw new CloudRuntimeException(String.format("not a size: %s", size));
        }
        long number = Long.parseLong(m.group(1));
        switch (m.group(2)) {
            case "K":
                return SizeUnit.KILOBYTE.toByte(number);
            case "M":
                return SizeUnit.MEGABYTE.toByte(number);
            case "G":
                return SizeUnit.GIGABYTE.toByte(number);
            case "T":
                return SizeUnit.TERABYTE.toByte(number);
            default:
                return number;
        }
    }
}
