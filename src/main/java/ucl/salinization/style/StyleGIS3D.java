/*
 * Tells a 3D GIS display each T's shape, material, and whether and how to scale it.
 */
package ucl.salinization.style;

public interface StyleGIS3D<T> {

	  repast.simphony.visualization.gis3D.RenderableShape getShape(T obj);

	  repast.simphony.visualization.gis3D.Material getMaterial(T obj,
	          repast.simphony.visualization.gis3D.Material drawnMat);

	  boolean isScaled(T obj);

	  float[] getScale(T obj);
	
	
}
