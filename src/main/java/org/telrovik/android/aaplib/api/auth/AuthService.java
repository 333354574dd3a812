/*
 * Runs member login and product-access lookups against a SOAP web service and reports each outcome
 * as a local broadcast. onHandleIntent reads the request type from the API_TYPE extra and first
 * authenticates fixed credentials held in constants. For a login, it may turn a numeric id into a
 * web login, then authenticates the user and validates the returned token to get a customer key.
 * For a product list, it asks which products a customer key can use. Each send method builds its
 * own envelope and transport, so the only state shared between calls is the broadcast manager set
 * in onCreate.
 */
package org.telrovik.android.aaplib.api.auth;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpsTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each intent is handled on the IntentService worker thread, one at a time, so the blocking SOAP
 * calls below never run on the main thread.
 */
public class AuthService extends IntentService{

    public AuthService() {
        super(SERVICE_NAME);
    }

    /**
     * Assigned in onCreate, which runs before any onHandleIntent call, so the broadcast helpers
     * use it without a null check.
     */
    LocalBroadcastManager broadcastManager;

    //Service Intent Parameters and Values
    public static final String ARGS_LOGIN_USERNAME = "args_username";
    /**
     * The login extras are read only for TYPE_LOGIN, and ARGS_CUSTOMER_KEY is read only for
     * TYPE_PRODUCT_LIST.
     */
    public static final String ARGS_LOGIN_PASSWORD = "args_password";
    public static final String ARGS_CUSTOMER_KEY = "args_customer_key";

    public static final String SERVICE_NAME = "Aap_Api_service";

    //Broadcast Parameters
    public static final String BROADCAST = "Api_broadcast";
    /**
     * Every result intent carries API_TYPE and STATUS. Errors add ERROR_TYPE, a login success adds
     * CUSTOMER_KEY, and a product success adds CUSTOMER_KEY and PRODUCT_ACCESS_TYPE. API_TYPE is
     * also the extra the caller sets on the request intent.
     */
    public static final String API_TYPE = "api_type";
    public static final String STATUS = "api_status";
    public static final String CUSTOMER_KEY = "api_customer_key";
    public static final String PRODUCT_ACCESS_TYPE = "product_access_info";
    public static final String ERROR_TYPE = "auth_error_type";

    //Soap Request Variable
    private static final String AAP_AUTH_HOST = "www.member-auth.example";
    /**
     * All five endpoint constants hold the same host, and getTransport pairs it with HTTPS_PORT
     * and AAP_AUTH_PATH, so every request goes to one service path.
     */
    private static final String AUTHENTICATE_URL = AAP_AUTH_HOST;
    private static final String VALIDATE_USER_URL = AAP_AUTH_HOST;
    private static final String AUTHENTICATE_USER_URL = AAP_AUTH_HOST;
    private static final String PRODUCT_LIST_URL = AAP_AUTH_HOST;
    private static final String GET_WEB_LOGIN_URL = AAP_AUTH_HOST;
    private static final String AAP_AUTH_PATH = "/xweb/secure/netForumXML.asmx";
    public static final int HTTPS_PORT = 443;
    /**
     * Sent as the text of the Token header in the validate, user-authenticate, web-login and
     * product-list requests. The app-authenticate request instead sends the two credential
     * constants below as body properties.
     */
    private static final String APP_AUTH_TOKEN = "APP_USERNAME_PLACEHOLDER;APP_PASSWORD_PLACEHOLDER";
    private static final String APP_CREDENTIAL_USERNAME = "APP_USERNAME_PLACEHOLDER";
    private static final String APP_CREDENTIAL_PASSWORD = "APP_PASSWORD_PLACEHOLDER";
    /**
     * onHandleIntent treats a user token equal to this value as a failed login, the same as a null
     * token.
     */
    public static final String INVALID_LOGIN_TOKEN = "00000000-0000-0000-0000-000000000000";
    /**
     * Passed to every transport as its timeout in milliseconds. A SocketTimeoutException is the
     * only failure onHandleIntent can map to ERROR_NETWORK.
     */
    public static final int TIMEOUT = 8000;

