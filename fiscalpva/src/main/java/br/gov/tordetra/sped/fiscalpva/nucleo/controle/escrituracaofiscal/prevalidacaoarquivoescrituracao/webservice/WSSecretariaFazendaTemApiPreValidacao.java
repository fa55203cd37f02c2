/*
 * Asks a remote API whether pre-validation is offered for a given UF, through one static method
 * that issues an HTTP GET and inspects the plain-text body. The body is read whether the status is
 * a success or not, and any failure along the way is logged and answered with false.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao.webservice;

import br.gov.tordetra.sped.fiscalpva.dominio.entidades.PreValidador;
import br.gov.tordetra.sped.fiscalpva.nucleo.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.logging.Logger;

public class WSSecretariaFazendaTemApiPreValidacao {
	
	private WSSecretariaFazendaTemApiPreValidacao(){
		throw new IllegalStateException("Classe utilitária - não deve ser instanciada");
	}
	
	private static Logger logger = RelatorioLogger.getLogger(WSSecretariaFazendaTemApiPreValidacao.class.getName());	

	public static boolean isApiPreValidacaoDisponivelSefaz(String uf) {
		Scanner s = null;
		try {
			// The UF is appended directly to the address returned for the availability query.
			URL url = new URL(VariaveisAmbiente.obterURLAPISeFaz(true) + uf);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();

			// Configuración de la solicitud HTTP GET
			httpConn.setRequestMethod("GET");
			httpConn.setRequestProperty("accept", "text/plain");

			// Obtener la respuesta del servidor
			int responseCode = httpConn.getResponseCode();

			// Procesar la respuesta del servidor
			InputStream responseStream = responseCode / 100 == 2 
			                             ? httpConn.getInputStream() 
			                             : httpConn.getErrorStream();

			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token; a null error stream makes the Scanner constructor throw, ending
			// in the catch below.
			s = new Scanner(responseStream).useDelimiter("\\A");
			String response = s.hasNext() ? s.next() : "";     
			
			if(PreValidador.isVersaoDepuracao()) {
				System.out.println("---- URL Busca Resposta se Api da Uf está disponível: " + url);
				System.out.println("---- responseStream WSSecretariaFazendaTemApiPreValidacao: "+responseStream);
				System.out.println("---- responseScanner WSSecretariaFazendaTemApiPreValidacao: "+response);
				System.out.println("---- retorno WsSefazTemApi : "+ !response.contains("false"));
			}
			s.close();
			
			// Any body without the text "false" counts as available, including an empty body or an
			// error page; "true" gives true and "false" gives false.
			return !response.contains("false"); 
		} catch (Exception e) {
			// Bad URLs, connection failures and read errors all report the API as unavailable
			// instead of propagating.
			logger.fine("Erro WSSecretariaFazendaTemApiPreValidacao"+e.getMessage());
			return false;
		} finally {
			if(s != null)
				s.close();
		}
	}

}
