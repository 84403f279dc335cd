package unnamed;

import android.webkit.CookieManager;

import java.util.concurrent.Callable;

/**
 * Returns the cookie string for a URL taken from configuration, and an empty string when there is
 * no CookieManager.
 */
public final class CookieCallable implements Callable {

    public final CookieManager cookieManager;

    public CookieCallable(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    @Override
    public final Object call() {
        // Kiểm tra xem cookieManager có null không, nếu null thì trả về chuỗi rỗng
        if (this.cookieManager == null) {
            return "";
        }

        // Lấy cookie cho URL được lưu trong cờ cấu hình `ConfigFlags.cookieUrlFlag`
        ConfigFlag<String> key = ConfigFlags.cookieUrlFlag;  // Cờ cấu hình chứa URL cần lấy cookie
        // getCookie returns null when no cookie is stored for the URL, so callers must accept null
        // as well as an empty string.
        return this.cookieManager.getCookie(AdClientServices.getConfigValues().getValue(key));  // Trả về giá trị cookie
    }
}
