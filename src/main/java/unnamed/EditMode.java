package unnamed;

/**
 * How an editor screen is opened: a new record, an existing one to change, or read-only.
 */
public enum EditMode {
    /**
     * Tells the editor screens which of the three ways they were opened.
     */
    NEW, EDIT, VIEW
}
