/*
 * Checks how ScenarioBuilder.createDischargeData turns discharge CSV files into series grouped by
 * water body and month, and that the setting's HydroBehavior reads the first run day as month key
 * 0. Each test first starts a batch run with the shipped parameters, then builds a
 * HydrologicalSetting of the VolumeEstimatorModel kind to receive the data.
 */
package ucl.salinization.context;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ucl.salinization.TestRuns;
import ucl.salinization.data.ScenarioData;
import ucl.salinization.model.landuse.HydroBehavior;
import ucl.salinization.model.physical.HydrologicalSetting;

/**
 * The discharge series ScenarioBuilder groups by water body and zero-based month, and the month
 * the behaviour reads them at.
 */
public class DischargeDataTest {

	@TempDir
	File dir;

	@Test
	public void seriesAreGroupedByBodyAndMonthInFileOrderAndHandedToTheBehaviour() throws Exception {
		TestRuns.start();
		File first = new File(dir, "flow.csv");
		// The month_nu column counts from 1, so month 1 lands under key 0 and month 12 under key
		// 11. The two canal rows for month 1, 10 and then 12, show that values within one month
		// keep their file order.
		Files.write(first.toPath(), ("Water Body,month_nu,mean_va\ncanal,1,10\nriver,1,7\ncanal,12,3\ncanal,1,12\n").getBytes());
		File second = new File(dir, "more.csv");
		Files.write(second.toPath(), ("Water Body,month_nu,mean_va\nwell,2,5\n").getBytes());
		ScenarioBuilder sb = new ScenarioBuilder();
		HydrologicalSetting hs = new HydrologicalSetting(new ScenarioData(), 0, "VolumeEstimatorModel");

		// The call returns the grouped map and also hands it to the setting's HydroBehavior, which
		// is why the canal entry can be compared across the two below.
		Map<String, Map<Integer, double[]>> data = sb.createDischargeData(first.getPath(), hs);
		assertArrayEquals(new double[] {10, 12}, data.get("canal").get(0));
		assertArrayEquals(new double[] {3}, data.get("canal").get(11));
		assertArrayEquals(new double[] {7}, data.get("river").get(0));
		assertEquals(data.get("canal"), hs.getHydroBehavior().getWaterBodyData().get("canal"));

		// The map returned after the second file still holds canal from the first, so a later file
		// adds to what the setting already has.
		data = sb.createDischargeData(second.getPath(), hs);
		assertArrayEquals(new double[] {5}, data.get("well").get(1));
		assertTrue(data.containsKey("canal"));
	}

	@Test
	public void emptyCellsKeepTheOthersInTheirColumnsAndCellsPastTheHeaderAreLeftOut() throws Exception {
		TestRuns.start();
		File file = new File(dir, "gaps.csv");
		// The note cell is empty in the first row and holds text in the second, and the second row
		// has a fifth cell past the four headings; both rows still yield mean_va values 10 and 12
		// under month key 0.
		Files.write(file.toPath(), ("Water Body,note,month_nu,mean_va\ncanal,,1,10\ncanal,dry,1,12,late\n").getBytes());
		HydrologicalSetting hs = new HydrologicalSetting(new ScenarioData(), 0, "VolumeEstimatorModel");
		Map<String, Map<Integer, double[]>> data = new ScenarioBuilder().createDischargeData(file.getPath(), hs);
		assertArrayEquals(new double[] {10, 12}, data.get("canal").get(0));
	}

	@Test
	public void theFirstDayOfTheRunReadsJanuary() throws Exception {
		TestRuns.start();
		ScenarioData sd = new ScenarioData();
		sd.setHydroModelDataFile("data/HydroModelData/HydroModelData1.xml");
		HydroBehavior behavior = new HydrologicalSetting(sd, 0, "VolumeEstimatorModel").getHydroBehavior();
		Map<Integer, double[]> january = new HashMap<Integer, double[]>();
		january.put(0, new double[] {40, 50, 60});
		// Key 0 is January; canal only shows in the water quantities if the run at tick 0 reads
		// this entry.
		behavior.setDischargeInfo("canal", 0, january);
		// atTick schedules the call once at tick 0 and runs the schedule to that tick, so runModel
		// sees the run's first day.
		TestRuns.atTick(0, () -> behavior.runModel());
		assertTrue(behavior.getWaterQuantityByBody().containsKey("canal"));
	}
}
