/*
 * main builds the pool settings for a SQLite file, attaches a listener to a new DatabaseContext,
 * puts the context in the shared container under the key stations and starts it. Every later step
 * fetches the context back from the container by that key rather than using the local variable.
 * The table and rows live in the file, so they persist across runs. After the rows are printed,
 * the connection is closed before the context is destroyed and removed.
 */
import com.torrerio.iportal.database.DatabaseContext;
import com.torrerio.iportal.database.DatabaseContextContainer;
import com.torrerio.iportal.database.event.DatabaseContextDestroyEvent;
import com.torrerio.iportal.database.event.DatabaseContextInitEvent;
import com.torrerio.iportal.database.listener.DatabaseContextListener;
import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Starts a DatabaseContext with its default configuration on the SQLite file given as the first
 * argument, keeps it in the DatabaseContextContainer, stores the stations given as code=name in a
 * table through its pool, reads them back and stops it.
 */
public class DatabaseExample {
    public static void main(String[] args) throws Exception {
        DataSourceConnectionPoolInfo info = new DataSourceConnectionPoolInfo();
        info.dbType = DataSourceConnectionPoolInfo.DataBaseType.SQLITE;
        info.driverClass = "org.sqlite.JDBC";
        info.jdbcUrl = "jdbc:sqlite:" + args[0];
        DatabaseContext context = new DatabaseContext();
        context.setDataSourceConnectionPoolInfo(info);
        // The listener is added before initContext and destroyAndRemove, so it is already in place
        // for this context's init and destroy events.
        context.addContextListener(new DatabaseContextListener() {
            @Override
            public void onInitDatabaseContext(DatabaseContextInitEvent event) {
                System.out.println("init: pool of " + event.getDatabaseContext().getDataSource().getMaxPoolSize()
                        + " connection(s) on " + event.getDatabaseContext().getDataSource().getJdbcUrl());
            }

            @Override
            public void onDestroyDatabaseContext(DatabaseContextDestroyEvent event) {
                System.out.println("destroy: context active " + event.getDatabaseContext().getBeanFactory().isActive());
            }
        });
        DatabaseContextContainer.getInstance().put("stations", context);
        DatabaseContextContainer.getInstance().get("stations").initContext();

        // try-with-resources closes the connection before destroyAndRemove runs, so the context is
        // not torn down while the connection is still open.
        try (Connection connection = DatabaseContextContainer.getInstance().get("stations").getDataSource().getConnection()) {
            connection.createStatement().execute("CREATE TABLE IF NOT EXISTS station (code TEXT PRIMARY KEY, name TEXT NOT NULL)");
            PreparedStatement insert = connection.prepareStatement("INSERT INTO station (code, name) VALUES (?, ?)");
            // Counting starts at 1 because args[0] is the database file. Each argument is split at
            // its first '=': "A1=North Gate" stores code A1 and name North Gate, and "K=a=b"
            // stores code K and name a=b. An argument without '=' makes indexOf return -1, so
            // substring throws StringIndexOutOfBoundsException. A code already in the table, from
            // this run or an earlier one, breaks the primary key, and the insert throws
            // SQLException.
            for (int i = 1; i < args.length; i++) {
                insert.setString(1, args[i].substring(0, args[i].indexOf('=')));
                insert.setString(2, args[i].substring(args[i].indexOf('=') + 1));
                insert.executeUpdate();
            }
            // The rows are sorted by code as text, and rows left by earlier runs on the same file
            // are listed too.
            PreparedStatement query = connection.prepareStatement("SELECT code, name FROM station ORDER BY code");
            ResultSet rows = query.executeQuery();
            while (rows.next()) {
                System.out.println("  " + rows.getString("code") + " " + rows.getString("name"));
            }
        }
        DatabaseContextContainer.getInstance().destroyAndRemove("stations");
        System.out.println("contexts left in the container: " + DatabaseContextContainer.getInstance().getAll().size());
    }
}
