package com.hp.ov.activator.mwfm.engine.object;

/**
 * Stand-in for the workflow engine's definition of a workflow (the engine itself can't be had
 * here); this project only passes it on.
 */
public class WorkflowDefinition {
}
