package unnamed;

import com.google.android.gms.common.api.Status;

// Interface StatusProvider định nghĩa một phương thức để cung cấp trạng thái (Status) của đối tượng.
public interface StatusProvider {
  /**
   * Phương thức này trả về trạng thái (Status) của đối tượng hiện tại.
   */
  Status getStatus();
}
