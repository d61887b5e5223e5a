package com.telvetor.vantage.components.web.interfaces.bb;

/**
 * The service that ProcessCompBBServiceImpl offers the web layer.
 */
public interface IProcessCompBBService extends IBBService {

}
