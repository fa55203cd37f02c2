package br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura;

/**
 * Assinatura do arquivo de OIE, com a posição, no arquivo, da assinatura da EFD que ele leva.
 */
public class DadosAssinaturaOIE extends DadosAssinatura {

	/**
	 * Positions of the EFD signature inside the OIE file; both are 0 until set.
	 */
	private long inicioDaAssinaturaEFDNoArquivo;
	private long fimDaAssinaturaEFDNoArquivo;

	public long getInicioDaAssinaturaEFDNoArquivo() {
		return inicioDaAssinaturaEFDNoArquivo;
	}

	/**
	 * Takes an int, so a value set here fits in an int even though the field is long.
	 */
	public void setInicioDaAssinaturaEFDNoArquivo(int inicioDaAssinaturaEFDNoArquivo) {
		this.inicioDaAssinaturaEFDNoArquivo = inicioDaAssinaturaEFDNoArquivo;
	}

	public long getFimDaAssinaturaEFDNoArquivo() {
		return fimDaAssinaturaEFDNoArquivo;
	}

	public void setFimDaAssinaturaEFDNoArquivo(int fimDaAssinaturaEFDNoArquivo) {
		this.fimDaAssinaturaEFDNoArquivo = fimDaAssinaturaEFDNoArquivo;
	}
}
