package unnamed;

/**
 * Listens to renderer callbacks and records renderer timing.
 */
public final class RendererTimingListener implements RendererEventListener {
  public final RendererTimer timer;

  public RendererTimingListener(RendererTimer timer) {
    this.timer = timer;
  }

  /**
   * Records the elapsed renderer time when rendering fails.
   */
  @Override
  public final void onFailed(RendererOrigin origin, String holderType, Throwable error) {
    // Timing is recorded only when the flag is on and the callback comes from the renderer itself.
    // A start time of 0 means onStarted never ran, so no duration is written.
    if (ConfigManager.getInstance().getValue(Flags.timingEnabled)
        && RendererOrigin.RENDERER == origin
        && timer.getStartTime() != 0L) {
      timer.setDuration(Clock.getInstance().now() - timer.getStartTime());
    }
  }

  /**
   * Records the renderer start time.
   */
  @Override
  public final void onStarted(RendererOrigin origin, String holderType) {
    if (ConfigManager.getInstance().getValue(Flags.timingEnabled)
        && RendererOrigin.RENDERER == origin) {
      // A later start replaces the earlier start time, so the duration always runs from the most
      // recent start.
      timer.setStartTime(Clock.getInstance().now());
    }
  }

  /**
   * Records the elapsed renderer time when rendering finishes.
   */
  @Override
  public final void onFinished(RendererOrigin origin, String holderType) {
    if (ConfigManager.getInstance().getValue(Flags.timingEnabled)
        && RendererOrigin.RENDERER == origin
        && timer.getStartTime() != 0L) {
      // Same check as onFailed, so a finish without a recorded start leaves the duration
      // unchanged.
      timer.setDuration(Clock.getInstance().now() - timer.getStartTime());
    }
  }

  @Override
  public final void onUpdated(RendererOrigin origin, String holderType) {
    // Do nothing.
  }
}
