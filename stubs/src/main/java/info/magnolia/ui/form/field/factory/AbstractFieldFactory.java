package info.magnolia.ui.form.field.factory;

import com.vaadin.v7.data.Item;
import com.vaadin.v7.ui.Field;

/**
 * Stand-in for Magnolia's AbstractFieldFactory: builds a form field from its definition for the
 * edited item.
 */
public abstract class AbstractFieldFactory<D, T> {

    protected D definition;
    protected Item item;

    public AbstractFieldFactory(D definition, Item item) {
        this.definition = definition;
        this.item = item;
    }

    public Field<T> createField() {
        return createFieldComponent();
    }

    protected abstract Field<T> createFieldComponent();
}
