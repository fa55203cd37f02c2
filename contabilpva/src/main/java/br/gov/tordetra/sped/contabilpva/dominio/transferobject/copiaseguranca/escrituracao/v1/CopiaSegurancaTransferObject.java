package br.gov.tordetra.sped.contabilpva.dominio.transferobject.copiaseguranca.escrituracao.v1;

import br.gov.tordetra.sped.contabilpva.infra.versao.VersaoAplicativo;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;

/**
 * Classe utilizada para guardar informações da cópia de segurança:
 * 		- data de criação
 * 		- id do controle de versão da aplicação
 * 		- versões do PVA e da JVM e sistema operacional
 *
 */
@XmlRootElement(name="copiaseguranca")
@XmlType(name = "CopiaSegurancaTransferObject" , namespace = "br.gov.tordetra.copiaseguranca")
public class CopiaSegurancaTransferObject {

	private int _idControleVersao;
	
	private String _versaoPva;
	
	private String _versaoJvm;
	
	private String _so;
	
	private Date _dataCriacao;

	/**
	 * No-argument constructor kept for JAXB unmarshalling; it leaves every field empty, so
	 * application code should use the int constructor.
	 */
	public CopiaSegurancaTransferObject(){
		
	}
	
	/**
	 * Construtor que deve ser utilizado sempre para criar o transferObject, dessa forma alguns campos já são preenchidos
	 * @param idControleVersao
	 */
	public CopiaSegurancaTransferObject( int idControleVersao ) {
		super();
		setIdControleVersao(idControleVersao);
		// Records the producing environment at creation time, so a restore can tell which
		// application, JVM and OS wrote the backup.
		setVersaoPva(VersaoAplicativo.getVersaoProduto());
		setSo(System.getProperty("os.name"));
		// Example result: "Vendor: X Version: 17", with each part read from the running JVM's
		// system properties.
		setVersaoJvm(String.format("Vendor: %s Version: %s", System.getProperty("java.vendor"), System.getProperty("java.version")));
		setDataCriacao(new Date());
	}
	
	/**
	 * All fields are written as attributes of the copiaseguranca root element rather than as child
	 * elements.
	 */
	@XmlAttribute
	public int getIdControleVersao() {
		return _idControleVersao;
	}

	public void setIdControleVersao( int idControleVersao ) {
		_idControleVersao = idControleVersao;
	}

	@XmlAttribute
	public String getVersaoPva() {
		return _versaoPva;
	}

	public void setVersaoPva( String versaoPva ) {
		_versaoPva = versaoPva;
	}

	@XmlAttribute
	public String getVersaoJvm() {
		return _versaoJvm;
	}

	public void setVersaoJvm( String versaoJvm ) {
		_versaoJvm = versaoJvm;
	}

	@XmlAttribute
	public String getSo() {
		return _so;
	}

	public void setSo( String so ) {
		_so = so;
	}

	@XmlAttribute
	public Date getDataCriacao() {
		return _dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		this._dataCriacao = dataCriacao;
	}
	
}
