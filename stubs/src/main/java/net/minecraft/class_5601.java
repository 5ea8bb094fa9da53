// Stand-in for Minecraft's EntityModelLayer (yarn client.render.entity.model.EntityModelLayer): names one model of the entity model loader.
package net.minecraft;

public record class_5601(class_2960 id, String name) {
	@Override
	public String toString() {
		return id + "#" + name;
	}
}
