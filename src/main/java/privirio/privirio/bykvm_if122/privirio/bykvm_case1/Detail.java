/*
 * Declares an empty public class that has no fields, no methods and only the default constructor.
 */
package privirio.privirio.bykvm_if122.privirio.bykvm_case1;

public class Detail {
}
