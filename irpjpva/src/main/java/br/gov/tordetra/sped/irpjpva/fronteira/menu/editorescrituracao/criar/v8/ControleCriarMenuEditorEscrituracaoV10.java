/*
 * Menu controller for descriptor module version 12 that overrides only the folders-and-sheets menu
 * action, returning ActionExibirRelatorioV10. It extends the V7 controller directly, not the V8
 * one, so any V8-specific change must be copied here by hand.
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
 * Registered for module version 12 only, as the V8 controller covers 11 and the V7 controller
 * covers 10, each under service interface version 6.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 12, versaoFinal = 12)
@VersaoServico(singleton = false, interfaceServico = IControleCriarMenuEditorEscrituracao.class, versao = 6)
public class ControleCriarMenuEditorEscrituracaoV10 extends ControleCriarMenuEditorEscrituracaoV7 {


	/**
	 * Each call creates a fresh V10 action for PASTAS_E_FICHAS bound to the given editor.
	 */
	@Override
	protected MenuAction getMenuActionPastasFichas(PainelEditorEscrituracao editorEscrituracao) {
		return new ActionExibirRelatorioV10(EnumRelatorios.PASTAS_E_FICHAS, editorEscrituracao);
	}
	
}
