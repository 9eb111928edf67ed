package com.teamdev.xpcom.util;

/**
 * This utility class allows to work with flags.
 *
 */
public class FlagUtil {

    /**
     * Check flag state
     *
     * @param  value value to be checked
     * @param  flag flag
     * @return true if <code>value</code> has <code>flag</code>, otherwise false
     */
    public static boolean checkFlag(long value, long flag){
        // All bits of flag must be set in value, so a zero flag always yields true.
        return (value & flag) == flag;
    }

}
