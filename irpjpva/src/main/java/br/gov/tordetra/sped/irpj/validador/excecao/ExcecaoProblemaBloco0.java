/*
 * Exception that carries only a message and extends the maximum-inconsistencies exception, so
 * handlers of that type also catch it.
 */
package br.gov.tordetra.sped.irpj.validador.excecao;

import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;

public class ExcecaoProblemaBloco0 extends ExcecaoMaximoInconsistenciasUltrapassado {

	private static final long serialVersionUID = -3159829657136784114L;

	public ExcecaoProblemaBloco0(String mensagem) {
		super(mensagem);
	}
}
