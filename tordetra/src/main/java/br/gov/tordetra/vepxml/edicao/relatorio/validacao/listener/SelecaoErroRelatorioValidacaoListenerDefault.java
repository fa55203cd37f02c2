/*
 * Its dependencies are injected by Guice. On a selected error it selects and opens the tree node
 * of the record type, takes the panel that the navigation listener then holds, shows the erroneous
 * record there and focuses the field with the error. The field id is kept in a field between those
 * two steps. Runtime exceptions go to the injected exception handler instead of reaching the
 * caller.
 */
package br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener;

import java.util.regex.Pattern;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import serpro.ppgd.gui.xbeans.JEditCampo;
import com.google.inject.Inject;

import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

/** Ao selecionar um erro no relatório de validação, abre na árvore o registro que o contém. */
public class SelecaoErroRelatorioValidacaoListenerDefault {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected ITratadorExcecao tratadorExcecao;

	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	protected SessaoVep sessao;

	/** Campo do último erro selecionado (pode ser null). */
	protected String idCampoComErro;

	/** Abre o registro do erro selecionado. */
	public void erroSelecionado(ArvoreEdicao arvore, String idErro, String mensagem, MetadadosRegistro metadadosRegistro,
			String idCampo, Registro registro) {
		try {
			this.idCampoComErro = idCampo;
			// Pattern.quote makes the id literal, and matches() needs the whole path, so
			// ".*id=C100" matches "bloco=C/id=C100" only when C100 is the last segment; opening
			// the node is what makes the navigation listener hold a new panel.
			if (arvore.abrirArvoreNoRegistro(".*id=" + Pattern.quote(metadadosRegistro.getId()), true) == null) {
				return;
			}
			PainelEditarDadosComCabecalho painel = arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado();
			if (painel != null) {
				painel.getPnlRegistro().exibirRegistro(registro, arvore.isModoEdicao());
				exibirPainelRegistroComErro(painel);
			}
		} catch (RuntimeException e) {
			tratadorExcecao.tratarExcecao(e);
		}
	}

	/** Mostra o painel do registro com erro. */
	protected void exibirPainelRegistroComErro(PainelEditarDadosComCabecalho painel) {
		painel.revalidate();
		painel.repaint();
		if (painel.getPnlRegistro() instanceof PainelRegistroComScroll && idCampoComErro != null) {
			// The field is looked up only in a scrolling registro panel, and only when the error
			// named a field.
			JEditCampo campo = ((PainelRegistroComScroll) painel.getPnlRegistro()).getPainelRegistro().obterCampoDaTela(idCampoComErro);
			if (campo != null) {
				// Runs the field's validation before focusing it.
				campo.chamaValidacao();
				campo.setaFoco(true);
			}
		}
	}
}
