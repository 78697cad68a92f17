/*
 * Holds two values and orders them lexicographically: compareTo compares the first values and
 * then, on a tie, the second values through compareValues. compareValues puts null before
 * non-null, uses compareTo for Comparable values and compares string forms otherwise. equals is
 * true exactly when compareTo returns 0, and hashCode follows the same split between Comparable
 * and string-based values.
 */
package de.renlezo.generalclasses.bl;

import java.io.Serializable;

public class Pair<A,B> implements Comparable<Pair<A, B>>, Serializable {
	private static final long serialVersionUID = 2219073441191554909L;

	private A first;
	private B second;
	
	public Pair(A first, B second)
	{
		super();
		this.first = first;
		this.second = second;
	}

	/**
	 * Vergleicht zwei Werte. Comparable-Werte werden direkt verglichen, andere über ihre String-Darstellung.
	 */
	private <K> int compareValues(K o1, K o2)
	{
		int compare = 0;
		if (o1!=null)
		{
			if (o2==null)
			{
				return 1;
			}
			else
			{
				if (o1 instanceof Comparable<?>)
				{
					// The unchecked cast means o1's compareTo receives o2 as is, so a type it
					// cannot take makes that call throw ClassCastException.
					Comparable<K> comparable = (Comparable<K>)o1;
					return comparable.compareTo(o2);
				}
				else
				{
					// o2 is non-null here, so both values are compared by their toString text.
					compare = new String(""+o1).compareTo(new String(""+o2));
				}
			}
		}
		else
		{
			if (o2!=null)
			{
				return -1;
			}
		}
		return compare;
	}
	
	
	public int compareTo(Pair<A, B> arg0)
	{
		if  (arg0==null)
		{
			return 1;
		}
		else
		{
			int compare = this.compareValues( getFirst(), arg0.getFirst());
			if (compare!=0)
			{
				return compare;
			}
			return this.compareValues(getSecond(), arg0.getSecond());
		}
	}
	
	public A getFirst()
	{
		return first;
	}
	
	public B getSecond()
	{
		return second;
	}
	
	@Override
	public String toString()
	{
		return "Pair{"+getFirst()+", "+getSecond()+"}";
	}

	@Override
	public boolean equals(Object obj) {
		if (obj== null){
			return false;
		}
		if (obj instanceof Pair){
			Pair<A,B> other;
			try{
				other = (Pair<A,B>)obj;
			}catch(Exception ex){
				return false;
			}
			return this.compareTo(other) == 0;
		} else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Nulls hash as 0, so a pair of null and null hashes to 0.
		return 31 * hashValue(getFirst()) + hashValue(getSecond());
	}

	private static int hashValue(Object o)
	{
		if (o == null)
		{
			return 0;
		}
		return (o instanceof Comparable<?>) ? o.hashCode() : (""+o).hashCode();
	}
}
