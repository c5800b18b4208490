/*
 * Static helpers for text and numbers used by the UI: emptiness tests that also treat placeholder
 * texts as empty, regex checks for digits and letters, whitespace and hyphen stripping, masking a
 * character range with asterisks, price and currency formatting, range checks on numeric text, and
 * subtraction done through BigDecimal. The methods share no state. isNumber delegates to isMatch,
 * and both getDoubleText overloads finish through subZeroAndDot. Several methods throw on text
 * that is not a number, while formatPrice falls back to a zero price instead.
 */
package cn.wl01.goods.cm.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * Type codes for setFormatText; only TYPE_MONEY changes the text.
	 */
	public interface TextShowType {
		public static final int TYPE_MONEY = 0;
	}

	/**
	 * True for null, "", "null" or any object whose string form is "-1", so the Integer -1 counts
	 * as empty too; the "" and "null" tests match only String arguments.
	 */
	public static boolean isEmpty(Object str) {
		return (null == str || "".equals(str) || "null".equals(str) || "-1"
				.equals("" + str));
	}

	/**
	 * 获得UUID
	 */
	public static String getUUID() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	/**
	 * 获取高亮显示的字符串 color end 包括
	 */
	public static CharSequence getHighLightText(String content, int color, int start, int end) {
		CharSequence charSequence;
		// Empty or null content gives an empty string with no span.
		if (TextUtils.isEmpty(content)) {
			charSequence = "";
		} else {
			// Start is clamped to 0 and end to the length, and the exclusive span colours
			// characters start through end - 1, e.g. "abcdef", 1, 3 colours "bc".
			if (start < 0) {
				start = 0;
			}
			if (end > content.length()) {
				end = content.length();
			}
			SpannableString spannable = new SpannableString(content);
			CharacterStyle span = new ForegroundColorSpan(color);
			spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			charSequence = spannable;
		}
		return charSequence;
	}

	/**
	 * 判断是否全是数字
	 * 
	 * @param digitString
	 * @return boolean
	 */
	public static boolean isNumber(String digitString) {
		boolean result = false;
		if (!TextUtils.isEmpty(digitString)) {
			// matches() needs the whole string to be ASCII digits; the star would accept "", but
			// the isEmpty guard already returns false for it.
			String regex = "[0-9]*";
			result = isMatch(regex, digitString);
		}
		return result;
	}

	/**
	 * 判断是否是固定位数的数字
	 * 
	 * @param digitString
	 * @param len
	 * @return boolean
	 */
	public static boolean isNumber(String digitString, int len) {
		boolean result = false;
		if (!TextUtils.isEmpty(digitString)) {
			// For len 6 this builds [0-9]{6}, so only strings of exactly len ASCII digits match.
			String regex = "[0-9]{" + len + "}";
			result = isMatch(regex, digitString);
		}
		return result;
	}

	/**
	 * 判断是否匹配
	 * 
	 * @param regex
	 * @param string
	 * @return boolean
	 */
	public static boolean isMatch(String regex, String string) {
		// The pattern is compiled on every call, and matches() tests the whole string, not a
		// substring.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(string);
		return matcher.matches();
	}

	/**
	 * Prints true, since "-1" is one of the values isEmpty treats as empty.
	 */
	public static void main(String[] args) {
		String str = "-1";
		System.out.println(isEmpty(str));
	}

	/**
	 * 过滤换行等问题
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// \s already covers tab, carriage return and newline, so every whitespace character is
			// removed, e.g. "a b\nc" becomes "abc"; null gives "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 过滤横线、空白和换行
	 */
	public static String replaceBlankAndSplit(String str) {
		String dest = "";
		if (str != null) {
			// Like replaceBlank but also drops hyphens, e.g. "12-34 5" becomes "12345".
			Pattern p = Pattern.compile("[-]|\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 格式化文本
	 */
	public static String setFormatText(int type, String text) {
		String temp = text;
		switch (type) {
		// Rounds half up to two places, then uses the default locale's currency format, e.g.
		// "12.345" becomes 12.35 with that locale's symbol; non-numeric text throws
		// NumberFormatException and null throws NullPointerException.
		case TextShowType.TYPE_MONEY:
			// 格式化输入
			BigDecimal bdecimal = new BigDecimal(text).setScale(2,
					BigDecimal.ROUND_HALF_UP);
			NumberFormat nf = DecimalFormat.getCurrencyInstance();
			temp = nf.format(bdecimal);
			break;
		default:
			break;
		}
		return temp;
	}

	public static <T> String joinBySeparator(List<T> list) {
		String separators = "";
		// Each element's toString is followed by a comma, e.g. [1, 2, 3] gives "1,2,3"; a null
		// element throws NullPointerException.
		for (T str : list) {
			separators += str.toString() + ",";
		}
		// An empty list leaves "" here, and substring(0, -1) then throws
		// StringIndexOutOfBoundsException.
		return separators.substring(0, separators.length() - 1);
	}

	public static String formatPrice(String priceStr) {
		// Returned when parsing fails, as for null or non-numeric text, because the catch swallows
		// the exception.
		String s = "0.00元";
		try {
			double price = Double.parseDouble(priceStr);
			// #0.00 keeps at least one integer digit and exactly two decimals, so "5" gives
			// "5.00元" and "0.5" gives "0.50元".
			DecimalFormat dformat = new DecimalFormat("#0.00");
			s = dformat.format(price) + "元";
		} catch (Exception e) {
		}
		return s;
	}

	public static String formatPriceAnd(double price) {
		DecimalFormat dformat = new DecimalFormat("#0.00");
		return dformat.format(price) + "元";
	}

	/**
	 * 
	 * @param rstr  较正后的数据
	 * @param startIndex 开始位数
	 * @param end   结束为数
	 * @return
	 */
	 
	public static String replaceString(String source, String rstr,int startIndex, int end) {
		String s ="";
		// Empty source or a start past the last character gives ""; a two-character source keeps
		// its first character and appends rstr, ignoring both indices.
		if (TextUtils.isEmpty(source))
			s = "";
		else if (startIndex > source.length()-1) 
			s = "";
		else if(source.length()==2){
			s = source.substring(0, 1) + rstr;
		}else{
			// Otherwise characters from startIndex up to end become rstr, e.g. "abcdef", "XY", 1,
			// 3 gives "aXYdef"; an end past the length throws StringIndexOutOfBoundsException.
			String preStr = source.substring(0, startIndex);
			String subStr = source.substring(end);
			s = preStr +rstr+subStr;
		}
		return s;
	}  
	
	/** 
	 * 用*替换指定区间的字符
	 * @param source 源
	 * @param startIndex 开始位数 
	 * @param end 结束为数 
	 * @return 
	 */ 
	public static String replaceString(String source, int startIndex, int end) {
		// Null or empty gives "", a start past the last character returns the source unchanged,
		// and a two-character source becomes its first character plus "*".
		if (TextUtils.isEmpty(source))
			source = "";
		else if (startIndex > source.length()-1) 
			return source;
		else if(source.length()==2){
			source = source.substring(0, 1) + "*";
		}else if (end > startIndex) {
			// 得到中间多长字符串  
			String rstr = "";
	        // One asterisk per replaced character, e.g. "abcdefgh", 2, 5 gives "ab***fgh"; when
	        // end is not above startIndex the source is unchanged.
	        for (int i = end - startIndex; i > 0; i--) {
	            rstr = rstr + "*";
	        }
			String preStr = source.substring(0, startIndex);
			String subStr = source.substring(end);
			source = preStr +rstr+subStr;
		}
		return source;
	}
	

	/**
	 * 判断范围
	 * 
	 * @param
	 * @return
	 */
	public static boolean checkRange(String value) {
		boolean v = false;
		if (!TextUtils.isEmpty(value)) {
			// True only for values above 0 and up to 999999999.99; empty input is false and
			// non-numeric text throws NumberFormatException.
			double temp = Double.parseDouble(value);
			if (temp <= 0 || temp > 999999999.99)
				v = false;
			else
				v = true;
		}
		return v;
	}

	/**
	 * 判断范围
	 * 
	 * @param
	 * @return
	 */
	public static boolean checkRange2(String value) {
		boolean v = false;
		if (!TextUtils.isEmpty(value)) {
			// Parsed as float with an upper bound of 9999999.49; zero and negatives are rejected.
			float temp = Float.parseFloat(value);
			if (temp <= 0 || temp > 9999999.49)
				v = false;
			else
				v = true;
		}
		return v;
	}
	
	
	/** 判断是否含有数字
	 * @param content
	 * @return
	 */
	public static boolean hasDigit(String content) {  
	    boolean flag = false;  
	    if (TextUtils.isEmpty(content)) {
	    	flag = false;  
		} else {
		    // matches() needs the whole text to fit, and . skips line terminators, so text
		    // containing a newline fails even when it holds a digit.
		    Pattern p = Pattern.compile(".*\\d+.*");  
		    Matcher m = p.matcher(content);  
		    if (m.matches()) {
		    	flag = true;  
			}
		}
	    return flag;  
	} 
	//判断是否含有字母
	public static boolean hasLetter(String content){
		boolean flag = false;  
		if(TextUtils.isEmpty(content)){
			flag = false;
		}else{
			// find() looks for a single ASCII letter in either case anywhere in the text.
			Pattern p = Pattern.compile("(?i)[a-z]");
			Matcher m = p.matcher(content);
			flag = m.find();
		}
		return flag;  
	}
	
	public static boolean isNull(String data) {
		// Also counts "null" and the empty JSON array and object texts "[]", "{}" and "{ }" as
		// empty.
		return TextUtils.isEmpty(data)|| "null".equals(data)||"[]".equals(data)||"{ }".equals(data)||"{}".equals(data);
	}

	/**
     * 提供精确的减法运算。
     */
    public static double sub(double d1, double d2) {
        // Going through Double.toString uses each value's shortest decimal form, so 0.3 - 0.1
        // gives 0.2 rather than 0.19999999999999998.
        BigDecimal bd1 = new BigDecimal(Double.toString(d1));
        BigDecimal bd2 = new BigDecimal(Double.toString(d2));
        return bd1.subtract(bd2).doubleValue();
    }
    
    /**
     * 提供精确的连续减法运算。
     */
    public static double sub(double ... list) {
        // Subtracts each later value from the first in order, e.g. sub(10, 2, 3) gives 5; one
        // value is returned as is, and an empty array throws ArrayIndexOutOfBoundsException.
        double result=list[0];
        if(list.length>=2){
        	result=sub(list[0],list[1]);
            for (int i = 2; i < list.length; i++) {
            	result=sub(result,list[i]);
            }
            return result;
        }else{
        	return result;
        }
        
    }

    // 保留两位小数并去掉末尾多余的0
    public static String getDoubleText(double d) {
    	// new BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below
    	// that, rounds to 2.67; 1.5 gives "1.5" and 2.0 gives "2".
    	BigDecimal    b   =   new   BigDecimal(d);   
    	BigDecimal  f1   = b.setScale(2,   RoundingMode.HALF_UP); 
    	return StringUtils.subZeroAndDot(f1.toString());
    }
    
    /**
     * Strips trailing zeros, then a trailing dot, e.g. "1.500" becomes "1.5" and "2.00" becomes
     * "2"; the dot check keeps integers such as "100" intact.
     */
    public static String subZeroAndDot(String s){
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
    
    // 保留两位小数并去掉末尾多余的0
    public static String getDoubleText(String d) {
    	// Built from the decimal text, so "2.675" rounds to 2.68, unlike the double overload;
    	// non-numeric text throws NumberFormatException.
    	BigDecimal    b   =   new   BigDecimal(d);   
    	BigDecimal  f1   = b.setScale(2,   RoundingMode.HALF_UP);  
    	return StringUtils.subZeroAndDot(f1.toString());
    }
}
