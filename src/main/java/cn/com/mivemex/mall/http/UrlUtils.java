/*
 * Joins map entries into a query of key=value pairs separated by ampersands, encoding only the
 * values.
 */
package cn.com.mivemex.mall.http;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class UrlUtils {

	/**
	 * The parameters as a URL query, values encoded in UTF-8.
	 */
	public static String buildQuery(Map params) {
		StringBuilder query = new StringBuilder();
		for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry) it.next();
			try {
				// For q mapped to "a b" and n mapped to 2, the result is "q=a+b&n=2" in the map's
				// iteration order; keys are appended unencoded.
				query.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			} catch (Exception e) {
				// If encoding fails, the key is kept with an empty value.
				query.append(entry.getKey()).append('=');
			}
			if (it.hasNext()) {
				query.append('&');
			}
		}
		return query.toString();
	}
}
