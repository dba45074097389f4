/*
 * Singleton that keeps an ordered list of listeners and forwards each dispatched event code and
 * payload to all of them in registration order.
 */
package com.elsara.taxicommon.util;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    List<EventListener> listeners;

    private EventDispatcher(){
        listeners = new ArrayList<>();
    }
    private static EventDispatcher instance;
    public static EventDispatcher getInstance(){
        if (instance == null){
            synchronized (EventDispatcher.class){
                if(instance == null){
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }
    public void addListener(EventListener listener){
        // Adding the same listener twice has no effect, so it never receives an event twice.
        if (!listeners.contains(listener)){
            listeners.add(listener);
        }
    }
    public void removeListener(EventListener listener){
        if (listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    public void dispatch(int what,Object object){
        // The index loop reads the size on each pass, so a listener added during dispatch is also
        // called.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(what,object);
        }
    }
    public interface EventListener{
        void onEvent(int what,Object object);
    }
}
