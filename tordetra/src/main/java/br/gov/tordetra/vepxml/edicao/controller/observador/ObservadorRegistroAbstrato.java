package br.gov.tordetra.vepxml.edicao.controller.observador;

import java.util.Map;

import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observador de registro que ignora todos os eventos: as subclasses redefinem só os que lhes
 * interessam. Começa ativo.
 */
public abstract class ObservadorRegistroAbstrato implements IObservadorRegistro {

	/**
	 * New observers start active; only setAtivo changes this.
	 */
	private boolean ativo = true;

	public ObservadorRegistroAbstrato() {
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
		// sem parâmetros por padrão
	}

	@Override
	public boolean isAtivo() {
		return ativo;
	}

	@Override
	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Same forwarding as the interface default. A subclass may override either form.
	 */
	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
		// por padrão repassa à forma sem o painel
		notificarNavegacaoRegistro(registroNovo, registroAntigo);
	}

	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registro) {
		// ignorado por padrão
	}

	/** Por padrão repassa à forma sem o componente. */
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
		// Subclasses that need only the name and values override the short form; both forms reach
		// it by default.
		notificarAlteracaoCampoRegistro(nomeCampo, novoValorCampo, antigoValorCampo, registro);
	}

	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
		// ignorado por padrão
	}

	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
		// ignorado por padrão
	}

	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) {
		// ignorado por padrão
	}

	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) {
		// ignorado por padrão
	}

	@Override
	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
		// ignorado por padrão
	}

	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) {
		// ignorado por padrão
	}

	@Override
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
		// ignorado por padrão
	}
}
