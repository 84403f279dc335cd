/*
 * Builds the object graph for an ad from the app-level AppComponent and two activity modules. The
 * constructor turns each binding into a provider, usually built from providers assigned just
 * before it. DoubleCheck caches most of these providers, so one hub, tracker, view manager or
 * emitter is shared by everything in this component. Listener sets merge app-wide contributions
 * with listener pairs made here, and each set feeds one emitter or controller. The accessors hand
 * out those instances. The session methods and getLoader also rebuild the lifecycle listener set
 * and the controller by direct calls that follow the constructor's wiring argument for argument.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * Dagger component implementation that draws shared bindings from {@link AppComponent}.
 */
public final class ComponentImpl extends ComponentBase {

  /**
   * App-level source of shared providers. Its rootComponent supplies executors, clocks,
   * schedulers, request queues and settings.
   */
  public final AppComponent appModule;

  /**
   * Created with each component and shared by the media, lifecycle and reward listener pairs.
   */
  public final Signaler signaler = new Signaler();

  /**
   * Read only by the forwarded media listener pair.
   */
  public final Client client = new Client();

  /**
   * Passed to many factories and also called directly in getLoader and createRequestModuleResult.
   * It supplies the ad view, size, overlay info and ad event callback.
   */
  public final ActivityScopeModule activityScopeModule;

  /**
   * Supplies the ad configuration, server response, ad unit info and ad unit id.
   */
  public final ActivityModule activityModule;

  /**
   * A new instance is made for each component and is read only when resourceCacheProvider is
   * built.
   */
  public final ResourceModule resourceModule;

  /**
   * A new instance is made for each component and is read only when resourceLoaderProvider is
   * built.
   */
  public final ResourceLoaderModule resourceLoaderModule;

  /**
   * Not wrapped in DoubleCheck, so every get goes back to AdConfigurationFactory and reads the
   * activityModule again.
   */
  public Provider<AdConfiguration> adConfigurationProvider;

  /**
   * Raw-typed and cached. The media and lifecycle listener pairs both pair it with signaler.
   */
  public Provider adListenerProvider;

  public Provider<Binding<MediaListener>> mediaListenerPairProvider;

  /**
   * One cached storage instance that the content tracker and the content manager share.
   */
  public Provider<AdStorage> adStorageProvider;

  /**
   * Derived from the ad configuration and cached, so the content loader and the content media,
   * ad-context and overlay listener sets all read one JSON object.
   */
  public Provider<JSONObject> adJsonProvider;

  public Provider<ContentLoader> contentLoaderProvider;

  public Provider<ContentCache> contentCacheProvider;

  public Provider<ContentTracker> contentTrackerProvider;

  /**
   * Cached. The same manager backs the three content listener sets, AdLoaderTask and
   * createCompactAdSession.
   */
  public Provider<ContentManager> contentManagerProvider;

  public Provider<Set<Binding<MediaListener>>> contentMediaListenersProvider;

  /**
   * Not cached. Each get asks AdEventCallbackFactory, which holds activityScopeModule. It feeds
   * the forwarded media listener, the ad monitor and the controller.
   */
  public Provider<AdEventCallback> adEventCallbackProvider;

  public Provider<ForwardedMediaListener> forwardedMediaListenerProvider;

  public Provider<Binding<MediaListener>> forwardedMediaListenerPairProvider;

  /**
   * Merged media listener set, consumed only by MediaFactory.
   */
  public Provider<Set<Binding<MediaListener>>> mediaListenersProvider;

  public Provider<Media> mediaProvider;

  /**
   * Cached, so one hub instance reaches the hub pairs for fetch, scope, ad-context, shown, closed,
   * reward and failure events, and also the presenter in both adPresenterProvider and getLoader.
   */
  public Provider<AdEventHub> adEventHubProvider;

  public Provider<Binding<FetchListener>> hubFetchListenerPairProvider;

  public Provider<ServerResponse> serverResponseProvider;

  public Provider<AdUnitInfo> adUnitInfoProvider;

  public Provider<ViewabilityChecker> viewabilityCheckerProvider;

  public Provider<View> adViewProvider;

  /**
   * Cached view manager shared by the view pairs for fetch, scope, ad-context, failure and
   * lifecycle events, and by createRequestModuleResult.
   */
  public Provider<AdViewManager> adViewManagerProvider;

  public Provider<Binding<FetchListener>> viewFetchListenerPairProvider;

  public Provider<Set<Binding<FetchListener>>> fetchListenersProvider;

  public Provider<Fetch> fetchProvider;

  /**
   * Cached. Always paired with signalTrackerProvider in the tracker pairs for scope, ad-context,
   * metadata and error events.
   */
  public Provider<PingTracker> pingTrackerProvider;

  public Provider<SignalTracker> signalTrackerProvider;

  public Provider<Binding<ScopeListener>> trackerScopeListenerPairProvider;

  public Provider<Binding<ScopeListener>> hubScopeListenerPairProvider;

  public Provider<Binding<ScopeListener>> viewScopeListenerPairProvider;

  public Provider<Set<Binding<ScopeListener>>> scopeListenersProvider;

  public Provider<Scope> scopeProvider;

  public Provider<AdMonitor> adMonitorProvider;

  public Provider<Binding<AdContextListener>> monitorAdContextListenerPairProvider;

  public Provider<Binding<AdContextListener>> trackerAdContextListenerPairProvider;

  public Provider<Binding<AdContextListener>> hubAdContextListenerPairProvider;

  public Provider<Binding<ShownListener>> hubShownListenerPairProvider;

  public Provider<Set<Binding<ShownListener>>> shownListenersProvider;

  /**
   * Cached, and handed to both the shown ad-context pair and the shown closed pair, so both reach
   * one emitter.
   */
  public Provider<ShownEmitter> shownEmitterProvider;

