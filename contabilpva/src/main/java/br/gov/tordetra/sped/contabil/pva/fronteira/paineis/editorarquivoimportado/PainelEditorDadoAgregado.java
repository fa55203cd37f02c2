/*
 * Editor for an aggregated-data entity: it reuses the base frame and gets its menu from the menu
 * service that FabricaControle supplies, passing itself so the menu can act on this editor. It has
 * no escrituracao edit controller.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuBar;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.criar.IControleCriarMenuEditorDadoAgregado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;

public class PainelEditorDadoAgregado extends PainelEditorArquivoImportado<DadoAgregado> {

	private static final long serialVersionUID = 8627691274676948637L;

	public PainelEditorDadoAgregado(DadoAgregado entidadeArquivoImportado) {
		super(entidadeArquivoImportado);
	}

	@Override
	public IControleEditarEscrituracao getControleEditarEscrituracao() {
		return null;
	}

	@Override
	public MenuBar criarMenu() {
		// Runs from the base constructor, after the factory's version has been set for this
		// entity.
		IControleCriarMenuEditorDadoAgregado menuEditor = (IControleCriarMenuEditorDadoAgregado) FabricaControle.getSingleton().getServico(IControleCriarMenuEditorDadoAgregado.class);
		return menuEditor.criarMenu(this);
	}
}
