/*
 * Draws a surface circle on the globe and, at its centre, a filled sphere compiled into a GL
 * display list. The constructors pass the centre, radius and segment count, plus optional interior
 * and outline colours, to SurfaceCircle and keep the centre. initialize builds the sphere from the
 * current radius, and render draws the circle and then replays that list at the centre. initialize
 * must run with a draw context before render can show the sphere.
 */
package ucl.salinization.style;

import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.Vec4;
import gov.nasa.worldwind.globes.Globe;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.DrawContext;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.ShapeAttributes;
import gov.nasa.worldwind.render.SurfaceCircle;
import gov.nasa.worldwind.util.Logging;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ConcurrentModificationException;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUquadric;

public class WWSurfaceCircleSalinization extends SurfaceCircle{

	private DrawContext dc;
	private LatLon center;
	/**
	 * The display list id and quadric belong to this instance; initialize creates them, and frees
	 * the previous pair when it runs again.
	 */
	private int glListId;
    private GLUquadric quadric;
    private boolean initialized = false;

	public WWSurfaceCircleSalinization(Globe globe, LatLon center, double radius,
			int intervals) {
		super(center, radius, intervals);
		// The globe is not used: the centre and radius place the circle.
		this.center=center;

	}
	public WWSurfaceCircleSalinization(Globe globe, LatLon center, double radius,
			int intervals, Color interiorColor, Color borderColor) {
		// attributes is static so it can build the colours before the superclass constructor runs.
		super(attributes(interiorColor, borderColor), center, radius, intervals);
		this.center=center;

	}

	public WWSurfaceCircleSalinization(Globe globe, LatLon center, double radius,
			int intervals, Color interiorColor, Color borderColor,
			Dimension textureSize) {
		super(attributes(interiorColor, borderColor), center, radius, intervals);
		this.center=center;

	}

	/**
	 * The circle's interior and outline drawn in the given colours.
	 */
	private static ShapeAttributes attributes(Color interiorColor, Color borderColor) {
		ShapeAttributes attributes = new BasicShapeAttributes();
		attributes.setInteriorMaterial(new Material(interiorColor));
		attributes.setOutlineMaterial(new Material(borderColor));
		return attributes;
	}
	public void initialize(DrawContext dc)
    {
        // Initializing again frees the list and quadric made the time before.
        if (initialized) {
        	dc.getGL().getGL2().glDeleteLists(glListId, 1);
        	dc.getGLU().gluDeleteQuadric(quadric);
        }
        glListId = dc.getGL().getGL2().glGenLists(1);
        quadric = dc.getGLU().gluNewQuadric();

        dc.getGLU().gluQuadricDrawStyle(quadric, GLU.GLU_FILL);
        dc.getGLU().gluQuadricNormals(quadric, GLU.GLU_SMOOTH);
        dc.getGLU().gluQuadricOrientation(quadric, GLU.GLU_OUTSIDE);
        dc.getGLU().gluQuadricTexture(quadric, false);

        // Ten slices and ten stacks set how finely the sphere is tessellated.
        int slices = 10;
        int stacks = 10;

        dc.getGL().getGL2().glNewList(glListId, GL2.GL_COMPILE);
        // A later setRadius does not rebuild this list, so the sphere keeps this radius until
        // initialize runs again.
        dc.getGLU().gluSphere(quadric, getRadius(), slices, stacks);
        dc.getGL().getGL2().glEndList();
        this.dc = dc;
        this.initialized = true;
    }
	
	@Override
	public void render(DrawContext dc)
	{   
         try
	   	    {
	   	    	super.render(dc);
	   	    }
	   	    // Skip drawing the sphere when the base rendering was interrupted by a concurrent modification.
	   	    catch (ConcurrentModificationException ignore)
	   	    {
	   	    	return;
	   	    }

        // The centre at elevation 0 becomes a globe point and is pushed as the reference centre,
        // so the list, built around the origin, draws there; the push must be matched by the pop
        // after the call.
        Vec4 centr = dc.getGlobe().computePointFromPosition(center.getLatitude(), center.getLongitude(),0);
        dc.getView().pushReferenceCenter(dc, centr);
        dc.getGL().getGL2().glCallList(glListId);
        dc.getView().popReferenceCenter(dc);
        this.dc = dc;
		
    }
	/**
	 * Rejects zero and negative values; a valid radius is given to the circle.
	 */
	public void setRadius(double radius)
    {
        if (radius <= 0)
        {
            String message = Logging.getMessage("Geom.RadiusInvalid", radius);
            Logging.logger().severe(message);
            throw new IllegalArgumentException(message);
        }
        super.setRadius(radius);
    }
	 public void pickRender(DrawContext dc)
    {
        dc.getGL().getGL2().glMatrixMode(GL2.GL_MODELVIEW);
        dc.getGL().getGL2().glPushMatrix();
      // Pushing and popping the modelview matrix around render leaves it as it was for the picking
      // pass.
      this.render(dc);
        dc.getGL().getGL2().glMatrixMode(GL2.GL_MODELVIEW);
        dc.getGL().getGL2().glPopMatrix();
    }

}
