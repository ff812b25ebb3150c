/*
 * Posts request code 100190 via BaseRequest2 with an item id, an email address, a file name and a
 * file type, each filled in by its own setter, and reads no reply body.
 */
package duty.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest2;
import app.http.RequestCallback;

/**
 * 发送文件至邮箱 接口请求
 */
public class EmailFileSendRequest extends BaseRequest2<Void> {

    private int itemId;
    private String email;
    private String fileName;
    /**
     * fillParams puts every field regardless, so unset ints go out as 0 and unset strings as null.
     */
    private int fileType;

    public EmailFileSendRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected int getCode() {
        return 100190;
    }

    @Override
    protected String getFuncName() {
        return getCode() + "";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("email", email);
        params.put("file_name", fileName);
        params.put("file_type", fileType);
    }

    @Override
    protected Void parseData(JSONObject data) throws JSONException {
        // No payload is read; the result is always null.
        return null;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

}
