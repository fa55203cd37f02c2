/*
 * Menu-building controller for the escrituração editor that differs from V6 only in the action
 * used for the folders-and-sheets report. The inherited menu-building flow calls
 * getMenuActionPastasFichas, and this subclass returns an ActionExibirRelatorioV7, which in turn
 * supplies the V7 parameters panel.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v7;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.IControleCriarMenuEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v6.ControleCriarMenuEditorEscrituracaoV6;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;

/**
 * Ties this class to descriptor module version 10 alone, since start and end are both 10, while
 * still implementing service interface version 6 as a non-singleton.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 10, versaoFinal = 10)
@VersaoServico(singleton = false, interfaceServico = IControleCriarMenuEditorEscrituracao.class, versao = 6)
public class ControleCriarMenuEditorEscrituracaoV7 extends ControleCriarMenuEditorEscrituracaoV6 {


	/**
	 * Builds a new action per call, fixed to PASTAS_E_FICHAS and bound to the given editor panel.
	 */
	@Override
	protected MenuAction getMenuActionPastasFichas(PainelEditorEscrituracao editorEscrituracao) {
		return new ActionExibirRelatorioV7(EnumRelatorios.PASTAS_E_FICHAS, editorEscrituracao);
	}
	
}
