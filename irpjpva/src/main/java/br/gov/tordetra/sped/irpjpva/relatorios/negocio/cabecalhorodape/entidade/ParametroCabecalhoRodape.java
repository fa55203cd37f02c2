/*
 * Collects a report's header and footer values in a String-to-Object map. Each setter stores its
 * value in a field and also puts it into the map under the field's name, so the object itself
 * serves as the parameter map. The getters read the fields, not the map, so they do not see a
 * value put into the map directly. The two virtualizer methods add a paging virtualizer under the
 * key REPORT_VIRTUALIZER, and whichever runs last replaces the other.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormaEcd;
import br.gov.tordetra.sped.irpjpva.relatorios.IRelatoriosTitulosExibido;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.sf.jasperreports.engine.fill.JRFileVirtualizer;
import net.sf.jasperreports.engine.fill.JRSwapFileVirtualizer;
import net.sf.jasperreports.engine.util.JRSwapFile;

public class ParametroCabecalhoRodape extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
	private String titulo;
	private String nomeEmpresarial;
	private String cnpj;
	private String codScp;
	private String periodo;
	private String numOrdem;
	private String nire;
	private EnumFormaEcd formaEscrituracao;
	private String sitEspecial;
	private String natLivro;
	private String hash;	
	private String mensagem;
	private String versaoAplicativo;
	private String localizacaoArquivoEscrituracao;
	private String parametroPesquisa;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(final String titulo) {
		this.titulo = titulo;
		put("titulo", titulo);
	}
	
	/**
	 * Delegates to the String setter so the field and the map entry stay equal.
	 */
	public void setTitulo(IRelatoriosTitulosExibido enumTitulo) {
		setTitulo(enumTitulo.getTitulo());
	}

	@Deprecated
	public void setTituloComVirtualizer(IRelatoriosTitulosExibido enumTitulo) {
		setTitulo(enumTitulo.getTitulo());
		arquivoTemporario(enumTitulo.getId());
	}

	public String getNomeEmpresarial() {
		return nomeEmpresarial;
	}

	public void setNomeEmpresarial(final String nomeEmpresarial) {
		this.nomeEmpresarial = nomeEmpresarial;
		put("nomeEmpresarial", nomeEmpresarial);
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(final String cnpj) {
		this.cnpj = cnpj;
		put("cnpj", cnpj);
	}

	public String getCodScp() {
		return codScp;
	}

	public void setCodScp(final String codScp) {
		this.codScp = codScp;
		put("codScp", codScp);
	}

	public String getPeriodo() {
		return periodo;
	}

	public void setPeriodo(final String periodo) {
		this.periodo = periodo;
		put("periodo", periodo);
	}

	public String getNumOrdem() {
		return numOrdem;
	}

	public void setNumOrdem(final String numOrdem) {
		this.numOrdem = numOrdem;
		put("numOrdem", numOrdem);
	}

	public String getNire() {
		return nire;
	}

	public void setNire(final String nire) {
		this.nire = nire;
		put("nire", nire);
	}

	public EnumFormaEcd getFormaEscrituracao() {
		return formaEscrituracao;
	}

	public void setFormaEscrituracao(EnumFormaEcd formaEscrituracao) {
		this.formaEscrituracao = formaEscrituracao;
		put("formaEscrituracao", formaEscrituracao);
	}

	public String getSitEspecial() {
		return sitEspecial;
	}

	public void setSitEspecial(final String sitEspecial) {
		this.sitEspecial = sitEspecial;
		put("sitEspecial", sitEspecial);
	}

	public String getNatLivro() {
		return natLivro;
	}

	public void setNatLivro(final String natLivro) {
		this.natLivro = natLivro;
		put("natLivro", natLivro);
	}

	public String getHash() {
		return hash;
	}
	
	public void setHash(final String hash) {
	    // A null hash is stored as an empty string, so the map holds "" rather than null under
	    // "hash".
	    this.hash = (hash != null ? hash : "");
		put("hash", this.hash);
	}

	public String getMensagem() {
		return mensagem;
	}
	
	public void setMensagem(final String mensagem) {
		this.mensagem = mensagem;
		put("mensagem", mensagem);
	}

	public String getVersaoAplicativo() {
		return versaoAplicativo;
	}

	public void setVersaoAplicativo(String versao) {
		this.versaoAplicativo = versao;
		put("versaoAplicativo", versao);
	}
	
	public void setLocalizacaoArquivoEscrituracao(String localizacaoArquivoEscrituracao) {
		this.localizacaoArquivoEscrituracao = localizacaoArquivoEscrituracao;
		put("localizacaoArquivoEscrituracao", localizacaoArquivoEscrituracao);
	}
	
	public String getLocalizacaoArquivoEscrituracao() {
		return localizacaoArquivoEscrituracao;
	}

	public String getParametroPesquisa() {
		return parametroPesquisa;
	}

	/**
	 * Only the field is set here; unlike the other setters, no map entry is written.
	 */
	public void setParametroPesquisa(String parametroPesquisa) {
		this.parametroPesquisa = parametroPesquisa;
	}

	@Deprecated
	private void arquivoTemporario(String nomeTempFile) {
		try {
			// The temporary file is created only so the temp directory can be read from its
			// parent, and it is marked to be deleted when the JVM exits.
			final File arq = File.createTempFile("temp_" + nomeTempFile, ".fix");
			arq.deleteOnExit();
			// Example: id "R01" gives <tempdir>/spedECF/R01, which is created along with any
			// missing parent directories.
			String tmpDir = arq.getParent() + "/spedECF/" + nomeTempFile;
			if (!new File(tmpDir).exists()) {
				File novoDiretorio = new File(tmpDir);
				novoDiretorio.mkdirs();
			}
			// Keeps up to 500 report pages in memory and writes the rest to files in that
			// directory.
			JRFileVirtualizer virtualizer = new JRFileVirtualizer(500, tmpDir);
			put("REPORT_VIRTUALIZER", virtualizer);
		} catch (IOException e) {
			// An I/O failure is rethrown as the exception built by
			// FabricaExcecao.getExcecaoErroSistema.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
	
	public void setVirtualizer() {
		String tmpdir = System.getProperty("java.io.tmpdir");
		// Swap file in the system temp directory with blocks of 1024 bytes, growing by at least
		// 512 blocks at a time.
		JRSwapFile file = new JRSwapFile(tmpdir, 1024, 512);
		// Keeps up to 50 pages in memory; passing true makes the virtualizer own the swap file and
		// dispose of it on cleanup.
		JRSwapFileVirtualizer virtualizer = new JRSwapFileVirtualizer(50, file, true);		
		put("REPORT_VIRTUALIZER", virtualizer);
	}

}
