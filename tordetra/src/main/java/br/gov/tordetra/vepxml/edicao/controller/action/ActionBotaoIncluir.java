package br.gov.tordetra.vepxml.edicao.controller.action;

import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import java.awt.event.ActionEvent;
import java.util.Map;

import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** Botão Incluir: cria um registro novo do tipo exibido e abre-o para edição. */
public class ActionBotaoIncluir extends ActionAbstrata {

	private static final long serialVersionUID = 1L;

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// A null model makes this throw NullPointerException, which is a RuntimeException and
			// goes to tratadorExcecao like any other failure.
			Registro registro = painelExibirRegistro.getModelRegistro().incluirRegistro();
			executarAcaoAction(e, registro);
			// The record is opened only after the subclass adjustments, so they are visible in the
			// window.
			exibirRegistro(painelExibirRegistro.getPropriedadesRegistroExibido(), registro);
		} catch (RuntimeException ex) {
			tratadorExcecao.tratarExcecao(ex);
		}
	}

	/** Ajustes do registro novo antes de exibi-lo; as subclasses redefinem. */
	protected void executarAcaoAction(ActionEvent e, Registro registro) {
		// sem ajuste por padrão
	}

	/** Abre o registro novo na janela de edição, com as propriedades do painel. */
	protected void exibirRegistro(Map<String, String> propriedades, Registro registro) {
		UtilEdicao.exibirPainelRegistroEmJanela(registro, true, fabricaObjetos, painelExibirRegistro.getModelRegistro(), propriedades);
	}

	/** O botão Incluir não tem tecla de atalho própria. */
	@Override
	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		return null;
	}
}
