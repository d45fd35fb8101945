/*
 * Builds a dialog field for editing a tag's list of page links, where each entry is a child node
 * under a "pageLink" child of the tag node and holds a path and an insert-in-subpages flag.
 * createFieldComponent wraps existing entries as adapter children of the tag item and draws one
 * row per entry, followed by an add button. Each row binds its controls to properties of its entry
 * adapter rather than writing to nodes directly. The add and delete buttons change the layout and
 * the adapter child tree together, so the two must stay in step. New entries are named with the
 * lowest integer that no adapter child and no stored child already uses.
 */
package info.magnolia.marketingtags.app.field.factory;

import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.v7.data.Item;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.ObjectProperty;
import com.vaadin.v7.ui.CustomField;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.TextField;
import com.vaadin.v7.ui.VerticalLayout;

import info.magnolia.i18nsystem.SimpleTranslator;
import info.magnolia.jcr.RuntimeRepositoryException;
import info.magnolia.jcr.util.NodeTypes;
import info.magnolia.jcr.util.NodeUtil;
import info.magnolia.marketingtags.app.field.definition.PageLinkFieldDefinition;
import info.magnolia.objectfactory.ComponentProvider;
import info.magnolia.ui.api.app.AppController;
import info.magnolia.ui.api.app.ChooseDialogCallback;
import info.magnolia.ui.api.context.UiContext;
import info.magnolia.ui.form.field.CheckBoxField;
import info.magnolia.ui.form.field.factory.AbstractFieldFactory;
import info.magnolia.ui.vaadin.integration.NullItem;
import info.magnolia.ui.vaadin.integration.contentconnector.ContentConnector;
import info.magnolia.ui.vaadin.integration.jcr.AbstractJcrNodeAdapter;
import info.magnolia.ui.vaadin.integration.jcr.JcrItemAdapter;
import info.magnolia.ui.vaadin.integration.jcr.JcrNewNodeAdapter;
import info.magnolia.ui.vaadin.integration.jcr.JcrNodeAdapter;

import javax.jcr.Node;
import javax.jcr.RepositoryException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Components factory for pageLink field created in {@link info.magnolia.marketingtags.app.field.definition.PageLinkFieldDefinition}.
 */

public class PageLinkFieldFactory extends AbstractFieldFactory<PageLinkFieldDefinition, Object> {

    private static final Logger log = LoggerFactory.getLogger(PageLinkFieldFactory.class);

    public static final String PAGE_LINK_NODE_NAME = "pageLink";
    /**
     * Names of the two properties on each entry item; rows default them to false and "/" when an
     * entry lacks them.
     */
    public static final String INSERT_IN_SUBPAGES_PROPERTY_NAME = "insertInSubPages";
    public static final String PATH_PROPERTY_NAME = "path";

    private final AppController appController;
    private final UiContext uiContext;
    private final SimpleTranslator i18n;
    private final ContentConnector contentConnector;

    public PageLinkFieldFactory(PageLinkFieldDefinition definition, AppController appController, Item relatedFieldItem, UiContext uiContext, SimpleTranslator i18n, ComponentProvider componentProvider) {
        super(definition, relatedFieldItem);
        this.appController = appController;
        this.uiContext = uiContext;
        this.i18n = i18n;
        // Looked up from the component provider rather than injected, and used only to turn the
        // chooser's returned value back into an item.
        this.contentConnector = componentProvider.getComponent(ContentConnector.class);
    }

