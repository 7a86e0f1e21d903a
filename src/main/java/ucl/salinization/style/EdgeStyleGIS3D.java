package ucl.salinization.style;

/**
 * Style contract for drawing edges in a 3D GIS display.
 */
public interface EdgeStyleGIS3D<T> {
  
    /**
     * Gets the color or coloring for the specified edge.
     *
     * @param edge the edge to color
     * @param drawnMat a reference to a Material object. This object can be
     *            optionally modified and returned by this style. This can be
     *            used as a mechanism by implementating classes to avoid having
     *            to allocate a new object for each color request, which can
     *            improve performance.
     *
     * @return this edge's Material
     */
    repast.simphony.visualization.gis3D.Material getMaterial(T edge,
            repast.simphony.visualization.gis3D.Material drawnMat);
 
    /**
     * Gets whether or not to scale the edge.
     *
     * @param edge the edge to get the scaled boolean for
     * @return true if the specified edge is to be scaled
     */
    boolean isScaled(T edge);
   
    /**
     * The radius of this edge.
     * 
     * @param edge the edge to get the radius of
     * @return the edge radius
     */
    float edgeRadius(T edge);
}
