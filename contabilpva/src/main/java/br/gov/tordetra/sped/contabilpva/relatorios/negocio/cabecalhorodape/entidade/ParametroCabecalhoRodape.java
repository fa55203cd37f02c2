/*
 * Collects the header and footer values of a report in a map that the report fill reads as its
 * parameters. Each setter keeps the value in a field for its getter and also puts it into the map
 * under the field's own name. Some setters derive the value from another object, such as a title
 * enum or a selected period. Two methods install a JasperReports virtualizer under
 * REPORT_VIRTUALIZER so that large reports page to disk. Values put straight into the map do not
 * update the fields.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.comum.entidades.ParametroPesquisaLivrosBalancete;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.sf.jasperreports.engine.fill.JRFileVirtualizer;
import net.sf.jasperreports.engine.fill.JRSwapFileVirtualizer;
import net.sf.jasperreports.engine.util.JRSwapFile;

/**
 * Classe que representa o modelo de dados para o cabeçalho do relatório.
 * Carrega algumas propriedas customizadas que devem ser comuns a todos os relatórios.
 */
public class ParametroCabecalhoRodape extends HashMap<String, Object> {

	/**
	 * Fixed because the class is Serializable through HashMap.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each field mirrors the map entry its setter writes, and the getters read only these fields.
	 */
	private String titulo;
	private String versaoAplicativo;
	private String mensagem;
	private String dataRecibo;
	private String localizacaoArquivoEscrituracao;
	private String hashCodeArquivo;
	private String identificacaoLivro;
	private String entidade;
	private String periodoEscrituracao;
	private String cnpj;
	private String periodoSelecionado;
	private String numOrdem;
	private String contabilista;
	private String crc;
	private String codScp;
	private String codCta;
	private String competencia;

	public String getDataRecibo() {
		return dataRecibo;
	}

	public void setDataRecibo(String dataRecibo) {
		this.dataRecibo = dataRecibo;
		this.put("dataRecibo", dataRecibo);
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
		this.put("mensagem", mensagem);
	}

	/**
	 * @return the titulo
	 */
	public String getTitulo() {
		return titulo;
	}

	/**
	 * Takes only the display title from the enum and installs no virtualizer, unlike
	 * setTituloComVirtualizer.
	 */
	public void setTitulo(IRelatoriosTitulosExibido enumTitulo) {
		setTitulo(enumTitulo.getTitulo());
	}
	
	/**
	 * Sets the title and then installs a file virtualizer whose directory is named after the
	 * enum's id, so each report kind swaps to its own folder.
	 */
	public void setTituloComVirtualizer(IRelatoriosTitulosExibido enumTitulo) {
		setTitulo(enumTitulo.getTitulo());
		arquivoTemporario(enumTitulo.getId());
		
	}

	/**
	 * @param titulo
	 *            the titulo to set
	 */
	public void setTitulo(String titulo) {
		this.titulo = titulo;
		this.put("titulo", titulo);
	}

	/**
	 * @return the versaoAplicativo
	 */
	public String getVersaoAplicativo() {
		return versaoAplicativo;
	}

	/**
	 * @param version
	 *            the versaoAplicativo to set
	 */
	public void setVersaoAplicativo(String version) {
		this.versaoAplicativo = version;
		this.put("versaoAplicativo", version);
	}
	
	public String getHashCodeArquivo() {
		return hashCodeArquivo;
	}
	
	public String getCompetencia() {
		return competencia;
	}
	
	public void setCompetencia(String competencia) {
		this.competencia = competencia;
		this.put("competencia", this.competencia);
	}
	
	public void setHashCodeArquivo(String hashCodeArquivo) {
		// A null hash is stored as an empty string, so the getter and the map entry are both
		// non-null after this call.
		this.hashCodeArquivo = hashCodeArquivo != null ? hashCodeArquivo : "";
		this.put("hashCodeArquivo", this.hashCodeArquivo);
	}
	
