package br.gov.tordetra.assinatura.assinador;

import java.util.Hashtable;
import java.util.List;

import br.gov.tordetra.assinatura.cms.AssinaturaCMS;
import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.assinatura.fachada.FachadaAssinatura;
import br.gov.tordetra.assinatura.validador.IValidadorAssinatura;
import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.erro.JSignException;

/**
 * Gera a assinatura CMS (PKCS#7) destacada do conteúdo de um arquivo a partir do seu hash; o bloco e a
 * marca estão descritos em {@link FachadaAssinatura}.
 */
public class Assinador implements IAssinador {

	@Override
	public Assinatura assinar(byte[] hash, X509CertificadoWrapper certificado, char[] senha,
			List<IValidadorAssinatura> validadores, Hashtable<Object, Object> atributosAssinante) throws ExcecaoAssinatura {
		return assinar(hash, certificado, senha, validadores, atributosAssinante, null);
	}

	/**
	 * A marca é "SBRCAAEPDR" + complementoTag; a assinatura feita passa pelos validadores dados (com o
	 * próprio hash) e, se algum a recusa, é descartada com a mensagem dele. Posições: -1 (ainda fora do arquivo).
	 */
	@Override
	public Assinatura assinar(byte[] hash, X509CertificadoWrapper certificado, char[] senha,
			List<IValidadorAssinatura> validadores, Hashtable<Object, Object> atributosAssinante, String complementoTag)
			throws ExcecaoAssinatura {
		if (certificado == null || hash == null) {
			throw new ExcecaoAssinatura("Certificado ou hash do arquivo ausente.");
		}
		byte[] der;
		try {
			// Failures reading the private key with the PIN come back as JSignException and are
			// rethrown as ExcecaoAssinatura with the same message.
			der = AssinaturaCMS.assinar(hash, certificado.getChavePrivada(senha), certificado.getCadeiaCertificados(),
					atributosAssinante);
		} catch (JSignException e) {
			throw new ExcecaoAssinatura(e.getMessage(), e);
		}
		// Positions are -1 because the block is not yet in a file. A null complementoTag gives the
		// bare TAG as the mark.
		Assinatura assinatura = AssinaturaCMS.ler(AssinaturaCMS.TAG + (complementoTag == null ? "" : complementoTag), -1, -1, der);
		// The new signature goes through the validators with its own hash. The first refusal
		// aborts it, and its description becomes the exception message.
		for (ResultadoValidacaoAssinatura r : FachadaAssinatura.validarAssinaturasDoArquivo(null, List.of(assinatura),
				validadores, hash)) {
			if (!r.isAssinaturaValida()) {
				throw new ExcecaoAssinatura(r.getDescricaoErro());
			}
		}
		return assinatura;
	}

	/** Assina o hash e anexa a assinatura ao arquivo do caminho dado; devolve "OK" ou a mensagem de erro. */
	public String assinar(byte[] hash, String caminhoArquivo, X509CertificadoWrapper certificado, char[] senha,
			Hashtable<Object, Object> atributosAssinante) throws ExcecaoAssinatura {
		// Signing and writing errors are returned as text rather than thrown. Callers must compare
		// the result with "OK".
		try {
			Assinatura assinatura = assinar(hash, certificado, senha, null, atributosAssinante);
			FachadaAssinatura.gravarAssinaturaEmArquivo(assinatura.getBytesAssinatura(), assinatura.getTag(), caminhoArquivo);
			return "OK";
		} catch (ExcecaoAssinatura e) {
			return e.getMessage();
		}
	}
}
