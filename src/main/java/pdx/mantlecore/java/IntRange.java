package pdx.mantlecore.java;

import java.util.Iterator;
import java.util.stream.IntStream;

/**
 * The ints from one bound to the other, both included.
 */
public final class IntRange implements Iterable<Integer> {

	private final int from;
	private final int to;

	private IntRange(int from, int to) {
		this.from = from;
		this.to = to;
	}

	public static IntRange of(int from, int to) {
		return new IntRange(from, to);
	}

	@Override
	public Iterator<Integer> iterator() {
		return IntStream.rangeClosed(from, to).iterator();
	}
}
