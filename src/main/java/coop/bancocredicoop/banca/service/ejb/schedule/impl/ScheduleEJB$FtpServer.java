package coop.bancocredicoop.banca.service.ejb.schedule.impl;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.taskdefs.optional.net.FTP;

/**
 * Clase auxiliar para simplificar el acceso a las llamadas a FTP
 */
class FtpServer extends FTP {

    /**
     * Gives the Ant FTP task its own initialized Project, so it can run outside a build file.
     */
    public FtpServer () {
        Project p = new Project ();
        p.init ();
        setTaskName ("ftp");
        setTaskType ("ftp");
        // Assigns an empty Target so the FTP task behaves as though it were declared in one.
        target = new Target ();
        setProject (p);
    }

}
