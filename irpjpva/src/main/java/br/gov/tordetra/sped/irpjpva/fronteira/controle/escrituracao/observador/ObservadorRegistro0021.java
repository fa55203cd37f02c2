/*
 * Record observer whose only effect is on navigation: moving between records sets the session key
 * ALTERACAO_ESTRUTURA_CONFIRMADA to null. Every other notification has an empty body, and isAtivo
 * always returns false.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import com.google.inject.Inject;

import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0021 implements IObservadorRegistro {

	@Inject
	private SessaoVep sessao;
	
	public void parametrizar(Map<String, Object> parametros) {
	}

	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
		// Clears whatever was stored under this key before the panel shows another record, so a
		// later read finds null.
		sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", null);
	}

	/**
	 * Always false; setAtivo ignores its argument, so this never changes.
	 */
	public boolean isAtivo() {
		return false;
	}

	public void setAtivo(boolean ativo) {
	}

	public void notificarAlteracaoCampoRegistro(String nomeCampoAlterado, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampoAlterado, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	public void notificarPreAlteracao(Registro registroAlterado) {
	}

	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}

	public void notificarPreInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
	}

	public void notificarExclusaoRegistro(Registro registroExcluido) {
	}

	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
	}
	
}
