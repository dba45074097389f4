/*
 * Generic single-method callback that delivers one result value of type T.
 */
package com.cynemex.base;

public interface ResultCallback<T> {
	void onResult(T t);
}
