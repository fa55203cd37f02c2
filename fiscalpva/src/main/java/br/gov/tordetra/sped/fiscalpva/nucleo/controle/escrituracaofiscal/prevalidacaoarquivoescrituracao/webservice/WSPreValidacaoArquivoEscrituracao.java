/*
 * Sends a bookkeeping file, already serialized as JSON, to the pre-validation web API whose
 * address comes from VariaveisAmbiente, and turns the reply into a RetornoWSPreValidacao.
 * enviarJson posts the body, reads the whole response, parses it as one JSON object and copies its
 * fields across, using trataConversaoCodigoRetornado to convert the return code. That conversion
 * writes the static codigoRetornado, which every call shares and which keeps its value between
 * calls. The message text comes either from the external pre-validation table or from the reply
 * itself, and is also handed to the report controller for the receipt.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao.webservice;

import br.gov.tordetra.sped.fiscalpva.dominio.entidades.PreValidador;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoWSPreValidacao;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodMsgPreValidacao;
import br.gov.tordetra.sped.fiscalpva.nucleo.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WSPreValidacaoArquivoEscrituracao {
	
	private static Logger logger = RelatorioLogger.getLogger(WSPreValidacaoArquivoEscrituracao.class.getName());	
	
	/**
	 * Last code converted by trataConversaoCodigoRetornado; starts at 1000000000, the same value
	 * stored when a reply's code is not a number, and is reused unchanged when a reply carries no
	 * code.
	 */
	private static long codigoRetornado = 1000000000;
	
	private WSPreValidacaoArquivoEscrituracao(){
		throw new IllegalStateException("Classe utilitária - não deve ser instanciada");
	}

	public static RetornoWSPreValidacao enviarJson(String json, String uf, Date dtFin, boolean isTransmissao) throws IOException {
	    RetornoWSPreValidacao retornoPreValidacao =  new RetornoWSPreValidacao();
	    String mensagemRetornadaTabela= "ERRO";
		try {
			// obterURLAPISeFaz(false) gives the posting address; the availability check in
			// WSSecretariaFazendaTemApiPreValidacao calls it with true and appends the UF.
			URL url = new URL(VariaveisAmbiente.obterURLAPISeFaz(false));  
			HttpURLConnection conexaoHttp = (HttpURLConnection) url.openConnection();

			conexaoHttp.setRequestMethod("POST");
		    conexaoHttp.setRequestProperty("accept", "application/json");
			conexaoHttp.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conexaoHttp.setDoOutput(true);     
			
			OutputStreamWriter writer = new OutputStreamWriter(conexaoHttp.getOutputStream(), StandardCharsets.UTF_8);

			writer.write(json);
			writer.flush();
			writer.close();

			conexaoHttp.getOutputStream().close();  
			
			// Only the success stream is read; for an HTTP error status getInputStream throws
			// IOException, which leaves the method because only ExcecaoLeituraTabelaExterna is
			// caught.
			try(BufferedReader leitor = new BufferedReader(new InputStreamReader(conexaoHttp.getInputStream(), StandardCharsets.UTF_8))) {


				StringBuilder response = new StringBuilder();
				String responseLine = null;
				while ((responseLine = leitor.readLine()) != null) {
					// Each line is trimmed and appended with no separator, so the parsed text is
					// the reply with line breaks and edge spaces removed.
					response.append(responseLine.trim());
				}	


				JSONObject jsonObject = new JSONObject(response.toString());
				
				// A missing codigo passes an empty string, so the previous code is kept; a reply
				// without codigo that follows one with 101 is again treated as 101.
				codigoRetornado = trataConversaoCodigoRetornado((jsonObject.has("codigo") ? jsonObject.get("codigo").toString(): ""));
				// An absent or non-numeric indicator makes Integer.valueOf throw
				// NumberFormatException, which is not caught in this method.
				retornoPreValidacao.setIndicadorPossibilidadeTransmissao(Integer.valueOf( 
															(jsonObject.has("indicadorPossibilidadeTransmissao") 
																	? jsonObject.get("indicadorPossibilidadeTransmissao").toString(): "")));

				retornoPreValidacao.setCodigo(codigoRetornado);
				retornoPreValidacao.setEmailSefaz(jsonObject.has("emailSefaz") ? jsonObject.get("emailSefaz").toString(): "");
				retornoPreValidacao.setDataHoraFormatadaString(jsonObject.has("dataHora") ? jsonObject.get("dataHora").toString(): "");
				
				// Códigos de 1000 a 9999 têm a mensagem obtida da tabela externa de pré-validação
				if((codigoRetornado >= 1000) && (codigoRetornado <= 9999)) {
					Date ds = retornoPreValidacao.getDataHoraRealizacaoConsulta();
					// The lookup is keyed by the code as text, the UF, the consultation date and
					// the returned e-mail; debug builds prefix the code, giving for code 1234
					// "1234 - " followed by the table text.
					mensagemRetornadaTabela = CodMsgPreValidacao.getsingleton().getMensagemTabelaPreValidacao(String.valueOf(retornoPreValidacao.getCodigo()), uf, ds,retornoPreValidacao.getEmailSefaz());
					mensagemRetornadaTabela = 	PreValidador.isVersaoDepuracao() ?
												String.valueOf(retornoPreValidacao.getCodigo()) + " - " + mensagemRetornadaTabela
												: mensagemRetornadaTabela;
					retornoPreValidacao.setMensagem(mensagemRetornadaTabela);
					ControleRelatorioTabExternas.setMensagemReciboPreValidacao("Código: "+retornoPreValidacao.getCodigo() +"  - "+ retornoPreValidacao.getMensagem(), retornoPreValidacao.getEmailSefaz());
				} else {
					retornoPreValidacao.setMensagem((jsonObject.has("mensagem") ? jsonObject.get("mensagem").toString(): ""));
					// Code 101 replaces whatever message the API sent with a fixed success text;
					// debug builds then prefix "Código: 101 - ".
					if(retornoPreValidacao.getCodigo() == 101) {
						retornoPreValidacao.setMensagem("Pré-validação realizada com sucesso. Nenhuma ocorrência encontrada");
					}
					if(PreValidador.isVersaoDepuracao()) {
						retornoPreValidacao.setMensagem("Código: " + String.valueOf(codigoRetornado)+ " - " + retornoPreValidacao.getMensagem());
					}
					ControleRelatorioTabExternas.setMensagemReciboPreValidacao(retornoPreValidacao.getCodigo() +"  - "+ retornoPreValidacao.getMensagem(), retornoPreValidacao.getEmailSefaz());
				}
			}
		} catch (ExcecaoLeituraTabelaExterna excecao) {
			// Table read errors are only logged at fine level, and the partly filled result, with
			// code and e-mail set but no message, is still returned.
			logger.fine("Erro WS Pre Validacao "+excecao.getMessage());
		}
		return retornoPreValidacao;
	}

	/**
	 * Converts the reply's code text to a long and stores it in codigoRetornado as a side effect:
	 * "101" gives 101, "abc" gives 1000000000, and "" returns the stored value unchanged.
	 */
	public static long trataConversaoCodigoRetornado(String codigoWS) {
		if (codigoWS.isEmpty()) return codigoRetornado;
		try {
			codigoRetornado = Long.parseLong(codigoWS);
		} catch (Exception e) {
			codigoRetornado = 1000000000;
		}
		return codigoRetornado;
	}
}
