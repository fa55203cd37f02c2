/*
 * Editor for an escrituracao: after the base frame is built, it fetches an edit controller from
 * FabricaControle, starts it in edit mode only when the entity's state is EM_EDICAO, and puts a
 * step-by-step panel in the main area. Closing runs in a fixed order: the controller ends editing,
 * the pending-items editor for the entity is closed, field-mapping associations are cleared, and
 * the base class releases the persistence last.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.comum.MenuBar;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.IControleCriarMenuEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.PainelPassoaPasso;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import serpro.ppgd.gui.pendencia.MapeamentoInformacaoEditCampo;

public class PainelEditorEscrituracao extends PainelEditorArquivoImportado<Escrituracao> {

	private static final long serialVersionUID = 8338317692536841128L;

	protected IControleEditarEscrituracao controleEditarEscrituracao;

	public PainelEditorEscrituracao(Escrituracao entidadeArquivoImportado) {
		super(entidadeArquivoImportado);

		boolean modoEdicao = entidadeArquivoImportado.getEstado() == EnumEstadoEscrituracao.EM_EDICAO;

		this.controleEditarEscrituracao = (IControleEditarEscrituracao) FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class);
		// The controller receives this panel, and it is initialized before the step-by-step panel
		// below is created with the same editor.
		this.controleEditarEscrituracao.inicializarControle(entidadeArquivoImportado, TratadorExcecaoFronteira.getSingleton(), modoEdicao, this);
		
		GridBagConstraints gbc_painelPrincipal = new GridBagConstraints();
		gbc_painelPrincipal.insets = new Insets(0, 0, 0, 0);
		gbc_painelPrincipal.gridx = 0;
		gbc_painelPrincipal.gridy = 0;
		gbc_painelPrincipal.weightx = 1;
		gbc_painelPrincipal.weighty = 1;
		gbc_painelPrincipal.fill = GridBagConstraints.BOTH;
		painelPrincipal.add(new PainelPassoaPasso(this), gbc_painelPrincipal);
	}

	@Override
	public IControleEditarEscrituracao getControleEditarEscrituracao() {
		return controleEditarEscrituracao;
	}

	@Override
	public MenuBar criarMenu() {
		IControleCriarMenuEditorEscrituracao menuEditor = (IControleCriarMenuEditorEscrituracao) FabricaControle.getSingleton().getServico(IControleCriarMenuEditorEscrituracao.class);
		return menuEditor.criarMenu(this);
	}

	@Override
	public void fechar() {
		controleEditarEscrituracao.fecharEdicao();
		ControleFronteira.getSingleton().fecharEditorDePendencias(this.getEntidadeDeArquivoImportado());
		MapeamentoInformacaoEditCampo.limpaAssociacoes();
		// The base close, which releases the persistence, runs only after the edit controller and
		// the pending-items editor have been closed.
		super.fechar();
	}

}
