package app.di.factory;

/**
 * What ProvidersModule hands out; the name tells which provider made it.
 */
public class ProvidedDependency {
    private final String name;

    public ProvidedDependency(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
