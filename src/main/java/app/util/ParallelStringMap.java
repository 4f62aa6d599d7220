package app.util;

/**
 * Three parallel string arrays that grow together.
 */

public class ParallelStringMap {

  public int size;
  public int cap;

  public String source;
  public String comment;
  public String labels;
  public String prefix;
  public String name;

  public String[] keys;
  public String[] vals;
  public String[] labs;
  

  // Grows the arrays to twice the requested count (8 when that is 0), keeping the first size entries.
  public void ensureCapacity(int cap) {
    cap *= 2;
    if(cap==0) cap = 8;

    // Never shrinks: with cap 10, a request for 5 doubles to 10 and leaves the arrays unchanged.
    if(this.cap < cap) {

      String[] tkeys = new String[cap];
      String[] tvals = new String[cap];
      String[] tlabs = new String[cap];

      if(keys != null) {
        // Copies only size entries, so size must not exceed the old arrays' length.
        System.arraycopy(keys, 0, tkeys, 0, size);
        System.arraycopy(vals, 0, tvals, 0, size);
        System.arraycopy(labs, 0, tlabs, 0, size);
      }

      keys = tkeys;
      vals = tvals;
      labs = tlabs;
      this.cap = cap;
    }
  }
}
