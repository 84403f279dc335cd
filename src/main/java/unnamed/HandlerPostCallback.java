/*
 * Completion callback that, when ready, wraps itself in a CallbackPostRunnable and posts it to the
 * handler of the connection's outer ServiceBinder. The follow-up work then runs on that handler's
 * thread.
 */
package unnamed;

public final class HandlerPostCallback implements RemoteServiceClient.CompletionCallback
{
    public final ServiceBinder.Connection owner;
    
    public HandlerPostCallback(final ServiceBinder.Connection owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onReady() {
        final ServiceBinder.Connection owner = this.owner;
        ServiceBinder.getHandler(owner.outer).post(new CallbackPostRunnable(this));
    }
}
