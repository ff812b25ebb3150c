/*
 * Adds put to the header view so that entries can be added or replaced.
 */
package http.headers;

public interface MutableHeaders extends Headers
{
	public void put(String key, String value);
}
