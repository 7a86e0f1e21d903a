/* Stand-in for Repast Simphony's Geography (no registry serves Repast): keeps each agent's JTS geometry. */
package repast.simphony.space.gis;

import com.vividsolutions.jts.geom.Geometry;

import repast.simphony.space.projection.Projection;

public interface Geography<T> extends Projection<T> {

	public void move(T agent, Geometry geometry);

	public Geometry getGeometry(Object agent);
}