    //Error types
    public static final int ERROR_NETWORK = 1;
    /**
     * ERROR_NETWORK is sent only for a timeout during app authentication or user
     * authentication/validation. Other failures give ERROR_AUTH (app authentication, product
     * lookup) or ERROR_LOGIN (login). ERROR_PRODUCT_ACCESS means the lookup succeeded but found
     * neither product.
     */
    public static final int ERROR_LOGIN = 2;
    public static final int ERROR_PRODUCT_ACCESS = 3;
    public static final int ERROR_AUTH = 4;

    //Product ID xml parameter values
    private static final String PRODUCT_ID_PCO = "PCO";
    /**
     * Compared with the first property of each entry in the product list response.
     */
    private static final String PRODUCT_ID_RBO = "ON2006";
    /**
     * Result codes of sendProductListSoapRequest. NONE becomes an ERROR_PRODUCT_ACCESS broadcast,
     * and the other three are broadcast under PRODUCT_ACCESS_TYPE.
     */
    public static final int PRODUCT_ACCESS_NONE = 0;
    public static final int PRODUCT_ACCESS_PCO_ONLY = 1;
    public static final int PRODUCT_ACCESS_RBO_ONLY = 2;
    public static final int PRODUCT_ACCESS_PCO_AND_RBO = 3;

    //Broadcast status values
    public static final int STATUS_ERROR = 0;
    public static final int STATUS_SUCCESS = 1;

    //Soap API Call Types
    public static final int TYPE_LOGIN = 2;
    public static final int TYPE_PRODUCT_LIST = 3;

    //Authenticate User Soap Request Variable
    private static final String AUTHENTICATE_ACTION = "Authenticate";
    public static final String AUTHENTICATE_NAMESPACE = "http://www.avectra.com/2005/";
    public static final String AUTHENTICATE_USER_NAMESPACE = "http://www.avectra.com/2005/";
    private static final String AUTHENTICATE_USER_AUTH_TOKEN = "Token";
    private static final String AUTHENTICATE_USER_AUTH_TOKEN_HEADER = "AuthorizationToken";
    private static final String AUTHENTICATE_USER_USERNAME = "userLoginPlain";
    private static final String AUTHENTICATE_USER_PASSWORD = "passwordPlain";
    private static final String AUTHENTICATE_USERNAME = "userName";
    private static final String AUTHENTICATE_PASSWORD = "password";
    private static final String AUTHENTICATE_USER_RESPONSE_HEADER = "WebLoginResult";
    /**
     * Read from the first SOAP header of the Authenticate response, not from its body.
     */
    private static final String AUTHENTICATE_RESPONSE_TOKEN_HEADER = "Token";
    private static final String AUTHENTICATE_SOAP_ACTION = "http://www.avectra.com/2005/Authenticate";
    public static final String AUTHENTICATE_USER_SOAP_ACTION = "http://www.avectra.com/2005/WebLogin";
    private static final String AUTHENTICATE_USER_ACTION = "WebLogin";

    //Validate/Authenticate User Soap Request Variables
    private static final String VALIDATE_USER_ACTION = "WebValidate";
    public static final String VALIDATE_USER_NAMESPACE = "http://www.avectra.com/2005/";
    private static final String VALIDATE_USER_AUTH_TOKEN = "Token";
    private static final String VALIDATE_USER_AUTH_TOKEN_HEADER = "AuthorizationToken";
    private static final String VALIDATE_USER_RESPONSE_HEADER = "WebValidateResult";
    /**
     * Body property carrying the user token that sendUserAuthenticateSoapRequest returned.
     */
    private static final String VALIDATE_AUTHENTICATION_TOKEN_PARAM = "authenticationToken";
    public static final String VALIDATE_USER_SOAP_ACTION = "http://www.avectra.com/2005/WebValidate";

