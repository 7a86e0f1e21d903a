/* Stand-in for Repast Simphony's RandomHelper (no registry serves Repast): Colt distributions over one shared engine. */
package repast.simphony.random;

import cern.jet.random.Normal;
import cern.jet.random.Poisson;
import cern.jet.random.Uniform;
import cern.jet.random.engine.MersenneTwister;
import cern.jet.random.engine.RandomEngine;

import java.util.Date;

public class RandomHelper {

	private static RandomEngine engine = new MersenneTwister(new Date());
	private static Uniform uniform = new Uniform(engine);
	private static Normal normal;

	/**
	 * Restarts the shared engine from a seed, so a run can be repeated.
	 */
	public static void setSeed(int seed) {
		engine = new MersenneTwister(seed);
		uniform = new Uniform(engine);
		normal = null;
	}

	public static Normal createNormal(double mean, double standardDeviation) {
		normal = new Normal(mean, standardDeviation, engine);
		return normal;
	}

	/**
	 * The normal distribution made last, or a standard one if none was made.
	 */
	public static Normal getNormal() {
		if (normal == null)
			createNormal(0, 1);
		return normal;
	}

	public static Uniform createUniform() {
		return new Uniform(engine);
	}

	public static Poisson createPoisson(double mean) {
		return new Poisson(mean, engine);
	}

	public static double nextDouble() {
		return uniform.nextDouble();
	}
}
