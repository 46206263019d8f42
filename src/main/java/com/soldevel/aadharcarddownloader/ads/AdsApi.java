package com.soldevel.aadharcarddownloader.ads;

/**
 * Plain http, so tests reach ServerStandIn through the http.proxyHost property.
 */
public class AdsApi {
	//the ads list, asked by POST
	public static final String Api_server="http://adserver.example/getads.php";
	//click reports: POST with the form field slno
	public static final String Api_server_clicks="http://adserver.example/saveclicks.php";
}
