/*
 * Supplies a new particle, given the shared random source, when the manager's pool is empty.
 */
package com.cyvotor.pablo.confetti;

import com.cyvotor.pablo.fling.FlingDrawable;

import java.util.Random;

public interface ParticleFactory {
    FlingDrawable createParticle(Random random);
}
