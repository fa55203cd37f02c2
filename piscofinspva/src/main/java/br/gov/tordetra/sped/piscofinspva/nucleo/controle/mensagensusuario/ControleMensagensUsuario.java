/*
 * Builds the list of user messages. It reads the codes already marked as read from the application
 * settings, sets the shared messages table to today's date, and wraps each table item in a
 * MensagemUsuario with its read flag. The annotations register this class as version 1 of
 * IControleMensagensUsuario, used by version 1 of MODULO_GERAL_PVA.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.mensagensusuario;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.mensagensusuario.MensagemUsuario;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaMensagensUsuario;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.TabelaArquivoComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Lê a tabela de mensagens aos usuários e marca as lidas pelas configurações (msgsLidas). */
@VersaoServico(interfaceServico = IControleMensagensUsuario.class, versao = 1)
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
public class ControleMensagensUsuario implements IControleMensagensUsuario {

	/** As mensagens da tabela em vigor hoje, na ordem do código; lidas as de código em msgsLidas. */
	@Override
	public List<MensagemUsuario> obterMensagensUsuario() {
		List<String> lidas = Arrays.asList(ConfiguracoesAplicacao.getSingleton().getMsgsLidas());
		try {
			TabelaMensagensUsuario tabela = TabelaMensagensUsuario.getSingleton();
			// Parametrized on every call, right before reading, because the table is a singleton
			// shared with other callers.
			tabela.parametrizar(TabelaArquivoComValidade.getConfiguracoesDeDataValida(new Date()));
			List<MensagemUsuario> mensagens = new ArrayList<>();
			for (IItemDataSourceComValidade item : tabela.getListaItens()) {
				// The read flag is a case-sensitive exact match of the item code against the
				// msgsLidas entries.
				mensagens.add(new MensagemUsuario(item, lidas.contains(item.getCodigo())));
			}
			return mensagens;
		} catch (ExcecaoLeituraTabelaExterna | ExcecaoAcessoPersistencia e) {
			// Load failures are rethrown unchecked, since the method declares no checked
			// exceptions.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
}
