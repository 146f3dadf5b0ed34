package com.zaldatec.whatsappstatus.utils.helpers;

/**
 * Handed to FullScreenStatusAdapter by the activity that shows it; the adapter calls nothing on it.
 */
public interface ActionHandler {
}
