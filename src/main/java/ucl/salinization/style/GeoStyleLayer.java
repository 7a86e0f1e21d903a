/*
 * A Repast 3D styled map layer that also carries a geography and a population flag, both set and
 * read only through its accessors. The node update converts a node's geometry coordinate and
 * changes nothing else.
 */
package ucl.salinization.style;

import gov.nasa.worldwind.awt.WorldWindowGLCanvas;
import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.render.Renderable;

import repast.simphony.space.gis.Geography;
import repast.simphony.visualization.gis3D.StyledMapLayer3D;
import repast.simphony.visualization.gis3D.WWUtils;

public class GeoStyleLayer extends StyledMapLayer3D {

	
	  Geography geography;
	  boolean population;

	/**
	   * Constructor.
	   * 
	   * @param name the name of the layer
	   * @param styleGIS3D the associated style
	   * @param wwglCanvas the 3D canvas composite
	   */
	  public GeoStyleLayer(String name, StyleGIS3D styleGIS3D,
	      WorldWindowGLCanvas wwglCanvas) {
	    super(name, styleGIS3D, wwglCanvas);
	  }
	
	@Override
	protected void applyUpdatesToNode(Renderable node) {
		Object object = shapeToObjectMap.get(node);
		
	        LatLon latlon = null;
			try {
				// Takes the first coordinate of the object's geometry from the geography; if the
				// geography was never set, the resulting exception is printed instead of thrown.
				latlon = WWUtils.CoordToLatLon(geography.getGeometry(object).getCoordinate());
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }

	public Geography getGeography() {
		return geography;
	}

	public void setGeography(Geography geography) {
		this.geography = geography;
	}

	public boolean isPopulation() {
		return population;
	}

	public void setPopulation(boolean population) {
		this.population = population;
	}
	
	}
