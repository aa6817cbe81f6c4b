/**
 * A path of points walked span steps a segment, or, read a point at a time, a table of vectors.
 */
public final class Track {

    private int[] xs;
    private int[] ys;
    private int span;

    public Track(int[] xs, int[] ys, int span) {
        this.xs = xs;
        this.ys = ys;
        this.span = span;
    }

    /**
     * The segment the step lies on; steps past the end stay on the last.
     */
    public int segment(int step) {
        int segment = step / span;
        return segment < xs.length - 1 ? segment : xs.length - 2;
    }

    public int xAt(int step, int segment) {
        return between(xs, step, segment);
    }

    public int yAt(int step, int segment) {
        return between(ys, step, segment);
    }

    public int[] vectorFor(int index) {
        return new int[] { xs[index], ys[index] };
    }

    private int between(int[] values, int step, int segment) {
        int along = step - segment * span;
        if (along > span) {
            along = span;
        }
        return values[segment] + (values[segment + 1] - values[segment]) * along / span;
    }
}
