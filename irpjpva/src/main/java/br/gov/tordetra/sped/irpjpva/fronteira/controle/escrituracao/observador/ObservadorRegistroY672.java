/*
 * Saves a Y672 record as soon as one of its fields changes on screen. If the record store already
 * holds any record of this register type, the record is updated; otherwise it is inserted. Only
 * the overload that receives the screen component acts. The other callbacks are empty, isAtivo
 * reports false and setAtivo ignores its argument.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.Map;
import java.util.Objects;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroY672 implements IObservadorRegistro {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	protected ITratadorExcecao tratadorExcecao;

	@Override
	public boolean isAtivo() {
		return false;
	}

	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registro) {
		try {
			// A cleared (null) new value is a change too and is saved. An unchanged value skips the
			// save.
			if (!Objects.equals(novoValorCampo, antigoValorCampo)) {
				// The count covers every stored record of this register type, so the choice
				// depends on whether any Y672 is stored at all.
				if (persistencia.getRegistroDAO().selecionarQuantidade(registro.getMetadadosRegistro()) > 0) {
					persistencia.getRegistroDAO().atualizar(registro);
				} else {
					persistencia.getRegistroDAO().inserir(registro);
				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures go to the injected handler, so the edit event itself does not
			// fail.
			tratadorExcecao.tratarExcecao(e);
		}
	}

	public void setAtivo(boolean value) {
	}

	public void notificarPreInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarExclusaoRegistro(Registro registroAntigo) {
	}

	public void notificarNavegacaoRegistro(PainelRegistro painelAtual, Registro registroNovo, Registro registroAntigo) {
	}

	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
	}

	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}

	public void notificarPreAlteracao(Registro registroAlterado) {
	}
}
