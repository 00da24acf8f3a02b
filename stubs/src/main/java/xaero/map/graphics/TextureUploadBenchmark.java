// Stand-in for Xaero's World Map's TextureUploadBenchmark: only the members this mod calls.
package xaero.map.graphics;

/** Times texture uploads per quality type. */
public class TextureUploadBenchmark {
    private final boolean[] finished = new boolean[7];
    private final long[] results = new long[7];
    private final long[] accumulators = new long[7];
    private final int[] totals = new int[7];

    public boolean isFinished(int qualityType) {
        return finished[qualityType];
    }

    public long getAverage(int qualityType) {
        return finished[qualityType] ? results[qualityType] : totals[qualityType] == 0 ? 0 : accumulators[qualityType] / totals[qualityType];
    }
}
