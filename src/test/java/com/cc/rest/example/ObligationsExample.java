/*
 * Walks a set of obligations through Requester and prints each reply as JSON: two posts, a
 * due-date filter, a count, a get, marking an item paid, an update, a delete and a refused post.
 * The server starts on a free loopback port and is stopped in the finally block, so it shuts down
 * even when a call throws. Each call builds a fresh chain with obligations(), and the enums supply
 * the sub-path and query parameter names through their constant names.
 */
package com.cc.rest.example;

import com.cc.rest.client.Requester;
import com.cc.rest.client.Requester.ACCEPT_TYPE;
import com.cc.rest.client.enumerators.IPARAM;
import com.cc.rest.client.enumerators.IREST_PATH;
import com.cc.rest.error.CCRestException;
import com.cc.rest.jersey.ObjectMapperProvider;
import com.cc.rest.resource.ResourcePath;
import com.cc.rest.stubs.ObligationsApi;
import com.cc.rest.stubs.ObligationsApi.Obligation;
import com.cc.rest.util.DateUtil;
import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;

/**
 * Runs Requester against the stand-in obligations API, started on a free port, and prints what each call gives.
 */
public class ObligationsExample {

	/**
	 * The constant names are the URL segments, so renaming a constant changes the request path.
	 */
	public enum ObligationPath implements IREST_PATH {
		count, paid;

		@Override
		public String getPath() {
			return name();
		}
	}

	/**
	 * The constant name must match the server's query parameter, dueBefore.
	 */
	public enum ObligationParam implements IPARAM {
		dueBefore;

		@Override
		public String getStringValue() {
			return name();
		}
	}

	public static void main(String[] args) throws Throwable {
		HttpServer server = ObligationsApi.start(0);
		String endpoint = ObligationsApi.endpoint(server);

		try {
			Obligation rent = obligations(endpoint)
					.post(new Obligation("Rent", new BigDecimal("950.00"), DateUtil.parseDate("2026-01-31")))
					.getResponseObject(Obligation.class);
			Obligation insurance = obligations(endpoint)
					.post(new Obligation("Insurance", new BigDecimal("120.50"), DateUtil.parseDate("2026-03-15")))
					.getResponseObject(Obligation.class);
			print("Posted", rent, insurance);

			// Prints only Rent, due 2026-01-31; Insurance is due 2026-03-15.
			print("Due before February", obligations(endpoint).setParam(ObligationParam.dueBefore,
					DateUtil.parseDate("2026-02-01")).get(ACCEPT_TYPE.JSON).getResponseList(Obligation.class));
			print("Count", obligations(endpoint).subPath(ObligationPath.count).get(ACCEPT_TYPE.JSON)
					.getResponseValue(Integer.class));
			print("Got", obligations(endpoint).pathParam(insurance.id).get(ACCEPT_TYPE.JSON)
					.getResponseObject(Obligation.class));
			print("Paid", obligations(endpoint).subPath(ObligationPath.paid).pathParam(rent.id).post()
					.getResponseObject(Obligation.class));

			// The changed local copy is sent whole, and put replaces the stored item with it.
			insurance.amount = new BigDecimal("132.00");
			print("Updated", obligations(endpoint).pathParam(insurance.id).put(insurance)
					.getResponseObject(Obligation.class));
			obligations(endpoint).pathParam(rent.id).delete();
			print("Count after delete", obligations(endpoint).subPath(ObligationPath.count).get(ACCEPT_TYPE.JSON)
					.getResponseValue(Integer.class));

			try {
				// Without a label the server answers with an error, which arrives as a
				// CCRestException.
				obligations(endpoint).post(new Obligation());
			} catch (CCRestException e) {
				System.out.println("Refused: " + e.getMessage());
			}
		} finally {
			server.stop(0);
		}
	}

	private static Requester.SubPathStep obligations(String endpoint) {
		return Requester.create().endpoint(endpoint).path(ResourcePath.obligations);
	}

	private static void print(String what, Object... results) throws Exception {
		for (Object result : results) {
			// Uses ObjectMapperProvider's static mapper; the server registers the same provider
			// class.
			System.out.println(what + ": " + ObjectMapperProvider.objectMapper.writeValueAsString(result));
		}
	}
}
