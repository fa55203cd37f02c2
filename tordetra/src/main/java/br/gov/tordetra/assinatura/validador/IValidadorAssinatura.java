package br.gov.tordetra.assinatura.validador;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;

/** Uma verificação feita em cada assinatura do arquivo. */
public interface IValidadorAssinatura {

	/** @param hashArquivo o hash do arquivo sem as assinaturas */
	ResultadoValidacaoAssinatura validarAssinaturas(byte[] hashArquivo, Assinatura assinatura);
}
