// Stand-in host helper (no Minecraft counterpart): GLFW key names <-> codes for the test host's client console.
package net.minecraft.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;

final class HostKeys {
	private static final String PREFIX = "GLFW_KEY_";
	private static Map<String, Integer> byName;
	private static Map<Integer, String> byCode;

	private HostKeys() {}

	private static synchronized void load() {
		if (byName != null) {
			return;
		}
		Map<String, Integer> names = new HashMap<>();
		Map<Integer, String> codes = new TreeMap<>();
		try (InputStream in = HostKeys.class.getClassLoader().getResourceAsStream("org/lwjgl/glfw/GLFW.class")) {
			if (in == null) {
				throw new IllegalStateException("lwjgl-glfw is not on the classpath");
			}
			new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
				@Override
				public FieldVisitor visitField(int access, String name, String descriptor, String signature,
						Object value) {
					if (name.startsWith(PREFIX) && value instanceof Integer code && !name.equals("GLFW_KEY_LAST")) {
						String key = name.substring(PREFIX.length());
						names.put(key, code);
						codes.putIfAbsent(code, key);
					}
					return null;
				}
			}, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read GLFW key constants", e);
		}
		byName = Collections.unmodifiableMap(names);
		byCode = Collections.unmodifiableMap(codes);
	}

	static int code(String name) {
		load();
		String key = name.toUpperCase(Locale.ROOT);
		if (key.startsWith(PREFIX)) {
			key = key.substring(PREFIX.length());
		}
		if (key.equals("RETURN")) {
			key = "ENTER";
		} else if (key.equals("ESC")) {
			key = "ESCAPE";
		}
		Integer code = byName.get(key);
		return code == null ? -1 : code;
	}

	static String name(int code) {
		load();
		String name = byCode.get(code);
		return name == null ? Integer.toString(code) : name;
	}
}