    @Override
    protected Field<Object> createFieldComponent() {
        final VerticalLayout layout = new VerticalLayout();
        layout.setSpacing(true);
        try {
            // The cast assumes the field is always placed on a node item, and fails with
            // ClassCastException otherwise.
            final JcrNodeAdapter tagItem = (JcrNodeAdapter) item;
            final VerticalLayout pageLinkLayout = new VerticalLayout();
            // A new tag has no stored node to read, so existing entries are loaded only for tags
            // that already exist.
            if (!(tagItem instanceof JcrNewNodeAdapter)) {
                Node tagNode = tagItem.getJcrItem();
                if (tagNode.hasNode(PAGE_LINK_NODE_NAME)) {
                    Node pageLinkNode = tagNode.getNode(PAGE_LINK_NODE_NAME);
                    AbstractJcrNodeAdapter pageLinkItem = new JcrNodeAdapter(pageLinkNode);
                    // Registering the pageLink adapter here lets getOrAddPageLinkItem find it
                    // later instead of creating a second one.
                    tagItem.addChild(pageLinkItem);
                    // Each stored child becomes both an adapter child and a row, in the order the
                    // repository returns them.
                    for (Node entryNode : NodeUtil.getNodes(pageLinkNode)) {
                        AbstractJcrNodeAdapter entryItem = new JcrNodeAdapter(entryNode);
                        pageLinkItem.addChild(entryItem);
                        Component pageLinkRow = createPageLinkRow(pageLinkLayout, entryItem);
                        pageLinkLayout.addComponent(pageLinkRow);
                    }
                }
            }
            HorizontalLayout buttons = new HorizontalLayout();
            Button addButton = new Button(i18n.translate(definition.getButtonAddLabel()));
            addButton.addClickListener(new Button.ClickListener() {
                @Override
                public void buttonClick(Button.ClickEvent event) {
                    try {
                        // Going through getOrAddPageLinkItem means the pageLink container is
                        // created only once, however many times the button is clicked.
                        AbstractJcrNodeAdapter pageLinkItem = getOrAddPageLinkItem(tagItem, PAGE_LINK_NODE_NAME);
                        JcrNewNodeAdapter newItem = addPageLinkEntryItem(pageLinkItem);

                        Component pageLinkRow = createPageLinkRow(pageLinkLayout, newItem);
                        // The button row is always the last component, so count minus one puts the
                        // new row just above it; with two rows plus buttons (count 3), the new row
                        // goes at index 2.
                        pageLinkLayout.addComponent(pageLinkRow, pageLinkLayout.getComponentCount() - 1);
                    } catch (RepositoryException e) {
                        // The click listener cannot throw the checked exception, so it is wrapped.
                        throw new RuntimeRepositoryException(e);
                    }
                }
            });
            buttons.addComponent(addButton);
            pageLinkLayout.addComponent(buttons);
            layout.addComponent(pageLinkLayout);
        } catch (RepositoryException e) {
            throw new RuntimeRepositoryException(e);
        }
        // The field's own value is never set here; the edited data lives in the adapter children
        // of the tag item.
        return new CustomField<Object>() {

            @Override
            protected Component initContent() {
                return layout;
            }

            @Override
            public Class<?> getType() {
                return Object.class;
            }
        };
    }

    /**
     * Builds one row of checkbox, path field, choose button and delete button, all bound to the
     * given entry adapter; parentContainer is kept so the delete button can remove the row.
     */
    private Component createPageLinkRow(final AbstractOrderedLayout parentContainer, final AbstractJcrNodeAdapter pageLinkItem) {


        //page which is selected by matcher
        final HorizontalLayout pageLayout = new HorizontalLayout();
        pageLayout.setSpacing(true);

        //checkbox to include sub pages
        CheckBoxField insertInSubPagesCheckBox = new CheckBoxField();
        insertInSubPagesCheckBox.setCheckBoxCaption(i18n.translate(definition.getCheckBoxInsertInSubPagesLabel()));
        // This is null for a new entry or for a stored entry that lacks the property.
        Property showInSubPagesProperty = pageLinkItem.getItemProperty(INSERT_IN_SUBPAGES_PROPERTY_NAME);

        // Create new property if it is new node
        if (showInSubPagesProperty == null) {
            showInSubPagesProperty = new ObjectProperty(false, Boolean.class);
            // Adding the property to the item lets the checkbox bind to something the item holds,
            // rather than to a loose value.
            pageLinkItem.addItemProperty(INSERT_IN_SUBPAGES_PROPERTY_NAME, showInSubPagesProperty);
        }
        insertInSubPagesCheckBox.setPropertyDataSource(showInSubPagesProperty);
        pageLayout.addComponent(insertInSubPagesCheckBox);

        //path to be filtered by matcher
        final TextField path = new TextField();
        path.setWidth("270px");
        Property pathProperty = pageLinkItem.getItemProperty(PATH_PROPERTY_NAME);
        // Create new property if it is new node
        if (pathProperty == null) {
            // New entries start at the root path "/".
            pathProperty = new ObjectProperty("/", String.class);
            pageLinkItem.addItemProperty(PATH_PROPERTY_NAME, pathProperty);
        }

        path.setPropertyDataSource(pathProperty);
        pageLayout.addComponent(path);


        Button chooseButton = new Button(i18n.translate(definition.getButtonSelectLabel()));
        // The button is disabled while its click is handled, which blocks repeat clicks.
        chooseButton.setDisableOnClick(true);
        chooseButton.addClickListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                openChooseDialog(path);
                // It is re-enabled as soon as the dialog has been requested, without waiting for a
                // choice or a cancel.
                event.getButton().setEnabled(true);
            }

