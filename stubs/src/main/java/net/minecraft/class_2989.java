// Stand-in for Minecraft's ServerAdvancementLoader (yarn server.ServerAdvancementLoader): the advancements read from data/*/advancement/*.json on the class path.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2989 {
	private final Map<class_2960, class_8779> advancements = new LinkedHashMap<>();

	/** Reads every advancement file on the class loader's class path. */
	public class_2989() {
		for (Map.Entry<class_2960, URL> file : class_7655.files("advancement").entrySet()) {
			// A file that fails to read or parse stops all loading with an exception. Minecraft
			// logs the error and skips only that advancement.
			try (InputStream in = file.getValue().openStream()) {
				JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
				advancements.put(file.getKey(), new class_8779(file.getKey(), read(json)));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private static class_161 read(JsonObject json) {
		// The parent is only recorded, so an advancement whose parent is not loaded is kept.
		// Minecraft drops such advancements when it builds the tree.
		Optional<class_2960> parent = json.has("parent") ? Optional.of(class_2960.method_60654(json.get("parent").getAsString())) : Optional.empty();
		Optional<class_185> display = Optional.empty();
		if (json.has("display")) {
			JsonObject d = json.getAsJsonObject("display");
			display = Optional.of(new class_185(text(d.get("title")), text(d.get("description")),
					d.has("frame") ? class_189.byId(d.get("frame").getAsString()) : class_189.field_1254,
					!d.has("show_toast") || d.get("show_toast").getAsBoolean(),
					!d.has("announce_to_chat") || d.get("announce_to_chat").getAsBoolean(),
					d.has("hidden") && d.get("hidden").getAsBoolean()));
		}
		// Only criterion names are kept here; each criterion's trigger and conditions are never
		// read.
		Set<String> criteria = json.has("criteria") ? new LinkedHashSet<>(json.getAsJsonObject("criteria").keySet()) : Set.of();
		List<List<String>> requirements = new ArrayList<>();
		if (json.has("requirements")) {
			for (JsonElement group : json.getAsJsonArray("requirements")) {
				List<String> names = new ArrayList<>();
				for (JsonElement name : group.getAsJsonArray()) names.add(name.getAsString());
				requirements.add(List.copyOf(names));
			}
		} else {
			for (String name : criteria) requirements.add(List.of(name));
		}
		return new class_161(parent, display, Collections.unmodifiableSet(criteria), List.copyOf(requirements));
	}

	/** A text component as advancement files write it: a string, or an object with "translate" (and "with") or "text". */
	private static class_2561 text(JsonElement json) {
		// Only plain strings and objects with "translate" or "text" are read, and other component
		// kinds and styling are lost. A JSON array throws, while Minecraft's text codec accepts
		// all of these.
		if (json == null) return class_2561.method_43470("");
		if (json.isJsonPrimitive()) return class_2561.method_43470(json.getAsString());
		JsonObject o = json.getAsJsonObject();
		if (o.has("translate")) {
			List<Object> args = new ArrayList<>();
			if (o.has("with")) {
				JsonArray with = o.getAsJsonArray("with");
				for (JsonElement arg : with) args.add(arg.isJsonPrimitive() ? arg.getAsString() : text(arg));
			}
			return class_2561.method_43469(o.get("translate").getAsString(), args.toArray());
		}
		return class_2561.method_43470(o.has("text") ? o.get("text").getAsString() : "");
	}

	public class_8779 method_12896(class_2960 id) {
		return advancements.get(id);
	}

	public Collection<class_8779> method_12893() {
		return Collections.unmodifiableCollection(advancements.values());
	}
}
