/*
 * Builds clazz through its public no-argument constructor after checking that it is a subtype of
 * cls; any failure becomes a ServiceConfigurationError naming the class.
 */
package unnamed;

import java.util.ServiceConfigurationError;

public final class ProviderInstantiator {
  public static <T> T newInstance2(Class<?> clazz, Class<T> cls) {
    Object obj;
    try {
      obj = clazz.asSubclass(cls).getConstructor().newInstance();
    } catch (Exception e) {
      throw new ServiceConfigurationError("Provider " + clazz.getName() + " could not be instantiated.", e);
    }
    return (T) obj;
  }
}
