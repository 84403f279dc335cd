/*
 * A SplitStrategy that keeps a CharPredicate and, on each call, creates a new SplitIterator over
 * the text from itself and the TextSplitter.
 */
package unnamed;

import java.util.Iterator;

public final class StringSplitter implements SplitStrategy {
    public final CharPredicate splitter;

    public StringSplitter(CharPredicate matcher) {
        this.splitter = matcher;
    }

    @Override
    public final Iterator iterator(TextSplitter textSplitter, CharSequence charSequence) {
        return new SplitIterator(this, textSplitter, charSequence);
    }
}
