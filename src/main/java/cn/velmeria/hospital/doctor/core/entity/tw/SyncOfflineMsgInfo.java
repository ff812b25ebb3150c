/*
 * Holds the reply of an offline-message sync: the inquiry messages under the JSON key list and a
 * web socket URL, both stored as given with no checks.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

public class SyncOfflineMsgInfo {
    @JsonField(value = "list")
    private List<InquiryMsgInfo> inquiryMsgInfos;
    @JsonField(value = "web_socket_url")
    private String webSocketUrl;

    public List<InquiryMsgInfo> getInquiryMsgInfos() {
        return inquiryMsgInfos;
    }

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    public void setInquiryMsgInfos(List<InquiryMsgInfo> inquiryMsgInfos) {
        this.inquiryMsgInfos = inquiryMsgInfos;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }

    @Override
    public String toString() {
        // The message list is printed through its own toString, so long lists give long output.
        return "SyncOfflineMsgInfo{" +
                "inquiryMsgInfos=" + inquiryMsgInfos +
                ", webSocketUrl='" + webSocketUrl + '\'' +
                '}';
    }
}
