package request;

/**
 * 请求：一次要发给服务器的请求及其内容
 * <p>
 * A screen may be opened for a request (see the base screen's initParams(Intent, Request)); the
 * room's event reporter keeps the request that tells the room about this device's audio state.
 */
public class Request {

    private final Info info;

    public Request(Info info) {
        this.info = info;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * 请求内容：标题、内容、类型和会话id
     */
    public static class Info {
        private final String title;
        private final String content;
        private final int type;
        private final int sessionId;

        public Info(String title, String content, int type, int sessionId) {
            this.title = title;
            this.content = content;
            this.type = type;
            this.sessionId = sessionId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        public int getSessionId() {
            return sessionId;
        }

        @Override
        public String toString() {
            return "Info{title='" + title + "', content='" + content + "', type=" + type + ", sessionId=" + sessionId + '}';
        }
    }
}
