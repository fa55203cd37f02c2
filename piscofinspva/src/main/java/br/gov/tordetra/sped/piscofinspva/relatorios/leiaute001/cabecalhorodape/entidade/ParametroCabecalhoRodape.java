package br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.piscofinspva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.comum.RelatorioLogger;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.fill.JRFileVirtualizer;

/**
 * Parameter map handed to the report: every setter stores its value both in a field and under a
 * fixed key, so the report sees only what went through a setter.
 */
public class ParametroCabecalhoRodape extends HashMap<String, Object> {

	private static final Logger LOGGER = RelatorioLogger
			.getLogger(ParametroCabecalhoRodape.class.getName());


	private static final long serialVersionUID = 1L;
	private String titulo;
	private String nome;
	private String cnpj;
	private String periodo;
	private String versao;
	private String mensagem;
	
	private String dataRecibo;
	private String cpfAssinante;
	private String cnpjAssinante;
	private String nomeAssinante;
	private String localizacaoArquivoEscrituracao;
	private DadosAssinatura dadosAssinatura;
	private String hashCodeArquivo;
	
	private String nomeEmpresarial;
	private String tipoEscrituracao;
	private String codigoSCP;
	
	private String regime;

	public ParametroCabecalhoRodape() {
		// The "data" key is filled once at construction, so a parameter object reused later still
		// shows its creation time.
		put("data", Formatador.dataHoraParaStringComBarras(new Date()));
	}

	/**
	 * Retorna o valor de [cnpj].
	 * 
	 * @return String .
	 */
	public String getCnpj() {
		return cnpj;
	}

