/*
 * Collects the header and footer values for a JasperReports report as a map of report parameters.
 * Each setter keeps its value in a field and also puts it into the map, mostly under the field's
 * name, so the whole object can be passed as the parameter map when a report is filled. Getters
 * read the fields, so a value put straight into the map is not seen by them. setTitulo with a
 * report enum also prepares a per-report temporary directory and a file virtualizer for paging
 * large reports.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade;

import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.fill.JRFileVirtualizer;

public class ParametroCabecalhoRodape extends HashMap<String, Object>{
	private static Logger LOGGER = RelatorioLogger.getLogger(ParametroCabecalhoRodape.class.getName());
	private static final long serialVersionUID = 1L;
				
	/*Cabeçalho*/
	private String titulo;	
	private String nome;	
	private String ie;
	private String cnpj_cpf;
	private String periodo;
	private String versao;
	private String mensagem;
    
	/*Rodapé*/
	private String dataRecibo;
	private String cpfAssinante;
	private String cnpjAssinante;
	private String nomeAssinante;
	private String localizacaoArquivoEscrituracao;
	private DadosAssinatura dadosAssinatura;
	private String municipio;
	private String uf;
	private String hashCodeArquivo;
	private String hashArquivoDiscoMD5;
	
	private String nomeEmpresarial;
	private String finalidade;
	private String perfil;
	
	
	public String getCnpj_cpf() {
		return cnpj_cpf;
	}
	
	public String getMunicipio() {
		return municipio;
	}
	
	public void setMunicipio(String municipio) {
		this.municipio = municipio;		
		this.put("municipio", municipio);
	}
	public String getUf() {
		return uf;
	}
	public void setUf(String uf) {
		this.uf = uf;
		this.put("uf", uf);
	}
	public void setCnpj_cpf(String cnpj_cpf) {
		this.cnpj_cpf = cnpj_cpf;		
		this.put("cnpj_cpf", cnpj_cpf);
	}

	public String getCpfAssinante() {
		return cpfAssinante;
	}

	public void setCpfAssinante(String cpfAssinante) {
		this.cpfAssinante = cpfAssinante;
		this.put("cpfAssinante", cpfAssinante);
	}
	
	public void setCnpjAssinante(String cnpjAssinante) {
		this.cnpjAssinante = cnpjAssinante;
		this.put("cnpjAssinante", cnpjAssinante);
	}
	public String getCnpjAssinante() {
		return cnpjAssinante;
	}

	public String getDataRecibo() {
		return dataRecibo;
	}

	public void setDataRecibo(String dataRecibo) {
		this.dataRecibo = dataRecibo;
		this.put("dataRecibo", dataRecibo);
	}

	public String getIe() {
		return ie;
	}

	public void setIe(String ie) {
		this.ie = ie;
		this.put("ie", ie);
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
		this.put("mensagem", mensagem);
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
		this.put("nome", nome);
	}

	public String getNomeAssinante() {
		return nomeAssinante;
	}

	public void setNomeAssinante(String nomeAssinante) {
		this.nomeAssinante = nomeAssinante;
		this.put("nomeAssinante", nomeAssinante);
	}

	public String getPeriodo() {
		return periodo;
	}

	public void setPeriodo(String periodo) {
		this.periodo = periodo;
		this.put("periodo", periodo);
	}

	public String getTitulo() {
		return titulo;
	}

	/**
	 * Besides the title, this prepares disk paging, using the enum id as the directory name;
	 * setTitulo(String) does neither, so a report titled that way gets no REPORT_VIRTUALIZER entry
	 * unless one was put earlier.
	 */
	public void setTitulo(IRelatoriosTitulosExibido enumTitulo) {
		this.titulo = enumTitulo.getTitulo();
		this.put("titulo", this.titulo);
		
		arquivoTemporario(enumTitulo.getId());				
	}	

	public void setTitulo(String titulo) {
		this.titulo = titulo;
		this.put("titulo", this.titulo);
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
		this.put("versao", versao);
	}


	public String getHashCodeArquivo() {
		return hashCodeArquivo;
	}

	/**
	 * Null becomes an empty string so this report parameter is never null;
	 * setHashCodeArquivo(null) stores "" in both the field and the map.
	 */
	public void setHashCodeArquivo(String hashCodeArquivo) {		
		this.hashCodeArquivo = hashCodeArquivo != null ? hashCodeArquivo : "";
		this.put("hashCodeArquivo", this.hashCodeArquivo);
		
	}
	
	/**
	 * Each call makes a new temp file and a new virtualizer, which replaces any earlier
	 * REPORT_VIRTUALIZER entry in the map.
	 */
	private void arquivoTemporario(String nomeTempFile){
		try {
			// The temp file serves only to find the system temporary directory through
			// getParent(); the file itself is marked for deletion when the JVM exits.
			File arq = File.createTempFile("temp_"+nomeTempFile, ".fix");
	    	
	    	arq.deleteOnExit();
	    	
	    	// For id relatorioSaida and a parent of /tmp this gives
	    	// /tmp/spedFiscal/relatorioSaida, so each report type pages into its own directory.
	    	String tmpDir = arq.getParent()+"/spedFiscal/"+nomeTempFile;

	    	if(!new File(tmpDir).exists()){
	    		
	    		File novoDiretorio = new File(tmpDir);
	    		
	    		// mkdirs also creates the spedFiscal parent when it is absent.
	    		novoDiretorio.mkdirs();
	    	}
	    	
	    	// Keeps up to 1000 virtualizable objects in memory and swaps the rest to files in
	    	// tmpDir while the report is filled.
	    	JRFileVirtualizer virtualizer = new JRFileVirtualizer(1000, tmpDir);
			
			// REPORT_VIRTUALIZER is the JasperReports parameter name the fill engine reads to use
			// this virtualizer.
			this.put( "REPORT_VIRTUALIZER", virtualizer );
			
		} catch (IOException e) {
			// On failure no new virtualizer is put, so the report fills in memory unless an
			// earlier entry remains.
			LOGGER.severe( "não foi possível criar os arquivos temporários para gerar o relatório."+e.getMessage());
		}		

	}

	public void setDadosAssinatura(DadosAssinatura dadosAssinatura) {
		this.dadosAssinatura = dadosAssinatura;
		this.put("dadosAssinatura", dadosAssinatura);
	}
	
	public DadosAssinatura getDadosAssinatura() {
		return dadosAssinatura;
	}
	
	public void setLocalizacaoArquivoEscrituracao(String localizacaoArquivoEscrituracao) {
		this.localizacaoArquivoEscrituracao = localizacaoArquivoEscrituracao;
		
		this.put("localizacaoArquivoEscrituracao", localizacaoArquivoEscrituracao);
	}
	
	public String getLocalizacaoArquivoEscrituracao() {
		return localizacaoArquivoEscrituracao;
	}

	public void setNomeEmpresarial(String nomeContribuinte) {
		this.nomeEmpresarial= nomeContribuinte;
		this.put("nomeEmpresarial", nomeContribuinte);
		
	}
	

	public String getNomeEmpresarial() {
		return this.nomeEmpresarial;
	}

	public void setFinalidade(String finalidade) {
		this.finalidade= finalidade;
		// The map key is finalidadeArquivo, not finalidade, so report templates must read that
		// name.
		this.put("finalidadeArquivo", finalidade);
		
	}

	public String getFinalidade() {
		return finalidade;
	}

	public void setPerfil(String perfil) {
		this.perfil = perfil;
		this.put("perfil", perfil);
		
	}

	public String getPerfil() {
		return perfil;
	}

	public String getHashArquivoDiscoMD5() {
		return hashArquivoDiscoMD5;
	}

	public void setHashArquivoDiscoMD5(String hashArquivoDiscoMD5) {		
		this.hashArquivoDiscoMD5 =  hashArquivoDiscoMD5;
		// Stored under hashArquivo, while setHashCodeArquivo uses hashCodeArquivo; the two are
		// separate report parameters.
		this.put("hashArquivo", hashArquivoDiscoMD5);
		
	}
	
}
