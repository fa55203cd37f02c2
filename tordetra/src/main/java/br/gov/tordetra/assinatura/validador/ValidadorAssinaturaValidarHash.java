/*
 * Marks a signature valid only when the file hash equals, byte for byte, the data it signs.
 * ValidacaoArquivo adds this validator only when calcularHash is true.
 */
package br.gov.tordetra.assinatura.validador;

import java.util.Arrays;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;

/** Confere se o hash que a assinatura cobre (seu messageDigest) é o hash do arquivo. */
public class ValidadorAssinaturaValidarHash implements IValidadorAssinatura {

	@Override
	public ResultadoValidacaoAssinatura validarAssinaturas(byte[] hashArquivo, Assinatura assinatura) {
		// A null hashArquivo, as when no hash was computed, fails here. Arrays.equals alone would
		// accept two nulls.
		boolean valido = hashArquivo != null && Arrays.equals(hashArquivo, assinatura.getDadoAssinado());
		ResultadoValidacaoAssinatura r = new ResultadoValidacaoAssinatura(assinatura, valido);
		// Set even on success, so callers can compare the signed hash themselves.
		r.setMensagemOriginal(assinatura.getDadoAssinado());
		if (!valido) {
			r.setDescricaoErro(MensagemAssinatura.MSG_HASH_INVALIDO.getMensagem());
		}
		return r;
	}
}
