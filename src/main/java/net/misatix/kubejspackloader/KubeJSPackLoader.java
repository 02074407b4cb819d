/*
 * Mod entry point that, on construction, makes sure the game-directory packs folder exists; a
 * failure is only logged, so the mod still loads and later scans find no packs if the folder is
 * missing.
 */
package net.misatix.kubejspackloader;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;
import net.misatix.kubejspackloader.pack.PackScanner;

import org.slf4j.Logger;

@Mod(KubeJSPackLoader.MOD_ID)
public class KubeJSPackLoader {
    public static final String MOD_ID = "kubejspackloader";

    public static final Logger LOGGER = LogUtils.getLogger();

    public KubeJSPackLoader() {
        try {
            PackScanner.ensurePacksDirectory();
            LOGGER.info("KubeJS Pack Loader ready. Drop folder or zip packs into /packs");
        } catch (Exception e) {
            LOGGER.error("Failed to prepare /packs directory", e);
        }
    }
}
