package br.gov.tordetra.sped.irpjpva.dominio.excecao;

import br.gov.tordetra.comum.excecao.infra.ExcecaoErroNegocioUnchecked;

/** Período de apuração inválido para a operação pedida (por exemplo, numa fórmula ou na Parte A). */
public class ExcecaoPeriodoInvalido extends ExcecaoErroNegocioUnchecked {

	private static final long serialVersionUID = 1L;

	/**
	 * This is unchecked, so methods that throw it need not declare it.
	 */
	public ExcecaoPeriodoInvalido(String mensagem) {
		super(mensagem);
	}
}
