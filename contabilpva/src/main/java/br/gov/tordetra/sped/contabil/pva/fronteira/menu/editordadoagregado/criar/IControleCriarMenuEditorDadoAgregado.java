package br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.criar;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuBar;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorDadoAgregado;

/**
 * These annotations tie the service to the module id MODULO_LEIAUTE_ESCRITURACAO.
 */
@ModuloQueUtilizaServico(id = "MODULO_LEIAUTE_ESCRITURACAO")
@Servico (descricaoServico = "Controle de criação dos menus")
public interface IControleCriarMenuEditorDadoAgregado {

	/**
	 * Método que cria o menu no painel do editor
	 * @param painelEditor (Painel do Editor)
	 * @return MenuBar (menu criado para ser colocado no painel do editor)
	 */
	public MenuBar criarMenu(PainelEditorDadoAgregado painelEditor);
	
}
