package info.magnolia.license;

/**
 * Stand-in for Magnolia's License: the licence that the host hands to a licensed module.
 */
public class License {
}
