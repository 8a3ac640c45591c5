// The loader's mixin launch, for the stand-in host (NeoForge's loader is not to be had here): a
// -javaagent that applies the mixin configs named in the [[mixins]] tables of every
// META-INF/neoforge.mods.toml on the class path, with the real Mixin, to classes as they load.
package host.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinLaunchAgent {
    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        // No game class may load before this method ends, or it stays unwoven.
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = HostMixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || redefined != null || name == null || name.startsWith("org/spongepowered/")) {
                    return null;
                }
                try {
                    String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable e) {
                    // The JVM would drop this silently and load the class unwoven.
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    private static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
                boolean inMixins = false;
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    line = line.strip();
                    // Any table header ends a [[mixins]] section. Only a one-line double-quoted
                    // config = "..." is read, unlike full TOML, which also allows single-quoted
                    // strings.
                    if (line.startsWith("[")) {
                        inMixins = line.equals("[[mixins]]");
                    } else if (inMixins && line.matches("config\\s*=\\s*\".+\"")) {
                        configs.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
                    }
                }
            }
        }
        return configs;
    }
}
