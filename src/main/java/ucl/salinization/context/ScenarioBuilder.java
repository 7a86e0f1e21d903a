/*
 * Builds the scenario's agents and data from shapefiles and CSV files: communities with their
 * people, fields tied to those communities, canal units drawn as polylines, and monthly discharge
 * and rainfall series. One instance keeps state across calls. communityHash is filled by
 * buildPopulation and read by buildFields and buildFieldColors. The communities list feeds
 * buildMunicipalSystem. hydroSourceData collects every water body loaded from any CSV file. So
 * buildPopulation must run before the field and municipal builders, and each CSV result includes
 * the data from earlier loads.
 */
package ucl.salinization.context;

import cern.jet.random.Uniform;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.Polyline;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import repast.simphony.context.Context;
import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.random.RandomHelper;
import repast.simphony.space.gis.Geography;

import ucl.salinization.data.ScenarioData;
import ucl.salinization.dataLoad.CSVLoader;
import ucl.salinization.dataLoad.ShapeFileLoader;
import ucl.salinization.model.landuse.HydroBehavior;
import ucl.salinization.model.physical.Field;
import ucl.salinization.model.physical.FieldSetting;
import ucl.salinization.model.physical.HydrologicalSetting;
import ucl.salinization.model.physical.HydrologicalUnit;
import ucl.salinization.model.physical.RemoteSensingEstimator;
import ucl.salinization.model.physical.SalinizationModel;
import ucl.salinization.social.Community;
import ucl.salinization.social.Person;
import ucl.salinization.social.Sex;

public class ScenarioBuilder {

	/**
	 * Counts the calls to buildHydrology, and each count is handed to the new setting as its
	 * number.
	 */
	private int hydroNumber;
	/**
	 * The table of monthly series for each water body. It is created on first use and shared by
	 * the discharge, municipal and rainfall loads, so a water body with the same name in a later
	 * file replaces the earlier entry.
	 */
	private HashMap<String, Map<Integer, double[]>> hydroSourceData;
	private List<Community> communities;

	private HashMap<String, Community> communityHash = new HashMap<String, Community>();

	public ScenarioBuilder() {
		hydroNumber = 0;
		// Resets the static Person id counter, so ids start again at zero for each new builder.
		Person.nextId = 0;
	}

	public List<Community> buildPopulation(Context context, ScenarioData sData,
			Geography geography) {
		List<Community> communities = new ArrayList<Community>();
		// Only shapefile paths are read; any other path returns an empty list and also sets the
		// communities field to that empty list.
		if (sData.getCommunityFile().contains(".shp")) {
			List<Map<String, Object>> communityData = ShapeFileLoader
					.shpLoader(new File(sData.getCommunityFile()));
			Iterator<Map<String, Object>> ic = communityData.iterator();
			while (ic.hasNext()) {
				Map<String, Object> data = ic.next();
				String name = (String) data.get("NAME");
				String population = (String) data.get("POPULATION");
				// POPULATION is stored as text in the shapefile and parsed here, so a non-integer
				// value throws.
				int pop = Integer.parseInt(population);
				Geometry geo = (Geometry) data.get("the_geom");
				Community community = new Community(name, (Point) geo);
				// This name is the key that buildFields matches against each field's NAME
				// attribute.
				communityHash.put(name, community);
				// Every resident is created as male, aged from 15 to 45 inclusive, at the
				// community point, and added to the context.
				List<Person> people = createPeopleSpread(
						community, context, geography, pop, Sex.MALE,
						(Point) geo, 15, 45);
				community.setPopulation(pop);
				community.addAll(people);
				List<Person> members = new ArrayList<Person>();
				members.addAll(people);
				community.setPeople(members);
				geography.move(community, geo);
				communities.add(community);
			}
		}
		this.communities = communities;
		return communities;
	}

