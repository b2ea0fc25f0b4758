/*
 * Holds the parser's global static setup: a list of plugin interfaces, each with its own ordered
 * plugin list; the keyword and character-sequence tables of the two shared scanners; and an
 * ordered list of expression levels. A plugin is filed under every registered class its runtime
 * class is assignable to, and getPlugins returns one of those lists by exact class. The static
 * block wires the default scanners, token spellings, parser interfaces and expression levels in
 * order, from the list level down to terms. A plugin class must be registered before any plugin of
 * it, or registerPlugin throws.
 */
package yeti.parser;

import java.util.ArrayList;

import yeti.parser.expr.AdditiveParser;
import yeti.parser.expr.BooleanParser;
import yeti.parser.expr.ComparisonParser;
import yeti.parser.expr.DoubleParser;
import yeti.parser.expr.ITermParser;
import yeti.parser.expr.IdentifierParser;
import yeti.parser.expr.ListParser;
import yeti.parser.expr.LogicalAndParser;
import yeti.parser.expr.LogicalOrParser;
import yeti.parser.expr.LongParser;
import yeti.parser.expr.MultiplicativeParser;
import yeti.parser.expr.NullParser;
import yeti.parser.expr.PostfixParser;
import yeti.parser.expr.PrefixParser;
import yeti.parser.expr.StringParser;
import yeti.parser.expr.SubexpressionParser;

public class Yeti {
    
    /**
     * Pairs one plugin interface or class with the plugins filed under it, kept in insertion order
     * for later lookups.
     */
    private static class Registration {
        Class<?> pluginClass;
        ArrayList<Object> plugins;
        
        Registration(Class<?> pluginClass) {
            this.pluginClass = pluginClass;
            this.plugins = new ArrayList<Object>();
        }
    }
    
    /**
     * Order matters for lookups. getPlugins searches from the end, so if a class is registered
     * twice the later entry wins, while registerPlugin adds to every matching entry.
     */
    private static final ArrayList<Registration> registrations
            = new ArrayList<Registration>();
    
    /**
     * Duplicates are not checked, so registering the same class again creates a second, separate
     * plugin list.
     */
    public static void registerPluginClass(Class<?> pluginClass) {
        registrations.add(new Registration(pluginClass));
    }
    
    /**
     * Files the plugin under every registration whose class is assignable from the plugin's
     * runtime class, so one plugin can land in several lists. With no before classes it is
     * appended. Otherwise it goes in front of the first existing plugin whose exact class (not a
     * subclass) is one of before, and is appended if there is none. A null plugin fails with
     * NullPointerException at getClass().
     */
    @SafeVarargs
    public static <T> void registerPlugin(T plugin,  Class<T>... before) {
        boolean registered = false;
        // Walks registrations newest first; the direction does not change which lists receive the
        // plugin, since each match is handled on its own.
        for (int i = registrations.size() - 1; i >= 0; --i) {
            Registration reg = registrations.get(i);
            if (reg.pluginClass.isAssignableFrom(plugin.getClass())) {
                registered = true;
                if (before.length == 0) {
                    reg.plugins.add(plugin);
                } else {
                    boolean registeredThisTimeAround = false;
                    // Stops after the first insertion so the plugin enters each list once;
                    // inserting at j shifts the matched plugin to j + 1. Example: [A, B, C] with
                    // before = {B.class} becomes [A, P, B, C].
                    for (int j = 0; j < reg.plugins.size() && !registeredThisTimeAround; ++j) {
                        @SuppressWarnings("unchecked")
                        Class<? extends Object> clazz = (Class<? extends Object>) reg.plugins.get(j).getClass();
                        for (int k = 0; k < before.length; ++k) {
                            if (clazz == before[k]) {
                                reg.plugins.add(j, plugin);
                                registeredThisTimeAround = true;
                                break;
                            }
                        }
                    }
                    // No listed class was found in this list, including when the list is empty, so
                    // the plugin goes at the end.
                    if (!registeredThisTimeAround) {
                        reg.plugins.add(plugin);
                    }
                }
            }
        }
        // Reached when no registered class accepts the plugin, for example when registerPlugin
        // runs before registerPluginClass for its interface.
        if (!registered) {
            throw new RuntimeException("Could not register plugin " + plugin
                    + ": plugin class not registered!");
        }
    }
    
    /**
     * Finds the newest registration whose class is exactly pluginClass, not a subtype or
     * supertype, and returns its live list, so plugins registered later show up through it.
     * Returns null rather than an empty iterable for a class never registered.
     */
    @SuppressWarnings("unchecked")
    public static <T> Iterable<T> getPlugins(Class<T> pluginClass) {
        for (int i = registrations.size() - 1; i >= 0; --i) {
            Registration reg = registrations.get(i);
            if (reg.pluginClass == pluginClass) {
                return (Iterable<T>) reg.plugins;
            }
        }
        return null;
    }
    
