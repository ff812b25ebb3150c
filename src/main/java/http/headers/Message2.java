/*
 * Header map whose content type lives in its own field, so putting a "Content-Type" entry does not
 * change getContentType.
 */
package http.headers;

public class Message2 extends HeaderMap implements MutableContentHeaders
{
	private String value;

	@Override
	public String getContentType() {
		return value;
	}
	@Override
	public void setContentType(String value) {
		this.value = value;
	}
	@Override
	public void setFlags(short flags) {}
}
