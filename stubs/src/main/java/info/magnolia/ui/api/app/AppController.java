package info.magnolia.ui.api.app;

import info.magnolia.ui.api.context.UiContext;

/**
 * Stand-in for Magnolia's AppController, handed in by the host: opens an app's chooser dialog.
 */
public interface AppController {

    void openChooseDialog(String appName, UiContext uiContext, String selectedId, ChooseDialogCallback callback);
}
