package valnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the program's modal dialogs, one step per dialog in the order they open, from a watcher
 * thread, so a test can run code that shows them. A dialog no step expects is closed and reported.
 */
final class Answers implements AutoCloseable {
	private final ConcurrentLinkedDeque<Consumer<Dialog>> steps = new ConcurrentLinkedDeque<>();
	private final List<String> unexpected = Collections.synchronizedList(new ArrayList<>());
	private final Set<Window> seen = Collections.newSetFromMap(new WeakHashMap<>()), showing = Collections.newSetFromMap(new WeakHashMap<>());
	private volatile boolean on = true;

	@SafeVarargs
	Answers(Consumer<Dialog>... s) {
		steps.addAll(List.of(s));
		for (Window w : Window.getWindows())
			seen.add(w);
		Thread t = new Thread(this::watch, "answers");
		t.setDaemon(true);
		t.start();
	}

	private void watch() {
		while (on) {
			for (Window w : Window.getWindows())
				// answered only once seen showing on two polls, when its modal loop is surely running
				if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal() && !showing.add(w) && seen.add(w)) {
					Dialog d = (Dialog) w;
					SwingUtilities.invokeLater(() -> {
						if (!d.isShowing())
							return; // closed by the code that opened it
						Consumer<Dialog> step = steps.poll();
						try {
							if (step == null)
								throw new IllegalStateException("not expected");
							step.accept(d);
						} catch (Throwable e) {
							unexpected.add(d.getTitle() + " " + message(d) + ": " + e);
							d.dispose();
						}
					});
				}
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Every step was used and no other dialog came up. */
	@Override
	public void close() {
		on = false;
		assertEquals(List.of(), unexpected);
		assertEquals(0, steps.size(), "dialogs that never opened");
	}

	static String message(Dialog d) {
		JOptionPane p = find(d, JOptionPane.class);
		return p == null ? d.getClass().getSimpleName() : String.valueOf(p.getMessage());
	}

	/** Picks an option (an Integer such as YES_OPTION, or an option's text) or an input value. */
	static Consumer<Dialog> pick(Object v) {
		return d -> {
			JOptionPane p = find(d, JOptionPane.class);
			if (p.getWantsInput()) {
				p.setInputValue(v);
				p.setValue(JOptionPane.OK_OPTION);
			} else
				p.setValue(v);
		};
	}

	static final Consumer<Dialog> OK = pick(JOptionPane.OK_OPTION), YES = OK, NO = pick(JOptionPane.NO_OPTION);

	/** A step for a dialog of the given class. */
	static <T extends Dialog> Consumer<Dialog> on(Class<T> type, Consumer<T> action) {
		return d -> action.accept(type.cast(d));
	}

	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T t = find(k, type);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Runs the user's action on the event thread, where modal dialogs keep events flowing. */
	static void edt(Runnable r) throws Exception {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw (Exception) (e.getCause() instanceof Exception ? e.getCause() : e);
		}
	}
}
