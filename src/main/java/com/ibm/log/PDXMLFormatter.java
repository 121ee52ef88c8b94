package com.ibm.log;

import java.util.Properties;

/**
 * Formats log events to produce a XML-format log file.
 */
public class PDXMLFormatter extends Formatter
{
	private static final String CR = "(C) Copyright Acme Software 2001.";
	
    /**
     * Serial version UID.
     */
    static final long serialVersionUID = 1448798864185043580L;

    /**
     * A flag set true makes its element shared: written once after a header instead of inside
     * every event. All are false by default.
     */
    private boolean singleComponent = false;
    private boolean singleProductId = false;
    private boolean singleProductInstance = false;
    private boolean singleServer = false;
    /**
     * True until the shared elements have been written; getHeader sets it back.
     */
    private boolean isFirstRecord = true;
    /**
     * Bounds of a parsed message ID, counting its trailing severity letter.
     */
    private static final int MIN_MSG_ID_LEN = 8;
    private static final int MAX_MSG_ID_LEN = 10;
    private static final String timeZone  = java.util.TimeZone.getDefault().
                                                   getDisplayName(false,
                                                                  java.util.TimeZone.SHORT);

	public PDXMLFormatter() 
	{
		super();
	}

	public PDXMLFormatter(String name)
	{
		super(name);
	}

	/**
	 * Returns the configuration information.
	 * 
	 * @return The configuration information.
	 */
	public Properties getConfig()
	{
		Properties props = super.getConfig();
		props.put("singleComponent", new Boolean(singleComponent).toString());
		props.put("singleProductId", new Boolean(singleProductId).toString());
		props.put("singleProductInstance", new Boolean(singleProductInstance).toString());
		props.put("singleServer", new Boolean(singleServer).toString());
		return(props);
	}

	/**
	 * Sets the configuration information.
	 * 
	 * @param props the configuration information.
	 */
	public void setConfig(Properties props)
	{
		super.setConfig(props);
		String prop = null;
		if ((prop = props.getProperty("singleComponent")) != null)
			setSingleComponent((new Boolean(prop)).booleanValue());
		if ((prop = props.getProperty("singleProductId")) != null)
			setSingleProductId((new Boolean(prop)).booleanValue());
		if ((prop = props.getProperty("singleProductInstance")) != null)
			setSingleProductInstance((new Boolean(prop)).booleanValue());
		if ((prop = props.getProperty("singleServer")) != null)
			setSingleServer((new Boolean(prop)).booleanValue());
	}

	public boolean isSingleComponent()
	{
		return singleComponent;
	}

	public void setSingleComponent(boolean set)
	{
		singleComponent = set;
	}

	public boolean isSingleProductId()
	{
		return singleProductId;
	}

	public void setSingleProductId(boolean set)
	{
		singleProductId = set;
	}

	public boolean isSingleProductInstance()
	{
		return singleProductInstance;
	}

	public void setSingleProductInstance(boolean set)
	{
		singleProductInstance = set;
	}

	public boolean isSingleServer()
	{
		return singleServer;
	}

	/**
	 * Indicates if a single server entry for the logging process will
	 * contain all log events handled by the formatter in an invocation
	 * of the logging process. <code>false</code> by default.
	 * 
	 * @param set indicates if a single server entry is used.
	 */
	public void setSingleServer(boolean set)
	{
		singleServer = set;
	}

