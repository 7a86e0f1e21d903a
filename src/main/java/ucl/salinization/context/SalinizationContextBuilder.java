/*
 * Sets up one simulation run: it reads run parameters, creates the "Hydrology" network and the
 * "Geography" space in the context, fixes the end tick, and then fills the context from the
 * scenario file before adding a salinization model. The geography is kept in a field because
 * buildFromFiles passes it to every ScenarioBuilder call, so build must create it first. A static
 * flag makes build return null on every second call outside batch mode.
 */
package ucl.salinization.context;

import cern.jet.random.Normal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import repast.simphony.context.Context;
import repast.simphony.context.space.gis.GeographyFactoryFinder;
import repast.simphony.context.space.graph.NetworkFactoryFinder;
import repast.simphony.dataLoader.ContextBuilder;
import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.parameter.Parameters;
import repast.simphony.random.RandomHelper;
import repast.simphony.space.gis.Geography;
import repast.simphony.space.gis.GeographyParameters;
import repast.simphony.space.graph.Network;

import ucl.salinization.data.ScenarioData;
import ucl.salinization.dataLoad.ScenarioXMLFileLoader;
import ucl.salinization.model.physical.FieldSetting;
import ucl.salinization.model.physical.HydrologicalSetting;
import ucl.salinization.model.physical.SalinizationModel;
import ucl.salinization.social.Community;

public class SalinizationContextBuilder<T> implements ContextBuilder<T> {

	private Network<T> hydrologyNetwork;
	private Geography geography;

	private static boolean started = false;

	@Override
	public Context build(Context<T> context) {
		// Outside batch mode, a call made while the flag is set clears the flag and returns null
		// without building anything; the flag is set again only after a full build.
		if (started && !RunEnvironment.getInstance().isBatch()) {
			started = false;
			return null;
		}
		System.out.println("Running salinization...");
		Parameters p = RunEnvironment.getInstance().getParameters();
		String scenarioData = p.getValueAsString("scenarioData");

		// Agent Networks
		hydrologyNetwork = NetworkFactoryFinder.createNetworkFactory(null)
				.createNetwork("Hydrology", context, true);
		GeographyParameters geoParams = new GeographyParameters();
		geography = GeographyFactoryFinder
				.createGeographyFactory(null)
				.createGeography("Geography", context,
						geoParams);

		int numberYears = (int) p.getValue("numberOfYears");
		double daysPerTick = (double) p.getValue("daysPerTick");
		// The run length in years becomes ticks. For example, 10 years at 7 days per tick gives
		// 365.25 / 7 * 10 ≈ 521.79, and the run ends at that tick.
		double endTick = (365.25 / daysPerTick) * numberYears;
		RunEnvironment.getInstance().endAt(endTick);

		// Communities, hydrology and fields go in before the model object. Every file path is read
		// from the scenario file named by the scenarioData parameter.
		buildFromFiles(context, scenarioData);
		buildSalinizationModel(p, context);
		
		if(!RunEnvironment.getInstance().isBatch()) {
			started = true;
		}
		return context;
	}
	
	
	
	public void buildSalinizationModel(Parameters p, Context context) {
		double panCoeff = (double) p.getValue("panEvaporation");
		double stdPanCoeff = (double) p.getValue("panEvaporationSD");
		double empCoeff = (double) p.getValue("empiricalCoefficient");
		double rainfallSal = (double) p.getValue("rainfallSalinity");
		double irrigationSal = (double) p.getValue("irrigationSalinity");
		// These two parameters are read as strings and parsed, so a non-numeric value makes
		// parseDouble throw.
		double saltT = Double.parseDouble((String) p.getValue("saltTolerance"));
		double fallowS = Double.parseDouble((String) p
				.getValue("fallowScaling"));

		SalinizationModel sm = new SalinizationModel();
		// Pan evaporation is stored as a normal distribution with the given mean and standard
		// deviation, not as one fixed value.
		Normal normal = RandomHelper.createNormal(panCoeff, stdPanCoeff);
		sm.setNormalPanEvaporation(normal);
		sm.setEmpiricalCoefficient(empCoeff);
		sm.setRainfallSalinity(rainfallSal);
		sm.setIrrigationSalinity(irrigationSal);
		sm.setSaltTolerance(saltT);
		sm.setFallowScaling(fallowS);
		context.add(sm);
	}

	public void buildFromFiles(Context context, String file) {
		ScenarioXMLFileLoader sxf = ScenarioXMLFileLoader
				.SetupScenarioFileData(file);
		Iterator<ScenarioData> ic = sxf.getPopulations().iterator();
		// One ScenarioBuilder serves every scenario entry, so the community names it records in
		// one entry can be matched by fields in later entries too.
		ScenarioBuilder sc = new ScenarioBuilder();
		List<Community> communities = new ArrayList<>();
		while (ic.hasNext()) {
			ScenarioData sd = ic.next();
			if (sd.getCommunityFile() != null) {
				communities = sc.buildPopulation(context, sd, geography);
				Iterator<Community> ico = communities.iterator();
				while (ico.hasNext()) {
					Community c = ico.next();
					context.add(c);
				}
			}
			// Hydrology is built when either a stream flow file or a hydrological file is given.
			// Fields and rainfall are built for every entry, whether or not it has a community
			// file.
			if (sd.getStreamFlowFile()!= null || sd.getHydrologicalFile()!=null) {
				HydrologicalSetting hs = sc.buildHydrology(context, geography, sd, sd.getHydrologyModel());
				context.addSubContext(hs);
				context.add(hs);
			}
			FieldSetting fs = sc.buildFields(context, geography, sd);
			sc.createRainfallData(sd.getRainfallFile());

			context.addSubContext(fs);
			context.add(fs);
		}
	}

}
