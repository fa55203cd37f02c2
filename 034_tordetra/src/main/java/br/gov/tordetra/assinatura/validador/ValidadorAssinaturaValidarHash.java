package br.gov.tordetra.assinatura.validador;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;

/** Confere se o hash que a assinatura cobre é o hash do arquivo. */
public class ValidadorAssinaturaValidarHash implements IValidadorAssinatura {

	@Override
	public ResultadoValidacaoAssinatura validarAssinaturas(byte[] hashArquivo, Assinatura assinatura) {
		throw new UnsupportedOperationException("TODO");
	}
}
