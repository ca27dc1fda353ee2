/*
 * Builds and runs HTTP calls through Jersey as a fluent chain: create() readies a shared Client
 * and the Jackson mapper, then returns one RequesterSteps object behind a sequence of step
 * interfaces. The interfaces set the order: endpoint, path, optional subPath, optional pathParam,
 * any number of setParam calls, then one of get, post, put or delete, then one response reader.
 * Every step changes that same object, replacing its WebResource with the extended one and storing
 * the ClientResponse that the readers later parse. Statuses other than 200, 201 and 204 become a
 * thrown CCRestException built from the JSON error body.
 */
package com.cc.rest.client;

import com.cc.rest.client.enumerators.IPARAM;
import com.cc.rest.client.enumerators.IREST_PATH;
import com.cc.rest.error.CCRestException;
import com.cc.rest.error.RestError;
import com.cc.rest.jersey.ObjectMapperProvider;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.JsonMappingException;

public class Requester {

	/**
	 * Media types sent as the Accept header by get; JSON is also the Content-Type used for post
	 * and put bodies.
	 */
	public enum ACCEPT_TYPE {
		JSON("application/json"), XML("application/xml");

		private final String contentType;

		private ACCEPT_TYPE(String contentType) {
			this.contentType = contentType;
		}

		public String getContentType() {
			return contentType;
		}
	}

	public interface EndpointStep {

		PathStep endpoint(String externalEndpoint);
	}

	public interface PathStep {

		SubPathStep path(IREST_PATH subPath);
	}

	/**
	 * Extends PahtParamStep so subPath can be skipped; after subPath only pathParam, parameters or
	 * a verb remain.
	 */
	public interface SubPathStep extends PahtParamStep {

		PahtParamStep subPath(IREST_PATH subPath);
	}

	public interface PahtParamStep extends ParamsStep {

		ParamsStep pathParam(Object pathParam);
	}

	/**
	 * Returns itself so setParam can repeat, and inherits the request verbs so a call can follow
	 * at any point.
	 */
	public interface ParamsStep extends RequestStep {

		ParamsStep setParam(IPARAM queryParam, Object value);
	}

	public interface RequestStep {

		ResponseStep get(ACCEPT_TYPE acceptType);

		ResponseStep post(Object objectToPost) throws Throwable;

		ResponseStep post() throws Throwable;

		ResponseStep put(Object objectToUpdate) throws Throwable;

		ResponseStep delete() throws Throwable;
	}

	public interface ResponseStep {

		<T> List<T> getResponseList(Class<T> clazz) throws Throwable;

		<T> T getResponseObject(Class<T> clazz) throws Throwable;

		<T> T getResponseObject(Class<T> clazz, boolean nodeLess) throws Throwable;

		<T> T getResponseValue(Class<T> clazz) throws Throwable;

		void prettyPrint() throws Throwable;
	}

	/**
	 * Created on the first create() and shared by every requester after that.
	 */
	private static Client client;

	public static EndpointStep create() {
		initClientAndObjectMapper();

		return new RequesterSteps();
	}

	private static void initClientAndObjectMapper() {
		if (client == null) {
			client = Client.create();
		}

		ObjectMapperProvider.init();
	}

