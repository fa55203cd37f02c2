package br.gov.tordetra.sped.piscofinspva.versao;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoConsultarVersao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.webservice.cxf.WSConsulta;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.webservice.cxf.WSConsultaSoap;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.variaveisambiente.VariaveisAmbiente;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

/**
 * Classe para consultar a versão do PVA no servidor
 * 
 */
public class WsVerificarVersaoPVAClient {

	private static WsVerificarVersaoPVAClient unicaInstancia = null;

	/**
	 * Lazily created once; synchronized so concurrent first calls share a single instance.
	 */
	public static synchronized WsVerificarVersaoPVAClient obterUnicaInstancia() {
		if (unicaInstancia == null) {
			unicaInstancia = new WsVerificarVersaoPVAClient();
		}
		return unicaInstancia;
	}

	private WsVerificarVersaoPVAClient() {
		// Acesso privado
	}

	/**
	 * Consulta a versão do PVA disponível no servidor.
	 * 
	 * @return Versão do PVA disponibilizada no servidor
	 * @throws ExcecaoConsultarVersao se o servidor retornar "-1" ou a URL de
	 *             consulta for inválida
	 */
	public String verificarVersaoPVA() throws ExcecaoConsultarVersao {
		try {
			// URI.create throws IllegalArgumentException for a malformed address, which is not
			// caught here and propagates unchecked.
			URL url = URI.create(VariaveisAmbiente.getUrlConsultasPva()).toURL();
			WSConsulta service = new WSConsulta(url);
			WSConsultaSoap port = service.getPort(WSConsultaSoap.class);
			String versao = port.consultarVersaoAtualPVA();

			// The server signals a failed lookup with "-1" instead of a fault, so that reply
			// becomes an exception. A null reply would throw NullPointerException here.
			if (versao.equalsIgnoreCase("-1")) {
				throw new ExcecaoConsultarVersao(MensagensSistema.MSG_CONS_VER_PVA_ERRO.getMensagem());
			}
			return versao;
		} catch (MalformedURLException e) {
			throw new ExcecaoConsultarVersao(MensagensSistema.MSG_CONS_VER_PVA_ERRO.getMensagem(), e);
		}

	}

}
