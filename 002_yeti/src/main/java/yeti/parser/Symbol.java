package yeti.parser;

/**
 * This must be implemented by a "symbol" returned by a parsing object.
 * These symbols do not need to be pre-defined and can be of any nature according to the parsing
 * sequencing needed to parse the source stream.
 * For example a "terminal symbol" or a symbol returned by a parsing class.
 *
 */
public interface Symbol {
}