	/**
	 * Atribui o valor de [cnpj].
	 * 
	 * @param cnpj
	 *            [String] tipo String
	 */
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
		// The key names used in put must match the parameter names the report templates read;
		// renaming a key silently empties that report field.
		put("cnpj", cnpj);
	}

	/**
	 * Retorna o valor de [cpfAssinante].
	 * 
	 * @return String .
	 */
	public String getCpfAssinante() {
		return cpfAssinante;
	}

	/**
	 * Atribui o valor de [cpfAssinante].
	 * 
	 * @param cpfAssinante
	 *            [String] tipo String
	 */
	public void setCpfAssinante(String cpfAssinante) {
		this.cpfAssinante = cpfAssinante;
		put("cpfAssinante", cpfAssinante);
	}

	/**
	 * @param cnpjAssinante
	 *            the cnpjAssinante to set
	 */
	public void setCnpjAssinante(String cnpjAssinante) {
		this.cnpjAssinante = cnpjAssinante;
		put("cnpjAssinante", cnpjAssinante);
	}
	
	/**
	 * @return the cnpjAssinante
	 */
	public String getCnpjAssinante() {
		return cnpjAssinante;
	}

	/**
	 * Retorna o valor de [dataRecibo].
	 * 
	 * @return String .
	 */
	public String getDataRecibo() {
		return dataRecibo;
	}

	/**
	 * Atribui o valor de [dataRecibo].
	 * 
	 * @param dataRecibo
	 *            [String] tipo String
	 */
	public void setDataRecibo(String dataRecibo) {
		this.dataRecibo = dataRecibo;
		put("dataRecibo", dataRecibo);
	}

	/**
	 * Retorna o valor de [mensagem].
	 * 
	 * @return String .
	 */
	public String getMensagem() {
		return mensagem;
	}

	/**
	 * Atribui o valor de [mensagem].
	 * 
	 * @param mensagem
	 *            [String] tipo String
	 */
	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
		put("mensagem", mensagem);
	}

	/**
	 * Retorna o valor de [nome].
	 * 
	 * @return String .
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * Atribui o valor de [nome].
	 * 
	 * @param nome
	 *            [String] tipo String
	 */
	public void setNome(String nome) {
		this.nome = nome;
		put("nome", nome);
	}

	/**
	 * Retorna o valor de [nomeAssinante].
	 * 
	 * @return String .
	 */
	public String getNomeAssinante() {
		return nomeAssinante;
	}

	/**
	 * Atribui o valor de [nomeAssinante].
	 * 
	 * @param nomeAssinante
	 *            [String] tipo String
	 */
	public void setNomeAssinante(String nomeAssinante) {
		this.nomeAssinante = nomeAssinante;
		put("nomeAssinante", nomeAssinante);
	}

	/**
	 * Retorna o valor de [periodo].
	 * 
	 * @return String .
	 */
	public String getPeriodo() {
		return periodo;
	}

	/**
	 * Atribui o valor de [periodo].
	 * 
	 * @param periodo
	 *            [String] tipo String
	 */
	public void setPeriodo(String periodo) {
		this.periodo = periodo;
		put("periodo", periodo);
	}

	/**
	 * Retorna o valor de [titulo].
	 * 
	 * @return String .
	 */
	public String getTitulo() {
		return titulo;
	}

	/**
	 * Atribui o valor de [titulo] a partir do enum e prepara o virtualizador.
	 * 
	 * @param enumTitulo
	 *            [IRelatoriosTitulosExibido] título e id do relatório
	 */
	public void setTitulo(IRelatoriosTitulosExibido enumTitulo) { // NOPMD
		titulo = enumTitulo.getTitulo();
		put("titulo", titulo);
		arquivoTemporario(enumTitulo.getId());
	}

	/**
	 * Atribui o valor de [titulo].
	 * 
	 * @param titulo
	 *            [String] tipo String
	 */
	public void setTitulo(String titulo) {
		this.titulo = titulo;
		put("titulo", titulo);
	}

	/**
	 * Retorna o valor de [versao].
	 * 
	 * @return String .
	 */
	public String getVersao() {
		return versao;
	}

	/**
	 * Atribui o valor de [versao].
	 * 
	 * @param versao
	 *            [String] tipo String
	 */
	public void setVersao(String versao) {
		this.versao = versao;
		put("versao", versao);
	}

	/**
	 * Retorna o valor de [hashCodeArquivo].
	 * 
	 * @return String .
	 */
	public String getHashCodeArquivo() {
		return hashCodeArquivo;
	}

	/**
	 * Atribui o valor de [hashCodeArquivo].
	 * 
	 * @param hashCodeArquivo
	 *            [String] tipo String
	 */
	public void setHashCodeArquivo(String hashCodeArquivo) {
		// Null becomes an empty string so the report prints nothing instead of the text "null".
		this.hashCodeArquivo = hashCodeArquivo != null ? hashCodeArquivo : "";
		put("hashCodeArquivo", this.hashCodeArquivo);
	}


	// usa um diretório temporário para virtualizar as páginas do relatório
	private void arquivoTemporario(String nomeTempFile) {
		try {
			// The temp file only serves to find the system temp directory; it is deleted on exit,
			// while the created directory is not.
			File arq = File.createTempFile("temp_" + nomeTempFile, ".fix");
			arq.deleteOnExit();
			// Each report id gets its own subdirectory, so two different reports do not share page
			// files.
			String tmpDir = arq.getParent() + "/spedFiscal/" + nomeTempFile;
			if (!new File(tmpDir).exists()) {
				File novoDiretorio = new File(tmpDir);
				novoDiretorio.mkdirs();
			}
			// Keeps up to 1000 pages in memory and swaps the rest to files in tmpDir.
			JRFileVirtualizer virtualizer = new JRFileVirtualizer(1000, tmpDir);
			put("REPORT_VIRTUALIZER", virtualizer);
		} catch (IOException e) {
			LOGGER.severe("Não foi possível criar os arquivos temporários para gerar o relatório."
					+ e.getMessage());
		}
	}

	/**
	 * @param dadosAssinatura
	 */
	public void setDadosAssinatura(DadosAssinatura dadosAssinatura) {
		this.dadosAssinatura = dadosAssinatura;
		put("dadosAssinatura", dadosAssinatura);
	}

	/**
	 * @return dadosAssinatura
	 */
	public DadosAssinatura getDadosAssinatura() {
		return dadosAssinatura;
	}
	
	/**
	 * @param localizacaoArquivoEscrituracao
	 */	
	public void setLocalizacaoArquivoEscrituracao(String localizacaoArquivoEscrituracao) {
		this.localizacaoArquivoEscrituracao = localizacaoArquivoEscrituracao;
		put("localizacaoArquivoEscrituracao", localizacaoArquivoEscrituracao);
	}
	
	/**
	 * @return localizacaoArquivoEscrituracao
	 */	
	public String getLocalizacaoArquivoEscrituracao() {
		return localizacaoArquivoEscrituracao;
	}

	/**
	 * @param nomeContribuinte
	 *            [String] tipo String
	 */
	public void setNomeEmpresarial(String nomeContribuinte) {
		this.nomeEmpresarial = nomeContribuinte;
		put("nomeEmpresarial", nomeContribuinte);
	}

	public String getNomeEmpresarial() {
		return nomeEmpresarial;
	}

	public void setTipoEscrituracao(String tipoEscrituracao) {
		this.tipoEscrituracao = tipoEscrituracao;
		put("tipoEscrituracao", tipoEscrituracao);
	}

	public String getTipoEscrituracao() {
		return tipoEscrituracao;
	}

	public String getCodigoSCP() {
		return codigoSCP;
	}

	public void setCodigoSCP(String codigoSCP) {
		// Same null-to-empty rule as setHashCodeArquivo.
		String aux = codigoSCP != null ? codigoSCP : "";

		this.codigoSCP = aux;
		put("codigoSCP", aux);
	}
	
	public String getRegime() {
		return regime;
	}

	public void setRegime(String regime) {
		this.regime = regime;
		put("regime", regime);
	}
}
