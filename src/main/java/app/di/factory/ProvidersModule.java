package app.di.factory;

import dagger.Module;
import dagger.Provides;

/**
 * The module behind ProvideFirstFactory and ProvideSecondFactory: each call makes a new dependency.
 */
@Module
public final class ProvidersModule {
    private ProvidersModule() {
    }

    @Provides
    static ProvidedDependency provideFirst() {
        return new ProvidedDependency("first");
    }

    @Provides
    static ProvidedDependency provideSecond() {
        return new ProvidedDependency("second");
    }
}
