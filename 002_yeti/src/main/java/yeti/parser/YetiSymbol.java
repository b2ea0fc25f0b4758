/*
 * Token kinds shared by the scanners and expression parsers. Yeti's static block binds the
 * spellings "true", "false" and "null" to TRUE, FALSE and NULL, and each punctuation spelling to
 * one constant here.
 */
package yeti.parser;

public enum YetiSymbol implements Symbol {
    NOT_RECOGNIZED,
    EOF,
    IDENTIFIER,
    TRUE,
    FALSE,
    NULL,
    LONG_NUMBER,
    DOUBLE_NUMBER,
    STRING,
    LEFT_BRACKET,
    RIGHT_BRACKET,
    LEFT_BRACE,
    LEFT_QUESTION_BRACE,
    RIGHT_BRACE,
    LEFT_PAREN,
    RIGHT_PAREN,
    COMMA,
    SEMICOLON,
    PERIOD,
    ASSIGN,
    EQUALS,
    MATCH,
    NOT_EQUALS,
    NOT,
    GREATER,
    GREATER_OR_EQUAL,
    LESS,
    LESS_OR_EQUAL,
    LOGICAL_OR,
    LOGICAL_AND,
    PLUS,
    MINUS,
    SLASH,
    STAR,
    PERCENT,
}
