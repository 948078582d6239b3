/*
 * Contract for parsers loaded by class name: they get the workflow context first, then parse the
 * given text with the supplied connection.
 */
package com.hp.ov.activator.cr.parser;

import com.hp.ov.activator.mwfm.component.WFContext;
import com.hp.ov.activator.mwfm.component.WFException;

import java.sql.Connection;

public interface ExecParser {

    public abstract void setContext(WFContext context);

    public abstract void parseConf(
                    String filename,
                    Connection con) throws WFException;

}
