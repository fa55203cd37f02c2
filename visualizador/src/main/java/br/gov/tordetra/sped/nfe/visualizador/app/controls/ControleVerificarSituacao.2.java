/*
 * Queries the national portal's visualizer web service for the current status of an NFe or CTe
 * document and wraps the reply in a typed receipt. verificarSituacaoDFe delegates to
 * consultarSituacaoDaNFeNoPortal, which does several things in order: it picks the endpoint by
 * document type and sets JVM-wide proxy properties from the preference store (a fixed proxy, a PAC
 * script evaluated by leArquivoPAC, or none), then installs a default proxy authenticator, probes
 * connectivity and calls the SOAP service with retries. The endpoint URL, host and status flags
 * are static, so every instance shares them. Error paths open dialogs through
 * Display.getCurrent(), which is null off the SWT UI thread.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.controls;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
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
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.mozilla.javascript.Context;

public class ControleVerificarSituacao {
	private static Recursos recursos = Recursos.getInstance();
	/**
	 * Read once at class load; connection mode, proxy host and port, PAC location and log path are
	 * all looked up from this store on each call.
	 */
	static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	private FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));
	

	private static final String URL_WEBSERVICE_NFE = "https://www.nfe.fazenda.gov.br/wsVisualizador/wsVisualizador.asmx";
	private static final String HOST_WEBSERVICE_NFE = "https://www.nfe.fazenda.gov.br";
	private static final String URL_WEBSERVICE_CTE = "https://www.nfe.fazenda.gov.br/wsVisualizadorCTe/wsVisualizador.asmx";
	private static final String HOST_WEBSERVICE_CTE = "https://www.nfe.fazenda.gov.br";
	/**
	 * Overwritten at the start of each consultation from the document type; if the type is neither
	 * "NFe" nor "CTe", the values chosen by the previous call are kept.
	 */
	private static String URL_WEBSERVICE = URL_WEBSERVICE_NFE;
	private static String HOST_WEBSERVICE = HOST_WEBSERVICE_NFE;
	private static final String CAMINHO_CAMPO_ASSINATURA_DO_ARQUIVO_NFE = "/NFe/Signature/SignatureValue";
	private static String CAMINHO_CAMPO_ASSINATURA_DO_ARQUIVO_LOTE = null;
	private static final String DENOMINACAO_CAMPO_SITUACAO_NFE_NAO_EXISTE = "Inexistente";
	private static final String DENOMINACAO_CAMPO_SITUACAO_AUTORIZADA_NO_RECIBO_DE_CONSULTA = "Autorizada";
	private static boolean boolObjetoReciboRetornadoDoPortal = false;
	/**
	 * Reset to false at the start of each consultation and set to true only when the SOAP call
	 * path fails.
	 */
	private static boolean boolTempoDeConexaoEsgotado = false;
	/**
	 * Only used to build the message text below; the real connect and read timeouts are set
	 * separately in confirmarExistenciaDeConexaoComInternet.
	 */
	private static final int TEMPO_EM_SEGUNDOS_PARA_EXPIRACAO_CONEXAO_COM_PORTAL_PARA_CADA_NFE = 30;
	private static final String MENSAGEM_ERRO_TEMPO_DE_CONEXAO_EXPIRADO = "Tempo de conex\ufffdo de "+ TEMPO_EM_SEGUNDOS_PARA_EXPIRACAO_CONEXAO_COM_PORTAL_PARA_CADA_NFE +"s com SPED foi atingido.";
	private static String strChaveAcesso;
	
	/**
	 * Kept for the static accessor at the end of the class.
	 */
	private Shell shell;
	
	

	/*
	 * Construtor
	 */
	public ControleVerificarSituacao(Shell shell){
		this.shell = shell;
	}
	
	
	/**
	 * Verifica a situação atual da NFe diretamente no Portal da NFe através dos WebServices do mesmo.
	 * @param dfe
	 * @return reciboDeConsultaRealizada
	 * @throws Exception
	 */
	public ReciboConsulta verificarSituacaoDFe(DFe dfe)	throws Exception {
		String strChaveDeAcessoDaNFe = null;
		boolean boolArquivoDeConsultaSalvo = false;
		
		File fileNaProcuraPelaChaveDeAcesso = dfe.getArquivo();
		String strDiretorioDoArquivoNoDiscoRigido = fileNaProcuraPelaChaveDeAcesso
				.getParent();
		ReciboConsulta reciboDeConsultaRealizada = null;
		// objeto de retorno.
		strChaveDeAcessoDaNFe = dfe.getChave();
		// chama método que verifica a situação atual da nota diretamente no
		// Portal da NFe através dos WebServices do mesmo.
		ReciboDeConsultaRetornadoPeloPortalDaNFe objetoReciboDeConsultaRetornado = consultarSituacaoDaNFeNoPortal(dfe);
		
		// A null reply means no connectivity was found (a dialog was already shown), so the method
		// returns null; exceptions from the consultation propagate unchanged.
		if (objetoReciboDeConsultaRetornado != null) {
			// Only the exact type "NFe" gets an NFe receipt; any other type, including "CTe", is
			// wrapped as a CTe receipt.
			if (dfe.getTipoDFe().equals("NFe")) {
				reciboDeConsultaRealizada = new ReciboConsultaNFe(
						objetoReciboDeConsultaRetornado, dfe);
			} else {
				reciboDeConsultaRealizada = new ReciboConsultaCTe(
						objetoReciboDeConsultaRetornado, dfe);
			}
		}
		return reciboDeConsultaRealizada;
	}
	
	
	
	
	/**
	 * Método Auxiliar
	 * 
	 * Este método é responsável por conectar-se ao Portal da NFe e por
	 * consultar a situação atual da NFe diretamente no referido Portal através
	 * dos WebServices do mesmo.
	 * 
	 * @param dfe
	 * @return
	 */
	private ReciboDeConsultaRetornadoPeloPortalDaNFe consultarSituacaoDaNFeNoPortal(DFe dfe)throws Exception {
		logger.log("ReciboDeConsultaRetornadoPeloPortalDaNFe");
		
		// Stays null when the connectivity probe fails; a non-null value is replaced by the
		// service's reply.
		ReciboDeConsultaRetornadoPeloPortalDaNFe objetoRetornado = null;
		
		
		try{
			
			boolTempoDeConexaoEsgotado = false;
			boolean boolExisteConexaoComInternet = true;
			String strChaveDeAcessoDaNFe = dfe.getChave();

			logger.log("TipoDFe: "+dfe.getTipoDFe());
			// Sets the shared static endpoint that both leArquivoPAC and the SOAP locator read
			// later in this call, so it must run before the proxy setup.
			if(dfe.getTipoDFe().equals("NFe")){
				URL_WEBSERVICE = URL_WEBSERVICE_NFE;
				HOST_WEBSERVICE = HOST_WEBSERVICE_NFE;
			}else if(dfe.getTipoDFe().equals("CTe")){
				URL_WEBSERVICE = URL_WEBSERVICE_CTE; 
				HOST_WEBSERVICE = HOST_WEBSERVICE_CTE;
			}
			logger.log("URL_WEBSERVICE: "+URL_WEBSERVICE);
			logger.log("HOST_WEBSERVICE: "+HOST_WEBSERVICE);
			
			objetoRetornado = new ReciboDeConsultaRetornadoPeloPortalDaNFe();
			
			logger.log("PreferenceConstants.P_CONEXAO: tipoConexao");
			// Three modes: "comProxy" uses the stored host and port, "scriptProxy" evaluates a PAC
			// script, and any other value clears the proxy properties.
			if (store.getString("tipoConexao").equals("comProxy")) {
				ligaProxy(store.getString("proxyHttp"), store.getString("proxyPorta"));
				logger.log("PreferenceConstants.P_PROXYHTTP: "+store.getString("proxyHttp"));
				logger.log("PreferenceConstants.P_PROXYPORTA: "+store.getString("proxyPorta"));
			}else if (store.getString("tipoConexao").equals("scriptProxy")) {
				logger.log("PreferenceConstants.V_CONEXAO_SCRIPTPROXY: scriptProxy");
				//Lê o script e faz as atribuições de acordo com o valor retornado
				String resultados[] = leArquivoPAC();
				if (resultados == null) {
					throw new Exception("Situacao.MessageDialog.ErroPACLeitura");
				}
				// resultados holds the split PAC answer, e.g. ["PROXY","proxy.local","3128"] or
				// ["DIRECT"]; if the first token is neither word, the proxy properties are left as
				// they were.
				if (resultados[0].equals("DIRECT")) {
					desligaProxy();	
					logger.log("DIRECT: desligaProxy");
				}else if (resultados[0].equals("PROXY")) {
					ligaProxy(resultados[1], resultados[2]);
					logger.log("PROXY: ligaProxy");
				}
				// Envia exit para biblioteca js - Informação necessária para n realizar autoexit.
				Context.exit();
				
			}else {
				desligaProxy();
				logger.log("desligaProxy( else )");
			}


			// Replaces the process-wide default authenticator on every call, so any HTTP
			// authentication challenge from here on goes to AutenticadorProxy.
			Authenticator.setDefault(new AutenticadorProxy());
			logger.log("new AutenticadorProxy");
			
			// The probe always targets the NFe endpoint, even when a CTe is being queried.
			boolExisteConexaoComInternet = confirmarExistenciaDeConexaoComInternet();
			logger.log("boolExisteConexaoComInternet: " + boolExisteConexaoComInternet);
					
			if (boolExisteConexaoComInternet) {

				try {
					Service servico = new ServiceLocator();
					servico.setServiceSoapAddress(URL_WEBSERVICE);
					servico.setServiceSoap12Address(URL_WEBSERVICE);
					
					logger.log("servico: " + URL_WEBSERVICE);

					ServiceSoap servicoConsultarDFe = servico
							.getServiceSoap();
					logger.log("ServiceSoap");
					
					boolean error = false;
		            int qtdeErro = 0;
					// Allows up to four attempts: each failure increments qtdeErro and sleeps 5 s,
					// and the loop stops once qtdeErro reaches 4, so the worst case is four calls
					// plus 20 s of waiting.
					do {
						try{
							objetoRetornado = servicoConsultarDFe.consultarSituacaoNFe(strChaveDeAcessoDaNFe);
							error = false;
						}catch(Exception e){
							++qtdeErro;
				            error = true;
							logger.log(e);
							Thread.sleep(5000);	
			            }
					}while(error && qtdeErro <= 3);
					// After the fourth failure this throws, and the catch just below turns it into
					// the same message key and sets the timeout flag.
					if (error) {
						throw new Exception("Situacao.MessageDialog.ErroTempoConexao");
					}
			        
					logger.log("objetoRetornado é nulo: "	+ (objetoRetornado == null));
					if (objetoRetornado != null) {
						logger.log("objetoRetornado toString: "+ objetoRetornado.toString());
					}
					boolObjetoReciboRetornadoDoPortal = true;

				} catch (Exception e) {
					// Any failure in the service setup or the call discards the reply and rethrows
					// with a message key rather than display text.
					objetoRetornado = null;
					boolTempoDeConexaoEsgotado = true;
					logger.log(e);
					throw new Exception("Situacao.MessageDialog.ErroTempoConexao");
				}

			}else {
				// confirmarExistenciaDeConexaoComInternet has already shown its error dialog, so
				// no exception is raised here; the caller just receives null.
				objetoRetornado = null;
				logger.log("objetoRetornado é nulo: " + "SIM");
			}
		}catch (Exception e) {
			 // Logs message and cause, then rethrows the same exception object so callers see the
			 // original message key.
			 logger.log("(ERROR)Message: "+e.getMessage());
			 logger.log("(ERROR)Cause: "+String.valueOf(e.getCause()));
			 throw e;
 		}
		
		return objetoRetornado;

	}
	/**
	 * Procedimento para ler arquivo PAC
	 */
	private String[] leArquivoPAC() {
		// Monta a lista de argumentos
		String url = URL_WEBSERVICE;
	    // url and host are passed to the PAC evaluator in this order, as the two arguments of the
	    // script's entry function.
	    String host = HOST_WEBSERVICE;
	    String clientIP = new String();
	    String result = new String();
	    
	    // Pega o IP
	    InetAddress addr = null;
	    try {
	    	addr = InetAddress.getLocalHost(); 
	    } catch (UnknownHostException e) {
	    	logger.log(e);
	    }
	    clientIP = addr.getHostAddress();

	    // Verifica se arquivo existe localmente e o lê.
	    String pacFileBody = new String(); 
	    File localFile = null;
	    // The "proxyScript" preference is treated as a local path if such a file exists, otherwise
	    // as a URL to download.
	    localFile = new File(store.getString("proxyScript"));
	    
        if (localFile.exists()) {
        	pacFileBody = lePACLocal(store.getString("proxyScript"));
        } else {
        	pacFileBody = lePACRemoto(store.getString("proxyScript"));
        }

        // A null body means the reader already showed a dialog; returning null makes the caller
        // throw ErroPACLeitura.
        if (pacFileBody == null) { return null; }
        
        
        Vector arguments = new Vector(); 
        arguments.add(url); 
        arguments.add(host);
 
        // Prepara argumentos e executa evaluate
        EvalPAC evaluator = EvalPAC.getInstance();
        // The evaluator is a singleton, so the client IP set here stays in place for later
        // evaluations.
        evaluator.setIPAddress(clientIP);
        try {
        	result = evaluator.evaluate(pacFileBody, arguments);
        } catch (Exception e) {
        	Mensagens.showMsg(Display.getCurrent().getActiveShell(),"Erro","Situacao.MessageDialog.ErroPACLeitura",null);
        	logger.log(e);
        	return null;
        }
        // Separa resultado em partes: "DIRECT" ou "PROXY", e endereço.
        String[] resultados = result.split("[ [:;]]");		
				
	    return resultados;        
	}
	
	
    /**
     * Procedimento para ligar conexão com Proxy
     */
	public void ligaProxy(String http, String phttp) {
		// Sets the same host and port for both HTTP and HTTPS as JVM-wide system properties,
		// affecting every later connection in the process, not just this class's.
		Properties sysProp = System.getProperties();
        sysProp.put("http.proxyHost", http);
        sysProp.put("http.proxyPort", phttp);
        sysProp.put("https.proxyHost", http);
        sysProp.put("https.proxyPort", phttp);
        System.setProperties(sysProp);
    }
	
	
    /**
     * Procedimento para desligar conexão com Proxy
     */	
	public void desligaProxy() {
        // Removing keys that are not set has no effect, so this can be called repeatedly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");		
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
	}
	
	
	
	/**
	 * Método Auxiliar
	 * 
	 * Este método é responsável por ler o arquivo PAC em local remoto para
	 * descobrir se deve ser usado Proxy ou não.
	 * 
	 * @param urlLocation
	 * @return String
	 */
	public String lePACRemoto(String urlLocation) {
        URI uri = null;
        URL url = null;		
        String pacFileBody = new String(); 
        String inputLine = null;
        
	    try {
	        uri = new URI(urlLocation);
	        url = uri.toURL();
	        // Each line is prefixed with a newline, so the body starts with "\n": lines "a" and
	        // "b" give "\na\nb".
	        BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
	        while ((inputLine = in.readLine()) != null)
	        	pacFileBody += "\n" + inputLine;
	    }
	    catch (MalformedURLException e) { 
	        // Every failure returns null, which aborts the PAC path; the catch order picks the
	        // most specific dialog key before the generic IOException handler.
	        pacFileBody = null; 
        	Mensagens.showMsg(Display.getCurrent().getActiveShell(),"Erro","Situacao.MessageDialog.ErroPACCaminho",null);
        	logger.log(e);        	
	    }
	    catch (FileNotFoundException e) { 
	        pacFileBody = null; 
        	Mensagens.showMsg(Display.getCurrent().getActiveShell(),"Erro","Situacao.MessageDialog.ErroPACLeitura",null);
        	logger.log(e);        	
	    }
	    catch (UnknownHostException e) { 
	        pacFileBody = null; 
        	Mensagens.showMsg(Display.getCurrent().getActiveShell(),"Erro","Situacao.MessageDialog.ErroPACHost",null);
        	logger.log(e);
	    }
	    catch (ConnectException e) { 
	        pacFileBody = null; 
        	Mensagens.showMsg(Display.getCurrent().getActiveShell(),"Erro","Situacao.MessageDialog.ErroSemConexao",null);
        	logger.log(e);
	    }
	    catch (IOException e) { 
	        pacFileBody = null; 
        	Mensagens.showMsg(Display.getCurrent().getActiveShell(),"Erro","Situacao.MessageDialog.ErroPACLeitura",null);
        	logger.log(e);
	    }
	    catch (URISyntaxException e) { 
	        pacFileBody = null; 
        	Mensagens.showMsg(Display.getCurrent().getActiveShell(),"Erro","Situacao.MessageDialog.ErroPACCaminho",null);
        	logger.log(e);
	    }
	    // Returns the accumulated script text, or null after an error dialog.
	    return pacFileBody;
	}
	

	

	/**
	 * Método Auxiliar
	 * 
	 * Este método é responsável por ler o arquivo PAC disponibilizado no 
	 * dirétorio local para descobrir se deve ser usado Proxy ou não.
	 * 
	 * @param fileName
	 * @return
	 */
	public String lePACLocal(String fileName) {
		FileInputStream fileIn;
        String pacFileBody = new String(); 
        String inputLine = null;
		
	    try {
	        // Accumulates lines the same way as lePACRemoto, each one prefixed with "\n".
	        fileIn = new FileInputStream(fileName);
	        BufferedReader in = new BufferedReader(new InputStreamReader(fileIn)); 
	        while ((inputLine = in.readLine()) != null)
	        	pacFileBody += "\n" + inputLine;
	    }
	    catch (FileNotFoundException e) { 
	        // Both a missing file and a read error show the same ErroPACLeitura dialog and return
	        // null.
	        pacFileBody = null;
        	Mensagens.showMsg(Display.getCurrent().getActiveShell(),"Erro","Situacao.MessageDialog.ErroPACLeitura",null);
        	logger.log(e);
	    } catch (IOException e) {
	        pacFileBody = null;
        	Mensagens.showMsg(Display.getCurrent().getActiveShell(),"Erro","Situacao.MessageDialog.ErroPACLeitura",null);
        	logger.log(e);
	    }
	    return pacFileBody;
	}
	
	
	/**
	 * Método Auxiliar
	 * 
	 * Este método é responsável por confirmar a existência de conexão com a Internet.
	 * 
	 * @return
	 */
	public boolean confirmarExistenciaDeConexaoComInternet() throws InterruptedException {
		// Stays false if TLS setup fails; those two exceptions are only logged, with no dialog.
		boolean boolExisteConexaoComInternet = false;						
		URLConnection c = null;
		HttpURLConnection urlConnect = null;	
		try {
			URL enderecoUrlDoPortalDaNFe = new URL(URL_WEBSERVICE_NFE);



			// Installs a TLS socket factory built from get_trust_mgr as the process-wide default
			// for HttpsURLConnection objects created afterwards, so it affects more than this
			// probe.
			SSLContext ssl_ctx = SSLContext.getInstance("TLS"); //$NON-NLS-1$
		    TrustManager[] trust_mgr = get_trust_mgr();
		    ssl_ctx.init(null,                 // keymanager not required
		                 trust_mgr,            // trustmanager using ssl
		                 new SecureRandom());
		    HttpsURLConnection.setDefaultSSLSocketFactory
		                                (ssl_ctx.getSocketFactory());

		    c = enderecoUrlDoPortalDaNFe.openConnection();
		    
			// Each attempt may block up to 15 s connecting and 15 s reading, on top of the 5 s
			// sleep after a failure.
			c.setConnectTimeout(15*1000); // 15 segundos
			c.setReadTimeout(15*1000); // 15 segundos
			urlConnect = (HttpURLConnection) c;	
			
			boolean error = false;
            int qtdeErro = 0;
            // Retries on the same connection object up to four times; a response other than 200 is
            // turned into an exception so it counts as a failure.
            do{
            try {
            		
	            c.connect();
	            error = false;
				if (urlConnect.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new Exception();
				}
            } catch (Exception e) {
	        	++qtdeErro;
	            error = true;
				Thread.sleep(5000);
	        }
			 
            }while(error && qtdeErro <= 3);
			
			// Reads the status code again after the loop; if that read throws, the IOException
			// handler below shows the no-connection dialog.
			if(urlConnect.getResponseCode() != HttpURLConnection.HTTP_OK){
				boolExisteConexaoComInternet = false;
	        	Mensagens.showMsg(Display.getCurrent().getActiveShell(),"Erro","Situacao.MessageDialog.ErroSemConexao",null);
	        	return boolExisteConexaoComInternet;
			}
			
			boolExisteConexaoComInternet = true;
						
		} catch (MalformedURLException e) {
			boolExisteConexaoComInternet = false;
        	Mensagens.showMsg(Display.getCurrent().getActiveShell(),"Erro","Situacao.MessageDialog.ErroSemConexao",null);
        	logger.log(e);
		} catch (NoRouteToHostException e) {
			boolExisteConexaoComInternet = false;
        	Mensagens.showMsg(Display.getCurrent().getActiveShell(),"Erro","Situacao.MessageDialog.ErroSemConexao",null);
        	logger.log(e);
		} catch (IOException e) {
			boolExisteConexaoComInternet = false;
        	Mensagens.showMsg(Display.getCurrent().getActiveShell(),"Erro","Situacao.MessageDialog.ErroSemConexao",null);
        	logger.log(e);
		} catch (NoSuchAlgorithmException e) {
			logger.log(e);
		} catch (KeyManagementException e) {
			logger.log(e);
		}finally{
			// Runs on every path, including the early return, so the probe connection is always
			// released.
			if(urlConnect != null)
				urlConnect.disconnect();		
			
		}
		
		return boolExisteConexaoComInternet;
	}
	
	
	/**
	 * Returns a one-element array holding a ControleVerificarSituacaoClosure bound to this
	 * instance, for the SSL context set up in the probe.
	 */
	private TrustManager[] get_trust_mgr() {
	    TrustManager[] certs = new TrustManager[] {
	       new ControleVerificarSituacaoClosure(this)
	       };
	    return certs;
	 }

	
	
	
	 /**
	  * Reads the static key, which is shared by every instance of the class.
	  */
	 public String getChaveAcesso() {
			return ControleVerificarSituacao.strChaveAcesso;
	}

	/**
	 * Static accessor that returns the private shell of the given instance.
	 */
	static Shell access$0(ControleVerificarSituacao situacao) {
		return situacao.shell;
	}

}
