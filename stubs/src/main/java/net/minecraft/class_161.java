// Stand-in for Minecraft's Advancement (yarn advancement.Advancement): parent, display, criteria names and the requirements over them.
package net.minecraft;

import java.util.List;
import java.util.Optional;
import java.util.Set;

public record class_161(Optional<class_2960> comp_1912, Optional<class_185> comp_1913, Set<String> comp_1915, List<List<String>> comp_1916) {
}
