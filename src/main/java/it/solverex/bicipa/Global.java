package it.solverex.bicipa;

/**
 * Holds the server base URL. Every screen appends a "/BiciPAWrap/..." path, so it has no trailing
 * slash. The system property bicipa.server, where set, points it at another server.
 */
public class Global
{
    //root del server
    String root = System.getProperty("bicipa.server", "https://www.server.example");

    //Ritorna il path del server
    public String getRootServer()
    {
        return root;
    }
}