    //Get User Product List Soap Variables
    private static final String PRODUCT_LIST_ACTION = "ExecuteMethod";
    public static final String PRODUCT_LIST_NAMESPACE = "http://www.avectra.com/2005/";
    private static final String PRODUCT_LIST_AUTH_TOKEN = "Token";
    private static final String PRODUCT_LIST_AUTH_TOKEN_HEADER = "AuthorizationToken";
    /**
     * The product and web-login lookups both call the generic ExecuteMethod action and pick the
     * actual operation through these serviceName and methodName properties.
     */
    private static final String PRODUCT_LIST_SERVICE_NAME = "AAPUserProductAccessService";
    private static final String PRODUCT_LIST_SERVICE_NAME_HEADER = "serviceName";
    private static final String PRODUCT_LIST_METHOD_NAME = "GetUserProductAccess";
    private static final String PRODUCT_LIST_METHOD_NAME_HEADER = "methodName";
    private static final String PRODUCT_LIST_PARAMETERS_HEADING = "parameters";
    private static final String PRODUCT_LIST_PARAMETER_HEADING = "Parameter";
    private static final String PRODUCT_LIST_PARAMETER_NAME = "Name";
    private static final String PRODUCT_LIST_PARAMETER_VALUE = "Value";
    /**
     * Name values of the three Parameter entries built in sendProductListSoapRequest, in the order
     * they are added.
     */
    private static final String PRODUCT_LIST_PARAMETER_IND_CST = "ind_cst_key";
    private static final String PRODUCT_LIST_PARAMETER_VENDOR = "vendor";
    private static final String PRODUCT_LIST_PARAMETER_PRODUCT = "product";
    private static final String PRODUCT_LIST_SOAP_ACTION = "http://www.avectra.com/2005/ExecuteMethod";

    //Get Web login Soap Variables
    private static final String GET_WEB_LOGIN_ACTION = "ExecuteMethod";
    public static final String GET_WEB_LOGIN_NAMESPACE = "http://www.avectra.com/2005/";
    private static final String GET_WEB_LOGIN_AUTH_TOKEN = "Token";
    private static final String GET_WEB_LOGIN_AUTH_TOKEN_HEADER = "AuthorizationToken";
    private static final String GET_WEB_LOGIN_SERVICE_NAME = "AAP.Service.NF.Account";
    private static final String GET_WEB_LOGIN_SERVICE_NAME_HEADER = "serviceName";
    private static final String GET_WEB_LOGIN_METHOD_NAME = "GetWebLoginByAapId";
    private static final String GET_WEB_LOGIN_METHOD_NAME_HEADER = "methodName";
    private static final String GET_WEB_LOGIN_PARAMETERS_HEADING = "parameters";
    private static final String GET_WEB_LOGIN_PARAMETER_HEADING = "Parameter";
    private static final String GET_WEB_LOGIN_PARAMETER_NAME = "Name";
    private static final String GET_WEB_LOGIN_PARAMETER_VALUE = "Value";
    /**
     * The numeric id is sent under this name, and the web login is read back from the result
     * property named by GET_WEB_LOGIN_PARAMETER_CST_WEB_LOGIN.
     */
    private static final String GET_WEB_LOGIN_PARAMETER_AAP_ID = "aapid";
    private static final String GET_WEB_LOGIN_PARAMETER_CST_WEB_LOGIN = "cst_web_login";
    private static final String GET_WEB_LOGIN_SOAP_ACTION = "http://www.avectra.com/2005/ExecuteMethod";


