// Stand-in for KubeJS's BindingsEvent (not served here): each binding becomes a global of the scripts.
package dev.latvian.mods.kubejs.script;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class BindingsEvent {
    private final Scriptable scope;

    public BindingsEvent(Scriptable scope) {
        this.scope = scope;
    }

    // A Class exposes its static methods.
    public void add(String name, Object value) {
        Object bound = value instanceof Class<?> type ? new NativeJavaClass(scope, type) : Context.javaToJS(value, scope);
        ScriptableObject.putProperty(scope, name, bound);
    }
}
