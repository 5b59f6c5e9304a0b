/*
 * Static helpers that share no state: a lowercase hex MD5 of a string's UTF-8 bytes, removal of a
 * leading "中国" from an address, and an in-place sort of messages by send time.
 */
package com.student.mobile.util;

import com.student.mobile.model.Message;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Utils {

	/**
	 * 字符串的 MD5 值，32 位小写十六进制
	 */
	public static String stringMD5(String input) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// OR-ing with 0x100 forces three hex digits and substring(1) keeps the last two.
				// Byte 0x0a gives "10a" and then "0a", and byte 0xf0 gives "1f0" and then "f0", so
				// the 16 digest bytes always give 32 characters.
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// A null input throws inside the try block and also ends up as null.
			return null;
		}
	}

	/**
	 * 去掉定位地址前的 "中国"
	 */
	public static String subString(String address) {
		if (address != null && address.startsWith("中国")) {
			// "中国" is two chars, so substring(2) drops exactly that prefix. A null address, or one
			// without the prefix, is returned unchanged.
			return address.substring(2);
		}
		return address;
	}

	/**
	 * 按发送时间排序，order 为 0 时最新的在前，否则最早的在前
	 */
	public static void sort(List<Message> list, final int order) {
		Collections.sort(list, new Comparator<Message>() {
			@Override
			public int compare(Message m1, Message m2) {
				// Comparing instead of subtracting avoids long overflow. With order 0, times 5 and
				// 9 give c = -1, negated to 1, so 9 sorts first. Equal times keep their order
				// because Collections.sort is stable.
				int c = m1.getSendTime() < m2.getSendTime() ? -1 : (m1.getSendTime() == m2.getSendTime() ? 0 : 1);
				return order == 0 ? -c : c;
			}
		});
	}
}
