/*
 * Reads a whole file into a String by copying it in 1 KB chunks into a growing byte buffer.
 */
package com.student.mobile.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * ClassName: DataUtils
 * @Description: 读取文件内容为字符串
 */
public class DataUtils {

	/**
	 * 读取文件全部内容，失败时返回 null
	 * @param path
	 * @return
	 */
	public static String load(String path){
		String str = null;
		
		try {
			FileInputStream inputStream = new FileInputStream(path);
			try {
			
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0; 
			while((len=inputStream.read(buffer)) != -1){
				outputStream.write(buffer, 0, len);
			}
			outputStream.close();
			// The bytes are decoded with the platform default charset.
			str = outputStream.toString();
			} finally {
				inputStream.close();
			}
			
		} catch (IOException e) {
			
		}
		
		return str;
	}

}
