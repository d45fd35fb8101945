package info.magnolia.ui.form.field;

import com.vaadin.v7.ui.CheckBox;

/**
 * Stand-in for Magnolia's CheckBoxField: a check box with a caption of its own.
 */
public class CheckBoxField extends CheckBox {

    public void setCheckBoxCaption(String caption) {
        setCaption(caption);
    }
}
