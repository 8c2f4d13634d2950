package pridevik.games.spellcraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pridevik.games.spellcraft.standin.GameHost;
import pridevik.games.spellcraft.standin.StandInGL;

/** What the app draws in one frame, as the GL stand-in hears it. */
class Drawn {
	private static final String GLYPHS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!?.,:'/\\%+-*()";
	private final List<String> names = new ArrayList<>();
	private final List<Object[]> args = new ArrayList<>();

	static Drawn frame(GameHost host) {
		Drawn drawn = new Drawn();
		StandInGL.listener = (name, args) -> {
			if (Thread.currentThread() == host.activity.getMainLooper().getThread()) {
				drawn.names.add(name);
				drawn.args.add(args);
			}
		};
		try {
			host.frame();
		} finally {
			StandInGL.listener = null;
		}
		return drawn;
	}

	/** The letters drawn in the font, in drawing order; spaces and line breaks draw nothing. */
	String text(int font) {
		Map<Object, Character> glyphs = new HashMap<>();
		for (char c : GLYPHS.toCharArray())
			glyphs.put(FontFactory.getInstance().getCharTextureId(c, font), c);
		StringBuilder text = new StringBuilder();
		Object bound = null;
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i).equals("glBindTexture"))
				bound = args.get(i)[1];
			else if (names.get(i).equals("glDrawElements") && glyphs.containsKey(bound))
				text.append(glyphs.get(bound));
		}
		return text.toString();
	}

	/** How many calls of the name had these arguments. */
	int count(String name, Object... with) {
		int n = 0;
		for (int i = 0; i < names.size(); i++)
			if (names.get(i).equals(name) && Arrays.equals(args.get(i), with))
				n++;
		return n;
	}

	/** The arguments of every call of the name. */
	List<Object[]> all(String name) {
		List<Object[]> found = new ArrayList<>();
		for (int i = 0; i < names.size(); i++)
			if (names.get(i).equals(name))
				found.add(args.get(i));
		return found;
	}

	/** The arguments of the first call of the name after the first call of the other with those arguments. */
	Object[] after(String other, Object[] with, String name) {
		int i = 0;
		while (!(names.get(i).equals(other) && Arrays.equals(args.get(i), with)))
			i++;
		while (!names.get(i).equals(name))
			i++;
		return args.get(i);
	}
}