  public String format(LogEvent logEvent)
  {
    StringBuffer bfr = new StringBuffer(256);
    if (isFirstRecord) {
        // Elements whose single flag is set are written once, ahead of the first event's element,
        // and again after each getHeader call.
        getProductInfo(bfr, logEvent, singleComponent, singleProductId,
                       singleProductInstance, singleServer);
        isFirstRecord = false;
    }

    String msgFile = logEvent.getMessageFile();
    String logText = getMessage(logEvent);
    String messageId = null;
    Level level = logEvent.getLevel();

    // Whether a message file is set decides Message versus Trace; the same test at the Source
    // block and at the closing tag must stay in step so the tags match.
    if (msgFile != null) {
      bfr.append("<Message Id=\"");
      messageId = logEvent.getMessageId();
      // An empty ID is what cacheMessageId stores when none was found, so it becomes "None"
      // without parsing the text again. Only a missing ID is parsed from the formatted text.
      if (messageId == null)
      {
        messageId = getMessageId(logText);
        if (messageId == null)
        {
          messageId = "None";
        }
      }
      else if (messageId.length() == 0)
      {
        messageId = "None";
      }
      bfr.append(messageId);
      // No Severity attribute is written when the event has no level.
      if (level != null) {
        bfr.append("\" Severity=\"");
        bfr.append(getLevel(level.getValue()));
      }
      bfr.append("\">");
      bfr.append("\n");
    }
    else if (level != null) {
        bfr.append("<Trace Level=\"");
        bfr.append(getLevel(level.getValue()));
        bfr.append("\">");
        bfr.append("\n");
    }
    else {
        bfr.append("<Trace>");
        bfr.append("\n");
    }

    // the raw timestamp goes into the attribute, the formatted date and time
    // into the element content
    long timeStamp = logEvent.getTimeStamp();
    bfr.append(" <Time Millis=\"");
    bfr.append(timeStamp);
    bfr.append("\">");
    bfr.append(" ");
    bfr.append(getDate(timeStamp));
    bfr.append(" ");                // separating space required
    bfr.append(getTime(timeStamp));
    bfr.append("</Time>\n");

    // Each event carries the elements not set single, so each of Server, ProductId, Component and
    // ProductInstance appears either once per header or in every event, never both.
    getProductInfo(bfr, logEvent, !singleComponent, !singleProductId, !singleProductInstance, !singleServer);
    bfr.append(" <LogText><![CDATA[");
    bfr.append(logText);
    bfr.append("]]></LogText>\n");

    // see if there are also any key/value attributes
    java.util.Iterator kvIterator = logEvent.getKeysAndValues();
    // A null iterator omits LogAttribs, while an empty one still writes an empty element. Entries
    // must be Map.Entry.
    if (kvIterator != null) {
        bfr.append(" <LogAttribs>");
        while (kvIterator.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry)kvIterator.next();
            bfr.append(" <Key>");
            bfr.append(entry.getKey());
            bfr.append("</Key>");
            bfr.append(" <Value>");
            bfr.append(entry.getValue());
            bfr.append("</Value>\n");
        }
        bfr.append(" </LogAttribs>\n");
    }

    if (msgFile != null) {
        getSource(bfr, logEvent);
        getTranslationInfo(bfr, logEvent, msgFile);
    }
    else {
        // A Trace always gets a Source element, with "None" placeholders when the logging class is
        // unknown; a Message gets one only when the class is known.
        if (!getSource(bfr, logEvent))
        {
          bfr.append(" <Source FileName=\"None\" Method=\"None\"/>");
        }
        bfr.append(" <Thread>");
        bfr.append(logEvent.getThreadName());
        bfr.append("</Thread>\n");
        String stackTrace = logEvent.getStackTrace();
        if (stackTrace != null) {
            bfr.append(" <Exception><![CDATA[");
            bfr.append(stackTrace);
            bfr.append("]]></Exception>\n");
        }
    }

    if (logEvent.getCorrelationId() != null) {
        bfr.append(" <CorrelationId>");
        bfr.append(logEvent.getCorrelationId());
        bfr.append("</CorrelationId>\n");
    }

    if (logEvent.getClient() != null) {
        bfr.append(" <Principal>");
        bfr.append(logEvent.getClient());
        bfr.append("</Principal>\n");
    }

    if (msgFile != null) { // close Message element.
        bfr.append("</Message>\n");
    }
    else {
        bfr.append("</Trace>\n");
    }

