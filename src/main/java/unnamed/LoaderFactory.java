/*
 * Stores eight providers and, on each get, pulls one value from each and passes them to a new
 * LoaderImpl. Nothing is cached, so every get yields a new LoaderImpl and calls get on all eight
 * providers again.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzazn;

/**
 * Factory class for {@link LoaderImpl}.
 */
public final class LoaderFactory implements Factory {

  public final Provider<Context> contextFactory;

  public final Provider<zzazn> adsRequestFactory;

  public final Provider<AdsRequest> adsFactory;

  public final Provider<Registry<Param, Key>> rpcFactory;

  public final Provider<Ip> ipFactory;

  public final Provider<Device> deviceFactory;

  public final Provider<State> stateFactory;

  public final Provider<AdsView> adsViewFactory;

  /**
   * Only stores the providers. None of them is called until get, so creating the factory starts no
   * work of its own.
   */
  public LoaderFactory(
      Provider<Context> contextFactory,
      Provider<zzazn> adsRequestFactory,
      Provider<AdsRequest> adsFactory,
      Provider<Registry<Param, Key>> rpcFactory,
      Provider<Ip> ipFactory,
      Provider<Device> deviceFactory,
      Provider<State> stateFactory,
      Provider<AdsView> adsViewFactory) {
    this.contextFactory = contextFactory;
    this.adsRequestFactory = adsRequestFactory;
    this.adsFactory = adsFactory;
    this.rpcFactory = rpcFactory;
    this.ipFactory = ipFactory;
    this.deviceFactory = deviceFactory;
    this.stateFactory = stateFactory;
    this.adsViewFactory = adsViewFactory;
  }

  @Override
  public final Object get() {
    // Arguments are passed in field order, which has to match LoaderImpl's constructor parameters.
    // If any provider throws, the LoaderImpl is not created.
    return new LoaderImpl(
        contextFactory.get(),
        adsRequestFactory.get(),
        adsFactory.get(),
        rpcFactory.get(),
        ipFactory.get(),
        deviceFactory.get(),
        stateFactory.get(),
        adsViewFactory.get());
  }
}
