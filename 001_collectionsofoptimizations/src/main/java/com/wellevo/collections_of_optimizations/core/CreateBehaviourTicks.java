package com.wellevo.collections_of_optimizations.core;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.lang.reflect.Method;
import java.util.function.Consumer;

/** Skips ticking Create behaviours whose class never declares tick or lazyTick
 * below BlockEntityBehaviour. This is settled once per behaviour. */
public final class CreateBehaviourTicks {

	/** Does the class override tick/lazyTick */
	private static final ClassValue<Boolean> TICKS = new ClassValue<>() {
		@Override
		protected Boolean computeValue(Class<?> cls) {
			// The walk stops before BlockEntityBehaviour, so only tick or lazyTick declared in a
			// subclass counts; the base class's own methods never make this true.
			for (Class<?> c = cls; c != null && c != BlockEntityBehaviour.class; c = c.getSuperclass()) {
				for (Method method : c.getDeclaredMethods()) {
					if (method.getParameterCount() == 0
							&& (method.getName().equals("tick") || method.getName().equals("lazyTick")))
						return true;
				}
			}
			return false;
		}
	};

	/** Tick a behaviour, lazily resolving whether it needs it */
	public static final Consumer<BlockEntityBehaviour> TICK_ACTIVE = behaviour -> {
		var flag = (CreateBehaviourTickFlag) behaviour;
		byte state = flag.coo$tickFlag();
		// The flag is 0 until resolved, then 1 to tick or 2 to skip, so the class lookup runs once
		// per behaviour.
		if (state == 0) {
			state = TICKS.get(behaviour.getClass()) ? (byte) 1 : (byte) 2;
			flag.coo$setTickFlag(state);
		}
		if (state == 1) behaviour.tick();
	};

	private CreateBehaviourTicks() {}
}
