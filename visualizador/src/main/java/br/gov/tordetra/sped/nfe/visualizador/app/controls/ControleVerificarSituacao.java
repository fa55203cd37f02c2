/*
 * Asks a government portal's SOAP web service for the current status of an NFe or CTe document,
 * identified by its access key. verificarSituacaoDFe calls consultarSituacaoDaNFeNoPortal, which
 * picks the endpoint for the document type and sets JVM-wide proxy properties from the
 * connection-type preference: a manual proxy, a PAC script evaluated with EvalPAC, or a direct
 * connection. It then installs a login-dialog Authenticator and probes the NFe portal over HTTPS.
 * Only if the probe succeeds does it call the service, retrying on failure. The endpoint statics
 * must be set before leArquivoPAC reads them, and every proxy, authenticator and SSL setting
 * applies to the whole process.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.controls;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.app.dialogs.LoginDialog;
import br.gov.tordetra.sped.nfe.visualizador.app.preferences.PreferenceConstants;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Mensagens;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.model.recibos.ReciboConsulta;
import br.gov.tordetra.sped.nfe.visualizador.model.recibos.ReciboConsultaCTe;
import br.gov.tordetra.sped.nfe.visualizador.model.recibos.ReciboConsultaNFe;
import br.gov.tordetra.sped.nfe.visualizador.util.EvalPAC;
import br.gov.tordetra.sped.nfe.visualizador.util.FileLogger;
import br.gov.tordetra.sped.nfe.visualizador.webservice.clientews.ReciboDeConsultaRetornadoPeloPortalDaNFe;
import br.gov.tordetra.sped.nfe.visualizador.webservice.clientews.Service;
import br.gov.tordetra.sped.nfe.visualizador.webservice.clientews.ServiceLocator;
import br.gov.tordetra.sped.nfe.visualizador.webservice.clientews.ServiceSoap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.mozilla.javascript.Context;

/**
 *
 * Classe responsável por gerenciar a Situação do DFe (NFe/CTe) selecionado pelo Usuário.
 * Responsável por chamar o webservice que consulta no SEFAZ
 * a situação daquele DFe.
 *
 *
 *
 */

