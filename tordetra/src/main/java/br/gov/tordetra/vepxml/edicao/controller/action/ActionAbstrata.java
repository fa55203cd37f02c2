package br.gov.tordetra.vepxml.edicao.controller.action;

import java.awt.Dialog;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

/** Base das ações de edição; os atributos são injetados pela fábrica de objetos. */
public abstract class ActionAbstrata extends AbstractAction implements IActionEdicao {

	private static final long serialVersionUID = 1L;

	/** Painel que exibe o registro sobre o qual a ação age. */
	protected IPainelExibirRegistro painelExibirRegistro;

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected ITratadorExcecao tratadorExcecao;

	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Override
	public void setPainelExibirRegistro(IPainelExibirRegistro painelExibirRegistro) {
		// Null until set, so methods that use the panel must handle null.
		this.painelExibirRegistro = painelExibirRegistro;
	}

	/** Fecha o diálogo de onde partiu o evento (uma janela principal fica aberta). */
	protected void fecharJanela(ActionEvent e) {
		Window janela = null;
		if (e != null && e.getSource() instanceof Component) {
			janela = SwingUtilities.getWindowAncestor((Component) e.getSource());
		}
		// Falls back to the panel when the event is null or its source is not a component.
		if (janela == null && painelExibirRegistro instanceof Component) {
			janela = SwingUtilities.getWindowAncestor((Component) painelExibirRegistro);
		}
		// Only dialogs are disposed, so a frame stays open.
		if (janela instanceof Dialog) {
			janela.dispose();
		}
	}
}
