/*
 * Wraps one private SharedPreferences file in a lazily created singleton. getRenvivoPreferences
 * must be called first, because only it fills the static preferences field that add, get, remove
 * and clear use. add chooses the typed put by the runtime class of the value and commits
 * synchronously. get uses its second argument only to choose the type, and falls back to an empty,
 * zero or null value rather than to that argument.
 */
package com.renvivo.primarybaby.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Set;

/**
 * 保存数据到 preferences_renvivo
 */
public class RenvivoPreferences<T> {
	
	
	/**
	 * preferences_renvivo 文件名
	 */
	public static final String PREFERENCES_RENVIVO="preferences_renvivo";
	public static final String KEY_PARTITIONBROADCASTING="PartitionBroadcasting";

	
	private static SharedPreferences preferences;
	private static RenvivoPreferences<?> mRenvivoPreferences;

	
	/**
	 * Only the first call's context opens the file; later calls return the same instance whatever
	 * context they pass.
	 */
	public static RenvivoPreferences<?> getRenvivoPreferences(Context context) {
		if(mRenvivoPreferences==null){
			preferences=context.getSharedPreferences(PREFERENCES_RENVIVO, Context.MODE_PRIVATE);
			mRenvivoPreferences=new RenvivoPreferences<>(context);
		}
		return mRenvivoPreferences;
	}

	private RenvivoPreferences(Context context) {
	}

	/**
	 * 保存对应类型的数据t到preferences_renvivo
	 * 
	 * @param key
	 *            键
	 * @param t
	 *            值
	 *            
	 *            支持的类型 String, Boolean, Long, Integer, Float, Set<String>
	 */
	public <T> void  add(String key,T t){
		Editor editor=preferences.edit();
		if(t instanceof String){
			editor.putString(key, (String)t);
		}else if(t instanceof Boolean){
			editor.putBoolean(key, (Boolean)t);
		}else if(t instanceof Long){
			editor.putLong(key, (Long)t);
		}else if(t instanceof Integer){
			editor.putInt(key, (Integer)t);
		}else if(t instanceof Float){
			editor.putFloat(key, (Float)t);
		}else if(t instanceof Set<?>){
			editor.putStringSet(key, (Set<String>)t);
		}
		
		// commit blocks until the write is done; its success flag is ignored.
		editor.commit();
	}
	
	/**
	 * 
	 * @param key 键
	 * @param defalutT 只用于确定类型，未保存时返回该类型的空值（"", false, 0, null）
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key,T defalutT){
		// If defalutT is null or of an unlisted type, this bare Object is returned and the
		// caller's implicit cast throws ClassCastException.
		T t=(T) new Object();
		if(defalutT instanceof String){
			t=(T) preferences.getString(key, "");
		}else if(defalutT instanceof Boolean){
			// Example: get("k", true) on an unset key returns false, not true.
			t=(T) new Boolean(preferences.getBoolean(key, false));
		}else if(defalutT instanceof Long){
			t=(T) new Long(preferences.getLong(key, 0));
		}else if(defalutT instanceof Integer){
			t=(T) new Integer(preferences.getInt(key, 0));
		}else if(defalutT instanceof Float){
			t=(T) new Float(preferences.getFloat(key, 0));
		}else if(defalutT instanceof Set<?>){
			t=(T) preferences.getStringSet(key, null);
		}
		return t;
	}
	
	/**
	 * @param key 键
	 */
	public boolean getIsFirstIn(String key,boolean firstIn){
		// Unlike get, this honours the default the caller supplies.
		return preferences.getBoolean(key, firstIn);
	}
	
	/**
	 * 获得 PREFERENCES_RENVIVO 文件
	 * @return
	 */
	public SharedPreferences getPreferences(){
		return preferences;
	}
	
	/**
	 * 清空PREFERENCES_RENVIVO 文件
	 */
	public void clear(){
		Editor editor=preferences.edit();
		// Removes every key in the file, KEY_PARTITIONBROADCASTING included.
		editor.clear().commit();
	}
	
	/**
	 * 移除key值对的数据
	 */
	public void remove(String key){
		Editor editor=preferences.edit();
		editor.remove(key).commit();
	}
	
	
	
	
	
	
}