public class ControleVerificarSituacao{
	private static Recursos recursos = Recursos.getInstance();
	/**
	 * Loaded once when the class loads and shared by all instances. It holds the connection type,
	 * proxy host and port, PAC location and portal address preferences.
	 */
	static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	/**
	 * Each instance gets its logger from the folder stored in the "pathVisualizador" preference.
	 */
	private FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));
	private static final String URL_WEBSERVICE_NFE = "https://www.nfe.fazenda.gov.br/wsVisualizador/wsVisualizador.asmx";
	private static final String HOST_WEBSERVICE_NFE = "https://www.nfe.fazenda.gov.br";
	private static final String URL_WEBSERVICE_CTE = "https://www.nfe.fazenda.gov.br/wsVisualizadorCTe/wsVisualizador.asmx";
	private static final String HOST_WEBSERVICE_CTE = "https://www.nfe.fazenda.gov.br";
	/**
	 * Static and mutable: each query overwrites these two with the endpoint for its document type,
	 * and leArquivoPAC reads them, so the PAC script is evaluated for the endpoint of the current
	 * query.
	 */
	private static String URL_WEBSERVICE = URL_WEBSERVICE_NFE;
	private static String HOST_WEBSERVICE = HOST_WEBSERVICE_NFE;
	private static final String CAMINHO_CAMPO_ASSINATURA_DO_ARQUIVO_NFE ="/NFe/Signature/SignatureValue";
	private static String CAMINHO_CAMPO_ASSINATURA_DO_ARQUIVO_LOTE = null;
	private static final String DENOMINACAO_CAMPO_SITUACAO_NFE_NAO_EXISTE = "Inexistente";
	private static final String DENOMINACAO_CAMPO_SITUACAO_AUTORIZADA_NO_RECIBO_DE_CONSULTA = "Autorizada";
	private static boolean boolObjetoReciboRetornadoDoPortal = false;
	/**
	 * Reset at the start of each query and set to true only when the SOAP call fails. Being
	 * static, it holds the result of the latest query across all instances.
	 */
	private static boolean boolTempoDeConexaoEsgotado = false;
	private static final int TEMPO_EM_SEGUNDOS_PARA_EXPIRACAO_CONEXAO_COM_PORTAL_PARA_CADA_NFE = 30;
	private static final String MENSAGEM_ERRO_TEMPO_DE_CONEXAO_EXPIRADO = "Tempo de conex\ufffdo de "+TEMPO_EM_SEGUNDOS_PARA_EXPIRACAO_CONEXAO_COM_PORTAL_PARA_CADA_NFE+"s com SPED foi atingido.";
	private static String strChaveAcesso; 
	private Shell shell;
	
	/**
	 * Construtor da classe ControleVerificarSituacao.
	 * Recebe o shell que deve ser setado para tratamento das diferentes exceptions
	 * não permitir que a mensagem saia em tela inteira.
	 *
	 * @param shell
	 */
	public ControleVerificarSituacao(Shell shell) {
		// Kept so AutenticadorProxy can open its LoginDialog on this shell.
		this.shell = shell;
	}
	
	/**
	 * Verifica a situação do DFe no portal, donominada de situação atual.
	 * 
	 * @param dfe
	 * @return um ReciboConsulta com a situação atual do DFe consultado no portal
	 * @throws Exception
	 */
	public ReciboConsulta verificarSituacaoDFe(DFe dfe) throws Exception {
		dfe.getArquivo().getParent();
		ReciboConsulta reciboDeConsultaRealizada = null;
		dfe.getChave();
		// This is null when there is no connectivity, when the PAC script could not be read or
		// evaluated, or when the service itself returned null. A failed service call throws
		// instead.
		ReciboDeConsultaRetornadoPeloPortalDaNFe objetoReciboDeConsultaRetornado = 	consultarSituacaoDaNFeNoPortal(dfe); 
		if (objetoReciboDeConsultaRetornado != null) {
			// Any type other than exactly "NFe" is wrapped as a CTe receipt.
			if (dfe.getTipoDFe().equals("NFe")) {
				reciboDeConsultaRealizada = new ReciboConsultaNFe(objetoReciboDeConsultaRetornado, dfe);
			} else {
				reciboDeConsultaRealizada = new ReciboConsultaCTe(objetoReciboDeConsultaRetornado, dfe);
			}
		} 
		// Null is returned when no receipt came back from the portal.
		return reciboDeConsultaRealizada;
	}
	
	/**
	 * 
	 * @param dfe
	 * @return Recibo retornado pela consulta a situacao no Portal da NFe
	 * @throws Exception
	 */
	private ReciboDeConsultaRetornadoPeloPortalDaNFe consultarSituacaoDaNFeNoPortal(DFe dfe) throws Exception{
		ReciboDeConsultaRetornadoPeloPortalDaNFe objetoRetornado = null;
		logger.log("ReciboDeConsultaRetornadoPeloPortalDaNFe");
		
		try {
			boolTempoDeConexaoEsgotado = false; //forçando essa flag ao estado false antes da próxima consulta
			boolean boolExisteConexaoComInternet = true; 
			String strChaveDeAcessoDaNFe = dfe.getChave();

			// obtem tipo de DFe e atualiza as URLs
			logger.log("TipoDFe: " + dfe.getTipoDFe());
			// For a type that is neither "NFe" nor "CTe", both statics keep the values left by the
			// previous query.
			if (dfe.getTipoDFe().equals( "NFe" ))
			{
				URL_WEBSERVICE = endereco(PreferenceConstants.P_URL_PORTAL_NFE, URL_WEBSERVICE_NFE);
				HOST_WEBSERVICE = HOST_WEBSERVICE_NFE;
			}
			else if (dfe.getTipoDFe().equals( "CTe" ))
			{
				URL_WEBSERVICE = endereco(PreferenceConstants.P_URL_PORTAL_CTE, URL_WEBSERVICE_CTE);
				HOST_WEBSERVICE = HOST_WEBSERVICE_CTE;
			}
			logger.log("URL_WEBSERVICE: " + URL_WEBSERVICE);
			logger.log("HOST_WEBSERVICE: " + HOST_WEBSERVICE);
			
			// A fresh, empty receipt. If every retry below fails, an exception is thrown
			// instead of returning it.
			objetoRetornado = new ReciboDeConsultaRetornadoPeloPortalDaNFe();
			logger.log("PreferenceConstants.P_CONEXAO: tipoConexao");
	        // "comProxy" means a manual proxy and "scriptProxy" means a PAC script. Any other
	        // value, including an empty one, connects directly.
	        if (store.getString("tipoConexao").equals("comProxy") ){
	        	//proxy com url (manual)
	        	ligaProxy(store.getString("proxyHttp"), store.getString("proxyPorta"));
	        	logger.log("PreferenceConstants.P_PROXYHTTP: " + store.getString("proxyHttp"));
	        	logger.log("PreferenceConstants.P_PROXYPORTA: " + store.getString("proxyPorta"));
	        	
	        } else if (store.getString("tipoConexao").equals("scriptProxy") ){
	        	//proxy via arquivo js
	        	logger.log("PreferenceConstants.V_CONEXAO_SCRIPTPROXY: scriptProxy");
	        	String[] resultados = leArquivoPAC();
	        	if (resultados == null) {
	        		// leArquivoPAC has already shown an error dialog, so the query ends with null
	        		// and the portal is never contacted.
	        		return null;
	        	}
                // Only the first PAC entry is used. For example, "PROXY px.local:8080; DIRECT"
                // splits into "PROXY", "px.local", "8080", ..., giving ligaProxy("px.local",
                // "8080"). A first token other than DIRECT or PROXY leaves the proxy properties
                // unchanged.
                if (resultados[0].equals("DIRECT"))  {
                	desligaProxy();
                	logger.log("DIRECT: desligaProxy");
                } else if (resultados[0].equals("PROXY"))  {
                       ligaProxy(resultados[1], resultados[2]);
                       logger.log("PROXY: ligaProxy");
                }
                // Leaves the Rhino JavaScript context for the current thread. This is reached only
                // on the script-proxy path.
                org.mozilla.javascript.Context.exit();
	        } else { 
	        	//padrao eh se conectar direto
	        	desligaProxy();
	        	logger.log("desligaProxy( else )");
	        }
	        
	        // Replaces the process-wide default Authenticator on every query. Java calls it
	        // whenever a proxy or server asks for credentials, which opens the login dialog.
	        Authenticator.setDefault(new AutenticadorProxy());
	        logger.log("new AutenticadorProxy");
	        
	        
	       
	        // The probe always targets the NFe portal address, even when querying a CTe.
	        boolExisteConexaoComInternet = confirmarExistenciaDeConexaoComInternet();
	        logger.log("boolExisteConexaoComInternet: " + boolExisteConexaoComInternet);
	        
			if (boolExisteConexaoComInternet) {
				try {
					Service servico = new ServiceLocator();
					// Both the SOAP 1.1 and SOAP 1.2 endpoints of the locator are pointed at the
					// address chosen for this document type.
					servico.setServiceSoapAddress( URL_WEBSERVICE );
					servico.setServiceSoap12Address( URL_WEBSERVICE );
					logger.log("servico: " + URL_WEBSERVICE);
					ServiceSoap servicoConsultarDFe = servico.getServiceSoap();
					logger.log("ServiceSoap");
					
					 // Try up to 4 times
			          boolean error=false; /* Boolean flag to show error if occurs */
			          int qtdeErro=0; 
		             // The loop runs while the last attempt failed and qtdeErro <= 3. After
		             // failures 1 to 3 it tries again, and after the fourth (qtdeErro = 4) it
		             // stops. Each failure, the last included, sleeps 5 s, so up to 20 s of
		             // waiting are added.
		             do{
		                   try
		                   {
		                		   objetoRetornado = servicoConsultarDFe.consultarSituacaoNFe(strChaveDeAcessoDaNFe);
		                		   error=false;
		                   }
		                   catch (Exception e)
		                   {
		                        qtdeErro++;
		                        error=true;
		                        Thread.sleep(5000);
		                   }
		             } while(error && (qtdeErro<=3));
		             if (error) {
		            	 // This is caught by the catch just below, which marks the timeout flag
		            	 // and throws a fresh exception with the same message key.
		            	 throw new Exception("Situacao.MessageDialog.ErroTempoConexao");
		             }

					
					logger.log("objetoRetornado é nulo: " + (objetoRetornado == null));
					if (objetoRetornado != null) {
						logger.log("objetoRetornado toString: " + objetoRetornado.toString());
					}
					
					// This is set only when an attempt succeeded; otherwise an exception
					// is thrown after the loop.
					boolObjetoReciboRetornadoDoPortal = true;
					
				} catch ( Exception e ) {
					// Any failure in building the client or calling the service ends here: the
					// receipt is dropped, the timeout flag is set and the cause is logged before
					// rethrowing.
					objetoRetornado = null; 
					boolTempoDeConexaoEsgotado = true;
					logger.log(e);
					throw new Exception("Situacao.MessageDialog.ErroTempoConexao");
				}	
			}else{
				// confirmarExistenciaDeConexaoComInternet has already shown the no-connection
				// dialog, so the query returns null.
				objetoRetornado = null;
				logger.log("objetoRetornado é nulo: SIM");
			}
		} catch (Exception e) {
			// Logs the message and cause, then rethrows the same exception to
			// verificarSituacaoDFe's caller.
			logger.log("(ERROR)Message: " + e.getMessage());
			logger.log("(ERROR)Cause: " + e.getCause());
			throw e;
		}
		return objetoRetornado;
	}
	
	private String[] leArquivoPAC()
	{
		// Reads the statics set in the type branch of consultarSituacaoDaNFeNoPortal, so this must
		// run after that branch.
		String url = URL_WEBSERVICE;
		String host = HOST_WEBSERVICE;
		String clientIP = new String();
		String result = new String();
		InetAddress addr = null;
		
		try {
			addr = InetAddress.getLocalHost();
		}
		catch (UnknownHostException e) {
			logger.log(e);
		}
		
		// The local address is handed to the PAC script as the client IP.
		clientIP = addr.getHostAddress();
		
			
		String pacFileBody = new String();
		
		File localFile = null;
				
		// The "proxyScript" preference is first treated as a local path. If no such file exists,
		// it is treated as a URL.
		localFile = new File(store.getString("proxyScript"));
		if (localFile.exists())
			// Tenta ler o PAC de um arquivo local
			pacFileBody = lePACLocal(store.getString("proxyScript"));
		else
			// Tenta ler o PAC de uma URL
			pacFileBody = lePACRemoto(store.getString("proxyScript"));
		
		// Both readers show their own error dialog before returning null.
		if (pacFileBody == null)
			return null;
		
		Vector arguments = new Vector();
		// The order matters: the PAC function receives the URL first and then the host.
		arguments.add(url);
		arguments.add(host);
	
		EvalPAC t = EvalPAC.getInstance();
		t.setIPAddress(clientIP);  //para FindProxyForURL(url, host, myIpAddress)
		
		try {
			// If evaluation fails, an error dialog is shown and null is returned, which makes the
			// query return null.
			result = t.evaluate(pacFileBody, arguments);
		}
		catch (Exception e) {
			Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Erro", 
        			"Situacao.MessageDialog.ErroPACLeitura", null);
			logger.log(e);
			return null;
		}
		
		// The regex is a character class holding a space, ':' and ';'. Consecutive separators produce
		// empty entries.
		String[] resultados = result.split("[ [:;]]");

		
		return resultados;
	}
	
	/**
	 * The http.* and https.* properties are set. A port string that is not numeric is stored as given.
	 */
	public void ligaProxy(String http, String phttp){
		// These are JVM-wide properties, so every later HTTP and HTTPS connection in the process
		// goes through this proxy until desligaProxy clears them.
		Properties sysProp = System.getProperties();
	    sysProp.put("http.proxyHost",http);
	    sysProp.put("http.proxyPort",phttp);
	    sysProp.put("https.proxyHost",http);
	    sysProp.put("https.proxyPort",phttp);
	    
	    System.setProperties(sysProp);
	}
	
    /**
     * Clears the HTTP and HTTPS proxy host and port properties, so later connections go direct.
     */
    public void desligaProxy(){
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}
    	
    
    /**
     * Reads the PAC script from a URI. Each line is prefixed with "\n", so lines "a" and "b" give
     * "\na\nb". On any of the caught failures it shows a dialog matching the failure and returns
     * null. The specific IOException subclasses are caught before IOException so that they get
     * their own messages.
     */
    public String lePACRemoto(String urlLocation)
    {
		URI uri = null;
		URL url = null;
		String pacFileBody = new String();
		String inputLine = null;
		
		try{
			uri = new URI(urlLocation);
			url = uri.toURL();
			// Primeiro parâmetro requer url para recurso a ser acessado.
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream())); 
			
			// Itera sobre cada linha do arquivo PAC.
			while ((inputLine = in.readLine()) != null){
				pacFileBody = pacFileBody + "\n" + inputLine;
			}	
		}
		catch(MalformedURLException e){
			pacFileBody = null;
		Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Erro", 
	    			"Situacao.MessageDialog.ErroPACCaminho", null);
			
			logger.log(e);
		}
		catch(FileNotFoundException e){
			pacFileBody = null;
			Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Erro", 
		    			"Situacao.MessageDialog.ErroPACLeitura", null);
				
			logger.log(e);
		}
		catch(UnknownHostException e){
			pacFileBody = null;
			Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Erro", 
		    			"Situacao.MessageDialog.ErroPACHost", null);
				
			logger.log(e);
		}
		catch(ConnectException e){
			pacFileBody = null;
			Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Erro", 
		    			"Situacao.MessageDialog.ErroSemConexao", null);
				
			logger.log(e);
		}
		catch(IOException e){
			pacFileBody = null;
			Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Erro", 
		    			"Situacao.MessageDialog.ErroPACLeitura", null);
				
			logger.log(e);
		}
		catch(URISyntaxException e){
			pacFileBody = null;
			Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Erro", 
		    			"Situacao.MessageDialog.ErroPACCaminho", null);
				
			logger.log(e);
		}
		
		return pacFileBody;
    }
    
    /**
     * Reads the PAC script from a file path in the same way as lePACRemoto, with the same
     * leading-newline result. Any read failure shows a read-error dialog and returns null.
     */
    public String lePACLocal(String fileName)
    {
		String pacFileBody = new String();
		String inputLine = null;
		
		try{
			FileInputStream fileIn = new FileInputStream(fileName);
			BufferedReader in = new BufferedReader(new InputStreamReader(fileIn));
			
			// Itera sobre cada linha do arquivo PAC.
			while ((inputLine = in.readLine()) != null){
				pacFileBody = pacFileBody + "\n" + inputLine;
			}	
		}
		catch(FileNotFoundException e){
			pacFileBody = null;
			Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Erro", 
		    			"Situacao.MessageDialog.ErroPACLeitura", null);
				
			logger.log(e);
		}
		catch(IOException e){
			pacFileBody = null;
			Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Erro", 
		    			"Situacao.MessageDialog.ErroPACLeitura", null);
				
			logger.log(e);
		}
		
		return pacFileBody;
    }
	
	/**
	 * Returns true only when the NFe portal answers HTTP 200. As a side effect, it installs a
	 * process-wide default SSL socket factory built from the JVM's default trust managers, which
	 * affects all later HTTPS connections.
	 */
	public boolean confirmarExistenciaDeConexaoComInternet() throws InterruptedException {
		boolean boolExisteConexaoComInternet = false;
		URLConnection c = null;
		HttpURLConnection urlConnect = null; 
		
		try {
			URL enderecoUrlDoPortalDaNFe = new URL(endereco(PreferenceConstants.P_URL_PORTAL_NFE, URL_WEBSERVICE_NFE));
			// usa o ssl para acessar o URL especificado.
			SSLContext ssl_ctx = SSLContext.getInstance("TLS");
			
			// obtem o conjunto de gerenciamento de confiança.
			TrustManager[] trust_mgr = get_trust_mgr();
			
			// Inicializa o contexto.
			ssl_ctx.init(null,	// keymanager
					trust_mgr, 	// trust manager
					new SecureRandom()); // random
			
			// define o contexto associado às conexões seguras.
			HttpsURLConnection.setDefaultSSLSocketFactory(ssl_ctx.getSocketFactory());
						
			c = enderecoUrlDoPortalDaNFe.openConnection();
			// Each attempt waits up to 15 s to connect and 15 s to read.
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
            urlConnect = (HttpURLConnection)c;

            // Try up to 4 times
            boolean error=false; /* Boolean flag to show error if occurs */
            int qtdeErro=0; 
               do{
                    try
                    {
                    	// An attempt counts as failed either on an exception or on any response
                    	// code other than 200. Failures are retried with the same 4-attempt,
                    	// 5-second-sleep pattern used for the service call.
                    	c.connect();
                    	error=false;
                    	if(urlConnect.getResponseCode()!=200){
                    		throw(new Exception());
                    	}
                    }
                    catch (Exception e)
                    {
                         qtdeErro++;
                         error=true;
                         Thread.sleep(5000);
                    }
               } while(error && (qtdeErro<=3));

			
			
			// The response code is read again after the loop. If that read throws an IOException,
			// it is handled by the catch below and shows the same no-connection message.
			if (urlConnect.getResponseCode() != HttpURLConnection.HTTP_OK) {
				boolExisteConexaoComInternet = false;
				
			Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Erro",
					"Situacao.MessageDialog.ErroSemConexao", null);
			}else{
				boolExisteConexaoComInternet = true;
			}
		} catch (MalformedURLException e) {
			boolExisteConexaoComInternet = false;
		Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Erro", 
	    			"Situacao.MessageDialog.ErroSemConexao", null);
		logger.log(e);
		} catch (NoRouteToHostException e) {
			boolExisteConexaoComInternet = false;
		Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Erro", 
    			"Situacao.MessageDialog.ErroSemConexao", null);
		logger.log(e);
		} catch (IOException e) {
			boolExisteConexaoComInternet = false;
		Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Erro", 
    			"Situacao.MessageDialog.ErroSemConexao", null);
		logger.log(e);
		} catch (NoSuchAlgorithmException e) {
			// TLS setup failures are only logged: no dialog is shown and the method returns false.
			logger.log(e);
		} catch (KeyManagementException e) {
			logger.log(e);
		}
		finally {
            //close connections
            if(urlConnect != null) urlConnect.disconnect();
        }
		return boolExisteConexaoComInternet;
	}

	/**
	 * The portal address from the preference (a stand-in's, for example), else the fixed one.
	 */
	private static String endereco(String preferencia, String fixo) {
		String valor = store.getString(preferencia);
		// A null or whitespace-only preference selects the fixed address. Otherwise the trimmed
		// preference is used.
		return valor == null || valor.trim().isEmpty() ? fixo : valor.trim();
	}

	private TrustManager[] get_trust_mgr() {
		try {
			// Initialising with a null KeyStore makes the factory use the JVM's default trust
			// store. On failure null is returned, and SSLContext.init then falls back to its
			// default trust managers.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			return tmf.getTrustManagers();
		} catch (GeneralSecurityException e) {
			logger.log(e);
			return null;
		}
	}
	
    public String getChaveAcesso