            private void openChooseDialog(final TextField field) {
                // The chooser opens in the app named by the definition, and the current text of
                // the path field is passed as the initial value.
                appController.openChooseDialog(definition.getAppName(), uiContext, field.getValue(), new ChooseDialogCallback() {
                    @Override
                    public void onItemChosen(String actionName, Object chosenValue) {
                        // We need to convert what type of value is in the field to the identifier type
                        Item chosenItem = contentConnector.getItem(chosenValue);
                        String newValue = null;
                        // A null item or a NullItem leaves newValue null.
                        if (chosenItem != null && !(chosenItem instanceof NullItem)) {
                            javax.jcr.Item jcrItem = ((JcrItemAdapter) chosenItem).getJcrItem();
                            // A chosen property rather than a node also leaves newValue null.
                            if (jcrItem.isNode()) {
                                final Node selected = (Node) jcrItem;
                                try {
                                    newValue = selected.getPath();
                                } catch (RepositoryException e) {
                                    // When the path cannot be read, the error is logged and
                                    // newValue stays null.
                                    log.error("Not able to access the configured property. Value will not be set.", e);
                                }
                            }
                        }
                        // Runs on every choice, so a null, non-node or failed choice sets the
                        // field to null instead of leaving the old path.
                        field.setValue(newValue);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        pageLayout.addComponent(chooseButton);



        Button deleteButton = new Button();
        // HTML content is enabled so the span renders as an icon; the translated label goes into
        // the tooltip instead.
        deleteButton.setHtmlContentAllowed(true);
        deleteButton.setCaption("<span class=\"icon-trash\"></span>");
        deleteButton.addStyleName("inline");
        deleteButton.setDescription(i18n.translate(definition.getButtonDeleteLabel()));
        deleteButton.addClickListener(new Button.ClickListener() {
            @Override
            public void buttonClick(Button.ClickEvent event) {
                // Removes both the row and the entry adapter from its parent, keeping the layout
                // and the adapter tree in step; getParent works because both creation paths add
                // the entry as a child.
                parentContainer.removeComponent(pageLayout);
                pageLinkItem.getParent().removeChild(pageLinkItem);
            }
        });
        pageLayout.addComponent(deleteButton);

        return pageLayout;
    }

    /**
     * Returns the pageLink adapter already registered on the tag item. If none is registered, it
     * wraps the stored node when the tag exists and has one, and otherwise creates a new
     * ContentNode adapter under the tag node. Whichever adapter is made is registered as a child,
     * so later calls return the same one.
     */
    private AbstractJcrNodeAdapter getOrAddPageLinkItem(JcrNodeAdapter tagItem, String pageLinkName) throws RepositoryException {
        AbstractJcrNodeAdapter pageLinkItem = tagItem.getChild(pageLinkName);
        if (pageLinkItem == null) {
            Node tagNode  = tagItem.getJcrItem();
            if((!(tagItem instanceof JcrNewNodeAdapter) && tagNode.hasNode(pageLinkName))) {
                Node pageLinkNode = tagNode.getNode(pageLinkName);
                pageLinkItem = new JcrNodeAdapter(pageLinkNode);
                tagItem.addChild(pageLinkItem);
            } else {
                // For both new and existing tags, tagItem.getJcrItem() is passed as the parent of
                // the new adapter.
                pageLinkItem = new JcrNewNodeAdapter(tagNode, NodeTypes.ContentNode.NAME);
                pageLinkItem.setNodeName(pageLinkName);
                tagItem.addChild(pageLinkItem);
            }
        }
        return pageLinkItem;
    }

    /**
     * Creates a new ContentNode entry under the pageLink item with a name free among its existing
     * children, and registers it so it is found by later name checks and by the delete button.
     */
    private JcrNewNodeAdapter addPageLinkEntryItem(AbstractJcrNodeAdapter pageLinkItem) throws RepositoryException {
        JcrNewNodeAdapter newItem = new JcrNewNodeAdapter(pageLinkItem.getJcrItem(), NodeTypes.ContentNode.NAME);
        newItem.setNodeName(getUniqueNodeNameForChild(pageLinkItem));
        pageLinkItem.addChild(newItem);
        return newItem;
    }

    /**
     * Generate a unique name for the new node which is not used by other children of super node.
     *
     * @param parentItem
     *            the fieldgroup which the field is belongs to.
     * @return the unique node name for the new node
     * @throws RepositoryException
     */
    public String getUniqueNodeNameForChild(AbstractJcrNodeAdapter parentItem) throws RepositoryException {
        // Counts up from 0 and returns the first name that is neither an adapter child nor a
        // stored child. For example, with adapter child "0" and stored children "1" and "2", it
        // tries 0 (adapter), 1 (stored), 2 (stored) and returns "3". Names of stored entries
        // removed only from the adapter are still skipped.
        Node parentNode = null;
        // A new parent has no stored children to check, so only adapter children are tested for
        // it.
        if(!(parentItem instanceof JcrNewNodeAdapter)) {
            parentNode = parentItem.getJcrItem();
        }

        int newNodeName = 0;
        while (true) {
            if (parentItem.getChild(String.valueOf(newNodeName)) != null) {
                newNodeName = newNodeName + 1;
                continue;
            }
            if(parentNode != null) {
                if(parentNode.hasNode(String.valueOf(newNodeName))) {
                    newNodeName = newNodeName + 1;
                    continue;
                }
            }
            break;
        }

        return String.valueOf(newNodeName);
    }
}
