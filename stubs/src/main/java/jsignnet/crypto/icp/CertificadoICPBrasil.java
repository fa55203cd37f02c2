/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API; keystore access, ICP-Brasil parsing and the certificate dialog are left to do. */
package jsignnet.crypto.icp;

import java.io.IOException;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.erro.JSignException;

/** Um certificado ICP-Brasil: titular pessoa física, jurídica ou equipamento, tipo (A1, A3...) e extensões. */
public class CertificadoICPBrasil {

	private final X509CertificadoWrapper certificado;

	CertificadoICPBrasil(X509CertificadoWrapper certificado) {
		this.certificado = certificado;
	}

	public X509CertificadoWrapper getCertificado() {
		return certificado;
	}

	/** O número de identificação do titular: CPF (pessoa física) ou CNPJ. */
	public long getNI() throws IOException, JSignException {
		throw new UnsupportedOperationException("TODO");
	}

	public boolean eCertificadoPessoaFisica() throws IOException {
		throw new UnsupportedOperationException("TODO");
	}

	public boolean eCertificadoPessoaJuridica() throws IOException {
		throw new UnsupportedOperationException("TODO");
	}

	public boolean eCertificadoMaquina() throws IOException {
		throw new UnsupportedOperationException("TODO");
	}

	/** O tipo do certificado pela política: "A1", "A3"... */
	public String getTipoCertificado() throws IOException {
		throw new UnsupportedOperationException("TODO");
	}

	/** Os OIDs de uso avançado da chave (extended key usage), separados por vírgula. */
	public String getUsoAvancadoChave() {
		throw new UnsupportedOperationException("TODO");
	}

	/** O valor da extensão ICP-Brasil de OID dado (p.ex. 2.16.76.1.3.3, o CNPJ). */
	public String getValorExtensao(String oid) throws IOException, JSignException {
		throw new UnsupportedOperationException("TODO");
	}
}