	public FieldSetting buildFields(Context context, Geography geography,
			ScenarioData sd) {
		FieldSetting fs = new FieldSetting();
		List<Map<String, Object>> data = ShapeFileLoader.shpLoader(new File(sd
				.getFieldData()));
		Iterator<Map<String, Object>> ic = data.iterator();
		List<Field> fields = new ArrayList<>();
		while (ic.hasNext()) {
			Map value = ic.next();
			MultiPolygon poly = (MultiPolygon) value.get("the_geom");
			String fname = (String) value.get("NAME_F");
			String name = (String) value.get("NAME");
			String type = (String) value.get("TYPE");
			String l = (String) value.get("LEACHING");
			String y = (String) value.get("YIELD");
			String cap = (String) value.get("CAP");
			String capSD = (String) value.get("CAP_SD");
			String salt = (String) value.get("SALT");
			String leachingS = (String) value.get("LEACHING_S");
			String number = (String) value.get("NUMBER");
			// I_SALINE and LEACH_E are read as doubles, while the other attributes are strings
			// parsed below.
			double iSaline = (double) value.get("I_SALINE");
			String wtSalt = (String) value.get("WT_SALINE");
			String depth = (String) value.get("SOIL_L");
			double leachEffec = (double) value.get("LEACH_E");

			Community c = communityHash.get(name);
			Field f = new Field(poly);
			f.setName(fname);
			// Fallow is decided by the parity of the id the Field constructor gives, before setId
			// below replaces it with NUMBER.
			if (f.getId() % 2 == 0) {
				f.setFallow(true);
			} else {
				f.setFallow(false);
			}
			// A field whose NAME matches no community is left out of the list, the context and the
			// geography.
			if (c == null)
				continue;

			f.setLeachingFactor(Double.parseDouble(l));
			f.setCommunity(c);
			f.setYield(Double.parseDouble(y));
			if (c.getFields() == null) {
				List<Field> ffs = new ArrayList<>();
				ffs.add(f);
				c.setFields(ffs);
			} else {
				c.getFields().add(f);
			}
			// The type code "1" means alluvial, "0" means general, and any other value means high
			// drain.
			if (type.equals("1")) {
				f.setFieldType(Field.ALLUVIAL);
			} else if (type.equals("0")) {
				f.setFieldType(Field.GENERAL);
			} else {
				f.setFieldType(Field.HIGH_DRAIN);
			}

			f.setSaltCompounds(Double.parseDouble(salt));
			f.setCapillarySalt(Double.parseDouble(cap));
			f.setCapillarySaltSD(Double.parseDouble(capSD));
			f.setId(Integer.parseInt(number));
			f.setInitialSalinization(iSaline);
			f.setLayerThickness(Double.parseDouble(depth));
			f.setWaterTableSalt(Double.parseDouble(wtSalt));
			f.setLeachingEfficiency(leachEffec);
			f.setLeachingSTD(Double.parseDouble(leachingS));
			
			// The Initial values copy the settings just loaded, so they record the field's
			// starting state.
			f.setInitialLeachingFactor(f.getLeachingFactor());
			f.setInitialEfficiency(leachEffec);
			f.setInitialStandardDeviation(Double.parseDouble(leachingS));
			f.setInitialRatioUptake(f.getRatioUptake());
			f.setInitialWaterTable(f.getWaterTableSalt());
				
			fields.add(f);
			context.add(f);
			geography.move(f, poly);
		}
		fs.setFields(fields);
		fs.addAll(fields);
		return fs;
	}

