package module;

/**
 * Base of the module classes that a type lists in its tracking.config.Modules annotation.
 */
public abstract class BaseModule {
}
