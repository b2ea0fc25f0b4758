package yeti.vm;

/**
 * It doesn't actually do anything
 */
public abstract class Invocation {
}
