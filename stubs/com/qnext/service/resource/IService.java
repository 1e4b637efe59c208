package com.qnext.service.resource;

/**
 * Stand-in for the host platform's API: a service that the host loads.
 */
public interface IService
{
}
