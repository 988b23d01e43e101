package unnamed;

/**
 * Base of the models made of boxes.
 */
public abstract class ModelBase {
}
