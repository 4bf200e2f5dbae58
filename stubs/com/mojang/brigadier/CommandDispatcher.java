// Stand-in for Brigadier's CommandDispatcher: parses a typed line word by word over the registered nodes and
// runs the command of the node it reaches.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        CommandContextBuilder<S> context = new CommandContextBuilder<>(source);
        // Brigadier's own parse does not drop a leading slash; the game strips it before
        // dispatching, which this stub does itself.
        String line = command.startsWith("/") ? command.substring(1) : command;
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> reached = null;
        try {
            // Each whitespace-separated word must fill exactly one node, so no argument can span
            // several words or a quoted string, unlike Brigadier's argument types, which read from
            // a shared StringReader.
            for (String word : line.trim().split("\\s+")) {
                reached = child(children, word, source, context);
                children = reached.getArguments();
            }
        } catch (CommandSyntaxException e) {
            return new ParseResults<>(context, reader, e);
        }
        context.withCommand(reached == null ? null : reached.getCommand());
        return new ParseResults<>(context, reader, null);
    }

    private ArgumentBuilder<S, ?> child(List<ArgumentBuilder<S, ?>> children, String word, S source,
                                        CommandContextBuilder<S> context) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)
                    && child.getRequirement().test(source)) {
                return child;
            }
        }
        CommandSyntaxException failure = new CommandSyntaxException(UNKNOWN);
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument && child.getRequirement().test(source)) {
                try {
                    context.withArgument(argument.getName(), argument.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    failure = e;
                }
            }
        }
        throw failure;
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getError() != null) {
            throw parse.getError();
        }
        if (parse.getContext().getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return parse.getContext().getCommand().run(parse.getContext().build());
    }
}
