package com.qnext.service.resource;

/**
 * Stand-in for the host platform's API: a node that a service publishes.
 */
public interface INode
{
}
