/*
 * Evaluates arithmetic operator commands. The constructor fills the inherited supportedCommands
 * set. evaluate maps the name to a command, checks the argument count, resolves each argument
 * through the scope and builds the result. Addition becomes text concatenation when either side is
 * text-like; the other operators work on numbers. Any name with no case here goes to the base
 * class's unknown-name handling.
 */
package unnamed;

import java.util.List;

/**
 * Handles arithmetic operations.
 */
public final class ArithmeticFunction extends FunctionHandler {
	protected ArithmeticFunction() {
		super();
		supportedCommands.add(OperatorCommand.ADD);
		supportedCommands.add(OperatorCommand.DIVIDE);
		supportedCommands.add(OperatorCommand.MODULUS);
		supportedCommands.add(OperatorCommand.MULTIPLY);
		supportedCommands.add(OperatorCommand.NEGATE);
		supportedCommands.add(OperatorCommand.POST_DECREMENT);
		supportedCommands.add(OperatorCommand.POST_INCREMENT);
		supportedCommands.add(OperatorCommand.PRE_DECREMENT);
		supportedCommands.add(OperatorCommand.PRE_INCREMENT);
		supportedCommands.add(OperatorCommand.SUBTRACT);
	}

	@Override
	public final Value evaluate(String name, Scope scope, List<Value> args) {
		switch(ArgChecks.toCommand(name)) {
			case ADD: {
				ArgChecks.requireArgCount(OperatorCommand.ADD, 2, args);
				Value left = scope.resolve(args.get(0));
				Value right = scope.resolve(args.get(1));
				// The sum is numeric only when neither side is a StringLikeValue or a TextValue.
				// For example, 2 and 3 give NumberValue 5, while a TextValue on either side falls
				// through to concatenation.
				if(!(left instanceof StringLikeValue) && !(left instanceof TextValue) && (!(right instanceof StringLikeValue))) {
					if(!(right instanceof TextValue)) {
						return new NumberValue(left.toNumber() + right.toNumber());
					}
				}

				return new TextValue(left.toText() + right.toText());
			}
			case DIVIDE: {
				ArgChecks.requireArgCount(OperatorCommand.DIVIDE, 2, args);
				return new NumberValue(scope.resolve(args.get(0)).toNumber() / scope.resolve(args.get(1)).toNumber());
			}
			case MODULUS: {
				ArgChecks.requireArgCount(OperatorCommand.MODULUS, 2, args);
				return new NumberValue(scope.resolve(args.get(0)).toNumber() % scope.resolve(args.get(1)).toNumber());
			}
			case MULTIPLY: {
				ArgChecks.requireArgCount(OperatorCommand.MULTIPLY, 2, args);
				return new NumberValue(scope.resolve(args.get(0)).toNumber() * scope.resolve(args.get(1)).toNumber());
			}
			case NEGATE: {
				ArgChecks.requireArgCount(OperatorCommand.NEGATE, 1, args);
				return new NumberValue(scope.resolve(args.get(0)).toNumber() * -1.);
			}
			case POST_DECREMENT:
			case POST_INCREMENT: {
				// Two commands share this branch, so the count check is keyed by the raw name.
				// Both arguments are resolved in order, and the value returned is the first one's
				// resolved value.
				ArgChecks.requireArgCountByName(name, 2, args);
				Value operand = scope.resolve(args.get(0));
				scope.resolve(args.get(1));
				return operand;
			}
			case PRE_DECREMENT:
			case PRE_INCREMENT: {
				ArgChecks.requireArgCountByName(name, 1, args);
				return scope.resolve(args.get(0));
			}
			case SUBTRACT: {
				ArgChecks.requireArgCount(OperatorCommand.SUBTRACT, 2, args);
				Value left = scope.resolve(args.get(0));
				Value right = scope.resolve(args.get(1));
				// Subtraction adds the negated right side: 7 and 2 give 7 + (2 * -1) = 5.
				return new NumberValue(left.toNumber() + new NumberValue(right.toNumber() * -1.).toNumber());
			}
		}

		return super.handleUnknown(name);
	}
}
