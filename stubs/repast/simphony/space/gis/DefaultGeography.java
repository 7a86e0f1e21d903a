/* Stand-in for Repast Simphony's DefaultGeography (no registry serves Repast). */
package repast.simphony.space.gis;

import com.vividsolutions.jts.geom.Geometry;

import java.util.IdentityHashMap;
import java.util.Map;

public class DefaultGeography<T> implements Geography<T> {

	private final String name;
	private final Map<Object, Geometry> geometries = new IdentityHashMap<Object, Geometry>();

	public DefaultGeography(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void move(T agent, Geometry geometry) {
		geometries.put(agent, geometry);
	}

	@Override
	public Geometry getGeometry(Object agent) {
		return geometries.get(agent);
	}
}
