/* Stand-in for the ReceitaNet transmission client (serpro.receitanet), outside code that no registry serves: same API; ReceitanetEmbutido sends over HTTP to the receiving server at the configured address (the local stand-in substitutos.receitanet.ServidorReceitanet). */
package serpro.receitanet;

import java.awt.Frame;
import java.io.File;
import java.util.List;

/** Os dados de uma transmissão, montados por ParametrosEnvioBuilder. */
public final class ParametrosEnvio {

	final Frame janelaMae;
	final File arquivo;
	final int idArquivo;
	final String ni;
	final TipoNI tipoNi;
	final String uf;
	final String indicadorRetificador;
	final int periodoCompetencia;
	final int anoCompetencia;
	final byte[] hashArquivo;
	final byte[] dadosValidador;
	final byte[] dadosValidadorChave;
	final boolean versaoDesenvolvimento;
	final String criticaPendenciaUpload;
	final long tamanhoArquivoSemAssinaturas;
	final List<LocalizacaoAssinatura> assinaturas;
	final String versaoProgramaAcionador;

	ParametrosEnvio(ParametrosEnvioBuilder b) {
		this.janelaMae = b.janelaMae;
		this.arquivo = b.arquivo;
		this.idArquivo = b.idArquivo;
		this.ni = b.ni;
		this.tipoNi = b.tipoNi;
		this.uf = b.uf;
		this.indicadorRetificador = b.indicadorRetificador;
		this.periodoCompetencia = b.periodoCompetencia;
		this.anoCompetencia = b.anoCompetencia;
		this.hashArquivo = b.hashArquivo;
		this.dadosValidador = b.dadosValidador;
		this.dadosValidadorChave = b.dadosValidadorChave;
		this.versaoDesenvolvimento = b.versaoDesenvolvimento;
		this.criticaPendenciaUpload = b.criticaPendenciaUpload;
		this.tamanhoArquivoSemAssinaturas = b.tamanhoArquivoSemAssinaturas;
		this.assinaturas = b.assinaturas == null ? List.of() : List.copyOf(b.assinaturas);
		this.versaoProgramaAcionador = b.versaoProgramaAcionador;
	}

	public Frame getJanelaMae() { return janelaMae; }
	public File getArquivo() { return arquivo; }
	public int getIdArquivo() { return idArquivo; }
	public String getNi() { return ni; }
	public TipoNI getTipoNi() { return tipoNi; }
	public String getUf() { return uf; }
	public String getIndicadorRetificador() { return indicadorRetificador; }
	public int getPeriodoCompetencia() { return periodoCompetencia; }
	public int getAnoCompetencia() { return anoCompetencia; }
	public byte[] getHashArquivo() { return hashArquivo; }
	public byte[] getDadosValidador() { return dadosValidador; }
	public byte[] getDadosValidadorChave() { return dadosValidadorChave; }
	public boolean isVersaoDesenvolvimento() { return versaoDesenvolvimento; }
	public String getCriticaPendenciaUpload() { return criticaPendenciaUpload; }
	public long getTamanhoArquivoSemAssinaturas() { return tamanhoArquivoSemAssinaturas; }
	public List<LocalizacaoAssinatura> getAssinaturas() { return assinaturas; }
	public String getVersaoProgramaAcionador() { return versaoProgramaAcionador; }
}
