/*
 * Declares an abstract content provider base whose only state is a per-thread transaction flag.
 */
package com.mivorio.dev733677.app834475;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
