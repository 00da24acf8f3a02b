// Stand-in for the game launcher's Mixin service bootstrap: there is a service only when the agent started the JVM.
package net.neoforged.fml.loading.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;
import org.spongepowered.asm.service.ServiceInitialisationException;

public final class AgentServiceBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "CoOHost";
    }

    @Override
    public String getServiceClassName() {
        return AgentMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
        if (!MixinAgent.isLoaded()) {
            throw new ServiceInitialisationException("the Mixin agent did not start this JVM");
        }
    }
}
