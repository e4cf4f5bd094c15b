package welnetra;

public class RunningAverage {
  public float average;
  public int count;

  public void add(float n) {
    count++;
    average += n;
    // Halve both sums before the count overflows.
    if (count == Integer.MAX_VALUE) {
      average /= 2;
      count /= 2;
    }
  }
}
