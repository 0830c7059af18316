// Stand-in for KubeJS's plugin base class (not served here).
package dev.latvian.mods.kubejs;

import dev.latvian.mods.kubejs.script.BindingsEvent;

public class KubeJSPlugin {
    public void registerBindings(BindingsEvent event) {
    }
}
