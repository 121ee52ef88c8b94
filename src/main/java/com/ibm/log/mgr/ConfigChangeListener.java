package com.ibm.log.mgr;

/**
 * Told by a DataStore when one of its configurations changes.
 */
public interface ConfigChangeListener {

    /**
     * Called when a configuration changes.
     *
     * @param event the event holding the changed configuration
     */
    public void configChange(ConfigChangeEvent event);

}
