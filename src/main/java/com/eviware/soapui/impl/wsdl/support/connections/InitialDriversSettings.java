/*
 * Builds the built-in list of JDBC driver entries as a new XMLBeans config object, one entry per
 * driver, in a fixed order. Each entry gets a name made of a label, a slash and the driver class
 * name, plus a connection URL template. Parts in angle brackets in a template are placeholders,
 * and some of them carry a value after a colon, such as a host address, port or user.
 * populateDrivers keeps no state, so each call returns a fresh object holding 21 entries.
 */
package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.config.DriverConfigConfig;
import com.eviware.soapui.config.DriversTypeConfig;

public class InitialDriversSettings {

    public final static DriversTypeConfig populateDrivers() {
        // A new empty document on every call; the caller owns the result and may change it freely.
        DriversTypeConfig drivers = DriversTypeConfig.Factory.newInstance();

        // MySql
        DriverConfigConfig driver = drivers.addNewDriver();
        // addNewDriver appends an empty entry and returns it, so the setters fill the entry just
        // appended; the same variable is reassigned for each following entry.
        driver.setName("MySql/com.mysql.jdbc.Driver");
        // User and password go in a query string after "?" joined by "&", the form most entries
        // below also use.
        driver.setConnectionTemplateString("jdbc:mysql://<HOST:127.0.0.1>:<PORT:3306>/<DB>?user=<USER>&password=<PASSWORD>");

        // PostgreSQL
        driver = drivers.addNewDriver();
        driver.setName("PostgreSQL/org.postgresql.Driver");
        driver.setConnectionTemplateString("jdbc:postgresql://<HOST:127.0.0.1>:<PORT:5432>/<DB:postgres>?user=<USER>&password=<PASSWORD>");

        // IBM DB2
        driver = drivers.addNewDriver();
        driver.setName("IBMDB2/COM.ibm.db2.jdbc.app.DB2Driver");
        // This entry and the next share the URL prefix and port placeholder and differ in driver
        // class and credential syntax; here the query string ends with ";" and the user and
        // password placeholders carry values.
        driver.setConnectionTemplateString("jdbc:db2://<HOST:127.0.0.1>:<PORT:50000>/<DB>?user=<USER:db2admin>&password=<PASSWORD:db2admin>;");

        // IBM DB2 (type 2)
        driver = drivers.addNewDriver();
        driver.setName("IBMDB2(type2)/com.ibm.db2.jcc.DB2Driver");
        // Credentials follow the DB part after ":" as ";"-separated pairs rather than a query
        // string.
        driver.setConnectionTemplateString("jdbc:db2://<HOST:127.0.0.1>:<PORT:50000>/<DB>:user=<USER:db2admin>;password=<PASSWORD:db2admin>;");

        // JDBC-ODBC Bridge
        driver = drivers.addNewDriver();
        driver.setName("JDBC-ODBCBridge/sun.jdbc.odbc.JdbcOdbcDriver");
        // No host or port placeholders; the target is given by DB alone.
        driver.setConnectionTemplateString("jdbc:odbc:<DB>?user=<USER>&password=<PASSWORD>");

        // Microsoft SQL server (Microsoft driver)
        driver = drivers.addNewDriver();
        driver.setName("MSSQL(MicrosoftDriver)/com.microsoft.sqlserver.jdbc.SQLServerDriver");
        // Database name and credentials are ";"-separated properties after the port rather than a
        // query string.
        driver.setConnectionTemplateString("jdbc:sqlserver://<HOST:127.0.0.1>:<PORT:1433>;databaseName=<DB>;user=<USER>;password=<PASSWORD>");

        // Microsoft SQL server (WebLogic driver)
        driver = drivers.addNewDriver();
        driver.setName("MSSQL(Weblogic)/weblogic.jdbc.mssqlserver4.Driver");
        // The DB placeholder comes before "@", with host and port after it.
        driver.setConnectionTemplateString("jdbc:weblogic:mssqlserver4:<DB>@<HOST:127.0.0.1>:<PORT:1433>?user=<USER>&password=<PASSWORD>");

        // Microsoft SQL server (Sprinta driver)

        driver = drivers.addNewDriver();
        driver.setName("MSSQL(SprintaDriver)/com.inet.tds.TdsDriver");
        driver.setConnectionTemplateString("jdbc:inetdae:<HOST:127.0.0.1>:<PORT:1433>?database=<DB>&user=<USER>&password=<PASSWORD>");

        //  Microsoft SQL server (JTurbo driver)

        driver = drivers.addNewDriver();
        driver.setName("MicrosoftSQLServer(JTurboDriver)/com.ashna.jturbo.driver.Driver");
        // Credentials are "/"-separated path segments instead of query parameters.
        driver.setConnectionTemplateString("jdbc:JTurbo://<HOST:127.0.0.1>:<PORT:1433>/<DB>/user=<USER>/password=<PASSWORD>");

        // Oracle (Oracle thin driver)
        driver = drivers.addNewDriver();
        driver.setName("OracleThin/oracle.jdbc.driver.OracleDriver");
        // Credentials come first as USER/PASSWORD before "@", and a SID placeholder takes the
        // place of DB.
        driver.setConnectionTemplateString("jdbc:oracle:thin:<USER>/<PASSWORD>@<HOST:127.0.0.1>:<PORT:1521>:<SID>");

        // Oracle (Oranho driver)
        driver = drivers.addNewDriver();
        driver.setName("Oracle(OranhoDriver)/com.inet.pool.PoolDriver");
        driver.setConnectionTemplateString("jdbc:inetpool:inetora:<HOST:127.0.0.1>?database=<DB>&user=<USER>&password=<PASSWORD>&sid=<SID>");

        // Sybase
        driver = drivers.addNewDriver();
        driver.setName("Sybase(jConnect5.2)/com.sybase.jdbc2.jdbc.SybDriver");
        // This template has no DB placeholder; only host, port and credentials.
        driver.setConnectionTemplateString("jdbc:sybase:Tds:<HOST:127.0.0.1>:<PORT:5000>?user=<USER>&password=<PASSWORD>");

        // PointBase
        driver = drivers.addNewDriver();
        driver.setName("PointBaseEmbeddedServer/com.pointbase.jdbc.jdbcUniversalDriver");
        // The host is the literal "embedded", so only the port placeholder can change where it
        // connects.
        driver.setConnectionTemplateString("jdbc:pointbase://embedded:<PORT:9092>/<DB>?user=<USER>&password=<PASSWORD>");

        // Cloudscape
        driver = drivers.addNewDriver();
        driver.setName("Cloudscape/COM.cloudscape.core.JDBCDriver");
        driver.setConnectionTemplateString("jdbc:cloudscape:<DB>?user=<USER>&password=<PASSWORD>");

        // CloudscapeRMI
        driver = drivers.addNewDriver();
        driver.setName("CloudscapeRMI/RmiJdbc.RJDriver");
        // A second jdbc URL is nested in the path after host and port.
        driver.setConnectionTemplateString("jdbc:rmi://<HOST:127.0.0.1>:<PORT:1099>/jdbc:cloudscape:<DB>?user=<USER>&password=<PASSWORD>");

        // Firebird (JCA-JDBC Driver)
        driver = drivers.addNewDriver();
        driver.setName("Firebird(JCA-JDBCDriver)/org.firebirdsql.jdbc.FBDriver");
        driver.setConnectionTemplateString("jdbc:firebirdsql://<HOST:127.0.0.1>:<PORT:3050>/<DB>?user=<USER>&password=<PASSWORD>");

        // IDS
        driver = drivers.addNewDriver();
        driver.setName("IDSServer/ids.sql.IDSDriver");
        // The DSN name placeholder is wrapped in single quotes, and the template contains two "?"
        // characters.
        driver.setConnectionTemplateString("jdbc:ids://<HOST:127.0.0.1>:<PORT:12>/conn?dsn='<ODBC_DSN_NAME>'?user=<USER>&password=<PASSWORD>");

        // Informix Dynamic Server
        driver = drivers.addNewDriver();
        driver.setName("InformixDynamicServer/com.informix.jdbc.IfxDriver");
        // An extra SERVER_NAME placeholder follows the DB part after ":".
        driver.setConnectionTemplateString("jdbc:informix-sqli://<HOST:127.0.0.1>:<PORT:1526>/<DB>:INFORMIXSERVER=<SERVER_NAME>?user=<USER>&password=<PASSWORD>");

        // InstantDB
        driver = drivers.addNewDriver();
        driver.setName("InstantDB/org.enhydra.instantdb.jdbc.idbDriver");
        driver.setConnectionTemplateString("jdbc:idb:<DB>?user=<USER>&password=<PASSWORD>");

        // Interbase (InterClient Driver)
        driver = drivers.addNewDriver();
        driver.setName("Interbase(InterClientDriver)/interbase.interclient.Driver");
        // Host without a port placeholder.
        driver.setConnectionTemplateString("jdbc:interbase://<HOST:127.0.0.1>/<DB>?user=<USER>&password=<PASSWORD>");

        // Hypersonic SQL
        driver = drivers.addNewDriver();
        driver.setName("HypersonicSQL/org.hsql.jdbcDriver");
        driver.setConnectionTemplateString("jdbc:HypersonicSQL:<DB>?user=<USER>&password=<PASSWORD>");

        // Entries are returned in the order they were appended above.
        return drivers;
    }
}
