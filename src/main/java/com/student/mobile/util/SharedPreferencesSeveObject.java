/*
 * Persists list elements in a named SharedPreferences file by Java-serializing each object,
 * Base64-encoding the bytes and storing the text under inputText followed by its index.
 * getSharedPreferencesSeveListObject reverses one entry, the one at index k, and appends it to the
 * caller's list. Reading back needs the same path and prefix used when saving.
 */
package com.student.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class SharedPreferencesSeveObject {

	public Context context;

	private SharedPreferences mySharedPreferences;

	public SharedPreferencesSeveObject(Context context) {
		this.context = context;
	}

	/**
	 * 保存List<Object>集合
	 * @param list
	 * @param path
	 * @param inputText
	 * @throws Exception
	 */
	public void SeveSharedPreferencesListObject(List<Object> list, String path,
			String inputText) throws Exception {
		ObjectOutputStream oos = null;
		for (int i = 0; i < list.size(); i++) {
			Object addWord = list.get(i);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// Each element must be Serializable or writeObject throws; a new stream per element
			// keeps each entry decodable on its own.
			oos = new ObjectOutputStream(baos);

			oos.writeObject(addWord);

			mySharedPreferences = context.getSharedPreferences(path,
					Context.MODE_PRIVATE);

			String userBase64 = new String(Base64.encodeBase64(baos
					.toByteArray()));

			SharedPreferences.Editor editor = mySharedPreferences.edit();

			// Keys are prefix plus index, e.g. prefix item gives item0, item1; each element is
			// committed separately.
			editor.putString(inputText + i, userBase64);

			editor.commit();
		}
		if (oos != null) {
			oos.close();
		}
	}

	/**
	 * 读取SharedPreferencesListObject 集合
	 * @param k
	 * @param friendNames
	 * @param path
	 * @param inputText
	 * @return
	 * @throws Exception
	 */
	public List<Object> getSharedPreferencesSeveListObject(int k,
			List<Object> friendNames, String path, String inputText)
			throws Exception {

		mySharedPreferences = context.getSharedPreferences(path,
				Context.MODE_PRIVATE);

		String userBase64 = mySharedPreferences.getString(inputText + k,
				"");

		// A missing key gives an empty string and no bytes, so the ObjectInputStream constructor
		// throws EOFException to the caller.
		byte[] base64Bytes = Base64.decodeBase64(userBase64.getBytes());

		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);

		ObjectInputStream ois = new ObjectInputStream(bais);

		Object user = ois.readObject();

		friendNames.add(user);

		ois.close();
		return friendNames;
	}
}
