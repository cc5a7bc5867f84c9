/*
 * Ant Copy task usable outside a build file: each instance's constructor gives it its own
 * initialised Project and Target.
 */
package coop.bancocredicoop.banca.service.ejb.schedule.impl;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.taskdefs.Copy;

/**
 * Clase auxiliar para facilitar las copias
 */
class FileCopy extends Copy {
    public FileCopy () {
        Project p = new Project ();
        p.init ();
        setTaskName ("copy");
        setTaskType ("copy");
        target = new Target ();
        setProject (p);
    }
}
