// Stand-in for the SimpleMySQL library, over MariaDB's JDBC driver.
package simplemysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

public class SimpleMySQL {
	private static final Logger log = Logger.getLogger("SimpleMySQL");
	private Connection connection;

	public void connect(String host, String user, String password, String database) {
		try {
			connection = DriverManager.getConnection("jdbc:mariadb://" + host + "/" + database, user, password);
		} catch (SQLException e) {
			log.warning(e.toString());
		}
	}

	public void Query(String sql) {
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
		} catch (SQLException e) {
			log.warning(e.toString());
		}
	}

	public void close() {
		try {
			connection.close();
		} catch (SQLException e) {
			log.warning(e.toString());
		}
	}
}
