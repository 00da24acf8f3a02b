// Stand-in for Minecraft's ServerLevel: only the members this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import java.util.UUID;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** A level on the server. */
public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities()) {
            T cast = test.tryCast(entity);
            if (cast != null && predicate.test(cast)) found.add(cast);
        }
        return found;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : entities()) {
            if (entity.getUUID().equals(uuid)) return entity;
        }
        return null;
    }

    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }
}
