package valnolia;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Keeps one instance of the app: a second instance's bind on PORT fails with an IOException, so
 * that instance's thread ends in the catch.
 */
public class JustOneServer extends Thread {
  public static final int PORT = 22280;
  ServerSocket serverSocket = null;
  Socket clientSocket = null;
  
  public void run() {
    try {
      // Simply creating the ServerSocket with a backlog of 1
      // should be enough to guarantee that it will not
      // be possible to open a second instance of
      // this application.
      serverSocket = new ServerSocket(PORT, 1 /* backlog */);
      while (true) {
        // Block on the accept() method until someone
        // tries to open a second instance of the app.
        clientSocket = serverSocket.accept();
        // Close immediately afterward.
        clientSocket.close();
      }    
    } catch(IOException e) {
      System.out.println("Error in JustOneServer: " + e);
    }
  } // end run    
} // end JustOneServer