	/**
	 * Like buildFields, but it reads only the FSalt, FYield, FType and FNumber attributes. Every
	 * field goes to the first community that the hash's iterator returns. The hash must not be
	 * empty, or next() throws.
	 */
	public FieldSetting buildFieldColors(Context context, Geography geography, ScenarioData sd) {
		FieldSetting fs = new FieldSetting();
		List<Map<String, Object>> data = ShapeFileLoader.shpLoader(new File(
				sd.getFieldData()));
		Iterator<Map<String, Object>> ic = data.iterator();
		List<Field> fields = new ArrayList<>();
		while (ic.hasNext()) {
			Map value = ic.next();
			MultiPolygon poly = (MultiPolygon) value.get("the_geom");
			double salt =  (double) value.get("FSalt");
			double yield =  (double) value.get("FYield");
			int type =  (int) value.get("FType");
			int id = (int) value.get("FNumber");

			Community c = communityHash.values().iterator().next();
			Field f = new Field(poly);
			if (f.getId() % 2 == 0) {
				f.setFallow(true);
			} else {
				f.setFallow(false);
			}
			if (c == null)
				continue;

			f.setId(id);
			f.setCommunity(c);
			// The FYield value is stored as fallow years, not as yield.
			f.setFallowYears(yield);
			f.setFieldType(type);
			if (c.getFields() == null) {
				List<Field> ffs = new ArrayList<>();
				ffs.add(f);
				c.setFields(ffs);
			} else {
				c.getFields().add(f);
			}
			f.setSaltCompounds(salt);

			fields.add(f);
			context.add(f);
			geography.move(f, poly);
		}
		fs.setFields(fields);
		fs.addAll(fields);
		return fs;
	}

	private void setupSocialModels(Community community, ScenarioData sd) {
		String waterModel = sd.getWaterUseModel();
	}

	/**
	 * Turns attribute keys that start with "MA" (male) or "FE" (female) into people. Keys carrying
	 * a range use two-digit bounds. For example, "MA12_14" spreads the count over ages 12 to 14,
	 * "MA85OVER" spreads it over 85 to 100, and "MA5" makes everyone age 5. These people are
	 * placed in the geography but not added to any context.
	 */
	public List<Person> createPeople(Map<String, Object> data,
			Geography geography, Community community) {
		List<Person> people = new ArrayList<Person>();
		Geometry geo = (Geometry) data.get("the_geom");
		Point point = (Point) geo;
		Set<String> keys = data.keySet();
		Iterator<String> ik = keys.iterator();
		while (ik.hasNext()) {
			String key = ik.next();
			int popCategory = 0;
			// Values that are not Double leave the count at zero, so non-numeric attributes make
			// nobody.
			try {
				popCategory = ((Double) data.get(key)).intValue();
			} catch (ClassCastException e) {

			}
			String[] split = null;
			if (!key.startsWith("MA") && !key.startsWith("FE")) {
				continue;
			}
			Sex sex = null;
			if (key.startsWith("MA")) {
				sex = Sex.MALE;
			} else {
				sex = Sex.FEMALE;
			}
			if (key.contains("_")) {
				split = key.split("_");
			}
			if (split != null) {
				// A key such as "MA5_" splits into one part, and its last digit minus one gives
				// the age: 5 - 1 = 4.
				if (split.length == 1) {
					for (int i = 0; i < popCategory; i++) {
						int age = Integer.parseInt(split[0].substring(split[0]
								.length() - 1)) - 1;
						Person person = new Person(community, age, sex, point);
						people.add(person);
					}
				} else {
					int ageFrom = Integer.parseInt(split[0].substring(split[0]
							.length() - 2));
					int ageTo = Integer.parseInt(split[1].substring(split[1]
							.length() - 2));
					List<Person> cPeople = createPeopleSpread(community, null,
							geography, popCategory, sex, point,
							ageFrom, ageTo);
					people.addAll(cPeople);
				}
			} else {
				if (key.endsWith("OVER")) {
					List<Person> cPeople = createPeopleSpread(community, null,
							geography, popCategory, sex, point, 85,
							100);
					people.addAll(cPeople);
				} else {
					for (int i = 0; i < popCategory; i++) {
						Person person = new Person(community, Integer
								.parseInt(key.substring(key.length() - 1)), sex,
								point);
						people.add(person);
					}
				}
			}
		}
		return people;
	}

