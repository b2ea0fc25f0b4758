/*
 * Marker for term parsers; Yeti files every implementation under one level.
 */
package yeti.parser.expr;

import yeti.parser.IExpressionParser;

public interface ITermParser extends IExpressionParser {
    
}
