package br.gov.tordetra.assinatura.fachada;

/** Verificação do hash coberto por uma assinatura. */
public interface IFachadaAssinatura {

	/** true se a assinatura (PKCS#7) cobre exatamente o hash dado. */
	boolean validarHash(byte[] hash, byte[] bytesAssinatura);
}
