// Stand-in for Confluence's IEntity: only the members this mod calls.
package org.confluence.mod.util;

/** What Confluence adds to entities. */
public interface IEntity {
    boolean c$isShouldRot();
}
