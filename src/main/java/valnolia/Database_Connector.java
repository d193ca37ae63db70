/*
 * Opens one shared JDBC connection to the CEDB ODBC data source when the class loads, through the
 * private constructor run by the static dbc field. getConnection only returns that static
 * connection, which stays null if the driver or data source was missing; each failure shows an
 * error dialog and prints to the console.
 */
package valnolia;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 Creates a database connection through the JDBC-ODBC driver,
 using an existing system-defined DSN.
 */
public class Database_Connector {
 public static Connection con;
 private static Database_Connector dbc = new Database_Connector();

 String driver = "sun.jdbc.odbc.JdbcOdbcDriver";
 String source = "jdbc:odbc:CEDB";

 private Database_Connector() {

  try {
   Class.forName(driver);
  }
  catch(ClassNotFoundException e) {
   JOptionPane.showMessageDialog(null, 
   "The ODBC driver '" + driver + "' was not found. \nMake " +
   "sure it is installed in your operating system.", 
   "Driver Class Not Found Error", JOptionPane.ERROR_MESSAGE);
   System.out.println(e.toString());
  }
  // The connection is still attempted when loading the driver class failed.
  try {
   con = DriverManager.getConnection(source);
  }
  catch(SQLException e) {
   JOptionPane.showMessageDialog(null, 
   "The specified data source '" + 
   source + "' was not found. \nMake sure it is registered " +
   "with your ODBC driver.", 
   "Driver Class Not Found Error", JOptionPane.ERROR_MESSAGE);
   System.out.println(e.toString());
  }
 }

 public static Connection getConnection() {
  return con;
 }
}
