/*
 * Iterable over the pieces a TextSplitter yields for a stored CharSequence. Each iterator call
 * starts a new split.
 */
package unnamed;

import java.util.Iterator;

public final class SplitIterable implements Iterable<String> {
    public final CharSequence sequence;
    public final TextSplitter splitter;

    public SplitIterable(TextSplitter splitter, CharSequence charSequence) {
        this.splitter = splitter;
        this.sequence = charSequence;
    }

    @Override // java.lang.Iterable
    public final Iterator<String> iterator() {
        return TextSplitter.splittingIterator(this.splitter, this.sequence);
    }

    @Override // java.lang.Object
    public final String toString() {
        // toString builds its own iterator, so callers' iterators are untouched. If the splitter
        // yields a and b, it returns [a, b].
        StringBuilder sb = new StringBuilder("[");
        TextJoiner.withSeparator(", ").appendTo(sb, iterator());
        sb.append(']');
        return sb.toString();
    }
}