  public Provider<Binding<AdContextListener>> shownAdContextListenerPairProvider;

  public Provider<Binding<AdContextListener>> viewAdContextListenerPairProvider;

  public Provider<Set<Binding<AdContextListener>>> contentAdContextListenersProvider;

  public Provider<Set<Binding<AdContextListener>>> adContextListenersProvider;

  public Provider<AdContext> adContextProvider;

  public Provider<AdTimer> adTimerProvider;

  public Provider<Binding<TimeoutListener>> timerTimeoutListenerPairProvider;

  public Provider<Set<Binding<TimeoutListener>>> timeoutListenersProvider;

  public Provider<TimeoutEmitter> timeoutEmitterProvider;

  public Provider<Binding<ClosedListener>> hubClosedListenerPairProvider;

  public Provider<Binding<ClosedListener>> shownClosedListenerPairProvider;

  public Provider<Set<Binding<ClosedListener>>> closedListenersProvider;

  public Provider<ClosedEmitter> closedEmitterProvider;

  /**
   * Cached tracker that both the state lifecycle listeners and the state overlay listeners
   * receive.
   */
  public Provider<AdStateTracker> stateTrackerProvider;

  public Provider<Binding<LifecycleListener>> lifecycleListenerPairProvider;

  public Provider<FetchForwarder> fetchForwarderProvider;

  public Provider<Binding<RewardListener>> rewardListenerPairProvider;

  public Provider<Binding<RewardListener>> hubRewardListenerPairProvider;

  public Provider<Set<Binding<RewardListener>>> rewardListenersProvider;

  public Provider<RewardEmitter> rewardEmitterProvider;

  public Provider<Set<Binding<AdVideoController.Callbacks>>> videoCallbacksProvider;

  public Provider<VideoEmitter> videoEmitterProvider;

  public Provider<Binding<MetadataListener>> trackerMetadataListenerPairProvider;

  public Provider<Set<Binding<MetadataListener>>> metadataListenersProvider;

  public Provider<MetadataEmitter> metadataEmitterProvider;

  public Provider<Binding<FailureListener>> hubFailureListenerPairProvider;

  public Provider<Binding<FailureListener>> viewFailureListenerPairProvider;

  public Provider<Set<Binding<FailureListener>>> failureListenersProvider;

  /**
   * Not cached. It is read only by errorEmitterProvider, which is cached and so keeps the one
   * failure emitter it got first.
   */
  public Provider<FailureEmitter> failureEmitterProvider;

  public Provider<Binding<ErrorListener>> trackerErrorListenerPairProvider;

  public Provider<Set<Binding<ErrorListener>>> errorListenersProvider;

  public Provider<ErrorEmitter> errorEmitterProvider;

  public Provider<Set<Binding<LifecycleListener>>> stateLifecycleListenersProvider;

  public Provider<Binding<LifecycleListener>> monitorLifecycleListenerPairProvider;

  public Provider<Binding<LifecycleListener>> contextLifecycleListenerPairProvider;

  public Provider<Binding<LifecycleListener>> viewLifecycleListenerPairProvider;

  public Provider<Set<Binding<LifecycleListener>>> lifecycleListenersProvider;

  /**
   * Feeds adPresenterProvider. The session methods and getLoader get the same kind of value from
   * createRequestModuleResult instead.
   */
  public Provider<RequestModuleResult> requestModuleResultProvider;

  public Provider<String> adUnitIdProvider;

  public Provider<RequestInfo> requestInfoProvider;

  public Provider<AdPresenter> adPresenterProvider;

  public Provider<AdSizeInfo> adSizeInfoProvider;

  public Provider<OverlayInfo> overlayInfoProvider;

  /**
   * Declared as a DelegatingProvider because the click handler and the controller depend on each
   * other; its target is set near the end of the constructor.
   */
  public Provider<ClickHandler> clickHandlerProvider;

  public Provider adControllerImplProvider;

  /**
   * Not cached. Every get goes through AdControllerFactory and adControllerImplProvider.
   */
  public Provider<AdController> adControllerProvider;

  public Provider<Set<Binding<OverlayListener>>> stateOverlayListenersProvider;

  public Provider<NetworkStatus> networkStatusProvider;

  public Provider<NetworkMonitor> networkMonitorProvider;

  public Provider<Binding<OverlayListener>> networkOverlayListenerPairProvider;

  public Provider<Set<Binding<OverlayListener>>> contentOverlayListenersProvider;

  public Provider<Set<Binding<OverlayListener>>> overlayListenersProvider;

  public Provider<OverlayEmitter> overlayEmitterProvider;

  public Provider<ResourceLoader> resourceLoaderProvider;

  public Provider<ResourceCache> resourceCacheProvider;

  public Provider<Binding<DisposeListener>> disposeListenerPairProvider;

  public Provider<Set<Binding<DisposeListener>>> disposeListenersProvider;

  public Provider<DisposeEmitter> disposeEmitterProvider;

  /**
   * Cached, so getResult returns the same task on every call.
   */
  public Provider<AdLoaderTask> adLoaderTaskProvider;

