// Stand-in for Minecraft 1.21.1's net.minecraft.gametest.framework.GameTest, written from Astral's callers for the test host.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
	String template() default "";

	String batch() default "defaultBatch";

	int timeoutTicks() default 100;

	boolean required() default true;
}
