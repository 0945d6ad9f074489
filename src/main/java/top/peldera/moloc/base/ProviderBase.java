package top.peldera.moloc.base;

import android.content.Context;

/**
 * The view side of a presenter, or anything that a ProviderListener works for.
 */
public interface ProviderBase {
    Context getContext();
}
