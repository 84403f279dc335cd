package unnamed;

/**
 * Ad unit ids (Google's public test ids) and preference keys.
 */
public final class AppConstants {
    public static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    /**
     * All three interstitial constants hold the same id, so each requests from one ad unit.
     */
    public static final String FIRST_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String SECOND_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String THIRD_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Preference key strings. Changing one leaves values saved under the old key unread.
     */
    public static final String KEY_DATA_SAVED = "data_saved";
    public static final String KEY_INSURANCE_ADDED = "insurance_added";
    public static final String KEY_NOTE_SAVED = "note_saved";
    public static final String TRANSFER_DONE_KEY = "transfer_done";
    public static final String backupStateKey = "backup_state";
    public static final String backupTypeKey = "backup_type";
    public static final String driveFileIdKey = "drive_file_id";

    /** Text of the backup upload notification; set before a backup starts. */
    public static String statusMessage = "Backup Upload";
}
