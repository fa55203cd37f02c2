package br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.webservice;

import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.webservice.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoConexao;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistemaNaoChecada;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;

import java.io.File;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;

/**
 * Client para o WS WsConsultasPVA do modulo webservice.
 */
public class WsConsultarSituacaoClient extends Stub {

	Call call = null;

	/**
	 * Shared across all callers; created lazily by the synchronized obterUnicaInstancia, so no
	 * other code path assigns it.
	 */
	private static WsConsultarSituacaoClient unicaInstancia;

	/**
	 * Obtém a única instância do objeto client de consultar situação.
	 *
	 * @return WsConsultarSituacaoClient
	 */
	public static synchronized WsConsultarSituacaoClient obterUnicaInstancia() {

		if (unicaInstancia == null) {
			unicaInstancia = new WsConsultarSituacaoClient();
		}

		return unicaInstancia;
	}

	/**
	 * Construtor Privado.
	 */
	private WsConsultarSituacaoClient() {
		// sem código intencionalmente.
	}

	/**
	 * Efetuar a consulta da situação da escrituração.
	 * @param escFiscal escrituração a consultar
	 * @return RetornoSituacaoEscrituracao
	 * @throws ExcecaoConexao em caso de falha de conexão com o webservice
	 */
	public RetornoSituacaoEscrituracao consultarSituacao(EscrituracaoFiscal escFiscal) throws ExcecaoConexao {

		// Each call builds a new locator, so the endpoint address is read from VariaveisAmbiente
		// again on every query.
		try {

			WsConsultasPVALocator consultas = new WsConsultasPVALocator();
			File arquivoEsc = new File(escFiscal.getLocalizacaoArquivo());

			// obtém o hash da escrituração
			String hashCalculado = UtilitarioHash.geraHashMD5(arquivoEsc);

			// envia para o webservice e trata possível retorno
			return consultas.getWsConsultasPVASoap().consultarSituacaoEscrituracao(
					escFiscal.getCpfCnpj(),
					escFiscal.getIe(),
					hashCalculado);

		} catch (RemoteException e) {

			// A RemoteException means the service was reached poorly or not at all, so it becomes
			// the checked ExcecaoConexao that callers must handle.
			throw new ExcecaoConexao(MensagensSistema.MSG_CONSULTA_SITUACAO_FALHA_CONEXAO.getMensagem(), e);

		} catch (ServiceException e) {

			// ServiceException comes from building the port, including a malformed URL, so it is
			// rethrown unchecked rather than as a connection error.
			throw new ExcecaoSistemaNaoChecada("Erro ao consultar situação", e);
		}

	}

}
