/*
 * Hooks the end of ScriptManager.loadFromDirectory so that pack scripts are added after the
 * manager has read its own directory. The double cast lets the mixin instance be passed as its
 * target type.
 */
package net.misatix.kubejspackloader.mixin;

import dev.latvian.mods.kubejs.script.ScriptManager;

import net.misatix.kubejspackloader.pack.ScriptPackInjector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ScriptManager.class)
public abstract class ScriptManagerMixin {
    @Inject(method = "loadFromDirectory", at = @At("RETURN"), remap = false)
    private void kubejspackloader$injectPackScripts(CallbackInfo ci) {
        ScriptPackInjector.inject((ScriptManager) (Object) this);
    }
}
