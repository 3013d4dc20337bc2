package ixderen.read.lib_common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** StringUtil's counts ("W" = ten thousand) and distances. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilCountTest {

    private Locale locale;

    @Before
    public void usePeriodLocale() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void formatCount() {
        assertEquals("100W+", StringUtil.formatCount(1000000));
        assertEquals("100W+", StringUtil.formatCount(25000000));
        assertEquals("99W+", StringUtil.formatCount(999999));
        assertEquals("2W+", StringUtil.formatCount(25000));
        assertEquals("1W+", StringUtil.formatCount(10000));
        assertEquals("9999", StringUtil.formatCount(9999));
        assertEquals("-20000", StringUtil.formatCount(-20000));
    }

    @Test
    public void formatDistanceString() {
        assertEquals("3.14", StringUtil.formatDistanceString(3.14159f));
        assertEquals("100", StringUtil.formatDistanceString(100f));
        assertEquals("123", StringUtil.formatDistanceString(123.456f));
        assertEquals("1,234", StringUtil.formatDistanceString(1234.5f));
        assertEquals("1,234", StringUtil.formatDistanceString(1234f));
    }
}
