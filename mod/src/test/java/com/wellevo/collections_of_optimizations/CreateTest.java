package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellevo.collections_of_optimizations.core.CreateBehaviourTickFlag;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Create: a smart block entity's tick skips behaviours that declare no tick, and keeps the answer on each. */
class CreateTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "create");
        new Game().start();
    }

    @Test
    void idleBehavioursAreSkipped() {
        Scenes.idleBehavioursAreSkipped();
    }

    @Test
    void withTheOptionOffEveryBehaviourTicks() {
        Scenes.withTheOptionOffEveryBehaviourTicks();
    }

    static final class Scenes {
        static class Ticking extends BlockEntityBehaviour {
            int ticks;

            @Override
            public void tick() {
                ticks++;
            }
        }

        static final class LazyOnly extends BlockEntityBehaviour {
            public void lazyTick() {
            }
        }

        static final class Idle extends BlockEntityBehaviour {
        }

        static final class Inherits extends Ticking {
        }

        static byte flag(BlockEntityBehaviour behaviour) {
            return ((CreateBehaviourTickFlag) (Object) behaviour).coo$tickFlag();
        }

        static void idleBehavioursAreSkipped() {
            CoOConfig.createSkipIdleBehaviourTicks = true;
            Ticking ticking = new Ticking();
            Inherits inherits = new Inherits();
            LazyOnly lazy = new LazyOnly();
            Idle idle = new Idle();
            SmartBlockEntity entity = new SmartBlockEntity(List.of(ticking, inherits, lazy, idle));
            entity.tick();
            entity.tick();
            assertEquals(2, ticking.ticks);
            assertEquals(2, inherits.ticks);
            assertEquals(1, flag(ticking));
            assertEquals(1, flag(inherits));
            assertEquals(1, flag(lazy));
            assertEquals(2, flag(idle));
        }

        static void withTheOptionOffEveryBehaviourTicks() {
            CoOConfig.createSkipIdleBehaviourTicks = false;
            Ticking ticking = new Ticking();
            Idle idle = new Idle();
            new SmartBlockEntity(List.of(ticking, idle)).tick();
            assertEquals(1, ticking.ticks);
            assertEquals(0, flag(idle));
            CoOConfig.createSkipIdleBehaviourTicks = true;
        }
    }
}
