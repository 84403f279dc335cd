package unnamed;

/**
 * The kinds of record the app keeps; DataStore files each kind under its name.
 */
public enum EntryType {
    /**
     * Each constant's name is a key in the stored JSON, so renaming one hides records saved under
     * the old name.
     */
    Document, Cards, PasswordManager, BusinessCard, InsurancePolicy, SecretNotes, FileManager
}
