package br.gov.tordetra.assinatura.validador;

import br.gov.tordetra.assinatura.cms.AssinaturaCMS;
import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;

/** Confere se a marca (tag) é a de escrituração: "SBRCAAEPDR" seguida só de dígitos (sequência e qualificação). */
public class ValidadorAssinaturaTagValida implements IValidadorAssinatura {

	@Override
	public ResultadoValidacaoAssinatura validarAssinaturas(byte[] hashArquivo, Assinatura assinatura) {
		// The whole tag must match. Bare "SBRCAAEPDR" and "SBRCAAEPDR01203" pass, while
		// "SBRCAAEPDR-OIE" fails.
		boolean valida = assinatura.getTag() != null && assinatura.getTag().matches(AssinaturaCMS.TAG + "\\d*");
		ResultadoValidacaoAssinatura r = new ResultadoValidacaoAssinatura(assinatura, valida);
		if (!valida) {
			r.setDescricaoErro(MensagemAssinatura.MSG_TAG_INVALIDO.getMensagem());
		}
		return r;
	}
}