    return (bfr.toString());
  }
	
  /**
   * Each element is written only when its flag is set and the event value is not null, in the
   * order Server, ProductId, Component, ProductInstance.
   */
  private void getProductInfo(StringBuffer bfr,
                              LogEvent logEvent,
                              boolean showComponentElement,
                              boolean showProductIdElement,
                              boolean showProductInstanceElement,
                              boolean showServerElement)
  {
    if (showServerElement) {
        if (logEvent.getServer() != null) {
            bfr.append(" <Server Format=\"");
            bfr.append(logEvent.getServerFormat());
            bfr.append("\">");
            bfr.append(logEvent.getServer());
            bfr.append("</Server>\n");
        }
    }
    // don't emit elements if showXY==false.
    if (showProductIdElement) {
        if (logEvent.getProduct() != null) {
            bfr.append(" <ProductId>");
            bfr.append(logEvent.getProduct());
            bfr.append("</ProductId>\n");
        }
    }
    if (showComponentElement) {
        if (logEvent.getComponent() != null) {
            bfr.append(" <Component>");
            bfr.append(logEvent.getComponent());
            bfr.append("</Component>\n");
        }
    }
    if (showProductInstanceElement) {
        if (logEvent.getProductInstance() != null) {
            bfr.append(" <ProductInstance>");
            bfr.append(logEvent.getProductInstance());
            bfr.append("</ProductInstance>\n");
        }
    }
    // Setting this to false prevents re-emitting the shared
    // Product, Component and ProductInstance elements with every event.
    isFirstRecord = false;
  }

	private void getTranslationInfo(StringBuffer bfr, LogEvent logEvent, String msgFile)
	{
    bfr.append(" <TranslationInfo Type=\"JAVA\"");
    bfr.append(" Catalog=\"");
    bfr.append(msgFile);
    bfr.append("\" MsgKey=\"");
    bfr.append(logEvent.getMessageKey());
    bfr.append("\">");
    // One Param per insert, in order; every insert must be non-null since toString is called on
    // it.
    Object[] inserts = logEvent.getInserts();
    if (inserts != null) {
        for (int i = 0; i < inserts.length; i++) {
            bfr.append("<Param><![CDATA[");
            bfr.append(inserts[i].toString());
            bfr.append("]]></Param>");
        }
    }
    bfr.append("</TranslationInfo>\n");
  }

  /**
   * Writes nothing and returns false when the logging class is null; a null method is written as
   * the text "null".
   */
  private boolean getSource(StringBuffer bfr, LogEvent logEvent)
  {
    boolean hasSource = true;
    if (logEvent.getLoggingClass() != null) {
        bfr.append(" <Source FileName=\"");
        bfr.append(logEvent.getLoggingClass());
        bfr.append("\" Method=\"");
        bfr.append(logEvent.getLoggingMethod());
        bfr.append("\"/>\n");
    }
    else
    {
      hasSource = false;
    }
    return(hasSource);
  }

  public String getHeader()
  {
    // emit the Product/Component/etc. Initializing isFirstRecord will invoke
    // getProductInfo to emit those elements when the next log event arrives.
    isFirstRecord = true;
    // No header text is produced; the reset above only changes what the next format call writes.
    return (null);
  }

  public String getTrailer()
  {
    // emit any trailer info. For now, we have none.
    return (null);
  }
  
  /**
   * Extracts a message ID from the start of a message, or returns null if there is none.
   */
 public String getMessageId(String message)
 {
  String msgId = null;
  if (message != null && message.length() >= MIN_MSG_ID_LEN) {
    int UPPER  = 1;
    int LOWER  = 2;
    int DIGIT  = 4;
    final String SEVERITIES = "IWEADF";
    char [] messageID = new char [MAX_MSG_ID_LEN];
    int [] charClass = new int[MAX_MSG_ID_LEN];
   
    // Slots past the end of the scanned text keep '\0' and class 0, which matches none of UPPER,
    // LOWER or DIGIT, so an ID that ends early fails the checks below.
    boolean foundEnd = false;
    // extract characters and possible ID up to non a-z/A-Z/0-9 character
    for (int i = 0; i < message.length() && i < MAX_MSG_ID_LEN && !foundEnd; i++) {
      char c = message.charAt(i);
      if (c >= 'A' && c <= 'Z') {
        messageID[i] = c;
        charClass[i] = UPPER;
      }
      else if (c >= 'a' && c <= 'z') {
        messageID[i] = c;
        charClass[i] = LOWER;
      }
      else if (c >= '0' && c <= '9') {
        messageID[i] = c;
        charClass[i] = DIGIT;
      }
      else {
        foundEnd = true;
      } 
    }
    // check first char is A-J.
    if (messageID[0] >= 'A' && messageID[0] <= 'J') {      
      // second and third char must be upper case.
      if (charClass[1] != UPPER || charClass[2] != UPPER) {               
        return msgId;
      }
      // a digit as fourth char must be followed by two more digits.
      else if (charClass[3] == DIGIT && (charClass[4] != DIGIT || charClass[5] != DIGIT)) {  
        return msgId;
      }
      // a digit as fifth char must be followed by another digit.
      else if (charClass[4] == DIGIT && charClass[5] != DIGIT) {  
        return msgId;
      }
      // seventh char must be a digit.
      else if (charClass[6] != DIGIT) {  
        return msgId;
      }
      // check for required fourth digit.
      else if (charClass[4] != DIGIT && charClass[7] != DIGIT) {
        return msgId;
      }
      // check for required fifth and sixth digit.
      else if (charClass[5] != DIGIT && charClass[8] != DIGIT) {
        return msgId;
      }
      // check for optional fourth digit.
      else if (charClass[7] != DIGIT) {
        // the eighth character must be a severity (I, W, E, A, D, F)
        if (SEVERITIES.indexOf(messageID[7]) != -1) {
          msgId = new String(messageID, 0, MIN_MSG_ID_LEN);
        }
      }
      // check for optional fifth digit.
      else if (charClass[8] != DIGIT) {
        // the ninth character must be a severity (I, W, E, A, D, F)
        if (SEVERITIES.indexOf(messageID[8]) != -1) {
          msgId = new String(messageID, 0, MIN_MSG_ID_LEN + 1);
        }
      }
      // check for optional sixth digit.
      else {
        // the tenth character must be a severity (I, W, E, A, D, F)
        if (SEVERITIES.indexOf(messageID[9]) != -1) {
          msgId = new String(messageID, 0, MAX_MSG_ID_LEN);
        }
      }
    }
  }
 return msgId;
}
  
 /**
  * Unknown values map to "OTHER", and FATAL_INDEX is written as "ERROR", the same as ERROR_INDEX.
  */
 private String getLevel(int val)
 {
	String levelName = "OTHER";
	switch(val)
	{
	case Level.DEBUG_MAX_INDEX:
		levelName = "MAX";	//$NON-NLS-1$
		break;
	case Level.DEBUG_MID_INDEX:
		levelName = "MID";	//$NON-NLS-1$
		break;
	case Level.DEBUG_MIN_INDEX:
		levelName = "MIN";	//$NON-NLS-1$
		break;
	case Level.INFO_INDEX:
		levelName = "INFO";  //$NON-NLS-1$
		break;
	case Level.WARNING_INDEX:
		levelName = "WARN";	//$NON-NLS-1$
		break;
	case Level.ERROR_INDEX:
		levelName = "ERROR";	//$NON-NLS-1$
		break;
	case Level.FATAL_INDEX:
		levelName = "ERROR";	//$NON-NLS-1$
		break;
	}
	return levelName;
}
 
	/**
	 * Returns the event's stored ID as is, even an empty one. Otherwise it parses the catalog's
	 * unformatted text for the message key and stores the result, or "" when none is found. A
	 * later call then returns "" without a new lookup, while this call returns null.
	 */
	public String cacheMessageId(LogEvent logEvent)
	{
	  String msgId = logEvent.getMessageId();
    if (msgId != null)
    {
      return (msgId);
    }
		String msgKey = logEvent.getMessageKey();
		String msgFile = logEvent.getMessageFile();
		if ((msgKey != null) && (msgFile != null))
		{
       String msgIdString = getMessageCatalog(msgFile).getUnformattedMessage(msgKey);
       if (msgIdString != null)
       {
         msgId = getMessageId(msgIdString);
       }
		}
    if (msgId == null)
     {
       logEvent.setMessageId("");
     }
     else
     {
       logEvent.setMessageId(msgId);
     }
		return msgId;
	}
 
}
