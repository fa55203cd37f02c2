/*
 * Backup metadata serialized by JAXB as attributes of a copiaseguranca element. The int
 * constructor records the control version id and captures, at construction time, the application
 * version, the OS name, the JVM vendor and version, and the creation time. The no-argument
 * constructor leaves every field null or 0.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca;

import br.gov.tordetra.sped.fiscalpva.nucleo.util.VersaoCorrenteAplicativo;

import java.util.Date;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "copiaseguranca")
@XmlType(namespace = "br.gov.tordetra.copiaseguranca", name = "CopiaSegurancaMetadados")
public class CopiaSegurancaMetadados {

	private int idControleVersao;
	private String versaoPva;
	private String versaoJvm;
	private String so;
	private Date dataCriacao;
	
	/**
	 * The no-argument constructor is what JAXB calls while unmarshalling; the attributes then
	 * arrive through the setters.
	 */
	public CopiaSegurancaMetadados() {
		super();
	}
	public CopiaSegurancaMetadados(int idControleVersao) {
		setIdControleVersao(idControleVersao);
		setVersaoPva(VersaoCorrenteAplicativo.getVersao());
		setSo(System.getProperty("os.name"));
		// Produces text such as "Vendor: X Version: Y" from the java.vendor and java.version
		// system properties.
		setVersaoJvm(String.format("Vendor: %s Version: %s", System.getProperty("java.vendor"), System.getProperty("java.version")));
		setDataCriacao(new Date());
	}
	@XmlAttribute
	public int getIdControleVersao() {
		return idControleVersao;
	}
	public void setIdControleVersao(int idControleVersao) {
		this.idControleVersao = idControleVersao;
	}
	@XmlAttribute
	public String getVersaoPva() {
		return versaoPva;
	}
	public void setVersaoPva(String versaoPva) {
		this.versaoPva = versaoPva;
	}
	@XmlAttribute
	public String getVersaoJvm() {
		return versaoJvm;
	}
	public void setVersaoJvm(String versaoJvm) {
		this.versaoJvm = versaoJvm;
	}
	@XmlAttribute
	public String getSo() {
		return so;
	}
	public void setSo(String so) {
		this.so = so;
	}
	@XmlAttribute
	public Date getDataCriacao() {
		return dataCriacao;
	}
	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}
	
	
}
