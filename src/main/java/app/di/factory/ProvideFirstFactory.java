/*
 * Supplies ProvidedDependency for injection through one shared instance; get and the static
 * provideFirst both return whatever ProvidersModule.provideFirst returns.
 */
package app.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFirstFactory implements Factory<ProvidedDependency> {
  private static final ProvideFirstFactory INSTANCE = new ProvideFirstFactory();

  public static ProvideFirstFactory getInstance() {
    return INSTANCE;
  }

  public static ProvidedDependency provideFirst() {
    // A null from the module method throws a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(ProvidersModule.provideFirst(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProvidedDependency get() {
    return provideFirst();
  }
}
