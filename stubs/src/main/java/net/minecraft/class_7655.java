// Stand-in for Minecraft's RegistryLoader (yarn registry.RegistryLoader): the data-pack registries, each entry read from data/<namespace>/<registry>/<path>.json on the class path.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class class_7655 {
	/** The data-pack registries the stand-in game loads, and how an entry is read from its file. */
	private static final Map<class_5321<?>, Function<JsonObject, ?>> DYNAMIC_REGISTRIES = Map.of(
			class_7924.field_41209, json -> new class_1535(json.get("width").getAsInt(), json.get("height").getAsInt(),
					class_2960.method_60654(json.get("asset_id").getAsString())));
	private static final Map<class_5321<?>, class_2378<?>> LOADED = new ConcurrentHashMap<>();

	private class_7655() {
	}

	/** Not a Minecraft name: the data-pack registry with this key, read on first use, or null when the key names none. */
	@SuppressWarnings("unchecked")
	static <T> class_2378<T> registry(class_5321<? extends class_2378<? extends T>> key) {
		// Only painting_variant has a reader here, so every other key gives null, including the
		// keys Minecraft loads from data packs, such as biome or damage_type.
		Function<JsonObject, ?> reader = DYNAMIC_REGISTRIES.get(key);
		if (reader == null) return null;
		return (class_2378<T>) LOADED.computeIfAbsent(key, k -> load((class_5321<class_2378<Object>>) k, (Function<JsonObject, Object>) reader));
	}

	private static <T> class_2378<T> load(class_5321<class_2378<T>> key, Function<JsonObject, T> reader) {
		class_2378<T> registry = new class_2378<>(key);
		// Entries come only from class path resources, unlike Minecraft, which reads them from the
		// enabled data packs, where a later pack overrides an earlier one.
		for (Map.Entry<class_2960, URL> file : files(key.method_29177().method_12832()).entrySet()) {
			try (InputStream in = file.getValue().openStream()) {
				JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
				class_2378.method_10230(registry, file.getKey(), reader.apply(json));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return registry;
	}

	/** Every data/<namespace>/<dir>/<path>.json on the class path, by the id namespace:path; the first on the class path wins. */
	static Map<class_2960, URL> files(String dir) {
		ClassLoader loader = class_7655.class.getClassLoader();
		Map<String, URL> found = new TreeMap<>();
		try {
			Enumeration<URL> roots = loader.getResources("data");
			while (roots.hasMoreElements()) {
				URL root = roots.nextElement();
				if (root.getProtocol().equals("file")) {
					Path data = Paths.get(root.toURI());
					try (Stream<Path> walk = Files.walk(data)) {
						for (Path p : (Iterable<Path>) walk::iterator) {
							String name = "data/" + data.relativize(p).toString().replace('\\', '/');
							if (in(name, dir)) found.putIfAbsent(name, p.toUri().toURL());
						}
					}
				} else if (root.getProtocol().equals("jar")) {
					JarURLConnection connection = (JarURLConnection) root.openConnection();
					connection.setUseCaches(false);
					try (JarFile jar = connection.getJarFile()) {
						for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
							String name = e.nextElement().getName();
							if (in(name, dir)) found.putIfAbsent(name, loader.getResource(name));
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		Map<class_2960, URL> out = new LinkedHashMap<>();
		for (Map.Entry<String, URL> file : found.entrySet()) {
			String[] parts = file.getKey().split("/", 4);
			out.put(class_2960.method_60655(parts[1], parts[3].substring(0, parts[3].length() - ".json".length())), file.getValue());
		}
		return out;
	}

	private static boolean in(String name, String dir) {
		String[] parts = name.split("/", 4);
		return parts.length == 4 && parts[0].equals("data") && parts[2].equals(dir) && name.endsWith(".json");
	}
}
