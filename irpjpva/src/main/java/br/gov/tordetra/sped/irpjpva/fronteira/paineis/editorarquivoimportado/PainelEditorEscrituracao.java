/*
 * Editor panel for one escrituração. The superclass constructor first builds the menu bar through
 * criarMenu, which stores barraMenu, together with the main panel and the footer. This constructor
 * then obtains the editing control from FabricaControle and initialises it in edit mode only when
 * the state is EM_EDICAO. Finally it places the step-by-step panel in the main panel. fechar ends
 * editing, closes the pending-items editor and clears the field mappings.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuBar;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.IControleCriarMenuEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso.PainelPassoaPasso;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import serpro.ppgd.gui.pendencia.MapeamentoInformacaoEditCampo;

public class PainelEditorEscrituracao extends PainelEditorArquivoImportado<Escrituracao> {

	protected IControleEditarEscrituracao controleEditarEscrituracao;
	
	/**
	 * Assigned by criarMenu while the superclass constructor runs; because the field has no
	 * initializer, that value survives this class's field initialisation.
	 */
	protected MenuBar barraMenu;
	
	public MenuBar getBarraMenu() {
		return barraMenu;
	}
	
	public PainelEditorEscrituracao(Escrituracao entidadeArquivoImportado) {
		super(entidadeArquivoImportado);
		
		// Verifica se a escrituração está no estado de edição
		boolean modoEdicao = entidadeArquivoImportado.getEstado() == EnumEstadoEscrituracao.EM_EDICAO;
		
		// Inicializa o controle de edição da escrituração
		controleEditarEscrituracao =  (IControleEditarEscrituracao)FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class);
		// Until this line getControleEditarEscrituracao returns null, including during criarMenu
		// inside the superclass constructor.
		controleEditarEscrituracao.inicializarControle(entidadeArquivoImportado, TratadorExcecaoFronteira.getSingleton(), modoEdicao, this);
		
		GridBagConstraints gbc_painelPrincipal = new GridBagConstraints();
		gbc_painelPrincipal.insets = new Insets(0, 0, 0, 0);
		gbc_painelPrincipal.gridx = 0;
		gbc_painelPrincipal.gridy = 0;
		gbc_painelPrincipal.weightx = 1.0;
		gbc_painelPrincipal.weighty = 1.0;
		gbc_painelPrincipal.fill = GridBagConstraints.BOTH;
		// painelPrincipal is still empty here, so this panel is its only child until
		// exibirComponenteNoPainelPrincipal replaces its contents.
		painelPrincipal.add(new PainelPassoaPasso(this),gbc_painelPrincipal);
	}

	@Override
	public IControleEditarEscrituracao getControleEditarEscrituracao() {
		return controleEditarEscrituracao;
	}

	/**
	 * Cria a barra de ferramentas para o editor de escrituração.
	 */
	@Override
	public MenuBar criarMenu() {
		IControleCriarMenuEditorEscrituracao menuEditor = (IControleCriarMenuEditorEscrituracao)FabricaControle.getSingleton().getServico(IControleCriarMenuEditorEscrituracao.class);
		barraMenu = menuEditor.criarMenu(this);
		return barraMenu;
	}
	
	/**
	 * Fecha a edição da escrituração dentro do editor.
	 */
	@Override
	public void fechar() {
		// Editing is closed before the pending-items editor, and the static edit-field
		// associations are cleared last.
		controleEditarEscrituracao.fecharEdicao();

		ControleFronteira.getSingleton().fecharEditorDePendencias(getEntidadeDeArquivoImportado());

		MapeamentoInformacaoEditCampo.limpaAssociacoes();		
	}
}
