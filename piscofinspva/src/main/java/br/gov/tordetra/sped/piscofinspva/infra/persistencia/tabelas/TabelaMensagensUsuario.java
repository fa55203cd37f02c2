/*
 * Single instance of the user messages table, created on the first getSingleton call.
 * InicializacaoTabelasExternas triggers that call at startup through EnumTabelasExternas.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Mensagens aos usuários (Informativos ao Contribuinte): código, texto e período de exibição. */
public class TabelaMensagensUsuario extends TabelaExterna {

	private static TabelaMensagensUsuario singleton;

	private TabelaMensagensUsuario() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	}

	/** Carregada no primeiro uso. */
	public static synchronized TabelaMensagensUsuario getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaMensagensUsuario();
		}
		return singleton;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		// Ties this class to the SPEDPISCOFINS_MENSAGENS_USUARIO code in the enum.
		return EnumTabelasExternas.TabelaMensagensUsuario;
	}
}