	/**
	 * Ages are drawn uniformly and inclusive of both bounds. Each person is placed at the given
	 * point and added to the context when one is given; createPeople gives none.
	 */
	public List<Person> createPeopleSpread(Community community,
			Context context, Geography geography, int number, Sex sex,
			Point point, int ageFrom, int ageTo) {
		List<Person> people = new ArrayList<Person>();
		Uniform uniform = RandomHelper.createUniform();
		for (int i = 0; i < number; i++) {
			int age = uniform.nextIntFromTo(ageFrom, ageTo);
			Person person = new Person(community, age, sex, point);
			geography.move(person, point);
			if (context != null)
				context.add(person);
			people.add(person);
		}
		return people;
	}

	/**
	 * Reads the demographic CSV rows whose trimmed Geography column equals the community id. The
	 * fourth space-separated word of each Death Rate column is read as an age band, and a rate per
	 * 100000 is spread over that band in a 101-slot array covering ages 0 to 100. For example, a
	 * band "5-9" with value 200 sets ages 5 to 9 to 0.002, and "85+" covers ages 85 to 100.
	 */
	public void addCommunityDetails(Community community, ScenarioData data) {
		double fertilityRate = 0;
		double migrationRate = 0;
		List<Map> communityData = CSVLoader.loadCSVStatic(data
				.getDemographicFile());
		Iterator<Map> ic = communityData.iterator();
		double[] rates = new double[101];
		while (ic.hasNext()) {
			Map<String, Object> dataPoint = ic.next();
			if (!((String) dataPoint.get("Geography")).trim().equals(
					community.getId()))
				continue;
			Iterator<String> si = dataPoint.keySet().iterator();
			while (si.hasNext()) {
				String key = si.next();

				if (key.startsWith("Death Rate")) {
					double rate = Double.valueOf((String) dataPoint.get(key));
					String[] split = key.split(" ");
					String last = split[3];
					if (last.contains("-")) {
						String[] splitLast = last.split("-");
						int value1 = Integer.parseInt(splitLast[0]);
						int value2 = Integer.parseInt(splitLast[1]);
						rates = createRates(value1, value2, rates, rate, 100000);
					} else if (last.contains("+")) {
						String modified = last.substring(0, last.length() - 1);
						int value = Integer.parseInt(modified);
						rates = createRates(value, 100, rates, rate, 100000);
					}
				}
			}
			fertilityRate = Double
					.valueOf(((String) dataPoint.get("Birth Rate")));
			migrationRate = Double.valueOf(((String) dataPoint.get("Migration")));
		}
	}

	/**
	 * Writes rate / denom into every index from value1 to value2 inclusive. It changes the array
	 * passed in and returns that same array.
	 */
	private double[] createRates(int value1, int value2, double[] rates,
			double rate, double denom) {
		for (int i = value1; i <= value2; i++) {
			rates[i] = rate / denom;
		}
		return rates;
	}

