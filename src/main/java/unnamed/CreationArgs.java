package unnamed;

/** Arguments handed to a view model initializer when the factory creates the model. */
public class CreationArgs {
}
