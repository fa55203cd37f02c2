package br.gov.tordetra.assinatura.validador;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;

/** Confere se o certificado do assinante é de pessoa física (e-CPF) ou jurídica (e-CNPJ). */
public class ValidadorAssinaturaCertificadoPessoaFisicaouJuridica implements IValidadorAssinatura {

	@Override
	public ResultadoValidacaoAssinatura validarAssinaturas(byte[] hashArquivo, Assinatura assinatura) {
		throw new UnsupportedOperationException("TODO");
	}
}
