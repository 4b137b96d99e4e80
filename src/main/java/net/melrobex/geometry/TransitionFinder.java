package net.melrobex.geometry;

/**
 * Recherche par dichotomie la valeur à laquelle {@link #test(long)} change de résultat, à {@link #tolerance} près.
 */
public abstract class TransitionFinder {
	
	protected abstract boolean test(long a);
	
	public long tolerance;
	
	public final long findTransition(long lowerBound, long upperBound) {
		final boolean lowerBoundSign = test(lowerBound);
		while (true) {
			// + binds tighter than >>, so this is the midpoint of the sum, rounded down.
			final long bisection = lowerBound + upperBound >> 1;
			if (test(bisection) == lowerBoundSign)
				lowerBound = bisection;
			else
				upperBound = bisection;
			// upperBound is returned untested; the initial upper bound must already give the other
			// result.
			if (upperBound - lowerBound <= Math.max(tolerance, 1))
				return upperBound;
		}
	}
}
