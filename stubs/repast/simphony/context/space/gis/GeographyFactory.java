/* Stand-in for Repast Simphony's GeographyFactory (no registry serves Repast). */
package repast.simphony.context.space.gis;

import repast.simphony.context.Context;
import repast.simphony.space.gis.DefaultGeography;
import repast.simphony.space.gis.Geography;
import repast.simphony.space.gis.GeographyParameters;

public class GeographyFactory {

	/**
	 * Makes a geography and adds it to the context as a projection of that name.
	 */
	public <T> Geography<T> createGeography(String name, Context<T> context, GeographyParameters<T> params) {
		// params is ignored in this stub; Repast applies them, such as the adder that places
		// agents added to the context.
		Geography<T> geography = new DefaultGeography<T>(name);
		context.addProjection(geography);
		return geography;
	}
}
