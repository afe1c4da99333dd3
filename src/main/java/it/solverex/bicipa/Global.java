package it.solverex.bicipa;

/**
 * Holds the server base URL. Every screen appends a "/BiciPAWrap/..." path, so it has no trailing
 * slash.
 */
public class Global
{
    //root del server
    String root = "https://www.server.example";

    //Ritorna il path del server
    public String getRootServer()
    {
        return root;
    }
}
