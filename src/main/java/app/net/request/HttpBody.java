/*
 * Request description built from HttpBodyBuilder: body, data and header maps, a request type, a
 * URL and a loading flag. The constructor copies the builder's map references, not their contents,
 * so later changes to those maps show through here.
 */
package app.net.request;

import java.util.Map;

/**
 * 网络请求实体
 */
public class HttpBody {

    public final Map<String, String> bodyMap;
    public final Map<String, Object> dataMap;
    public final Map<String, String> headerMap;
    /**
     * showLoading is the only field that can change after construction.
     */
    public boolean showLoading;
    public final int requestType;
    public final String url;

    public HttpBody(HttpBodyBuilder builder) {
        this.bodyMap = builder.bodyMap;
        this.dataMap = builder.dataMap;
        this.headerMap = builder.headerMap;
        this.showLoading = builder.showLoading;
        this.requestType = builder.requestType;
        this.url = builder.url;
    }

    @Override
    public String toString() {
        // showLoading is left out of the string.
        return "LPHttpBody{" +
                "bodyMap=" + bodyMap +
                ", dataMap=" + dataMap +
                ", headerMap=" + headerMap +
                ", requestType=" + requestType +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * Its fields are set directly and the builder is then passed to the HttpBody constructor; maps
     * left unset stay null and requestType defaults to 0.
     */
    public static final class HttpBodyBuilder {
        public Map<String, String> bodyMap;
        public Map<String, Object> dataMap;
        public Map<String, String> headerMap;
        public int requestType;
        public boolean showLoading;
        public String url;
    }
}
