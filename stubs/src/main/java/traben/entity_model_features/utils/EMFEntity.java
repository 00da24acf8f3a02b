// Stand-in for Entity Model Features' EMFEntity: only the members this mod calls.
package traben.entity_model_features.utils;

/** Anything EMF animates: an entity or a block entity. */
public interface EMFEntity {
}
