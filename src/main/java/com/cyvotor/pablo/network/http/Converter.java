package com.cyvotor.pablo.network.http;

/**
 * Интерфейс конвертера
 */
public interface Converter<E> {
}
