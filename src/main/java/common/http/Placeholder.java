/*
 * An empty final class with no members or behaviour.
 */
package common.http;

public final class Placeholder {}