    /**
     * Goes straight to the shared keyword scanner; nothing here checks whether that scanner is
     * filed as a plugin.
     */
    public static void registerKeyword(String keyword, Symbol symbol) {
        keywordScanner.registerKeyword(keyword, symbol);
    }
    
    /**
     * The table ends up holding sequences that are prefixes of others, such as "=" of "==" and
     * "=~", and "!" of "!=".
     */
    public static void registerCharacterSequence(String sequence, Symbol symbol) {
        sequenceScanner.registerSequence(sequence, symbol);
    }
    
    /**
     * Adds an expression level and registers the class as a plugin class, so its parsers can then
     * be added with registerPlugin. A level's number is its index in expressionParsers. With no
     * before classes the level goes last. Otherwise it is inserted ahead of the first existing
     * level equal to one of before, pushing that level and all after it down one. Example: before
     * = {AdditiveParser.class} puts the new level at 4 and Additive at 5.
     */
    @SafeVarargs
    public static void registerExpressionType(Class<? extends IExpressionParser> parserInterface
            ,  Class<? extends IExpressionParser>... before) {
        if (before.length != 0) {
            boolean added = false;
            for (int i = 0; i < expressionParsers.size() && !added; ++i) {
                Class<? extends IExpressionParser> old = expressionParsers.get(i);
                for (int j = 0; j < before.length; ++j) {
                    if (old == before[j]) {
                        expressionParsers.add(i, parserInterface);
                        added = true;
                        break;
                    }
                }
            }
            if (!added) {
                expressionParsers.add(parserInterface);
            }
        } else {
            expressionParsers.add(parserInterface);
        }
        registerPluginClass(parserInterface);
    }
    
    /**
     * Levels indexed by level number. With the static block's defaults: 0 ListParser, 1
     * LogicalOrParser, 2 LogicalAndParser, 3 ComparisonParser, 4 AdditiveParser, 5
     * MultiplicativeParser, 6 PrefixParser, 7 PostfixParser, 8 ITermParser.
     */
    private static final ArrayList<Class<? extends IExpressionParser>> expressionParsers
            = new ArrayList<Class<? extends IExpressionParser>>();
    
    /**
     * Returns -1 for a class that is not a level, as ArrayList.indexOf does.
     */
    public static int getExpressionParserLevel(Class<? extends IExpressionParser> parserClass) {
        return expressionParsers.indexOf(parserClass);
    }
    
    /**
     * Only the upper bound is checked here. A negative level, such as -1 from
     * getExpressionParserLevel, fails inside ArrayList.get with IndexOutOfBoundsException instead
     * of a ParserException.
     */
    public static Class<? extends IExpressionParser> getExpressionParser(int level
            , ISourcePosition sourcePosition) throws ParserException {
        if (level >= expressionParsers.size()) {
            throw new ParserException(sourcePosition, ParserException.ERROR_INTERNAL_INCONSISTENCY
                    , "Level " + level + " not defined for expression parsing");
        }
        return expressionParsers.get(level);
    }

    /**
     * The same instance is both the IScannable plugin and the target of registerKeyword, so
     * keywords added later reach the instance filed under IScannable.
     */
    private static final KeywordScanner keywordScanner = new KeywordScanner();
    
    private static final SequenceScanner sequenceScanner = new SequenceScanner();
    
    /**
     * This explicit null runs before the static block below, which then sets the real value.
     * Placing this field after the block would reset it to null.
     */
    static Class<? extends IExpressionParser> singleExpressionStart = null;
    
