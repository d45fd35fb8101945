package info.magnolia.marketingtags.app.field.definition;

import info.magnolia.ui.form.field.definition.ConfiguredFieldDefinition;

/**
 * Definition of the page links field: the chooser app and the message keys of its labels.
 */
public class PageLinkFieldDefinition extends ConfiguredFieldDefinition {

    public String getAppName() {
        return "pages";
    }

    public String getButtonAddLabel() {
        return "marketing-tags.pageLink.add";
    }

    public String getButtonSelectLabel() {
        return "marketing-tags.pageLink.select";
    }

    public String getButtonDeleteLabel() {
        return "marketing-tags.pageLink.delete";
    }

    public String getCheckBoxInsertInSubPagesLabel() {
        return "marketing-tags.pageLink.insertInSubPages";
    }
}
