/*
 * Marker for top-level declarations; Script accepts only the ones that are rules.
 */
package yeti.vm;

public interface IDeclaration {
}