    static {
        // Static initialisers run in source order, so every static field above is set before this
        // block; moving the block above them would leave the lists and scanners null. Inside the
        // block, each plugin class is registered before its plugins.
        registerPluginClass(IScannable.class);
        // IScannable plugins are appended in this order: keyword, number, string, then sequence
        // scanner.
        registerPlugin(keywordScanner);
        registerKeyword("true", YetiSymbol.TRUE);
        registerKeyword("false", YetiSymbol.FALSE);
        registerKeyword("null", YetiSymbol.NULL);
        registerPlugin(new NumberScanner());
        registerPlugin(new StringScanner());
        registerPlugin(sequenceScanner);
        registerCharacterSequence("(", YetiSymbol.LEFT_PAREN);
        registerCharacterSequence("[", YetiSymbol.LEFT_BRACKET);
        registerCharacterSequence("{", YetiSymbol.LEFT_BRACE);
        registerCharacterSequence("?{", YetiSymbol.LEFT_QUESTION_BRACE);
        registerCharacterSequence(")", YetiSymbol.RIGHT_PAREN);
        registerCharacterSequence("]", YetiSymbol.RIGHT_BRACKET);
        registerCharacterSequence("}", YetiSymbol.RIGHT_BRACE);
        registerCharacterSequence(",", YetiSymbol.COMMA);
        registerCharacterSequence(";", YetiSymbol.SEMICOLON);
        registerCharacterSequence(".", YetiSymbol.PERIOD);
        registerCharacterSequence("=", YetiSymbol.ASSIGN);
        registerCharacterSequence("==", YetiSymbol.EQUALS);
        registerCharacterSequence("=~", YetiSymbol.MATCH);
        registerCharacterSequence("!=", YetiSymbol.NOT_EQUALS);
        registerCharacterSequence("!", YetiSymbol.NOT);
        registerCharacterSequence(">", YetiSymbol.GREATER);
        registerCharacterSequence(">=", YetiSymbol.GREATER_OR_EQUAL);
        registerCharacterSequence("<", YetiSymbol.LESS);
        registerCharacterSequence("<=", YetiSymbol.LESS_OR_EQUAL);
        registerCharacterSequence("||", YetiSymbol.LOGICAL_OR);
        registerCharacterSequence("&&", YetiSymbol.LOGICAL_AND);
        registerCharacterSequence("+", YetiSymbol.PLUS);
        registerCharacterSequence("-", YetiSymbol.MINUS);
        registerCharacterSequence("/", YetiSymbol.SLASH);
        registerCharacterSequence("*", YetiSymbol.STAR);
        registerCharacterSequence("%", YetiSymbol.PERCENT);
        registerPluginClass(IDeclarationParser.class);
        registerPluginClass(IRuleParser.class);
        registerPluginClass(IStatementParser.class);
        registerPluginClass(ICompoundStatementParser.class);
        // Each level must exist before registerPlugin is called for its parser, since
        // registerExpressionType is what registers the plugin class.
        registerExpressionType(ListParser.class);
        registerPlugin(new ListParser());
        registerExpressionType(LogicalOrParser.class);
        registerPlugin(new LogicalOrParser());
        // Set right after LogicalOr's level exists; getSingleExpressionStart resolves it at call
        // time to the level just before it.
        setSingleExpressionStartClass(LogicalOrParser.class);
        registerExpressionType(LogicalAndParser.class);
        registerPlugin(new LogicalAndParser());
        registerExpressionType(ComparisonParser.class);
        registerPlugin(new ComparisonParser());
        registerExpressionType(AdditiveParser.class);
        registerPlugin(new AdditiveParser());
        registerExpressionType(MultiplicativeParser.class);
        registerPlugin(new MultiplicativeParser());
        registerExpressionType(PrefixParser.class);
        registerPlugin(new PrefixParser());
        registerExpressionType(PostfixParser.class);
        registerPlugin(new PostfixParser());
        // The term level is the interface itself, so every parser implementing ITermParser, such
        // as IdentifierParser or LongParser, is filed into this one level's list.
        registerExpressionType(ITermParser.class);
        registerPlugin(new SubexpressionParser());
        registerPlugin(new IdentifierParser());
        registerPlugin(new StringParser());
        registerPlugin(new LongParser());
        registerPlugin(new DoubleParser());
        registerPlugin(new BooleanParser());
        registerPlugin(new NullParser());
        registerPlugin(new RuleParser());
        registerPlugin(new EmptyStatementParser());
        registerPlugin(new CompoundStatementParser());
        registerPlugin(new ExpressionStatementParser());
    }
    
    /**
     * Only stores the class; nothing checks that it is a registered level, and
     * getSingleExpressionStart returns null when it is not.
     */
    public static final void setSingleExpressionStartClass(Class<? extends IExpressionParser> clazz) {
        singleExpressionStart = clazz;
    }
    
    /**
     * Returns the level at index k - 1, just before the start class. Returns null when no class is
     * set, when it is unregistered (k is -1), or when it sits at level 0.
     */
    static Class<? extends IExpressionParser> getSingleExpressionStart() {
        if (singleExpressionStart == null) {
            return null;
        }
        // Looked up on every call, so levels inserted later are reflected. With the defaults,
        // LogicalOrParser sits at index 1, so k is 1 and the result is expressionParsers.get(0),
        // ListParser.class.
        int k = expressionParsers.indexOf(singleExpressionStart);
        if (k > 0) {
            return expressionParsers.get(k - 1);
        }
        return null;
    }
}
