package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzduf;

/**
 * Rebuilds zzduf from a field-tagged parcel. A field missing from the parcel leaves its default,
 * so the constructor can receive 0 and a null array.
 */
public final class ByteArrayParcelCreator implements Parcelable.Creator {
    // Hàm thực hiện việc tạo đối tượng zzduf từ Parcel (dữ liệu được gửi qua IPC hoặc dữ liệu giữa các Activity/Fragment)
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = 0; // Biến lưu trữ giá trị int của trường 1
        byte[] bytes = null; // Biến lưu trữ mảng byte của trường 2
        int end = ParcelReader.readObjectEnd(parcel); // Lấy vị trí kết thúc của đối tượng trong Parcel
        // Bắt đầu vòng lặp để đọc các dữ liệu trong Parcel
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel); // Đọc header của mỗi trường dữ liệu từ Parcel
            // Fields may arrive in any order. If a field id appears twice, the later value
            // overwrites the earlier one.
            switch (ParcelReader.getFieldId(header)) { // Xác định ID của mỗi trường dữ liệu
                case 1:
                    i = ParcelReader.readInt(parcel, header); // Đọc giá trị int từ Parcel
                    break;
                case 2:
                    bytes = ParcelReader.readByteArray(parcel, header); // Lấy mảng byte từ Parcel
                    break;
                default:
                    // Skipping unknown ids still moves the position forward, so the loop reaches
                    // end.
                    ParcelReader.skipField(parcel, header); // Bỏ qua các trường không cần thiết
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end); // Đảm bảo đã đọc hết đối tượng
        return new zzduf(i, bytes); // Trả về đối tượng zzduf với giá trị int và mảng byte
    }

    // Hàm tạo mảng đối tượng zzduf
    @Override
    public final Object[] newArray(int i) {
        return new zzduf[i]; // Trả về mảng đối tượng zzduf với kích thước yêu cầu
    }
}
