/*
 * Accepts a signature only when its signer certificate has type PESSOA_FISICA or PESSOA_JURIDICA,
 * and sets an error description only on rejection. ValidacaoArquivo always puts this validator in
 * its list.
 */
package br.gov.tordetra.assinatura.validador;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.assinatura.entidade.TipoCertificado;
import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;

/** Confere se o certificado do assinante é ICP-Brasil de pessoa física (e-CPF) ou jurídica (e-CNPJ). */
public class ValidadorAssinaturaCertificadoPessoaFisicaouJuridica implements IValidadorAssinatura {

	@Override
	public ResultadoValidacaoAssinatura validarAssinaturas(byte[] hashArquivo, Assinatura assinatura) {
		// A missing certificate gives a null type, which matches neither accepted value. The
		// signature is then marked invalid rather than throwing.
		TipoCertificado tipo = assinatura.getCertificado() == null ? null : assinatura.getCertificado().getTipo();
		boolean valido = tipo == TipoCertificado.PESSOA_FISICA || tipo == TipoCertificado.PESSOA_JURIDICA;
		ResultadoValidacaoAssinatura r = new ResultadoValidacaoAssinatura(assinatura, valido);
		if (!valido) {
			r.setDescricaoErro(MensagemAssinatura.MSG_CERTIFICADO_ECPF.getMensagem());
		}
		return r;
	}
}
