package com.wellevo.collections_of_optimizations.core;

/**
 * Per-entity state kept on LivingEntity for the Fallen Traits optimizations.
 */
public interface FtEntityState {
    boolean coo$ftStreakUser();

    void coo$ftMarkStreakUser();

    boolean coo$ftEffectMarked();

    void coo$ftMarkEffect();

    /**
     * True while the mob is in its level's devourer set.
     */
    boolean coo$ftDevourerListed();

    void coo$ftSetDevourerListed(boolean listed);

    /** Stamp of the cached scale value. */
    int coo$ftScaleStamp();

    float coo$ftScale();

    /**
     * The scale and its stamp are set together.
     */
    void coo$ftSetScale(float scale, int stamp);
}
