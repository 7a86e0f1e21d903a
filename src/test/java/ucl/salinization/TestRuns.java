package ucl.salinization;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.io.File;

import repast.simphony.context.Context;
import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.schedule.IAction;
import repast.simphony.engine.schedule.Schedule;
import repast.simphony.engine.schedule.ScheduleParameters;
import repast.simphony.parameter.Parameters;
import repast.simphony.runtime.RepastMain;

/**
 * Sets up a batch run as the host does, with the shipped parameters, for tests that call the
 * model's code directly.
 */
public class TestRuns {

	public static final GeometryFactory GEOMETRY = new GeometryFactory();

	public static Parameters parameters() throws Exception {
		return RepastMain.loadParameters(new File(RepastMain.PARAMETERS));
	}

	public static Context<Object> start() throws Exception {
		return RepastMain.start(parameters(), true);
	}

	/**
	 * Runs the action at the given tick of the current schedule.
	 */
	public static void atTick(double tick, IAction action) {
		Schedule schedule = (Schedule) RunEnvironment.getInstance().getCurrentSchedule();
		// Scheduled once at priority 0 before the run, so that running to the tick reaches it.
		schedule.schedule(ScheduleParameters.createOneTime(tick, 0), action);
		schedule.run(tick);
	}

	/**
	 * A square of the given side in degrees, with its lower left corner at (x, y).
	 */
	public static MultiPolygon square(double x, double y, double side) {
		// The ring goes up, right and down, then repeats its first point, because a JTS ring must
		// close.
		Polygon p = GEOMETRY.createPolygon(new Coordinate[] {new Coordinate(x, y), new Coordinate(x, y + side),
				new Coordinate(x + side, y + side), new Coordinate(x + side, y), new Coordinate(x, y)});
		// Wrapped in a multipolygon, the geometry type a Field is built from.
		return GEOMETRY.createMultiPolygon(new Polygon[] {p});
	}
}
