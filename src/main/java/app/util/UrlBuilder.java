/*
 * Builds URL query strings from a map and appends them to a URL.
 */
package app.util;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class UrlBuilder {
    //名前：buildQuery
	//機能：组装URL后面的参数
	//引数：Map<String,Object> map 是名值对
    public static String buildQuery(Map<String, Object> map) {
        // A null or empty map gives "", and appendQuery then returns the URL unchanged.
        if (map != null && !map.isEmpty()) {
            StringBuilder hostBuilder = new StringBuilder();
            String key;
            boolean hasResult = true;
            // The loop's update clause appends the encoded value after each body has written
            // "key=". So {a=1, b="x y"} gives "a=1&b=x+y". Values go through String.valueOf, so
            // null becomes "null". Keys are written unencoded, and order follows the map's
            // iteration.
            for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext(); hostBuilder.append(URLEncoder.encode(String.valueOf(map.get(key))))) {
                key = (String) iterator.next();
                // The first pair gets no leading "&"; every later one does.
                if (hasResult) {
                    hasResult = false;
                } else {
                    hostBuilder.append("&");
                }
                // Each pair is logged through AntiLog, so it lands in the log file when writing is
                // enabled.
                AntiLog.info("UrlUtils","param key:"+key+",value:"+map.get(key));
									
                hostBuilder.append(key).append("=");
            }

            return hostBuilder.toString();
        } else {
            return "";
        }
    }
	
    public static String appendQuery(String url, Map<String, Object> map) {
        String query = buildQuery(map);
        // A non-empty query is joined with "?", which assumes the URL has no query yet.
        return query != "" ? url + "?" + query : url;
    }
    
}
