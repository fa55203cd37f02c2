/*
 * Menu controller for descriptor module version 11 that differs from the V7 controller only in
 * returning an ActionExibirRelatorioV8 for the folders-and-sheets report. That action is what
 * selects the V8 parameters panel.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v8;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.IControleCriarMenuEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v7.ControleCriarMenuEditorEscrituracaoV7;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;

/**
 * Matches module version 11 exactly, with start and end both 11, between the V7 controller (10)
 * and the V10 controller (12).
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 11, versaoFinal = 11)
@VersaoServico(singleton = false, interfaceServico = IControleCriarMenuEditorEscrituracao.class, versao = 6)
public class ControleCriarMenuEditorEscrituracaoV8 extends ControleCriarMenuEditorEscrituracaoV7 {


	/**
	 * Each call creates a fresh V8 action for PASTAS_E_FICHAS bound to the given editor.
	 */
	@Override
	protected MenuAction getMenuActionPastasFichas(PainelEditorEscrituracao editorEscrituracao) {
		return new ActionExibirRelatorioV8(EnumRelatorios.PASTAS_E_FICHAS, editorEscrituracao);
	}
	
}