    //get broadcast manager
    @Override
    public void onCreate() {
        super.onCreate();
        // Local broadcasts stay within this app's process, so results, including the customer key,
        // reach only receivers registered in the app.
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields STATUS_ERROR (0). That skips app authentication and matches no
        // case below, so nothing is broadcast.
        int request_type = intent.getIntExtra(API_TYPE,STATUS_ERROR);
        String appAuthenticationToken = null;
        if(request_type != STATUS_ERROR){
            try {
                // App authentication runs before either request type. Any exception here,
                // including one from a response without the expected header, ends the request with
                // a single error broadcast.
                appAuthenticationToken = sendAuthenticateSoapRequest(APP_CREDENTIAL_USERNAME, APP_CREDENTIAL_PASSWORD);

            } catch (Exception e) {
                // Only a timeout is reported as a network error. Parse, IO and runtime failures
                // all become ERROR_AUTH under the request's own type.
                if(e instanceof SocketTimeoutException)
                    broadcastError(request_type,ERROR_NETWORK);
                else
                    broadcastError(request_type, ERROR_AUTH);
                return;
            }
        }
        switch (request_type){
            case TYPE_LOGIN:
                String username = intent.getStringExtra(ARGS_LOGIN_USERNAME);
                String password = intent.getStringExtra(ARGS_LOGIN_PASSWORD);
               // check if username is AAp id and retrieve web login
                if(username != null && isAllNumbers(username)){
                    // A username made only of digits, e.g. "12345", is replaced by the web login
                    // the service returns for it. That lookup returns null on any failure, so the
                    // else branch below then reports ERROR_LOGIN.
                    username = sendWebLoginWithAAPIdRequest(username);
                }
                // Both values must be non-null; an empty password still passes this check and is
                // sent.
                if(username != null && password != null){
                    try{
                       String authenticationToken = sendUserAuthenticateSoapRequest(username,password);
                        // A null token, or one equal to INVALID_LOGIN_TOKEN, fails the login
                        // without calling the validate request.
                        if(authenticationToken != null && !authenticationToken.equals(INVALID_LOGIN_TOKEN)){
                            // The user token from the previous step is validated here, and the
                            // result is the customer key.
                            String customerKey = sendUserValidateSoapRequest(authenticationToken);
                            // An empty key counts as a failed login, the same as null.
                            if(customerKey != null && customerKey.length() > 0){
                                broadcastLoginResult(STATUS_SUCCESS, customerKey);
                            } else {
                                broadcastError(TYPE_LOGIN, ERROR_LOGIN);
                                return;
                            }
                        } else {
                            broadcastError(TYPE_LOGIN, ERROR_LOGIN);
                            return;
                        }
                    } catch (Exception e){
                        // Unlike the id lookup, these two calls let exceptions through, so a
                        // timeout here can be reported as ERROR_NETWORK.
                        broadcastError(TYPE_LOGIN, e instanceof SocketTimeoutException ? ERROR_NETWORK : ERROR_LOGIN);
                        return;
                    }
                } else {
                    broadcastError(TYPE_LOGIN, ERROR_LOGIN);
                    return;
                }
                break;
            case TYPE_PRODUCT_LIST:
                String customerKey = intent.getStringExtra(ARGS_CUSTOMER_KEY);
                // appAuthenticationToken is non-null only if the Authenticate response header held
                // a string child. Otherwise the lookup is skipped and ERROR_AUTH is sent.
                if(customerKey != null && appAuthenticationToken != null){
                    try {
                        // NONE becomes ERROR_PRODUCT_ACCESS, and any other code is forwarded as
                        // the access level along with the key it was looked up for.
                        Integer productAccess = sendProductListSoapRequest(customerKey);
                        if(productAccess == null){
                            broadcastError(TYPE_PRODUCT_LIST, ERROR_AUTH);
                            return;
                        } else if (productAccess == PRODUCT_ACCESS_NONE){
                            broadcastError(TYPE_PRODUCT_LIST, ERROR_PRODUCT_ACCESS);
                            return;
                        } else {
                            broadcastProductAccessResult(STATUS_SUCCESS, customerKey, productAccess);
                        }
                    } catch (Exception e){
                        broadcastError(TYPE_PRODUCT_LIST, ERROR_AUTH);
                        return;
                    }
                } else {
                    broadcastError(TYPE_PRODUCT_LIST, ERROR_AUTH);
                    return;
                }
                break;
        }
    }

    /**
     * Authenticates the fixed credentials with an Authenticate request that carries no header, and
     * returns the token the service puts in the first response header. Transport and parse errors
     * are thrown. A missing header or Token element also ends in a runtime exception rather than a
     * null return.
     */
    private String sendAuthenticateSoapRequest(String appUsername, String appPassword) throws XmlPullParserException, IOException {

        //Create soap envelope with correct xml namespaces
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //Create basic soap request with app credentials
        SoapObject loginRequest = new SoapObject(AUTHENTICATE_NAMESPACE, AUTHENTICATE_ACTION);
        loginRequest.addProperty(AUTHENTICATE_USERNAME, appUsername);
        loginRequest.addProperty(AUTHENTICATE_PASSWORD, appPassword);

        //Set Serialization settings
        envelope.implicitTypes = true;
        // implicitTypes leaves type attributes off the properties, and dotNet switches ksoap2 to
        // the encoding used by .NET services. The other requests set both flags the same way.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(loginRequest);

        //Sending http request with default timeout of 8000 milliseconds
        HttpsTransportSE httpsTransportSE = getTransport(AUTHENTICATE_URL);
        //Make Http Call
        httpsTransportSE.call(AUTHENTICATE_SOAP_ACTION, envelope);

        //Retrieve response auth token
        Element authTokenSoapObj = envelope.headerIn[0].getElement(AUTHENTICATE_NAMESPACE, AUTHENTICATE_RESPONSE_TOKEN_HEADER);
        // The token is taken from the Token element's first child. If that child is not a string,
        // the method returns null, and the product list branch later refuses to run.
        Object authTokenObj = authTokenSoapObj.getChild(0);
        //Return auth token
        if(authTokenObj instanceof String)
            return (String) authTokenObj;
        else
            return null;
    }

