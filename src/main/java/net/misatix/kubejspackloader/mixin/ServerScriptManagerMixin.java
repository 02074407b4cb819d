/*
 * Rebuilds the data resource manager that ServerScriptManager.wrapResourceManager returns so that
 * it also holds data packs from the packs folder, placed after the existing ones.
 */
package net.misatix.kubejspackloader.mixin;

import dev.latvian.mods.kubejs.server.ServerScriptManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.CloseableResourceManager;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.misatix.kubejspackloader.pack.PackResourcesFactory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerScriptManager.class)
public abstract class ServerScriptManagerMixin {

    @Inject(method = "wrapResourceManager", at = @At("RETURN"), cancellable = true, remap = false)
    private void kubejspackloader$injectPackData(CloseableResourceManager original,
                                                  CallbackInfoReturnable<MultiPackResourceManager> cir) {
        // Packs are scanned again on every call, so changes in the packs folder are picked up the
        // next time this method runs.
        List<PackResources> extras = PackResourcesFactory.create(PackType.SERVER_DATA);

        // With no extra data packs, the original manager is returned unchanged and no new manager
        // is built.
        if (extras.isEmpty()) {
            return;
        }

        MultiPackResourceManager current = cir.getReturnValue();
        List<PackResources> packs = new ArrayList<>();

        // Each PackResources yielded by m_7536_ is copied first, so the existing packs keep their
        // order and the extras come last.
        current.m_7536_().forEach(packs::add);
        packs.addAll(extras);

        cir.setReturnValue(new MultiPackResourceManager(PackType.SERVER_DATA, packs));
    }
}
