package unnamed;

/**
 * This observer is told both which provider emitted the event and which event it was.
 */
public interface RequestListener extends ComponentObserver {

  /**
   * Được gọi khi provider phát ra một sự kiện vòng đời.
   */
  void onRequestEvent(LifecycleProvider provider, ComponentLifecycle.Event event);
}
