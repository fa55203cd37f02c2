/*
 * Asks a remote SOAP consultation service for the current PVA version through one lazily created
 * shared client, returning the version string or turning failures into ExcecaoConexao.
 */
package br.gov.tordetra.sped.fiscalpva.versao.webservice;

import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoConexao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.webservice.WsConsultasPVALocator;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

public class WsVerificarVersaoPVAClient {

	private static WsVerificarVersaoPVAClient unicaInstancia;
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized WsVerificarVersaoPVAClient obterUnicaInstancia() {
		if (unicaInstancia == null) {
			unicaInstancia = new WsVerificarVersaoPVAClient();
		}
		return unicaInstancia;
	}

	private WsVerificarVersaoPVAClient() {
		super();
	}

	public String verificarVersaoPVA() throws ExcecaoConexao {
		try {
			// A new locator is built on every call, so no connection state is kept between calls.
			WsConsultasPVALocator consultas = new WsConsultasPVALocator();
			String versao = consultas.getWsConsultasPVASoap().consultarVersaoAtualPVA();

			// A "-1" reply is treated the same as a remote error.
			if ("-1".equals(versao))
				throw new ExcecaoConexao(MensagensSistema.MSG_CONS_VER_PVA_ERRO.getMensagem());
			else
				return versao;
		} catch (RemoteException e) {
			throw new ExcecaoConexao(MensagensSistema.MSG_CONS_VER_PVA_ERRO.getMensagem(), e);
		} catch (ServiceException e) {
			// A ServiceException is only printed, so callers receive null instead of an exception.
			e.printStackTrace();
		}

		return null;
	}
}
