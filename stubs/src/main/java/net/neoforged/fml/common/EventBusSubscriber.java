// Stand-in for FML 4's @EventBusSubscriber (NeoForge's loader is not to be had here): the loader registers
// the class's static @SubscribeEvent methods on the game bus.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid() default "";
}
