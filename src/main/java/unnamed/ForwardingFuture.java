/*
 * Wraps one DelegateFuture, checked with Preconditions.checkNotNull at construction, and returns
 * that same object from delegateObject, delegateFuture and delegate.
 */
package unnamed;

import java.util.concurrent.Future;

/**
 * A future that forwards to its delegate.
 */
public class ForwardingFuture<V>
    extends ForwardingBase<V> {

  public final DelegateFuture<V> delegate;

  public ForwardingFuture(DelegateFuture<V> delegate) {
    // The check runs before the assignment, so the field is never set from a rejected argument.
    Preconditions.checkNotNull(delegate);
    this.delegate = delegate;
  }

  @Override
  public final Object delegateObject() {
    return delegate();
  }

  @Override
  public final Future delegateFuture() {
    return delegate();
  }

  @Override
  public final DelegateFuture<V> delegate() {
    return delegate;
  }
}
