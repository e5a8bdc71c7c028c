package com.cyvotor.pablo.db.model;

/**
 * A stored row that maps itself to its plain model.
 */
public interface Mapper<T> {
    T mapToModel();
}
