/*
 * Dependency factory whose get builds a new pipeline task on each call, running a CookieCallable
 * over the platform CookieManager for the supplied context. The task is limited to one second, and
 * any Exception is handled by CookieFallback.INSTANCE. The built task is checked non-null and
 * returned as a TaskFuture.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.concurrent.TimeUnit;

public final class CookieManagerProvider implements DependencyFactory {
  public final DependencyProvider<ConfigApi> configApiProvider;

  public final DependencyProvider<Context> contextProvider;

  public static CookieManagerProvider create(DependencyProvider<ConfigApi> configApi, DependencyProvider<Context> context) {
    return new CookieManagerProvider(configApi, context);
  }

  @Override
  public final Object get() {
    // Both providers are queried again on every get, so nothing is cached between calls.
    ConfigApi configApi = this.configApiProvider.get();
    Context context = this.contextProvider.get();
    CookieManager cookieManager = AdsRuntime.getPlatformUtils().getCookieManager(context);
    PipelineTask task =
            configApi.begin(TaskType.WEBVIEW_COOKIE).withTask(new CookieCallable(cookieManager)
            ).withTimeout(1L, TimeUnit.SECONDS).catching(Exception.class, CookieFallback.INSTANCE).build();

    DependencyChecks.checkNotNull(task, "Cannot return null from a non-@Nullable @Provides method");
    return (TaskFuture) task;
  }

  public CookieManagerProvider(DependencyProvider<ConfigApi> configApiProvider, DependencyProvider<Context> contextProvider) {
    this.configApiProvider = configApiProvider;
    this.contextProvider = contextProvider;
  }
}