  /**
   * Statement order matters. Each factory receives a provider field's current value, so reading a
   * field above its own assignment would pass null. For example, mediaProvider must follow the
   * build of mediaListenersProvider.
   */
  public ComponentImpl(AppComponent module, ActivityModule activityModule, ActivityScopeModule activityScopeModule) {
    // super runs before the field initializers, so signaler and client exist before any statement
    // below reads them.
    super();
    this.appModule = module;
    this.activityScopeModule = activityScopeModule;
    this.activityModule = activityModule;
    this.resourceModule = new ResourceModule();
    this.resourceLoaderModule = new ResourceLoaderModule();
    this.adConfigurationProvider = AdConfigurationFactory.create(activityModule);
    // DoubleCheck.provider caches the first value it gets, so later get calls return that same
    // instance for the life of this component.
    this.adListenerProvider = DoubleCheck.provider(AdListenerFactory.create(AppComponent.getContextProvider(module),
        this.adConfigurationProvider, RootComponent.getListenerSettingsProvider(module.rootComponent)));
    // The signaler plus the ad listener become one media listener pair. The lifecycle pair later
    // wraps the same two inputs.
    this.mediaListenerPairProvider = DoubleCheck.provider(MediaListenerPairFactory.create(this.signaler, this.adListenerProvider));
    this.adStorageProvider = DoubleCheck.provider(AdStorageFactory.create(RootComponent.getStorageProvider(module.rootComponent)));
    this.adJsonProvider = DoubleCheck.provider(AdJsonFactory.create(this.adConfigurationProvider));
    this.contentLoaderProvider = DoubleCheck.provider(ContentLoaderFactory.create(this.adConfigurationProvider,
        RootComponent.getVersionInfoProvider(module.rootComponent), this.adJsonProvider, ContentSettingsFactory.create()));
    this.contentCacheProvider = DoubleCheck.provider(ContentCacheFactory.create(AppComponent.getApplicationContextProvider(module),
        this.contentLoaderProvider));
    // The raw cast lets a scheduled-executor factory be passed where a typed Provider is expected.
    this.contentTrackerProvider = DoubleCheck.provider(ContentTrackerFactory.create(this.contentLoaderProvider, this.adStorageProvider,
        (Provider) ScheduledExecutorFactory.create()));
    // The content manager needs both the storage and the cache, which in turn needs the loader, so
    // these three must already be assigned.
    this.contentManagerProvider = DoubleCheck.provider(ContentManagerFactory.create(this.adStorageProvider, this.contentCacheProvider,
        RootComponent.getExecutorProvider(module.rootComponent), this.contentTrackerProvider,
        RootComponent.getContentSettingsProvider(module.rootComponent)));
    this.contentMediaListenersProvider = DoubleCheck.provider(ContentMediaListenersFactory.create(this.contentManagerProvider,
        (Provider) ExecutorFactory.create(), this.adJsonProvider));
    // Built with new rather than a static create. Like the other activityScopeModule factories, it
    // is not cached here.
    this.adEventCallbackProvider = new AdEventCallbackFactory(activityScopeModule);
    this.forwardedMediaListenerProvider = ForwardedMediaListenerFactory.create(this.adEventCallbackProvider);
    this.forwardedMediaListenerPairProvider = ForwardedMediaListenerPairFactory.create(this.client, this.forwardedMediaListenerProvider);
    // The two sizes match what is added next: two addProvider calls (the media pair and the
    // forwarded pair) and three addCollectionProvider calls.
    SetProviderBuilder mediaListeners = SetProvider.builder(2, 3);
    mediaListeners.addCollectionProvider(AppComponent.getMediaListenersProvider(module));
    mediaListeners.addCollectionProvider(AppComponent.getExtraMediaListenersProvider(module));
    mediaListeners.addProvider(this.mediaListenerPairProvider);
    mediaListeners.addCollectionProvider(this.contentMediaListenersProvider);
    mediaListeners.addProvider(this.forwardedMediaListenerPairProvider);
    this.mediaListenersProvider = mediaListeners.build();
    // MediaFactory gets the merged set, so a media listener added after build would not reach it.
    this.mediaProvider = DoubleCheck.provider(MediaFactory.create(this.mediaListenersProvider));
    this.adEventHubProvider = DoubleCheck.provider(AdEventHubFactory.create());
    // Hub pairs use the root executor from rootComponent, while the view pairs below use the
    // executor from ExecutorFactory.
    this.hubFetchListenerPairProvider = DoubleCheck.provider(HubFetchListenerPairFactory.create(this.adEventHubProvider,
        RootComponent.getExecutorProvider(module.rootComponent)));
    this.serverResponseProvider = ServerResponseFactory.create(activityModule);
    this.adUnitInfoProvider = AdUnitInfoFactory.create(activityModule);
    // Needs the clock, the scheduler, the configuration and adUnitInfoProvider, so it comes after
    // the ad unit info line.
    this.viewabilityCheckerProvider = DoubleCheck.provider(ViewabilityCheckerFactory.create(
        RootComponent.getClockProvider(module.rootComponent), RootComponent.getSchedulerProvider(module.rootComponent),
        this.adConfigurationProvider, this.adUnitInfoProvider));
    this.adViewProvider = new AdViewFactory(activityScopeModule);
    // Cached view manager with eleven inputs, including the viewability checker and the ad view,
    // both assigned just above.
    this.adViewManagerProvider = DoubleCheck.provider(AdViewManagerFactory.create(AppComponent.getApplicationContextProvider(module),
        (Provider) ExecutorFactory.create(), RootComponent.getWebViewProvider(module.rootComponent), this.serverResponseProvider,
        this.adConfigurationProvider, AppComponent.getViewSettingsProvider(module), this.viewabilityCheckerProvider,
        this.adViewProvider, RootComponent.getRenderSettingsProvider(module.rootComponent),
        AppComponent.getViewConfigProvider(module), RootComponent.getPackageInfoProvider(module.rootComponent)));
    // Not cached. Each get pairs the cached view manager with a fresh executor lookup.
    this.viewFetchListenerPairProvider = ViewFetchListenerPairFactory.create(this.adViewManagerProvider,
        (Provider) ExecutorFactory.create());
    // Sizes 3 and 2: three single providers (the app listener, the hub pair and the view pair) and
    // two app-level collections.
    SetProviderBuilder fetchListeners = SetProvider.builder(3, 2);
    fetchListeners.addProvider(AppComponent.getFetchListenerProvider(module));
    fetchListeners.addCollectionProvider(AppComponent.getFetchListenersProvider(module));
    fetchListeners.addCollectionProvider(AppComponent.getExtraFetchListenersProvider(module));
    fetchListeners.addProvider(this.hubFetchListenerPairProvider);
    fetchListeners.addProvider(this.viewFetchListenerPairProvider);
    this.fetchListenersProvider = fetchListeners.build();
    // Fetch receives the whole fetch listener set and is cached, so getFetch, the sessions and
    // AdLoaderTask share one instance.
    this.fetchProvider = DoubleCheck.provider(FetchFactory.create(this.fetchListenersProvider));
    // Both trackers read the same request queue, server response, configuration and clock. The
    // signal tracker also takes network settings and signal config.
    this.pingTrackerProvider = DoubleCheck.provider(PingTrackerFactory.create(AppComponent.getApplicationContextProvider(module),
        RootComponent.getRequestQueueProvider(module.rootComponent), RootComponent.getHttpSettingsProvider(module.rootComponent),
        this.serverResponseProvider, this.adConfigurationProvider, RootComponent.getClockProvider(module.rootComponent)));
    this.signalTrackerProvider = DoubleCheck.provider(SignalTrackerFactory.create(AppComponent.getApplicationContextProvider(module),
        RootComponent.getRequestQueueProvider(module.rootComponent), this.serverResponseProvider, this.adConfigurationProvider,
        RootComponent.getClockProvider(module.rootComponent), RootComponent.getNetworkSettingsProvider(module.rootComponent),
        AppComponent.getSignalConfigProvider(module)));
    this.trackerScopeListenerPairProvider = DoubleCheck.provider(TrackerScopeListenerPairFactory.create(this.pingTrackerProvider,
        (Provider) ExecutorFactory.create(), this.signalTrackerProvider));
    this.hubScopeListenerPairProvider = DoubleCheck.provider(HubScopeListenerPairFactory.create(this.adEventHubProvider,
        RootComponent.getExecutorProvider(module.rootComponent)));
    this.viewScopeListenerPairProvider = ViewScopeListenerPairFactory.create(this.adViewManagerProvider,
        (Provider) ExecutorFactory.create());
    // Sizes 5 and 2: two app single listeners plus the tracker, hub and view pairs make five; the
    // two app collections make two.
    SetProviderBuilder scopeListeners = SetProvider.builder(5, 2);
    scopeListeners.addProvider(AppComponent.getScopeListenerProvider(module));
    scopeListeners.addProvider(AppComponent.getExtraScopeListenerProvider(module));
    scopeListeners.addCollectionProvider(AppComponent.getScopeListenersProvider(module));
    scopeListeners.addCollectionProvider(AppComponent.getExtraScopeListenersProvider(module));
    scopeListeners.addProvider(this.trackerScopeListenerPairProvider);
    scopeListeners.addProvider(this.hubScopeListenerPairProvider);
    scopeListeners.addProvider(this.viewScopeListenerPairProvider);
    this.scopeListenersProvider = scopeListeners.build();
    // The cached scope is shared by getScope, every session and AdLoaderTask.
    this.scopeProvider = DoubleCheck.provider(ScopeFactory.create(this.scopeListenersProvider));
    this.adMonitorProvider = DoubleCheck.provider(new AdMonitorFactory(AppComponent.getApplicationContextProvider(module),
        this.adEventCallbackProvider, this.adConfigurationProvider, RootComponent.getVersionInfoProvider(module.rootComponent)));
    // Not cached. It wraps the cached ad monitor, and the monitor lifecycle pair later wraps that
    // monitor too.
    this.monitorAdContextListenerPairProvider = new MonitorAdContextListenerPairFactory(activityScopeModule, this.adMonitorProvider);
    this.trackerAdContextListenerPairProvider = DoubleCheck.provider(TrackerAdContextListenerPairFactory.create(
        this.pingTrackerProvider, (Provider) ExecutorFactory.create(), this.signalTrackerProvider));
    this.hubAdContextListenerPairProvider = DoubleCheck.provider(HubAdContextListenerPairFactory.create(this.adEventHubProvider,
        RootComponent.getExecutorProvider(module.rootComponent)));
    this.hubShownListenerPairProvider = DoubleCheck.provider(HubShownListenerPairFactory.create(this.adEventHubProvider,
        RootComponent.getExecutorProvider(module.rootComponent)));
    // Sizes 1 and 1: the hub shown pair is the single provider and the app collection is the
    // other.
    SetProviderBuilder shownListeners = SetProvider.builder(1, 1);
    shownListeners.addCollectionProvider(AppComponent.getShownListenersProvider(module));
    shownListeners.addProvider(this.hubShownListenerPairProvider);
    this.shownListenersProvider = shownListeners.build();
    // Takes the configuration as well as the listener set, so both must already be assigned.
    this.shownEmitterProvider = DoubleCheck.provider(ShownEmitterFactory.create(this.shownListenersProvider,
        this.adConfigurationProvider));
    this.shownAdContextListenerPairProvider = ShownAdContextListenerPairFactory.create(this.shownEmitterProvider,
        (Provider) ExecutorFactory.create());
    this.viewAdContextListenerPairProvider = ViewAdContextListenerPairFactory.create(this.adViewManagerProvider,
        (Provider) ExecutorFactory.create());
    this.contentAdContextListenersProvider = DoubleCheck.provider(ContentAdContextListenersFactory.create(
        this.contentManagerProvider, (Provider) ExecutorFactory.create(), this.adJsonProvider));
    // Sizes 7 and 3. The seven single providers are the two app listeners and the monitor,
    // tracker, hub, shown and view pairs. The three collections are the two app collections and
    // the content set.
    SetProviderBuilder adContextListeners = SetProvider.builder(7, 3);
    adContextListeners.addProvider(AppComponent.getAdContextListenerProvider(module));
    adContextListeners.addProvider(AppComponent.getExtraAdContextListenerProvider(module));
    adContextListeners.addCollectionProvider(AppComponent.getAdContextListenersProvider(module));
    adContextListeners.addCollectionProvider(AppComponent.getExtraAdContextListenersProvider(module));
    adContextListeners.addProvider(this.monitorAdContextListenerPairProvider);
    adContextListeners.addProvider(this.trackerAdContextListenerPairProvider);
    adContextListeners.addProvider(this.hubAdContextListenerPairProvider);
    adContextListeners.addProvider(this.shownAdContextListenerPairProvider);
    adContextListeners.addProvider(this.viewAdContextListenerPairProvider);
    adContextListeners.addCollectionProvider(this.contentAdContextListenersProvider);
    this.adContextListenersProvider = adContextListeners.build();
    // AdContext is cached over the merged ad-context set and reused by stateTrackerProvider,
    // getAdContext and every session.
    this.adContextProvider = DoubleCheck.provider(AdContextFactory.create(this.adContextListenersProvider));
    // The timer takes the configuration and the root scheduler. Its timeout pair is not cached.
    this.adTimerProvider = DoubleCheck.provider(AdTimerFactory.create(this.adConfigurationProvider,
        RootComponent.getSchedulerProvider(module.rootComponent)));
    this.timerTimeoutListenerPairProvider = TimerTimeoutListenerPairFactory.create(this.adTimerProvider,
        (Provider) ExecutorFactory.create());
    // Sizes 1 and 1: the timer pair and the app timeout collection.
    SetProviderBuilder timeoutListeners = SetProvider.builder(1, 1);
    timeoutListeners.addCollectionProvider(AppComponent.getTimeoutListenersProvider(module));
    timeoutListeners.addProvider(this.timerTimeoutListenerPairProvider);
    this.timeoutListenersProvider = timeoutListeners.build();
    this.timeoutEmitterProvider = DoubleCheck.provider(TimeoutEmitterFactory.create(this.timeoutListenersProvider));
    this.hubClosedListenerPairProvider = DoubleCheck.provider(HubClosedListenerPairFactory.create(this.adEventHubProvider,
        RootComponent.getExecutorProvider(module.rootComponent)));
    this.shownClosedListenerPairProvider = ShownClosedListenerPairFactory.create(this.shownEmitterProvider,
        (Provider) ExecutorFactory.create());
    // Sizes 2 and 1: the hub and shown closed pairs plus the app closed collection.
    SetProviderBuilder closedListeners = SetProvider.builder(2, 1);
    closedListeners.addCollectionProvider(AppComponent.getClosedListenersProvider(module));
    closedListeners.addProvider(this.hubClosedListenerPairProvider);
    closedListeners.addProvider(this.shownClosedListenerPairProvider);
    this.closedListenersProvider = closedListeners.build();
    this.closedEmitterProvider = DoubleCheck.provider(ClosedEmitterFactory.create(this.closedListenersProvider));
    // Must follow adContextProvider and closedEmitterProvider, which it takes as inputs.
    this.stateTrackerProvider = DoubleCheck.provider(AdStateTrackerFactory.create(this.adConfigurationProvider,
        this.adContextProvider, this.closedEmitterProvider));
    this.lifecycleListenerPairProvider = DoubleCheck.provider(LifecycleListenerPairFactory.create(this.signaler,
        this.adListenerProvider));
    // Wraps the cached Fetch. The reward pair then pairs this forwarder with signaler.
    this.fetchForwarderProvider = DoubleCheck.provider(FetchForwarderFactory.create(this.fetchProvider));
    this.rewardListenerPairProvider = RewardListenerPairFactory.create(this.signaler, this.fetchForwarderProvider);
    this.hubRewardListenerPairProvider = DoubleCheck.provider(HubRewardListenerPairFactory.create(this.adEventHubProvider,
        RootComponent.getExecutorProvider(module.rootComponent)));
    // Sizes 2 and 1: the reward pair, the hub reward pair and the app reward collection.
    SetProviderBuilder rewardListeners = SetProvider.builder(2, 1);
    rewardListeners.addCollectionProvider(AppComponent.getRewardListenersProvider(module));
    rewardListeners.addProvider(this.rewardListenerPairProvider);
    rewardListeners.addProvider(this.hubRewardListenerPairProvider);
    this.rewardListenersProvider = rewardListeners.build();
    this.rewardEmitterProvider = DoubleCheck.provider(RewardEmitterFactory.create(this.rewardListenersProvider));
    // Sizes 0 and 1: the video callbacks come only from the app collection, with no pair built
    // here.
    SetProviderBuilder videoCallbacks = SetProvider.builder(0, 1);
    videoCallbacks.addCollectionProvider(AppComponent.getVideoCallbacksProvider(module));
    this.videoCallbacksProvider = videoCallbacks.build();
    this.videoEmitterProvider = DoubleCheck.provider(VideoEmitterFactory.create(this.videoCallbacksProvider));
    this.trackerMetadataListenerPairProvider = DoubleCheck.provider(TrackerMetadataListenerPairFactory.create(
        this.pingTrackerProvider, (Provider) ExecutorFactory.create(), this.signalTrackerProvider));
    // Sizes 1 and 0: the tracker metadata pair is the only contribution.
    SetProviderBuilder metadataListeners = SetProvider.builder(1, 0);
    metadataListeners.addProvider(this.trackerMetadataListenerPairProvider);
    this.metadataListenersProvider = metadataListeners.build();
    this.metadataEmitterProvider = DoubleCheck.provider(MetadataEmitterFactory.create(this.metadataListenersProvider));
    this.hubFailureListenerPairProvider = DoubleCheck.provider(HubFailureListenerPairFactory.create(this.adEventHubProvider,
        RootComponent.getExecutorProvider(module.rootComponent)));
    this.viewFailureListenerPairProvider = ViewFailureListenerPairFactory.create(this.adViewManagerProvider,
        (Provider) ExecutorFactory.create());
    // Sizes 2 and 1: the hub and view failure pairs plus the app failure collection.
    SetProviderBuilder failureListeners = SetProvider.builder(2, 1);
    failureListeners.addCollectionProvider(AppComponent.getFailureListenersProvider(module));
    failureListeners.addProvider(this.hubFailureListenerPairProvider);
    failureListeners.addProvider(this.viewFailureListenerPairProvider);
    this.failureListenersProvider = failureListeners.build();
    this.failureEmitterProvider = FailureEmitterFactory.create(this.failureListenersProvider);
    this.trackerErrorListenerPairProvider = DoubleCheck.provider(TrackerErrorListenerPairFactory.create(this.pingTrackerProvider,
        (Provider) ExecutorFactory.create(), this.signalTrackerProvider));
    // Sizes 1 and 0: the tracker error pair is the only contribution.
    SetProviderBuilder errorListeners = SetProvider.builder(1, 0);
    errorListeners.addProvider(this.trackerErrorListenerPairProvider);
    this.errorListenersProvider = errorListeners.build();
    // The error emitter combines the failure emitter, its own listener set and an executor, so
    // both of the first two must already be assigned.
    this.errorEmitterProvider = DoubleCheck.provider(ErrorEmitterFactory.create(this.failureEmitterProvider,
        this.errorListenersProvider, (Provider) ExecutorFactory.create()));
    this.stateLifecycleListenersProvider = new StateLifecycleListenersFactory(activityScopeModule, this.stateTrackerProvider);
    this.monitorLifecycleListenerPairProvider = new MonitorLifecycleListenerPairFactory(activityScopeModule, this.adMonitorProvider);
    // Takes the context, version info, configuration and preferences. createRequestModuleResult
    // supplies the same four through direct module calls.
    this.contextLifecycleListenerPairProvider = new ContextLifecycleListenerPairFactory(activityScopeModule,
        AppComponent.getContextProvider(module), RootComponent.getVersionInfoProvider(module.rootComponent),
        this.adConfigurationProvider, AppComponent.getPreferencesProvider(module));
    this.viewLifecycleListenerPairProvider = ViewLifecycleListenerPairFactory.create(this.adViewManagerProvider,
        (Provider) ExecutorFactory.create());
    // Sizes 8 and 4. The eight single providers are four from the app and the monitor, context,
    // signaler and view pairs; the four collections are three from the app and the state
    // listeners. createRequestModuleResult builds these twelve in the same order.
    SetProviderBuilder lifecycleListeners = SetProvider.builder(8, 4);
    lifecycleListeners.addProvider(AppComponent.getLifecycleListenerProvider(module));
    lifecycleListeners.addProvider(AppComponent.getExtraLifecycleListenerProvider(module));
    lifecycleListeners.addProvider(AppComponent.getAdditionalLifecycleListenerProvider(module));
    lifecycleListeners.addCollectionProvider(AppComponent.getLifecycleListenersProvider(module));
    lifecycleListeners.addCollectionProvider(AppComponent.getExtraLifecycleListenersProvider(module));
    lifecycleListeners.addCollectionProvider(AppComponent.getAdditionalLifecycleListenersProvider(module));
    lifecycleListeners.addProvider(AppComponent.getDefaultLifecycleListenerProvider(module));
    lifecycleListeners.addCollectionProvider(this.stateLifecycleListenersProvider);
    lifecycleListeners.addProvider(this.monitorLifecycleListenerPairProvider);
    lifecycleListeners.addProvider(this.contextLifecycleListenerPairProvider);
    lifecycleListeners.addProvider(this.lifecycleListenerPairProvider);
    lifecycleListeners.addProvider(this.viewLifecycleListenerPairProvider);
    this.lifecycleListenersProvider = lifecycleListeners.build();
    // Wraps the lifecycle set with activityScopeModule and is not cached.
    this.requestModuleResultProvider = new RequestModuleResultFactory(activityScopeModule, this.lifecycleListenersProvider);
    this.adUnitIdProvider = AdUnitIdFactory.create(activityModule);
    // Request info combines the configuration, the ad unit id and the app settings store.
    this.requestInfoProvider = RequestInfoFactory.create(this.adConfigurationProvider, this.adUnitIdProvider,
        AppComponent.getSettingsStoreProvider(module));
    // Not cached. Its seven inputs match, in order, the AdPresenter that getLoader constructs by
    // hand.
    this.adPresenterProvider = AdPresenterFactory.create(this.serverResponseProvider, this.adConfigurationProvider,
        this.mediaProvider, this.requestModuleResultProvider, AppComponent.getPresenterSettingsProvider(module),
        this.requestInfoProvider, this.adEventHubProvider);
    this.adSizeInfoProvider = new AdSizeInfoFactory(activityScopeModule);
    this.overlayInfoProvider = new OverlayInfoFactory(activityScopeModule);
    // The delegate is set below, once the controller it depends on exists.
    this.clickHandlerProvider = new DelegatingProvider<>();
    // Receives clickHandlerProvider while it has no delegate. Only the provider object is captured
    // here; the delegate is filled in a few lines below.
    this.adControllerImplProvider = new AdControllerImplFactory(this.adPresenterProvider, AppComponent.getContextProvider(module),
        this.adSizeInfoProvider, this.adViewProvider, this.adEventCallbackProvider, this.overlayInfoProvider,
        AppComponent.getRecorderProvider(module), this.timeoutEmitterProvider, this.clickHandlerProvider,
        RootComponent.getExecutorProvider(module.rootComponent));
    this.adControllerProvider = new AdControllerFactory(activityScopeModule, this.adControllerImplProvider);
    // Closes the cycle: the click handler's factory takes adControllerProvider, which is built on
    // adControllerImplProvider, which holds clickHandlerProvider. This call therefore has to run
    // before any controller is obtained from these providers.
    DelegatingProvider.setDelegate(this.clickHandlerProvider, new ClickHandlerFactory(AppComponent.getContextProvider(module),
        AppComponent.getClickConfigProvider(module), AppComponent.getPreferencesProvider(module), this.adControllerProvider));
    this.stateOverlayListenersProvider = new StateOverlayListenersFactory(activityScopeModule, this.stateTrackerProvider);
    // Not cached. The network monitor that wraps it is cached, so the overlay pair always sees one
    // monitor.
    this.networkStatusProvider = new NetworkStatusFactory(activityScopeModule, AppComponent.getApplicationContextProvider(module),
        AppComponent.getPreferencesProvider(module));
    this.networkMonitorProvider = DoubleCheck.provider(new NetworkMonitorFactory(this.networkStatusProvider));
    this.networkOverlayListenerPairProvider = new NetworkOverlayListenerPairFactory(activityScopeModule,
        this.networkMonitorProvider, (Provider) ExecutorFactory.create());
    this.contentOverlayListenersProvider = DoubleCheck.provider(ContentOverlayListenersFactory.create(this.contentManagerProvider,
        (Provider) ExecutorFactory.create(), this.adJsonProvider));
    // Sizes 1 and 3: the network overlay pair is the single provider, and the app, state and
    // content overlay sets are the collections.
    SetProviderBuilder overlayListeners = SetProvider.builder(1, 3);
    overlayListeners.addCollectionProvider(AppComponent.getOverlayListenersProvider(module));
    overlayListeners.addCollectionProvider(this.stateOverlayListenersProvider);
    overlayListeners.addProvider(this.networkOverlayListenerPairProvider);
    overlayListeners.addCollectionProvider(this.contentOverlayListenersProvider);
    this.overlayListenersProvider = overlayListeners.build();
    // The overlay emitter also takes the context and the configuration. It is cached and shared by
    // getOverlayEmitter, the compact session and AdLoaderTask.
    this.overlayEmitterProvider = DoubleCheck.provider(OverlayEmitterFactory.create(AppComponent.getContextProvider(module),
        this.overlayListenersProvider, this.adConfigurationProvider));
    // The loader is built on resourceLoaderModule, and the cache on resourceModule together with
    // this loader, so the loader must come first.
    this.resourceLoaderProvider = DoubleCheck.provider(ResourceLoaderFactory.create(this.resourceLoaderModule,
        AppComponent.getContextProvider(module), RootComponent.getVersionInfoProvider(module.rootComponent),
        this.adConfigurationProvider, RootComponent.getCacheSettingsProvider(module.rootComponent)));
    this.resourceCacheProvider = DoubleCheck.provider(ResourceCacheFactory.create(this.resourceModule,
        AppComponent.getContextProvider(module), this.resourceLoaderProvider));
    this.disposeListenerPairProvider = new DisposeListenerPairFactory(activityScopeModule,
        AppComponent.getDisposeTargetProvider(module));
    // Sizes 1 and 1: the dispose pair plus the app dispose collection.
    SetProviderBuilder disposeListeners = SetProvider.builder(1, 1);
    disposeListeners.addCollectionProvider(AppComponent.getDisposeListenersProvider(module));
    disposeListeners.addProvider(this.disposeListenerPairProvider);
    this.disposeListenersProvider = disposeListeners.build();
    this.disposeEmitterProvider = DoubleCheck.provider(DisposeEmitterFactory.create(this.disposeListenersProvider));
    // Takes seventeen inputs, including the cached scope, fetch, media, content manager and
    // emitters, so the task works on the same instances the accessors and sessions return.
    this.adLoaderTaskProvider = DoubleCheck.provider(AdLoaderTaskFactory.create(this.scopeProvider, this.fetchProvider,
        AppComponent.getLoaderSettingsProvider(module), this.rewardEmitterProvider, AppComponent.getActivityTrackerProvider(module),
        RootComponent.getExecutorProvider(module.rootComponent), this.overlayEmitterProvider, this.contentManagerProvider,
        this.resourceCacheProvider, this.mediaProvider, this.resourceLoaderProvider,
        RootComponent.getRenderSettingsProvider(module.rootComponent), this.disposeEmitterProvider,
        RootComponent.getClockProvider(module.rootComponent), RootComponent.getSchedulerProvider(module.rootComponent),
        RootComponent.getHttpSettingsProvider(module.rootComponent), RootComponent.getNetworkSettingsProvider(module.rootComponent)));
  }

