package br.gov.tordetra.assinatura.filtro;

import java.security.cert.CertificateParsingException;
import java.util.List;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.infra.IFiltro;

/**
 * Recusa os certificados de autenticação de servidor (uso avançado 1.3.6.1.5.5.7.3.1), que não servem
 * para assinar: isCertificadoValido é false para eles e true para os demais.
 */
public final class FiltroCertificadoAutenticacaoServidor implements IFiltro {

	private static final String OID_AUTENTICACAO_SERVIDOR = "1.3.6.1.5.5.7.3.1";

	/**
	 * The filter keeps no state, so one shared instance serves every caller.
	 */
	private static final FiltroCertificadoAutenticacaoServidor SINGLETON = new FiltroCertificadoAutenticacaoServidor();

	private FiltroCertificadoAutenticacaoServidor() {
	}

	public static FiltroCertificadoAutenticacaoServidor singleton() {
		return SINGLETON;
	}

	@Override
	public boolean isCertificadoValido(X509CertificadoWrapper certificado) {
		if (certificado == null || certificado.getCertificado() == null) {
			return false;
		}
		try {
			List<String> usos = certificado.getCertificado().getExtendedKeyUsage();
			// A certificate without the extended key usage extension (null) is unrestricted and
			// passes. A certificate whose extension cannot be parsed is refused.
			return usos == null || !usos.contains(OID_AUTENTICACAO_SERVIDOR);
		} catch (CertificateParsingException e) {
			return false;
		}
	}
}
