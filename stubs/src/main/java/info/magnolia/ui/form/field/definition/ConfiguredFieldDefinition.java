package info.magnolia.ui.form.field.definition;

/**
 * Stand-in for Magnolia's ConfiguredFieldDefinition: the base of a form field's definition.
 */
public class ConfiguredFieldDefinition {
}