	private static class RequesterSteps
			implements EndpointStep, PathStep, SubPathStep, PahtParamStep, ParamsStep, ResponseStep {

		/**
		 * Jersey's path and queryParam return a new WebResource, so each builder step reassigns
		 * this field.
		 */
		private WebResource webResource;
		/**
		 * Response of the last verb call; each reader consumes its entity stream, so only one
		 * reader should run per request.
		 */
		private ClientResponse clientResponse;
		private String targetEndpoint;

		/**
		 * Statuses 200, 201 and 204 pass. Any other status, such as 404, has its body read as a
		 * RestError, has that error's throwable stack printed when present, and throws a
		 * CCRestException.
		 */
		private void checkForError() throws Throwable {
			if (clientResponse.getStatus() != 200 && clientResponse.getStatus() != 201
					&& clientResponse.getStatus() != 204) {
				System.out.println("========ERROR JSON=======");
				CCRestException ccRestException = new CCRestException(ObjectMapperProvider.objectMapper
						.readValue(ObjectMapperProvider.objectMapper.readTree(clientResponse.getEntityInputStream()),
								RestError.class));

				if (ccRestException.getRestError().getThrowable() != null) {
					ccRestException.getRestError().getThrowable().printStackTrace();
				}

				throw ccRestException;
			}
		}

		@Override
		public <T> List<T> getResponseList(Class<T> clazz) throws Throwable {
			checkForError();

			JsonNode mainNode = ObjectMapperProvider.objectMapper.readTree(clientResponse.getEntityInputStream());

			// Expects a body shaped like {"items":[...]}; for {"items":[]} get(0) is null, so an
			// empty list is returned without mapping.
			if (mainNode.get("items").get(0) != null) {
				return ObjectMapperProvider.objectMapper.readValue(mainNode.get("items"),
						ObjectMapperProvider.objectMapper.getTypeFactory().constructCollectionType(List.class, clazz));
			} else
				return new ArrayList<>();
		}

		@Override
		public <T> T getResponseObject(Class<T> clazz) throws Throwable {
			checkForError();

			JsonNode mainNode = ObjectMapperProvider.objectMapper.readTree(clientResponse.getEntityInputStream());

			// Unwraps the "item" field; a body without it yields null.
			if (mainNode.get("item") != null) {
				return ObjectMapperProvider.objectMapper.readValue(mainNode.get("item"), clazz);

			} else
				return null;
		}

		@Override
		public <T> T getResponseObject(Class<T> clazz, boolean nodeLess) throws Throwable {
			checkForError();

			// When nodeLess is true the whole body is mapped to clazz; otherwise the "item"
			// wrapper is expected, as in the one-argument overload.
			if (nodeLess) {
				JsonNode mainNode = ObjectMapperProvider.objectMapper.readTree(clientResponse.getEntityInputStream());

				return ObjectMapperProvider.objectMapper.readValue(mainNode, clazz);
			} else
				return getResponseObject(clazz);
		}

		@Override
		public <T> T getResponseValue(Class<T> clazz) throws Throwable {
			checkForError();

			JsonNode mainNode = ObjectMapperProvider.objectMapper.readTree(clientResponse.getEntityInputStream());

			// Same unwrapping as getResponseObject, but for a "value" field.
			if (mainNode.get("value") != null) {
				return ObjectMapperProvider.objectMapper.readValue(mainNode.get("value"), clazz);
			} else
				return null;
		}

		@Override
		public void prettyPrint() throws JsonGenerationException, JsonMappingException, IOException {

			// Runs no status check, so an error body is printed like any other.
			JsonNode mainNode = ObjectMapperProvider.objectMapper.readTree(clientResponse.getEntityInputStream());

			System.out.println(ObjectMapperProvider.objectMapper.writerWithDefaultPrettyPrinter()
					.writeValueAsString(mainNode));

		}

		@Override
		public ResponseStep get(ACCEPT_TYPE acceptType) {

			System.out.println("======= GET " + webResource);

			// Unlike the other verbs, get does not check the status; a failure surfaces only when
			// a response reader is called.
			clientResponse = webResource.accept(acceptType.getContentType()).get(ClientResponse.class);

			return this;
		}

		@Override
		public ResponseStep post(Object objectToPost) throws Throwable {
			System.out.println("======= POST " + webResource);

			// Post JSON
			clientResponse = webResource.type(ACCEPT_TYPE.JSON.getContentType()).post(ClientResponse.class,
					ObjectMapperProvider.objectMapper.writeValueAsString(objectToPost));

			// The status is checked at once, so a failed post throws here rather than in a reader.
			checkForError();

			return this;
		}

		@Override
		public ResponseStep post() throws Throwable {
			System.out.println("======= POST " + webResource);

			clientResponse = webResource.post(ClientResponse.class);

			checkForError();

			return this;
		}

		@Override
		public ResponseStep put(Object objectToUpdate) throws Throwable {
			System.out.println("======= PUT " + webResource);

			clientResponse = webResource.type(ACCEPT_TYPE.JSON.getContentType()).put(ClientResponse.class,
					ObjectMapperProvider.objectMapper.writeValueAsString(objectToUpdate));

			checkForError();

			return this;
		}

		@Override
		public ResponseStep delete() throws Throwable {
			System.out.println("======= DELETE " + webResource);

			clientResponse = webResource.delete(ClientResponse.class);

			checkForError();

			return this;
		}

		@Override
		public ParamsStep setParam(IPARAM queryParam, Object value) {

			String stringValue = null;

			// A null value adds no query parameter at all.
			if (value != null) {
				// Dates use the mapper's format, the GMT pattern yyyy-MM-dd'T'HH:mm:ss'Z' set in
				// ObjectMapperProvider.init; other values go through String.valueOf, so 42 becomes
				// "42".
				if (value instanceof Date) {
					stringValue = ObjectMapperProvider.objectMapper.getSerializationConfig().getDateFormat()
							.format((Date) value);
				} else {
					stringValue = String.valueOf(value);
				}

				webResource = webResource.queryParam(queryParam.getStringValue(), stringValue);
			}

			return this;
		}

		@Override
		public ParamsStep pathParam(Object pathParam) {

			webResource = webResource.path(String.valueOf(pathParam));

			return this;
		}

		@Override
		public PahtParamStep subPath(IREST_PATH subPath) {

			webResource = webResource.path(subPath.getPath());

			return this;
		}

		@Override
		public SubPathStep path(IREST_PATH path) {

			// Starts a fresh WebResource from targetEndpoint, so endpoint must run first, and any
			// earlier path is dropped.
			webResource = client.resource(targetEndpoint).path(path.getPath());

			return this;
		}

		@Override
		public PathStep endpoint(String externalEndpoint) {

			this.targetEndpoint = externalEndpoint;

			return this;
		}

	}
}
