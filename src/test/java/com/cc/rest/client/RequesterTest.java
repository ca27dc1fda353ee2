/*
 * Drives Requester's fluent chain against an in-memory obligations server on a free loopback port.
 * A new server starts before each test and stops after it, so ids and counts begin from empty.
 * Each chain starts at create(), sets the endpoint and the obligations resource, and then adds a
 * path parameter, sub-path or query parameter before the HTTP verb and a response reader. The
 * tests check reads, filtering by due date, counts, that writes show in later reads, the JSON the
 * server writes, and that error replies surface as CCRestException.
 */
package com.cc.rest.client;

import static com.cc.rest.client.Requester.ACCEPT_TYPE.JSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cc.rest.error.CCRestException;
import com.cc.rest.example.ObligationsExample.ObligationParam;
import com.cc.rest.example.ObligationsExample.ObligationPath;
import com.cc.rest.resource.ResourcePath;
import com.cc.rest.stubs.ObligationsApi;
import com.cc.rest.stubs.ObligationsApi.Obligation;
import com.cc.rest.stubs.ObligationsApi.ObligationError;
import com.cc.rest.util.DateUtil;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class RequesterTest {

	private HttpServer server;

	@Before
	public void startApi() throws Exception {
		// Port 0 lets the system pick a free port; endpoint() reads the port actually bound.
		server = ObligationsApi.start(0);
	}

	@After
	public void stopApi() {
		server.stop(0);
	}

	private Requester.SubPathStep obligations() {
		return Requester.create().endpoint(ObligationsApi.endpoint(server)).path(ResourcePath.obligations);
	}

	private Obligation post(String label, String due) throws Throwable {
		// No amount is sent, and DateUtil reads the due text either as a bare date or as an ISO
		// 8601 time in GMT.
		return obligations().post(new Obligation(label, null, DateUtil.parseDate(due)))
				.getResponseObject(Obligation.class);
	}

	private Obligation get(long id) throws Throwable {
		return obligations().pathParam(id).get(JSON).getResponseObject(Obligation.class);
	}

	private Integer count() throws Throwable {
		return obligations().subPath(ObligationPath.count).get(JSON).getResponseValue(Integer.class);
	}

	@Test
	public void readsAnItemTheItemsDueAndTheCount() throws Throwable {
		Obligation rent = post("Rent", "2026-01-31");
		post("Insurance", "2026-03-15");

		assertEquals("Rent", get(rent.id).label);
		// With false the item is still unwrapped from the reply, whereas true, used further down
		// with Map, gives the whole reply body.
		assertEquals("Rent",
				obligations().pathParam(rent.id).get(JSON).getResponseObject(Obligation.class, false).label);
		// Only Rent, due 2026-01-31, falls before 2026-02-01; Insurance, due 2026-03-15, does not.
		List<Obligation> due = obligations().setParam(ObligationParam.dueBefore, DateUtil.parseDate("2026-02-01"))
				.get(JSON).getResponseList(Obligation.class);
		assertEquals(1, due.size());
		assertEquals(rent.id, due.get(0).id);
		assertTrue(obligations().setParam(ObligationParam.dueBefore, DateUtil.parseDate("2020-01-01")).get(JSON)
				.getResponseList(Obligation.class).isEmpty());
		assertEquals(Integer.valueOf(2), count());
		// A null value must leave the query parameter out, because the server returns every item
		// only when dueBefore is absent, so both items come back.
		assertEquals(2, obligations().setParam(ObligationParam.dueBefore, null).get(JSON)
				.getResponseList(Obligation.class).size());

		// Keeps one chain, builds a second with a sub-path, then runs the first; it must still
		// fetch Rent, so separate chains do not share path state.
		Requester.ParamsStep rentRequest = obligations().pathParam(rent.id);
		obligations().subPath(ObligationPath.count);
		assertEquals("Rent", rentRequest.get(JSON).getResponseObject(Obligation.class).label);
	}

	@Test
	public void writesAreSeenByLaterReads() throws Throwable {
		Obligation rent = post("Rent", "2026-01-31");

		// Sub-path before path parameter gives paid/{id}, the route the server offers for marking
		// an item paid.
		obligations().subPath(ObligationPath.paid).pathParam(rent.id).post();
		assertTrue(get(rent.id).paid);

		rent.label = "Rent, January";
		obligations().pathParam(rent.id).put(rent);
		assertEquals("Rent, January", get(rent.id).label);

		obligations().pathParam(rent.id).delete();
		// Rent was the only item, so the count drops to 0.
		assertEquals(Integer.valueOf(0), count());
	}

	@Test
	public void serverWritesDatesAsIso8601InGmtAndLeavesNullsOut() throws Throwable {
		Obligation rent = post("Rent", "2026-01-31T10:30:05Z");

		Map<?, ?> body = obligations().pathParam(rent.id).get(JSON).getResponseObject(Map.class, true);
		Map<?, ?> item = (Map<?, ?>) body.get("item");
		// The time comes back in the same ISO 8601 GMT form it was sent in, and the null amount is
		// left out.
		assertEquals("2026-01-31T10:30:05Z", item.get("due"));
		assertFalse(item.containsKey("amount"));
	}

	@Test
	public void errorRepliesEndInTheServersCCRestException() {
		// Id 9 was never created, because each test starts with an empty server.
		assertRefused(ObligationError.NOT_FOUND, () -> get(9));
		assertRefused(ObligationError.NOT_FOUND, () -> obligations().pathParam(9).delete());
		assertRefused(ObligationError.NO_LABEL, () -> obligations().post(new Obligation()));
	}

	/**
	 * Reads the code from the exception's RestError and compares the exception message with the
	 * error's user message.
	 */
	private static void assertRefused(ObligationError expected, ThrowingRunnable call) {
		CCRestException exception = assertThrows(CCRestException.class, call);
		assertEquals(expected.getCode(), exception.getRestError().getCode());
		assertEquals(expected.getMessage(), exception.getMessage());
	}
}
