package ucl.salinization.context;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ucl.salinization.TestRuns;
import ucl.salinization.data.ScenarioData;
import ucl.salinization.model.physical.HydrologicalSetting;

/**
 * The discharge series ScenarioBuilder groups by water body and zero-based month.
 */
public class DischargeDataTest {

	@TempDir
	File dir;

	@Test
	public void seriesAreGroupedByBodyAndMonthInFileOrderAndHandedToTheBehaviour() throws Exception {
		TestRuns.start();
		File first = new File(dir, "flow.csv");
		Files.write(first.toPath(), ("Water Body,month_nu,mean_va\ncanal,1,10\nriver,1,7\ncanal,12,3\ncanal,1,12\n").getBytes());
		File second = new File(dir, "more.csv");
		Files.write(second.toPath(), ("Water Body,month_nu,mean_va\nwell,2,5\n").getBytes());
		ScenarioBuilder sb = new ScenarioBuilder();
		HydrologicalSetting hs = new HydrologicalSetting(new ScenarioData(), 0, "VolumeEstimatorModel");

		Map<String, Map<Integer, double[]>> data = sb.createDischargeData(first.getPath(), hs);
		assertArrayEquals(new double[] {10, 12}, data.get("canal").get(0));
		assertArrayEquals(new double[] {3}, data.get("canal").get(11));
		assertArrayEquals(new double[] {7}, data.get("river").get(0));
		assertEquals(data.get("canal"), hs.getHydroBehavior().getWaterBodyData().get("canal"));

		data = sb.createDischargeData(second.getPath(), hs);
		assertArrayEquals(new double[] {5}, data.get("well").get(1));
		assertTrue(data.containsKey("canal"));
	}
}
