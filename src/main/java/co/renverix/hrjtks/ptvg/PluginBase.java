/*
 * Adds no members of its own; everything comes from ContextBase.
 */
package co.renverix.hrjtks.ptvg;

public class PluginBase extends ContextBase {
}
