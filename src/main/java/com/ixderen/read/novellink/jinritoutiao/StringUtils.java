/*
 * Formats a byte count as a short text size, using binary units where each step is 1024 times the
 * one before.
 */
package com.ixderen.read.novellink.jinritoutiao;

import java.text.DecimalFormat;

/**
 * String相关辅助类
 */
public class StringUtils {
    
    /**
     * Units are powers of 1024, so "KB" means 1024 bytes and "MB" means 1,048,576 bytes.
     */
    private static final long K = 1024;
    private static final long M = K * K;
    private static final long G = M * K;
    private static final long T = G * K;
    
    /**
     * 将文件的字节转换（使用更大的单位）
     * @param size  原始文件大小byte
     * @return  带有单位的大小
     */
    public static String bytesToHuman (long size) {
        // Dividers run from largest to smallest, so the first one that fits gives the biggest
        // unit; because 1 comes last, any size of 1 or more finds a match and the result is never
        // null. Example: 1536 is below M but at least K, which gives "1.5 KB".
        long[] dividers = new long[] { T, G, M, K, 1 };
        String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };
        // Zero and negative sizes both give "0 B".
        if(size < 1) {
            return "0 " + units[units.length - 1];
        }
        String result = null;
        for(int i = 0; i < dividers.length; i++){
            final long divider = dividers[i];
            if(size >= divider){
                result = format(size, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String format(long value, long divider, String unit){
        double result = divider > 1 ? (double) value / (double) divider : (double) value;
        // "#.##" keeps at most two decimals and drops trailing zeros, so 1048576 prints as "1 MB".
        // The default locale sets the decimal separator.
        return new DecimalFormat("#.##").format(result) + " " + unit;
    }
    
}