  @Override
  public final Media getMedia() {
    // Each accessor here calls get on a cached provider, so repeated calls return one instance per
    // component.
    return this.mediaProvider.get();
  }

  @Override
  public final Fetch getFetch() {
    return this.fetchProvider.get();
  }

  @Override
  public final Scope getScope() {
    return this.scopeProvider.get();
  }

  @Override
  public final AdContext getAdContext() {
    return this.adContextProvider.get();
  }

  @Override
  public final TimeoutEmitter getTimeoutEmitter() {
    return this.timeoutEmitterProvider.get();
  }

  @Override
  public final AdSession createAdSession() {
    // Each call makes a new session with a new lifecycle set from createRequestModuleResult. The
    // scope, ad context, fetch and emitters come from cached providers, so they are shared with
    // earlier sessions.
    return new AdSession(this.scopeProvider.get(), this.adContextProvider.get(), this.fetchProvider.get(),
        createRequestModuleResult(), (ActivityTracker) AppComponent.getActivityTrackerProvider(this.appModule).get(),
        this.rewardEmitterProvider.get(), this.videoEmitterProvider.get(), this.metadataEmitterProvider.get(),
        this.errorEmitterProvider.get());
  }

  @Override
  public final FullScreenAdSession createFullScreenAdSession() {
    // Same argument list and order as createAdSession; only the session class differs.
    return new FullScreenAdSession(this.scopeProvider.get(), this.adContextProvider.get(), this.fetchProvider.get(),
        createRequestModuleResult(), (ActivityTracker) AppComponent.getActivityTrackerProvider(this.appModule).get(),
        this.rewardEmitterProvider.get(), this.videoEmitterProvider.get(), this.metadataEmitterProvider.get(),
        this.errorEmitterProvider.get());
  }