	/**
	 * The setting always gets this builder's running hydro number. Canal units are created only
	 * for a shapefile path, and municipal units are added when the scenario asks for them.
	 */
	public HydrologicalSetting buildHydrology(Context context, Geography geography, 
			ScenarioData sd, String hydrologicalModel) {
		HydrologicalSetting hs = new HydrologicalSetting(sd, hydroNumber, hydrologicalModel);
		Map<String, Map<Integer, double[]>> dischargeData = null;
		if (sd.getStreamFlowFile() != null) {
			 // Besides returning the data, this call hands every month's series to the setting's
			 // hydro behavior.
			 dischargeData = createDischargeData(sd.getStreamFlowFile(), hs);
		}
		List<HydrologicalUnit> units = new ArrayList<HydrologicalUnit>();
		if (sd.getHydrologicalFile() != null
				&& sd.getHydrologicalFile().contains(".shp")) {
			List<Map<String, Object>> hydroData = ShapeFileLoader
					.shpLoader(new File(sd.getHydrologicalFile()));
			Iterator<Map<String, Object>> ih = hydroData.iterator();
			while (ih.hasNext()) {
				Map<String, Object> data = ih.next();
				Geometry geo = (Geometry) data.get("the_geom");
				double type = (double) data.get("TYPE");
				ArrayList latLongs = new ArrayList();
				Coordinate[] coords = geo.getCoordinates();
				double size = 3.0;
				// TYPE 1.0 features are drawn with a 1-pixel line; every other type gets 3.
				if (type == 1.0) {
					size=1.0;
				}
				for (int i = 0; i < coords.length; i++) {
					Coordinate c = coords[i];
					// JTS keeps longitude in x and latitude in y, so y is passed first as
					// latitude.
					latLongs.add(Position.fromDegrees(c.y, c.x, 0));
				}
				Polyline shape = new Polyline(latLongs);
				shape.setAntiAliasHint(Polyline.ANTIALIAS_NICEST);
				shape.setColor(Color.BLUE);
				shape.setLineWidth(size);
				shape.setPathType(Polyline.LINEAR);
				shape.setFollowTerrain(true);

				HydrologicalUnit hu = new HydrologicalUnit(geo, shape);
				hu.setName("canal");
				hs.add(hu);
				units.add(hu);
				geography.move(hu, geo);
				context.add(hu);
			}
		}
		hs.setUnits(units);
		
    	if(sd.isMunicipalSystem()) {
    		buildMunicipalSystem(hs, sd);
    	}
    	// The counter goes up only after the setting and its municipal units are finished.
    	hydroNumber++;
		return hs;
	}

	/**
	 * Returns the whole accumulated table, and the loop pushes every water body in it, including
	 * those from earlier files, to the behavior once for each month key.
	 */
	public Map<String, Map<Integer, double[]>> createDischargeData(String file, HydrologicalSetting hs) {
		List<Map> riverFlowData = CSVLoader.loadCSVStatic(file);
		Map<String, Map<Integer, double[]>> dischargeData = returnRiverDischargeData(riverFlowData);
		HydroBehavior bh = hs.getHydroBehavior();
		Iterator<String> ki = dischargeData.keySet().iterator();
		while (ki.hasNext()) {
			String key = ki.next();
			Map<Integer, double[]> localData = dischargeData.get(key);
			Iterator<Integer> kii = localData.keySet().iterator();
			while (kii.hasNext()) {
				int k = kii.next();
				bh.setDischargeInfo(key, k, localData);
			}
		}
		return dischargeData;
	}
	public void createRainfallData(String file) {
		List<Map> riverFlowData = CSVLoader.loadCSVStatic(file);
		Map<String, Map<Integer, double[]>> rainfallData = returnRiverDischargeData(riverFlowData);
		String area = (String) RunEnvironment.getInstance()
				.getParameters().getValue("rainArea");
		// Area names are used exactly as written between the commas. An area with no rainfall data
		// is stored with a null value.
		String[] areas = area.split(",");
		Map<String, Map<Integer, double[]>> input = new HashMap<>();
		for (String s : areas) {
			Map<Integer, double[]> localData = rainfallData.get(s);
			input.put(s, localData);
		}
		// The result is stored in a static field, so the last call replaces what every model
		// reads.
		SalinizationModel.seasonalRainfall = input;
	}

	/**
	 * Expects the setting's behavior to be a RemoteSensingEstimator, since the cast fails
	 * otherwise. slope and bankfullWidth must be doubles, while the width values are strings that
	 * get parsed.
	 */
	public void buildRemoteSensingHydroModel(HydrologicalSetting hs,
			HydrologicalUnit hu, Map<String, Object> data) {
		Iterator<String> ic = data.keySet().iterator();
		double slope = (double) data.get("slope");
		double bankfullWidth = (double) data.get("bankfullWidth");
		hu.setSlope(slope);
		hu.setBankfullWidth(bankfullWidth);
		while (ic.hasNext()) {
			String key = ic.next();
			if (key.contains("waterWidth")) {
				// Splitting on "idth" leaves the month after the key name, so "waterWidth7" gives
				// month 7.
				String[] month = key.split("idth");
				double result = Double.parseDouble((String) data.get(key));
				Map<HydrologicalUnit, Map<Integer, Double>> wValues = ((RemoteSensingEstimator) hs
						.getHydroBehavior()).getHydrologicalWidth();
				Map<Integer, Double> iData = null;
				if (!wValues.containsKey(hu)) {
					iData = new HashMap<>();
				} else {
					iData = wValues.get(hu);
				}
				iData.put(Integer.parseInt(month[1]), result);
				wValues.put(hu, iData);
			}
		}
		((RemoteSensingEstimator) hs.getHydroBehavior()).setHydrologicalSetting(hs);
	}
	
