// Stand-in for Minecraft 1.21.1's net.minecraft.gametest.framework.GameTestRegistry, written from Astral's callers for the test host.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

public final class GameTestRegistry {
	private static final int AREA_SPACING = 32;
	private static final int AREA_START_X = 10_000;
	private static final int AREA_Z = 10_000;

	private static final Set<Class<?>> HOLDERS = new LinkedHashSet<>();
	private static int areasUsed;

	private GameTestRegistry() {}

	public static synchronized void register(Class<?> holderClass) {
		HOLDERS.add(holderClass);
	}

	public static String testName(Method method) {
		return (method.getDeclaringClass().getSimpleName() + "." + method.getName()).toLowerCase(Locale.ROOT);
	}

	public static synchronized List<Method> testMethods() {
		List<Method> methods = new ArrayList<>();
		for (Class<?> holder : HOLDERS) {
			List<Method> own = new ArrayList<>();
			for (Method method : holder.getDeclaredMethods()) {
				if (method.isAnnotationPresent(GameTest.class)) own.add(method);
			}
			own.sort(Comparator.comparing(Method::getName));
			methods.addAll(own);
		}
		return methods;
	}

	public static int runAll(MinecraftServer server, Consumer<String> out) {
		List<Method> methods = testMethods();
		if (methods.isEmpty()) {
			out.accept("No game tests registered.");
			return -1;
		}
		int failures = 0;
		for (Method method : methods) {
			String name = testName(method);
			String failure = run(server, method, name);
			if (failure == null) {
				out.accept("PASS " + name);
			} else {
				failures++;
				out.accept("FAIL " + name + ": " + failure);
			}
		}
		int passed = methods.size() - failures;
		out.accept(methods.size() + " tests run: " + passed + " passed, " + failures + " failed.");
		return failures;
	}

	private static String run(MinecraftServer server, Method method, String name) {
		if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1
				|| method.getParameterTypes()[0] != GameTestHelper.class) {
			return "not a static method taking a GameTestHelper";
		}
		// As in the game: the test runs on its template structure, loaded from the mod's data.
		Class<?> holder = method.getDeclaringClass();
		GameTestHolder namespace = holder.getAnnotation(GameTestHolder.class);
		PrefixGameTestTemplate prefix = holder.getAnnotation(PrefixGameTestTemplate.class);
		// An empty template gives the class prefix with a trailing dot, such as "mytests.",
		// whereas Minecraft falls back to the method name.
		String template = (prefix == null || prefix.value() ? holder.getSimpleName().toLowerCase(Locale.ROOT) + "." : "")
				+ method.getAnnotation(GameTest.class).template();
		String structure = (namespace == null ? "minecraft" : namespace.value()) + ":" + template;
		if (holder.getClassLoader().getResource("data/" + structure.replace(":", "/structure/") + ".nbt") == null) {
			return "missing test structure " + structure;
		}
		ServerLevel level = server.overworld();
		int area;
		synchronized (GameTestRegistry.class) {
			area = areasUsed++;
		}
		// The test runs at once in its own area with the template never placed, no ticks and no
		// timeout, unlike Minecraft, which places the structure and runs batches over ticks;
		// succeed must be called before the method returns.
		BlockPos origin = new BlockPos(AREA_START_X + area * AREA_SPACING, ServerLevel.SURFACE_Y + 1, AREA_Z);
		GameTestHelper helper = new GameTestHelper(level, origin, name);
		try {
			method.setAccessible(true);
			method.invoke(null, helper);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			return cause.getClass().getSimpleName() + (cause.getMessage() == null ? "" : ": " + cause.getMessage());
		} catch (IllegalAccessException e) {
			return e.toString();
		}
		return helper.hasSucceeded() ? null : "the test never succeeded";
	}
}
