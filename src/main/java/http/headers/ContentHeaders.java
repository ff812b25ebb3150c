/*
 * Extends the header view with read access to a content type string.
 */
package http.headers;

public interface ContentHeaders extends Headers
{
	public String getContentType();
}
