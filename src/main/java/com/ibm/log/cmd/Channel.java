package com.ibm.log.cmd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Wraps one socket connection. Each message is sent as bytes ending in a zero byte, so a message
 * must not contain a zero character.
 */
public class Channel {

//-----------------------------------------------------------------------
// Fields
//-----------------------------------------------------------------------
  private static final String CR = "(C) Copyright IBM Corp. 2001.";

  private InputStream socketIn = null;
  private OutputStream socketOut = null;
  private Socket socket;

//-----------------------------------------------------------------------
// Constructors
//-----------------------------------------------------------------------
  public Channel(Socket socket) {
    this.socket = socket;
  }

//-----------------------------------------------------------------------
// Public methods
//-----------------------------------------------------------------------
  /**
   * Open the input and output streams on the socket.
   */
  public void open() throws IOException {
    socketIn = socket.getInputStream();
    socketOut = socket.getOutputStream();
  }

  /**
   * Close the input and output streams and the socket.
   */
  public void close() {
    try {
      socketIn.close();
      socketOut.close();
      socket.close();
    } catch (IOException e) {
    }
  }

  /**
   * Read characters from the socket input stream.
   * Keep reading until a zero byte or the end of the stream is found.
   * Return the byte array as a String.
   */
  public String read() throws IOException {
    byte buffer[] = new byte[50];
    int i = 0;
    int c;
    
    // Stops at the zero terminator (0) or at end of stream (-1). At end of stream with nothing
    // read, the result is an empty string.
    while ((c = socketIn.read()) > 0) {
      // The buffer doubles when full: 50, 100, 200 bytes and so on.
      if (i == buffer.length) {
        byte newBuffer[] = new byte[buffer.length*2];
        System.arraycopy(buffer,0, newBuffer,0,i);
        buffer = newBuffer;
      }
      buffer[i++] = (byte)c;
    }
    // Decoded with the platform default charset, the same one write() uses to encode.
    return new String(buffer,0,i);
  }

  /**
   * Write the message followed by a zero byte as terminator.
   */
  public void write(String msg) throws IOException {
    msg = new StringBuffer().append(msg).append((char)0).toString();
    socketOut.write(msg.getBytes());
  }

}
