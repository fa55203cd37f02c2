package br.gov.tordetra.vepxml.validador.validadores.campo;

import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/** Base das regras de conteúdo de um campo (validar(Campo, Registro)). */
public abstract class RegraCampo extends ValidadorAbstrato implements IValidadorCampoConteudo {

	/** O id da mensagem da regra; sem mensagem própria, o nome da regra. */
	protected String getMensagem() {
		// The class's simple name is the message id, so renaming the class changes which message
		// is looked up.
		return getClass().getSimpleName();
	}
}
