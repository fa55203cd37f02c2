/* Stand-in for the ReceitaNet transmission client (serpro.receitanet), outside code that no registry serves: same API; ReceitanetEmbutido sends over HTTP to the receiving server at the configured address (the local stand-in substitutos.receitanet.ServidorReceitanet). */
package serpro.receitanet;

import java.awt.Frame;
import java.io.File;
import java.util.List;

/** Monta os ParametrosEnvio de uma transmissão, um dado por chamada. */
public class ParametrosEnvioBuilder {

	Frame janelaMae;
	File arquivo;
	int idArquivo;
	String ni;
	TipoNI tipoNi;
	String uf;
	String indicadorRetificador = "0";
	int periodoCompetencia;
	int anoCompetencia;
	byte[] hashArquivo;
	byte[] dadosValidador;
	byte[] dadosValidadorChave;
	boolean versaoDesenvolvimento;
	String criticaPendenciaUpload;
	long tamanhoArquivoSemAssinaturas;
	List<LocalizacaoAssinatura> assinaturas;
	String versaoProgramaAcionador;

	public ParametrosEnvioBuilder janelaMae(Frame janelaMae) { this.janelaMae = janelaMae; return this; }
	public ParametrosEnvioBuilder arquivo(File arquivo) { this.arquivo = arquivo; return this; }
	/** O código do tipo de arquivo (1601 ECD, 1602 EFD ICMS/IPI, 1604 EFD-Contribuições, 1605 ECF). */
	public ParametrosEnvioBuilder idArquivo(int idArquivo) { this.idArquivo = idArquivo; return this; }
	public ParametrosEnvioBuilder ni(String ni) { this.ni = ni; return this; }
	public ParametrosEnvioBuilder tipoNi(TipoNI tipoNi) { this.tipoNi = tipoNi; return this; }
	public ParametrosEnvioBuilder uf(String uf) { this.uf = uf; return this; }
	public ParametrosEnvioBuilder indicadorRetificador(int indicador) { this.indicadorRetificador = String.valueOf(indicador); return this; }
	public ParametrosEnvioBuilder indicadorRetificador(String indicador) { this.indicadorRetificador = indicador; return this; }
	public ParametrosEnvioBuilder periodoCompetencia(int periodo) { this.periodoCompetencia = periodo; return this; }
	public ParametrosEnvioBuilder anoCompetencia(int ano) { this.anoCompetencia = ano; return this; }
	public ParametrosEnvioBuilder hashArquivo(byte[] hash) { this.hashArquivo = hash; return this; }
	public ParametrosEnvioBuilder dadosValidador(byte[] dados) { this.dadosValidador = dados; return this; }
	public ParametrosEnvioBuilder dadosValidadorChave(byte[] chave) { this.dadosValidadorChave = chave; return this; }
	public ParametrosEnvioBuilder versaoDesenvolvimento(boolean desenvolvimento) { this.versaoDesenvolvimento = desenvolvimento; return this; }
	public ParametrosEnvioBuilder criticaPendenciaUpload(String critica) { this.criticaPendenciaUpload = critica; return this; }
	public ParametrosEnvioBuilder tamanhoArquivoSemAssinaturas(long tamanho) { this.tamanhoArquivoSemAssinaturas = tamanho; return this; }
	public ParametrosEnvioBuilder assinaturas(List<LocalizacaoAssinatura> assinaturas) { this.assinaturas = assinaturas; return this; }
	public ParametrosEnvioBuilder versaoProgramaAcionador(String versao) { this.versaoProgramaAcionador = versao; return this; }

	/** Os parâmetros montados; arquivo, NI e tipo de NI são obrigatórios. */
	public ParametrosEnvio build() {
		if (arquivo == null || ni == null || tipoNi == null) {
			throw new IllegalStateException("Arquivo, NI e tipo de NI são obrigatórios para a transmissão.");
		}
		return new ParametrosEnvio(this);
	}
}
