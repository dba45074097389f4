/*
 * Single-method callback that receives an event type string and an untyped payload.
 */
package com.cynemex.base;

public interface EventListener {

    public void onEvent(String eventType, Object eventData);
}
