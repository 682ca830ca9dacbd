// Stand-in for the LuckPerms plugin (the real net.luckperms:api jar is used as is), written from Astral's callers for the test host.
package net.luckperms.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.cacheddata.Result;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;

public final class LuckPermsHost {
	public interface Players {
		String nameOf(UUID id);

		UUID idOf(String name);
	}

	private record Data(String group, String prefix) {}

	private static final Map<UUID, Data> BY_ID = new ConcurrentHashMap<>();
	private static final Map<String, Data> BY_NAME = new ConcurrentHashMap<>();
	private static volatile Players players;
	private static volatile LuckPerms instance;

	private LuckPermsHost() {}

	public static synchronized void start(Players directory) {
		players = directory;
		LuckPerms api = proxy(LuckPerms.class, Map.of("getUserManager", args -> userManager()));
		invokeProvider("register", api);
		instance = api;
	}

	public static synchronized void stop() {
		if (instance == null) return;
		invokeProvider("unregister", null);
		instance = null;
		players = null;
		BY_ID.clear();
		BY_NAME.clear();
	}

	public static boolean running() {
		return instance != null;
	}

	public static String set(String name, String group, String prefix) {
		String key = name.toLowerCase(Locale.ROOT);
		Data data = new Data(group.toLowerCase(Locale.ROOT), prefix);
		Players directory = players;
		UUID id = directory == null ? null : directory.idOf(name);
		if (id != null) {
			BY_ID.put(id, data);
			BY_NAME.remove(key);
		} else {
			BY_NAME.put(key, data);
		}
		return "[luckperms] " + name + (id == null ? " (offline)" : "") + ": primary group " + data.group()
				+ (prefix == null ? ", no prefix" : ", prefix \"" + prefix + "\"");
	}

	private static UserManager userManager() {
		return proxy(UserManager.class, Map.of("getUser", args -> user((UUID) args[0])));
	}

	private static User user(UUID id) {
		Players directory = players;
		String name = directory == null ? null : directory.nameOf(id);
		Data data = BY_ID.get(id);
		if (data == null && name != null) data = BY_NAME.get(name.toLowerCase(Locale.ROOT));
		// Returns a user whenever stored data or a directory name exists, falling back to group
		// default, whereas the real getUser returns null for any user not loaded in memory.
		if (data == null && name == null) return null;
		Data found = data == null ? new Data("default", null) : data;
		CachedMetaData meta = proxy(CachedMetaData.class, Map.of("queryPrefix", args -> result(found.prefix())));
		CachedDataManager cached = proxy(CachedDataManager.class, Map.of("getMetaData", args -> meta));
		return proxy(User.class, Map.of(
				"getPrimaryGroup", args -> found.group(),
				"getCachedData", args -> cached));
	}

	private static Result<String, ?> result(String value) {
		return proxy(Result.class, Map.of("result", args -> value));
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Map<String, Function<Object[], Object>> answers) {
		InvocationHandler handler = (self, method, args) -> {
			Object[] given = args == null ? new Object[0] : args;
			switch (method.getName()) {
				case "toString" -> { if (given.length == 0) return "LuckPermsHost " + type.getSimpleName(); }
				case "hashCode" -> { if (given.length == 0) return System.identityHashCode(self); }
				case "equals" -> { if (given.length == 1) return self == given[0]; }
				default -> { }
			}
			Function<Object[], Object> answer = answers.get(method.getName());
			if (answer != null) return answer.apply(given);
			if (method.isDefault()) return InvocationHandler.invokeDefault(self, method, args);
			// Any method with no answer and no default body throws here, where the real LuckPerms
			// implementation supports every such method.
			throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
		};
		return (T) Proxy.newProxyInstance(LuckPermsHost.class.getClassLoader(), new Class<?>[] {type}, handler);
	}

	private static void invokeProvider(String name, LuckPerms api) {
		try {
			Method method = api == null ? LuckPermsProvider.class.getDeclaredMethod(name)
					: LuckPermsProvider.class.getDeclaredMethod(name, LuckPerms.class);
			method.setAccessible(true);
			if (api == null) method.invoke(null);
			else method.invoke(null, api);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot " + name + " the LuckPerms stand-in", e);
		}
	}
}
