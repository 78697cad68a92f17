package de.renlezo.generalclasses.bl;

/**
 * Holds one value, so a method can hand back a second result through a parameter.
 *
 * @param <T> type of the value
 */
public class ReturnableObject<T> {
	private T value = null;

	public T get() {
		return value;
	}

	public void set(T value) {
		this.value = value;
	}
}
