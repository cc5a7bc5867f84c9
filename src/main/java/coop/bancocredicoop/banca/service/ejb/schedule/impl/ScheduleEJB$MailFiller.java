/*
 * Ant Replace task set up the same way as the copy helper, each instance getting its own
 * initialised Project and Target.
 */
package coop.bancocredicoop.banca.service.ejb.schedule.impl;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.taskdefs.Replace;

class MailFiller extends Replace {

    public MailFiller () {
        Project p = new Project ();
        p.init ();
        setTaskName ("replace");
        setTaskType ("replace");
        target = new Target ();
        setProject (p);
    }
}
