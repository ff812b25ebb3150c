/*
 * Stores header entries in a TreeMap that ignores case and sorts by key, and reads them back
 * through the Headers interface.
 */
package http.headers;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class HeaderMap implements MutableHeaders
{
	/**
	 * With this case-insensitive order, put("Content-Type", a) followed by put("content-type", b)
	 * leaves a single entry whose value is b and whose key keeps the first spelling.
	 */
	private TreeMap<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private byte[] content;
	@Override
	public Iterator<String> keys() {
		return Collections.unmodifiableSet(headers.keySet()).iterator();
	}

	@Override
	public void put(String key, String value) {
		headers.put(key, value);
	}
	@Override
	public boolean containsKey(String key) {
		return headers.containsKey(key);
	}

	@Override
	public byte[] getContent () {
		return content;
	}

	@Override
	public String getValue(String key) {
		String val = headers.get(key);
		// A missing key, or one mapped to null, yields the empty string instead of null.
		return val != null ? val : "";
	}

}