    /**
     * Sends a token to WebValidate under the app token header and returns the WebValidateResult
     * text, which the login branch broadcasts as the customer key.
     */
    private String sendUserValidateSoapRequest(String appAuthenticationToken) throws
            XmlPullParserException, IOException {

        //Create soap envelope with correct xml namespaces
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //Create soap Header
        Element[] tokenHeader = new Element[1];
        // The header is one AuthorizationToken element wrapping a Token element whose text is
        // APP_AUTH_TOKEN. The same structure is built in the three other requests that carry a
        // header.
        tokenHeader[0] = new Element().createElement(VALIDATE_USER_NAMESPACE, VALIDATE_USER_AUTH_TOKEN_HEADER);
        Element authToken = tokenHeader[0].createElement(VALIDATE_USER_NAMESPACE, VALIDATE_USER_AUTH_TOKEN);
        authToken.setPrefix(null, VALIDATE_USER_NAMESPACE);
        authToken.addChild(Node.TEXT, APP_AUTH_TOKEN);
        tokenHeader[0].setPrefix(null, VALIDATE_USER_NAMESPACE);
        tokenHeader[0].addChild(Node.ELEMENT, authToken);
        envelope.headerOut = tokenHeader;

        //Create basic soap request with the user authentication token
        SoapObject loginRequest = new SoapObject(VALIDATE_USER_NAMESPACE, VALIDATE_USER_ACTION);
        // onHandleIntent passes the user token returned by sendUserAuthenticateSoapRequest here.
        loginRequest.addProperty(VALIDATE_AUTHENTICATION_TOKEN_PARAM, appAuthenticationToken);

        //Set Serialization settings
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(loginRequest);

        //Sending http request with default timeout of 8000 milliseconds (specified above)
        HttpsTransportSE httpsTransportSE = getTransport(VALIDATE_USER_URL);

        //Make Http Call
        httpsTransportSE.call(VALIDATE_USER_SOAP_ACTION, envelope);

        //Return customer key
        SoapObject response = (SoapObject) envelope.bodyIn;
        // getPropertySafelyAsString avoids an exception when the result property is absent, so
        // callers must handle an empty return.
        return response.getPropertySafelyAsString(VALIDATE_USER_RESPONSE_HEADER);
    }

    /**
     * Sends the user's plain login and password to WebLogin under the app token header, and
     * returns the WebLoginResult text as the user token.
     */
    private String sendUserAuthenticateSoapRequest(String userLoginPlain, String passwordPlain) throws
            XmlPullParserException, IOException {

        //Create soap envelope with correct xml namespaces
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //Create soap Header
        Element[] tokenHeader = new Element[1];
        tokenHeader[0] = new Element().createElement(AUTHENTICATE_USER_NAMESPACE, AUTHENTICATE_USER_AUTH_TOKEN_HEADER);
        Element authToken = tokenHeader[0].createElement(AUTHENTICATE_USER_NAMESPACE, AUTHENTICATE_USER_AUTH_TOKEN);
        authToken.setPrefix(null, AUTHENTICATE_USER_NAMESPACE);
        authToken.addChild(Node.TEXT, APP_AUTH_TOKEN);
        tokenHeader[0].setPrefix(null, AUTHENTICATE_USER_NAMESPACE);
        tokenHeader[0].addChild(Node.ELEMENT, authToken);
        envelope.headerOut = tokenHeader;

        //Create basic soap request with user credentials
        SoapObject loginRequest = new SoapObject(AUTHENTICATE_USER_NAMESPACE, AUTHENTICATE_USER_ACTION);
        loginRequest.addProperty(AUTHENTICATE_USER_USERNAME, userLoginPlain);
        loginRequest.addProperty(AUTHENTICATE_USER_PASSWORD, passwordPlain);

        //Set Serialization settings
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(loginRequest);

        //Sending http request with default timeout of 8000 milliseconds
        HttpsTransportSE httpsTransportSE = getTransport(AUTHENTICATE_USER_URL);

        //Make Http Call
        httpsTransportSE.call(AUTHENTICATE_USER_SOAP_ACTION, envelope);

        //Return auth token
        SoapObject response = (SoapObject) envelope.bodyIn;
        // bodyIn is cast before reading, so any body that is not a SoapObject throws here, and
        // onHandleIntent reports that as ERROR_LOGIN.
        return response.getPropertySafelyAsString(AUTHENTICATE_USER_RESPONSE_HEADER);
    }

