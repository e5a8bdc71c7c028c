package com.cyvotor.pablo.db.model;

/**
 * A stored row that maps itself to a plain model of its own type.
 */
public interface LocalModel {
    Object mapToModel();
}
