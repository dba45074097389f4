package com.cynemex.base.registry;

/**
 * 可登记到SingletonRegistry中的对象
 */
public interface Entity {
}
