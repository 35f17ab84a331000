package com.valmera.commons.cli.commands;

import com.valmera.commons.cli.ArcadConnectedCLI;
import com.valmera.commons.cli.exceptions.CLIException;
import com.valmera.redux.core.connection.ArcadConnection;

import picocli.CommandLine;
import picocli.CommandLine.Command;

/**
 * Test connection to an Arcad instance. Remote connection if the required
 * options are used (server, user and password) or local if the program is
 * running on an IBM i server.
 */
@Command(name = "testInstance")
public class TestArcadInstance extends ArcadConnectedCLI {

    public static void main(String[] args) {
        System.exit(new CommandLine(new TestArcadInstance()).execute(args));
    }

    /**
     * Only reads and logs instance settings; the base class opens and closes the connection.
     */
    @Override
    protected Integer executeOnArcad(ArcadConnection arcadConnection) throws CLIException {
        getMainLogger().info("Product library: {}", arcadConnection.getArcadProdLibrary());
        getMainLogger().info("Language library: {}", arcadConnection.getArcadLangLibrary());
        getMainLogger().info("iASP: {}", arcadConnection.getArcadIASP());
        getMainLogger().info("ARCAD Home: {}", arcadConnection.getArcadHome());
        // Reaching here means the connection succeeded, so the test reports success.
        return 0;
    }

}