  @Override
  public final AdLoaderTask getResult() {
    return this.adLoaderTaskProvider.get();
  }

  @Override
  public final AdController getLoader() {
    // Builds a new controller on each call from direct factory calls that mirror
    // adControllerImplProvider. The presenter arguments follow AdPresenterFactory's order, and the
    // click handler is passed through DoubleCheck.lazy, so it is made only on first use.
    return AdControllerFactory.provide(this.activityScopeModule,
        AdControllerImplFactory.newInstance(
            new AdPresenter(ServerResponseFactory.provide(this.activityModule), AdConfigurationFactory.provide(this.activityModule),
                this.mediaProvider.get(), createRequestModuleResult(),
                AppComponent.getSharedModule(this.appModule).providePresenterSettings(),
                new RequestInfo(AdConfigurationFactory.provide(this.activityModule), AdUnitIdFactory.provide(this.activityModule),
                    (SettingsStore) AppComponent.getSettingsStoreProvider(this.appModule).get()),
                this.adEventHubProvider.get()),
            (Context) AppComponent.getContextProvider(this.appModule).get(), AdSizeInfoFactory.provide(this.activityScopeModule),
            AdViewFactory.provide(this.activityScopeModule), this.activityScopeModule.provideAdEventCallback(),
            OverlayInfoFactory.provide(this.activityScopeModule),
            RecorderFactory.provide(AppComponent.getRecorderModule(this.appModule)), this.timeoutEmitterProvider.get(),
            DoubleCheck.lazy(this.clickHandlerProvider),
            (Executor) RootComponent.getExecutorProvider(this.appModule.rootComponent).get()));
  }

