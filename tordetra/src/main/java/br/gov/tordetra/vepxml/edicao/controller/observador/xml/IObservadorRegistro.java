package br.gov.tordetra.vepxml.edicao.controller.observador.xml;

import java.util.Map;

import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import serpro.ppgd.gui.xbeans.JEditCampo;

/** Observador dos eventos de edição de um registro, declarado no descritor. */
public interface IObservadorRegistro {

	/** Parâmetros declarados no descritor para o observador. */
	void parametrizar(Map<String, Object> parametros);

	/**
	 * Whether the observer is active; this interface leaves to its callers what that changes.
	 */
	boolean isAtivo();

	void setAtivo(boolean ativo);

	/** O painel passou a exibir outro registro; por padrão repassa à forma sem o painel. */
	default void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
		// Implementers that need no panel override only the two-argument form.
		notificarNavegacaoRegistro(registroNovo, registroAntigo);
	}

	/** Navegação para outro registro, sem o painel; por padrão nada faz. */
	default void notificarNavegacaoRegistro(Registro registroNovo, Registro registroAntigo) {
		// sem ação por padrão
	}

	void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro);

	void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registro);

	/** Alteração de campo na forma curta; por padrão é a mesma notificação de alteração de campo. */
	default void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// Forwards only to the four-argument form, never to the one that also takes the component.
		notificarAlteracaoCampoRegistro(nomeCampo, novoValorCampo, antigoValorCampo, registro);
	}

	/**
	 * Sent before an existing record is written; notificarAlteracaoRegistro follows the write.
	 */
	void notificarPreAlteracao(Registro registroAlterado);

	void notificarAlteracaoRegistro(Registro registroAlterado);

	/**
	 * Sent before a new record is written; notificarInclusaoRegistro follows the write.
	 */
	void notificarPreInclusaoRegistro(Registro registroNovo);

	void notificarInclusaoRegistro(Registro registroNovo);

	/**
	 * Sent before removal; notificarExclusaoRegistro follows only a successful removal.
	 */
	void notificarPreExclusaoRegistro(Registro registroExcluir);

	void notificarExclusaoRegistro(Registro registroExcluido);

	/** O painel foi fechado; recebe o último registro exibido. */
	void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido);
}
