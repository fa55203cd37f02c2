package br.gov.tordetra.assinatura.validador;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;

/** Confere se a marca (tag) da assinatura tem o formato esperado. */
public class ValidadorAssinaturaTagValida implements IValidadorAssinatura {

	@Override
	public ResultadoValidacaoAssinatura validarAssinaturas(byte[] hashArquivo, Assinatura assinatura) {
		throw new UnsupportedOperationException("TODO");
	}
}
