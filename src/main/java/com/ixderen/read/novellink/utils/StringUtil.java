package com.ixderen.read.novellink.utils;

/**
 * isEmpty and isNotEmpty are those of the common library's StringUtil.
 */
public class StringUtil extends ixderen.read.lib_common.utils.StringUtil {

    /**
     * The value, or def when the value is empty.
     */
    public static String empytDefaultValue(String value, String def) {
        return isEmpty(value) ? def : value;
    }
}
