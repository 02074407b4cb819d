/*
 * Appends client resource packs built from the packs folder to the list returned by KubeJS's
 * generated client resource pack injection, so pack assets load alongside it.
 */
package net.misatix.kubejspackloader.mixin;

import dev.latvian.mods.kubejs.client.GeneratedClientResourcePack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.misatix.kubejspackloader.pack.PackResourcesFactory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GeneratedClientResourcePack.class)
public abstract class GeneratedClientResourcePackMixin {

    /**
     * Runs at the return of the static inject method; remap is off because the target is a KubeJS
     * method, and cancellable is required for setReturnValue to work.
     */
    @Inject(method = "inject", at = @At("RETURN"), remap = false, cancellable = true)
    private static void kubejspackloader$injectPackAssets(Minecraft client,
                                                          List<PackResources> packs,
                                                          CallbackInfoReturnable<List<PackResources>> cir) {
        List<PackResources> current = cir.getReturnValue();

        List<PackResources> extras = PackResourcesFactory.create(PackType.CLIENT_RESOURCES);

        // When no pack has an assets folder, the original return value is left untouched.
        if (extras.isEmpty()) {
            return;
        }

        // The entries are copied into a new list so the returned list itself is never modified,
        // and extras are appended after every existing entry.
        List<PackResources> merged = new ArrayList<>(current);
        merged.addAll(extras);
        cir.setReturnValue(merged);

    }
}
