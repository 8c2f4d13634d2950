/*
 * Stand-in for the device's OpenGL ES: accepts every GL10/GL11 call, draws nothing, and hands out
 * fresh names from glGenTextures and glGenBuffers; a listener may hear the calls.
 */
package pridevik.games.spellcraft.standin;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.function.BiConsumer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class StandInGL {
	private static int nextName = 1;
	/** While set, hears every GL call by name with its arguments, on the calling thread. */
	public static volatile BiConsumer<String, Object[]> listener;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(StandInGL.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class }, (proxy, method, args) -> {
					String name = method.getName();
					BiConsumer<String, Object[]> heard = listener;
					if (heard != null)
						heard.accept(name, args);
					if (name.equals("glGenTextures") || name.equals("glGenBuffers")) {
						int n = (Integer) args[0];
						for (int i = 0; i < n; i++) {
							if (args[1] instanceof int[])
								((int[]) args[1])[(Integer) args[2] + i] = nextName++;
							else
								((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, nextName++);
						}
						return null;
					}
					if (name.equals("equals"))
						return proxy == args[0];
					if (name.equals("hashCode"))
						return System.identityHashCode(proxy);
					if (name.equals("toString"))
						return "StandInGL";
					Class<?> type = method.getReturnType();
					if (type == boolean.class)
						return false;
					if (type == int.class)
						return 0;
					if (type == float.class)
						return 0f;
					return null;
				});
	}
}
