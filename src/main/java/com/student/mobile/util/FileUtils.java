/*
 * Wraps file operations: channel copying, creating a file with any missing parent directories, and
 * reading or writing a whole file as a string, plus small helpers for space removal and URL
 * encoding. saveToSDCard and getFileByPath go through createNewFile, so the file exists before
 * use. readFromSDCard checks isExist first and returns null when the file is absent or reading
 * fails.
 */
package com.student.mobile.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {

	/**
	 * 文件拷贝
	 * 
	 * @param src
	 * @param dst
	 * @return
	 * @throws IOException
	 */
	public static long copyFile(File src, File dst) throws IOException {
		long rlt = -1;
		FileChannel srcChannel = new FileInputStream(src).getChannel();
		FileChannel dstChannel;
		try {
			dstChannel = new FileOutputStream(dst).getChannel();
		} catch (IOException e) {
			// If the destination cannot be opened, the already-open source channel is closed
			// before rethrowing.
			srcChannel.close();
			throw e;
		}
		try {
			// Copies from position 0 for the source's current size in one call; the result is the
			// byte count transferTo reports, or -1 when it throws, since that exception is
			// printed, not propagated.
			rlt = srcChannel.transferTo(0, srcChannel.size(), dstChannel);
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (srcChannel != null) {
				srcChannel.close();
			}
			if (dstChannel != null) {
				dstChannel.close();
			}
		}

		return rlt;
	}
	
	/** 
     * 创建文件 
     *  
     * @param path 路径   
     * @return  文件 
     * @throws IOException 
     */  
    public static File createNewFile(final String path) throws IOException {  
        
        File file  = new File(path);
        // An existing file is returned untouched; otherwise parent directories are made first so
        // createNewFile does not fail on them.
        if (!file.exists()) {
        	File cacheDir = file.getParentFile();
    		if (!cacheDir.exists()) {
    			cacheDir.mkdirs();
    		}
    		file.createNewFile();
		}
        return file;
    }
    
    public static String readFromSDCard(String path, String filename) {
    	String content = null;
		// path and filename are joined by plain concatenation, so path must end with a separator.
		if (FileUtils.isExist(path + filename)) {
			InputStream is = null;
			ByteArrayOutputStream bao = null;
			try {
				is = new FileInputStream(new File(path + filename));
				if (null != is) {
					byte[] buff = new byte[1024 * 4]; 
					bao = new ByteArrayOutputStream();
					int len;
					while ((len = is.read(buff)) > -1) {
						bao.write(buff,0,len);
					}
					bao.flush();
					// Decodes the bytes with the platform default charset.
					content = new String(bao.toByteArray());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (null != bao) {
						bao.close();
					}
					if (null != is) {
						is.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return content;
	}
    
    /** 
     * 保存文件
     * @param path   路径       必须是   /  结尾的
     * @param filename   文件名   	 例如  one.java
     * @throws IOException
     */
    public static void saveToSDCard(final String path,final String filename,final String stringInput) throws IOException{
       File dest = createNewFile(path+filename);  
       FileOutputStream bufferedOutputStream = new FileOutputStream(dest);
       try {
           // getBytes uses the platform default charset, matching readFromSDCard; the non-append
           // FileOutputStream truncates any existing content.
           bufferedOutputStream.write(stringInput.getBytes());
           bufferedOutputStream.flush();
       } finally {
           bufferedOutputStream.close();
       }
    }
    
    
	public static boolean isExist(String path) {
		File file = new File(path);
		return file.exists();
	}
    
	/**
     * 去除字符串中的半角及全角空格
     * @param source
     * @return
     */
    public static String filterSpaceCharacter(String source){
    	// Null or empty input gives an empty string, never null.
    	if(TextUtils.isEmpty(source)){
    		return "";
    	}else{
    		Pattern p = Pattern.compile(" ");
        	Matcher m = p.matcher(source);
        	source = m.replaceAll("");
        	source = source.replace("\u3000","");
        	source = source.replace("\u3000","");
        	return source;
    	}
    	
    }
    
    /**
     * 根据路径，创建文件
     * @param path
     * @return
     * @throws IOException
     */
    public static File getFileByPath(String path) throws IOException {
    	return createNewFile(path);
    }
    
    /**
     * 编码
     * @param target
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String encode(String target) throws UnsupportedEncodingException { 
        if (TextUtils.isEmpty(target)) {
            return "";
        } else {
            // Form-encodes with UTF-8, so a space becomes + and each non-ASCII character becomes
            // %XX byte sequences.
            return URLEncoder.encode(target, "UTF-8");
        }
    }
}
