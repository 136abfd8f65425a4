/*
 * Thin wrappers that convert between JSON text and Java objects with a new Gson per call; some
 * first unwrap a JSON payload carried inside an XML "string" element. The parse methods throw
 * JsonSyntaxException on malformed JSON.
 */
package com.quadevo.net.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class GsonUtils {
	public static List<String> getStringList(String strJson)
			throws JsonSyntaxException {
		Type type = new TypeToken<List<String>>(){}.getType(); // 指定集合对象属性  
		List<String> list = new Gson().fromJson(strJson, type); // 获取格式化对象  
		return list;
	}
	
	public static <T> T getSingleBeanXML(String strJson, Class <T>c)
			throws JsonSyntaxException {//解析Xml
		// Removes only the exact opening tag with this namespace and every closing string tag; an
		// opening tag written any other way stays in the text and the parse fails.
		strJson = strJson.replace("<string xmlns=\"http://tempuri.org/\">","");
		strJson = strJson.replace("</string>","");
		return new Gson().fromJson(strJson, c);
	}
	
	public static <T> T getJsonXML(String strJson, Class <T>c)
			throws JsonSyntaxException {//解析Xml
		try {
			// Takes the second entry of the first String[] from the first result of
			// Utility.parseXMLString; if any step throws, the trace is printed and the original
			// text is parsed as JSON instead.
			List<?> lst = (List<?>) Utility.parseXMLString(strJson,"string").get(0);
			String[] musicList = (String[]) lst.get(0);
			strJson =  musicList[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Gson().fromJson(strJson, c);
	}
	
	public static <T> T getSingleBean(String strJson, Class <T>c)
			throws JsonSyntaxException {
		return new Gson().fromJson(strJson, c);
	}
	
	public static <T> T getMutileBeanXML(String strJson, Type type)
			throws JsonSyntaxException {//解析Xml
		try {
			// Same unwrapping as getJsonXML, then parsed into the given Type.
			List<?> lst = (List<?>) Utility.parseXMLString(strJson,"string").get(0);
			String[] musicList = (String[]) lst.get(0);
			strJson =  musicList[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Gson().fromJson(strJson, type);
	}
	
	public static <T> T getMutileBean(String strJson, Type type)
			throws JsonSyntaxException {
		return new Gson().fromJson(strJson, type);
	}
	
	public static <T> List<T> getBeanList(String strJson, Class<T> clazz)
			throws JsonSyntaxException {
		// Builds List<clazz> at runtime, so Gson creates clazz elements instead of generic maps.
		Type type = TypeToken.getParameterized(List.class, clazz).getType(); // 指定集合对象属性
		List<T> list = new Gson().fromJson(strJson, type); // 获取格式化对象
		return list;
	}
	
	public static List<Map<String, Object>> getBeanMapList(String strJson)
			throws JsonSyntaxException {
		// Numbers in the maps come back as Double, so 3 becomes 3.0.
		Type type = new TypeToken<List<Map<String, Object>>>() {}.getType(); // 指定集合对象属性
		List<Map<String, Object>> list = new Gson().fromJson(strJson, type); // 获取格式化对象
		return list;
	}

	public static String toJsonMapList(Map<String, Object> mHashMap) {
		return new Gson().toJson(mHashMap);
	}
	
	public static String toJsonMapLists(List<Map<String, Object>> mHashMap) {
		return new Gson().toJson(mHashMap);
	}
	
	public static String toJson(Object base) {
		return new Gson().toJson(base);
	}
	
	/**
	 * Encodes str as a quoted JSON string literal with escapes, so a"b becomes "a\"b".
	 */
	public static String String2Json(String str) {
		return new Gson().toJson(str);
	}
}