    /**
     * Looks up the web login for a numeric id through ExecuteMethod and returns the cst_web_login
     * value of the first result object. Every exception, timeouts included, is caught and turned
     * into null.
     */
    private String sendWebLoginWithAAPIdRequest(String username) {

        //Create soap envelope with correct xml namespaces
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //Create soap Header
        Element[] tokenHeader = new Element[1];
        tokenHeader[0] = new Element().createElement(GET_WEB_LOGIN_NAMESPACE, GET_WEB_LOGIN_AUTH_TOKEN_HEADER);
        Element authToken = tokenHeader[0].createElement(GET_WEB_LOGIN_NAMESPACE, GET_WEB_LOGIN_AUTH_TOKEN);
        authToken.setPrefix(null, GET_WEB_LOGIN_NAMESPACE);
        authToken.addChild(Node.TEXT, APP_AUTH_TOKEN);
        tokenHeader[0].setPrefix(null, GET_WEB_LOGIN_NAMESPACE);
        tokenHeader[0].addChild(Node.ELEMENT, authToken);
        envelope.headerOut = tokenHeader;

        // Create GetWebLoginByAapId request.
        SoapObject getWebLoginRequest = new SoapObject(GET_WEB_LOGIN_NAMESPACE, GET_WEB_LOGIN_ACTION);
        getWebLoginRequest.addProperty(GET_WEB_LOGIN_SERVICE_NAME_HEADER, GET_WEB_LOGIN_SERVICE_NAME);
        getWebLoginRequest.addProperty(GET_WEB_LOGIN_METHOD_NAME_HEADER, GET_WEB_LOGIN_METHOD_NAME);

        SoapObject parameters = new SoapObject(GET_WEB_LOGIN_NAMESPACE, GET_WEB_LOGIN_PARAMETERS_HEADING);
        // addSoapObject keeps a reference to the container, so the Parameter child added
        // afterwards still ends up inside the request.
        getWebLoginRequest.addSoapObject(parameters);

        SoapObject propId = new SoapObject(GET_WEB_LOGIN_NAMESPACE, GET_WEB_LOGIN_PARAMETER_HEADING);
        propId.addProperty(GET_WEB_LOGIN_PARAMETER_NAME, GET_WEB_LOGIN_PARAMETER_AAP_ID);
        propId.addProperty(GET_WEB_LOGIN_PARAMETER_VALUE, username);
        parameters.addSoapObject(propId);

        //Set Serialization settings
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(getWebLoginRequest);

        //Sending http request with default timeout of 8000 milliseconds
        HttpsTransportSE httpsTransportSE = getTransport(GET_WEB_LOGIN_URL);

        //Make Http Call
        try {
            httpsTransportSE.call(GET_WEB_LOGIN_SOAP_ACTION, envelope);
            // getResponse yields the result element of the response body, and its first property
            // is read as the record holding cst_web_login.
            SoapObject response = (SoapObject) envelope.getResponse();
            SoapObject resultObj = (SoapObject) response.getProperty(0);

            // If cst_web_login is absent, an empty string comes back instead of an exception, and
            // that empty login would then pass the null check in onHandleIntent.
            return resultObj.getPropertySafelyAsString(GET_WEB_LOGIN_PARAMETER_CST_WEB_LOGIN);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asks the product-access service which products the customer key can use and folds the answer
     * into one PRODUCT_ACCESS_* code. Returns null on any exception, including a timeout or a
     * response shaped differently than expected.
     */
    private Integer sendProductListSoapRequest(String indCstKey) {

        //Create soap envelope with correct xml namespaces
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //Create soap Header
        Element[] tokenHeader = new Element[1];
        tokenHeader[0] = new Element().createElement(PRODUCT_LIST_NAMESPACE, PRODUCT_LIST_AUTH_TOKEN_HEADER);
        Element authToken = tokenHeader[0].createElement(PRODUCT_LIST_NAMESPACE, PRODUCT_LIST_AUTH_TOKEN);
        authToken.setPrefix(null, PRODUCT_LIST_NAMESPACE);
        authToken.addChild(Node.TEXT, APP_AUTH_TOKEN);
        tokenHeader[0].setPrefix(null, PRODUCT_LIST_NAMESPACE);
        tokenHeader[0].addChild(Node.ELEMENT, authToken);
        envelope.headerOut = tokenHeader;

        //Create Product Access Request
        SoapObject authRequest = new SoapObject(PRODUCT_LIST_NAMESPACE, PRODUCT_LIST_ACTION);
        authRequest.addProperty(PRODUCT_LIST_SERVICE_NAME_HEADER, PRODUCT_LIST_SERVICE_NAME);
        authRequest.addProperty(PRODUCT_LIST_METHOD_NAME_HEADER, PRODUCT_LIST_METHOD_NAME);

        SoapObject parameters = new SoapObject(PRODUCT_LIST_NAMESPACE, PRODUCT_LIST_PARAMETERS_HEADING);
        authRequest.addSoapObject(parameters);

        // Three Parameter entries are added in order: the customer key, then a vendor entry and a
        // product entry with fixed values.
        SoapObject cstKeyProp = new SoapObject(PRODUCT_LIST_NAMESPACE, PRODUCT_LIST_PARAMETER_HEADING);
        cstKeyProp.addProperty(PRODUCT_LIST_PARAMETER_NAME, PRODUCT_LIST_PARAMETER_IND_CST);
        cstKeyProp.addProperty(PRODUCT_LIST_PARAMETER_VALUE, indCstKey);
        parameters.addSoapObject(cstKeyProp);

        SoapObject vendorProp = new SoapObject(PRODUCT_LIST_NAMESPACE, PRODUCT_LIST_PARAMETER_HEADING);
        vendorProp.addProperty(PRODUCT_LIST_PARAMETER_NAME, PRODUCT_LIST_PARAMETER_VENDOR);
        vendorProp.addProperty(PRODUCT_LIST_PARAMETER_VALUE, "willowtree");
        parameters.addSoapObject(vendorProp);


        SoapObject productIdProp = new SoapObject(PRODUCT_LIST_NAMESPACE, PRODUCT_LIST_PARAMETER_HEADING);
        productIdProp.addProperty(PRODUCT_LIST_PARAMETER_NAME, PRODUCT_LIST_PARAMETER_PRODUCT);
        productIdProp.addProperty(PRODUCT_LIST_PARAMETER_VALUE, "");
        parameters.addSoapObject(productIdProp);

        //Set Serialization settings
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(authRequest);

        //Sending http request with default timeout of 8000 milliseconds
        HttpsTransportSE httpsTransportSE = getTransport(PRODUCT_LIST_URL);

        //Make Http Call
        try {
            httpsTransportSE.call(PRODUCT_LIST_SOAP_ACTION, envelope);
            //Read product list from response
            SoapObject response = (SoapObject) envelope.getResponse();
            // The response is read by position: the first property of the result, then its fifth
            // property (index 4) as the product list. A missing index or a value that is not a
            // SoapObject throws, and the method returns null.
            SoapObject responseHeader = (SoapObject) response.getProperty(0);
            SoapObject productList = (SoapObject) responseHeader.getProperty(4);
            // Only a present entry with no value reaches this branch; an absent one throws
            // instead.
            if (productList == null){
                //case where no product access exists
                return PRODUCT_ACCESS_NONE;
            }
            boolean pcoExists = false;
            boolean rboExists = false;

            // check all product ids
            for(int i=0; i < productList.getPropertyCount();i++){
                // Each entry's first property is its product id. A flag stays set once seen, so
                // duplicates and unrelated ids do not change the result.
                SoapObject productListHeader = (SoapObject) productList.getProperty(i);
                SoapPrimitive productID = (SoapPrimitive) productListHeader.getProperty(0);
                if (productID.toString().equals(PRODUCT_ID_PCO)) {
                    pcoExists = true;
                }
                if (productID.toString().equals(PRODUCT_ID_RBO)) {
                    rboExists = true;
                }
            }
            // Worked example: ids PCO and ON2006 give PCO_AND_RBO (3), ON2006 alone gives RBO_ONLY
            // (2), PCO alone gives PCO_ONLY (1), and neither gives NONE (0).
            if(pcoExists && rboExists){
                //both products exist
                return PRODUCT_ACCESS_PCO_AND_RBO;
            }else if(rboExists){
                //only RBO exists
                return PRODUCT_ACCESS_RBO_ONLY;
            } else if(pcoExists){
                //only PCO exists
                return PRODUCT_ACCESS_PCO_ONLY;
            }
            //no product access
            return PRODUCT_ACCESS_NONE;
        } catch (Exception e){
            // Network, parse and cast failures all collapse into null, which onHandleIntent
            // reports as ERROR_AUTH.
            return null;
        }
    }

    /**
     * Builds an error result for the given request type. Receivers tell errors apart by
     * STATUS_ERROR and the ERROR_TYPE extra.
     */
    private void broadcastError(int apiRequest, int errorType){
        Intent apiReturnIntent = new Intent(BROADCAST);
        apiReturnIntent.putExtra(API_TYPE, apiRequest);
        apiReturnIntent.putExtra(STATUS, STATUS_ERROR);
        apiReturnIntent.putExtra(ERROR_TYPE, errorType);
        broadcastManager.sendBroadcast(apiReturnIntent);
    }

    /**
     * Sends a login result with the customer key. onHandleIntent calls it only with
     * STATUS_SUCCESS.
     */
    private void broadcastLoginResult(int status, String customerKey){
        Intent apiReturnIntent = new Intent(BROADCAST);
        apiReturnIntent.putExtra(API_TYPE, TYPE_LOGIN);
        apiReturnIntent.putExtra(STATUS, status);
        apiReturnIntent.putExtra(CUSTOMER_KEY, customerKey);
        broadcastManager.sendBroadcast(apiReturnIntent);
    }

    /**
     * Sends the access code together with the key it was looked up for, so a receiver can match
     * the result to its request.
     */
    private void broadcastProductAccessResult(int status, String customerKey, int product_info){
        Intent apiReturnIntent = new Intent(BROADCAST);
        apiReturnIntent.putExtra(API_TYPE, TYPE_PRODUCT_LIST);
        apiReturnIntent.putExtra(PRODUCT_ACCESS_TYPE, product_info);
        apiReturnIntent.putExtra(CUSTOMER_KEY, customerKey);
        apiReturnIntent.putExtra(STATUS, status);
        broadcastManager.sendBroadcast(apiReturnIntent);
    }

    /**
     * Devices above API level 19 use the stock ksoap2 HTTPS transport, while API 19 and below,
     * e.g. 19 itself, get TLSHttpsTransportSE with its TLS 1.2 socket factory. Each call creates a
     * fresh transport from the shared host, port, path and timeout.
     */
    private HttpsTransportSE getTransport(String url){
        if(Build.VERSION.SDK_INT > 19) return new HttpsTransportSE(url, HTTPS_PORT, AAP_AUTH_PATH, TIMEOUT);
        return new TLSHttpsTransportSE(url, HTTPS_PORT, AAP_AUTH_PATH, TIMEOUT);
    }

    private boolean isAllNumbers(String testCase){
        // The pattern must match the whole string, so "" and strings with spaces or signs are
        // rejected.
        Pattern pattern = Pattern.compile("[0-9]+");
        // matcher(null) throws, so onHandleIntent checks username for null before calling this.
        Matcher matcher = pattern.matcher(testCase);
        return matcher.matches();
    }
}