	/**
	 * The temporary file is created only to learn the temp directory, and it is marked for
	 * deletion at JVM exit. Example: id "X" with temp directory /tmp gives the swap directory
	 * /tmp/spedContabil/X. The virtualizer keeps up to 100 pages in memory and writes the rest
	 * into that directory. An IOException from file creation is rethrown as a system error.
	 */
	private void arquivoTemporario(String nomeTempFile) {
		try {
			
	         File arq = File.createTempFile("temp_"+nomeTempFile, ".fix");
	         arq.deleteOnExit();
	         
	         String tmpDir = arq.getParent()+"/spedContabil/"+ nomeTempFile;
	         // mkdirs also creates the spedContabil folder when it is missing.
	         if(!new File(tmpDir).exists()){
	        	File novoDiretorio = new File(tmpDir);
	 			novoDiretorio.mkdirs();
	         }
	         JRFileVirtualizer virtualizer = new JRFileVirtualizer(100,tmpDir);
	         // Replaces any virtualizer that setVirtualizer put earlier, since both use the same
	         // key.
	         this.put("REPORT_VIRTUALIZER", virtualizer);
	        
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}

	/**
	 * Alternative to the per-report file virtualizer. It uses one swap file in java.io.tmpdir with
	 * 4096-byte blocks, grown 64 blocks at a time, and keeps 100 pages in memory. The true flag
	 * makes the virtualizer own the swap file and dispose of it along with itself.
	 */
	public void setVirtualizer() {
		String tmpdir = System.getProperty("java.io.tmpdir");
		JRSwapFile file = new JRSwapFile(tmpdir, 4096, 64);
		JRSwapFileVirtualizer virtualizer = new JRSwapFileVirtualizer(100, file, true);
		this.put("REPORT_VIRTUALIZER", virtualizer);
	}

	public void setLocalizacaoArquivoEscrituracao(String localizacaoArquivoEscrituracao) {
		this.localizacaoArquivoEscrituracao = localizacaoArquivoEscrituracao;
		this.put("localizacaoArquivoEscrituracao", localizacaoArquivoEscrituracao);
	}
	
	public String getLocalizacaoArquivoEscrituracao() {
		return localizacaoArquivoEscrituracao;
	}

	public String getIdentificacaoLivro() {
		return identificacaoLivro;
	}

	public void setIdentificacaoLivro(String identificacaoLivro) {
		this.identificacaoLivro = identificacaoLivro;
		this.put("identificacaoLivro", identificacaoLivro);
	}

	public String getEntidade() {
		return entidade;
	}

	public void setEntidade(String entidade) {
		this.entidade = entidade;
		this.put("entidade", entidade);
	}

	public String getPeriodoEscrituracao() {
		return periodoEscrituracao;
	}

	public void setPeriodoEscrituracao(String periodoEscrituracao) {
		this.periodoEscrituracao = periodoEscrituracao;
		this.put("periodoEscrituracao", periodoEscrituracao);
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
		this.put("cnpj", cnpj);
	}
	
	public String getPeriodoSelecionado() {
		return periodoSelecionado;
	}
	
	/**
	 * The period text comes from the given object's obterPeriodoSelecionado. All three overloads
	 * store it under the same key.
	 */
	public void setPeriodoSelecionado(DemonsContabilREGJ005 demonsContabilREGJ005) {
		this.periodoSelecionado = demonsContabilREGJ005.obterPeriodoSelecionado();
		this.put("periodoSelecionado", periodoSelecionado);
	}
	
	public void setPeriodoSelecionado(ParametroPesquisaLivrosBalancete parametroPesquisaLivrosBalancete) {
		this.periodoSelecionado = parametroPesquisaLivrosBalancete.obterPeriodoSelecionado();
		this.put("periodoSelecionado", periodoSelecionado);
	}
	
	public void setPeriodoSelecionado(String periodoSelecionado) {
		this.periodoSelecionado = periodoSelecionado;
		this.put("periodoSelecionado", periodoSelecionado);
	}

	/**
	 * Exposes the serialization constant, which is not put into the map.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getNumOrdem() {
		return numOrdem;
	}

	public void setNumOrdem(String numOrdem) {
		this.numOrdem = numOrdem;
		this.put("numOrdem", numOrdem);
	}

	public String getContabilista() {
		return contabilista;
	}

	public void setContabilista(String contabilista) {
		this.contabilista = contabilista;
		this.put("contabilista", contabilista);
	}

	public String getCrc() {
		return crc;
	}

	public void setCrc(String crc) {
		this.crc = crc;
		this.put("crc", crc);
	}

	public String getCodScp() {
		return codScp;
	}

	public void setCodScp(String codScp) {
		this.codScp = codScp;
		this.put("codScp", codScp);
	}

	public String getCodCta() {
		return codCta;
	}

	public void setCodCta(String codCta) {
		this.codCta = codCta;
		this.put("codCta", codCta);
	}

}
