package br.gov.tordetra.vepxml.validador.excecao;

/** O número máximo de erros ou advertências configurado foi atingido: a validação para. */
public class ExcecaoMaximoInconsistenciasUltrapassado extends ExcecaoValidacao {

	private static final long serialVersionUID = 1L;

	/**
	 * desembrulhar returns this exception so it is the one thrown; the inconsistencies found up to
	 * that point are still recorded.
	 */
	public ExcecaoMaximoInconsistenciasUltrapassado(String mensagem) {
		super(mensagem);
	}
}
