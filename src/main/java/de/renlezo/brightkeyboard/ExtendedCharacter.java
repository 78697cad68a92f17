/*
 * Wraps a key's output either as one char or as a string that may combine several chars, and keeps
 * both forms when the text is exactly one char long. Both constructors fill the two fields in
 * step, so equals and hashCode, which compare both, treat a char and its one-char string as the
 * same value.
 */
package de.renlezo.brightkeyboard;

public class ExtendedCharacter {
	/**
	 * Null whenever the text is null or is not exactly one char long, so callers that need a plain
	 * char must check it.
	 */
	private Character singleCharacter = null;
	private String singleOrCombinedCharacter = null;
	public ExtendedCharacter(Character singleCharacter) {
		super();
		this.singleOrCombinedCharacter = null;
		// A null argument leaves both fields null.
		if (singleCharacter != null) {
			singleOrCombinedCharacter = singleCharacter.toString();
			this.singleCharacter = singleCharacter;
		}
	}
	public ExtendedCharacter(String singleOrCombinedCharacter) {
		super();
		this.singleOrCombinedCharacter = singleOrCombinedCharacter;
		if ((singleOrCombinedCharacter != null) && (singleOrCombinedCharacter.length() == 1))
			this.singleCharacter = singleOrCombinedCharacter.charAt(0);
	}
	
	public Character getSingleCharacter() {
		return singleCharacter;
	}
	public String getSingleOrCombinedCharacter() {
		return singleOrCombinedCharacter;
	}
	public boolean isSpace(){
		return Character.valueOf(' ').equals(singleCharacter);
	}
	
	/**
	 * Only single chars are converted, and a combined string yields null rather than an uppercased
	 * copy. For example 'a' gives 'A', while "ch" gives null.
	 */
	public static ExtendedCharacter toUpperCase(ExtendedCharacter extendedCharacter){
		if ((extendedCharacter == null) || (extendedCharacter.singleCharacter == null))
			return null;
		return new ExtendedCharacter(Character.valueOf(Character.toUpperCase(extendedCharacter.singleCharacter)));
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ExtendedCharacter that = (ExtendedCharacter) o;

		if (singleCharacter != null ? !singleCharacter.equals(that.singleCharacter) : that.singleCharacter != null)
			return false;
		return singleOrCombinedCharacter != null ? singleOrCombinedCharacter.equals(that.singleOrCombinedCharacter) : that.singleOrCombinedCharacter == null;

	}

	@Override
	public int hashCode() {
		int result = singleCharacter != null ? singleCharacter.hashCode() : 0;
		result = 31 * result + (singleOrCombinedCharacter != null ? singleOrCombinedCharacter.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ExtendedCharacter{" +
				"singleCharacter=" + singleCharacter +
				", singleOrCombinedCharacter='" + singleOrCombinedCharacter + '\'' +
				'}';
	}
	
	
}
