/*
 * Holds one changeable pair of a String key and a value of type T, set by the constructor or the
 * setters.
 */
package com.cyvotor.pablo.api.mission;

public class KeyValue<T> {

    String key;

    public void setValue(T value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    private T value;


    public KeyValue(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