() {
        return strChaveAcesso;
    }
    
    /**
     * An inner class so it can use the outer instance's shell. One LoginDialog is created per
     * authenticator and reopened on each prompt.
     */
    class AutenticadorProxy extends Authenticator  
    {
    	private LoginDialog ld;
    	private boolean cancelarBool;
    	AutenticadorProxy()
    	{
    		this.ld = new LoginDialog(shell);
    	}
    	
    	protected PasswordAuthentication getPasswordAuthentication()  
        {  
    		this.cancelarBool = false; 	
    		// Blocks until the user closes the modal login dialog.
    		int codigoRetorno =ld.open();
	        Properties sysProp = System.getProperties();
	        // The entered login and password are written to the proxy user and password system
	        // properties whatever button closed the dialog, including a cancel.
	        sysProp.put("http.proxyUser",ld.getLogin());
	        sysProp.put("http.proxyPassword",ld.getSenha());
	        System.setProperties(sysProp);
    		
    		// 0 is the JFace Window.OK code. Any other code returns null, meaning
    		// no credentials are supplied.
    		if (codigoRetorno == 0)
			{
    			return new PasswordAuthentication( ld.getLogin() , ld.getSenha().toCharArray() );
			}
    		else
    		{
    			return null;
    		}
        	
        } 

    }	
     	
}
