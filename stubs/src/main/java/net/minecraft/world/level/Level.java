// Stand-in for Minecraft's Level: only the members this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.phys.AABB;
import net.minecraft.util.RandomSource;

/** A world: its side, its clock and the entities in it. */
public class Level implements LevelAccessor {
    private final boolean clientSide;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    /** The entities whose box meets this one, but for {@code except}, that pass the predicate. */
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> list = new ArrayList<>();
        getEntities().get(box, entity -> {
            if (entity != except && predicate.test(entity)) list.add(entity);
        });
        return list;
    }

    protected LevelEntityGetter<Entity> getEntities() {
        return (box, consumer) -> {
            for (Entity entity : entities) {
                if (entity.getBoundingBox().intersects(box)) consumer.accept(entity);
            }
        };
    }

    protected List<Entity> entities() {
        return entities;
    }

    /** The side, as the game's public field; the constructor above does not set it (see isClientSide()). */
    public boolean isClientSide;

    public final RandomSource random = RandomSource.create();
}
