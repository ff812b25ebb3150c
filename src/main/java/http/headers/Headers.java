/*
 * Read-only view of header keys, their string values and a raw content byte array.
 */
package http.headers;

import java.util.Iterator;

public interface Headers
{
	public boolean containsKey(String key);

	public Iterator<String> keys();

	public String getValue(String key);

	public byte[] getContent();

}
