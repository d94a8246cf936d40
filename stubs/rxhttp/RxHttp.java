// Stand-in for RxHttp (not served by any registry): form POSTs to the server setting, answers parsed with Gson.
package rxhttp;

public final class RxHttp {

    static String defaultDomain = "";

    private RxHttp() {
    }

    /** The base URL that relative paths resolve against. */
    public static void setDefaultDomain(String domain) {
        defaultDomain = domain;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url.startsWith("http") ? url : defaultDomain + url);
    }
}
