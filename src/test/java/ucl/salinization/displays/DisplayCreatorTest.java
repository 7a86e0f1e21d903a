/*
 * Drives DisplayCreator on a small run: two cities and a state placed on a geography, and a
 * directed Steps network with one edge from the capital to the town. Each test builds a display,
 * changes the model, then runs the schedule to tick 0, after which the display shows the change.
 */
package ucl.salinization.displays;

import static org.junit.jupiter.api.Assertions.*;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PPath;

import gov.nasa.worldwind.render.Ellipsoid;

import java.awt.Color;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import repast.simphony.context.Context;
import repast.simphony.context.space.gis.GeographyFactoryFinder;
import repast.simphony.context.space.graph.NetworkFactoryFinder;
import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.schedule.Schedule;
import repast.simphony.parameter.DefaultParameters;
import repast.simphony.runtime.RepastMain;
import repast.simphony.space.gis.Geography;
import repast.simphony.space.gis.GeographyParameters;
import repast.simphony.space.graph.Network;
import repast.simphony.space.graph.RepastEdge;
import repast.simphony.visualization.gis3D.DisplayGIS3D;
import repast.simphony.visualization.gis3D.StyledMapLayer3D;
import repast.simphony.visualization.visualization2D.IDisplayLayer2D;

/**
 * A caller's run: a context of cities and states on a geography and a directed "Steps" network.
 */
public class DisplayCreatorTest {

	static final GeometryFactory GEO = new GeometryFactory();

	Context<Object> context;
	Geography<Object> geography;
	Network<Object> steps;
	/**
	 * The boolean marks a capital; the city style colours capitals and other cities differently.
	 */
	City capital = new City("Dushanbe", true), town = new City("Khujand", false);
	State state = new State("Tajikistan NW");

	@BeforeEach
	void start() {
		// A new batch run per test gives a new context and the schedule that runTo drives.
		context = RepastMain.start(new DefaultParameters(), true);
		geography = GeographyFactoryFinder.createGeographyFactory(null).createGeography("Geography", context,
				new GeographyParameters<Object>());
		// true makes the network directed, which is what gives its edges an arrow.
		steps = NetworkFactoryFinder.createNetworkFactory(null).createNetwork("Steps", context, true);
		for (Object agent : new Object[] { capital, town, state })
			context.add(agent);
		geography.move(capital, GEO.createPoint(new Coordinate(68.8, 38.6)));
		geography.move(town, GEO.createPoint(new Coordinate(69.6, 40.3)));
		// The state is a triangle, its ring closed on the first corner.
		geography.move(state, GEO.createPolygon(GEO.createLinearRing(new Coordinate[] { new Coordinate(67, 39),
				new Coordinate(70, 39), new Coordinate(70, 41), new Coordinate(67, 39) }), null));
		steps.addEdge(capital, town);
	}

	static void runTo(double tick) {
		((Schedule) RunEnvironment.getInstance().getCurrentSchedule()).run(tick);
	}

	/**
	 * Layers are looked up by name, here matching the agent classes City and State.
	 */
	static StyledMapLayer3D layer(DisplayGIS3D display, String name) {
		return (StyledMapLayer3D) display.getModel().getLayers().getLayerByName(name);
	}

	@Test
	void gisDisplayDrawsCitiesAndStatesWithTheirStylesAndFollowsMoves() {
		DisplayGIS3D display = (DisplayGIS3D) new DisplayCreator().createDisplay(context, DisplayCreator.DisplayType.GIS);
		// One renderable for the single state; the first city renderable is the capital, a yellow
		// ellipsoid at latitude 38.6.
		assertEquals(1, layer(display, "State").getNumRenderables());
		Ellipsoid first = (Ellipsoid) layer(display, "City").getRenderables().iterator().next();
		assertEquals(Color.YELLOW, first.getAttributes().getInteriorMaterial().getDiffuse());
		assertEquals(38.6, first.getCenterPosition().getLatitude().degrees, 1e-9);

		// The move shows only after the schedule runs; at tick 0 the layer still has two cities
		// and one of them is at the new latitude 37.0.
		geography.move(capital, GEO.createPoint(new Coordinate(68.8, 37.0)));
		runTo(0);
		assertEquals(2, layer(display, "City").getNumRenderables());
		boolean moved = false;
		for (Object node : layer(display, "City").getRenderables())
			moved |= Math.abs(((Ellipsoid) node).getCenterPosition().getLatitude().degrees - 37.0) < 1e-9;
		assertTrue(moved);
	}

	@Test
	void stepDisplayDrawsTheStepsTreeAndFollowsNewSteps() {
		PopupMenuDisplay display = (PopupMenuDisplay) new DisplayCreator().createDisplay(context,
				DisplayCreator.DisplayType.STEP);
		// The display's panel holds the Piccolo canvas as its first component.
		PCanvas canvas = (PCanvas) display.getPanel().getComponent(0);
		IDisplayLayer2D edges = null;
		// The edge layer is the camera layer that already has a visual item for the existing edge.
		for (Object layer : canvas.getCamera().getLayersReference())
			if (layer instanceof IDisplayLayer2D && ((IDisplayLayer2D) layer).getVisualItem(steps.getEdges().iterator().next()) != null)
				edges = (IDisplayLayer2D) layer;
		assertNotNull(edges);

		// A new edge has no visual item until the schedule runs to tick 0.
		RepastEdge<Object> next = steps.addEdge(town, state);
		assertNull(edges.getVisualItem(next));
		runTo(0);
		PPath line = (PPath) edges.getVisualItem(next);
		assertEquals(Color.RED, line.getStrokePaint());
		// Child 0 of the edge line is the source-end arrow and child 1 the target-end arrow.
		assertTrue(line.getChild(1).getVisible(), "arrow at the target");
		assertFalse(line.getChild(0).getVisible(), "no arrow at the source");
		PNode first = edges.getVisualItem(steps.getEdges().iterator().next());
		// The capital-to-town edge sits above the town-to-state edge, since Piccolo's y grows
		// downward.
		assertTrue(first.getFullBounds().getMinY() < line.getFullBounds().getMinY(), "the tree grows down");
	}
}
