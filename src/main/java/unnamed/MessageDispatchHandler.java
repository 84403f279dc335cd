/*
 * Routes every message the Looper delivers through the overridable dispatch method, which by
 * default runs Handler's normal dispatch.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

public class MessageDispatchHandler extends android.os.Handler
{
  public MessageDispatchHandler(Looper looper)
  {
    super(looper);
  }

  public void dispatch(Message msg)
  {
    super.dispatchMessage(msg);
  }

  @Override
  public final void dispatchMessage(Message msg)
  {
    dispatch(msg);
  }
}