	private void buildMunicipalSystem(HydrologicalSetting hs, ScenarioData sd) {
		// The municipal file is loaded once, into a copy of the accumulated data. Each community's
		// own entry is renamed "<id> Municipal" in it before the data is handed to the behavior.
		Map<String, Map<Integer, double[]>> dData = new HashMap<>(createDischargeData(sd.getMunicipalFile(), hs));
		Iterator<Community> ic = communities.iterator();
		while (ic.hasNext()) {
			Community c = ic.next();
			// This relies on buildPopulation having filled the communities field earlier. A
			// community with no row in the file gets a null series under its new name.
			Map<Integer, double[]> dataM = dData.get(c.getId());
			// create one hu per community...
			HydrologicalUnit hu = new HydrologicalUnit(c.getLocation(), null);
			hu.setMunicipalSource(true);
			hu.setName(c.getId()+" Municipal");
			
			dData.put(hu.getName(), dataM);
			dData.remove(c.getId());
			// The same map is handed over on every pass, so after the last pass the behavior holds
			// every community's renamed entry.
			hs.getHydroBehavior()
					.setData(dData);
			hs.add(hu);
		}
	}

	/**
	 * Groups CSV rows by their "Water Body" column and turns the 1-based month_nu into a 0-based
	 * key. It keeps mean_va values in row order as one array per month. For example, rows (A, 1,
	 * 2.0) and (A, 1, 3.0) give A -> {0: [2.0, 3.0]}.
	 */
	public Map<String, Map<Integer, double[]>> returnRiverDischargeData(
			List<Map> riverFlowData) {
		if (hydroSourceData == null)
			hydroSourceData = new HashMap<>();
		Map<String, Map> tempData = new HashMap<String, Map>();
		Iterator<Map> ri = riverFlowData.iterator();
		while (ri.hasNext()) {
			Map data = ri.next();
			Map<Integer, List> temp = null;
			List<Double> monthData;
			String mV = (String) data.get("mean_va");
			double meanV = Double.parseDouble(mV);
			int month = Integer.parseInt((String) data.get("month_nu")) - 1;
			if (!tempData.containsKey(data.get("Water Body"))) {
				temp = new HashMap<>();
				tempData.put((String) data.get("Water Body"),
						temp);
				// A water body seen for the first time is first stored with a null value, which
				// the second loop replaces with its monthly arrays.
				hydroSourceData.put(
						(String) data.get("Water Body"), null);
			}
			temp = tempData.get((String) data.get("Water Body"));
			if (temp.containsKey(month)) {
				monthData = temp.get(month);
				monthData.add(meanV);
			} else {
				monthData = new ArrayList<Double>();
				monthData.add(meanV);
				temp.put(month, monthData);
			}
		}

		Iterator<String> ik = tempData.keySet().iterator();
		while (ik.hasNext()) {
			String river = ik.next();
			Map<Integer, List> temps = tempData.get(river);
			Iterator<Integer> ikk = temps.keySet().iterator();
			Map<Integer, double[]> disch = new HashMap<Integer, double[]>();
			while (ikk.hasNext()) {
				int key = ikk.next();
				List<Double> mData = temps.get(key);
				double[] data = new double[mData.size()];
				for (int i = 0; i < mData.size(); i++) {
					data[i] = mData.get(i);
				}
				disch.put(key, data);
			}
			hydroSourceData.put(river, disch);
		}
		return hydroSourceData;
	}
}
