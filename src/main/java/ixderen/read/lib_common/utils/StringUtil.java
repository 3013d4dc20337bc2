/*
 * Static helpers for text: regex checks for codes, phone numbers, e-mail, links and passwords,
 * formatting of counts, distances and millisecond timestamps, random strings, byte-to-text
 * decoding, whitespace trimming and reading a JSON object from a stream. Most validators go
 * through match, which needs the whole input to fit the pattern, while containMatch accepts a hit
 * anywhere. isEmpty and isNotEmpty rely on trim, so input made only of spaces and full-width
 * spaces, or only of line breaks, counts as empty. Apart from the CODE_CN constant no state is
 * kept, and each call builds its own Pattern or SimpleDateFormat.
 */
package ixderen.read.lib_common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * Dialling prefix compared by isCNCode and stripped as three characters by isPhoneFull.
	 */
	public final static String CODE_CN = "+86";
	/**
	 * Uses find, so a match anywhere in the string is enough; match, by contrast, needs the whole
	 * string to fit.
	 */
	public static boolean containMatch(String pattern, String string) {
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(string);
		return m.find();
	}

	/**
	 * Buckets by integer division: 1,000,000 or more gives the fixed text 100W+, 10,000 to 999,999
	 * gives the whole ten-thousands (25,300 / 10000 = 2 gives 2W+), and anything smaller,
	 * negatives included, is printed as is.
	 */
	public static String formatCount(int count){
		int yi = count / 1000000;
		int wan = count / 10000;
		if(yi>0){
			return "100W+";
		}else if(wan>0){
			return wan+"W+";
		}else{
			return count+"";
		}
	}

	/**
	 * Formats with the default locale's NumberFormat and at most two decimals, so 56.789 gives
	 * 56.79; above 100 the fraction is cut off, so with comma grouping and dot decimals 1234.567
	 * becomes 1,234.57 and then 1,234.
	 */
	public static String formatDistanceString(float distance){
		String dis="";
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		dis = nf.format(distance);
		if(distance>100) {
			// The cut searches for the default locale's decimal separator, not a grouping one.
			int lastDianIndex = dis.lastIndexOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
			if (lastDianIndex != -1) {
				dis = dis.substring(0, lastDianIndex);
			}
		}
		return dis;
	}

	/**
	 * 转时间显示 HH:mm:ss
	 * @param time
	 * @return
	 */
	public static String getFormatTime(long time, Context context) {
		Calendar now = Calendar.getInstance();
		Calendar tempCal = Calendar.getInstance();
		tempCal.setTimeInMillis(time);
		String str = "";
		// Both branches use the same HH:mm:ss pattern, so the result is the time of day in the
		// default time zone whatever the date.
		if (now.get(Calendar.YEAR) == tempCal.get(Calendar.YEAR)
				&& now.get(Calendar.MONTH) == tempCal.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) == tempCal
				.get(Calendar.DAY_OF_MONTH)) {
			str = new SimpleDateFormat(
					"HH:mm:ss")
					.format(new Date(tempCal.getTimeInMillis()));
		} else {
			str = new SimpleDateFormat(
					"HH:mm:ss")
					.format(new Date(tempCal.getTimeInMillis()));
		}

		return str;
	}


  public static String getFormatAdTime(long timestap, Context context) {
    Calendar now = Calendar.getInstance();
    Calendar tempCal = Calendar.getInstance();
    tempCal.setTimeInMillis(timestap);
    String str = "";
    // The hour is followed by the literal 点 character, so hour 9 ends the text with 09点.
    str = new SimpleDateFormat(
        "yyyy/MM/dd HH点")
        .format(new Date(tempCal.getTimeInMillis()));
    return str;
  }

  public static String getFormatChatTime(long time, Context context) {
    Calendar now = Calendar.getInstance();
    Calendar tempCal = Calendar.getInstance();
    tempCal.setTimeInMillis(time);
    String str = "";
    // Only the day of month is compared, and both branches format yyyy/MM/dd HH:mm:ss, so the
    // output is the full date and time either way.
    if (now.get(Calendar.DAY_OF_MONTH) == tempCal.get(Calendar.DAY_OF_MONTH)) {
      str = new SimpleDateFormat(
          "yyyy/MM/dd HH:mm:ss")
          .format(new Date(tempCal.getTimeInMillis()));
    } else {
      str = new SimpleDateFormat(
          "yyyy/MM/dd HH:mm:ss")
          .format(new Date(tempCal.getTimeInMillis()));
    }

    return str;
  }

  /**
	 * 仅显示日期 yyyy/MM/dd
	 * @param time
	 * @return
	 */
	public static String getFormatHoursTime(long time, Context context) {
		Calendar now = Calendar.getInstance();
		Calendar tempCal = Calendar.getInstance();
		tempCal.setTimeInMillis(time);
		String str = "";
		// As in getFormatChatTime, both branches produce the same yyyy/MM/dd text.
		if (now.get(Calendar.DAY_OF_MONTH) == tempCal.get(Calendar.DAY_OF_MONTH)) {
			str = new SimpleDateFormat(
					"yyyy/MM/dd")
					.format(new Date(tempCal.getTimeInMillis()));
		} else {
			str = new SimpleDateFormat(
					"yyyy/MM/dd")
					.format(new Date(tempCal.getTimeInMillis()));
		}

		return str;
	}

	public static String getFormatMonthYear(String time) {
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM");
		// The text must be a decimal millisecond count; anything else throws
		// NumberFormatException, which is not caught here.
		long d = new Long(time);
		return ft.format(new Date(d));
	}

	public static String getFormatDay(String time) {
		SimpleDateFormat ft = new SimpleDateFormat("dd");
		// Same parsing as getFormatMonthYear; only the two-digit day of month is printed.
		long d = new Long(time);
		return ft.format(new Date(d));
	}

	/**
	 * 直接截取时间
	 * @param hour
	 * @param minute
	 * @return
	 */
	public static String getTimeString(int hour, int minute){
		String hour_now=hour+"";
		String minute_now=minute+"";
		// Pads single characters only: (9, 5) gives 09:05 and (12, 30) gives 12:30, while values
		// of three or more digits pass through unchanged.
		if (hour_now.length()==1){
			hour_now="0"+hour_now;
		}
		if (minute_now.length()==1){
			minute_now="0"+minute_now;
		}
		return hour_now+":"+minute_now;
	}

	/**
	 * 随机字母数字串
	 *
	 * @return
	 */
	public static String getRandomString(int count) {
		String string = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < count; i++) {
			// 62 is the length of the alphabet above, so every index is valid; a count of zero or
			// less returns an empty string.
			int number = random.nextInt(62);
			stringBuffer.append(string.charAt(number));
		}
		return stringBuffer.toString();
	}

	/**
	 * 字节装文本输出
	 * @param data 根据字节数组生成具体的字符串
	 * @param count 字节数组中有效的字节个数
	 * @param charName GBK/UTF-8/UTF-16
	 * @return 根据特定编码生成的字符串
	 */
	public static String getStringFromByteArray(byte[] data, int count, String charName) {
		// 是否有越界的情况
		if (count > data.length) {
			return "";
		}

		// sign flips to -1 on a negative byte and, once negative, stays -1 over positive bytes
		// until a zero or negative byte sets it back to 1. Tracing {0x41, -28}: 0x41 keeps 1 and
		// -28 gives -1, so only 0x41 is decoded; with {0x41, -28, -72} the third byte restores 1
		// and all three bytes are decoded.
		int sign = 1;
		for (int i = 0; i < count; i++) {
			if (data[i] * sign < 0) {
				sign = -1;
			} else {
				sign = 1;
			}
		}

		String result = "";
		try {
			// When the final sign is negative, the last counted byte is left out; an unknown
			// charset name prints the stack trace and returns the empty result.
			result = new String(data, 0, (sign < 0 ? count - 1 : count), charName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}



	public static boolean isAuthCode(String code) {
		// Four or more ASCII digits and nothing else.
		return match("^\\d{4,}$", code);
	}

	public static boolean isCNCode(String localeCountryCode) {
		return CODE_CN.equals(localeCountryCode);
	}

	public static boolean isEmail(String email) {
		return match("^[a-zA-Z0-9]{1,}[a-zA-Z0-9\\_\\.\\-]{0,}@(([a-zA-Z0-9]){1,}\\.){1,3}[a-zA-Z0-9]{0,}[a-zA-Z]{1,}$", email);
	}

	public static boolean isEmpty(String input) {
		if (TextUtils.isEmpty(input)) {
			return true;
		} else {
			String tempInput = trim(input);
			// trim never returns null, so the length test decides, and a run of full-width spaces
			// counts as empty.
			return tempInput == null || tempInput.length() <= 0;
		}
	}

	public static boolean isEqual(String left, String right) {
		// Two nulls are equal, a null left never equals a non-null right, and a non-null left
		// against a null right is false through equals.
		return left == null && right == null ? true : (left == null ? false : left.equals(right));
	}

	public static boolean isEqualIgnoreCase(String left, String right) {
		return left == null && right == null
				? true
				: (left == null ? false : left.equalsIgnoreCase(right));
	}

	public static boolean isHeight(String input) {
		// Exactly three digits: 175 passes, while 99 and 1750 fail.
		return match("^[\\d]{1}[\\d]{1}[\\d]{1}$", input);
	}

	public static boolean isLink(String input) {
		return match("((?i)https{0,1}://|ftp://|www\\.)([\\S&&[^\\u4E00-\\u9FA5]]{1,}\\.){1,}[\\w]{2,6}(:[\\d]{2,5}){0,}(/[\\S&&[^\\u4E00-\\u9FA5]]{1,}){0,}\\?{0,1}[\\S&&[^\\u4E00-\\u9FA5]]{0,}", input);
	}

	public static boolean isNotEmpty(String input) {
		return !isEmpty(input);
	}

	private static boolean isPhone(String string) {
		// Eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more.
		return match("^[1]{1}[34578]{1}[0-9]{9}$", string);
	}

	public static boolean isPhone(String str,boolean isSpecial) {
		// isSpecial does not change the result; the call goes straight to the single-argument
		// check.
		return isPhone(str);
	}

	public static boolean isPayCard(String input) {
		return match("^[\\d]{12}$", input);
	}

	public static boolean isPhoneFull(String input) {
	if (isEmpty(input))
	return false;
	// A +86 prefix is removed and the rest checked as an eleven-digit mainland number; any other +
	// prefix needs at least four digits after it and nothing else; input without + gets the
	// mainland check directly.
	if(input.startsWith(CODE_CN)){
		return isPhone(input.substring(3, input.length()),true);
	}else if(input.startsWith("+")){
		return match("^[+][0-9]{4,}", input);
	}else {
		return isPhone(input);
	}

	}

	//校验密码格式
	public static boolean isPassword(String input) {
		// matches demands 6 to 16 non-whitespace characters in total, so a space anywhere fails.
		Pattern pat = Pattern.compile("[\\S]{6,16}");
		Matcher mat = pat.matcher(input);
		return mat.matches();
	}


	public static boolean match(String pattern, String string) {
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(string);
		return m.matches();
	}

	/**
	 * 长文件处理
	 * @param fileName
	 */
	public static String modifyLongFileName(String fileName) {
		// null and names of 230 characters or fewer are returned unchanged.
		if (fileName != null && fileName.length() > 230) {
			// Names longer than 230 characters keep the first 100 and last 130 characters, 230 in
			// total.
			return fileName.substring(0, 100) + fileName.substring(fileName.length() - 130, fileName.length());

		} else {
			return fileName;
		}
	}

	/**
	 * 将InputStream中的内容解析成JSON(针对非大型文件)
	 *
	 * @param in
	 * @return 解析成的JSON, 出错则返回null
	 */
	public static JSONObject parseJsonFromInputStream(InputStream in) {
		// try-with-resources closes the stream on every path; any read or JSON parse exception is
		// printed and yields null.
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[512];
			int length = 0;
			while ((length = in.read(buf)) != -1) {
				out.write(buf, 0, length);
			}
			out.close();

			// Decodes with the platform default charset, which is UTF-8 on Android.
			String content = new String(out.toByteArray());
			return new JSONObject(content);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String trim(String input) {
		String tempInput = input;
		if (tempInput == null) {
			return "";
		} else {
			// Spaces and U+3000 full-width spaces are stripped first, then CR and LF, one pass for
			// each kind, so a space lying between line breaks survives: "\n \n" trims to a single
			// space. Tabs are never removed.
			while (tempInput.startsWith(" ") || tempInput.startsWith("　")) {
				tempInput = tempInput.substring(1, tempInput.length());

			}

			while (tempInput.endsWith(" ") || tempInput.endsWith("　")) {
				tempInput = tempInput.substring(0, tempInput.length() - 1);
			}

			while (tempInput.startsWith("\n") || tempInput.startsWith("\r")) {
				tempInput = tempInput.substring(1, tempInput.length());
			}

			while (tempInput.endsWith("\n") || tempInput.endsWith("\r")) {
				tempInput = tempInput.substring(0, tempInput.length() - 1);
			}

			return tempInput;
		}
	}
}
