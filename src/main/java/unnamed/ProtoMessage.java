/*
 * Message type with a single shared default instance, built and registered with LiteMessageBase
 * when the class loads. dynamicMethod maps its index through ProtoSwitchMap and then creates
 * instances or builders, returns message info or the default instance, lazily builds a shared
 * parser, or returns fixed answers for the remaining cases.
 */
package unnamed;

public final class ProtoMessage extends LiteMessageBase<ProtoMessage, ProtoMessage.Builder> implements MessageAccess {

    public static final class Builder extends
            LiteMessageBase.Builder<ProtoMessage, Builder>
            implements MessageAccess {
        public Builder() {
            super(ProtoMessage.getDefaultInstance());
        }

        /**
         * The argument is ignored, and this delegates to the no-argument constructor, which starts
         * from the default instance.
         */
        public Builder(ProtoSwitchMap unused) {
            this();
        }
    }

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final ProtoMessage DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ProtoMessage();
        LiteMessageBase.registerDefault(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    // read and written reflectively through the message info
    private int bitField;
    private int version;
    private IntListField items = LiteMessageBase.emptyIntList();

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // i is 1-based: i of 1 reads methodIndex[0]. An i outside the table's range throws
        // ArrayIndexOutOfBoundsException before the switch runs.
        switch (ProtoSwitchMap.methodIndex[i - 1]) {
            case 1:
        return new ProtoMessage();
            case 2:
                return new ProtoMessage.Builder(null);
            case 3:
                // Message info is built from the default instance and an object array that
                // includes ItemKind's verifier.
                Object[] objects = new Object[] { "", "", ItemKind.verifier(), ""};
                return LiteMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking: the volatile field is read once without locking, then
                // read again under the class lock, so concurrent first calls publish a single
                // parser.
                MessageParser<ProtoMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LiteMessageBase.DefaultParser<ProtoMessage>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
        return parser;
            case 6:
                // Returns the byte 1 boxed as an Object.
                return (byte) 1;
            case 7:
                return null;
            default:
                // Any mapped value outside 1 to 7 is rejected.
                throw new UnsupportedOperationException();
        }
    }

    /**
     * volatile ensures that a thread seeing a non-null parser on the unlocked read sees it fully
     * constructed.
     */
    private static volatile MessageParser<ProtoMessage> PARSER = null;

}
