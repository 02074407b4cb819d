package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for the part of Forge's mod loader that weaves mixins: set as the JVM's system class
 * loader, it defines the game's, KubeJS's and the mod's classes itself, passed through Mixin's
 * transformer; every other class comes from its parent.
 */
public class WeavingClassLoader extends ClassLoader {
    private static final String[] WOVEN = {"net.minecraft.", "net.minecraftforge.", "com.mojang.", "dev.latvian.", "net.misatix."};
    private boolean booted;

    public WeavingClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!woven(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = read(name);
                boot();
                bytes = StandInMixinService.transformer.transformClass(MixinEnvironment.getCurrentEnvironment(), name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            return loaded;
        }
    }

    private static boolean woven(String name) {
        for (String prefix : WOVEN) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The class file's bytes as the parent holds them. */
    static byte[] read(String name) throws ClassNotFoundException {
        try (InputStream in = WeavingClassLoader.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    /** Starts Mixin with each config that a MixinConfigs manifest attribute names, then enters the default phase. */
    private synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        try {
            MixinBootstrap.init();
            for (URL url : Collections.list(getParent().getResources("META-INF/MANIFEST.MF"))) {
                try (InputStream in = url.openStream()) {
                    String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                    if (configs != null) {
                        for (String config : configs.split(",")) {
                            Mixins.addConfiguration(config.trim());
                        }
                    }
                }
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Mixin failed to start", e);
        }
    }
}
