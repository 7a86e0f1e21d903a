/*
 * Stand-in for the Repast Simphony runtime (no registry serves Repast): the host's part of a run and
 * no more. It reads the run's parameters, makes the root context, sets it as the master context,
 * calls the model's ContextBuilder, runs the schedule to the tick given to endAt and then the
 * actions scheduled at the end. With --interactive it runs outside batch mode with a GIS display
 * over a WorldWind canvas in a window.
 */
package repast.simphony.runtime;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import repast.simphony.context.Context;
import repast.simphony.context.DefaultContext;
import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunInfo;
import repast.simphony.engine.environment.RunState;
import repast.simphony.engine.environment.ScheduleRegistry;
import repast.simphony.engine.schedule.IAction;
import repast.simphony.engine.schedule.NonModelAction;
import repast.simphony.engine.schedule.Schedule;
import repast.simphony.engine.schedule.ScheduleParameters;
import repast.simphony.parameter.DefaultParameters;
import repast.simphony.parameter.Parameters;
import repast.simphony.random.RandomHelper;
import repast.simphony.visualization.IDisplay;
import repast.simphony.visualization.gisnew.NewDisplayGIS;

import ucl.salinization.context.SalinizationContextBuilder;
import ucl.salinization.displays.DefaultStyleGIS;
import ucl.salinization.model.physical.Field;
import ucl.salinization.model.physical.HydrologicalUnit;
import ucl.salinization.social.Community;
import ucl.salinization.social.Person;

public class RepastMain {

	public static final String PARAMETERS = "Salinization.rs/parameters.xml";

	public static final String INTERACTIVE = "--interactive";

	/**
	 * Arguments: an optional parameters file (default Salinization.rs/parameters.xml) and, for a
	 * run on the GIS display, --interactive.
	 */
	public static void main(String[] args) throws Exception {
		boolean interactive = false;
		String file = PARAMETERS;
		for (String arg : args) {
			if (arg.equals(INTERACTIVE))
				interactive = true;
			else
				file = arg;
		}
		if (interactive) {
			// Before anything else touches WorldWind, so nothing is ever fetched.
			NewDisplayGIS.setOffline();
			runInteractive(loadParameters(new File(file)));
			return;
		}
		run(loadParameters(new File(file)), true);
	}

	/**
	 * Reads each parameter element's name, type (int, double, String, boolean) and default value.
	 */
	public static Parameters loadParameters(File file) throws Exception {
		Parameters params = new DefaultParameters();
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
				.getElementsByTagName("parameter");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			String type = e.getAttribute("type");
			String value = e.getAttribute("defaultValue");
			Object converted = value;
			if (type.equals("int"))
				converted = Integer.valueOf(value);
			else if (type.equals("double"))
				converted = Double.valueOf(value);
			else if (type.equals("boolean"))
				converted = Boolean.valueOf(value);
			params.setValue(e.getAttribute("name"), converted);
		}
		return params;
	}

	/**
	 * Sets up the run's environment and an empty master context, as the host does before the
	 * model is built.
	 */
	public static Context<Object> start(Parameters params, boolean batch) {
		Schedule schedule = new Schedule();
		RunEnvironment.init(schedule, params, batch);
		RunState.init(new RunInfo(batch, 1), new ScheduleRegistry(schedule));
		Object seed = params.getValue("randomSeed");
		if (seed != null)
			RandomHelper.setSeed((Integer) seed);
		Context<Object> root = new DefaultContext<Object>("Salinization");
		RunState.getInstance().setMasterContext(root);
		return root;
	}

	/**
	 * Builds the model into the master context, then runs its schedule to the end.
	 */
	public static Context<Object> run(Parameters params, boolean batch) {
		Context<Object> root = start(params, batch);
		new SalinizationContextBuilder<Object>().build(root);
		runSchedule();
		return root;
	}

	/**
	 * Runs the current schedule to the tick given to endAt, then the actions scheduled at the end.
	 */
	private static void runSchedule() {
		Schedule schedule = (Schedule) RunEnvironment.getInstance().getCurrentSchedule();
		double end = RunEnvironment.getInstance().getEndTick();
		schedule.run(end);
		schedule.runEndActions(end);
	}

	/**
	 * Redraws the run's displays; scheduled every tick after the model's actions.
	 */
	@NonModelAction
	private static class UpdateDisplays implements IAction {
		public void execute() {
			for (IDisplay display : RunState.getInstance().getGUIRegistry().getDisplays())
				display.update();
		}
	}

	/**
	 * Runs the model outside batch mode on a GIS display shown in a window: fields, canals,
	 * communities and people each on a layer drawn with DefaultStyleGIS, the view on the area the
	 * fields and canals cover. The display is refreshed every tick; after the end actions the
	 * window stays until it is closed. Needs a screen and JOGL's natives (x86-64 Linux).
	 */
	public static Context<Object> runInteractive(Parameters params) throws Exception {
		Context<Object> root = start(params, false);
		final NewDisplayGIS display = new NewDisplayGIS();
		display.registerStyle(Field.class, new DefaultStyleGIS<Field>());
		display.registerStyle(HydrologicalUnit.class, new DefaultStyleGIS<HydrologicalUnit>());
		display.registerStyle(Community.class, new DefaultStyleGIS<Community>());
		display.registerStyle(Person.class, new DefaultStyleGIS<Person>());
		RunState.getInstance().getGUIRegistry().addDisplay(display);

		final CountDownLatch closed = new CountDownLatch(1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				display.init();
				JFrame frame = new JFrame("Salinization");
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						closed.countDown();
					}
				});
				display.getWwglCanvas().setPreferredSize(new Dimension(1000, 750));
				frame.getContentPane().add(display.getWwglCanvas());
				frame.pack();
				frame.setVisible(true);
			}
		});

		// A failed run leaves its state on the window; the failure is thrown once it is closed.
		RuntimeException failure = null;
		try {
			new SalinizationContextBuilder<Object>().build(root);
			display.update();
			display.lookAtData();
			RunEnvironment.getInstance().getCurrentSchedule().schedule(
					ScheduleParameters.createRepeating(0, 1, ScheduleParameters.LAST_PRIORITY), new UpdateDisplays());
			runSchedule();
			display.update();
			System.out.println("Run ended at tick " + RunEnvironment.getInstance().getEndTick()
					+ "; close the window to quit.");
		} catch (RuntimeException e) {
			e.printStackTrace();
			System.out.println("Run failed; close the window to quit.");
			failure = e;
		}
		closed.await();
		display.destroy();
		if (failure != null)
			throw failure;
		return root;
	}
}
