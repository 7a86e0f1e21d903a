package ucl.salinization.style;

import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.Vec4;
import gov.nasa.worldwind.render.DrawContext;
import gov.nasa.worldwind.render.Material;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUquadric;

/**
* Builds a sphere given the latitude and longitude position of the center of the sphere and the radius of the sphere. 
* 
*/
public class WWSphereSalinization {

	private Vec4 center;
	private double radius;
	private LatLon latlon;
	private boolean initialized = false;
	private String type; //Type of representation
	/**
	 * Kept as Object, so the stored draw context has to be cast back before use.
	 */
	private Object dc;
	
	/**
	 * Static, so every sphere shares one display list and quadric; the last sphere initialized
	 * decides the radius and colour for all of them.
	 */
	private static int glListId;
	private static GLUquadric quadric;
    
	/**
	 * Keeps the position; radius and type stay unset, and a sphere with no type is drawn red.
	 */
	public WWSphereSalinization(LatLon pos) {
		super();
		this.latlon = pos;
	}
	
	/**
	 * Build a sphere given the latitude and longitude position of the center of the sphere and the radius of the sphere. 
	 * 
	 * @param latlon - the latitude, longitude position of the center of the sphere
	 * @param rad - the radius
	 * @param type - the type of representation; "person" is drawn yellow, anything else red
	 */
	public WWSphereSalinization(LatLon latlon, double rad, String type) {
		this.latlon = latlon;
		radius = rad;
		this.type= type;
	}

	
	/**
	 * Applies the material for the type and compiles the sphere into a GL display list.
	 *
	 * @param dc - the draw context of the sphere
	 */
	public void initialize(DrawContext dc)
    {
		// Type is compared exactly, so "Person" is drawn red.
		if ("person".equals(type))
		Material.YELLOW.apply(dc.getGL().getGL2(), GL.GL_FRONT);
		else Material.RED.apply(dc.getGL().getGL2(), GL.GL_FRONT);
        // Each call frees the shared list and quadric made by the previous one before allocating
        // new ones.
        if (quadric != null) {
        	dc.getGL().getGL2().glDeleteLists(glListId, 1);
        	dc.getGLU().gluDeleteQuadric(quadric);
        }
        glListId = dc.getGL().getGL2().glGenLists(1);
        quadric = dc.getGLU().gluNewQuadric();

        dc.getGLU().gluQuadricDrawStyle(quadric, GLU.GLU_FILL);
        dc.getGLU().gluQuadricNormals(quadric, GLU.GLU_SMOOTH);
        dc.getGLU().gluQuadricOrientation(quadric, GLU.GLU_OUTSIDE);
        dc.getGLU().gluQuadricTexture(quadric, false);

        int slices = 10;
        int stacks = 10;

        // Compiles the sphere once so each frame replays the list instead of rebuilding it.
        dc.getGL().getGL2().glNewList(glListId, GL2.GL_COMPILE);
        dc.getGLU().gluSphere(quadric, radius, slices, stacks);
        dc.getGL().getGL2().glEndList();
        this.dc = dc;
        this.initialized = true;
    }
	

	/**
	 * Every call must be matched by end on the same context, so the pushed matrix and attributes
	 * are balanced.
	 */
	public static void begin(DrawContext dc)
	{
	GL2 gl = dc.getGL().getGL2();
	Vec4 cameraPosition = dc.getView().getEyePoint();
	// Saves the state changed below so end can restore it with glPopAttrib.
	gl.glPushAttrib(GL2.GL_TEXTURE_BIT | GL2.GL_ENABLE_BIT | GL2.GL_TRANSFORM_BIT | GL2.GL_LIGHTING_BIT | GL2.GL_CURRENT_BIT);
	
	gl.glDisable(GL.GL_TEXTURE_2D);
	// A w value of 0 makes GL_LIGHT1 directional, pointing from a spot derived from the camera
	// eye.
	float pos[] =
		{ (float) (cameraPosition.x * 2), (float) (cameraPosition.y / 2), (float) cameraPosition.z, // Where the light is in world coordinates
		0.0f // Fourth value 0: directional light
				};
	float diffuse[] =
	{ 1.0f, 1.0f, 1.0f, 1.0f }; // Bright white, full intensity.
	float ambient[] =
	{ 1.0f, 1.0f, 1.0f, 1.0f };
	float specular[] =
	{ 1.0f, 1.0f, 1.0f, 1.0f }; // Surface is completely white shiny.
	 
	gl.glDisable(GL2.GL_COLOR_MATERIAL);
	gl.glLightfv(GL2.GL_LIGHT1, GL2.GL_POSITION, pos, 0); // Set pos as GL_LIGHT1's position
	gl.glLightfv(GL2.GL_LIGHT1, GL2.GL_DIFFUSE, diffuse, 0); // Set diffuse as GL_LIGHT1's color
	gl.glLightfv(GL2.GL_LIGHT1, GL2.GL_AMBIENT, ambient, 0); // Set ambient as GL_LIGHT1's ambient color
	gl.glLightfv(GL2.GL_LIGHT1, GL2.GL_SPECULAR, specular, 0); // Set specular as GL_LIGHT1's specular color
	 
	// Switches to LIGHT1 only; end swaps back to LIGHT0.
	gl.glDisable(GL2.GL_LIGHT0); 
	gl.glEnable(GL2.GL_LIGHT1); 
	
	gl.glEnable(GL2.GL_LIGHTING);
	// Keeps normals unit length when the modelview is scaled, so lighting stays correct.
	gl.glEnable(GL2.GL_NORMALIZE);

	gl.glMatrixMode(GL2.GL_MODELVIEW);
	gl.glPushMatrix();
	}
	
	/**
	 * Restores the matrix and attributes pushed by begin; every begin must be matched by this.
	 */
	public static void end(DrawContext dc)
	{
	GL2 gl = dc.getGL().getGL2();

	       gl.glMatrixMode(GL2.GL_MODELVIEW);
	       gl.glPopMatrix();
	       
	       gl.glDisable(GL2.GL_LIGHT1);
	       gl.glEnable(GL2.GL_LIGHT0);
	       
	       gl.glDisable(GL2.GL_LIGHTING);
	       gl.glDisable(GL2.GL_NORMALIZE);
	       
	       
	       // Restore the attributes saved in begin.
	       gl.glPopAttrib();
	}


}
