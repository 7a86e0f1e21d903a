package ucl.salinization.style;

import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.Vec4;
import gov.nasa.worldwind.globes.Globe;
import gov.nasa.worldwind.render.DrawContext;
import gov.nasa.worldwind.render.SurfaceCircle;
import gov.nasa.worldwind.util.Logging;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ConcurrentModificationException;

import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUquadric;

public class WWSurfaceCircleSalinization extends SurfaceCircle{

	private double radius;
	private DrawContext dc;
	private LatLon center;
	private int glListId;
    private GLUquadric quadric;
    private boolean initialized = false;

	public WWSurfaceCircleSalinization(Globe globe, LatLon center, double radius,
			int intervals) {
		super();
		// The globe, interval count and colours are ignored; only the radius and centre are kept.
		this.radius= radius; this.center=center;

	}
	public WWSurfaceCircleSalinization(Globe globe, LatLon center, double radius,
			int intervals, Color interiorColor, Color borderColor) {
		super();
		this.radius= radius; this.center=center;

	}

	public WWSurfaceCircleSalinization(Globe globe, LatLon center, double radius,
			int intervals, Color interiorColor, Color borderColor,
			Dimension textureSize) {
		super();
		this.radius= radius; this.center=center;

	}
	/**
	 * Must run before render, otherwise render calls list id 0, which draws nothing.
	 */
	public void initialize(DrawContext dc)
    {

        glListId = dc.getGL().getGL2().glGenLists(1);
        quadric = dc.getGLU().gluNewQuadric();

        dc.getGLU().gluQuadricDrawStyle(quadric, GLU.GLU_FILL);
        dc.getGLU().gluQuadricNormals(quadric, GLU.GLU_SMOOTH);
        dc.getGLU().gluQuadricOrientation(quadric, GLU.GLU_OUTSIDE);
        dc.getGLU().gluQuadricTexture(quadric, false);

        int slices = 10;
        int stacks = 10;

        dc.getGL().getGL2().glNewList(glListId, GL2.GL_COMPILE);
        dc.getGLU().gluSphere(quadric, radius, slices, stacks);
        dc.getGL().getGL2().glEndList();
        this.dc = dc;
        this.initialized = true;
    }
	
	@Override
	public void render(DrawContext dc)
	{   
         // A concurrent modification during the base render skips the sphere for that frame
         // instead of failing the whole frame.
         try
	   	    {
	   	    	super.render(dc);
	   	    }
	   	    // Skip drawing the sphere when the base rendering was interrupted by a concurrent modification.
	   	    catch (ConcurrentModificationException ignore)
	   	    {
	   	    	return;
	   	    }

        // Places the sphere at ground level, elevation 0, under the circle centre.
        Vec4 centr = dc.getGlobe().computePointFromPosition(center.getLatitude(), center.getLongitude(),0);
        dc.getView().pushReferenceCenter(dc, centr);
        dc.getGL().getGL2().glCallList(glListId);
        dc.getView().popReferenceCenter(dc);
        this.dc = dc;
		
    }
	/**
	 * Rejects zero and negative values but does not store the radius, so a valid call changes
	 * nothing.
	 */
	public void setRadius(double radius)
    {
        if (radius <= 0)
        {
            String message = Logging.getMessage("Geom.RadiusInvalid", radius);
            Logging.logger().severe(message);
            throw new IllegalArgumentException(message);
        }

    }
	 /**
	  * Saves and restores the modelview so picking leaves the matrix unchanged for later drawing.
	  */
	 public void pickRender(DrawContext dc)
    {
        dc.getGL().getGL2().glMatrixMode(GL2.GL_MODELVIEW);
        dc.getGL().getGL2().glPushMatrix();
      this.render(dc);
        dc.getGL().getGL2().glMatrixMode(GL2.GL_MODELVIEW);
        dc.getGL().getGL2().glPopMatrix();
    }

}
