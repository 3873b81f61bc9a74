package jc.lib.lang.thread.event;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Listeners may be added from any thread, also while another thread triggers the event.
 */
public class JcEvent<T> {

	private final CopyOnWriteArrayList<Consumer<T>> mListeners = new CopyOnWriteArrayList<>();

	public void addListener(Consumer<T> pListener) {
		mListeners.add(pListener);
	}

	public void trigger(T pSender) {
		for (final Consumer<T> listener : mListeners)
			listener.accept(pSender);
	}

}
