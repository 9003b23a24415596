package com.dralatix.webservice;

import java.util.ArrayList;

/**
 * The WebService class is used to make webservice requests.
 * In order to get the data asynchronously,
 * a class has to implement this interface, whose callbacks receive the server response.
 */
public interface WebServiceCallback{
	/*
	 * callback method executed on succesfull response. The user has to implement this.
	 */
	public void webServiceCallback(int statusCode,ArrayList<?> result);
	/*
	 * callback method executed on succesfull response. The user has to implement this.
	 */
	public void webServiceCallback(int statusCode,String response,Object extra);
	/*
	 * fail callback method executed on error response. The user has to implement this.
	 */
	public void webServiceFail(Exception e, Object extra);
}
