package top.peldera.moloc.base;

/**
 * Lifecycle of a presenter or worker. Each start has its stop; the base classes call them at the
 * matching moments, and an implementation overrides only the pairs that it uses.
 */
public interface ProviderListener {

    /** Once, when the owner is created. */
    default void onCreate() {
    }

    default void onDestroy() {
    }

    /** When the owner's view exists. */
    default void subscribe() {
    }

    default void unsubscribe() {
    }

    /** When the owner starts to be seen. */
    default void register() {
    }

    default void unregister() {
    }

    /** When the owner is shown to the user. */
    default void onShow() {
    }

    default void onHide() {
    }

    /** When a service's worker starts. */
    default void init() {
    }

    default void release() {
    }
}