  @Override
  public final OverlayEmitter getOverlayEmitter() {
    return this.overlayEmitterProvider.get();
  }

  @Override
  public final CompactAdSession createCompactAdSession() {
    // A compact session takes only the scope, ad context, timeout and overlay emitters and the
    // content manager, all from cached providers.
    return CompactAdSessionFactory.create(this.scopeProvider.get(), this.adContextProvider.get(),
        this.timeoutEmitterProvider.get(), this.overlayEmitterProvider.get(), this.contentManagerProvider.get());
  }

  public final RequestModuleResult createRequestModuleResult() {
    // The 12 matches the eight single add calls and four addAll calls below, in the same order as
    // lifecycleListenersProvider in the constructor.
    FixedSetBuilder builder = (FixedSetBuilder) FixedSet.builder(12);
    builder.add((Binding) AppComponent.getLifecycleListenerProvider(this.appModule).get());
    builder.add((Binding) AppComponent.getExtraLifecycleListenerProvider(this.appModule).get());
    builder.add((Binding) AppComponent.getAdditionalLifecycleListenerProvider(this.appModule).get());
    builder.addAll(AppComponent.getLifecycleListeners(this.appModule));
    builder.addAll(ExtraLifecycleListenersFactory.provide(AppComponent.getSharedModule(this.appModule)));
    builder.addAll(AdditionalLifecycleListenersFactory.provide(AppComponent.getSharedModule(this.appModule)));
    builder.add((Binding) AppComponent.getDefaultLifecycleListenerProvider(this.appModule).get());
    // The cached state tracker is passed in, so the state listeners built here track the same
    // instance as stateTrackerProvider.
    builder.addAll(StateLifecycleListenersFactory.provide(this.activityScopeModule, this.stateTrackerProvider.get()));
    builder.add(MonitorLifecycleListenerPairFactory.provide(this.activityScopeModule, this.adMonitorProvider.get()));
    builder.add(ContextLifecycleListenerPairFactory.provide(this.activityScopeModule,
        (Context) AppComponent.getContextProvider(this.appModule).get(),
        VersionInfoFactory.provide(RootComponent.getVersionInfoModule(this.appModule.rootComponent)),
        AdConfigurationFactory.provide(this.activityModule),
        PreferencesFactory.provide(AppComponent.getPreferencesModule(this.appModule))));
    builder.add(this.lifecycleListenerPairProvider.get());
    // Calls ExecutorFactory.provideExecutor directly where the constructor used the provider from
    // ExecutorFactory.create.
    builder.add(ViewLifecycleListenerPairFactory.provide(this.adViewManagerProvider.get(), ExecutorFactory.provideExecutor()));
    return RequestModuleResultFactory.provide(this.activityScopeModule, builder.build());
  }

  public ComponentImpl(AppComponent module, ActivityModule activityModule, ActivityScopeModule activityScopeModule,
      ComponentMarker marker) {
    // The marker argument is ignored; this overload only delegates to the three-argument
    // constructor.
    this(module, activityModule, activityScopeModule);
  }
}
