package info.magnolia.ui.api.app;

/**
 * Stand-in for Magnolia's ChooseDialogCallback: told what a chooser dialog chose.
 */
public interface ChooseDialogCallback {

    void onItemChosen(String actionName, Object chosenValue);

    void onCancel();
}
