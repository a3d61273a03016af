// Stand-in for Brigadier's ParsedArgument: the value read for one argument, with where it was read.
package com.mojang.brigadier.context;

public class ParsedArgument<S, T> {
    private final int start;
    private final int end;
    private final T result;

    public ParsedArgument(int start, int end, T result) {
        this.start = start;
        this.end = end;
        this.result = result;
    }

    public T getResult() { return result; }
}
