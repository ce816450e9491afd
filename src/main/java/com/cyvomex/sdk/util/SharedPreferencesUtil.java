/*
 * Wraps one private preferences file held in a static field, so init must run before any get or
 * put or sp is null. Booleans are stored directly, while objects go through Java serialization and
 * Base64 so they fit in a string entry.
 */
package com.cyvomex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharedPreferencesUtil {

	/**
	 * Set only by init, and each later init call switches every method to the new file.
	 */
	private static SharedPreferences sp;
	
	public static void init(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(String key) {
		// A missing key reads as false.
		return sp.getBoolean(key, false);
	}
	
	/**
	 * Serializes the object and stores it as a Base64 string.
	 */
	public static void setObject(String key, Object object) {
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Base64.DEFAULT adds line breaks, which the DEFAULT decode in getObject ignores.
			String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			SharedPreferences.Editor edit = sp.edit();
			edit.putString(key, objectVal);
			// commit writes synchronously, unlike apply in putBoolean.
			edit.commit();
		} catch (IOException e) {
			// A non-serializable object throws NotSerializableException (an IOException), so
			// nothing is stored and the key keeps its old value.
			e.printStackTrace();
		} finally {
			try {
				if(baos != null) baos.close();
				if(oos != null) oos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads back an object stored by {@link #setObject}; null if absent or unreadable.
	 */
	public static <T> T getObject(String key, Class<T> clazz) {
		T returnValue = null;
		if(sp.contains(key)){
			String objectVal = sp.getString(key, null);
			byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(bais);
				// The cast is unchecked and clazz is never consulted, so a stored object of
				// another type only fails with ClassCastException at the caller.
				returnValue = (T) ois.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if(bais != null) bais.close();
					if(ois != null) ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return returnValue;
	}
	
}
