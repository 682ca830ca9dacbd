// Stand-in for the mod loading of NeoForge 21.1's FML, written for the Astral test host.
package net.neoforged.fml.loading;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestRegistry;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModConfigs;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.CapabilityHooks;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

final class ModLoader {
	static {
		HostLog.quietLog4j();
	}

	private static final Map<String, ModContainer> CONTAINERS = new LinkedHashMap<>();
	private static final List<Class<?>> CLIENT_MOD_CLASSES = new ArrayList<>();
	private static final List<Class<?>> CLIENT_SUBSCRIBERS = new ArrayList<>();
	private static boolean loaded;
	private static boolean clientBooted;

	private ModLoader() {
	}

	static synchronized boolean isLoaded() {
		return loaded;
	}

	static synchronized boolean isClientBooted() {
		return clientBooted;
	}

	static synchronized List<ModContainer> containers() {
		return List.copyOf(CONTAINERS.values());
	}

	static synchronized void load(boolean client) {
		if (loaded) {
			return;
		}
		loaded = true;
		net.minecraft.core.registries.BuiltInRegistries.bootstrap();
		Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
		FMLEnvironment.dist = dist;
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		if (classLoader == null) {
			classLoader = ModLoader.class.getClassLoader();
		}
		List<Class<?>> modClasses = new ArrayList<>();
		List<Class<?>> subscribers = new ArrayList<>();
		List<Class<?>> gameTests = new ArrayList<>();
		for (ModScanner.ModFile file : ModScanner.scan(classLoader)) {
			for (ModScanner.ModInfo info : file.mods()) {
				IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).allowPerPhasePost().build();
				CONTAINERS.put(info.getModId(), new ModContainer(info, modBus));
			}
			for (String name : file.annotatedClasses()) {
				Class<?> type;
				try {
					type = Class.forName(name, false, classLoader);
				} catch (ClassNotFoundException | LinkageError e) {
					throw new IllegalStateException("Cannot load scanned class " + name, e);
				}
				if (type.isAnnotationPresent(Mod.class)) {
					modClasses.add(type);
				}
				if (type.isAnnotationPresent(EventBusSubscriber.class)) {
					subscribers.add(type);
				}
				if (type.isAnnotationPresent(GameTestHolder.class)) {
					gameTests.add(type);
				}
			}
		}
		if (CONTAINERS.isEmpty()) {
			throw new IllegalStateException("No mod found: no classpath entry holds META-INF/neoforge.mods.toml");
		}
		if (modClasses.isEmpty()) {
			HostLog.println("Astral host: warning: no @Mod class next to META-INF/neoforge.mods.toml");
		}
		modClasses.sort((a, b) -> Integer.compare(a.getAnnotation(Mod.class).dist().length == 2 ? 0 : 1,
				b.getAnnotation(Mod.class).dist().length == 2 ? 0 : 1));
		for (Class<?> subscriber : subscribers) {
			Dist[] dists = subscriber.getAnnotation(EventBusSubscriber.class).value();
			if (Arrays.asList(dists).contains(dist)) {
				registerSubscriber(subscriber);
			} else if (Arrays.asList(dists).contains(Dist.CLIENT)) {
				CLIENT_SUBSCRIBERS.add(subscriber);
			}
		}
		for (Class<?> modClass : modClasses) {
			Dist[] dists = modClass.getAnnotation(Mod.class).dist();
			if (Arrays.asList(dists).contains(dist)) {
				construct(modClass, dist);
			} else if (Arrays.asList(dists).contains(Dist.CLIENT)) {
				CLIENT_MOD_CLASSES.add(modClass);
			}
		}
		for (Class<?> holder : gameTests) {
			GameTestRegistry.register(holder);
		}
		DeferredRegister.createAllEntries();
		listModEntries();
		postModBus(new RegisterCapabilitiesEvent());
		CapabilityHooks.registerHostChestHandler();
		postModBus(new RegisterPayloadHandlersEvent());
	}

	private static void listModEntries() {
		List<String> names = new ArrayList<>();
		for (var entry : BuiltInRegistries.ITEM.entrySet()) {
			if (CONTAINERS.containsKey(entry.getKey().location().getNamespace())) {
				names.add(entry.getKey().location() + " = " + new ItemStack(entry.getValue()).getHoverName().getString());
			}
		}
		if (!names.isEmpty()) {
			HostLog.println("Astral host: item names: " + String.join(", ", names));
		}
		for (var entry : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
			if (CONTAINERS.containsKey(entry.getKey().location().getNamespace())) {
				CreativeModeTab tab = entry.getValue();
				HostLog.println("Astral host: creative tab " + entry.getKey().location() + " \"" + tab.getDisplayName().getString() + "\": "
						+ String.join(", ", tab.getDisplayItems().stream().map(stack -> stack.getHoverName().getString()).toList()));
			}
		}
	}

	static synchronized void bootClient(String userName) {
		if (clientBooted) {
			return;
		}
		clientBooted = true;
		FMLEnvironment.dist = Dist.CLIENT;
		for (Class<?> subscriber : CLIENT_SUBSCRIBERS) {
			registerSubscriber(subscriber);
		}
		CLIENT_SUBSCRIBERS.clear();
		for (Class<?> modClass : CLIENT_MOD_CLASSES) {
			construct(modClass, Dist.CLIENT);
		}
		CLIENT_MOD_CLASSES.clear();
		Minecraft.hostBoot(primaryBus(), userName);
		postModBus(new FMLClientSetupEvent());
	}

	static synchronized void loadConfigs() {
		ModConfigs.loadAll();
	}

	static IEventBus primaryBus() {
		return CONTAINERS.values().iterator().next().getEventBus();
	}

	static void postModBus(Event event) {
		for (ModContainer container : List.copyOf(CONTAINERS.values())) {
			if (container.getEventBus() != null) {
				container.getEventBus().post(event);
			}
		}
	}

	private static ModContainer containerFor(String modId, Class<?> owner) {
		ModContainer container = CONTAINERS.get(modId);
		if (container == null) {
			if (modId.isEmpty()) {
				return CONTAINERS.values().iterator().next();
			}
			throw new IllegalStateException(owner.getName() + " names mod '" + modId + "' which is not in neoforge.mods.toml");
		}
		return container;
	}

	private static void construct(Class<?> modClass, Dist dist) {
		ModContainer container = containerFor(modClass.getAnnotation(Mod.class).value(), modClass);
		Constructor<?>[] constructors = modClass.getDeclaredConstructors();
		if (constructors.length != 1) {
			throw new IllegalStateException(modClass.getName() + " must have exactly one constructor");
		}
		Constructor<?> constructor = constructors[0];
		Class<?>[] types = constructor.getParameterTypes();
		Object[] arguments = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			if (types[i] == IEventBus.class) {
				arguments[i] = container.getEventBus();
			} else if (types[i] == ModContainer.class) {
				arguments[i] = container;
			} else if (types[i] == Dist.class) {
				arguments[i] = dist;
			} else {
				throw new IllegalStateException(modClass.getName() + ": cannot inject constructor parameter of type " + types[i].getName());
			}
		}
		try {
			constructor.setAccessible(true);
			constructor.newInstance(arguments);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("Constructing " + modClass.getName() + " failed", e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
		}
	}

	private static void registerSubscriber(Class<?> subscriber) {
		ModContainer container = containerFor(subscriber.getAnnotation(EventBusSubscriber.class).modid(), subscriber);
		for (Method method : subscriber.getDeclaredMethods()) {
			SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
			if (annotation == null) {
				continue;
			}
			if (!Modifier.isStatic(method.getModifiers())) {
				throw new IllegalStateException("@EventBusSubscriber " + subscriber.getName() + ": @SubscribeEvent method "
						+ method.getName() + " must be static");
			}
			if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				throw new IllegalStateException(subscriber.getName() + "." + method.getName() + " must take one Event parameter");
			}
			@SuppressWarnings("unchecked")
			Class<? extends Event> eventType = (Class<? extends Event>) method.getParameterTypes()[0];
			// The bus follows the event type here, whereas NeoForge 21.1 takes it from the
			// annotation's bus setting, which this stub annotation does not have.
			IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? container.getEventBus() : NeoForge.EVENT_BUS;
			method.setAccessible(true);
			addListener(bus, annotation, eventType, method);
		}
	}

	private static <T extends Event> void addListener(IEventBus bus, SubscribeEvent annotation, Class<T> eventType, Method method) {
		bus.addListener(annotation.priority(), annotation.receiveCanceled(), eventType, event -> invoke(method, event));
	}

	private static void invoke(Method method, Event event) {
		try {
			method.invoke(null, event);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException runtime) {
				throw runtime;
			}
			if (cause instanceof Error error) {
				throw error;
			}
			throw new IllegalStateException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
