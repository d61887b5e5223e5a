package com.telvetor.vantage.components.web.interfaces.bb;

import java.util.Collection;

/**
 * The service that CompBBServiceImpl offers the web layer.
 */
public interface ICompBBService extends IBBService {
	Collection getBBInfoByOwnerAndCategory(String owner, byte category) throws Exception;
}
