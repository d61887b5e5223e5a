package com.telvetor.vantage.components.web.interfaces.bb;

import java.util.Collection;

/**
 * The service that ListBBServiceImpl offers the web layer.
 */
public interface IListBBService extends IBBService {
	Collection getBBInfoByOwnerAndCategory(String user, byte category) throws Exception;
}
