/*
 * Stand-in for the JDBC-ODBC bridge driver (sun.jdbc.odbc.JdbcOdbcDriver, gone since Java 8) that
 * Database_Connector loads for the legacy database behind the Windows ODBC data source CEDB.
 * It answers jdbc:odbc:NAME with an embedded H2 database NAME in the folder that the system
 * property legacy.db.dir names (default: the folder "legacydb" in the working directory). A new
 * database gets the legacy schema from stubs/legacy/schema.sql (or the file that the property
 * legacy.db.schema names).
 */
package sun.jdbc.odbc;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import org.h2.tools.RunScript;

public class JdbcOdbcDriver implements Driver {

  static final String PREFIX = "jdbc:odbc:";

  static {
    try {
      DriverManager.registerDriver(new JdbcOdbcDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    File db = new File(System.getProperty("legacy.db.dir", "legacydb"), url.substring(PREFIX.length()));
    boolean isNew = !new File(db.getPath() + ".mv.db").exists();
    // The legacy queries name the tables User and List unquoted and expect the columns under the
    // names of the schema.
    Connection con = DriverManager.getConnection("jdbc:h2:" + db.getAbsolutePath()
        + ";NON_KEYWORDS=USER,LIST;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE", info);
    if (isNew) {
      try (Reader schema = new FileReader(schemaFile())) {
        RunScript.execute(con, schema);
      } catch (Exception e) {
        con.close();
        new File(db.getPath() + ".mv.db").delete();
        throw new SQLException("Legacy schema not loaded: " + e, e);
      }
    }
    return con;
  }

  /** stubs/legacy/schema.sql, found from target/test-classes where this class is built. */
  static File schemaFile() throws URISyntaxException {
    String named = System.getProperty("legacy.db.schema");
    if (named != null) {
      return new File(named);
    }
    File classes = new File(JdbcOdbcDriver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    return new File(classes, "../../stubs/legacy/schema.sql");
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
