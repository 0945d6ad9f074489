/*
 * Supplies ProvidedDependency for injection through one shared instance; get and the static
 * provideSecond both return whatever ProvidersModule.provideSecond returns.
 */
package app.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSecondFactory implements Factory<ProvidedDependency> {
  private static final ProvideSecondFactory INSTANCE = new ProvideSecondFactory();

  public static ProvideSecondFactory getInstance() {
    return INSTANCE;
  }

  public static ProvidedDependency provideSecond() {
    // A null from the module method throws a NullPointerException with this message rather than
    // being handed to the graph.
    return Preconditions.checkNotNull(ProvidersModule.provideSecond(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProvidedDependency get() {
    return provideSecond();
  }
}
