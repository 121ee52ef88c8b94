package com.ibm.log;

import java.util.Properties;

/**
 * A named part of the logging system that is configured from properties.
 */
public interface LogComponent {

    /**
     * Returns the name of this component.
     *
     * @return the name
     */
    public String getName();

    /**
     * Sets the configuration properties of this component.
     *
     * @param props the properties
     */
    public void setConfig(Properties props);

}
