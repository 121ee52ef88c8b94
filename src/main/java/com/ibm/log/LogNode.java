package com.ibm.log;

import com.ibm.log.util.LogUtil;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

	/**
	 * Holds a name and a description common to log components. Every String field starts as "" and
	 * the setters reject null, so getters never return null.
	 */
	public abstract class LogNode implements Cloneable, LogComponent
	{
		private static final String CR = "(C) Copyright IBM Corp. 2001.";

		private String description = "";
		private String descriptionFile = "";
		private String descriptionKey = "";
		private String name = "";

		/**
		* Constructs a LogNode.
		*/
		public LogNode()
		{
			super();
		}

		/**
		 * Constructs a LogNode with the name set to name.
		 * @param name The name of the LogNode
		 */
		public LogNode(String name)
		{
			// Goes through setName so a null name is reported and the name stays "".
			setName(name);
		}


		/**
		 * Returns a clone of this LogNode.
		 * @return Object an Object that represents the cloned LogNode
		 */
		public synchronized Object clone()
		{
			try
			{
				// Shallow copy: the String fields are shared, which is harmless since Strings
				// cannot change.
				return super.clone();
			}
			catch (CloneNotSupportedException e)
			{
				// Cannot happen because this class implements Cloneable; the unchecked error keeps
				// clone free of a throws clause.
				throw new InternalError();
			}
		}

		/**
		 * Obtains the properties of this LogNode.
		 * @return properties this LogNode's properties
		 */
		public Properties getConfig()
		{
			Properties props = new Properties();

			// Fields still at their "" default are left out, so setConfig on the result leaves
			// them untouched.
			if (!getName().equals(""))
			{
				props.put("name", getName());
			}

			if (!getDescription().equals(""))
			{
				props.put("description", getDescription());
			}
	
			if (!getDescriptionFile().equals(""))
			{
				props.put("descriptionFile", getDescriptionFile());
			}

			if (!getDescriptionKey().equals(""))
			{
				props.put("descriptionKey", getDescriptionKey());
			}

			// Always written, so a saved configuration records which class it came from.
			props.put("className", getClass().getName());

			return props;
		}

		/**
		 * Sets the properties of this LogNode.
		 * @param props Sets the property of this LogNode
		 * @see Properties
		 */
		public void setConfig(Properties props)
		{
			// Keys missing from props leave the current values as they are; a key with an empty
			// value sets the field to "".
			String prop;

			if ((prop = props.getProperty("name")) != null)
			{
				setName(prop);
			}

			if ((prop = props.getProperty("description")) != null)
			{
				setDescription(prop);
			}

			if ((prop = props.getProperty("descriptionFile")) != null)
			{
				setDescriptionFile(prop);
			}

			if ((prop = props.getProperty("descriptionKey")) != null)
			{
				setDescriptionKey(prop);
			}
		}

		/**
		 * Obtains the name of this LogNode.
		 * @return String a String equivalent to the name of this LogNode
		 */
		public String getName()
		{
			return name;
		}

		/**
		 * Sets the name of this LogNode.
		 * @param name String the name of this LogNode
		 */
		public void setName(String name)
		{
			if (name != null)
			{
				this.name = name;
			}
			else
			{
				String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".setName");
				LogUtil.errorMsg(msg);
			}
		}

		/**
		 * Obtains this LogNode's description.
		 * @return String the String value representation of this LogNode's
		 * description
		 */
		public String getDescription()
		{
			return getDescription(null);
		}

		/**
		 * Obtains this LogNode's description for the provided Locale.
		 * @param locale the Locale for this LogNode
		 * @return String the String value representation of this LogNode's
		 * description
		 */
		public String getDescription(Locale locale)
		{
			String desc = description;

			if (locale == null)
			{
				// A null locale means the JVM default locale.
				locale = Locale.getDefault();
			}
		
			// The fields are never null, so this lookup is always tried; with an empty file name
			// getBundle fails and the plain description is returned.
			if (getDescriptionFile() != null && getDescriptionKey() != null)
			{
				try
				{
					String descFile = getDescriptionFile();
					// When no class loader is found, the single-argument overload uses the default
					// lookup.
					ClassLoader cl = LogUtil.getClassLoaderForResource(descFile);
					ResourceBundle msgBundle;
				
					/** 
					* get the bundle 
					*/
					if (cl == null)
					{
						msgBundle = ResourceBundle.getBundle(descFile, locale);
					}
					else
					{
						msgBundle = ResourceBundle.getBundle(descFile, locale, cl);
					}
				
					// A bundle entry, when found, takes precedence over the text set by
					// setDescription.
					desc = msgBundle.getString(getDescriptionKey());
				}
				/** 
				* message file or key isn't found 
				*/
				catch (MissingResourceException e)
				{
				}
			}

			return desc;
		}

		/**
		 * Sets the description of this LogNode.
		 * @param desc the String value representation of the description for
		 * this LogNode
		 */
		public void setDescription(String desc)
		{
			if (desc != null)
			{
				description = desc;
			}
			else
			{
				String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".setDescription");
				LogUtil.errorMsg(msg);
			}
		}

		/**
		 * Sets the description key and description file of this LogNode.
		 * @param key the key to the description
		 * @param file the filename of the text being used as the description for
		 * this LogNode
		 */
		public void setDescription(String key, String file)
		{
			if (key == null || file == null)
			{
				// On a null argument neither field is changed, so key and file are never half
				// updated.
				String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".set");
				LogUtil.errorMsg(msg);
			}
			else
			{
				setDescriptionKey(key);
				setDescriptionFile(file);
			}
		}

		/**
		 * Obtains this LogNode's description file.
		 * @return String this value representation of this LogNode's
		 * description file
		 */
		public String getDescriptionFile()
		{
			return descriptionFile;
		}

		/**
		 * Sets this LogNode's description file.
		 * @param descFile the file containing the description for this LogNode
		 */
		public void setDescriptionFile(String descFile)
		{
			if (descFile != null)
			{
				descriptionFile = descFile;
			}
			else
			{
				String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".setDescriptionFile");
				LogUtil.errorMsg(msg);
			}
		}

		/**
		 * Obtains this LogNode's description key.
		 * @return String the String value representation of this LogNode's
		 * description key
		 */
		public String getDescriptionKey()
		{
			return descriptionKey;
		}

		/**
		 * Sets this LogNode's description key.
		 * @param descKey The key to this LogNode's description
		 */
		public void setDescriptionKey(String descKey)
		{
			if (descKey != null)
			{
				descriptionKey = descKey;
			}
			else
			{
				String msg = LogUtil.getLogMsg("ERR_NULL_PARM", getClass().getName() + ".setDescriptionKey");
				LogUtil.errorMsg(msg);
			}
		}
		
		/**
		 * Obtains the string representation of this LogNode.
		 * @return String the string representation of the LogNode
		 */
		public String toString()
		{
			String name = getName();
			
			if (name.equals(""))
			{
				name = "(none)";
			}
			
			return "name=" + name + ", class=" + getClass().getName();
		}
	}
