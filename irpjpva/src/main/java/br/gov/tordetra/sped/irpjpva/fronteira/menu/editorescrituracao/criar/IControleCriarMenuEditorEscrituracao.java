/*
 * Declares a service contract that builds a MenuBar for a given PainelEditorEscrituracao. Its
 * annotations register it as a menu-creation service used by the module with id MODULO_GERAL_PVA.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuBar;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Controle de criação dos menus")
public interface IControleCriarMenuEditorEscrituracao {

	public MenuBar criarMenu(final PainelEditorEscrituracao editorEscrituracao);
	
}
