package com.cc.rest.stubs;

import com.cc.rest.client.enumerators.IREST_ERROR;
import com.cc.rest.error.CCRestException;
import com.cc.rest.jersey.ObjectMapperProvider;
import com.cc.rest.util.DateUtil;
import com.sun.jersey.api.container.ContainerFactory;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.codehaus.jackson.jaxrs.JacksonJsonProvider;

/**
 * Stand-in for the remote REST API that Requester talks to, which can't be reached here: a small obligations API
 * kept in memory, served by Jersey on the JDK's HTTP server on loopback, with ObjectMapperProvider registered. It
 * answers as the library expects: one obligation in "item", a list in "items" (all of them when "dueBefore" is left
 * out), a single value in "value", nothing with status 204 for a delete, and an error as the RestError of a
 * CCRestException with status 400.
 */
@Path("/obligations")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class ObligationsApi {

	public enum ObligationError implements IREST_ERROR {
		NO_LABEL("OBLIGATION_NO_LABEL", "An obligation needs a label", "The obligation sent has no label"),
		NOT_FOUND("OBLIGATION_NOT_FOUND", "No such obligation", "No obligation has the id in the path");

		private final String code;
		private final String message;
		private final String developerMessage;

		private ObligationError(String code, String message, String developerMessage) {
			this.code = code;
			this.message = message;
			this.developerMessage = developerMessage;
		}

		@Override
		public String getCode() {
			return code;
		}

		@Override
		public String getMessage() {
			return message;
		}

		@Override
		public String getDeveloperMessage() {
			return developerMessage;
		}
	}

	/**
	 * An obligation as the API stores and sends it.
	 */
	public static class Obligation {

		public Long id;
		public String label;
		public BigDecimal amount;
		public Date due;
		public boolean paid;

		public Obligation() {
		}

		public Obligation(String label, BigDecimal amount, Date due) {
			this.label = label;
			this.amount = amount;
			this.due = due;
		}
	}

	private final Map<Long, Obligation> obligations = new TreeMap<>();
	private long lastId;

	/**
	 * Serves a new, empty API on loopback.
	 * 
	 * @param port
	 *            the port to listen on, 0 for a free one
	 */
	public static HttpServer start(int port) throws IOException {
		ResourceConfig config = new DefaultResourceConfig(ObjectMapperProvider.class, JacksonJsonProvider.class);
		config.getSingletons().add(new ObligationsApi());
		config.getFeatures().put(ResourceConfig.FEATURE_DISABLE_WADL, true);

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ContainerFactory.createContainer(HttpHandler.class, config));
		server.start();

		return server;
	}

	public static String endpoint(HttpServer server) {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	@POST
	public synchronized Response create(Obligation obligation) {
		if (obligation.label == null) {
			return error(ObligationError.NO_LABEL);
		}
		obligation.id = ++lastId;
		obligations.put(obligation.id, obligation);

		return Response.status(Status.CREATED).entity(Collections.singletonMap("item", obligation)).build();
	}

	@GET
	public synchronized Response dueBefore(@QueryParam("dueBefore") String dueBefore) throws ParseException {
		Date limit = dueBefore == null ? null : DateUtil.parseDate(dueBefore);
		List<Obligation> due = new ArrayList<>();
		for (Obligation obligation : obligations.values()) {
			if (limit == null || obligation.due != null && obligation.due.before(limit)) {
				due.add(obligation);
			}
		}

		return Response.ok(Collections.singletonMap("items", due)).build();
	}

	@GET
	@Path("count")
	public synchronized Response count() {
		return Response.ok(Collections.singletonMap("value", obligations.size())).build();
	}

	@GET
	@Path("{id}")
	public synchronized Response get(@PathParam("id") long id) {
		return item(obligations.get(id));
	}

	@POST
	@Path("paid/{id}")
	public synchronized Response pay(@PathParam("id") long id) {
		Obligation obligation = obligations.get(id);
		if (obligation != null) {
			obligation.paid = true;
		}

		return item(obligation);
	}

	@PUT
	@Path("{id}")
	public synchronized Response replace(@PathParam("id") long id, Obligation obligation) {
		if (!obligations.containsKey(id)) {
			return error(ObligationError.NOT_FOUND);
		}
		obligation.id = id;
		obligations.put(id, obligation);

		return item(obligation);
	}

	@DELETE
	@Path("{id}")
	public synchronized Response delete(@PathParam("id") long id) {
		if (obligations.remove(id) == null) {
			return error(ObligationError.NOT_FOUND);
		}

		return Response.noContent().build();
	}

	private static Response item(Obligation obligation) {
		if (obligation == null) {
			return error(ObligationError.NOT_FOUND);
		}

		return Response.ok(Collections.singletonMap("item", obligation)).build();
	}

	private static Response error(ObligationError error) {
		return Response.status(Status.BAD_REQUEST).entity(new CCRestException(error).getRestError()).build();
	}
}
