package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class BufferedIterator<T> implements Iterator<T> {

  public abstract T computeNext();

  /**
   * Current state, one of the {@link IteratorState} constants.
   */
  public int state;

  /**
   * The element to return next.
   * This is only valid if {@link #state} is {@link IteratorState#READY},
   * else its contents is undefined.
   */
  public T next;

  public BufferedIterator() {
    this.state = IteratorState.NOT_READY;
  }

  /**
   * Subclasses return this from computeNext at the end of data. It marks DONE and yields null.
   */
  public final T endOfData() {
    this.state = IteratorState.DONE;
    return null;
  }

  @Override
  public final boolean hasNext() {
    // FAILED stays set if computeNext threw or hasNext re-entered, and the iterator then refuses
    // to continue.
    boolean notComputing = (state != IteratorState.FAILED);
    if (!notComputing) {
      throw new IllegalStateException();
    }

    switch (IteratorStateSwitch.CASES[state - 1]) {
      case 1:
        return false;
      case 2:
        return true;
    }

    // Set before the call, so an exception or a nested hasNext leaves the iterator failed.
    state = IteratorState.FAILED;
    next = computeNext();
    // DONE here can only come from computeNext calling endOfData.
    if (state != IteratorState.DONE) {
      state = IteratorState.READY;
      return true;
    }
    return false;
  }

  @Override
  public final T next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    // NOT_READY makes the next hasNext compute a fresh element. Clearing next drops the reference.
    state = IteratorState.NOT_READY;
    T info = next;
    next = null;
    return info;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
