// Stand-in for Minecraft's TagKey (yarn registry.tag.TagKey): a named tag of one registry; its entries come from data/<ns>/tags/<registry>/<path>.json on the class path.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public record class_6862<T>(class_5321<? extends class_2378<T>> comp_326, class_2960 comp_327) {
	private static final Map<class_6862<?>, Set<class_2960>> ENTRIES = new ConcurrentHashMap<>();

	public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
		return new class_6862<>(registry, id);
	}

	/** Whether the entry with this id is in the tag; a tag no data file names is empty. */
	public boolean contains(class_2960 entry) {
		return ENTRIES.computeIfAbsent(this, tag -> tag.read(new HashSet<>())).contains(entry);
	}

	private Set<class_2960> read(Set<class_2960> seen) {
		Set<class_2960> out = new HashSet<>();
		if (!seen.add(comp_327)) return out;
		String file = "/data/" + comp_327.method_12836() + "/tags/" + comp_326.method_29177().method_12832() + "/" + comp_327.method_12832() + ".json";
		try (InputStream in = class_6862.class.getResourceAsStream(file)) {
			if (in == null) return out;
			JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			for (JsonElement value : json.getAsJsonArray("values")) {
				// Entries go unchecked against the registry, and "required" is ignored here;
				// Minecraft rejects a tag that lacks a required entry.
				String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
				if (id.startsWith("#")) out.addAll(new class_6862<>(comp_326, class_2960.method_60654(id.substring(1))).read(seen));
				else out.add(class_2960.method_60654(id));
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("Cannot read tag " + file, e);
		}
		return out;
	}
}
