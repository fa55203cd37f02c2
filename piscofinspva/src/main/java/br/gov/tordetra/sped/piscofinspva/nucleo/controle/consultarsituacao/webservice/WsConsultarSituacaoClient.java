package br.gov.tordetra.sped.piscofinspva.nucleo.controle.consultarsituacao.webservice;

import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.webservice.cxf.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.webservice.cxf.WSConsulta;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.webservice.cxf.WSConsultaSoap;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoConsultaSituacao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.variaveisambiente.VariaveisAmbiente;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

/**
 * Disponibiliza o serviço de consultar situacao no nucleo 
 * Obtem a url que esta cadastrada no variaveisAmbiente
 */
public class WsConsultarSituacaoClient {

	private static WsConsultarSituacaoClient unicaInstancia;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized WsConsultarSituacaoClient obterUnicaInstancia() {
		if (unicaInstancia == null) {
			unicaInstancia = new WsConsultarSituacaoClient();
		}
		return unicaInstancia;
	}

	private WsConsultarSituacaoClient() {

	}

	/**
	 * Consulta a situacao da escrituracao pelo CNPJ e pelo hash MD5 do arquivo
	 * da escrituracao
	 * 
	 * @param escrituracao
	 *            escrituracao a ser consultada
	 * @return situacao retornada pelo servico
	 * @throws ExcecaoConsultaSituacao
	 */
	public RetornoSituacaoEscrituracao consultarSituacao(Escrituracao escrituracao) throws ExcecaoConsultaSituacao {
		try {
			// The URL is read from VariaveisAmbiente on every call, and a new service and port are
			// built each time.
			URL url = URI.create(VariaveisAmbiente.getUrlConsultasPva()).toURL();
			WSConsulta service = new WSConsulta(url);
			WSConsultaSoap port = service.getPort(WSConsultaSoap.class);
			
			File arquivoEsc = new File(escrituracao.getLocalizacaoArquivo());
			// The service is queried by CNPJ plus the MD5 of the file's current contents, so any
			// change to the file changes the hash sent.
			String hashCalculado = UtilitarioHash.geraHashMD5(arquivoEsc);

			return port.consultarSituacaoEscrituracao(escrituracao.getCnpj(), hashCalculado);
		} catch (MalformedURLException e) {
			throw FabricaExcecao.getExcecaoConsultaSituacao("Erro ao consultar situação.", e);
		}
	}

}
