/*
 * Stand-in for the Repast Simphony runtime (no registry serves Repast): the host's part of a run and
 * no more. It reads the run's parameters, makes the root context, sets it as the master context,
 * calls the model's ContextBuilder, runs the schedule to the tick given to endAt and then the
 * actions scheduled at the end.
 */
package repast.simphony.runtime;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import repast.simphony.context.Context;
import repast.simphony.context.DefaultContext;
import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunInfo;
import repast.simphony.engine.environment.RunState;
import repast.simphony.engine.environment.ScheduleRegistry;
import repast.simphony.engine.schedule.Schedule;
import repast.simphony.parameter.DefaultParameters;
import repast.simphony.parameter.Parameters;
import repast.simphony.random.RandomHelper;

import ucl.salinization.context.SalinizationContextBuilder;

public class RepastMain {

	public static final String PARAMETERS = "Salinization.rs/parameters.xml";

	/**
	 * Arguments: an optional parameters file (default Salinization.rs/parameters.xml).
	 */
	public static void main(String[] args) throws Exception {
		String file = args.length > 0 ? args[0] : PARAMETERS;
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
		Schedule schedule = (Schedule) RunEnvironment.getInstance().getCurrentSchedule();
		double end = RunEnvironment.getInstance().getEndTick();
		schedule.run(end);
		schedule.runEndActions(end);
		return root;
	}
}
